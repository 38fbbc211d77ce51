/*
 * Serializable paging state: current record, length, offset and total as nullable Integers, plus a
 * record list. Counters that were never set stay null, so unboxing them into an int throws
 * NullPointerException.
 */
package com.gd.digi.music.play.ws.object;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Pagination implements Serializable {
	private static final long serialVersionUID = -3572317164042431226L;

	protected Integer currentRecord;

	protected Integer length;

	protected Integer offset;

	protected Integer totalRecord;

	protected List<Object> records;
	

	public Integer getCurrentRecord() {
		return currentRecord;
	}

	public void setCurrentRecord(Integer currentRecord) {
		this.currentRecord = currentRecord;
	}

	public Integer getLength() {
		return length;
	}

	public void setLength(Integer length) {
		this.length = length;
	}

	public Integer getOffset() {
		return offset;
	}

	public void setOffset(Integer offset) {
		this.offset = offset;
	}

	/**
	 * Created empty on first call; there is no setter, so records are filled by adding to the
	 * returned list.
	 */
	public List<Object> getRecords() {
		if (records == null) {
			records = new ArrayList<Object>();
		}
		return records;
	}

	public Integer getTotalRecord() {
		return totalRecord;
	}

	public void setTotalRecord(Integer totalRecord) {
		this.totalRecord = totalRecord;
	}
}
