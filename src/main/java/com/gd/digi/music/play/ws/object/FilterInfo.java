package com.gd.digi.music.play.ws.object;

import java.util.List;

/**
 * Filter criteria holder. Setters store the given list and array references as they are, and
 * getters may return null.
 */
public class FilterInfo{

	private List<String> itemTypeList;
	private List<String> subItemTypeList;
	/**
	 * Plain int array, so an unset value is null rather than empty.
	 */
	private int[] subscriptionPlanIDs;


	/**
	 * @return the itemTypeList
	 */
	public List<String> getItemTypeList() {
		return itemTypeList;
	}

	/**
	 * @param itemTypeList The itemTypeList
	 */
	public void setItemTypeList(List<String> itemTypeList) {
		this.itemTypeList = itemTypeList;
	}

	/**
	 * @return the subItemTypeList
	 */
	public List<String> getSubItemTypeList() {
		return subItemTypeList;
	}

	/**
	 * @param subItemTypeList The subItemTypeList
	 */
	public void setSubItemTypeList(List<String> subItemTypeList) {
		this.subItemTypeList = subItemTypeList;
	}

	/**
	 * @return the subscriptionPlanIDs
	 */
	public int[] getSubscriptionPlanIDs() {
		return subscriptionPlanIDs;
	}

	/**
	 * @param subscriptionPlanIDs The subscriptionPlanIDs
	 */
	public void setSubscriptionPlanIDs(int[] subscriptionPlanIDs) {
		this.subscriptionPlanIDs = subscriptionPlanIDs;
	}
}
