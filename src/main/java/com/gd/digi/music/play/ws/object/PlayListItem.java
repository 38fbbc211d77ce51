/*
 * Serializable record placing an item ID in a playlist ID at a given rank, with a creation date
 * and a Pagination. Plain getters and setters with no checks, so the ints read as 0 and the date
 * and pagination as null until they are set.
 */
package com.gd.digi.music.play.ws.object;

import java.io.Serializable;
import java.util.Date;

public class PlayListItem implements Serializable {
	private static final long serialVersionUID = -6201306478667068904L;		
	
	protected Date createDate;
	
	protected int itemID;
	
	protected Pagination pagination;
	
	protected int playListID;
	
	protected int rank;
		
	public Date getCreateDate() {
		return createDate;
	}
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	
	public int getItemID() {
		return itemID;
	}
	public void setItemID(int itemID) {
		this.itemID = itemID;
	}
	
	public Pagination getPagination() {
		return pagination;
	}
	public void setPagination(Pagination pagination) {
		this.pagination = pagination;
	}
	
	public int getPlayListID() {
		return playListID;
	}
	public void setPlayListID(int playListID) {
		this.playListID = playListID;
	}	
	
	public int getRank() {
		return rank;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	
}
