package com.obvomex.ObvoMex.api.model.response;

/**
 * Filled by Gson from a backend body. Nothing reads its members yet, so it carries none.
 */
public class GroupItem {
}
