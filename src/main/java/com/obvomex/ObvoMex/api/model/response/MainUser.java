package com.obvomex.ObvoMex.api.model.response;

/**
 * The signed-in user's profile: the country and state of their address, and their saved card.
 */
public class MainUser extends Response {
    private String country;
    private String state;
    private AddCardResponse card;

    public String getCountry() {
        return country;
    }

    public String getState() {
        return state;
    }

    public AddCardResponse getCard() {
        return card;
    }
}
