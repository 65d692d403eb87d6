/*
 * A serializable pairing of one guide id with its list of tags, so the tags for several guides can
 * come back as separate entries keyed by guideId.
 */
package com.valvinex.wasai.Entity;

import java.io.Serializable;
import java.util.List;

public class GuideTags implements Serializable {
	private static final long serialVersionUID = 1L;

	private long guideId;
	private List<Tag> tags;

	public long getGuideId() {
		return guideId;
	}

	public void setGuideId(long guideId) {
		this.guideId = guideId;
	}

	public List<Tag> getTags() {
		return tags;
	}

	public void setTags(List<Tag> tags) {
		this.tags = tags;
	}
}
