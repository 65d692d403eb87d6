/*
 * A serializable guide record holding ids, text, a size-keyed picture map, favourite, comment and
 * share counts, an items string, a creation time, and lists of tags and focus positions.
 * GuideItemClickListener passes a whole Guide to the detail screen as an intent extra, so every
 * field goes through Java serialization, including the Tag and FocusPosition elements, which is
 * why they implement Serializable too. GuideFavoriteSyncTask matches guides by guideId and
 * overwrites only favoriteId, leaving the counts untouched.
 */
package com.valvinex.wasai.Entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Guide implements Serializable {
	private static final long serialVersionUID = 1L;

	private long guideId;
	private String title;
	private String description;
	private String detailUrl;
	private Map<Integer,String> pics;
	/**
	 * A per-account value distinct from guideId, copied in by the favourite sync task without
	 * touching favoriteCount.
	 */
	private long favoriteId;
	private long favoriteCount;
	private long commentCount;
	private long shareCount;
	/**
	 * Held as one string rather than as a list of Item objects.
	 */
	private String items;
	private long createTime;
	private List<Tag> tags;
	private List<FocusPosition> position;

	public long getGuideId() {
		return guideId;
	}

	public void setGuideId(long guideId) {
		this.guideId = guideId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public Map<Integer,String> getPics() {
		return pics;
	}

	public void setPics(Map<Integer,String> pics) {
		this.pics = pics;
	}

	public long getFavoriteId() {
		return favoriteId;
	}

	public void setFavoriteId(long favoriteId) {
		this.favoriteId = favoriteId;
	}

	public long getFavoriteCount() {
		return favoriteCount;
	}

	public void setFavoriteCount(long favoriteCount) {
		this.favoriteCount = favoriteCount;
	}

	public long getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(long commentCount) {
		this.commentCount = commentCount;
	}

	public long getShareCount() {
		return shareCount;
	}

	public void setShareCount(long shareCount) {
		this.shareCount = shareCount;
	}

	public String getItems() {
		return items;
	}

	public void setItems(String items) {
		this.items = items;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public List<Tag> getTags() {
		return tags;
	}

	public void setTags(List<Tag> tags) {
		this.tags = tags;
	}

	public List<FocusPosition> getPosition() {
		return position;
	}

	public void setPosition(List<FocusPosition> position) {
		this.position = position;
	}

	/**
	 * The picture's URL in the given size, or null when there is none in that size.
	 */
	public String getPic(int size) {
		// This is the same lookup as Activity.getPic: the int size is boxed to an Integer key, and
		// a null map gives null.
		return pics == null ? null : pics.get(size);
	}
}
