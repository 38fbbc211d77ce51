package com.gd.digi.music.play.download;

import com.gd.digi.music.play.ws.object.ItemInfo;

/**
 * A track in the download queue, with its progress: "0" while queued, "NN%" while downloading,
 * "Error" when it failed. Two entries are equal when they are the same item.
 */
public class Music {

	protected int id;
	protected ItemInfo itemInfo;
	protected String name;
	/**
	 * Starts as "0", the queued state.
	 */
	protected String percent = "0";
	protected boolean cancel;
	protected int downloadProgress;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public ItemInfo getItemInfo() {
		return itemInfo;
	}

	public void setItemInfo(ItemInfo itemInfo) {
		this.itemInfo = itemInfo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

	public boolean isCancel() {
		return cancel;
	}

	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}

	public void setDownloadProgress(int downloadProgress) {
		this.downloadProgress = downloadProgress;
	}

	/**
	 * Equal by id alone, so contains, remove and sets find an entry whatever its progress or item.
	 * hashCode uses the same id.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof Music && ((Music) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}
}
