/*
 * Builds and reads a tree of named nodes. Every addProperty overload turns its value into text and
 * passes it to addProperty(GDSoapProperty), which appends the child in call order. Reads scan that
 * list by exact name, and the typed getters parse the found child's text through WSHelper. The
 * child and attribute lists are final and created with the node.
 */
package com.gd.digi.music.play.ws;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * One node of a SOAP request or reply: a name with either a text value (a leaf) or child nodes.
 * The collection getters never return null; getProperty and the typed getters answer null (0 for
 * ints) when no child has the name.
 */
public class GDSoapProperty {

	private String name;
	private String value;
	private String nameSpace;
	/**
	 * getProperties() returns this list itself, so any change a caller makes to it changes the
	 * node's children.
	 */
	private final List<GDSoapProperty> properties = new ArrayList<GDSoapProperty>();
	private final List<GDSoapAttribute> attributes = new ArrayList<GDSoapAttribute>();

	@Override
	public String toString() {
		return "GDSoapProperty{" + "name=" + name + ", value=" + value + ", properties=" + properties + '}';
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getNameSpace() {
		return nameSpace;
	}

	public Collection<GDSoapAttribute> getAttributes() {
		return attributes;
	}

	public Collection<GDSoapProperty> getProperties() {
		return properties;
	}

	public Collection<GDSoapProperty> getProperties(String name) {
		// Builds a new list on each call, holding every match in order; a null name throws
		// NullPointerException at equals.
		List<GDSoapProperty> found = new ArrayList<GDSoapProperty>();
		for (GDSoapProperty p : properties) {
			if (name.equals(p.getName())) {
				found.add(p);
			}
		}
		return found;
	}

	public GDSoapProperty getProperty(String name) {
		for (GDSoapProperty p : properties) {
			// Only the first match is returned: with children a=1 and a=2, getProperty("a") gives
			// the node whose value is 1.
			if (name.equals(p.getName())) {
				return p;
			}
		}
		return null;
	}

	public GDSoapProperty addProperty(GDSoapProperty property) {
		properties.add(property);
		// Returns the child so callers can add grandchildren to it at once; names may repeat, and
		// nothing is replaced.
		return property;
	}

	public GDSoapProperty addProperty(String name, String value, String nameSpace) {
		GDSoapProperty property = new GDSoapProperty();
		property.name = name;
		property.value = value;
		property.nameSpace = nameSpace;
		return addProperty(property);
	}

	public GDSoapProperty addProperty(String name, String value) {
		return addProperty(name, value, null);
	}

	public GDSoapProperty addProperty(String name, int value) {
		return addProperty(name, String.valueOf(value));
	}

	public GDSoapProperty addProperty(String name, boolean value) {
		return addProperty(name, String.valueOf(value));
	}

	public GDSoapProperty addProperty(String name, Date value) {
		return addProperty(name, WSHelper.dateToString(value));
	}

	public String getStringProperty(String name) {
		GDSoapProperty p = getProperty(name);
		return p == null ? null : p.getValue();
	}

	public int getIntProperty(String name) {
		return WSHelper.toInt(getStringProperty(name));
	}

	public Date getDateProperty(String name) {
		return WSHelper.stringToDate(getStringProperty(name));
	}

	public BigInteger getBigIntegerProperty(String name) {
		return WSHelper.toBInt(getStringProperty(name));
	}

	public boolean getBooleanValue() {
		// true only for the text true in any letter case; null or any other text gives false.
		return Boolean.parseBoolean(value);
	}

	public int getIntValue() {
		// Unlike getIntProperty, this parses directly, so a null, empty or non-numeric value such
		// as 12a throws NumberFormatException.
		return Integer.parseInt(value);
	}
}
