package com.obvomex.ObvoMex.dao;

/**
 * Filled by Gson from a backend body. Nothing reads its members yet, so it carries none.
 */
public class User {
}
