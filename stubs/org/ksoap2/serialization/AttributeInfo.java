// Stands in for ksoap2's AttributeInfo: a small replacement written for this project.
// An unqualified attribute written on the element of the SoapObject it is added to.
package org.ksoap2.serialization;

public class AttributeInfo extends PropertyInfo {
}
