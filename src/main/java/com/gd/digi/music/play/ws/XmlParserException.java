/*
 * Checked exception declared by every WebService call overload, with optional message and cause.
 */
package com.gd.digi.music.play.ws;

public class XmlParserException extends Exception {

	private static final long serialVersionUID = 7416354225765076164L;

	public XmlParserException(String message, Throwable cause) {
		super(message, cause);
	}

	public XmlParserException() {
	}

	public XmlParserException(String message) {
		super(message);
	}
}
