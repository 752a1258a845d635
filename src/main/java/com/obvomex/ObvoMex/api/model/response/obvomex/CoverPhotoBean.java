/*
 * Model of one gallery photo: its id, image URLs, caption, theme, cover flag and linked forum
 * groups. It also carries comment and like state, which callers keep up to date with the
 * increment, decrement and setter methods. Only fields marked @Expose carry Gson annotations; the
 * rest are set through setters here.
 */
package com.obvomex.ObvoMex.api.model.response.obvomex;

import com.google.gson.annotations.Expose;
import com.obvomex.ObvoMex.api.model.response.GroupItem;
import com.obvomex.ObvoMex.api.model.response.Like;
import com.obvomex.ObvoMex.api.model.response.Response;
import com.obvomex.ObvoMex.dao.User;
import com.obvomex.ObvoMex.enums.LikeType;

import java.util.ArrayList;
import java.util.List;

public class CoverPhotoBean extends Response {
	
	@Expose
	private long _id;
	private String aftyDiscussionId;
	@Expose
	private String thumbnail_url;
	@Expose
	private String image_caption;
	@Expose
	private String large_url;
	@Expose
	private String original_url;
	@Expose
	private boolean cover_image;
	@Expose
	private GalleryDetailTheme theme;
	@Expose
	private ArrayList<GroupItem> forum_groups;

	/**
	 * totalComments, has_liked and likes_count are plain counters changed through the helper
	 * methods below.
	 */
	private int totalComments;
	private int has_liked;
	private int likes_count;
	@Expose
	private boolean is_favorite;

	private List<Like> likes;
	
	private LikeFrequency likeFrequency;
	/**
	 * Starts as LIKE, so getLikeType is non-null until a setter replaces it.
	 */
	private LikeType likeType = LikeType.LIKE;
	
	private ArrayList<User> likedByUser;
	
	


	

	public void setLarge_url(String large_url) {
		this.large_url = large_url;
	}

	public static String TYPE = "PhotoGallery:Photo";

	public String getThumbnail_url() {
		return thumbnail_url;
	}

	/**
	 * Returns an empty string instead of null, so callers can display or concatenate the caption
	 * directly.
	 */
	public String getImage_caption() {
		if(image_caption == null) {
			return "";
		}
		return image_caption;

	}

	public String getOriginal_url() {
		return original_url;
	}

	public String getLarge_url() {
		return large_url;
	}

	public boolean isCover_image() {
		return cover_image;
	}

	/**
	 * Gets the photo id.
	 * 
	 * @return The photo id.
	 */
	public long get_id() {
		return _id;
	}

	/**
	 * Sets the id.
	 * 
	 * @param photoId
	 *            the photo id.
	 */
	public void set_id(long photoId) {
		this._id = photoId;
	}

	public String getAftyDiscussionId() {
		return aftyDiscussionId;
	}

	/**
	 * Sets the discussion id.
	 * 
	 * @param id
	 *            the discussion id.
	 */
	public void setAftyDiscussionId(String id) {
		this.aftyDiscussionId = id;
	}

	/**
	 * @return the likes
	 */
	public List<Like> getLikes() {
		// Creates and stores an empty list when none is set, so the returned list is never null
		// and edits persist on this photo.
		if (likes == null) {
			likes = new ArrayList<>();
		}
		return likes;
	}

	/**
	 * @param likes
	 *            the likes to set
	 */
	public void setLikes(List<Like> likes) {
		this.likes = likes;
	}

	/**
	 * @return the totalComments
	 */
	public int getTotalComments() {
		return totalComments;
	}

	/**
	 * @param totalComments
	 *            the totalComments to set
	 */
	public void setTotalComments(int totalComments) {
		this.totalComments = totalComments;
	}

	/**
	 * Only has_liked is checked, and any value other than 1 counts as not liked; the userId
	 * argument is not consulted.
	 */
	public boolean isLikedBy(String userId) {
		return has_liked == 1;
	}

	public GalleryDetailTheme getTheme() {
		return theme;
	}

	public void setTheme(GalleryDetailTheme theme) {
		this.theme = theme;
	}

	public void increasemessageCountbyOne() {
		this.totalComments++;
	}

	/**
	 * Not clamped, so calling this at 0 leaves totalComments at -1.
	 */
	public void decreasemessageCountbyOne() {
		this.totalComments--;
	}

	/**
	 * Subtracts and then clamps at zero. With 2 comments and a count of 5, the result is -3, which
	 * becomes 0.
	 */
	public void decreaseTotalComments(int count) {
		totalComments = totalComments - count;
		if (totalComments < 0)
			totalComments = 0;
	}

	public int getHas_liked() {
		return has_liked;
	}

	public void setHas_liked(int has_liked) {
		this.has_liked = has_liked;
	}

	public int getLikes_count() {
		return likes_count;
	}

	public void setLikes_count(int likes_count) {
		this.likes_count = likes_count;
	}

	public void increaseLikeCount() {
		this.likes_count++;
	}
	/**
	 * Not clamped; a count of 0 becomes -1.
	 */
	public void decreaseLikeCount() {
		this.likes_count--;
	}


	public ArrayList<GroupItem> getForum_groups() {
		return forum_groups;
	}

	public void setForum_groups(ArrayList<GroupItem> forum_groups) {
		this.forum_groups = forum_groups;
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

	public ArrayList<User> getLikedByUser() {
		return likedByUser;
	}

	public void setLikedByUser(ArrayList<User> likedByUser) {
		this.likedByUser = likedByUser;
	}

	public boolean isIs_favorite() {
		return is_favorite;
	}

	public void setIs_favorite(boolean is_favorite) {
		this.is_favorite = is_favorite;
	}
}
