package com.obvomex.ObvoMex.api.model.response;

import com.obvomex.ObvoMex.api.client.RequestType;
import com.obvomex.ObvoMex.api.exeption.RestError;

/**
 * Base of every backend answer. A parsed body is a success; a failure carries the request it
 * came from and either the error body text or the lack of a connection. The fields are transient
 * so that Gson never reads them from a body.
 */
public class Response {
    private transient RequestType requestType;
    private transient RestError restError;
    private transient boolean noConnection;

    public static Response failure(RequestType requestType, RestError restError, boolean noConnection) {
        Response response = new Response();
        response.requestType = requestType;
        response.restError = restError;
        response.noConnection = noConnection;
        return response;
    }

    public boolean isSuccess() {
        return restError == null && !noConnection;
    }

    public boolean hasNoConnection() {
        return noConnection;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public void setRequestType(RequestType requestType) {
        this.requestType = requestType;
    }

    public void setRestError(RestError restError) {
        this.restError = restError;
    }

    /**
     * The error body text, or null for a success or a missing connection.
     */
    public String getHttpStatusMsg() {
        return restError == null ? null : restError.getMessage();
    }
}
