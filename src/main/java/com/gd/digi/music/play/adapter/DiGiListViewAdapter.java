/*
 * Read-and-replace contract for adapters exposing a record collection.
 */
package com.gd.digi.music.play.adapter;

import java.util.Collection;

public interface DiGiListViewAdapter<T> {

	Collection<T> getList();

	void replaceList(Collection<T> myList);
}
