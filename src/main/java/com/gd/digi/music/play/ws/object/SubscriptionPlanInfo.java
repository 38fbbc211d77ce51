package com.gd.digi.music.play.ws.object;

import java.io.Serializable;

/**
 * Per-plan counts. All fields are boxed, so null means unset, and callers must check for null
 * before unboxing.
 */
public class SubscriptionPlanInfo implements Serializable {
	private static final long serialVersionUID = -2904731726507510608L;

	protected Integer drmFreeCount;

	protected Integer imeiCount;

	protected Integer wapDownloadCount;

	protected Integer webDownloadCount;

	/**
	 * @return the drmFreeCount
	 */
	public Integer getDrmFreeCount() {
		return drmFreeCount;
	}

	/**
	 * @param drmFreeCount
	 *            the drmFreeCount to set
	 */
	public void setDrmFreeCount(Integer drmFreeCount) {
		this.drmFreeCount = drmFreeCount;
	}

	/**
	 * @return the imeiCount
	 */
	public Integer getImeiCount() {
		return imeiCount;
	}

	/**
	 * @param imeiCount
	 *            the imeiCount to set
	 */
	public void setImeiCount(Integer imeiCount) {
		this.imeiCount = imeiCount;
	}
	
	/**
	 * @return the wapDownloadCount
	 */
	public Integer getWapDownloadCount() {
		return wapDownloadCount;
	}

	/**
	 * @param wapDownloadCount
	 *            the wapDownloadCount to set
	 */
	public void setWapDownloadCount(Integer wapDownloadCount) {
		this.wapDownloadCount = wapDownloadCount;
	}

	/**
	 * @return the webDownloadCount
	 */
	public Integer getWebDownloadCount() {
		return webDownloadCount;
	}

	/**
	 * @param webDownloadCount
	 *            the webDownloadCount to set
	 */
	public void setWebDownloadCount(Integer webDownloadCount) {
		this.webDownloadCount = webDownloadCount;
	}
}
