// Stand-in handlers of the session endpoints (jobs.md section 3: 38-43): questions to a session with votes and
// moderation, rating a session and signing up for its places; answered from the event's "agenda_items",
// "agenda_questions", "agenda_rates" and the users' "myAgendaItems" in the Store, computed from the request.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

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

final class AgendaHandlers {
    /** Question states: 0 waits for the moderator, 1 is shown to everybody, 2 is rejected. */
    static final int WAITING = 0, SHOWN = 1, REJECTED = 2;

    private AgendaHandlers() {
    }

    static void register(ConferenceServer s) {
        Store st = s.store;
        // 38: a session's questions; with moderation on, others see only the shown ones (and their own)
        s.route("GET", "/api/1{s}/{slug}/{agendaId}/agenda-items-questions.json", USER, r -> {
            JsonObject item = item(st, r, toInt(r.p("agendaId")));
            if (item == null) return error(404, 404, "agendaId", "No such session");
            boolean all = !moderated(r) || moderates(st, r, item);
            JsonArray out = new JsonArray();
            for (JsonElement e : array(r.conference, "agenda_questions")) {
                JsonObject q = e.getAsJsonObject();
                if (num(q, "agendaItemId") != num(item, "id")) continue;
                if (!all && num(q, "status") != SHOWN && num(q, "userId") != num(r.user, "id")) continue;
                out.add(question(q));
            }
            return wrap("questions", out);
        });
        // 39: a new question to a session that takes them; it waits for the moderator when moderation is on
        s.route("POST", "/api/1{s}/{slug}/agenda-item-question.json", USER, r -> {
            JsonObject item = item(st, r, num(r.body, "agenda_item_id"));
            if (item == null) return error(404, 404, "agenda_item_id", "No such session");
            if (!item.get("askable").getAsBoolean()) return error(400, 1071, "agenda_item_id", "This session takes no questions");
            String text = str(r.body, "question").trim();
            if (text.isEmpty()) return error(400, 400, "question", "Write a question");
            JsonArray questions = array(r.conference, "agenda_questions");
            JsonObject q = new JsonObject();
            q.addProperty("id", nextId(questions));
            q.addProperty("agendaItemId", num(item, "id"));
            q.addProperty("userId", num(r.user, "id"));
            q.addProperty("question", text);
            q.addProperty("createdAt", System.currentTimeMillis() / 1000);
            q.addProperty("status", moderated(r) ? WAITING : SHOWN);
            q.add("voters", new JsonArray());
            questions.add(q);
            return wrap("question", question(q));
        });
        // 40: one vote per user on a shown question (1074 when given already)
        s.route("POST", "/api/1{s}/{slug}/agenda-item-question-vote.json", USER, r -> {
            JsonObject q = byId(array(r.conference, "agenda_questions"), num(r.body, "agendaItemQuestionId"));
            if (q == null || num(q, "status") != SHOWN) return error(404, 404, "agendaItemQuestionId", "No such question");
            JsonArray voters = array(q, "voters");
            if (voters.contains(new JsonPrimitive(num(r.user, "id")))) return error(400, 1074, "agendaItemQuestionId", "You voted already");
            voters.add(num(r.user, "id"));
            JsonObject out = ok();
            out.addProperty("votes", voters.size());
            return out;
        });
        // 41: the session's speaker or an admin shows or rejects a question
        s.route("POST", "/api/1{s}/{slug}/agenda-item-question-status.json", USER, r -> {
            JsonObject q = byId(array(r.conference, "agenda_questions"), num(r.body, "agendaItemQuestionId"));
            if (q == null) return error(404, 404, "agendaItemQuestionId", "No such question");
            if (!moderates(st, r, item(st, r, num(q, "agendaItemId")))) return error(403, 1072, "status", "Only the session's speaker moderates");
            int status = num(r.body, "status");
            if (status != SHOWN && status != REJECTED) return error(400, 400, "status", "Unknown status");
            q.addProperty("status", status);
            return wrap("question", question(q));
        });
        // 42: the user's rating (1-5) of a rateable session that has started, with an optional comment; a new one replaces the old
        s.route("POST", "/api/1{s}/{slug}/agenda-item-rate.json", USER, r -> {
            JsonObject item = item(st, r, num(r.body, "agenda_item_id"));
            if (item == null) return error(404, 404, "agenda_item_id", "No such session");
            int rate = num(r.body, "rate");
            if (!item.get("ratable").getAsBoolean()) return error(400, 1070, "agenda_item_id", "This session is not rated");
            if (num(item, "start_ts") > System.currentTimeMillis() / 1000) return error(400, 1073, "agenda_item_id", "The session has not started");
            if (rate < 1 || rate > 5) return error(400, 400, "rate", "Rate from 1 to 5");
            JsonArray rates = array(r.conference, "agenda_rates");
            for (int i = rates.size() - 1; i >= 0; i--) {
                JsonObject old = rates.get(i).getAsJsonObject();
                if (num(old, "agendaItemId") == num(item, "id") && num(old, "userId") == num(r.user, "id")) rates.remove(i);
            }
            JsonObject row = new JsonObject();
            row.addProperty("agendaItemId", num(item, "id"));
            row.addProperty("userId", num(r.user, "id"));
            row.addProperty("rate", rate);
            row.addProperty("comment", str(r.body, "comment"));
            rates.add(row);
            JsonObject out = ok();
            out.addProperty("rate", rate);
            return out;
        });
        // 43: sign-up for a session with places: once per user (1069), at most its places per sign-up (1037), while places are free (1031)
        s.route("POST", "/api/1/secured/user/{slug}/agenda-item/register.json", USER, r -> {
            JsonObject item = item(st, r, num(r.body, "agendaItem"));
            if (item == null || !item.get("canRegister").getAsBoolean()) return error(404, 404, "agendaItem", "No sign-up for this session");
            JsonArray mine = array(Handlers.object(r.user, "myAgendaItems"), r.slug);
            int places = Math.max(num(r.body, "numberOfPlaces"), 1);
            if (mine.contains(new JsonPrimitive(num(item, "id")))) return error(400, 1069, "agendaItem", "You are signed up already");
            if (places > Math.max(num(item, "amountLimitPerRegister"), 1)) return error(400, 1037, "numberOfPlaces", "Too many places at once");
            int limit = num(item, "amountLimit");
            if (limit > 0 && st.registrations(r.slug, num(item, "id")) + places > limit) return error(400, 1031, "agendaItem", "No free places");
            for (int i = 0; i < places; i++) mine.add(num(item, "id"));
            r.user.addProperty("version", st.nextVersion());
            JsonObject out = ok();
            out.add("myAgendaItems", st.myAgendaItems(r.user, r.slug));
            out.addProperty("usedCounter", st.registrations(r.slug, num(item, "id")));
            return out;
        });
    }

    /** The event's live session of that id, with the set's defaults. */
    static JsonObject item(Store st, ConferenceServer.Request r, int id) {
        JsonObject row = byId(array(r.conference, "agenda_items"), id);
        return row == null || "d".equals(str(row, "status")) ? null : st.withDefaults("agenda_items", row);
    }

    static boolean moderated(ConferenceServer.Request r) {
        JsonElement on = r.conference.getAsJsonObject("config").get("questionsModerated");
        return on != null && on.getAsBoolean();
    }

    /** The speaker (by user) of the session, or an admin. */
    static boolean moderates(Store st, ConferenceServer.Request r, JsonObject item) {
        if (item == null) return false;
        if (r.user.has("admin") && r.user.get("admin").getAsBoolean()) return true;
        for (JsonElement link : item.getAsJsonArray("agendaItemSpeakers")) {
            JsonObject speaker = byId(array(r.conference, "speakers"), num(link.getAsJsonObject(), "speakerId"));
            if (speaker != null && num(speaker, "user") == num(r.user, "id")) return true;
        }
        return false;
    }

    /** A question as the app reads it: id, question, createdAt, votes, status. */
    static JsonObject question(JsonObject q) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "question", "createdAt", "status"}) out.add(key, q.get(key));
        out.addProperty("votes", array(q, "voters").size());
        return out;
    }
}
