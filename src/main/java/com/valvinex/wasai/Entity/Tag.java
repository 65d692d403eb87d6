/*
 * A serializable tag whose id is a boxed Long, so it can be null, and whose name GuideTagLoadTask
 * puts in the tag popup.
 */
package com.valvinex.wasai.Entity;

import java.io.Serializable;

public class Tag implements Serializable {
	private static final long serialVersionUID = 1L;

	private Long tagId;
	private String name;

	public Long getTagId() {
		return tagId;
	}

	public void setTagId(Long tagId) {
		this.tagId = tagId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
