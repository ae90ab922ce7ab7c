// Stand-in handlers of the event's information endpoints (jobs.md section 3: 23-26, 29, 30, 35, 44, 86-88): the
// event with its addresses, contact persons, hotels, floor plans, participants, partners, weather, feedback to the
// organiser and hotel room-mate matching; answered from the event's sets in the Store (data-eventinfo.json),
// newer than the versions in the path and for the groups in the body, computed from the request.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Set;

import static server.ConferenceServer.USER;
import static server.ConferenceServer.PATH;
import static server.ConferenceServer.error;
import static server.Handlers.array;
import static server.Handlers.ok;
import static server.Handlers.toInt;
import static server.Handlers.wrap;
import static server.MeetingHandlers.byId;
import static server.MeetingHandlers.nextId;
import static server.Store.num;
import static server.Store.str;

final class EventInfoHandlers {
    /** Matching states: 0 waits for the invited, 1 accepted, 2 rejected, 3 cancelled by the invited, 4 cancelled by the inviting. */
    static final int PENDING = 0, ACCEPTED = 1, REJECTED = 2;

    private EventInfoHandlers() {
    }

    static void register(ConferenceServer s) {
        Store st = s.store;
        // 23: the event (when newer than the first version) and its addresses (newer than the second)
        s.route("GET", "/api/1{s}/{slug}/{conferenceV}/{addressV}/conference-with-addresses.json", PATH, r -> {
            JsonObject out = new JsonObject();
            JsonObject details = Handlers.object(r.conference, "conference_details");
            if (num(details, "version") > toInt(r.p("conferenceV"))) {
                JsonObject conference = details.deepCopy();
                for (String key : new String[]{"name", "startDate", "endDate", "photo", "city"}) conference.add(key, r.conference.getAsJsonObject("info").get(key));
                out.add("conference", conference);
            }
            out.add("addresses", st.since(r.slug, "addresses", toInt(r.p("addressV")), null));
            return out;
        });
        // 24, 25: contact persons and hotels for the groups in the body (the user's own)
        s.route("POST", "/api/1{s}/{slug}/{v}/contact-persons.json", PATH, r -> wrap("contact_persons", st.since(r.slug, "contact_persons", toInt(r.p("v")), groups(r))));
        s.route("POST", "/api/1{s}/{slug}/{v}/hotels.json", PATH, r -> wrap("hotels", st.since(r.slug, "hotels", toInt(r.p("v")), groups(r))));
        // 26: floor plans
        s.route("GET", "/api/1{s}/{slug}/{v}/floor-plans.json", PATH, r -> wrap("floor_plan_items", st.since(r.slug, "floor_plan_items", toInt(r.p("v")), null)));
        // 29: the event's participants and tags
        s.route("GET", "/api/1{s}/{slug}/{usersV}/{tagV}/participants-integrated.json", USER, r -> {
            JsonObject out = wrap("users", st.participants(r.slug, toInt(r.p("usersV"))));
            out.add("tags", st.since(r.slug, "tags", toInt(r.p("tagV")), null));
            return out;
        });
        // 30: partner types and partners
        s.route("GET", "/api/1{s}/{slug}/{typesV}/{partnersV}/partners-integrated.json", PATH, r -> {
            JsonObject out = wrap("partner_types", st.since(r.slug, "partner_types", toInt(r.p("typesV")), null));
            out.add("partners", st.since(r.slug, "partners", toInt(r.p("partnersV")), null));
            return out;
        });
        // 35: the weather days
        s.route("GET", "/api/1{s}/{slug}/{v}/weather.json", PATH, r -> {
            // The forecast service's rows name the day from tomorrow (UTC) and the hour, so that none has passed
            // (the app drops rows more than three hours old) whatever the time of day; their times are computed from now.
            long firstDay = java.time.LocalDate.now(java.time.ZoneOffset.UTC).plusDays(1).toEpochDay() * 86400;
            JsonArray items = st.since(r.slug, "weather_items", toInt(r.p("v")), null);
            for (JsonElement e : items) {
                JsonObject w = e.getAsJsonObject();
                long day = firstDay + num(w, "day") * 86400L;
                w.addProperty("date", day + num(w, "hour") * 3600L);
                w.addProperty("sunRise", day + java.time.LocalTime.parse(str(w, "sunRiseHour")).toSecondOfDay());
                w.addProperty("sunSet", day + java.time.LocalTime.parse(str(w, "sunSetHour")).toSecondOfDay());
                w.addProperty("lastUpdate", System.currentTimeMillis() / 1000);
            }
            return wrap("weather_items", items);
        });
        // 44: feedback to the organiser: a comment is needed, a reply address is optional but must look like one
        s.route("POST", "/api/1{s}/{slug}/feedback.json", PATH, r -> {
            String comment = str(r.body, "comment").trim(), email = str(r.body, "email").trim();
            if (comment.isEmpty()) return error(400, 400, "comment", "Write your feedback");
            if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return error(400, 400, "email", "Wrong e-mail address");
            JsonObject row = new JsonObject();
            row.addProperty("userId", r.user == null ? 0 : num(r.user, "id"));
            row.addProperty("comment", comment);
            row.addProperty("email", email);
            row.addProperty("createdAt", System.currentTimeMillis() / 1000);
            array(r.conference, "feedback").add(row);
            return ok();
        });
        // 86: the user's room-mate invitations, both ways; "unavailable" lists those invited by the user still waiting
        s.route("GET", "/api/1{s}/{slug}/hotel-match/{usersV}/list.json", USER, r -> {
            JsonArray mine = new JsonArray(), unavailable = new JsonArray();
            for (JsonElement e : array(r.conference, "hotel_matches")) {
                JsonObject m = e.getAsJsonObject();
                if (!party(m, r.user)) continue;
                mine.add(m.deepCopy());
                if (num(m, "createdBy") == num(r.user, "id") && num(m, "status") == PENDING) unavailable.add(num(m, "invited"));
            }
            JsonObject out = wrap("myInvitations", mine);
            out.add("unavailable", unavailable);
            out.addProperty("hotelRoom", str(r.user, "hotelRoom"));
            return out;
        });
        // 87: an invitation to share the user's room: the user needs a room, the invited must be another participant
        // without a room-mate, not already asked
        s.route("POST", "/api/1{s}/{slug}/hotel-match/invite.json", USER, r -> {
            JsonObject invited = st.user(num(r.body, "invited"));
            if (invited == null || invited == r.user || !st.isMember(invited, r.slug)) return error(400, 400, "invited", "Choose another participant");
            if (str(r.user, "hotelRoom").isBlank()) return error(400, 1080, "hotelRoom", "Set your room first");
            for (JsonElement e : array(r.conference, "hotel_matches")) {
                JsonObject m = e.getAsJsonObject();
                if (num(m, "status") == ACCEPTED && (party(m, invited) || party(m, r.user))) return error(400, 1081, "invited", "Already has a room-mate");
                if (num(m, "status") == PENDING && party(m, invited) && party(m, r.user)) return error(400, 1082, "invited", "Already invited");
            }
            JsonArray matches = array(r.conference, "hotel_matches");
            JsonObject m = new JsonObject();
            m.addProperty("id", nextId(matches));
            m.addProperty("createdBy", num(r.user, "id"));
            m.addProperty("invited", num(invited, "id"));
            m.addProperty("status", PENDING);
            m.addProperty("createdAt", System.currentTimeMillis() / 1000);
            matches.add(m);
            return wrap("invitation", m.deepCopy());
        });
        // 88: the invited accepts (1) or rejects (2) a waiting invitation; either side cancels (3, 4) a waiting or accepted one
        s.route("POST", "/api/1{s}/{slug}/hotel-match/change.json", USER, r -> {
            JsonObject m = byId(array(r.conference, "hotel_matches"), num(r.body, "id"));
            if (m == null || !party(m, r.user)) return error(404, 404, "id", "No such invitation");
            int status = num(r.body, "status"), now = num(m, "status");
            boolean invitedUser = num(m, "invited") == num(r.user, "id");
            if ((status == ACCEPTED || status == REJECTED) && (!invitedUser || now != PENDING)) return error(400, 1083, "status", "Only the invited answers a waiting invitation");
            if ((status == 3 || status == 4) && now != PENDING && now != ACCEPTED) return error(400, 1083, "status", "Nothing to cancel");
            if (status < ACCEPTED || status > 4) return error(400, 400, "status", "Unknown status");
            if (status == ACCEPTED)
                for (JsonElement e : array(r.conference, "hotel_matches"))
                    if (num(e.getAsJsonObject(), "status") == ACCEPTED && party(e.getAsJsonObject(), r.user)) return error(400, 1081, "id", "Already has a room-mate");
            m.addProperty("status", status);
            return wrap("invitation", m.deepCopy());
        });
    }

    /** The groups named in the body that the user belongs to (none for a guest: only rows for every group). */
    static Set<String> groups(ConferenceServer.Request r) {
        Set<String> groups = Store.ids(r.user == null ? null : r.body.has("groups") ? r.body : r.user, "groups");
        groups.retainAll(Store.ids(r.user, "groups"));
        return groups;
    }

    static boolean party(JsonObject m, JsonObject user) {
        return num(m, "createdBy") == num(user, "id") || num(m, "invited") == num(user, "id");
    }
}
