// Stand-in for the conference service's data store: groups, events, users, tokens and event content,
// loaded from stubs/server/data.json and changed in memory by the requests.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.Map;
import java.util.Set;

public final class Store {
    public final JsonObject data;
    public final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, long[]> access = new HashMap<>();
    private final Map<String, Integer> refresh = new HashMap<>();
    private final Map<String, String> pairs = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final long tokenTtlMs = Long.getLong("stub.tokenTtl", 3600) * 1000;
    private int version;

    public Store(Path file) throws IOException {
        data = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
        // Each area's rows stand in a file of their own beside the main one (data-<area>.json), merged in.
        try (java.util.stream.Stream<Path> files = Files.list(file.toAbsolutePath().getParent())) {
            for (Path extra : files.filter(f -> f.getFileName().toString().matches("data-.+\\.json")).sorted().toList())
                merge(data, JsonParser.parseString(Files.readString(extra, StandardCharsets.UTF_8)).getAsJsonObject());
        }
        for (JsonElement u : data.getAsJsonArray("users")) version = Math.max(version, num(u.getAsJsonObject(), "version"));
        for (String slug : data.getAsJsonObject("conferences").keySet())
            for (Map.Entry<String, JsonElement> e : conference(slug).entrySet())
                if (e.getValue().isJsonArray())
                    for (JsonElement row : e.getValue().getAsJsonArray())
                        if (row.isJsonObject()) version = Math.max(version, num(row.getAsJsonObject(), "version"));
    }

    /** Objects are merged key by key, arrays are joined; any other value of from replaces the one in into. */
    private static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            JsonElement old = into.get(e.getKey());
            if (old != null && old.isJsonObject() && e.getValue().isJsonObject()) merge(old.getAsJsonObject(), e.getValue().getAsJsonObject());
            else if (old != null && old.isJsonArray() && e.getValue().isJsonArray()) old.getAsJsonArray().addAll(e.getValue().getAsJsonArray());
            else into.add(e.getKey(), e.getValue());
        }
    }

    /** The next data-set version, for a row the request changed. */
    public int nextVersion() {
        return ++version;
    }

    public JsonObject group(String guid) {
        for (JsonElement g : data.getAsJsonArray("groups"))
            if (str(g.getAsJsonObject(), "guid").replace("-", "").equals(guid.replace("-", ""))) return g.getAsJsonObject();
        return null;
    }

    public JsonObject conference(String slug) {
        JsonElement c = data.getAsJsonObject("conferences").get(slug);
        return c == null ? null : c.getAsJsonObject();
    }

    public JsonObject user(int id) {
        for (JsonElement u : data.getAsJsonArray("users")) if (num(u.getAsJsonObject(), "id") == id) return u.getAsJsonObject();
        return null;
    }

    /** Finds a user by e-mail, login or phone, as the login field accepts any of them. */
    public JsonObject userByLogin(String name) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (name.equalsIgnoreCase(str(u, "email")) || name.equalsIgnoreCase(str(u, "login")) || name.equals(str(u, "contactPhone")))
                return u;
        }
        return null;
    }

    public boolean isMember(JsonObject user, String slug) {
        return user != null && ids(user, "conferences").contains(slug);
    }

    /** Issues a new access and refresh token pair for the user. */
    public JsonObject issueTokens(int userId) {
        String token = HexFormat.of().formatHex(bytes());
        String refreshToken = HexFormat.of().formatHex(bytes());
        access.put(token, new long[]{userId, System.currentTimeMillis() + tokenTtlMs});
        refresh.put(refreshToken, userId);
        pairs.put(token, refreshToken);
        JsonObject out = new JsonObject();
        out.addProperty("token", token);
        out.addProperty("refresh_token", refreshToken);
        return out;
    }

    private byte[] bytes() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        return b;
    }

    /** Swaps a refresh token for a new pair; null when the refresh token is unknown or used. */
    public JsonObject refreshTokens(String refreshToken) {
        Integer userId = refresh.remove(refreshToken);
        if (userId == null) return null;
        pairs.values().remove(refreshToken);
        return issueTokens(userId);
    }

    /** Checks an access token: null when valid, else the message of the 401 answer. */
    public String checkToken(String token) {
        if (token == null || token.isEmpty()) return "JWT Token not found";
        long[] entry = access.get(token);
        if (entry == null) return "Invalid JWT Token";
        return entry[1] < System.currentTimeMillis() ? "Expired JWT Token" : null;
    }

    public JsonObject tokenUser(String token) {
        return user((int) access.get(token)[0]);
    }

    public void revoke(String token) {
        access.remove(token);
        String refreshToken = pairs.remove(token);
        if (refreshToken != null) refresh.remove(refreshToken);
    }

    /** The user as user.json shows it: no password or server-side fields, groups as objects. */
    public JsonObject userJson(JsonObject user) {
        JsonObject out = user.deepCopy();
        for (String key : new String[]{"password", "devices", "conferences", "myAgendaItems", "actions", "version"}) out.remove(key);
        JsonArray groups = new JsonArray();
        Set<String> mine = ids(user, "groups");
        for (JsonElement g : data.getAsJsonArray("user_groups"))
            if (mine.contains(str(g.getAsJsonObject(), "id"))) groups.add(g.deepCopy());
        out.add("groups", groups);
        return out;
    }

    /** Rows of a content set newer than the version, filled with the set's defaults; rows bound to
     * groups go only to requests naming one of those groups (deleted rows go to everybody). */
    public JsonArray since(String slug, String set, int since, Set<String> groups) {
        JsonArray out = new JsonArray();
        JsonArray rows = conference(slug).getAsJsonArray(set);
        if (rows == null) return out;
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            if (num(row, "version") <= since) continue;
            Set<String> rowGroups = ids(row, "groupIds");
            if (!rowGroups.isEmpty() && !"d".equals(str(row, "status")) && (groups == null || rowGroups.stream().noneMatch(groups::contains))) continue;
            out.add(withDefaults(set, row));
        }
        return out;
    }

    public JsonObject withDefaults(String set, JsonObject row) {
        JsonElement d = data.getAsJsonObject("defaults").get(set);
        JsonObject out = d == null ? new JsonObject() : d.getAsJsonObject().deepCopy();
        for (Map.Entry<String, JsonElement> e : row.entrySet()) out.add(e.getKey(), e.getValue().deepCopy());
        return out;
    }

    /** The event's participants newer than the version; a private profile shows only its id. */
    public JsonArray participants(String slug, int since) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (!isMember(u, slug) || num(u, "version") <= since) continue;
            boolean isPublic = u.get("isPublic").getAsBoolean();
            JsonObject row = new JsonObject();
            if (isPublic)
                for (String key : data.getAsJsonObject("defaults").getAsJsonObject("users").keySet()) if (u.has(key)) row.add(key, u.get(key).deepCopy());
            row.addProperty("id", num(u, "id"));
            row.addProperty("is_public", isPublic);
            row.addProperty("gamification_points", num(u, "gamificationPointsSum"));
            row.addProperty("version", num(u, "version"));
            out.add(withDefaults("users", row));
        }
        return out;
    }

    /** Agenda item ids the user registered for in the event. */
    public JsonArray myAgendaItems(JsonObject user, String slug) {
        JsonObject all = user.getAsJsonObject("myAgendaItems");
        JsonElement mine = all == null ? null : all.get(slug);
        return mine == null ? new JsonArray() : mine.getAsJsonArray().deepCopy();
    }

    /** How many users registered for the agenda item. */
    public int registrations(String slug, int itemId) {
        int count = 0;
        for (JsonElement u : data.getAsJsonArray("users"))
            for (JsonElement id : myAgendaItems(u.getAsJsonObject(), slug)) if (id.getAsInt() == itemId) count++;
        return count;
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static int num(JsonObject o, String key) {
        try {
            return Integer.parseInt(str(o, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Values of an array field (or of a JSON array given as text) as strings. */
    public static Set<String> ids(JsonObject o, String key) {
        Set<String> out = new HashSet<>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonPrimitive()) {
            try {
                e = JsonParser.parseString(e.getAsString());
            } catch (RuntimeException ignored) {
                return out;
            }
        }
        if (e != null && e.isJsonArray()) for (JsonElement v : e.getAsJsonArray()) out.add(v.isJsonObject() ? str(v.getAsJsonObject(), "id") : v.getAsString());
        return out;
    }
}
