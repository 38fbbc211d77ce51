/*
 * Mutable holder of three int ids: its own playListItemId plus the playListId and itemId it links.
 * Each id is 0 until set, and the setters accept any value.
 */
package com.gd.digi.music.play.db;

public class PlayListItem {

	private int playListItemId;
	private int playListId;
	private int itemId;
	
	public int getPlayListItemId() {
		return playListItemId;
	}
	
	public void setPlayListItemId(int playListItemId) {
		this.playListItemId = playListItemId;
	}
	
	public int getPlayListId() {
		return playListId;
	}
	
	public void setPlayListId(int playListId) {
		this.playListId = playListId;
	}
	
	public int getItemId() {
		return itemId;
	}
	
	public void setItemId(int itemId) {
		this.itemId = itemId;
	}
}
