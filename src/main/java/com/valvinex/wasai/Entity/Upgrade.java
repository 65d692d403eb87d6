/*
 * A serializable upgrade description holding an integer version, its display name, text content,
 * the APK URL and a force flag. UpgradeService.download takes an APK URL such as this one as its
 * source.
 */
package com.valvinex.wasai.Entity;

import java.io.Serializable;

public class Upgrade implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The numeric version, kept separate from the display string in versionName.
	 */
	private int version;
	private String versionName;
	private String content;
	private String apkUrl;
	private boolean force;

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public boolean getForce() {
		return force;
	}

	public void setForce(boolean force) {
		this.force = force;
	}
}
