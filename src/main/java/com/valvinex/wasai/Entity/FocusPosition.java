/*
 * A serializable wrapper around one string, center; Guide keeps a list of these as its positions.
 */
package com.valvinex.wasai.Entity;

import java.io.Serializable;

public class FocusPosition implements Serializable {
	private static final long serialVersionUID = 1L;

	private String center;

	public String getCenter() {
		return center;
	}

	public void setCenter(String center) {
		this.center = center;
	}
}
