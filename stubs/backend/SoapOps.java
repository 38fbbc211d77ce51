// Stand-in for the app's remote servers (not the real service). Answers every SOAP operation the
// app's code reaches: catalogue (MobileClient/*), music library and playlists (MusicLibrary/*),
// membership (Membership/*), track licences (BackEnd/MobileClientDelivery) and the telco billing,
// SMS and subscription services. Routed on URL path + local name of the request element; every
// answer is computed from the Catalogue and the state it keeps.
package backend;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import backend.Catalogue.Album;
import backend.Catalogue.Artist;
import backend.Catalogue.Category;
import backend.Catalogue.Member;
import backend.Catalogue.Playlist;
import backend.Catalogue.Sub;
import backend.Catalogue.Track;

final class SoapOps {
    private final Catalogue c;
    private final String base;     // e.g. http://127.0.0.1:8089/ as the caller reached us
    private final boolean paid;

    SoapOps(Catalogue c, String base, boolean paid) { this.c = c; this.base = base; this.paid = paid; }

    /** The reply wrapper for service/method, or null when no such operation is served. */
    Node call(String service, String m, Node q) {
        Node r = new Node(m + "Response");
        switch (service + "/" + m) {
            // ---- MobileClient/AlbumInfoWS ----
            case "MobileClient/AlbumInfoWS/getAlbumImage": {
                Album a = c.album(q.getInt("albumID", -1));
                String attr = q.get("attributeType");
                if (a == null || attr == null) return r;
                String path = "album/" + a.id + "-" + attr + ".jpg";
                if (a.images != null) for (String k : a.images.keySet()) if (k.equalsIgnoreCase(attr)) path = a.images.get(k);
                return r.add("return", path);
            }
            case "MobileClient/AlbumInfoWS/getAlbumInfo": {
                Album a = c.album(q.getInt("albumID", -1));
                return a == null ? r : r.add(c.album("return", a));
            }
            case "MobileClient/AlbumInfoWS/getArtistAlbumFilteredPaged": {
                int id = q.getInt("artistID", -1);
                return page(r, sorted(c.albums, a -> a.artists.contains(id), newest()), q, a -> c.album("return", a));
            }
            case "MobileClient/AlbumInfoWS/searchAlbumBySubItemTypeFilteredPaged":
                return page(r, sorted(c.albums, a -> matches(a.name, q), Comparator.comparing(a -> a.name)), q, a -> c.album("return", a));
            case "MobileClient/AlbumInfoWS/getNewReleaseAlbumByArtistRegionSubItemTypeFiltered": {
                Set<String> regions = new HashSet<>(q.texts("lArtistRegion"));
                return page(r, sorted(c.albums, a -> regions.isEmpty() || c.regions(a).stream().anyMatch(regions::contains), newest()),
                    q, a -> c.album("return", a));
            }
            // ---- MobileClient/ArtistInfoWS ----
            case "MobileClient/ArtistInfoWS/searchArtistBySubItemTypeFilteredPaged":
                return page(r, sorted(c.artists, a -> matches(a.name, q), Comparator.comparing(a -> a.name)), q, a -> c.artist("return", a));
            case "MobileClient/ArtistInfoWS/getArtistInfo": {
                Artist a = c.artist(q.getInt("artistID", -1));
                return a == null ? r : r.add(c.artist("return", a));
            }
            // ---- MobileClient/CategoryInfoWS ----
            case "MobileClient/CategoryInfoWS/getCategoryAlbumFilteredPaged":
            case "MobileClient/CategoryInfoWS/getCategoryArtistFilteredPaged":
            case "MobileClient/CategoryInfoWS/getCategoryItemBySubItemTypeFilteredPaged":
                return category(r, m, q);
            // ---- MobileClient/ItemInfoWS ----
            case "MobileClient/ItemInfoWS/getAlbumItemBySubItemTypeFilteredPaged": {
                int id = q.getInt("albumID", -1);
                return items(r, q, t -> t.album == id, Comparator.comparingInt(t -> t.id));
            }
            case "MobileClient/ItemInfoWS/searchItemBySubItemTypeFilteredPaged":
                return items(r, q, t -> matches(t.name, q), Comparator.comparing(t -> t.name));
            case "MobileClient/ItemInfoWS/getTopItemByArtistRegionFiltered": {
                Set<String> regions = new HashSet<>(q.texts("lArtistRegion"));
                return items(r, q, t -> regions.isEmpty() || t.artists.stream().map(c::artist).anyMatch(a -> a != null && regions.contains(a.region)),
                    topDownloads());
            }
            case "MobileClient/ItemInfoWS/getArtistItemByItemTypeFilteredPaged": {
                int id = q.getInt("artistID", -1);
                return items(r, q, t -> t.artists.contains(id), topDownloads());
            }
            case "MobileClient/ItemInfoWS/getItemInfoList":   // in the order the ids are sent
                return page(r, q.texts("itemID").stream().map(id -> c.track(Integer.parseInt(id))).filter(t -> t != null)
                    .collect(Collectors.toList()), q, t -> c.item("return", t));
            // ---- MobileClient/ProductInfoWS: one product per track, filtered by the genre codes sent ----
            case "MobileClient/ProductInfoWS/getProductByGenreSubItemTypeFiltered": {
                Set<String> genres = new HashSet<>(q.texts("genre"));
                List<Track> list = sorted(c.tracks, t -> offered(q) && (genres.isEmpty() || genres.contains(t.genre)), topDownloads());
                return page(r, list, q, t -> new Node("return").add("productID", t.id).add("name", t.name).add("languageType", "EN_US")
                    .add("multilingualID", 0).add("modifyUser", 1).add("createDate", "2017-01-01T00:00:00").add(c.item("itemInfoCol", t)));
            }
            // ---- MobileClient: previews, ratings, version ----
            case "MobileClient/ContentUploadInfoWS/getContentUploadInfoByItemIDSubItemType": {
                Track t = c.track(q.getInt("itemID", -1));
                if (t == null || !"MP3-FTD-P".equalsIgnoreCase(q.get("subItemType"))) return r;
                return r.add(c.upload("return", t, "MP3-FTD-P", t.preview, Media.preview(t.id).length));
            }
            case "MobileClient/RateLogWS/rateAlbum":
            case "MobileClient/RateLogWS/rateItem": {
                boolean ok = !q.all("rateLog").isEmpty();
                for (Node log : q.all("rateLog")) {
                    int id = log.getInt("rateID", -1), member = log.getInt("memberID", -1);
                    boolean exists = m.equals("rateAlbum") ? c.album(id) != null : c.track(id) != null;
                    if (exists && c.member(member) != null) c.rate(m.equals("rateAlbum") ? "album" : "item", id, member);
                    else ok = false;
                }
                return r.add("return", ok);
            }
            case "MobileClient/VersionInfoWS/getVersionInfo": {
                Catalogue.Version v = c.version;
                if (q.get("type") != null && !q.get("type").equalsIgnoreCase(v.type)) return r;
                boolean newer = compareVersions(v.version, q.get("version")) > 0;
                return r.add(new Node("return").add("version", v.version).add("type", v.type).add("optional", v.optional)
                    .add("createDate", Node.iso(v.createDate)).add("path", newer ? base + "media/" + v.path : null));
            }
            // ---- MusicLibrary ----
            case "MusicLibrary/LibraryWS/getLibraryIDByMemberID": {
                Member mem = c.member(q.getInt("memberID", -1));
                List<Integer> libs = new ArrayList<>();
                if (mem != null) libs.add(mem.libraryID);
                int size = q.getInt("length", 0), from = size <= 0 ? 0 : Math.min((Math.max(q.getInt("offset", 1), 1) - 1) * size, libs.size());
                for (int lib : libs.subList(from, size <= 0 ? libs.size() : Math.min(from + size, libs.size()))) r.add("return", lib);
                return r;
            }
            case "MusicLibrary/LibraryItemWS/getLibraryItem": {
                Integer plays = c.libraryItems.get(q.getInt("libraryID", -1) + ":" + q.getInt("itemID", -1));
                return plays == null ? r : r.add(new Node("return").add("libraryID", q.getInt("libraryID", -1))
                    .add("itemID", q.getInt("itemID", -1)).add("totalPlay", plays));
            }
            case "MusicLibrary/PlayListWS/createPlayList": {
                Node p = q.child("PlayList");
                int lib = p == null ? -1 : p.getInt("libraryID", -1);
                String name = p == null ? null : p.get("name");
                if (c.memberByLibrary(lib) == null || name == null || name.isEmpty()) return r.add("return", 0);
                Playlist pl = new Playlist();
                pl.id = ++c.nextId; pl.libraryID = lib; pl.name = name; pl.createDate = Node.iso(new Date());
                for (Node it : p.all("playListItemCollection")) if (c.track(it.getInt("itemID", -1)) != null) pl.items.add(it.getInt("itemID", -1));
                c.playlists.add(pl);
                return r.add("return", pl.id);
            }
            case "MusicLibrary/PlayListWS/deletePlayList": {
                List<String> ids = q.texts("playListID");
                boolean ok = !ids.isEmpty();
                for (String id : ids) ok &= c.playlists.removeIf(p -> String.valueOf(p.id).equals(id));
                return r.add("return", ok);
            }
            case "MusicLibrary/PlayListWS/getPlayListByLibraryID": {
                int lib = q.getInt("libraryID", -1);
                return page(r, sorted(c.playlists, p -> p.libraryID == lib, Comparator.comparingInt(p -> p.id)), q, p -> c.playlist("return", p));
            }
            case "MusicLibrary/PlayListItemWS/insertPlayListItem": {
                boolean ok = !q.all("playListItem").isEmpty();
                for (Node it : q.all("playListItem")) {
                    Playlist p = c.playlist(it.getInt("playListID", -1));
                    int item = it.getInt("itemID", -1);
                    if (p == null || c.track(item) == null) ok = false;
                    else if (!p.items.contains(item)) p.items.add(item);
                }
                return r.add("return", ok);
            }
            case "MusicLibrary/PlayListItemWS/getPlayListItemByPlayListID": {
                List<Node> items = new ArrayList<>();
                for (Playlist p : c.playlists)
                    if (q.texts("playListID").contains(String.valueOf(p.id))) items.addAll(c.playlist("return", p).all("playListItemCollection"));
                return page(r, items, q, n -> n);
            }
            case "MusicLibrary/PlayListItemWS/deletePlayListItem": {
                boolean ok = !q.all("playListItem").isEmpty();
                for (Node it : q.all("playListItem")) {
                    Playlist p = c.playlist(it.getInt("playListID", -1));
                    ok &= p != null && p.items.remove(Integer.valueOf(it.getInt("itemID", -1)));
                }
                return r.add("return", ok);
            }
            // ---- Membership ----
            case "Membership/MemberInfoWS/getMemberInfoByMSISDN": {
                Member mem = c.member(String.valueOf(q.get("MSISDN")));
                return mem == null ? r : r.add(c.member("return", mem));
            }
            case "Membership/MemberInfoWS/updateMemberInfo": {
                Node in = q.child("memberInfo");
                Member mem = in == null ? null : c.member(in.getInt("memberID", -1));
                if (mem == null && in != null && in.get("msisdn") != null) mem = c.member(in.get("msisdn"));
                if (mem != null) {
                    if (in.get("handsetCode") != null) mem.handsetCode = in.get("handsetCode");
                    if (in.get("handsetModel") != null) mem.handsetModel = in.get("handsetModel");
                    if (in.get("remark") != null) mem.remark = in.get("remark");
                }
                return r.add("return", mem != null);
            }
            case "Membership/MemberSubscriptionWS/getMemberSubscriptionByPlanIdListWithStatus": {
                Member mem = c.member(q.getInt("memberID", -1));
                List<String> plans = q.texts("subscriptionPlanIdList");
                String status = q.get("status");
                if (mem != null) for (Sub s : mem.subscriptions)
                    if ((plans.isEmpty() || plans.contains(String.valueOf(s.planId))) && (status == null || status.equalsIgnoreCase(s.status)))
                        r.add(Catalogue.subscription("return", mem, s));
                return r;
            }
            // ---- BackEnd: track licence, only for a member with an active subscription ----
            case "BackEnd/MobileClientDelivery/requestLibraryItem": {
                Node lr = q.child("libraryRequest");
                if (lr == null) return r;
                Member mem = c.member(String.valueOf(lr.get("userID")));
                Track t = c.track(lr.getInt("itemID", -1));
                if (t == null || Catalogue.active(mem, 0) == null) return r;
                String tx = "LIB" + (++c.nextId);
                c.licences.put(tx, t.id);
                c.licensees.put(tx, mem);
                c.libraryItems.putIfAbsent(mem.libraryID + ":" + t.id, 0);
                t.downloads++;
                return r.add(new Node("return").add("transactionID", tx).add("URL", base + "media/" + t.file + "?tx=" + tx));
            }
            // ---- Billing stand-in ----
            case "DiGiValidatePlayWS/Service.asmx/PlayValidate":
                return r.add("PlayValidateResult", false);
            case "DiGiValidatePlayWS/Service.asmx/paymentEndDate": {
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.MONTH, 1);
                return r.add("paymentEndDateResult", paid && c.isTelco(q.get("MSISDN")) ? Node.iso(cal.getTime()) : "");
            }
            case "DiGiDelivery/DiGiMusicAPI/validateAndBillWithSDPCode": {
                Node b = q.child("request");
                String msisdn = b == null ? null : b.get("destMobile");
                int plan = b != null && "PLAY".equalsIgnoreCase(b.get("serviceCode")) ? 1 : 5;
                Node res = new Node("return");
                if (!c.isTelco(msisdn)) fail(res, "SDP:201", "Not a subscriber of the telco");
                else if (Catalogue.active(c.member(msisdn), plan) != null) fail(res, "SDP:200", "Already subscribed to this service");
                else if (!paid) fail(res, "SDP:202", "Insufficient credit: the charge could not be made");
                else {
                    String tx = "TX" + (++c.nextId);
                    c.charges.put(tx, msisdn);
                    res.add("isSuccess", true).add("ourTransactionID", tx).add("digiTransactionID", "DG" + c.nextId);
                }
                return r.add(res);
            }
            case "DiGiDelivery/DiGiMusicAPI/queryMSISDN": {
                String msisdn = q.get("msisdn");
                Member mem = c.member(String.valueOf(msisdn));
                boolean telco = c.isTelco(msisdn);
                return r.add(new Node("return").add("isDiGiSubscriber", telco).add("ratePlan", telco ? c.telco.ratePlan : null)
                    .add("status", telco ? "ACTIVE" : "UNKNOWN")
                    .add("subscribedService", Catalogue.active(mem, 1) != null ? "PLAY" : Catalogue.active(mem, 5) != null ? "PLAYFREEMIUM" : null));
            }
            case "DiGiDelivery/DiGiMusicAPI/sendSMS": {
                Node b = q.child("request");
                String to = b == null ? null : b.get("receiver");
                if (to == null || b.get("text") == null) return r;
                String tx = c.sms(to, b.get("text"));
                return r.add(new Node("return").add("transactionID", tx).add("seq", c.outbox.get(to).size()));
            }
            case "DiGiSMSPromoWebService/Service.asmx/getPromoMessagePlay": {
                Catalogue.Promo p = c.promo;
                boolean on = p.channel.equalsIgnoreCase(q.get("PromoChannel"));
                return r.add(new Node("getPromoMessagePlayResult").add("PromoChannel", q.get("PromoChannel"))
                    .add("PromoMessage", on ? p.message : null).add("PromoStatus", on ? p.status : "OFF"));
            }
            case "DiGiSubscription/SubscriptionWS/subscribe":
            case "DiGiSubscription/SubscriptionWS/terminate":
                return subscription(r, m.equals("subscribe"), q.child("subscriptionRequest"));
            default:
                return null;
        }
    }

    private Node subscription(Node r, boolean subscribe, Node s) {
        if (s == null) return r;
        String msisdn = s.get("msisdn"), tx = String.valueOf(s.get("transactionID"));
        int plan = "PLAYFREEMIUM".equalsIgnoreCase(s.get("userType")) ? 5 : 1;
        Member mem = c.member(String.valueOf(msisdn));
        if (!subscribe) {   // terminate: the transaction is "tm" + a charge this stand-in made
            Sub a = Catalogue.active(mem, plan);
            boolean ok = a != null && tx.startsWith("tm") && msisdn != null && msisdn.equals(c.charges.get(tx.substring(2)));
            if (ok) a.status = "INACTIVE";
            return r.add("return", ok);
        }
        // Only a charge this stand-in's billing made for this number, with an ISO payment end date.
        String end = s.get("paymentEndDate");
        if (msisdn == null || !msisdn.equals(c.charges.get(tx)) || end == null || !end.matches("\\d{4}-\\d\\d-\\d\\d.*")) return r;
        if (mem == null) {
            mem = new Member();
            mem.msisdn = msisdn; mem.memberID = ++c.nextId; mem.libraryID = ++c.nextId;
            mem.userName = msisdn; mem.nickname = msisdn; mem.createDate = Node.iso(new Date());
            c.members.add(mem);
        }
        Sub sub = null;
        for (Sub x : mem.subscriptions) if (x.planId == plan) sub = x;
        if (sub == null) {
            sub = new Sub();
            sub.planId = plan; sub.drmFreeCount = plan == 5 ? 3 : 0;
            mem.subscriptions.add(sub);
        }
        sub.status = "ACTIVE"; sub.orderDate = Node.iso(new Date()); sub.paymentEndDate = end;
        return r.add(c.member("return", mem));
    }

    private Node category(Node r, String m, Node q) {
        Category cat = c.category(q.getInt("categoryID", -1));
        if (cat == null) return r;
        Node n = new Node("return").add("categoryID", cat.id).add("name", cat.name).add("altName", cat.name)
            .add("categoryType", cat.type).add("languageType", "EN_US").add("modifyUser", 1).add("createDate", "2017-01-01T00:00:00");
        List<Node> rows = new ArrayList<>();
        if (m.contains("Album") && cat.albums != null)
            rows = page(new Node("x"), cat.albums.stream().map(c::album).filter(a -> a != null).collect(Collectors.toList()), q, a -> c.album("albumInfoCollection", a)).kids;
        else if (m.contains("Artist") && cat.artists != null)
            rows = page(new Node("x"), cat.artists.stream().map(c::artist).filter(a -> a != null).collect(Collectors.toList()), q, a -> c.artist("artistInfoCollection", a)).kids;
        else if (m.contains("Item") && cat.items != null && offered(q))
            rows = page(new Node("x"), cat.items.stream().map(c::track).filter(t -> t != null).collect(Collectors.toList()), q, t -> c.item("itemInfoCollection", t)).kids;
        rows.forEach(n::add);
        if (!rows.isEmpty()) n.add(rows.get(0).child("pagination"));
        return r.add(n);
    }

    private Node items(Node r, Node q, Predicate<Track> p, Comparator<Track> order) {
        return page(r, sorted(c.tracks, t -> offered(q) && p.test(t), order), q, t -> c.item("return", t));
    }

    /**
     * Paging convention: offset is a 1-based page number (0 means 1), length the page size (0 or
     * less: everything). Each record carries pagination{offset = page served, length = records
     * delivered up to this page, totalRecord, currentRecord = records in this reply}.
     */
    static <T> Node page(Node r, List<T> all, Node q, Function<T, Node> f) {
        int size = q.getInt("length", 0), pg = Math.max(q.getInt("offset", 1), 1), total = all.size();
        int from = size <= 0 ? 0 : Math.min((pg - 1) * size, total), to = size <= 0 ? total : Math.min(from + size, total);
        for (T t : all.subList(from, to))
            r.add(f.apply(t).add(new Node("pagination").add("currentRecord", to - from).add("length", to)
                .add("offset", size <= 0 ? 1 : pg).add("totalRecord", total)));
        return r;
    }

    static <T> List<T> sorted(List<T> all, Predicate<T> p, Comparator<T> order) {
        return all.stream().filter(p).sorted(order).collect(Collectors.toList());
    }

    private static Comparator<Album> newest() { return Comparator.comparing((Album a) -> a.releaseDate).reversed(); }

    private static Comparator<Track> topDownloads() { return Comparator.comparingInt((Track t) -> t.downloads).reversed(); }

    private static boolean matches(String name, Node q) {
        String s = q.get("searchTxt");
        return s == null || name.toLowerCase().contains(s.toLowerCase());
    }

    /** Every track is offered as MP3-FTD (full track) and MP3-FTD-P (preview) only. */
    private static boolean offered(Node q) {
        List<String> types = q.texts("subItemType");
        return types.isEmpty() || types.stream().anyMatch(t -> t.toUpperCase().startsWith("MP3-FTD"));
    }

    private static void fail(Node res, String code, String text) {
        res.add("isSuccess", false).add("errorCode", code).add("errorDescription", text);
    }

    static int compareVersions(String a, String b) {
        String[] x = String.valueOf(a).split("\\D+"), y = String.valueOf(b).split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = num(x, i) - num(y, i);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int num(String[] p, int i) {
        try { return i < p.length ? Integer.parseInt(p[i]) : 0; } catch (NumberFormatException e) { return 0; }
    }
}
