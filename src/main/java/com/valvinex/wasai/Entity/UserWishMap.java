/*
 * A serializable pair linking an item id to a wish id; WishService.getWishes returns a list of
 * these for the queried item ids.
 */
package com.valvinex.wasai.Entity;

import java.io.Serializable;

public class UserWishMap implements Serializable {
	private static final long serialVersionUID = 1L;

	private long itemId;
	private long wishId;

	public long getItemId() {
		return itemId;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}

	public long getWishId() {
		return wishId;
	}

	public void setWishId(long wishId) {
		this.wishId = wishId;
	}
}
