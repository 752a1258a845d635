/*
 * Builds each backend call from a request type, an HTTP method, a path under the base URL and an
 * optional JSON body, and sends it through the shared call helper. setBaseUrl must run first, as
 * ObvoMexApplication does at start. Answers are parsed into the Response subclass each method
 * names.
 */
package com.obvomex.ObvoMex.data;

import com.google.gson.JsonObject;
import com.obvomex.ObvoMex.api.client.RequestType;
import com.obvomex.ObvoMex.api.exeption.RestError;
import com.obvomex.ObvoMex.api.model.request.TicketPurchaseRequest;
import com.obvomex.ObvoMex.api.model.response.APIParsingModule;
import com.obvomex.ObvoMex.api.model.response.AddCardResponse;
import com.obvomex.ObvoMex.api.model.response.MainUser;
import com.obvomex.ObvoMex.api.model.response.Response;
import com.obvomex.ObvoMex.api.model.response.ShopifyOrdersResponse;
import com.obvomex.ObvoMex.dao.ShopifyDraftCreated;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The app's calls to its backend, JSON over HTTP. Each call blocks, so it runs off the main
 * thread. An HTTP error gives a failed Response holding the error body; a refused connection
 * gives one that has no connection.
 */
public class RestContext {
    /**
     * Every request URL is this prefix followed directly by the path, so the prefix needs its own
     * trailing slash: a base ending in /api/ plus the path me gives /api/me.
     */
    private static String baseUrl;

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static Response getShopifyShippingAddress(TicketPurchaseRequest request) throws IOException {
        return call(RequestType.GET_SHIPPING_RATES, "POST", "draft_orders", APIParsingModule.GSON.toJson(request), ShopifyOrdersResponse.class);
    }

    public static Response alignShippingLine(String draftOrderId, String handle) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("handle", handle);
        return call(RequestType.ALIGN_SHIPPING_LINE, "PUT", "draft_orders/" + draftOrderId + "/shipping_line", body.toString(), ShopifyOrdersResponse.class);
    }

    public static Response getProfile() throws IOException {
        return call(RequestType.GET_PROFILE, "GET", "me", null, MainUser.class);
    }

    public static Response addCreditCard(String nameOnCard, String number, String expMonth, String expYear, String cvc) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("name_on_card", nameOnCard);
        body.addProperty("number", number);
        body.addProperty("exp_month", expMonth);
        body.addProperty("exp_year", expYear);
        body.addProperty("cvc", cvc);
        return call(RequestType.ADD_CARD, "POST", "cards", body.toString(), AddCardResponse.class);
    }

    public static Response deleteCreditCard(String cardId) throws IOException {
        // Only success or failure matters for a deletion, so the answer is parsed as a bare
        // Response.
        return call(RequestType.DELETE_CARD, "DELETE", "cards/" + cardId, null, Response.class);
    }

    /**
     * Pays the draft order with the card, billed to the address held by ShopifyDraftCreated when
     * the user entered one, else to the shipping address.
     */
    public static Response payDraftOrder(String draftOrderId, String cardId, ShopifyDraftCreated billing) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("card_id", cardId);
        // The billing address is sent only when a first name is set. After clearRecord the first
        // name is null, so billing_address is left out of the body.
        if (billing.first_name != null) {
            JsonObject address = new JsonObject();
            address.addProperty("first_name", billing.first_name);
            address.addProperty("last_name", billing.last_name);
            // The address line is kept in the field named shipping_address and the state in state;
            // they map to the backend's address1 and province keys.
            address.addProperty("address1", billing.shipping_address);
            address.addProperty("city", billing.city);
            address.addProperty("zip", billing.zip_code);
            address.addProperty("country", billing.country);
            address.addProperty("province", billing.state);
            body.add("billing_address", address);
        }
        return call(RequestType.PAY_DRAFT_ORDER, "POST", "draft_orders/" + draftOrderId + "/pay", body.toString(), Response.class);
    }

    private static Response call(RequestType type, String method, String path, String body, Class<? extends Response> answer) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setRequestProperty("Content-Type", "application/json");
            // Only a non-null body opens the output stream; the GET and DELETE calls here send
            // none.
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // getResponseCode sends the request and waits for the status. A status of 400 or more
            // is read from the error stream, because getInputStream throws for those statuses.
            int status = connection.getResponseCode();
            String text = read(status >= 400 ? connection.getErrorStream() : connection.getInputStream());
            if (status >= 400) {
                // An HTTP error never reaches Gson. For example, status 404 with the body Not
                // found gives a failed Response whose getHttpStatusMsg is Not found.
                return Response.failure(type, new RestError(status, text), false);
            }
            // An empty success body is parsed as {}, because Gson returns null for empty input; {}
            // gives an object whose fields keep their defaults.
            Response response = APIParsingModule.GSON.fromJson(text.isEmpty() ? "{}" : text, answer);
            response.setRequestType(type);
            return response;
        } catch (ConnectException e) {
            return Response.failure(type, null, true);
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        // An error status may come with no error stream, so a null stream reads as an empty body.
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        // Decodes only after all bytes are in, so a multi-byte UTF-8 character split across two
        // 4096-byte reads stays whole.
        return bytes.toString("UTF-8");
    }
}
