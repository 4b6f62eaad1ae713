package com.yahoo.arrow.network.api;

import com.google.gson.JsonObject;

import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedByteArray;
import rx.Observable;

/**
 * Retrofit interface for the user API. Each call returns an Observable, and the request is made
 * only when it is subscribed to. Responses are read with JsonResponses, which needs a meta.code
 * value and a data object. matchContacts takes the {"phoneNumbers": [...]} object built by
 * JsonResponses.buildPhoneNumbers. The relationship action is sent as the lowercase string from
 * RelationshipAction.toString.
 */
public interface UserService {

    /**
     * Register the user on the server
     * @param userName the user's username
     * @return JsonObject with the processed/parsed response
     */
    @FormUrlEncoded
    @POST("/v1/user/signup")
    Observable<JsonObject> signUp(@Field("username") String userName);

    /**
     * Get the user's authorization status. Takes no parameters, so the user is not named in the
     * path.
     */
    @GET("/v1/user/auth")
    Observable<JsonObject> getAuthStatus();

    /*
     * Match local contact phone numbers against users
     * @param phoneNumbers the phone numbers to match
     */
    @POST("/v1/users/match")
    Observable<JsonObject> matchContacts(@Body JsonObject phoneNumbers);

    /**
     * Register the user's device on the server for push notification
     * @param os The operating system (android)
     * @param pushToken the push token to be associated with this device
     * @return JsonObject with the processed/parsed response
     */
    @FormUrlEncoded
    @POST("/v1/user/device")
    Observable<JsonObject> registerDevice(@Field("os") String os,
                                                @Field("pushToken") String pushToken,
                                                @Field("appID") String appId);

    /**
     * Get a WebRTC server
     */
    @GET("/v1/webrtc/server")
    Observable<JsonObject> getWebrtcServer();

    /**
     * Get all of the user's contacts
     */
    @GET("/v1/users/me/contacts")
    Observable<JsonObject> getContacts();

    /**
     * Get a user
     */
    @GET("/v1/users/{id}")
    Observable<JsonObject> getUser(@Path("id") String userId);

    /**
     * Get whether the user has been validated.
     */
    @GET("/v1/user/validated")
    Observable<JsonObject> getValidatedStatus();

    /**
     * Update the relationship between the user and a different user
     * @param userId the user ID of the user to update the relationship with
     * @param action the action to take
     * @param nickname the new nickname for the other user
     * @return JsonObject with the processed/parsed response
     */
    @FormUrlEncoded
    @POST("/v1/users/{id}/relationship")
    Observable<JsonObject> updateRelationship(@Path("id") String userId,
                                                    @Field("action") RelationshipAction action,
                                                    @Field("nickname") String nickname);

    /**
     * update a contact's nickname
     * @param userId the contact's user ID
     * @param nickname the new nickname
     */
    @FormUrlEncoded
    @PUT("/v1/users/me/contacts/{id}")
    Observable<JsonObject> updateContactNickname(@Path("id") String userId, @Field("nickname") String nickname);

    /**
     * upload user's profile pic
     * @param profilePic the picture as a byte buffer
     * @return JsonObject with the processed/parsed response
     */
    @Multipart
    @POST("/v1/user/profilePic")
    Observable<JsonObject> uploadProfilePic(@Part("profilePic") TypedByteArray profilePic);

    /**
     * Get the invites of the current user, addressed through the "me" path segment.
     */
    @GET("/v1/users/me/invites")
    Observable<JsonObject> getInvites();

    /**
     * Search for Other Users
     * @param username the username we want to search for
     * @return JsonObject with the processed/parsed response
     */
    @GET("/v1/users/search")
    Observable<JsonObject> searchUsers(@Query("username") String username);
}
