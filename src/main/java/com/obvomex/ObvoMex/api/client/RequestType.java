package com.obvomex.ObvoMex.api.client;

/**
 * The backend calls the app makes; a failed response names the one it came from.
 */
public enum RequestType {
    GET_SHIPPING_RATES,
    ALIGN_SHIPPING_LINE,
    GET_PROFILE,
    ADD_CARD,
    DELETE_CARD,
    PAY_DRAFT_ORDER
}
