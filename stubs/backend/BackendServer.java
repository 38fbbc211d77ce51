// Stand-in for the app's remote servers (not the real service). One small HTTP server on a
// loopback address that answers every remote call the app's code reaches: the SOAP services
// (see SoapOps), files under media/ (images, previews, licensed track files), the user-info link
// (MSISDN header enrichment), the one-time-PIN JSON API, the search-suggestion JSON API and the
// subscription web page. Its state and the test hooks are static on this class.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import backend.Catalogue.Album;
import backend.Catalogue.Artist;
import backend.Catalogue.Track;

public final class BackendServer {
    private static final String SOAP11 = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final Pattern IMAGE = Pattern.compile("(album|artist)/(\\d+)-[^/]+\\.(jpg|png)");
    private static final SecureRandom RANDOM = new SecureRandom();

    private static HttpServer server;
    private static ExecutorService pool;
    private static Catalogue data;
    private static boolean billingPaid;
    private static String networkMsisdn;

    private BackendServer() {}

    // ---------------------------------------------------------------- test hooks

    /** Starts the server on 127.0.0.1:port (0 picks a free port); does nothing if it already runs. */
    public static synchronized void start(int port) {
        if (server != null) return;
        if (data == null) data = Catalogue.load();
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("backend stand-in cannot listen on 127.0.0.1:" + port, e);
        }
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend-stand-in"); t.setDaemon(true); return t; });
        server.setExecutor(pool);
        server.createContext("/", BackendServer::handle);
        // Started from a daemon thread so that the dispatcher thread is a daemon too and never
        // keeps a test JVM alive.
        Thread t = new Thread(server::start);
        t.setDaemon(true);
        t.start();
        try { t.join(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        pool.shutdownNow();
        server = null;
    }

    public static synchronized int port() { return server == null ? -1 : server.getAddress().getPort(); }

    public static synchronized String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    /** Reloads the data file and clears every kind of state (billing unpaid, no network number). */
    public static synchronized void reset() {
        data = Catalogue.load();
        billingPaid = false;
        networkMsisdn = null;
    }

    public static synchronized void setBillingPaid(boolean paid) { billingPaid = paid; }

    /** The MSISDN the user-info link reports (as a telco gateway would); null for none. */
    public static synchronized void setNetworkMsisdn(String msisdn) { networkMsisdn = msisdn; }

    /** SMS texts "sent" to the number, PINs included, oldest first. */
    public static synchronized List<String> outbox(String msisdn) {
        List<String> l = data == null ? null : data.outbox.get(msisdn);
        return l == null ? Collections.emptyList() : new ArrayList<>(l);
    }

    public static void main(String[] args) throws InterruptedException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("backend stand-in listening on " + baseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private static void handle(HttpExchange x) throws IOException {
        try {
            byte[] body = readAll(x.getRequestBody());
            String path = x.getRequestURI().getPath();
            Map<String, String> query = query(x.getRequestURI().getRawQuery());
            String host = x.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + server.getAddress().getPort()) + "/";
            synchronized (BackendServer.class) {
                if (path.startsWith("/media/")) media(x, path.substring(7), query);
                else if (path.equals("/userinfo")) userInfo(x);
                else if (path.startsWith("/pluzAPI/index.php/")) otp(x, path.substring(19));
                else if (path.startsWith("/SolrAPI/")) suggest(x, path.substring(9), query);
                else if (path.startsWith("/playsub/")) page(x, path.substring(9), query);
                else if (x.getRequestMethod().equals("POST")) soap(x, path, body, base);
                else send(x, 404, "text/plain", "not served by the stand-in: " + path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(x, 500, "text/plain", String.valueOf(e));
        } finally {
            x.close();
        }
    }

    private static void soap(HttpExchange x, String path, byte[] body, String base) throws IOException {
        String envNs = SOAP11;
        Node reply;
        try {
            Node env = Node.parse(new java.io.ByteArrayInputStream(body));
            if (env.ns != null && !env.ns.isEmpty()) envNs = env.ns;
            Node call = env.child("Body").kids.get(0);
            String service = path.replaceAll("^/+|/+$", "");
            reply = new SoapOps(data, base, billingPaid).call(service, call.name, call);
            if (reply == null) reply = fault("no operation " + call.name + " at " + service);
        } catch (Exception e) {
            reply = fault("stand-in could not answer: " + e);
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"")
            .append(envNs).append("\"><soap:Body>");
        reply.write(sb);
        send(x, 200, "text/xml; charset=utf-8", sb.append("</soap:Body></soap:Envelope>").toString());
    }

    private static Node fault(String text) {
        return new Node("soap:Fault").add("faultcode", "soap:Server").add("faultstring", text);
    }

    private static void media(HttpExchange x, String rel, Map<String, String> query) throws IOException {
        for (Track t : data.tracks) {
            if (rel.equals(t.preview)) { send(x, 200, "audio/wav", Media.preview(t.id)); return; }
            if (rel.equals(t.file)) {
                Integer licensed = data.licences.get(query.get("tx"));
                if (licensed != null && licensed == t.id) send(x, 200, "application/octet-stream", Media.track(t.id, data.licensees.get(query.get("tx")).handsetCode));
                else send(x, 403, "text/plain", "no licence for " + rel);
                return;
            }
        }
        Matcher m = IMAGE.matcher(rel);
        if (m.matches()) {
            int id = Integer.parseInt(m.group(2));
            Object owner = m.group(1).equals("album") ? data.album(id) : data.artist(id);
            Map<String, String> images = owner instanceof Album ? ((Album) owner).images : owner instanceof Artist ? ((Artist) owner).images : null;
            if (owner != null && (images != null || m.group(1).equals("album"))) { send(x, 200, "image/png", Media.png(rel.hashCode())); return; }
        }
        send(x, 404, "text/plain", "no such file: " + rel);
    }

    private static void userInfo(HttpExchange x) throws IOException {
        Properties p = new Properties();
        String ua = x.getRequestHeaders().getFirst("User-Agent");
        p.setProperty("HandsetCode", ua == null ? "" : ua);
        p.setProperty("MSISDN", networkMsisdn == null ? "" : networkMsisdn);
        p.setProperty("Telco", networkMsisdn != null && data.isTelco(networkMsisdn) ? data.telco.name : "");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        p.store(out, null);
        send(x, 200, "text/plain; charset=ISO-8859-1", out.toByteArray());
    }

    /** login/getOTP/{msisdn} and login/verifyOTP/{msisdn}/{otp}; a doubled slash is accepted. */
    private static void otp(HttpExchange x, String rest) throws IOException {
        List<String> seg = new ArrayList<>();
        for (String s : rest.split("/")) if (!s.isEmpty()) seg.add(s);
        Map<String, String> r = new LinkedHashMap<>();
        if (seg.size() == 3 && seg.get(0).equals("login") && seg.get(1).equals("getOTP")) {
            String msisdn = seg.get(2);
            r.put("msisdn", msisdn);
            if (data.isTelco(msisdn)) {
                String pin = String.format("%06d", RANDOM.nextInt(1000000));
                data.pins.put(msisdn, pin);
                data.sms(msisdn, "Your verification code is " + pin);
                r.put("result", "TRUE");
                r.put("errorCode", "");
            } else {
                r.put("result", "FALSE");
                r.put("errorCode", "NOT_TELCO_SUBSCRIBER");
            }
        } else if (seg.size() == 4 && seg.get(0).equals("login") && seg.get(1).equals("verifyOTP")) {
            String msisdn = seg.get(2), pin = data.pins.get(msisdn);
            boolean ok = pin != null && pin.equals(seg.get(3));
            if (ok) data.pins.remove(msisdn);
            r.put("msisdn", msisdn);
            r.put("result", ok ? "TRUE" : "FALSE");
            r.put("errorCode", ok ? "" : "INVALID_OTP");
        } else {
            send(x, 404, "application/json", "{\"errorCode\":\"NOT_FOUND\"}");
            return;
        }
        send(x, 200, "application/json; charset=utf-8", new Gson().toJson(r));
    }

    /** search.jsp (tracks), searchartist.jsp, searchalbum.jsp: name contains searchvalue; start/rows page. */
    private static void suggest(HttpExchange x, String what, Map<String, String> q) throws IOException {
        String text = q.getOrDefault("searchvalue", "").toLowerCase();
        List<Map<String, String>> docs = new ArrayList<>();
        Function<List<Integer>, String> names = ids -> {
            List<String> n = new ArrayList<>();
            for (int id : ids) { Artist a = data.artist(id); if (a != null) n.add(a.name); }
            return String.join(", ", n);
        };
        if (what.equals("searchartist.jsp")) {
            for (Artist a : data.artists) if (a.name.toLowerCase().contains(text)) docs.add(doc(a.name, a.name));
        } else if (what.equals("searchalbum.jsp")) {
            for (Album a : data.albums) if (a.name.toLowerCase().contains(text)) docs.add(doc(a.name, names.apply(a.artists)));
        } else if (what.equals("search.jsp")) {
            for (Track t : data.tracks) if (t.name.toLowerCase().contains(text)) docs.add(doc(t.name, names.apply(t.artists)));
        } else {
            send(x, 404, "text/plain", "no such search: " + what);
            return;
        }
        int start = Math.max(0, intOr(q.get("start"), 0)), rows = intOr(q.get("rows"), 10);
        int from = Math.min(start, docs.size()), to = rows < 0 ? docs.size() : Math.min(docs.size(), from + rows);
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("numFound", docs.size());
        response.put("start", from);
        response.put("docs", docs.subList(from, to));
        send(x, 200, "application/json; charset=utf-8", new Gson().toJson(Collections.singletonMap("response", response)));
    }

    private static Map<String, String> doc(String name, String artists) {
        Map<String, String> d = new LinkedHashMap<>();
        d.put("Name", name);
        d.put("ArtistNameFullText", artists);
        return d;
    }

    /** The subscription web page (plain HTML) shown in FragmentSubscription's WebView. */
    private static void page(HttpExchange x, String name, Map<String, String> q) throws IOException {
        String msisdn = q.getOrDefault("MSISDN", "").replaceAll("[^0-9+]", "");
        StringBuilder h = new StringBuilder("<html><head><title>Subscription</title></head><body>");
        if (name.equals("Subscription_Join.aspx")) {
            boolean subscribed = Catalogue.active(data.member(msisdn), 0) != null;
            h.append("<h1>Join</h1><p>Number: ").append(msisdn).append("</p><p>").append(!data.isTelco(msisdn) ? "This number is not on the " + data.telco.name + " network."
                : subscribed ? "You are already subscribed." : "RM5.00 a month, unlimited downloads.").append("</p>");
            h.append("<p><a href=\"Subscription_SignupSuccess.aspx?MSISDN=").append(msisdn).append("\">Join</a> | ")
                .append("<a href=\"Subscription_SignupFail.aspx?MSISDN=").append(msisdn).append("\">Cancel</a></p>");
        } else if (name.startsWith("Subscription_Signup")) {
            h.append("<h1>").append(name.contains("Success") ? "Thank you" : "Not subscribed").append("</h1>");
        } else {
            send(x, 404, "text/html", "<html><body>Not found</body></html>");
            return;
        }
        send(x, 200, "text/html; charset=utf-8", h.append("</body></html>").toString());
    }

    // ---------------------------------------------------------------- helpers

    private static void send(HttpExchange x, int status, String type, String body) throws IOException {
        send(x, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        // The JDK server closes the connection when the request asked for it, but does not say so,
        // so a client would keep the dead connection for its next call: say it.
        if ("close".equalsIgnoreCase(x.getRequestHeaders().getFirst("Connection"))) x.getResponseHeaders().set("Connection", "close");
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream o = x.getResponseBody()) { o.write(body); }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        in.transferTo(b);
        return b.toByteArray();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static int intOr(String s, int def) {
        try { return Integer.parseInt(s); } catch (Exception e) { return def; }
    }
}
