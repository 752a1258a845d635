package com.obvomex.ObvoMex.enums;

/**
 * How a user votes on an item.
 */
public enum LikeType {
    LIKE
}
