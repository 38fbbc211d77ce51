// Stands in for ksoap2-android 2.x's AndroidHttpTransport: a small replacement written for this
// project. Same behaviour as HttpTransportSE.
package org.ksoap2.transport;

public class AndroidHttpTransport extends HttpTransportSE {

	public AndroidHttpTransport(String url) {
		super(url);
	}
}
