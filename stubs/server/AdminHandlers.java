// Stand-in handlers of the admin screens (jobs.md section 3: 90-93, and the admin's read of 22): user groups for
// the push form, news articles with a photo, photos for the gallery (admin or user, with the album's rules) and
// notifications to groups and tags, now or at a time. Rows go into the event's "articles", "photo_items" and
// "notification_items" sets; uploaded files into the Store's uploads, served under /uploads/.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Set;

import static server.ConferenceServer.USER;
import static server.ConferenceServer.error;
import static server.Handlers.array;
import static server.Handlers.toInt;
import static server.Handlers.wrap;
import static server.Store.num;
import static server.Store.str;

final class AdminHandlers {
    static final String UPLOADS = "https://events-api.example/uploads/";

    private AdminHandlers() {
    }

    static void register(ConferenceServer s) {
        Store st = s.store;
        // 90: the user groups an admin (or a pusher) can address
        s.route("GET", "/api/1/secured/user/{slug}/user-groups-for-backend.json", USER, r -> {
            if (!isAdmin(r.user) && !"ROLE_PUSHER".equals(str(r.user, "role"))) return notAdmin();
            JsonArray groups = new JsonArray();
            for (JsonElement g : st.data.getAsJsonArray("user_groups")) groups.add(g.deepCopy());
            return wrap("groups", groups);
        });
        // 22, the admin's read: every category and article newer than the versions in the path
        s.route("GET", "/api/1{s}/{slug}/{cV}/{aV}/articles-integrated.json", USER, r -> {
            JsonObject out = new JsonObject();
            out.add("article_categories", st.since(r.slug, "article_categories", toInt(r.p("cV")), null));
            out.add("articles", st.since(r.slug, "articles", toInt(r.p("aV")), null));
            out.add("my_votes", new JsonArray());
            return out;
        });
        // 91: a news article in a category, with an optional photo
        s.route("POST", "/api/1/admin/secured/{slug}/article.json", USER, r -> {
            if (!isAdmin(r.user)) return notAdmin();
            String title = str(r.body, "title").trim(), message = str(r.body, "message").trim();
            if (title.isEmpty()) return error(400, 400, "title", "Enter the title");
            if (message.isEmpty()) return error(400, 400, "message", "Enter the message");
            if (find(array(r.conference, "article_categories"), num(r.body, "category")) == null)
                return error(400, 400, "category", "Unknown category");
            JsonArray articles = array(r.conference, "articles");
            JsonObject a = new JsonObject();
            int id = nextId(articles);
            a.addProperty("id", id);
            a.addProperty("title", title);
            a.addProperty("short_description", message.length() > 100 ? message.substring(0, 100) : message);
            a.addProperty("description", message);
            a.addProperty("category_id", num(r.body, "category"));
            a.addProperty("photo", store(st, r, "photo", "article-" + id));
            a.addProperty("publishedAt_ts", System.currentTimeMillis() / 1000);
            a.addProperty("createdBy", num(r.user, "id"));
            a.addProperty("status", "a");
            a.addProperty("version", st.nextVersion());
            articles.add(a);
            return wrap("article", a.deepCopy());
        });
        // 92: a photo for the gallery, from an admin (any album, no limits) or a user (the album's dates and limit)
        for (String path : new String[]{"/api/1/admin/secured/{slug}/photo.json", "/api/1/secured/user/{slug}/photo.json"})
            s.route("POST", path, USER, r -> {
                boolean admin = r.path.startsWith("/api/1/admin/");
                if (admin && !isAdmin(r.user)) return notAdmin();
                if (!r.files.containsKey("photo")) return error(400, 400, "photo", "Choose a photo");
                int albumId = r.body.has("albumId") ? num(r.body, "albumId") : 0;
                JsonObject album = albumId > 0 ? find(array(r.conference, "photo_albums"), albumId) : null;
                if (albumId > 0 && album == null) return error(400, 400, "albumId", "Unknown album");
                JsonArray photos = array(r.conference, "photo_items");
                if (album != null && !admin) {
                    long now = System.currentTimeMillis() / 1000;
                    if (num(album, "dateFrom") != 0 && now < num(album, "dateFrom")) return error(400, 1084, "albumId", "The album does not accept photos yet");
                    if (num(album, "dateTo") != 0 && now > num(album, "dateTo")) return error(400, 1085, "albumId", "The album is closed");
                    int sent = 0;
                    for (JsonElement e : photos)
                        if (num(e.getAsJsonObject(), "photoAlbum") == albumId && num(e.getAsJsonObject(), "createdBy") == num(r.user, "id")) sent++;
                    if (num(album, "limitPerUser") > 0 && sent >= num(album, "limitPerUser")) return error(400, 1081, "albumId", "Photo limit reached");
                }
                JsonObject p = new JsonObject();
                int id = nextId(photos);
                p.addProperty("id", id);
                p.addProperty("title", str(r.body, "title"));
                p.addProperty("video", str(r.body, "videoLink"));
                p.addProperty("photo", store(st, r, "photo", "photo-" + id));
                p.addProperty("photoOriginal", str(p, "photo"));
                p.addProperty("photoAlbum", albumId);
                p.addProperty("createdBy", num(r.user, "id"));
                p.addProperty("status", "a");
                p.addProperty("version", st.nextVersion());
                photos.add(p);
                return wrap("photo", p.deepCopy());
            });
        // 93: a notification to the chosen groups and tags (everyone when none), sent now or at the given time
        s.route("POST", "/api/1/admin/secured/{slug}/notification.json", USER, r -> {
            if (!isAdmin(r.user) && !"ROLE_PUSHER".equals(str(r.user, "role"))) return notAdmin();
            String title = str(r.body, "title").trim(), message = str(r.body, "message").trim();
            if (title.isEmpty()) return error(400, 400, "title", "Enter the title");
            if (message.isEmpty()) return error(400, 400, "message", "Enter the message");
            long now = System.currentTimeMillis() / 1000;
            int date = num(r.body, "date");
            if (date != 0 && date < now - 60) return error(400, 400, "date", "The time has passed");
            Set<String> known = Store.ids(wrap("g", st.data.getAsJsonArray("user_groups")), "g");
            JsonArray groups = new JsonArray();
            for (String g : Store.ids(r.body, "groups")) {
                if (!known.contains(g)) return error(400, 400, "groups", "Unknown group " + g);
                groups.add(toInt(g));
            }
            JsonArray notifications = array(r.conference, "notification_items");
            JsonObject n = new JsonObject();
            n.addProperty("id", nextId(notifications));
            n.addProperty("title", title);
            n.addProperty("message", message);
            n.addProperty("publishAt_ts", date != 0 ? date : now);
            n.addProperty("push", num(r.body, "push") == 1);
            n.addProperty("sent", date == 0);
            n.add("groupIds", groups);
            // Tags come as ids (chosen ones) or as names (the form's defaults, meaning no narrowing): the ids count.
            JsonArray tags = new JsonArray();
            for (String t : Store.ids(r.body, "tags")) if (toInt(t) > 0) tags.add(toInt(t));
            n.add("tags", tags);
            n.addProperty("createdBy", num(r.user, "id"));
            n.addProperty("status", "a");
            n.addProperty("version", st.nextVersion());
            notifications.add(n);
            return wrap("notification", n.deepCopy());
        });
    }

    /** As the app counts it (UserManager.isAdminUser): role ROLE_BACKEND or ROLE_SUPER_ADMIN, or admin=true. */
    static boolean isAdmin(JsonObject user) {
        String role = str(user, "role");
        return "ROLE_BACKEND".equals(role) || "ROLE_SUPER_ADMIN".equals(role) || "true".equals(str(user, "admin"));
    }

    static ConferenceServer.Response notAdmin() {
        return error(400, 1001, "", "Only an administrator can do this");
    }

    static JsonObject find(JsonArray rows, int id) {
        for (JsonElement e : rows) if (num(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
        return null;
    }

    static int nextId(JsonArray rows) {
        int max = 0;
        for (JsonElement e : rows) max = Math.max(max, num(e.getAsJsonObject(), "id"));
        return max + 1;
    }

    /** Keeps the uploaded file of the part under name.jpg; its address, or "" when the part was not sent. */
    static String store(Store st, ConferenceServer.Request r, String part, String name) {
        byte[] file = r.files.get(part);
        if (file == null) return "";
        st.uploads.put(name + ".jpg", file);
        return UPLOADS + name + ".jpg";
    }
}
