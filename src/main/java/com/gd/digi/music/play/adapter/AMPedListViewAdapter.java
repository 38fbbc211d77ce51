/*
 * Lets AMPedListView read and replace an adapter's record collection.
 */
package com.gd.digi.music.play.adapter;

import java.util.Collection;

public interface AMPedListViewAdapter<T> {

	Collection<T> getList();

	void replaceList(Collection<T> myList);
}
