/*
 * Result holder that adds a URL string to the transaction ID it inherits from RequestResult.
 */
package com.gd.digi.music.play.ws.object;

public class ContentRequestResult extends RequestResult {
	private static final long serialVersionUID = 517803224805932007L;
	protected String url;
	
	public String getURL() {
		return url;
	}

	public void setURL(String url) {
		this.url = url;
	}
}
