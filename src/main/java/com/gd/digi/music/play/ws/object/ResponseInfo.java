/*
 * Gson mapping for a JSON reply whose "response" object holds a "numFound" count and a "docs"
 * array read as SearchPredictInfo entries.
 */
package com.gd.digi.music.play.ws.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseInfo {
	@SerializedName("response")
	public ResultData responses;

    public class ResultData{
    	@SerializedName("numFound")
    	public int numFound;
    	@SerializedName("docs")
    	public List<SearchPredictInfo> searchPredictList;
		public int getNumFound() {
			return numFound;
		}
		public void setNumFound(int numFound) {
			this.numFound = numFound;
		}

    }
}
