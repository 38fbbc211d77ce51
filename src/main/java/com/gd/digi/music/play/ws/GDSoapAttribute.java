package com.gd.digi.music.play.ws;

/**
 * An attribute of a GDSoapProperty leaf.
 */
public class GDSoapAttribute {

	/**
	 * This class only reads name and value; it has no setters.
	 */
	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
