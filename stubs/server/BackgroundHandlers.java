// Stand-in handlers of the app's background senders: usage statistics (jobs.md section 3: 94) kept in the
// top-level "statistics" set, and the crash reporter's POST (the out-of-band crash address) kept in "crash_reports".
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static server.ConferenceServer.OPEN;
import static server.ConferenceServer.PATH;
import static server.ConferenceServer.error;
import static server.Handlers.array;
import static server.Handlers.object;
import static server.Store.num;
import static server.Store.str;

final class BackgroundHandlers {
    /** What a session and an event row must carry to be counted. */
    static final String[] SESSION = {"sessionId", "start", "end"}, EVENT = {"sessionId", "module", "createdAt"};

    private BackgroundHandlers() {
    }

    static void register(ConferenceServer s) {
        Store st = s.store;
        // 94: the app's sessions and events since its last send; rows missing their keys or ending before they start are refused
        s.route("POST", "/api/1{s}/statistics/send.json", PATH, r -> {
            if (!r.body.has("sessions") || !r.body.get("sessions").isJsonArray() || !r.body.has("events") || !r.body.get("events").isJsonArray())
                return error(400, 400, "sessions", "sessions and events are needed");
            JsonObject stats = object(st.data, "statistics");
            JsonArray sessions = new JsonArray(), events = new JsonArray();
            for (JsonElement e : r.body.getAsJsonArray("sessions")) {
                JsonObject row = e.getAsJsonObject();
                if (!complete(row, SESSION) || num(row, "end") < num(row, "start")) return error(400, 400, "sessions", "Bad session " + row);
                sessions.add(received(row, r));
            }
            for (JsonElement e : r.body.getAsJsonArray("events")) {
                if (!complete(e.getAsJsonObject(), EVENT)) return error(400, 400, "events", "Bad event " + e);
                events.add(received(e.getAsJsonObject(), r));
            }
            array(stats, "sessions").addAll(sessions);
            array(stats, "events").addAll(events);
            JsonObject out = Handlers.ok();
            out.addProperty("sessions", sessions.size());
            out.addProperty("events", events.size());
            return out;
        });
        // The crash reporter's POST: a JSON report with at least a stack trace, kept under the app name from the query
        s.route("POST", "/api/v/1/android/{v}/crash.json", OPEN, r -> {
            if (str(r.body, "STACK_TRACE").isEmpty()) return error(400, 400, "STACK_TRACE", "A report needs a stack trace");
            JsonObject report = r.body.deepCopy();
            report.addProperty("app", r.query.getOrDefault("name", ""));
            report.addProperty("apiVersion", r.p("v"));
            report.addProperty("receivedAt", System.currentTimeMillis() / 1000);
            array(st.data, "crash_reports").add(report);
            return Handlers.ok();
        });
    }

    static boolean complete(JsonObject row, String[] keys) {
        for (String key : keys) if (!row.has(key) || row.get(key).isJsonNull()) return false;
        return true;
    }

    /** The row as received, with the sender (0 when signed out) and the time. */
    static JsonObject received(JsonObject row, ConferenceServer.Request r) {
        JsonObject out = row.deepCopy();
        out.addProperty("userId", r.user == null ? 0 : num(r.user, "id"));
        out.addProperty("receivedAt", System.currentTimeMillis() / 1000);
        return out;
    }
}
