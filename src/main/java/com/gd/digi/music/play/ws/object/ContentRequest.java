package com.gd.digi.music.play.ws.object;

/**
 * A request for one item of the catalogue, such as a track to download.
 */
public class ContentRequest extends BasicRequest {
	private static final long serialVersionUID = -7810553358620214932L;

	/**
	 * itemID is an Integer, not an int like the records' IDs, so null means no item was given.
	 */
	protected Integer itemID;

	protected String itemType;

	public Integer getItemID() {
		return itemID;
	}

	public void setItemID(Integer itemID) {
		this.itemID = itemID;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}
}
