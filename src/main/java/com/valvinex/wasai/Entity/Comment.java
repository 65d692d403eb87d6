/*
 * A serializable comment record holding the posting account, its text and a long time value, each
 * read and written through plain getters and setters.
 */
package com.valvinex.wasai.Entity;

import java.io.Serializable;

public class Comment implements Serializable {
	private static final long serialVersionUID = 1L;

	private String account;
	private String content;
	private long time;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
