/*
 * Stands in for the app's server, which can't be had: a small HTTP server on 127.0.0.1 that
 * answers every call of com.torvono.mag.networks.networking.ApiInterface with the JSON the app
 * parses, computed from its own in-memory state (users, wallets, shares, fridge entries,
 * purchases) and the magnets listed in magnets.json. Plain Java: the JDK's com.sun.net.httpserver
 * and Gson.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class MagnetServer {

    /** Magnets farther than this from the asked point are not near it. */
    private static final double RADIUS_KM = 50;
    private static final String[] LIST_KEYS = {"magnet_id", "magnet_title", "location", "available_from",
            "available_to", "free_status", "credit_file", "magnet_img", "magnet_size"};
    private static final String[] FRIDGE_KEYS = {"magnet_id", "magnet_title", "location", "magnet_img",
            "magnet_link", "magnet_content"};

    private final HttpServer http;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, JsonObject> magnets = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Share> shares = new LinkedHashMap<>();
    private final Map<String, Fridge> fridge = new LinkedHashMap<>();
    private final Map<String, Purchase> purchases = new LinkedHashMap<>();
    private final Set<String> orders = new HashSet<>();
    private final Random random = new SecureRandom();
    private int userSeq, fridgeSeq, purchaseSeq;

    private static class User {
        String id, mobile, fname, lname;
        int wallet;
    }

    /** receiverId is "0" while the share waits for a claim. */
    private static class Share {
        String id, senderId, receiverId, magnetId, comment, created, received;
        boolean senderDeleted, receiverDeleted;
    }

    private static class Fridge {
        String id, userId, magnetId, status, stickOn, shareId;
    }

    private static class Purchase {
        String id, userId, magnetId, purchasedOn;
        int credit;
    }

    /** Wrong input: its message becomes the reply's "message". */
    private static class Wrong extends Exception {
        Wrong(String message) {
            super(message);
        }
    }

    public MagnetServer(int port, File magnetsJson) throws IOException {
        String text = new String(Files.readAllBytes(magnetsJson.toPath()), StandardCharsets.UTF_8);
        for (JsonElement e : gson.fromJson(text, JsonArray.class)) {
            JsonObject m = e.getAsJsonObject();
            magnets.put(m.get("magnet_id").getAsString(), m);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** The user's credits. */
    public synchronized int wallet(String userId) {
        User u = users.get(userId);
        if (u == null) {
            throw new IllegalArgumentException("unknown user " + userId);
        }
        return u.wallet;
    }

    /** Registers a user, as register does, with the given credits; returns the new user id. */
    public synchronized String addUser(String mobile, String fname, String lname, int wallet) {
        if (byMobile(mobile) != null) {
            throw new IllegalArgumentException("number already registered: " + mobile);
        }
        User u = newUser(mobile, fname, lname);
        u.wallet = wallet;
        return u.id;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> form = form(exchange.getRequestURI().getRawQuery());
        form.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        JsonObject reply;
        int status = 200;
        synchronized (this) {
            try {
                reply = answer(call, form);
                if (reply == null) {
                    status = 404;
                    reply = fail("Unknown call " + call);
                }
            } catch (Wrong w) {
                reply = fail(w.getMessage());
            }
        }
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String call, Map<String, String> f) throws Wrong {
        switch (call) {
            case "verifyUSER":
                return verifyUser(need(f, "user_mobile"));
            case "register":
                return register(f);
            case "profile": {
                User u = user(f);
                return with(json("response", "true", "wallet_amt", String.valueOf(u.wallet)), "result", userJson(u));
            }
            case "ownFridge":
                return ownFridge(user(f));
            case "deleteFromOwnFridge":
                if (fridge.remove(need(f, "fridge_id")) == null) {
                    throw new Wrong("No such magnet on the fridge");
                }
                return ok("Magnet removed from your fridge");
            case "magnetsNearMe":
                return magnetList(true, decimal(need(f, "lat")), decimal(need(f, "long")), "No magnets near you");
            case "getUniversalMagnet":
                return magnetList(false, 0, 0, "No universal magnets");
            case "magnetsShare":
                return share(f, false);
            case "cmagnetsShare":
                return share(f, true);
            case "claimMagnet":
                return claim(user(f), need(f, "unique_id"));
            case "stickOnFridge":
                return stick(f);
            case "stickOnFridgecredit": {
                User u = user(f);
                JsonObject m = magnet(f);
                if (!"C".equals(need(f, "fridge_status"))) {
                    throw new Wrong("fridge_status must be C");
                }
                pay(u, m);
                addToFridge(u, m, "C", null);
                return ok("Magnet stuck on your fridge");
            }
            case "successPayment":
                return successPayment(f);
            case "purchaseMagnetsList":
                return purchaseList(user(f));
            case "getRecievedMagnetList":
                return receivedList(user(f));
            case "deleteReceiveHistory": {
                Share s = shares.get(need(f, "share_id"));
                if (s == null || "0".equals(s.receiverId) || s.receiverDeleted) {
                    throw new Wrong("No such received magnet");
                }
                s.receiverDeleted = true;
                return ok("Magnet deleted");
            }
            case "friendList":
                return friendList(user(f));
            case "shareList":
                return shareList(user(f));
            case "deleteShare": {
                Share s = shares.get(need(f, "share_id"));
                if (s == null || s.senderDeleted) {
                    throw new Wrong("No such shared magnet");
                }
                s.senderDeleted = true;
                return ok("Share deleted");
            }
            default:
                return null;
        }
    }

    private JsonObject verifyUser(String mobile) {
        User u = byMobile(mobile);
        if (u == null) {
            return with(json("response", "true", "status", "0"), "result", json("user_mobile", mobile));
        }
        return with(json("response", "true", "status", "1", "message", "Welcome back"), "result", userJson(u));
    }

    private JsonObject register(Map<String, String> f) throws Wrong {
        String mobile = need(f, "user_mobile");
        if (byMobile(mobile) != null) {
            throw new Wrong("This number is already registered");
        }
        User u = newUser(mobile, need(f, "fname"), need(f, "lname"));
        return with(json("response", "true", "status", "1", "message", "Registered successfully"), "result",
                userJson(u));
    }

    /** near lists the magnets within RADIUS_KM of lat, lon; otherwise those without coordinates. */
    private JsonObject magnetList(boolean near, double lat, double lon, String none) throws Wrong {
        JsonArray list = new JsonArray();
        for (JsonObject m : magnets.values()) {
            boolean placed = m.has("lat") && m.has("lon");
            if (near ? placed && km(lat, lon, m.get("lat").getAsDouble(), m.get("lon").getAsDouble()) <= RADIUS_KM
                    : !placed) {
                list.add(pick(m, LIST_KEYS));
            }
        }
        if (list.size() == 0) {
            throw new Wrong(none);
        }
        return with(ok(null), "magnet", list);
    }

    /** Great-circle distance (haversine). */
    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    private JsonObject share(Map<String, String> f, boolean paid) throws Wrong {
        User sender = user(f);
        JsonObject m = magnet(f);
        String receiver = f.containsKey("receiver_id") ? f.get("receiver_id").trim() : "0";
        if (!"0".equals(receiver)) {
            if (!users.containsKey(receiver)) {
                throw new Wrong("Unknown receiver");
            }
            if (receiver.equals(sender.id)) {
                throw new Wrong("You can't send a magnet to yourself");
            }
        }
        if (paid) {
            pay(sender, m);
        }
        Share s = new Share();
        do {
            s.id = String.format("%010x", random.nextLong() & 0xFFFFFFFFFFL);
        } while (shares.containsKey(s.id));
        s.senderId = sender.id;
        s.receiverId = receiver;
        s.magnetId = str(m, "magnet_id");
        s.comment = f.containsKey("comment") ? f.get("comment") : "";
        s.created = now();
        if (!"0".equals(receiver)) {
            s.received = today();
        }
        shares.put(s.id, s);
        return json("response", "true", "message", "Magnet shared successfully", "result", s.id,
                "wallet_amt", String.valueOf(sender.wallet));
    }

    private JsonObject claim(User u, String uniqueId) throws Wrong {
        Share s = shares.get(uniqueId);
        if (s == null) {
            throw new Wrong("Unknown magnet code");
        }
        if (s.senderId.equals(u.id)) {
            throw new Wrong("You can't claim your own magnet");
        }
        if (!"0".equals(s.receiverId)) {
            throw new Wrong("This magnet has already been claimed");
        }
        s.receiverId = u.id;
        s.received = today();
        return ok("Magnet received");
    }

    /** Takes the magnet's price from the wallet and records the purchase. */
    private void pay(User u, JsonObject m) throws Wrong {
        int price = number(str(m, "magnet_size"));
        if (u.wallet < price) {
            throw new Wrong("You don't have sufficient credits");
        }
        u.wallet -= price;
        Purchase p = new Purchase();
        p.id = String.valueOf(++purchaseSeq);
        p.userId = u.id;
        p.magnetId = str(m, "magnet_id");
        p.credit = price;
        p.purchasedOn = now();
        purchases.put(p.id, p);
    }

    private JsonObject stick(Map<String, String> f) throws Wrong {
        User u = user(f);
        JsonObject m = magnet(f);
        String magnetId = str(m, "magnet_id");
        String status = need(f, "fridge_status");
        String shareId = null;
        switch (status) {
            case "F":
                if (!"Free".equalsIgnoreCase(str(m, "free_status"))) {
                    throw new Wrong("This magnet is not free");
                }
                break;
            case "P": {
                Purchase p = purchases.get(need(f, "ref_id"));
                if (p == null || !p.userId.equals(u.id) || !p.magnetId.equals(magnetId)) {
                    throw new Wrong("No such purchased magnet");
                }
                break;
            }
            case "R": {
                Share s = shares.get(need(f, "share_id"));
                if (s == null || !u.id.equals(s.receiverId) || !s.senderId.equals(f.get("ref_id"))
                        || !s.magnetId.equals(magnetId)) {
                    throw new Wrong("No such received magnet");
                }
                shareId = s.id;
                break;
            }
            default:
                throw new Wrong("Unknown fridge_status " + status);
        }
        addToFridge(u, m, status, shareId);
        return ok("Magnet stuck on your fridge");
    }

    private void addToFridge(User u, JsonObject m, String status, String shareId) {
        Fridge e = new Fridge();
        e.id = String.valueOf(++fridgeSeq);
        e.userId = u.id;
        e.magnetId = str(m, "magnet_id");
        e.status = status;
        e.stickOn = now();
        e.shareId = shareId;
        fridge.put(e.id, e);
    }

    private JsonObject ownFridge(User u) {
        JsonArray list = new JsonArray();
        for (Fridge e : fridge.values()) {
            if (!e.userId.equals(u.id)) {
                continue;
            }
            JsonObject o = json("fridge_id", e.id, "fridge_status", e.status, "stick_on", e.stickOn);
            o.add("magnet", pick(magnets.get(e.magnetId), FRIDGE_KEYS));
            if ("R".equals(e.status)) {
                Share s = shares.get(e.shareId);
                User sender = users.get(s.senderId);
                o.add("receiver", json("fname", sender.fname, "lname", sender.lname, "sender_comment", s.comment,
                        "created_date", s.created));
            }
            list.add(o);
        }
        return with(ok(null), "result", list);
    }

    private JsonObject successPayment(Map<String, String> f) throws Wrong {
        User u = user(f);
        int credit = number(need(f, "credit"));
        if (credit <= 0) {
            throw new Wrong("Bad credit count " + credit);
        }
        String order = f.get("order_id");
        if (order != null && !orders.add(order)) {
            throw new Wrong("This order was already paid");
        }
        u.wallet += credit;
        return json("response", "true", "message", "Payment successful, credits added",
                "wallet_amt", String.valueOf(u.wallet));
    }

    private JsonObject purchaseList(User u) {
        JsonArray list = new JsonArray();
        for (Purchase p : purchases.values()) {
            if (!p.userId.equals(u.id)) {
                continue;
            }
            JsonObject m = magnets.get(p.magnetId);
            JsonObject o = json("shar_id", p.id);
            copy(m, o, "magnet_id", "magnet_title", "location", "magnet_img");
            o.addProperty("credit", String.valueOf(p.credit));
            o.addProperty("purchased_on", p.purchasedOn);
            copy(m, o, "free_status", "magnet_size");
            list.add(o);
        }
        return with(ok(null), "data", list);
    }

    private JsonObject receivedList(User u) {
        JsonArray list = new JsonArray();
        for (Share s : shares.values()) {
            if (!u.id.equals(s.receiverId) || s.receiverDeleted) {
                continue;
            }
            User sender = users.get(s.senderId);
            JsonObject o = json("share_id", s.id, "sender_comment", s.comment, "created_date", s.created,
                    "recieve_date", s.received);
            o.add("sender_detail", json("user_id", sender.id, "fname", sender.fname, "lname", sender.lname));
            o.add("magnet_detail", pick(magnets.get(s.magnetId), "magnet_id", "magnet_title", "location", "magnet_img"));
            list.add(o);
        }
        return with(ok(null), "data", list);
    }

    private JsonObject shareList(User u) {
        JsonArray list = new JsonArray();
        for (Share s : shares.values()) {
            if (!s.senderId.equals(u.id) || s.senderDeleted) {
                continue;
            }
            boolean received = !"0".equals(s.receiverId);
            JsonObject o = json("share_id", s.id, "sender_comment", s.comment, "created_date", s.created,
                    "status", received ? "1" : "0");
            if (received) {
                User to = users.get(s.receiverId);
                o.add("reciver_detail", json("fname", to.fname, "lname", to.lname));
            }
            o.add("magnet_detail", pick(magnets.get(s.magnetId), "magnet_img"));
            list.add(o);
        }
        return with(ok(null), "data", list);
    }

    /** The users one has sent a magnet to or received one from, first exchange first. */
    private JsonObject friendList(User u) {
        Set<String> ids = new LinkedHashSet<>();
        for (Share s : shares.values()) {
            if (s.senderId.equals(u.id) && !"0".equals(s.receiverId)) {
                ids.add(s.receiverId);
            } else if (u.id.equals(s.receiverId)) {
                ids.add(s.senderId);
            }
        }
        JsonArray list = new JsonArray();
        for (String id : ids) {
            User friend = users.get(id);
            list.add(json("user_id", friend.id, "fname", friend.fname, "lname", friend.lname, "profile", ""));
        }
        return with(ok(null), "credit", list);
    }

    private User newUser(String mobile, String fname, String lname) {
        User u = new User();
        u.id = String.valueOf(++userSeq);
        u.mobile = mobile;
        u.fname = fname;
        u.lname = lname;
        users.put(u.id, u);
        return u;
    }

    private User byMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    private User user(Map<String, String> f) throws Wrong {
        User u = users.get(need(f, "user_id"));
        if (u == null) {
            throw new Wrong("Unknown user");
        }
        return u;
    }

    private JsonObject magnet(Map<String, String> f) throws Wrong {
        JsonObject m = magnets.get(need(f, "magnet_id"));
        if (m == null) {
            throw new Wrong("Unknown magnet");
        }
        return m;
    }

    private static JsonObject userJson(User u) {
        return json("user_id", u.id, "fname", u.fname, "lname", u.lname, "user_mobile", u.mobile);
    }

    /** An object of string values from key, value pairs. */
    private static JsonObject json(String... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.addProperty(pairs[i], pairs[i + 1]);
        }
        return o;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        return copy(from, new JsonObject(), keys);
    }

    private static JsonObject copy(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) {
            to.addProperty(key, str(from, key));
        }
        return to;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    /** A "true" reply, with the message unless it is null. */
    private static JsonObject ok(String message) {
        return message == null ? json("response", "true") : json("response", "true", "message", message);
    }

    private static JsonObject fail(String message) {
        return json("response", "false", "message", message);
    }

    private static JsonObject with(JsonObject o, String key, JsonElement value) {
        o.add(key, value);
        return o;
    }

    private static String need(Map<String, String> f, String key) throws Wrong {
        String value = f.get(key);
        if (value == null || value.trim().isEmpty()) {
            throw new Wrong(key + " is missing");
        }
        return value.trim();
    }

    private static int number(String text) throws Wrong {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw new Wrong("Bad number " + text);
        }
    }

    private static double decimal(String text) throws Wrong {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new Wrong("Bad number " + text);
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Decodes a form-encoded (or query) string; null gives an empty map. */
    private static Map<String, String> form(String text) {
        Map<String, String> f = new HashMap<>();
        if (text == null) {
            return f;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            f.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return f;
    }
}
