// Stand-in endpoint handlers of the conference service (numbers from jobs.md section 3); each answers
// from the Store, computed from the request. Add an endpoint with one more s.route(...) line.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.URLConnection;
import java.util.Set;
import java.util.UUID;

import static server.ConferenceServer.OPEN;
import static server.ConferenceServer.PATH;
import static server.ConferenceServer.USER;
import static server.ConferenceServer.error;
import static server.ConferenceServer.unauthorized;
import static server.Store.num;
import static server.Store.str;

final class Handlers {
    static final String[] PROFILE = {"nick", "contactEmail", "firstName", "lastName", "title", "company", "bio", "socialFacebook",
            "socialTwitter", "socialLinkedin", "socialYouTube", "socialInstagram", "socialXing", "socialEndomondo", "contactPhone"};
    /** agenda-update.json: body version key -> content set. */
    static final String[][] AGENDA_SETS = {{"agendaCategoriesVersion", "agenda_categories"}, {"agendaVersion", "agenda_items"},
            {"speakerCategoriesVersion", "speaker_categories"}, {"speakerVersion", "speakers"}, {"speakerRolesVersion", "speaker_roles"},
            {"roomVersion", "rooms"}, {"materialVersion", "material_items"}, {"tagsVersion", "tags"}, {"streamVersion", "stream_items"}};

    private Handlers() {
    }

    static void register(ConferenceServer s) {
        Store st = s.store;
        // 3, 4: sign-in and token refresh
        s.route("POST", "/api/1/secured/login_check", OPEN, r -> {
            JsonObject u = st.userByLogin(str(r.body, "username"));
            if (u == null || !str(u, "password").equals(str(r.body, "password"))) return unauthorized("Bad credentials");
            return st.issueTokens(num(u, "id"));
        });
        s.route("POST", "/api/1/secured/token/refresh", OPEN, r -> {
            JsonObject pair = st.refreshTokens(str(r.body, "refresh_token"));
            return pair != null ? pair : unauthorized("Invalid JWT Refresh Token");
        });
        // 12, 13: own profile; a JSON body with "new" changes the password, a form updates the profile
        s.route("GET", "/api/1/secured/user/user.json", USER, r -> wrap("user", st.userJson(r.user)));
        s.route("POST", "/api/1/secured/user/user.json", USER, r -> {
            if (!str(r.body, "new").isEmpty()) {
                if (!str(r.user, "password").equals(str(r.body, "current"))) return error(400, 990, "current", "Current password is wrong");
                r.user.addProperty("password", str(r.body, "new"));
                if (r.body.has("nick")) r.user.addProperty("nick", str(r.body, "nick"));
            } else {
                copyProfile(r);
                byte[] photo = r.files.get("photo");
                if (photo != null) {
                    String name = UUID.randomUUID() + ".jpeg";
                    st.uploads.put(name, photo);
                    r.user.addProperty("photo", "https://events-api.example/uploads/" + name);
                }
                if (str(r.body, "photo").equals("-1")) r.user.addProperty("photo", "");
            }
            r.user.addProperty("version", st.nextVersion());
            return wrap("user", st.userJson(r.user));
        });
        // 15, 16, 18: device and password calls on the user base
        s.route("POST", "/api/1/secured/user/logout.json", USER, r -> {
            removeDevice(r.user, str(r.body, "device_token"));
            st.revoke(r.token);
            return ok();
        });
        s.route("POST", "/api/1/secured/user/push.json", USER, r -> {
            String token = str(r.body, "new_device_token").isEmpty() ? str(r.body, "device_token") : str(r.body, "new_device_token");
            if (token.isEmpty()) return error(400, 400, "device_token", "Device token missing");
            removeDevice(r.user, str(r.body, "device_token"));
            removeDevice(r.user, token);
            JsonObject device = new JsonObject();
            device.addProperty("token", token);
            for (String key : new String[]{"group_id", "conference", "language"}) device.addProperty(key, str(r.body, key));
            array(r.user, "devices").add(device);
            return ok();
        });
        s.route("POST", "/api/1/secured/user/forced-password-change.json", USER, r -> {
            String password = str(r.body, "password");
            if (!r.user.get("changePassword").getAsBoolean()) return error(400, 1078, "password", "No password change is pending");
            if (password.isBlank() || password.equals(str(r.user, "password"))) return error(400, 990, "password", "Choose a new password");
            r.user.addProperty("password", password);
            r.user.addProperty("changePassword", false);
            r.user.addProperty("version", st.nextVersion());
            return ok();
        });
        // 1: event group by code or guid
        s.route("GET", "/api/1{s}/{code}/conference-group.json", PATH, r -> {
            JsonObject g = st.group(r.p("code"));
            if (g == null) return error(404, 404, "guid", "Unknown event code");
            if (g.has("closed") && g.get("closed").getAsBoolean()) return error(401, 901, "guid", "This event group is closed");
            JsonObject out = g.deepCopy();
            for (String key : new String[]{"guid", "conferences", "closed"}) out.remove(key);
            int mode = num(g, "security_mode");
            if (mode == 0 || r.user != null) {
                JsonArray list = new JsonArray();
                for (JsonElement slug : g.getAsJsonArray("conferences"))
                    if (mode == 0 || st.isMember(r.user, slug.getAsString())) list.add(st.conference(slug.getAsString()).get("info").deepCopy());
                out.add("conferences", list);
            }
            return wrap("conference_group", out);
        });
        // 2: event configuration with the drawer menu
        s.route("GET", "/api/1{s}/{slug}/config/android.json", PATH, r -> wrap("config", r.conference.get("config").deepCopy()));
        // 13: profile fields and tags on the event base; an empty body joins the user to an open event
        s.route("POST", "/api/1{s}/{slug}/user.json", USER, r -> {
            copyProfile(r);
            if (r.body.has("emailNotifications")) r.user.addProperty("emailNotifications", r.body.get("emailNotifications").getAsBoolean());
            if (r.body.has("tags")) {
                JsonArray tags = new JsonArray();
                Set<String> wanted = Store.ids(r.body, "tags");
                for (JsonElement t : r.conference.getAsJsonArray("tags")) {
                    JsonObject tag = st.withDefaults("tags", t.getAsJsonObject());
                    if (wanted.contains(str(tag, "id")) && tag.get("assignable").getAsBoolean() && !"d".equals(str(tag, "status"))) tags.add(num(tag, "id"));
                }
                r.user.add("tags", tags);
            }
            if (!st.isMember(r.user, r.slug)) array(r.user, "conferences").add(r.slug);
            r.user.addProperty("version", st.nextVersion());
            return wrap("user", st.userJson(r.user));
        });
        // 14: profile with the event's full tag list (the rankings store it as the whole list of topics), deleted ones left out
        s.route("GET", "/api/1{s}/{slug}/{tagVersion}/user-with-tags.json", USER, r -> {
            JsonObject out = wrap("user", st.userJson(r.user));
            JsonArray tags = new JsonArray();
            for (JsonElement t : r.conference.getAsJsonArray("tags")) {
                JsonObject tag = st.withDefaults("tags", t.getAsJsonObject());
                if (!"d".equals(str(tag, "status"))) tags.add(tag);
            }
            out.add("tags", tags);
            return out;
        });
        // 17, 19, 20: event-level user state
        s.route("POST", "/api/1{s}/{slug}/change-public.json", USER, r -> {
            boolean status = r.body.has("status") && r.body.get("status").getAsBoolean();
            r.user.addProperty("isPublic", status);
            r.user.addProperty("version", st.nextVersion());
            JsonObject out = ok();
            out.addProperty("isPublic", status);
            return out;
        });
        s.route("POST", "/api/1{s}/{slug}/gamification-array.json", USER, r -> {
            JsonElement actions = r.body.get("actions");
            if (actions != null && actions.isJsonPrimitive()) actions = JsonParser.parseString(actions.getAsString());
            if (actions == null || !actions.isJsonArray()) return error(400, 400, "actions", "Actions missing");
            JsonObject points = r.conference.getAsJsonObject("gamification");
            JsonArray done = array(object(r.user, "actions"), r.slug);
            int gained = 0;
            for (JsonElement a : actions.getAsJsonArray())
                for (String key : a.getAsJsonObject().keySet())
                    if (num(a.getAsJsonObject(), key) == 1 && points.has(key) && !done.contains(new JsonPrimitive(key))) {
                        done.add(key);
                        gained += num(points, key);
                    }
            if (gained > 0) {
                for (String key : new String[]{"gamificationPointsSum", "availablePointsForProducts"}) r.user.addProperty(key, num(r.user, key) + gained);
                r.user.addProperty("version", st.nextVersion());
            }
            JsonObject out = ok();
            out.addProperty("gamificationPointsSum", num(r.user, "gamificationPointsSum"));
            return out;
        });
        s.route("POST", "/api/1{s}/{slug}/user-action/set.json", USER, r -> {
            if (!r.body.has("type")) return error(400, 400, "type", "Action type missing");
            object(r.user, "userActions").addProperty(str(r.body, "type"), r.body.has("boolean") && r.body.get("boolean").getAsBoolean());
            return ok();
        });
        // 21: agenda and related sets newer than the versions in the body
        s.route("POST", "/api/1{s}/{slug}/agenda-update.json", PATH, r -> {
            Set<String> groups = null;
            if (r.user != null) {
                // No "groups" in the body (the app knows none yet, as right after sign-in): all of the user's groups.
                groups = Store.ids(r.body.has("groups") ? r.body : r.user, "groups");
                groups.retainAll(Store.ids(r.user, "groups"));
            }
            JsonObject out = new JsonObject();
            for (String[] set : AGENDA_SETS) out.add(set[1], st.since(r.slug, set[1], num(r.body, set[0]), groups));
            for (JsonElement item : out.getAsJsonArray("agenda_items"))
                item.getAsJsonObject().addProperty("usedCounter", st.registrations(r.slug, num(item.getAsJsonObject(), "id")));
            if (r.user != null) {
                out.add("users", st.participants(r.slug, num(r.body, "participantsVersion")));
                out.add("groups", st.userJson(r.user).get("groups"));
                out.add("myAgendaItems", st.myAgendaItems(r.user, r.slug));
            }
            return out;
        });
        // files uploaded through the profile, and the connectivity probe (https://google.com)
        s.route("GET", "/uploads/{name}", OPEN, r -> {
            byte[] file = st.uploads.get(r.p("name"));
            if (file == null) return error(404, 404, "name", "Not found");
            String type = URLConnection.guessContentTypeFromName(r.p("name"));
            return new ConferenceServer.Response(200, file, type == null ? "application/octet-stream" : type);
        });
        // Answers the connectivity probe with a small JSON status object, where the public Google
        // home page answers with an HTML page.
        s.route("GET", "/", OPEN, r -> ok());
    }

    static void copyProfile(ConferenceServer.Request r) {
        for (String key : PROFILE) if (r.body.has(key) && !r.body.get(key).isJsonNull()) r.user.addProperty(key, str(r.body, key));
    }

    static void removeDevice(JsonObject user, String token) {
        JsonArray devices = array(user, "devices");
        for (int i = devices.size() - 1; i >= 0; i--) if (str(devices.get(i).getAsJsonObject(), "token").equals(token)) devices.remove(i);
    }

    static JsonArray array(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    static JsonObject object(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonObject()) o.add(key, new JsonObject());
        return o.getAsJsonObject(key);
    }

    static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("status", "ok");
        return o;
    }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
