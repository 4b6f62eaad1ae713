/*
 * Turns a failed Retrofit request into a code, a type and a parameter. For a JSON response,
 * fromThrowable reads them from the body's meta block; for any other response it uses the HTTP
 * status and reason phrase. Callers then test the result with matchesCode or matchesCodeAndType.
 */
package com.yahoo.arrow;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yahoo.arrow.util.ToStringHelpers;

import retrofit.RetrofitError;
import retrofit.mime.TypedInput;

public class ApiError {

    private static final String TAG = ApiError.class.getSimpleName();

    private final int code;
    private final String param;
    private final String type;

    public ApiError(int code, String type, String param) {
        this.code = code;
        this.param = param;
        this.type = type;
    }

    /**
     * If this is a server error the error code will be mapped to the server's error.
     * @param throwable The error from retrofit's error corresponding to a failed server request.
     * @return An ApiError encapsulating the code and error returned from the server.
     */
    public static ApiError fromThrowable(Throwable throwable) {
        // Stays null for a throwable that is not a RetrofitError, for a null JSON body, and for
        // any exception while parsing, so callers must check the result for null.
        ApiError apiError = null;
        if (throwable instanceof RetrofitError) {
            RetrofitError error = (RetrofitError) throwable;

            try {
                // Any failure in this block is caught below and logged with the raw body. That
                // includes a missing response or body, or a meta block with no code.
                if (isJsonResponse(error)) {
                    JsonObject body = (JsonObject) error.getBodyAs(JsonObject.class);
                    if (body != null) {
                        JsonObject metaData = body.getAsJsonObject("meta");
                        // meta.code is required. meta.error, with its type and param, is optional,
                        // and each one stays null when absent.
                        int code = metaData.getAsJsonPrimitive("code").getAsInt();
                        String type = null;
                        String param = null;
                        JsonObject errorObject = metaData.getAsJsonObject("error");
                        if (errorObject != null) {
                            JsonElement typeObject = errorObject.get("type");
                            if (typeObject != null) {
                                type = typeObject.getAsString();
                            }

                            JsonElement paramObject = errorObject.get("param");
                            if (paramObject != null) {
                                param = paramObject.getAsString();
                            }
                        }

                        apiError = new ApiError(code, type, param);
                    }
                } else {
                    // For responses that are not JSON, the reason phrase fills the type and param
                    // is left null.
                    apiError = new ApiError(error.getResponse().getStatus(), error.getResponse().getReason(), null);
                }
            } catch (Exception e) {
                Logger.debugLines(TAG, "Error in response: " + error.getBody());
            }
        }

        return apiError;
    }

    /**
     * Matches by substring, so a content type with extra parameters, such as a charset, still
     * counts as JSON.
     */
    private static boolean isJsonResponse(RetrofitError error) {
        TypedInput body = error.getResponse().getBody();
        return body.mimeType().contains("application/json");
    }

    public boolean hasType() {
        return type != null;
    }

    public boolean matchesCode(int code){
        return getCode() == code;
    }

    /**
     * The argument must be non-null because equals is called on it. A stored null type never
     * matches.
     */
    public boolean matchesCodeAndType(int code, String type){
        return getCode() == code
                && type.equals(getType());
    }
    public int getCode(){
        return code;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return ToStringHelpers.toStringHelper("Error")
                .add("code", code)
                .add("type", type)
                .add("param", param)
                .toString();
    }
}
