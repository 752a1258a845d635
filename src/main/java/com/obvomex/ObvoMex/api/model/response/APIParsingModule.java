package com.obvomex.ObvoMex.api.model.response;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obvomex.ObvoMex.api.client.RequestType;
import com.obvomex.ObvoMex.api.exeption.RestError;

import org.json.JSONObject;

/**
 * Turns one backend JSON body into a model.
 */
public abstract class APIParsingModule<T> {

    /** The date format the backend sends, such as 2026-12-17T21:34:03+00:00. */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssXXX";

    public static final Gson GSON = new GsonBuilder().setDateFormat(DATE_FORMAT).create();

    public abstract T parse(RequestType requestType, JSONObject json, RestError error);

    /**
     * Reads the body with Gson; a missing body gives an empty model. A model that is a Response
     * records the request's error.
     */
    public <E> E parseGson(JSONObject json, RestError error, Class<E> type) {
        E item = GSON.fromJson(json == null ? "{}" : json.toString(), type);
        if (item instanceof Response) {
            ((Response) item).setRestError(error);
        }
        return item;
    }
}
