/*
 * Describes one uploaded file of an item: its names, extension, size, status and path, with audit
 * dates and a user. Fields are written through setters, and only the file name and upload path can
 * be read back.
 */
package com.gd.digi.music.play.ws.object;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Date;

/**
 * An uploaded content file of an item (a preview or a full track), relative to the media base address.
 */
public class ContentUploadInfo implements Serializable {
	/**
	 * Fixed so that serialized upload records stay loadable while the fields keep their names and
	 * types.
	 */
	private static final long serialVersionUID = 1715769546925067252L;

	protected Date createDate;
	protected String fileExtension;
	protected String fileName;
	/**
	 * BigInteger, so a file size is not limited to the range of int or long; it is null when
	 * unset.
	 */
	protected BigInteger fileSize;
	/**
	 * Primitive, so an unset item reads as 0.
	 */
	protected int itemID;
	protected Date modifyDate;
	protected int modifyUser;
	protected String srcFileName;
	/**
	 * Primitive, so an unset status reads as 0.
	 */
	protected int statusID;
	protected String subItemType;
	protected String uploadPath;

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setFileExtension(String fileExtension) {
		this.fileExtension = fileExtension;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileSize(BigInteger fileSize) {
		this.fileSize = fileSize;
	}

	public void setItemID(int itemID) {
		this.itemID = itemID;
	}

	public void setModifyDate(Date modifyDate) {
		this.modifyDate = modifyDate;
	}

	public void setModifyUser(int modifyUser) {
		this.modifyUser = modifyUser;
	}

	public void setSrcFileName(String srcFileName) {
		this.srcFileName = srcFileName;
	}

	public void setStatusID(int statusID) {
		this.statusID = statusID;
	}

	public void setSubItemType(String subItemType) {
		this.subItemType = subItemType;
	}

	public String getUploadPath() {
		return uploadPath;
	}

	public void setUploadPath(String uploadPath) {
		this.uploadPath = uploadPath;
	}
}
