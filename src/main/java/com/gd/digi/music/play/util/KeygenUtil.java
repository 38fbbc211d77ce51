/*
 * Strips any prefix up to the first colon, trims the rest, pads a short key with leading zeros to
 * 16 characters and moves its characters 14 and 15 to the front.
 */
package com.gd.digi.music.play.util;

public class KeygenUtil {

	private static final int	KEY_SIZE	= 16;
	
	public static String getKey(String key) {
		if (FunctionUtil.isSet(key)) {
			int idx = key.indexOf(":");
			if (idx >= 0) {
				key = key.substring(idx + 1);
			}
			key = key.trim();

			if (key.length() > KEY_SIZE) {
				key = key.substring(0, KEY_SIZE + 1);
			} else if (key.length() < KEY_SIZE) {
				String add0 = "";
				for (int i = 0; i < KEY_SIZE - key.length(); i++) {
					add0 += "0";
				}
				key = add0 + key;
			}
			// Example: "id:1234" becomes "1234", is padded to twelve zeros then 1234, and comes
			// out as "34" followed by "00000000000012".
			String keyout = key.substring(14, 16) + key.substring(0, 14);
			return keyout;
		} else {
			return null;
		}
	}
}
