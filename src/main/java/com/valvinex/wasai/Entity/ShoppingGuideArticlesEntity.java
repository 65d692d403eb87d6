package com.valvinex.wasai.Entity;

/**
 * One log of an item opened from a guide page.
 */
public class ShoppingGuideArticlesEntity {
	public String session_id;
	public String guide_id;
	public String item_id;
	public String timestamp;
}
