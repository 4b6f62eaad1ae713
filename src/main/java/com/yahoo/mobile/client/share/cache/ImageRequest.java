package com.yahoo.mobile.client.share.cache;

/**
 * The way in which an external caller who wants to know about image loading results
 * can get update about an image load request.
 * 
 */
public interface ImageRequest {
}
