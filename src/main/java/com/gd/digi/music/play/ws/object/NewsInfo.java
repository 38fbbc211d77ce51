/*
 * Holds one news or banner entry: text, an image, a link, a rank, start and end dates, and paging.
 * Only the image name and path can be read back; the other fields can only be set.
 */
package com.gd.digi.music.play.ws.object;

import java.io.Serializable;
import java.util.Date;

/**
 * News or banner record.
 */
public class NewsInfo implements Serializable {
	private static final long serialVersionUID = 4329884180504311224L;

	protected String bodyCopy;
	protected String channel;
	protected Date createDate;
	/**
	 * Start and end dates are stored as given; nothing here checks that either is set or that the
	 * start comes before the end.
	 */
	protected Date endDate;
	protected String headLine;
	protected String imageName;
	protected String imagePath;
	protected String link;
	protected Date modifyDate;
	/**
	 * Primitive, so an entry never given an ID reads as 0.
	 */
	protected int newsID;
	/**
	 * Primitive, so an unranked entry reads as 0.
	 */
	protected int rank;
	protected Date startDate;
	protected String summary;
	protected String type;
	/**
	 * Null until set; not created on demand.
	 */
	protected Pagination pagination;

	public void setBodyCopy(String bodyCopy) {
		this.bodyCopy = bodyCopy;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public void setHeadLine(String headLine) {
		this.headLine = headLine;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setModifyDate(Date modifyDate) {
		this.modifyDate = modifyDate;
	}

	public void setNewsID(int newsID) {
		this.newsID = newsID;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setPagination(Pagination pagination) {
		this.pagination = pagination;
	}
}
