package com.obvomex.ObvoMex.api.model.response;

import com.obvomex.ObvoMex.api.exeption.RestError;

import java.util.ArrayList;

/**
 * A parsed list of items, with the error of the request that was to fill it.
 */
public class ResponseList<T> extends ArrayList<T> {
    private RestError restError;

    public RestError getRestError() {
        return restError;
    }

    public void setRestError(RestError restError) {
        this.restError = restError;
    }
}
