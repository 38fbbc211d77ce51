// Stand-in for the app's remote servers (not the real service). The catalogue and member data
// loaded from /backend/catalogue.json, the state the stand-in keeps on top of it, and the record
// shapes (AlbumInfo, ArtistInfo, ItemInfo, MemberInfo, ...) its SOAP replies are built from.
package backend;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.Gson;

final class Catalogue {
    static final class Artist { int id, likes; String name, region, gender, description; Map<String, String> images; }
    static final class Album { int id, likes; String name, releaseDate; List<Integer> artists; Map<String, String> images; }
    static final class Track { int id, album, duration, downloads, likes; String name, genre, preview, file; List<Integer> artists; }
    static final class Category { int id; String name, type; List<Integer> albums, artists, items; }
    static final class Sub { int planId, drmFreeCount; String status, orderDate, paymentEndDate; boolean webDRMDownloaded; }
    static final class Member {
        int memberID, libraryID; boolean newsletter;
        String msisdn, userName, nickname, createDate, handsetCode, handsetModel, remark;
        List<Sub> subscriptions = new ArrayList<>();
    }
    static final class Playlist { int id, libraryID; String name, createDate; List<Integer> items = new ArrayList<>(); }
    static final class Telco { String name, ratePlan; List<String> prefixes; }
    static final class Version { String version, type, path, createDate; boolean optional; }
    static final class Promo { String channel, status, message; }

    List<Artist> artists; List<Album> albums; List<Track> tracks; List<Category> categories;
    List<Member> members; List<Playlist> playlists; Telco telco; Version version; Promo promo;

    // State kept on top of the data file.
    transient Map<String, Set<Integer>> ratings = new HashMap<>();   // "item:101" -> member ids
    transient Map<String, String> pins = new HashMap<>();            // msisdn -> issued PIN
    transient Map<String, List<String>> outbox = new HashMap<>();    // msisdn -> SMS texts
    transient Map<String, Integer> licences = new HashMap<>();       // transaction id -> item id
    transient Map<String, Member> licensees = new HashMap<>();       // transaction id -> member
    transient Map<String, String> charges = new HashMap<>();         // billing transaction id -> msisdn
    transient Map<String, Integer> libraryItems = new HashMap<>();   // "2001:101" -> plays of a licensed item
    transient int nextId = 5000;

    static Catalogue load() {
        try (InputStreamReader r = new InputStreamReader(Catalogue.class.getResourceAsStream("/backend/catalogue.json"), StandardCharsets.UTF_8)) {
            Catalogue c = new Gson().fromJson(r, Catalogue.class);
            c.ratings = new HashMap<>(); c.pins = new HashMap<>(); c.outbox = new HashMap<>(); c.licences = new HashMap<>(); c.licensees = new HashMap<>(); c.charges = new HashMap<>(); c.libraryItems = new HashMap<>();
            c.nextId = 5000;
            return c;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /backend/catalogue.json", e);
        }
    }

    Artist artist(int id) { for (Artist a : artists) if (a.id == id) return a; return null; }
    Album album(int id) { for (Album a : albums) if (a.id == id) return a; return null; }
    Track track(int id) { for (Track t : tracks) if (t.id == id) return t; return null; }
    Category category(int id) { for (Category c : categories) if (c.id == id) return c; return null; }
    Playlist playlist(int id) { for (Playlist p : playlists) if (p.id == id) return p; return null; }

    Member member(String msisdn) { for (Member m : members) if (m.msisdn.equals(msisdn)) return m; return null; }
    Member member(int memberID) { for (Member m : members) if (m.memberID == memberID) return m; return null; }
    Member memberByLibrary(int lib) { for (Member m : members) if (m.libraryID == lib) return m; return null; }

    boolean isTelco(String msisdn) {
        if (msisdn == null || !msisdn.matches("\\d{9,15}")) return false;
        for (String p : telco.prefixes) if (msisdn.startsWith(p)) return true;
        return false;
    }

    static Sub active(Member m, int plan) {
        if (m != null) for (Sub s : m.subscriptions) if ("ACTIVE".equalsIgnoreCase(s.status) && (plan == 0 || s.planId == plan)) return s;
        return null;
    }

    List<String> regions(Album a) {
        List<String> r = new ArrayList<>();
        for (int id : a.artists) { Artist ar = artist(id); if (ar != null) r.add(ar.region); }
        return r;
    }

    int rating(String kind, int id, int base) {
        Set<Integer> s = ratings.get(kind + ":" + id);
        return base + (s == null ? 0 : s.size());
    }

    void rate(String kind, int id, int memberID) {
        ratings.computeIfAbsent(kind + ":" + id, k -> new HashSet<>()).add(memberID);
    }

    String sms(String msisdn, String text) {
        outbox.computeIfAbsent(msisdn, k -> new ArrayList<>()).add(text);
        return "SMS" + (++nextId);
    }

    // ---- record shapes (element names as the client's binders read them) ----

    static Node images(Map<String, String> m) {
        if (m == null || m.isEmpty()) return null;
        Node n = new Node("imagePathMap");
        m.forEach((k, v) -> n.add(new Node("entry").add("key", k).add("value", v)));
        return n;
    }

    Node album(String tag, Album a) {
        List<String> names = new ArrayList<>();
        for (int id : a.artists) { Artist ar = artist(id); if (ar != null) names.add(ar.name); }
        return new Node(tag).add("albumID", a.id).add("name", a.name).add("headline", a.name).add("languageType", "EN_US")
            .add("rating", rating("album", a.id, a.likes)).add("artistName", String.join(", ", names))
            .add("releaseDate", Node.iso(a.releaseDate)).add(images(a.images));
    }

    Node artist(String tag, Artist a) {
        return new Node(tag).add("artistID", a.id).add("name", a.name).add("headline", a.name).add("description", a.description)
            .add("gender", a.gender).add("region", a.region).add("languageType", "EN_US")
            .add("rating", rating("artist", a.id, a.likes)).add(images(a.images));
    }

    Node upload(String tag, Track t, String subItemType, String path, int size) {
        int slash = path.lastIndexOf('/');
        String ext = path.substring(path.lastIndexOf('.') + 1);
        return new Node(tag).add("itemID", t.id).add("subItemType", subItemType).add("uploadPath", path.substring(0, slash + 1))
            .add("fileName", path.substring(slash + 1)).add("srcFileName", path.substring(slash + 1)).add("fileExtension", ext)
            .add("fileSize", size).add("statusID", 1).add("modifyUser", 1).add("createDate", "2017-01-01T00:00:00")
            .add("modifyDate", "2017-01-01T00:00:00");
    }

    Node item(String tag, Track t) {
        Node n = new Node(tag).add("itemID", t.id).add("itemType", "FTD").add("rating", rating("item", t.id, t.likes));
        Album al = album(t.album);
        if (al != null) n.add(album("albumInfoCol", al));
        for (int id : t.artists) { Artist a = artist(id); if (a != null) n.add(artist("artistInfoCol", a)); }
        n.add(upload("contentUploadInfoCol", t, "MP3-FTD-P", t.preview, Media.preview(t.id).length));
        n.add(new Node("dataInfoCol").add("dataID", t.id).add("cpProductID", "CP" + t.id).add("name", t.name)
            .add("duration", t.duration).add("genre", t.genre).add("languageType", "EN_US").add("suggestedRetailPrice", "0.99"));
        return n;
    }

    Node member(String tag, Member m) {
        return new Node(tag).add("memberID", m.memberID).add("msisdn", m.msisdn).add("userName", m.userName)
            .add("nickname", m.nickname).add("status", "ACTIVE").add("newsletter", m.newsletter).add("preferredLang", "EN_US")
            .add("serviceCode", "DiGi").add("handsetCode", m.handsetCode).add("handsetModel", m.handsetModel)
            .add("remark", m.remark).add("createDate", Node.iso(m.createDate));
    }

    static Node subscription(String tag, Member m, Sub s) {
        Node plan = new Node("memberSubscriptionPlanInfo").add("drmFreeCount", s.drmFreeCount).add("imeiCount", 3)
            .add("wapDownloadCount", 0).add("webDownloadCount", 0).add("licenseResendCount", 0).add("merchanID", "DiGi")
            .add("orderDate", Node.iso(s.orderDate)).add("paymentEndDate", Node.iso(s.paymentEndDate))
            .add("subscriptionEndDate", Node.iso(s.paymentEndDate)).add("webDRMDownloaded", s.webDRMDownloaded);
        return new Node(tag).add("memberID", m.memberID).add("subscriptionPlanId", s.planId).add("status", s.status)
            .add("channel", "APP").add("createDate", Node.iso(s.orderDate)).add("lastModifyDate", Node.iso(s.orderDate)).add(plan);
    }

    Node playlist(String tag, Playlist p) {
        Member owner = memberByLibrary(p.libraryID);
        Node n = new Node(tag).add("playListID", p.id).add("libraryID", p.libraryID).add("name", p.name)
            .add("memberID", owner == null ? null : String.valueOf(owner.memberID)).add("createDate", Node.iso(p.createDate))
            .add("rank", 0).add("rating", "0").add("shared", false);
        int rank = 0;
        for (int item : p.items)
            n.add(new Node("playListItemCollection").add("playListID", p.id).add("itemID", item).add("rank", ++rank)
                .add("createDate", Node.iso(p.createDate)));
        return n;
    }
}
