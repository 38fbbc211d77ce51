// Stands in for ksoap2's SoapObject: a small replacement written for this project.
// An element with an ordered list of named children (repeated names allowed).
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no getName, unlike ksoap2's SoapObject.
 */
public class SoapObject {

	final String namespace;
	final String name;
	final List<PropertyInfo> properties = new ArrayList<>();
	final List<AttributeInfo> attributes = new ArrayList<>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	/** Adds an unqualified child; value may be a String, Integer, Boolean, SoapObject or null. */
	public SoapObject addProperty(String name, Object value) {
		PropertyInfo info = new PropertyInfo();
		info.name = name;
		info.value = value;
		return addProperty(info);
	}

	/** Returns this object, not a new child. */
	public SoapObject addProperty(PropertyInfo info) {
		properties.add(info);
		return this;
	}

	public void addAttribute(AttributeInfo info) {
		attributes.add(info);
	}

	public int getPropertyCount() {
		return properties.size();
	}

	public Object getProperty(int index) {
		return properties.get(index).value;
	}

	/** First child with this name; throws RuntimeException when there is none. */
	public Object getProperty(String name) {
		for (PropertyInfo info : properties) {
			if (info.name.equals(name)) {
				return info.value;
			}
		}
		throw new RuntimeException("illegal property: " + name);
	}

	/** Copies name, namespace and value of the child at index into info. */
	public void getPropertyInfo(int index, PropertyInfo info) {
		PropertyInfo p = properties.get(index);
		info.name = p.name;
		info.namespace = p.namespace;
		info.value = p.value;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(name).append('{');
		for (PropertyInfo p : properties) {
			sb.append(p.name).append('=').append(p.value).append("; ");
		}
		return sb.append('}').toString();
	}
}
