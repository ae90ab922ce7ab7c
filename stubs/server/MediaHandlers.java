// Stand-in handlers of the news, wall, gallery, streams, static page, materials and certificate
// endpoints (jobs.md section 3: 22, 27, 31, 34, 36, 46, 56-64, 89) and of the event's RSS feed, answered
// from the Store's "article_categories", "articles", "article_votes", "wall_entries", "wall_comments",
// "wall_reports", "photo_albums", "photo_items", "stream_items", "static_pages" and "material_items" sets
// of the event and the top-level "rss_feeds" and "files"; every answer is computed from the request.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;

import static server.ConferenceServer.OPEN;
import static server.ConferenceServer.PATH;
import static server.ConferenceServer.USER;
import static server.ConferenceServer.error;
import static server.Handlers.array;
import static server.Handlers.ok;
import static server.Handlers.toInt;
import static server.Handlers.wrap;
import static server.MeetingHandlers.byId;
import static server.MeetingHandlers.nextId;
import static server.Store.num;
import static server.Store.str;

final class MediaHandlers {
    /** article-vote.json refusals, as NewsVoteCallback reads them. */
    static final int CANT_VOTE = 1055, TOO_MANY_VOTES = 1056, ALREADY_VOTED = 1057, VOTE_NOT_STARTED = 1058, VOTE_ENDED = 1059;
    /** Wall refusals: wall closed, empty post or comment, not the author, not an admin, own entry liked. */
    static final int WALL_BLOCKED = 1101, WALL_EMPTY = 1102, WALL_NOT_AUTHOR = 1103, NOT_ADMIN = 1104, WALL_OWN_LIKE = 1105;

    private MediaHandlers() {
    }

    static void register(ConferenceServer s) {
        Store st = s.store;
        // files the seed names (materials, photos, plans, videos, the Hall A stream's playlist and segment) are served from /uploads like uploaded ones
        JsonElement files = st.data.get("files");
        if (files != null)
            for (String name : files.getAsJsonObject().keySet())
                st.uploads.put(name, file(str(files.getAsJsonObject(), name)));

        // 22: article categories and articles newer than the versions, for the user's groups; the user's votes
        s.route("POST", "/api/1{s}/{slug}/{catV}/{artV}/articles-integrated.json", PATH, r -> {
            Set<String> groups = groups(r);
            JsonObject out = new JsonObject();
            out.add("article_categories", st.since(r.slug, "article_categories", toInt(r.p("catV")), groups));
            out.add("articles", st.since(r.slug, "articles", toInt(r.p("artV")), groups));
            if (r.user != null) {
                out.add("my_votes", myVotes(r));
                out.add("groups", st.userJson(r.user).get("groups"));
            }
            return out;
        });
        // 46: one vote for an article of a voteable category, inside the category's voting time, up to voteMax
        s.route("POST", "/api/1{s}/{slug}/article-vote.json", USER, r -> {
            JsonObject article = byId(array(r.conference, "articles"), num(r.body, "article_id"));
            JsonObject category = article == null ? null : byId(array(r.conference, "article_categories"), num(article, "category_id"));
            if (category == null || "d".equals(str(article, "status")) || !category.has("voteable") || !category.get("voteable").getAsBoolean())
                return error(400, CANT_VOTE, "article_id", "This article can't be voted for");
            long now = System.currentTimeMillis() / 1000;
            if (num(category, "voteStartsAt") > now) return error(400, VOTE_NOT_STARTED, "article_id", "Voting has not started");
            if (num(category, "voteEndsAt") > 0 && num(category, "voteEndsAt") < now) return error(400, VOTE_ENDED, "article_id", "Voting has ended");
            int inCategory = 0;
            for (JsonElement e : array(r.conference, "article_votes")) {
                JsonObject v = e.getAsJsonObject();
                if (num(v, "userId") != num(r.user, "id")) continue;
                if (num(v, "articleId") == num(article, "id")) return error(400, ALREADY_VOTED, "article_id", "Already voted");
                JsonObject voted = byId(array(r.conference, "articles"), num(v, "articleId"));
                if (voted != null && num(voted, "category_id") == num(category, "id")) inCategory++;
            }
            if (num(category, "voteMax") > 0 && inCategory >= num(category, "voteMax"))
                return error(400, TOO_MANY_VOTES, "article_id", "No votes left in this category");
            JsonObject vote = new JsonObject();
            vote.addProperty("userId", num(r.user, "id"));
            vote.addProperty("articleId", num(article, "id"));
            array(r.conference, "article_votes").add(vote);
            return wrap("my_votes", myVotes(r));
        });

        // 56: wall entries newer than the version, the entries the user liked, tags and participants
        s.route("GET", "/api/1{s}/{slug}/wall/{v}/{usersV}/{tagV}/list-integrated.json", USER, r -> wallList(st, r, toInt(r.p("v")),
                toInt(r.p("usersV")), toInt(r.p("tagV"))));
        // 57: one entry (with the user's like) and its comments newer than the comments version
        s.route("GET", "/api/1{s}/{slug}/wall/{id}/{v}/{commentV}/{usersV}/{tagV}/get-integrated.json", USER, r -> {
            JsonObject entry = byId(array(r.conference, "wall_entries"), toInt(r.p("id")));
            if (entry == null) return error(404, 404, "id", "No such wall entry");
            JsonObject out = entryWithComments(r, entry, toInt(r.p("commentV")));
            out.add("users", st.participants(r.slug, toInt(r.p("usersV"))));
            out.add("tags", st.since(r.slug, "tags", toInt(r.p("tagV")), null));
            return out;
        });
        // 58: a new entry with text, photo or video; the answer is the list newer than the client's versions
        s.route("POST", "/api/1{s}/{slug}/wall/post.json", USER, r -> {
            if (flag(r.conference.getAsJsonObject("config"), "wallBlocked")) return error(400, WALL_BLOCKED, "message", "The wall is closed");
            String text = str(r.body, "message").trim();
            if (text.isEmpty() && !r.files.containsKey("photo") && !r.files.containsKey("video"))
                return error(400, WALL_EMPTY, "message", "Write a message or add a photo or video");
            JsonObject entry = new JsonObject();
            entry.addProperty("id", nextId(array(r.conference, "wall_entries")));
            entry.addProperty("content", text);
            entry.addProperty("photo", upload(st, r, "photo", ".jpeg"));
            entry.addProperty("video", upload(st, r, "video", ".mp4"));
            entry.addProperty("createdBy", num(r.user, "id"));
            entry.addProperty("createdAt", (int) (System.currentTimeMillis() / 1000));
            entry.addProperty("updatedAt", (int) (System.currentTimeMillis() / 1000));
            entry.addProperty("status", flag(r.conference.getAsJsonObject("config"), "wallModerated") ? "w" : "a");
            entry.add("likes", new JsonArray());
            entry.addProperty("version", st.nextVersion());
            array(r.conference, "wall_entries").add(entry);
            return wallList(st, r, num(r.body, "version"), num(r.body, "participantsVersion"), num(r.body, "tagsVersion"));
        });
        // 59: like or unlike someone else's entry
        s.route("POST", "/api/1{s}/{slug}/wall/{id}/like.json", USER, r -> {
            JsonObject entry = liveEntry(r);
            if (entry == null) return error(404, 404, "id", "No such wall entry");
            if (num(entry, "createdBy") == num(r.user, "id")) return error(400, WALL_OWN_LIKE, "like", "You can't like your own entry");
            JsonArray likes = array(entry, "likes");
            JsonPrimitive me = new JsonPrimitive(num(r.user, "id"));
            boolean like = r.body.has("like") && r.body.get("like").getAsBoolean();
            if (like && !likes.contains(me)) likes.add(me);
            if (!like) likes.remove(me);
            entry.addProperty("version", st.nextVersion());
            return ok();
        });
        // 60: a report of an entry, or of one of its comments, for the moderators
        s.route("POST", "/api/1{s}/{slug}/wall/{id}/report.json", USER, r -> {
            JsonObject entry = liveEntry(r);
            if (entry == null) return error(404, 404, "id", "No such wall entry");
            JsonObject report = new JsonObject();
            report.addProperty("wall_entry_id", num(entry, "id"));
            report.addProperty("comment", num(r.body, "comment"));
            report.addProperty("message", str(r.body, "message"));
            report.addProperty("reportedBy", num(r.user, "id"));
            array(r.conference, "wall_reports").add(report);
            return ok();
        });
        // 61: a comment on an entry; the answer is the entry and its comments newer than the client's version
        s.route("POST", "/api/1{s}/{slug}/wall/{id}/comment.json", USER, r -> {
            JsonObject entry = liveEntry(r);
            if (entry == null) return error(404, 404, "id", "No such wall entry");
            if (flag(r.conference.getAsJsonObject("config"), "wallBlocked")) return error(400, WALL_BLOCKED, "message", "The wall is closed");
            String text = str(r.body, "message").trim();
            if (text.isEmpty()) return error(400, WALL_EMPTY, "message", "Write a comment");
            JsonObject comment = new JsonObject();
            comment.addProperty("id", nextId(array(r.conference, "wall_comments")));
            comment.addProperty("wall_entry_id", num(entry, "id"));
            comment.addProperty("content", text);
            comment.addProperty("createdBy", num(r.user, "id"));
            comment.addProperty("createdAt", (int) (System.currentTimeMillis() / 1000));
            comment.addProperty("status", "a");
            comment.addProperty("version", st.nextVersion());
            array(r.conference, "wall_comments").add(comment);
            entry.addProperty("updatedAt", (int) (System.currentTimeMillis() / 1000));
            entry.addProperty("version", st.nextVersion());
            return entryWithComments(r, entry, num(r.body, "comments_version"));
        });
        // 62: the author deletes an entry
        s.route("POST", "/api/1{s}/{slug}/wall/{id}/delete.json", USER, r -> {
            JsonObject entry = liveEntry(r);
            if (entry == null) return error(404, 404, "id", "No such wall entry");
            if (num(entry, "createdBy") != num(r.user, "id")) return error(400, WALL_NOT_AUTHOR, "id", "Only the author can delete this entry");
            return delete(st, entry);
        });
        // 63, 64: an admin deletes any entry or comment
        s.route("POST", "/api/1/admin/secured/{slug}/wall-entry/{id}/delete.json", USER, r -> {
            if (!admin(r.user)) return error(400, NOT_ADMIN, "id", "Only an admin can do this");
            JsonObject entry = liveEntry(r);
            return entry == null ? error(404, 404, "id", "No such wall entry") : delete(st, entry);
        });
        s.route("POST", "/api/1/admin/secured/{slug}/wall-comment/{id}/delete.json", USER, r -> {
            if (!admin(r.user)) return error(400, NOT_ADMIN, "id", "Only an admin can do this");
            JsonObject comment = byId(array(r.conference, "wall_comments"), toInt(r.p("id")));
            if (comment == null || "d".equals(str(comment, "status"))) return error(404, 404, "id", "No such comment");
            JsonObject entry = byId(array(r.conference, "wall_entries"), num(comment, "wall_entry_id"));
            comment.addProperty("status", "d");
            comment.addProperty("version", st.nextVersion());
            if (entry != null) entry.addProperty("version", st.nextVersion());
            return ok();
        });

        // 31: photos and albums newer than the versions
        s.route("GET", "/api/1{s}/{slug}/{photoV}/{albumV}/photos-integrated.json", PATH, r -> {
            JsonObject out = new JsonObject();
            out.add("photo_items", st.since(r.slug, "photo_items", toInt(r.p("photoV")), null));
            out.add("photo_albums", st.since(r.slug, "photo_albums", toInt(r.p("albumV")), null));
            return out;
        });
        // 34: streams newer than the version, for the groups asked for
        s.route("POST", "/api/1{s}/{slug}/{v}/streams.json", PATH, r -> {
            JsonObject out = wrap("streams", st.since(r.slug, "stream_items", toInt(r.p("v")), groups(r)));
            if (r.user != null) out.add("groups", st.userJson(r.user).get("groups"));
            return out;
        });
        // 36: the pages of one page group (the drawer entry's id); the -group form only shows pages for the user's groups
        s.route("POST", "/api/1{s}/{slug}/{id}/{v}/static-page.json", PATH, r -> pages(st, r, null));
        s.route("POST", "/api/1{s}/{slug}/{id}/{v}/static-page-group.json", USER, r -> {
            Set<String> groups = r.body.has("groups") ? groups(r) : Store.ids(r.user, "groups");
            JsonObject out = pages(st, r, groups);
            out.add("groups", st.userJson(r.user).get("groups"));
            return out;
        });
        // 27: materials newer than the version, for the groups asked for
        s.route("POST", "/api/1{s}/{slug}/{v}/materials.json", PATH, r -> {
            JsonObject out = wrap("material_items", st.since(r.slug, "material_items", toInt(r.p("v")), groups(r)));
            if (r.user != null) out.add("groups", st.userJson(r.user).get("groups"));
            return out;
        });
        // 89: the user's certificate of attendance, a one-page PDF made for the user
        s.route("GET", "/api/1/secured/user/{slug}/certificate.json", USER, r -> {
            if (num(r.user, "certificateUrl") != 1) return error(404, 404, "certificate", "No certificate for this user");
            String name = (str(r.user, "firstName") + " " + str(r.user, "lastName")).trim();
            return new ConferenceServer.Response(200, pdf("Certificate of attendance: " + name + ", "
                    + str(r.conference.getAsJsonObject("info"), "name")), "application/pdf");
        });
        // the RSS feeds the drawer's RSS entries name, built from the feed's items
        s.route("GET", "/{feed}.xml", OPEN, r -> {
            for (JsonElement e : array(st.data, "rss_feeds")) {
                JsonObject feed = e.getAsJsonObject();
                if (str(feed, "path").equals(r.path)) return new ConferenceServer.Response(200, rss(feed), "application/rss+xml; charset=utf-8");
            }
            return error(404, 404, "feed", "No such feed");
        });
    }

    /** The groups a request asks for: the body's ids, narrowed to the user's own groups when signed in. */
    static Set<String> groups(ConferenceServer.Request r) {
        Set<String> groups = Store.ids(r.body, "groups");
        if (r.user != null) groups.retainAll(Store.ids(r.user, "groups"));
        return groups;
    }

    /** A seeded file: "base64:" and the bytes (images), or the text itself. */
    static byte[] file(String content) {
        return content.startsWith("base64:") ? java.util.Base64.getDecoder().decode(content.substring(7)) : content.getBytes(StandardCharsets.UTF_8);
    }

    static JsonArray myVotes(ConferenceServer.Request r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : array(r.conference, "article_votes"))
            if (num(e.getAsJsonObject(), "userId") == num(r.user, "id")) out.add(num(e.getAsJsonObject(), "articleId"));
        return out;
    }

    static boolean flag(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonPrimitive() && o.get(key).getAsBoolean();
    }

    static boolean admin(JsonObject user) {
        String role = str(user, "role");
        return flag(user, "admin") || role.equals("ROLE_BACKEND") || role.equals("ROLE_SUPER_ADMIN");
    }

    /** A wall entry as the app reads it: likes as users_liked and likes_count, live comments counted. */
    static JsonObject entryJson(ConferenceServer.Request r, JsonObject entry) {
        JsonObject out = entry.deepCopy();
        JsonArray likes = array(out, "likes");
        out.remove("likes");
        out.add("users_liked", likes);
        out.addProperty("likes_count", likes.size());
        int comments = 0;
        for (JsonElement e : array(r.conference, "wall_comments")) {
            JsonObject c = e.getAsJsonObject();
            if (num(c, "wall_entry_id") == num(entry, "id") && !"d".equals(str(c, "status"))) comments++;
        }
        out.addProperty("comments_count", comments);
        return out;
    }

    /** Entries waiting for moderation are shown to their author only. */
    static boolean visible(ConferenceServer.Request r, JsonObject entry) {
        return !"w".equals(str(entry, "status")) || num(entry, "createdBy") == num(r.user, "id");
    }

    static JsonObject wallList(Store st, ConferenceServer.Request r, int since, int usersV, int tagV) {
        JsonArray entries = new JsonArray(), liked = new JsonArray();
        for (JsonElement e : array(r.conference, "wall_entries")) {
            JsonObject entry = e.getAsJsonObject();
            if (!visible(r, entry)) continue;
            if (num(entry, "version") > since) entries.add(entryJson(r, entry));
            if (array(entry, "likes").contains(new JsonPrimitive(num(r.user, "id")))) liked.add(num(entry, "id"));
        }
        JsonObject out = new JsonObject();
        out.add("wall_entries", entries);
        out.add("liked", liked);
        out.add("tags", st.since(r.slug, "tags", tagV, null));
        out.add("users", st.participants(r.slug, usersV));
        return out;
    }

    static JsonObject entryWithComments(ConferenceServer.Request r, JsonObject entry, int commentsSince) {
        JsonArray comments = new JsonArray();
        for (JsonElement e : array(r.conference, "wall_comments")) {
            JsonObject c = e.getAsJsonObject();
            if (num(c, "wall_entry_id") == num(entry, "id") && num(c, "version") > commentsSince) comments.add(c.deepCopy());
        }
        JsonObject out = new JsonObject();
        out.add("wall_entry", entryJson(r, entry));
        out.addProperty("liked", array(entry, "likes").contains(new JsonPrimitive(num(r.user, "id"))));
        out.add("comments", comments);
        return out;
    }

    static JsonObject liveEntry(ConferenceServer.Request r) {
        JsonObject entry = byId(array(r.conference, "wall_entries"), toInt(r.p("id")));
        return entry == null || "d".equals(str(entry, "status")) || !visible(r, entry) ? null : entry;
    }

    static JsonObject delete(Store st, JsonObject entry) {
        entry.addProperty("status", "d");
        entry.addProperty("version", st.nextVersion());
        return ok();
    }

    /** Keeps an uploaded file of the request under a new name; its address, or "" without one. */
    static String upload(Store st, ConferenceServer.Request r, String part, String extension) {
        byte[] file = r.files.get(part);
        if (file == null) return "";
        String name = UUID.randomUUID() + extension;
        st.uploads.put(name, file);
        return "https://events-api.example/uploads/" + name;
    }

    /** The live pages of the page group {id}, by position; with groups, only pages for one of them (or for everybody). */
    static JsonObject pages(Store st, ConferenceServer.Request r, Set<String> groups) {
        JsonArray list = new JsonArray();
        for (JsonElement e : st.since(r.slug, "static_pages", 0, groups))
            if (num(e.getAsJsonObject(), "tag") == toInt(r.p("id")) && !"d".equals(str(e.getAsJsonObject(), "status"))) list.add(e);
        java.util.List<JsonElement> sorted = new java.util.ArrayList<>(list.asList());
        sorted.sort(java.util.Comparator.comparingInt(e -> num(e.getAsJsonObject(), "position")));
        JsonArray pages = new JsonArray();
        sorted.forEach(pages::add);
        JsonObject out = new JsonObject();
        if (!pages.isEmpty()) out.add("static_page", pages.get(0));
        out.add("static_pages", pages);
        return out;
    }

    static byte[] rss(JsonObject feed) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel><title>")
                .append(escape(str(feed, "title"))).append("</title>");
        for (JsonElement e : array(feed, "items")) {
            JsonObject item = e.getAsJsonObject();
            xml.append("<item>");
            for (String key : new String[]{"title", "link", "pubDate", "description"})
                if (item.has(key)) xml.append('<').append(key).append('>').append(escape(str(item, key))).append("</").append(key).append('>');
            xml.append("</item>");
        }
        return xml.append("</channel></rss>").toString().getBytes(StandardCharsets.UTF_8);
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A one-page PDF showing the line of text (Helvetica, A4), with a correct cross-reference table. */
    static byte[] pdf(String line) {
        String text = line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String stream = "BT /F1 18 Tf 72 760 Td (" + text + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
