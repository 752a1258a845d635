package com.obvomex.ObvoMex.api.model.response.obvomex;

/**
 * A featured entry, named by its id together with its name.
 */
public class FeaturedFeeds {
    private long _id;
    private int unlock_type;
    private String id_with_name;
    private ContentAccess access;

    public long get_id() {
        return _id;
    }

    public int getUnlockType() {
        return unlock_type;
    }

    public String getIDWithName() {
        return id_with_name;
    }

    public ContentAccess getAccess() {
        return access;
    }
}
