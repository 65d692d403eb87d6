/*
 * A serializable holder of a ShopUrl and a platform string, kept in public fields that are read by
 * name.
 */
package com.valvinex.wasai.Entity;

import java.io.Serializable;

public class EvaluationEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	public ShopUrl shop_url;
	public String platform;
}
