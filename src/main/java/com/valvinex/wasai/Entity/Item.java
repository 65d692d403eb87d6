/*
 * A serializable shop item holding an id, title, one picture URL, price, platform, shop URLs, a
 * wish id and a remaining-time value. CommonUtil.forwardToDetailPage reads its shopUrl's
 * mobile_url and its platform to open the product page.
 */
package com.valvinex.wasai.Entity;

import java.io.Serializable;

public class Item implements Serializable {
	private static final long serialVersionUID = 1L;

	private long itemId;
	private String title;
	private String pic;
	/**
	 * The price is kept as a String, so no numeric parsing or rounding happens here.
	 */
	private String price;
	private String platform;
	/**
	 * This must be non-null before forwardToDetailPage is called, because that method dereferences
	 * it.
	 */
	private ShopUrl shopUrl;
	private long wishId;
	private long remainTime;

	public long getItemId() {
		return itemId;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public ShopUrl getShopUrl() {
		return shopUrl;
	}

	public void setShopUrl(ShopUrl shopUrl) {
		this.shopUrl = shopUrl;
	}

	public long getWishId() {
		return wishId;
	}

	public void setWishId(long wishId) {
		this.wishId = wishId;
	}

	public long getRemainTime() {
		return remainTime;
	}

	public void setRemainTime(long remainTime) {
		this.remainTime = remainTime;
	}
}
