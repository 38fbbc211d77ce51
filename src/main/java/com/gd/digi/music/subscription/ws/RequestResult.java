package com.gd.digi.music.subscription.ws;

/**
 * Result of an SMS request: the transaction ID and the message's sequence number.
 */
public class RequestResult extends com.gd.digi.music.play.ws.object.RequestResult {

	/**
	 * seq is a primitive, so unset reads as 0. This class shares its simple name with the class it
	 * extends, so imports must name the one that is meant.
	 */
	protected int seq;

	public void setSeq(int seq) {
		this.seq = seq;
	}
}
