// Stands in for kobjects' IsoDate: a small replacement written for this project.
// ISO 8601 date-times: yyyy-MM-ddTHH:mm:ss[.SSS][Z|+hh:mm|-hh:mm].
package org.kobjects.isodate;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IsoDate {

	private static final Pattern ISO = Pattern.compile(
			"(\\d{4})-(\\d\\d)-(\\d\\d)(?:T(\\d\\d):(\\d\\d)(?::(\\d\\d)(?:\\.(\\d+))?)?)?(Z|[+-]\\d\\d:?\\d\\d)?");

	private IsoDate() {
	}

	/**
	 * Parses a date or date-time; the app only passes type 3 (date and time), so type is not
	 * checked. A missing zone is read as UTC. Throws IllegalArgumentException on other text.
	 */
	public static Date stringToDate(String text, int type) {
		Matcher m = ISO.matcher(text.trim());
		if (!m.matches()) {
			throw new IllegalArgumentException("not an ISO 8601 date: " + text);
		}
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		c.clear();
		c.set(num(m.group(1)), num(m.group(2)) - 1, num(m.group(3)), num(m.group(4)), num(m.group(5)), num(m.group(6)));
		String fraction = m.group(7);
		if (fraction != null) {
			c.set(Calendar.MILLISECOND, num((fraction + "00").substring(0, 3)));
		}
		long time = c.getTimeInMillis();
		String zone = m.group(8);
		if (zone != null && !zone.equals("Z")) {
			int minutes = num(zone.substring(1, 3)) * 60 + num(zone.substring(zone.length() - 2));
			time -= (zone.charAt(0) == '-' ? -minutes : minutes) * 60000L;
		}
		return new Date(time);
	}

	/** Formats as yyyy-MM-ddTHH:mm:ss.SSSZ in UTC; type is not checked (the app passes 3). */
	public static String dateToString(Date date, int type) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(date);
	}

	private static int num(String s) {
		return s == null ? 0 : Integer.parseInt(s);
	}
}
