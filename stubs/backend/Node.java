// Stand-in for the app's remote servers (not the real service). A minimal XML element tree: the
// backend stand-in reads SOAP requests into it (by local name, namespaces dropped) and writes its
// SOAP replies from it.
package backend;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

final class Node {
    final String name;
    String text, ns;
    boolean nil;
    final List<Node> kids = new ArrayList<>();

    Node(String name) { this.name = name; }

    Node(String name, Object value) {
        this(name);
        text = value instanceof Date ? iso((Date) value) : String.valueOf(value);
    }

    /** Adds a leaf; null values are left out (the client wants absent fields, never nil). */
    Node add(String name, Object value) {
        if (value != null) kids.add(new Node(name, value));
        return this;
    }

    Node add(Node n) {
        if (n != null) kids.add(n);
        return this;
    }

    Node child(String n) {
        for (Node k : kids) if (k.name.equalsIgnoreCase(n)) return k;
        return null;
    }

    String get(String n) {
        Node c = child(n);
        return c == null || c.nil || c.text == null ? null : c.text.trim();
    }

    int getInt(String n, int def) {
        try { return Integer.parseInt(get(n)); } catch (Exception e) { return def; }
    }

    List<Node> all(String n) {
        List<Node> r = new ArrayList<>();
        for (Node k : kids) if (k.name.equalsIgnoreCase(n)) r.add(k);
        return r;
    }

    List<String> texts(String n) {
        List<String> r = new ArrayList<>();
        for (Node k : all(n)) if (!k.nil && k.text != null && !k.text.trim().isEmpty()) r.add(k.text.trim());
        return r;
    }

    static Node parse(InputStream in) throws Exception {
        KXmlParser p = new KXmlParser();
        p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        p.setInput(in, null);
        p.nextTag();
        return read(p);
    }

    private static Node read(KXmlParser p) throws Exception {
        Node n = new Node(p.getName());
        n.ns = p.getNamespace();
        for (int i = 0; i < p.getAttributeCount(); i++) {
            String a = p.getAttributeName(i);
            if (a.equals("null") || a.equals("nil")) n.nil = "true".equals(p.getAttributeValue(i)) || "1".equals(p.getAttributeValue(i));
        }
        StringBuilder sb = new StringBuilder();
        for (int ev = p.next(); ev != XmlPullParser.END_TAG; ev = p.next()) {
            if (ev == XmlPullParser.START_TAG) n.kids.add(read(p));
            else if (ev == XmlPullParser.TEXT) sb.append(p.getText());
            else if (ev == XmlPullParser.END_DOCUMENT) throw new IllegalStateException("truncated XML");
        }
        if (n.kids.isEmpty()) n.text = sb.toString();
        return n;
    }

    void write(StringBuilder sb) {
        sb.append('<').append(name).append('>');
        if (kids.isEmpty() && text != null) escape(text, sb);
        for (Node k : kids) k.write(sb);
        sb.append("</").append(name).append('>');
    }

    static void escape(String s, StringBuilder sb) {
        for (char c : s.toCharArray()) {
            if (c == '<') sb.append("&lt;");
            else if (c == '>') sb.append("&gt;");
            else if (c == '&') sb.append("&amp;");
            else sb.append(c);
        }
    }

    /** ISO date-time in UTC without a zone suffix (the client reads a zoneless time as UTC). */
    static String iso(Date d) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(d);
    }

    /** "yyyy-MM-dd" (or a longer ISO text) from the data file as an ISO date-time. */
    static String iso(String day) {
        return day == null || day.length() < 10 ? null : day.substring(0, 10) + (day.length() > 10 ? day.substring(10) : "T00:00:00");
    }
}
