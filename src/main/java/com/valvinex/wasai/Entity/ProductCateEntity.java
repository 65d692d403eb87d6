/*
 * A serializable category with a public numeric id and name, read by field name.
 */
package com.valvinex.wasai.Entity;

import java.io.Serializable;

public class ProductCateEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	public long id;
	public String name;
}
