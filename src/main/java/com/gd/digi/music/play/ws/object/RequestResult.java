/*
 * Serializable base result that carries only a transaction ID string; ContentRequestResult extends
 * it with a URL.
 */
package com.gd.digi.music.play.ws.object;

import java.io.Serializable;

public class RequestResult implements Serializable {
	private static final long serialVersionUID = 8831236726333396943L;

	protected String transactionID;

	public String getTransactionID() {
		return transactionID;
	}

	public void setTransactionID(String transactionID) {
		this.transactionID = transactionID;
	}
}
