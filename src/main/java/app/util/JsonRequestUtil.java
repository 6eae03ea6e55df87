/*
 * Turns a JSONObject into an HTTP entity for the async-http client. toEntity holds the one body,
 * and the four other names return its result unchanged.
 */
package app.util;

import org.json.JSONObject;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;

/**
 * JSON body for the async-http client: the object as an "application/json" UTF-8 entity.
 */
public class JsonRequestUtil {

    public static HttpEntity toEntity(JSONObject json) {
        // ContentType.APPLICATION_JSON carries the UTF-8 charset, so the JSON text is encoded as
        // UTF-8 and the entity's Content-Type includes that charset.
        return new StringEntity(json.toString(), ContentType.APPLICATION_JSON);
    }

    public static HttpEntity toJsonEntity(JSONObject json) { return toEntity(json); }

    public static HttpEntity buildRequestEntity(JSONObject json) { return toEntity(json); }

    public static HttpEntity toRequestParams(JSONObject json) { return toEntity(json); }

    public static HttpEntity build(JSONObject json) { return toEntity(json); }
}
