/*
 * Abstract base for result holders that expose a Pagination that can be read and replaced.
 */
package com.gd.digi.music.play.service;

import com.gd.digi.music.play.ws.object.Pagination;

public abstract class Wrapper {
	public abstract Pagination getPagination();
	
	public abstract void setPagination(Pagination pagination) ;
 
}
