// Stand-in handlers of the meeting, business card, time slot and QR code endpoints (jobs.md section 3:
// 45, 69-77), answered from the Store's "meetings", "meeting_places" and "business_cards" sets of the
// event and the users' "blockedTerms"; every answer is computed from the request.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import static server.ConferenceServer.USER;
import static server.ConferenceServer.error;
import static server.Handlers.array;
import static server.Handlers.ok;
import static server.Handlers.toInt;
import static server.Handlers.wrap;
import static server.Store.num;
import static server.Store.str;

final class MeetingHandlers {
    static final int SLOT = 15 * 60;
    /** Meeting states: 0 waiting for an answer, 1 accepted, 2 changed (waits again), 3 rejected, 4 cancelled. */
    static final int PENDING = 0, ACCEPTED = 1, CHANGED = 2, REJECTED = 3, CANCELLED = 4;

    private MeetingHandlers() {
    }

    static void register(ConferenceServer s) {
        Store st = s.store;
        // 69: the user's meetings, the places, tags and participants newer than the versions in the path
        s.route("GET", "/api/1{s}/{slug}/meeting/{placeV}/{meetingV}/{usersV}/{tagV}/meetings-integrated.json", USER, r -> {
            JsonObject out = new JsonObject();
            JsonArray meetings = new JsonArray();
            for (JsonElement e : array(r.conference, "meetings")) {
                JsonObject m = e.getAsJsonObject();
                if (num(m, "version") > toInt(r.p("meetingV")) && party(m, r.user)) meetings.add(m.deepCopy());
            }
            out.add("meetings", meetings);
            out.add("places", st.since(r.slug, "meeting_places", toInt(r.p("placeV")), null));
            out.add("tags", st.since(r.slug, "tags", toInt(r.p("tagV")), null));
            out.add("users", st.participants(r.slug, toInt(r.p("usersV"))));
            return out;
        });
        // 70: business cards the user received, newer than the version
        s.route("GET", "/api/1{s}/{slug}/meeting/{v}/business-cards.json", USER, r -> {
            JsonArray cards = new JsonArray();
            for (JsonElement e : array(r.conference, "business_cards")) {
                JsonObject c = e.getAsJsonObject();
                if (num(c, "owner") != num(r.user, "id") || num(c, "version") <= toInt(r.p("v"))) continue;
                JsonObject card = card(st.user(num(c, "participantId")));
                for (String key : new String[]{"id", "participantId", "status", "version"}) card.add(key, c.get(key));
                cards.add(card);
            }
            return wrap("businessCards", cards);
        });
        // 71: a new meeting, waiting for the invited participant's answer
        s.route("POST", "/api/1{s}/{slug}/meeting/invite.json", USER, r -> {
            JsonObject invited = st.user(num(r.body, "invited"));
            if (invited == null || !st.isMember(invited, r.slug) || invited == r.user) return error(400, 400, "invited", "Choose a participant");
            ConferenceServer.Response problem = checkTime(r, num(r.body, "when"), num(r.body, "when_until"), 0);
            if (problem != null) return problem;
            JsonObject m = new JsonObject();
            m.addProperty("id", nextId(array(r.conference, "meetings")));
            m.addProperty("createdBy", num(r.user, "id"));
            m.addProperty("invited", num(invited, "id"));
            m.addProperty("awaits_from", num(invited, "id"));
            m.addProperty("meeting_status", PENDING);
            m.addProperty("meetingToken", "");
            m.addProperty("status", "");
            setDetails(r, m);
            m.addProperty("version", st.nextVersion());
            array(r.conference, "meetings").add(m);
            return wrap("meeting", m.deepCopy());
        });
        // 72: the invited participant's free terms (half hours of the meeting days, 9:00-17:00 event time)
        s.route("POST", "/api/1{s}/{slug}/meeting/calendar.json", USER, r -> {
            JsonObject invited = st.user(num(r.body, "invited"));
            if (invited == null) return error(400, 400, "invited", "Choose a participant");
            List<Integer> busy = booked(r.conference, invited);
            busy.addAll(booked(r.conference, r.user));
            JsonArray terms = new JsonArray();
            for (int day : days(r.conference))
                for (int from = day + 9 * 3600; from < day + 17 * 3600; from += 2 * SLOT)
                    if (!busy.contains(from) && !busy.contains(from + SLOT)) {
                        JsonObject term = new JsonObject();
                        term.addProperty("from", from);
                        term.addProperty("to", from + 2 * SLOT);
                        terms.add(term);
                    }
            return wrap("availableTerms", terms);
        });
        // 73: an answer (1 accept, 3 reject, 4 cancel) or a change of time, place and reason (2)
        s.route("POST", "/api/1{s}/{slug}/meeting/change.json", USER, r -> {
            JsonObject m = byId(array(r.conference, "meetings"), num(r.body, "id"));
            if (m == null || !party(m, r.user)) return error(404, 404, "id", "Unknown meeting");
            int status = num(r.body, "status");
            int me = num(r.user, "id");
            int other = num(m, "createdBy") == me ? num(m, "invited") : num(m, "createdBy");
            int state = num(m, "meeting_status");
            if (status == ACCEPTED && (num(m, "awaits_from") != me || state != PENDING && state != CHANGED))
                return error(400, 1047, "status", "This meeting does not wait for your answer");
            if (status == CHANGED) {
                ConferenceServer.Response problem = checkTime(r, num(r.body, "when"), num(r.body, "when_until"), num(m, "id"));
                if (problem != null) return problem;
                setDetails(r, m);
                m.addProperty("awaits_from", other);
            } else if (status != ACCEPTED && status != REJECTED && status != CANCELLED) {
                return error(400, 400, "status", "Unknown status");
            }
            m.addProperty("meeting_status", status);
            if (status == ACCEPTED) m.addProperty("meetingToken", "m" + num(m, "id") + "-" + Integer.toHexString(st.nextVersion()));
            m.addProperty("version", st.nextVersion());
            return wrap("meeting", m.deepCopy());
        });
        // 74: the user's own card sent to a participant
        s.route("POST", "/api/1{s}/{slug}/meeting/business-card/send.json", USER, r -> {
            JsonObject respondent = st.user(num(r.body, "respondent"));
            if (respondent == null || respondent == r.user) return error(400, 400, "respondent", "Choose a participant");
            return giveCard(st, r, r.user, respondent);
        });
        // 75: a received card removed
        s.route("POST", "/api/1{s}/{slug}/meeting/business-card/delete.json", USER, r -> {
            JsonObject c = byId(array(r.conference, "business_cards"), num(r.body, "id"));
            if (c == null || num(c, "owner") != num(r.user, "id") || "d".equals(str(c, "status"))) return error(404, 404, "id", "Unknown card");
            c.addProperty("status", "d");
            c.addProperty("version", st.nextVersion());
            return ok();
        });
        // 76: a participant's booked slots: own blocked terms and the slots of meetings not turned down
        s.route("POST", "/api/1{s}/{slug}/meeting/slots/get-booked.json", USER, r -> {
            JsonObject invited = st.user(num(r.body, "invited"));
            if (invited == null) return error(400, 400, "invited", "Choose a participant");
            JsonArray slots = new JsonArray();
            for (int slot : booked(r.conference, invited)) slots.add(slot);
            return wrap("timeSlots", slots);
        });
        // 77: the user's own blocked slots, replaced
        s.route("POST", "/api/1{s}/{slug}/meeting/slots/add.json", USER, r -> {
            JsonArray slots = new JsonArray();
            for (JsonElement slot : array(r.body, "slots")) {
                if (slot.getAsInt() % SLOT != 0) return error(400, 400, "slots", "Slots start at quarter hours");
                slots.add(slot.getAsInt());
            }
            r.user.add("blockedTerms", slots);
            r.user.addProperty("version", st.nextVersion());
            return ok();
        });
        // 45: a scanned code: a participant's registration id gives the scanner that participant's card
        s.route("POST", "/api/1{s}/{slug}/qr-code/send.json", USER, r -> {
            String code = str(r.body, "code");
            for (JsonElement e : st.data.getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject();
                if (!code.isEmpty() && code.equals(str(u, "registrationId")) && st.isMember(u, r.slug)) {
                    if (u == r.user) return error(400, 2001, "code", "This is your own code");
                    return giveCard(st, r, u, r.user);
                }
            }
            return error(400, 1023, "code", "This code is not handled");
        });
    }

    /** The card of from handed to to: refused when to has it already (1022) or from's card is empty (1076). */
    static Object giveCard(Store st, ConferenceServer.Request r, JsonObject from, JsonObject to) {
        if (str(from, "firstName").isEmpty() && str(from, "lastName").isEmpty())
            return error(400, 1076, "user", "Fill in the business card first");
        JsonArray cards = array(r.conference, "business_cards");
        for (JsonElement e : cards) {
            JsonObject c = e.getAsJsonObject();
            if (num(c, "owner") == num(to, "id") && num(c, "participantId") == num(from, "id") && !"d".equals(str(c, "status")))
                return error(400, 1022, "respondent", "The card was already handed over");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId(cards));
        c.addProperty("owner", num(to, "id"));
        c.addProperty("participantId", num(from, "id"));
        c.addProperty("status", "");
        c.addProperty("version", st.nextVersion());
        cards.add(c);
        return ok();
    }

    static JsonObject card(JsonObject u) {
        JsonObject card = new JsonObject();
        for (String key : new String[]{"firstName", "lastName", "title", "company", "bio", "photo", "contactEmail", "contactPhone",
                "socialFacebook", "socialTwitter", "socialGoogle", "socialLinkedin", "socialYouTube", "socialInstagram"})
            card.addProperty(key, u == null ? "" : str(u, key));
        return card;
    }

    /** Start before end (1026), inside the meeting days (1027), and no other live meeting of either side then (1017). */
    static ConferenceServer.Response checkTime(ConferenceServer.Request r, int when, int until, int exceptId) {
        if (when <= 0 || until <= when) return error(400, 1026, "when", "The meeting must start before it ends");
        List<Integer> days = days(r.conference);
        if (days.isEmpty() || when < days.get(0) || until > days.get(days.size() - 1) + 24 * 3600)
            return error(400, 1027, "when", "The meeting time is outside the event");
        int invited = num(r.body, "invited");
        for (JsonElement e : array(r.conference, "meetings")) {
            JsonObject m = e.getAsJsonObject();
            if (num(m, "id") == exceptId || !live(m)) continue;
            boolean mine = party(m, r.user) || invited != 0 && (num(m, "createdBy") == invited || num(m, "invited") == invited);
            if (mine && when < num(m, "when_until") && num(m, "when") < until)
                return error(400, 1017, "when", "There is already a meeting at this time");
        }
        return null;
    }

    static void setDetails(ConferenceServer.Request r, JsonObject m) {
        m.addProperty("why", str(r.body, "why"));
        m.addProperty("when", num(r.body, "when"));
        m.addProperty("when_until", num(r.body, "when_until"));
        m.addProperty("place", r.body.has("place") ? num(r.body, "place") : 0);
    }

    /** Midnight (event time zone) of each meeting day, in seconds. */
    static List<Integer> days(JsonObject conference) {
        JsonObject config = conference.getAsJsonObject("config");
        List<Integer> out = new ArrayList<>();
        if (str(config, "meeting_date_from").isEmpty()) return out;
        ZoneId zone = ZoneId.of(str(config, "timezone").isEmpty() ? "UTC" : str(config, "timezone"));
        LocalDate last = LocalDate.parse(str(config, "meeting_date_to"));
        for (LocalDate d = LocalDate.parse(str(config, "meeting_date_from")); !d.isAfter(last); d = d.plusDays(1))
            out.add((int) d.atStartOfDay(zone).toEpochSecond());
        return out;
    }

    /** The user's blocked terms and the quarter hours of the user's meetings that still stand. */
    static List<Integer> booked(JsonObject conference, JsonObject user) {
        List<Integer> out = new ArrayList<>();
        for (JsonElement slot : array(user, "blockedTerms")) out.add(slot.getAsInt());
        for (JsonElement e : array(conference, "meetings")) {
            JsonObject m = e.getAsJsonObject();
            if (party(m, user) && live(m))
                for (int t = num(m, "when"); t < num(m, "when_until"); t += SLOT) out.add(t);
        }
        return out;
    }

    static boolean live(JsonObject m) {
        int state = num(m, "meeting_status");
        return state != REJECTED && state != CANCELLED;
    }

    static boolean party(JsonObject m, JsonObject user) {
        int id = num(user, "id");
        return num(m, "createdBy") == id || num(m, "invited") == id;
    }

    static JsonObject byId(JsonArray rows, int id) {
        for (JsonElement e : rows) if (num(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
        return null;
    }

    static int nextId(JsonArray rows) {
        int max = 0;
        for (JsonElement e : rows) max = Math.max(max, num(e.getAsJsonObject(), "id"));
        return max + 1;
    }
}
