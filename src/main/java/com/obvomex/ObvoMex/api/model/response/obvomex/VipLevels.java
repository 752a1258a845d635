package com.obvomex.ObvoMex.api.model.response.obvomex;

import java.io.Serializable;

/**
 * A VIP level that may unlock an item. Nothing reads its members yet, so it carries none.
 */
public class VipLevels implements Serializable {
}
