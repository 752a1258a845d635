package com.obvomex.ObvoMex.data;

/**
 * Keys of the app's live connection that server messages share.
 */
public class SocketIOService {
    public static final String KEY_IS_BLOCKED = "is_blocked";
}
