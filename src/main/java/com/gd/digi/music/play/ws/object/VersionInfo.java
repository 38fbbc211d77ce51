/*
 * Describes the newest client version: the version text, its type, where to fetch it and whether
 * upgrading is optional.
 */
package com.gd.digi.music.play.ws.object;

import java.io.Serializable;
import java.util.Date;

/**
 * The newest client version: where to get it and whether the upgrade is optional.
 */
public class VersionInfo implements Serializable {
	private static final long serialVersionUID = -6307714551338862902L;

	protected Date createDate;

	/**
	 * Boxed, so it can be null when the answer did not say; isOptional folds that case into false.
	 */
	protected Boolean optional;

	protected String path;

	protected String type;

	protected String version;

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	/**
	 * Maps the boxed flag to a plain boolean that is true only for Boolean.TRUE. Both null and
	 * false give false, so an unset flag reads as "not optional".
	 */
	public boolean isOptional() {
		return Boolean.TRUE.equals(optional);
	}

	public void setOptional(Boolean optional) {
		this.optional = optional;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
