package com.valvinex.wasai.Entity;

import java.io.Serializable;

/**
 * A serializable pair of native and mobile shop URLs in public snake_case fields; the camel-case
 * setters write those same fields.
 */
public class ShopUrl implements Serializable {
	private static final long serialVersionUID = 1L;

	public String native_url;
	public String mobile_url;

	public void setNativeUrl(String nativeUrl) {
		this.native_url = nativeUrl;
	}

	public void setMobileUrl(String mobileUrl) {
		this.mobile_url = mobileUrl;
	}
}
