/*
 * Gson-backed model of a group with its name, ids, view, like and message counts, favourite flag
 * and like details. PARSER turns one JSON object into an AltGroup through the inherited parseGson.
 * PARSER_OF_ARRAY reads the items under the "wrap_array" key and parses each one with PARSER into
 * a ResponseList that also carries any request error.
 */
package com.obvomex.ObvoMex.api.model.response.obvomex;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obvomex.ObvoMex.api.client.RequestType;
import com.obvomex.ObvoMex.api.exeption.RestError;
import com.obvomex.ObvoMex.api.model.response.APIParsingModule;
import com.obvomex.ObvoMex.api.model.response.Like;
import com.obvomex.ObvoMex.api.model.response.Response;
import com.obvomex.ObvoMex.api.model.response.ResponseList;
import com.obvomex.ObvoMex.dao.User;
import com.obvomex.ObvoMex.enums.LikeType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AltGroup extends Response {

    @Expose
    private int group_view_count;
    /**
     * An int rather than a boolean; getter and setter pass the raw number through.
     */
    @Expose
    private int has_liked;
    @Expose
    private int likes_count;
    @Expose
    private String name;
    @Expose
    private String _id;
    @Expose
    private String alt_id;
    @Expose
    private int friend_view_count;
    @Expose
    boolean is_favorite;

    /**
     * The JSON key "user_vote_scope" is mapped onto the LikeType enum.
     */
    @SerializedName("user_vote_scope")
    private LikeType likeType;

    @SerializedName("like_frequency")
    LikeFrequency likeFrequency;

    @SerializedName("liked_by_users")
    private ArrayList<User> likedByUsers;

    @SerializedName("last_update_time")
    private String lastUpdateTime;
    @Expose
    private int messages_count;

    @Expose
    private List<Like> likes;


    public boolean isIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    public int getFriend_view_count() {
        return friend_view_count;
    }

    public void setFriend_view_count(int friend_view_count) {
        this.friend_view_count = friend_view_count;
    }

    /**
     * Delegates all field mapping and error handling to parseGson, so this parser adds no logic of
     * its own.
     */
    public static final APIParsingModule<AltGroup> PARSER = new APIParsingModule<AltGroup>() {
        @Override
        public final AltGroup parse(RequestType requestType, JSONObject json, RestError error) {
            AltGroup item = parseGson(json, error, AltGroup.class);
            return item;
        }
    };

    public static final APIParsingModule<ResponseList<AltGroup>> PARSER_OF_ARRAY = new APIParsingModule<ResponseList<AltGroup>>() {
        @Override
        public final ResponseList<AltGroup> parse(RequestType requestType, JSONObject json, RestError error) {
            final ResponseList<AltGroup> groups = new ResponseList();
            // The error is attached before any early return, so a failed request still yields a
            // list whose error the caller can inspect.
            groups.setRestError(error);
            // On an error or a missing body the list is returned empty.
            if (error != null || json == null) {
                return groups;
            }
            JSONArray jsonArray = json.optJSONArray("wrap_array");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject groupItem = jsonArray.optJSONObject(i);
                // error is always null by this point because non-null errors returned above, so
                // each element is parsed as a successful response.
                groups.add(PARSER.parse(requestType, groupItem, error));
            }
            return groups;
        }
    };


    /**
     * @return The id
     */
    public String getId() {
        return _id;
    }

    /**
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * A separate identifier from _id; the two are not derived from each other here.
     */
    public String getAltId() {
        return alt_id;
    }

    /**
     * Creates and stores an empty list on first access when likes is null, so the returned list is
     * never null and changes to it stay on this group.
     */
    public List<Like> getLikes() {
        if (likes == null) {
            likes = new ArrayList<>();
        }
        return likes;
    }


    public int getGroup_view_count() {
        return group_view_count;
    }

    public void setGroup_view_count(int group_view_count) {
        this.group_view_count = group_view_count;
    }


    public int getMessagesCount() {
        return messages_count;
    }

    public int getLikes_count() {
        return likes_count;
    }

    public void setLikes_count(int likes_count) {
        this.likes_count = likes_count;
    }

    public int getHas_liked() {
        return has_liked;
    }

    public void setHas_liked(int has_liked) {
        this.has_liked = has_liked;
    }



    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public LikeFrequency getLikeFrequency() {
        return likeFrequency;
    }

    public void setLikeFrequency(LikeFrequency likeFrequency) {
        this.likeFrequency = likeFrequency;
    }

    public LikeType getLikeType() {
        return likeType;
    }

    public void setLikeType(LikeType likeType) {
        this.likeType = likeType;
    }

    public ArrayList<User> getLikedByUsers() {
        return likedByUsers;
    }

    public void setLikedByUsers(ArrayList<User> likedByUsers) {
        this.likedByUsers = likedByUsers;
    }
}
