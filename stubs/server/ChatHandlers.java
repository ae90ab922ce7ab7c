// Stand-in handlers of the chat endpoints (jobs.md section 3: 65-68) and of the live chat hub the config's
// mercureUrl names (a Mercure hub: GET /.well-known/mercure?topic=... with the room's subscribe token, answered
// as server-sent events). Rooms and messages are the event's "chat_rooms" and "chat_messages" sets; a message
// posted or deleted is published at once to every open stream of its room.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static server.ConferenceServer.OPEN;
import static server.ConferenceServer.USER;
import static server.ConferenceServer.error;
import static server.Handlers.array;
import static server.Handlers.ok;
import static server.Handlers.toInt;
import static server.Store.num;
import static server.Store.str;

final class ChatHandlers {
    static final String TOPIC = "https://events-api.example/chat/";
    static final int MAX_LENGTH = 1024;
    /** Open hub streams by topic. */
    static final Map<String, List<OutputStream>> STREAMS = new HashMap<>();

    private ChatHandlers() {
    }

    static void register(ConferenceServer s) {
        Store st = s.store;
        // 67: the rooms of the user's groups (asked groups the user is in) and the user's direct rooms, newer than the version
        s.route("POST", "/api/1{s}/{slug}/chat/{roomV}/{usersV}/{tagV}/rooms-integrated.json", USER, r -> {
            Set<String> groups = Store.ids(r.body, "groups");
            groups.retainAll(Store.ids(r.user, "groups"));
            JsonArray rooms = new JsonArray();
            for (JsonElement e : array(r.conference, "chat_rooms")) {
                JsonObject room = e.getAsJsonObject();
                boolean mine = num(room, "type") == 0 ? party(room, r.user)
                        : Store.ids(room, "groupIds").stream().anyMatch(groups::contains);
                if (mine && num(room, "version") > toInt(r.p("roomV"))) rooms.add(roomJson(r, room));
            }
            JsonObject out = new JsonObject();
            out.add("rooms", rooms);
            out.add("users", st.participants(r.slug, toInt(r.p("usersV"))));
            out.add("tags", st.since(r.slug, "tags", toInt(r.p("tagV")), null));
            return out;
        });
        // 65: a room's messages newer than the version
        s.route("GET", "/api/1{s}/{slug}/chat/{room}/{message}/{chatV}/{usersV}/{tagV}/messages-integrated.json", USER, r -> {
            JsonObject room = MeetingHandlers.byId(array(r.conference, "chat_rooms"), toInt(r.p("room")));
            if (room == null || !member(room, r.user)) return error(404, 404, "room", "Unknown chat room");
            JsonObject out = new JsonObject();
            out.add("messages", messages(r.conference, room, toInt(r.p("chatV"))));
            out.add("users", st.participants(r.slug, toInt(r.p("usersV"))));
            out.add("tags", st.since(r.slug, "tags", toInt(r.p("tagV")), null));
            return out;
        });
        // 66: a message (text, or a photo with a caption) to a room, or to a person, which opens a direct room
        s.route("POST", "/api/1{s}/{slug}/chat/message.json", USER, r -> {
            String text = str(r.body, "message").trim();
            byte[] photo = r.files.get("photo");
            if (text.isEmpty() && photo == null) return error(400, 400, "message", "The message is empty");
            if (text.length() > MAX_LENGTH) return error(400, 952, "message", "The message is too long");
            JsonArray rooms = array(r.conference, "chat_rooms");
            JsonObject room;
            if (r.body.has("room_id")) {
                room = MeetingHandlers.byId(rooms, num(r.body, "room_id"));
                if (room == null || !member(room, r.user)) return error(404, 404, "room_id", "Unknown chat room");
            } else {
                JsonObject other = st.user(num(r.body, "user_id"));
                if (other == null || other == r.user || !st.isMember(other, r.slug)) return error(400, 400, "user_id", "Choose a participant");
                room = direct(rooms, r.user, other);
                if (room == null) {
                    if (!other.get("isPublic").getAsBoolean()) return error(400, 1008, "user_id", "This participant's profile is private");
                    room = new JsonObject();
                    room.addProperty("id", MeetingHandlers.nextId(rooms));
                    room.addProperty("name", "");
                    room.addProperty("type", 0);
                    room.addProperty("position", 0);
                    room.addProperty("createdBy", num(r.user, "id"));
                    room.addProperty("interlocutor", num(other, "id"));
                    room.addProperty("token", HexFormat.of().formatHex(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8), 0, 16));
                    rooms.add(room);
                }
            }
            JsonArray all = array(r.conference, "chat_messages");
            JsonObject m = new JsonObject();
            m.addProperty("id", MeetingHandlers.nextId(all));
            m.addProperty("room_id", num(room, "id"));
            m.addProperty("createdBy", num(r.user, "id"));
            m.addProperty("message", text);
            m.addProperty("photo", "");
            if (photo != null) {
                String name = UUID.randomUUID() + ".jpeg";
                st.uploads.put(name, photo);
                m.addProperty("photo", "https://events-api.example/uploads/" + name);
            }
            m.addProperty("createdAt_ts", System.currentTimeMillis() / 1000);
            m.addProperty("status", "");
            m.addProperty("version", st.nextVersion());
            all.add(m);
            room.addProperty("version", st.nextVersion());
            publish(room, m);
            JsonObject out = m.deepCopy();
            out.addProperty("chatRoomTopic", TOPIC + num(room, "id"));
            out.addProperty("token", str(room, "token"));
            out.add("messages", messages(r.conference, room, num(r.body, "version")));
            return out;
        });
        // 68: a message removed by an administrator (the app then drops it; streams hear the deletion)
        s.route("POST", "/api/1/admin/secured/{slug}/chat/{id}/delete.json", USER, r -> {
            if (!r.user.get("admin").getAsBoolean()) return error(400, 1080, "id", "Only an administrator can delete messages");
            JsonObject m = MeetingHandlers.byId(array(r.conference, "chat_messages"), toInt(r.p("id")));
            if (m == null || "d".equals(str(m, "status"))) return error(404, 404, "id", "Unknown message");
            m.addProperty("status", "d");
            m.addProperty("version", st.nextVersion());
            publish(MeetingHandlers.byId(array(r.conference, "chat_rooms"), num(m, "room_id")), m);
            return ok();
        });
        // The live chat hub: a room's topic and the token the room's members get; the stream stays open
        s.route("GET", "/.well-known/mercure", OPEN, r -> {
            String topic = String.valueOf(r.query.get("topic"));
            String token = r.token;
            JsonObject room = null;
            for (String slug : st.data.getAsJsonObject("conferences").keySet())
                for (JsonElement e : array(st.conference(slug), "chat_rooms"))
                    if (topic.equals(TOPIC + num(e.getAsJsonObject(), "id"))) room = e.getAsJsonObject();
            // A subscriber is let in only when its bearer token is exactly the room's stored token
            // string. A Mercure hub instead takes a signed JWT and checks that its mercure
            // subscribe claim covers the topic; nothing like that is decoded or verified here.
            if (room == null || token.isEmpty() || !token.equals(str(room, "token"))) return error(401, 401, "topic", "Not allowed to subscribe");
            return (ConferenceServer.Streamed) exchange -> {
                OutputStream out = exchange.getResponseBody();
                out.write(":\n\n".getBytes(StandardCharsets.UTF_8));
                out.flush();
                synchronized (STREAMS) {
                    STREAMS.computeIfAbsent(topic, k -> new ArrayList<>()).add(out);
                }
            };
        });
    }

    /** Sends the message to the room's open streams as one "message" event; streams that fail are dropped. */
    static void publish(JsonObject room, JsonObject message) {
        if (room == null) return;
        // Each update goes out with a data field only. A Mercure hub also gives every update an id
        // field, which subscribers can send back as Last-Event-ID to resume; these streams carry
        // no id and replay nothing.
        byte[] event = ("data: " + message + "\n\n").getBytes(StandardCharsets.UTF_8);
        synchronized (STREAMS) {
            List<OutputStream> open = STREAMS.getOrDefault(TOPIC + num(room, "id"), new ArrayList<>());
            open.removeIf(out -> {
                try {
                    out.write(event);
                    out.flush();
                    return false;
                } catch (IOException e) {
                    return true;
                }
            });
        }
    }

    static JsonObject roomJson(ConferenceServer.Request r, JsonObject room) {
        JsonObject out = room.deepCopy();
        out.remove("groupIds");
        int count = 0, last = 0;
        for (JsonElement e : array(r.conference, "chat_messages")) {
            JsonObject m = e.getAsJsonObject();
            if (num(m, "room_id") != num(room, "id") || "d".equals(str(m, "status"))) continue;
            count++;
            last = Math.max(last, num(m, "createdAt_ts"));
        }
        out.addProperty("messageCount", count);
        out.addProperty("lastMessageDate_ts", last);
        out.addProperty("chatRoomTopic", TOPIC + num(room, "id"));
        if (!out.has("status")) out.addProperty("status", "");
        return out;
    }

    static JsonArray messages(JsonObject conference, JsonObject room, int since) {
        JsonArray out = new JsonArray();
        for (JsonElement e : array(conference, "chat_messages")) {
            JsonObject m = e.getAsJsonObject();
            if (num(m, "room_id") == num(room, "id") && num(m, "version") > since) out.add(m.deepCopy());
        }
        return out;
    }

    static boolean party(JsonObject room, JsonObject user) {
        int id = num(user, "id");
        return num(room, "createdBy") == id || num(room, "interlocutor") == id;
    }

    static boolean member(JsonObject room, JsonObject user) {
        if (num(room, "type") == 0) return party(room, user);
        return Store.ids(room, "groupIds").stream().anyMatch(Store.ids(user, "groups")::contains);
    }

    static JsonObject direct(JsonArray rooms, JsonObject a, JsonObject b) {
        for (JsonElement e : rooms) {
            JsonObject room = e.getAsJsonObject();
            if (num(room, "type") == 0 && party(room, a) && party(room, b)) return room;
        }
        return null;
    }
}
