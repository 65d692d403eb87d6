/*
 * A serializable activity record holding an id, title, description, detail URL and a map of
 * picture URLs keyed by size; getPic reads one size and copes with the map never having been set.
 */
package com.valvinex.wasai.Entity;

import java.io.Serializable;
import java.util.Map;

public class Activity implements Serializable {
	private static final long serialVersionUID = 1L;

	private long activityId;
	private String title;
	private String description;
	private String detailUrl;
	/**
	 * Keyed by an integer size; it stays null until setPics is called, which getPic allows for.
	 */
	private Map<Integer,String> pics;

	public long getActivityId() {
		return activityId;
	}

	public void setActivityId(long activityId) {
		this.activityId = activityId;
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

	/**
	 * The picture's URL in the given size, or null when there is none in that size.
	 */
	public String getPic(int size) {
		// The int size is boxed to an Integer key for the lookup.
		return pics == null ? null : pics.get(size);
	}
}
