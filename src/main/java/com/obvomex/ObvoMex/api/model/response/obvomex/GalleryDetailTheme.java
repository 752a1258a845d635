package com.obvomex.ObvoMex.api.model.response.obvomex;

/**
 * Filled by Gson from a backend body. Nothing reads its members yet, so it carries none.
 */
public class GalleryDetailTheme {
}
