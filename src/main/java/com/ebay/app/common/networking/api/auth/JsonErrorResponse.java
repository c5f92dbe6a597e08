/*
 * Reads a JSON error body with a "message" field using Gson. Any exception during parsing returns
 * an empty instance instead of propagating.
 */
package com.ebay.app.common.networking.api.auth;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.logging.StringUtils;

import java.io.InputStream;
import java.io.InputStreamReader;

public class JsonErrorResponse {

    @SerializedName("message")
    @Expose
    private String message;


    public static JsonErrorResponse parse(InputStream inputStream)
    {
        try{
            Gson gson=new GsonBuilder().create();
            return gson.fromJson(
                    new InputStreamReader(inputStream), JsonErrorResponse.class);
        }
        catch (Exception e)
        {
            return JsonErrorResponse.empty();
        }
    }
    private static JsonErrorResponse  empty()
    {
        return new JsonErrorResponse();
    }

    public String getMessage() {

        // When StringUtils.isBlank treats the message as blank, this returns null, so callers only
        // need to check for null.
        return StringUtils.isBlank(message) ? null : message;
    }

}
