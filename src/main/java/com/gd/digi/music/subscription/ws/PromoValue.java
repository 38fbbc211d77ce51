/*
 * Plain holder for the three string fields of a promo response (channel, status and message),
 * which the promo service fills from the reply and callers read back through the getters.
 */
package com.gd.digi.music.subscription.ws;

public class PromoValue {

	private String promoChannel;
	private String promoStatus;
	private String promoMessage;
	
	public String getPromoChannel() {
		return promoChannel;
	}
	public void setPromoChannel(String promoChannel) {
		this.promoChannel = promoChannel;
	}
	public String getPromoStatus() {
		return promoStatus;
	}
	public void setPromoStatus(String promoStatus) {
		this.promoStatus = promoStatus;
	}
	public String getPromoMessage() {
		return promoMessage;
	}
	public void setPromoMessage(String promoMessage) {
		this.promoMessage = promoMessage;
	}
}
