package com.obvomex.ObvoMex.data;

import java.io.Serializable;

/**
 * A package plan that unlocks an item. Nothing reads its members yet, so it carries none.
 */
public class LockedContentCard implements Serializable {
}
