// Stand-in handlers of the surveys, rankings, shop, side activities and registration form endpoints
// (jobs.md section 3: 37, 47-55, 78-85), answered from the Store: the event's "surveys", "survey_questions",
// "survey_answers", "survey_responses", "points_log", "product_categories", "products", "product_orders",
// "product_bids", "activity_categories", "activities", "activity_registrations", "registration" and
// "registrations" sets. Every answer is computed from the request. Payment can't be had here: a paid
// registration is answered as unpaid with the payment page's address, and only markPaid (a test's own
// call) marks an order paid.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import static server.ConferenceServer.PATH;
import static server.ConferenceServer.USER;
import static server.ConferenceServer.error;
import static server.Handlers.array;
import static server.Handlers.object;
import static server.Handlers.ok;
import static server.Handlers.toInt;
import static server.Handlers.wrap;
import static server.MeetingHandlers.byId;
import static server.MeetingHandlers.nextId;
import static server.Store.num;
import static server.Store.str;

public final class EngagementHandlers {
    /** Ticket payment states as the registration summary reads them: 1 awaiting payment, 3 paid. */
    static final int AWAITING_PAYMENT = 1, PAID = 3;
    static final String PAY_PAGE = "https://pay.events.example/order/";
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private EngagementHandlers() {
    }

    static void register(ConferenceServer s) {
        Store st = s.store;
        // 47: surveys, questions and answers newer than the versions in the path, and the surveys the user filled
        s.route("POST", "/api/1{s}/{slug}/{sV}/{qV}/{aV}/0/surveys.json", PATH, r -> {
            Set<String> groups = null;
            if (r.user != null) {
                groups = Store.ids(r.body, "groups");
                groups.retainAll(Store.ids(r.user, "groups"));
            }
            JsonObject out = new JsonObject();
            out.add("surveys", st.since(r.slug, "surveys", toInt(r.p("sV")), groups));
            out.add("questions", st.since(r.slug, "survey_questions", toInt(r.p("qV")), null));
            out.add("answers", st.since(r.slug, "survey_answers", toInt(r.p("aV")), null));
            JsonArray mine = new JsonArray();
            if (r.user != null)
                for (JsonElement e : array(r.conference, "survey_responses"))
                    if (num(e.getAsJsonObject(), "user") == num(r.user, "id") && !mine.contains(e.getAsJsonObject().get("survey")))
                        mine.add(num(e.getAsJsonObject(), "survey"));
            out.add("mySurveys", mine);
            return out;
        });
        // 49: a quiz started; it can be filled once
        s.route("POST", "/api/1{s}/{slug}/{id}/survey-start.json", USER, r -> {
            JsonObject survey = openSurvey(st, r);
            if (survey == null) return error(404, 404, "id", "Unknown survey");
            if (filled(r, num(survey, "id"))) return error(400, 1042, "id", "You have already filled in this survey");
            JsonObject start = object(object(r.conference, "survey_starts"), str(survey, "id"));
            if (!start.has(str(r.user, "id"))) start.addProperty(str(r.user, "id"), Instant.now().getEpochSecond());
            return ok();
        });
        // 48: the answers of a survey (signed in or not); a quiz is scored and must have been started
        s.route("POST", "/api/1{s}/{slug}/{id}/survey.json", PATH, r -> {
            JsonObject survey = openSurvey(st, r);
            if (survey == null) return error(404, 404, "id", "Unknown survey");
            int id = num(survey, "id");
            if (r.user != null && filled(r, id)) return error(400, 1042, "id", "You have already filled in this survey");
            long now = Instant.now().getEpochSecond();
            if (now < num(survey, "start_ts") || num(survey, "end_ts") > 0 && now > num(survey, "end_ts"))
                return error(400, 1041, "id", "The survey is closed");
            boolean quiz = survey.has("isQuiz") && survey.get("isQuiz").getAsBoolean();
            if (quiz && (r.user == null || !object(object(r.conference, "survey_starts"), str(survey, "id")).has(str(r.user, "id"))))
                return error(400, 1041, "id", "Start the quiz first");
            JsonArray given;
            try {
                given = JsonParser.parseString(str(r.body, "answers")).getAsJsonArray();
            } catch (RuntimeException e) {
                return error(400, 400, "answers", "Answers missing");
            }
            Map<Integer, JsonElement> answers = new LinkedHashMap<>();
            for (JsonElement a : given) answers.put(num(a.getAsJsonObject(), "id"), a.getAsJsonObject().get("a"));
            int points = 0, max = 0;
            for (JsonElement e : array(r.conference, "survey_questions")) {
                JsonObject q = e.getAsJsonObject();
                if (num(q, "survey_id") != id || "d".equals(str(q, "status"))) continue;
                JsonElement a = answers.get(num(q, "id"));
                if (a == null && q.has("isRequired") && q.get("isRequired").getAsBoolean())
                    return error(400, 1039, String.valueOf(num(q, "id")), "Answer every required question");
                if (!quiz) continue;
                max++;
                if (a != null && correct(r.conference, num(q, "id")).equals(choices(a))) points++;
            }
            if (answers.isEmpty()) return error(400, 1039, "answers", "Answer at least one question");
            JsonObject response = new JsonObject();
            response.addProperty("survey", id);
            response.addProperty("user", num(r.user, "id"));
            response.add("answers", given);
            response.addProperty("duration", num(r.body, "duration"));
            response.addProperty("sentAt", now);
            array(r.conference, "survey_responses").add(response);
            JsonObject out = ok();
            out.addProperty("message", quiz ? "Your score: " + points + "/" + max : "");
            return out;
        });
        // 51: the surveys whose results the user may see (all for an administrator, else those of the
        // agenda items the user speaks at), each with its questions
        s.route("GET", "/api/1{s}/{slug}/surveys-results.json", USER, r -> {
            if (!canSeeResults(r.user)) return error(400, 1001, "role", "Survey results are for speakers and organisers");
            JsonArray surveys = new JsonArray();
            for (JsonElement e : array(r.conference, "surveys")) {
                JsonObject sv = e.getAsJsonObject();
                if ("d".equals(str(sv, "status")) || !isAdmin(r.user) && !speaksAt(r, num(sv, "agenda_item_id"))) continue;
                JsonObject out = new JsonObject();
                out.addProperty("name", str(sv, "name"));
                out.addProperty("description", str(sv, "description"));
                JsonArray questions = new JsonArray();
                for (JsonElement q : array(r.conference, "survey_questions"))
                    if (num(q.getAsJsonObject(), "survey_id") == num(sv, "id") && !"d".equals(str(q.getAsJsonObject(), "status"))) {
                        JsonObject item = new JsonObject();
                        item.addProperty("name", str(q.getAsJsonObject(), "question"));
                        // the chart screen loads a question's results by this id
                        item.addProperty("surveyId", str(q.getAsJsonObject(), "id"));
                        questions.add(item);
                    }
                out.add("answers", questions);
                surveys.add(out);
            }
            return wrap("surveys", surveys);
        });
        // 50: one question's results: each answer (or scale value) with its count and share of the responses
        s.route("GET", "/api/1{s}/{slug}/survey/{id}/results.json", USER, r -> {
            if (!canSeeResults(r.user)) return error(400, 1001, "role", "Survey results are for speakers and organisers");
            JsonObject q = byId(array(r.conference, "survey_questions"), toInt(r.p("id")));
            if (q == null) return error(404, 404, "id", "Unknown question");
            Map<String, String> options = new LinkedHashMap<>();
            if (num(q, "question_type") == 4)
                for (int v = num(q, "scale_from"); v <= num(q, "scale_to"); v += Math.max(1, num(q, "scale_step"))) options.put(String.valueOf(v), String.valueOf(v));
            else
                for (JsonElement a : array(r.conference, "survey_answers"))
                    if (num(a.getAsJsonObject(), "question_id") == num(q, "id")) options.put(str(a.getAsJsonObject(), "id"), str(a.getAsJsonObject(), "answer"));
            Map<String, Integer> counts = new LinkedHashMap<>();
            int total = 0;
            for (JsonElement e : array(r.conference, "survey_responses"))
                for (JsonElement a : e.getAsJsonObject().getAsJsonArray("answers"))
                    if (num(a.getAsJsonObject(), "id") == num(q, "id")) {
                        total++;
                        for (String choice : choices(a.getAsJsonObject().get("a"))) counts.merge(choice, 1, Integer::sum);
                    }
            JsonArray stats = new JsonArray();
            for (Map.Entry<String, String> o : options.entrySet()) {
                int n = counts.getOrDefault(o.getKey(), 0);
                int share = total == 0 ? 0 : n * 100 / total;
                JsonObject stat = new JsonObject();
                stat.addProperty("name", o.getValue());
                stat.addProperty("value", n + " (" + share + "%)");
                stat.addProperty("progress", share);
                stat.addProperty("color", str(r.conference.getAsJsonObject("config"), "color_accent"));
                stats.add(stat);
            }
            return wrap("stats", stats);
        });

        // 37: the participants (with their points) newer than the version
        s.route("GET", "/api/1{s}/{slug}/ranking/{v}/global.json", PATH, r -> wrap("users", st.participants(r.slug, toInt(r.p("v")))));
        // 83: points gained today (event time zone) per participant
        s.route("GET", "/api/1{s}/{slug}/ranking/daily.json", PATH, r -> {
            ZoneId zone = ZoneId.of(str(r.conference.getAsJsonObject("config"), "timezone"));
            LocalDate today = LocalDate.now(zone);
            return ranking(r, row -> Instant.ofEpochSecond(num(row, "ts")).atZone(zone).toLocalDate().equals(today));
        });
        // 84: points gained in the game of one tag per participant
        s.route("GET", "/api/1{s}/{slug}/ranking/{id}/tag.json", PATH, r -> {
            int tag = toInt(r.p("id"));
            if (byId(array(r.conference, "tags"), tag) == null) return error(404, 404, "id", "Unknown tag");
            return ranking(r, row -> num(row, "tag") == tag);
        });
        // 85: each user group's points, the sum of its members' points in the event
        s.route("GET", "/api/1{s}/{slug}/user-groups-ranking.json", PATH, r -> {
            JsonArray groups = new JsonArray();
            for (JsonElement g : st.data.getAsJsonArray("user_groups")) {
                int sum = 0;
                for (JsonElement u : st.data.getAsJsonArray("users"))
                    if (st.isMember(u.getAsJsonObject(), r.slug) && Store.ids(u.getAsJsonObject(), "groups").contains(str(g.getAsJsonObject(), "id")))
                        sum += num(u.getAsJsonObject(), "gamificationPointsSum");
                JsonObject row = new JsonObject();
                row.addProperty("id", num(g.getAsJsonObject(), "id"));
                row.addProperty("name", str(g.getAsJsonObject(), "name"));
                row.addProperty("gamificationPoints", sum);
                row.addProperty("pnt", sum);
                groups.add(row);
            }
            return wrap("groups", groups);
        });

        // 78: the whole shop (the app empties its product tables whenever the shop or a product screen
        // closes, so every answer carries every row), the user's prizes, bids and points left
        s.route("GET", "/api/1{s}/{slug}/{cV}/{pV}/products-integrated.json", PATH, r -> shop(st, r));
        // 79: a prize claimed for points, with a delivery address when its category needs one
        s.route("POST", "/api/1/secured/user/{slug}/product/register.json", USER, r -> {
            JsonObject config = r.conference.getAsJsonObject("config");
            JsonObject row = byId(array(r.conference, "products"), num(r.body, "product"));
            JsonObject p = row == null ? null : st.withDefaults("products", row);
            if (p == null || "d".equals(str(p, "status")) || p.get("auctionable").getAsBoolean())
                return error(404, 404, "product", "Unknown prize");
            if (config.has("products_blocked") && config.get("products_blocked").getAsBoolean() || !p.get("can_register").getAsBoolean())
                return error(400, 1029, "product", "Prizes can't be claimed now");
            JsonArray orders = array(r.conference, "product_orders");
            int mine = 0;
            for (JsonElement e : orders) {
                JsonObject o = e.getAsJsonObject();
                if (num(o, "user") != num(r.user, "id")) continue;
                if (num(o, "product") == num(p, "id")) return error(400, 1012, "product", "You have already claimed this prize");
                mine++;
            }
            if (num(config, "max_products_nb") > 0 && mine >= num(config, "max_products_nb"))
                return error(400, 1011, "product", "You have claimed as many prizes as you may");
            int attribute = num(r.body, "attribute");
            JsonObject attr = attribute == 0 ? null : byId(array(p, "attributes"), attribute);
            if (array(p, "attributes").size() > 0 && attr == null) return error(400, 400, "attribute", "Choose an option");
            if (attr != null ? used(r.conference, num(p, "id"), attribute) >= num(attr, "amountLimit") : used(r.conference, num(p, "id"), 0) >= num(p, "amountLimit"))
                return error(400, 1031, "product", "This prize is gone");
            int price = num(p, "price");
            if (config.get("productFromGamification").getAsBoolean() && num(r.user, "availablePointsForProducts") < price)
                return error(400, 1013, "product", "Not enough points");
            JsonObject category = byId(array(r.conference, "product_categories"), num(p, "product_category_id"));
            JsonObject order = new JsonObject();
            if (category != null && category.has("needsAddress") && category.get("needsAddress").getAsBoolean())
                for (String key : new String[]{"street", "postalCode", "city", "phone"}) {
                    if (str(r.body, key).isBlank()) return error(400, 400, key, "Fill in the delivery address");
                    order.addProperty(key, str(r.body, key));
                }
            order.addProperty("id", nextId(orders));
            order.addProperty("user", num(r.user, "id"));
            order.addProperty("product", num(p, "id"));
            order.addProperty("attribute", attribute);
            orders.add(order);
            if (config.get("productFromGamification").getAsBoolean())
                r.user.addProperty("availablePointsForProducts", num(r.user, "availablePointsForProducts") - price);
            row.addProperty("version", st.nextVersion());
            return shop(st, r);
        });
        // 80: a bid in an auction: above the start price and the current bid by a step, within the points left
        s.route("POST", "/api/1/secured/user/{slug}/product/bid.json", USER, r -> {
            JsonObject row = byId(array(r.conference, "products"), num(r.body, "product"));
            JsonObject p = row == null ? null : st.withDefaults("products", row);
            if (p == null || !p.get("auctionable").getAsBoolean()) return error(404, 404, "product", "Unknown auction");
            long now = Instant.now().getEpochSecond();
            if (num(p, "auctionStartsAt") > now) return error(400, 1049, "product", "The auction has not started yet");
            if (num(p, "auctionEndsAt") > 0 && num(p, "auctionEndsAt") < now) return error(400, 1050, "product", "The auction is over");
            double bid = r.body.get("bid").getAsDouble(), current = currentBid(r.conference, num(p, "id"));
            if (bid < p.get("auctionStartingPrice").getAsDouble()) return error(400, 1053, "bid", "Bid at least the start price");
            if (current > 0 && bid < current + p.get("auctionStep").getAsDouble()) return error(400, 1054, "bid", "Bid more than the current price");
            if (r.conference.getAsJsonObject("config").get("productFromGamification").getAsBoolean() && bid > num(r.user, "availablePointsForProducts"))
                return error(400, 1052, "bid", "Not enough points");
            JsonObject placed = new JsonObject();
            placed.addProperty("product", num(p, "id"));
            placed.addProperty("user", num(r.user, "id"));
            placed.addProperty("bid", bid);
            array(r.conference, "product_bids").add(placed);
            row.addProperty("version", st.nextVersion());
            return shop(st, r);
        });

        // 81: side activities and their categories newer than the versions, with the places taken, and the user's
        s.route("GET", "/api/1{s}/{slug}/{cV}/{aV}/activities-integrated.json", PATH, r -> {
            JsonObject out = new JsonObject();
            out.add("activity_categories", st.since(r.slug, "activity_categories", toInt(r.p("cV")), null));
            JsonArray activities = st.since(r.slug, "activities", toInt(r.p("aV")), null);
            for (JsonElement a : activities)
                a.getAsJsonObject().addProperty("usedCounter", signedUp(r.conference, num(a.getAsJsonObject(), "id")));
            out.add("activities", activities);
            out.add("my_activities", myActivities(r));
            return out;
        });
        // 82: sign-up for side activities (a JSON array of ids, sent as text)
        s.route("POST", "/api/1/secured/user/{slug}/activity/register.json", USER, r -> {
            JsonObject config = r.conference.getAsJsonObject("config");
            if (config.has("activities_blocked") && config.get("activities_blocked").getAsBoolean())
                return error(400, 1028, "activities", "Sign-up is closed");
            JsonArray added = new JsonArray();
            JsonArray signUps = array(r.conference, "activity_registrations");
            for (String id : Store.ids(r.body, "activities")) {
                JsonObject stored = byId(array(r.conference, "activities"), toInt(id));
                JsonObject a = stored == null ? null : st.withDefaults("activities", stored);
                if (a == null || "d".equals(str(a, "status")) || !a.get("can_register").getAsBoolean())
                    return error(400, 1028, "activities", "Sign-up for this activity is closed");
                if (num(a, "end") > 0 && num(a, "end") < Instant.now().getEpochSecond()) return error(400, 1028, "activities", "The activity is over");
                if (myActivities(r).contains(a.get("id"))) return error(400, 1012, "activities", "You have already signed up");
                if (num(a, "amountLimit") != -1 && signedUp(r.conference, num(a, "id")) >= num(a, "amountLimit"))
                    return error(400, 1031, "activities", "No places left");
                JsonObject row = new JsonObject();
                row.addProperty("activity", num(a, "id"));
                row.addProperty("user", num(r.user, "id"));
                signUps.add(row);
                stored.addProperty("version", st.nextVersion());
                JsonObject changed = st.withDefaults("activities", stored);
                changed.addProperty("usedCounter", signedUp(r.conference, num(a, "id")));
                added.add(changed);
            }
            if (added.isEmpty()) return error(400, 400, "activities", "Choose an activity");
            JsonObject out = new JsonObject();
            out.add("activities", added);
            out.add("my_activities", myActivities(r));
            return out;
        });

        // 52: the registration form, the user's step, answers, order and what is left to pay
        s.route("GET", "/api/1{s}/{slug}/registration/get-data.json", PATH, r -> {
            JsonObject form = r.conference.getAsJsonObject("registration");
            JsonObject out = new JsonObject();
            JsonObject config = new JsonObject();
            config.add("registerForm", form.get("registerForm").deepCopy());
            out.add("config", config);
            out.addProperty("canBuyWorkshops", form.get("canBuyWorkshops").getAsBoolean());
            JsonObject reg = r.user == null ? null : registration(r, false);
            out.add("paymentSumup", orderItems(r, reg));
            if (reg == null) return out;
            out.addProperty("userStep", num(reg, "step"));
            out.addProperty("token", str(reg, "token"));
            JsonObject userData = new JsonObject();
            JsonObject general = new JsonObject();
            general.addProperty("registrationId", str(r.user, "registrationId"));
            general.addProperty("createdAt", num(reg, "createdAt"));
            userData.add("general", single(general));
            JsonObject participant = new JsonObject();
            for (JsonElement page : form.getAsJsonArray("registerForm"))
                for (JsonElement q : fields(page.getAsJsonObject()))
                    if (reg.getAsJsonObject("answers").has(str(q.getAsJsonObject(), "id")) && !"checkbox".equals(str(q.getAsJsonObject(), "type")))
                        participant.addProperty(str(q.getAsJsonObject(), "label"), str(reg.getAsJsonObject("answers"), str(q.getAsJsonObject(), "id")));
            userData.add("participant", single(participant));
            userData.add("buyerInfo", single(new JsonObject()));
            if (reg.has("orderStatus")) {
                JsonObject ticket = form.getAsJsonObject("ticket").deepCopy();
                ticket.addProperty("status", num(reg, "orderStatus"));
                userData.add("ticket", ticket);
                userData.add("workshop", form.get("workshop").deepCopy());
            }
            out.add("userData", userData);
            return out;
        });
        // 53: one step on, for a page the user only has to see; the payment page is passed only by its own
        // request (54), which makes the order, or once the order is paid
        s.route("POST", "/api/1{s}/{slug}/registration/increase-step.json", USER, r -> {
            JsonObject reg = registration(r, false);
            if (reg == null || !str(reg, "token").equals(str(r.body, "token"))) return error(400, 1045, "token", "Unknown registration");
            JsonArray pages = r.conference.getAsJsonObject("registration").getAsJsonArray("registerForm");
            JsonObject page = num(reg, "step") < pages.size() ? pages.get(num(reg, "step")).getAsJsonObject() : new JsonObject();
            if (page.has("makePayment") && page.get("makePayment").getAsBoolean() && num(reg, "orderStatus") != PAID)
                return error(400, 400, "page", "The registration is not paid");
            reg.addProperty("step", Math.min(num(reg, "step") + 1, pages.size()));
            return ok();
        });
        // 54: a page of the form sent (the number of the page the user goes on to), or the payment page
        s.route("POST", "/api/1{s}/{slug}/registration/{page}/register.json", USER, r -> {
            JsonArray pages = r.conference.getAsJsonObject("registration").getAsJsonArray("registerForm");
            int page = toInt(r.p("page"));
            if (page < 2 || page > pages.size()) return error(400, 400, "page", "Unknown page");
            JsonObject reg = registration(r, false);
            if (reg != null && num(reg, "step") >= pages.size()) return error(400, 1040, "page", "You are already registered");
            JsonObject target = pages.get(page - 1).getAsJsonObject();
            if (target.has("makePayment") && target.get("makePayment").getAsBoolean()) {
                if (reg == null) return error(400, 1044, "page", "Fill in the form first");
                if (num(reg, "orderStatus") == PAID) return error(400, 1046, "page", "The registration is already paid");
                reg.addProperty("step", pages.size());
                return pay(r, reg);
            }
            JsonObject answers = new JsonObject();
            for (JsonElement e : fields(pages.get(page - 2).getAsJsonObject())) {
                JsonObject q = e.getAsJsonObject();
                String id = str(q, "id"), value = str(r.body, id);
                boolean required = q.has("options") && q.getAsJsonObject("options").has("required") && q.getAsJsonObject("options").get("required").getAsBoolean();
                if ("agendaItems".equals(id) || "button".equals(str(q, "type")) || "static".equals(str(q, "type")) || q.has("showIf") || q.has("hideIf")) continue;
                if (required && value.isBlank()) return error(400, 1039, id, "Fill in every required field");
                if ("email".equals(str(q, "mobileType")) && !value.isEmpty() && !EMAIL.matcher(value).matches()) return error(400, 954, "email", "The e-mail address is not valid");
                if (!value.isEmpty()) answers.addProperty(id, value);
            }
            ConferenceServer.Response full = takeWorkshops(st, r, Store.ids(r.body, "agendaItems"));
            if (full != null) return full;
            if (reg == null) reg = registration(r, true);
            for (Map.Entry<String, JsonElement> a : answers.entrySet()) reg.getAsJsonObject("answers").add(a.getKey(), a.getValue());
            reg.addProperty("step", page - 1);
            reg.addProperty("token", token());
            JsonObject out = ok();
            out.addProperty("token", str(reg, "token"));
            return out;
        });
        // 55: the workshops chosen on the payment screen, then the payment page of the order
        s.route("POST", "/api/1{s}/{slug}/registration/register.json", USER, r -> {
            JsonObject reg = registration(r, false);
            if (reg == null || !reg.has("orderStatus")) return error(400, 1044, "agendaItems", "Register first");
            if (num(reg, "orderStatus") == PAID) return error(400, 1046, "agendaItems", "The registration is already paid");
            ConferenceServer.Response full = takeWorkshops(st, r, Store.ids(r.body, "agendaItems"));
            return full != null ? full : pay(r, reg);
        });
    }

    /** The stand-in's only way to mark an order paid: a test's own call (the payment host can't be had). */
    public static void markPaid(Store st, String slug, int userId) {
        synchronized (st) {
            for (JsonElement e : array(st.conference(slug), "registrations"))
                if (num(e.getAsJsonObject(), "user") == userId) e.getAsJsonObject().addProperty("orderStatus", PAID);
        }
    }

    // --- surveys

    static JsonObject openSurvey(Store st, ConferenceServer.Request r) {
        JsonObject row = byId(array(r.conference, "surveys"), toInt(r.p("id")));
        JsonObject survey = row == null ? null : st.withDefaults("surveys", row);
        return survey == null || "d".equals(str(survey, "status")) || !survey.get("published").getAsBoolean() ? null : survey;
    }

    static boolean filled(ConferenceServer.Request r, int survey) {
        for (JsonElement e : array(r.conference, "survey_responses"))
            if (num(e.getAsJsonObject(), "survey") == survey && num(e.getAsJsonObject(), "user") == num(r.user, "id")) return true;
        return false;
    }

    /** The ids of the question's correct answers, as the answer values a quiz is scored against. */
    static Set<String> correct(JsonObject conference, int question) {
        Set<String> out = new java.util.TreeSet<>();
        for (JsonElement a : array(conference, "survey_answers"))
            if (num(a.getAsJsonObject(), "question_id") == question && a.getAsJsonObject().has("correct") && a.getAsJsonObject().get("correct").getAsBoolean())
                out.add(str(a.getAsJsonObject(), "id"));
        return out;
    }

    /** An answer value ("a"): a text, a chosen id or scale value, or an array of chosen ids. */
    static Set<String> choices(JsonElement a) {
        Set<String> out = new java.util.TreeSet<>();
        if (a.isJsonArray()) for (JsonElement v : a.getAsJsonArray()) out.add(v.getAsString());
        else out.add(a.getAsString());
        return out;
    }

    static boolean isAdmin(JsonObject user) {
        return user.has("admin") && user.get("admin").getAsBoolean() || str(user, "role").matches("ROLE_(BACKEND|SUPER_ADMIN)");
    }

    static boolean canSeeResults(JsonObject user) {
        return isAdmin(user) || "ROLE_SPEAKER".equals(str(user, "role"));
    }

    static boolean speaksAt(ConferenceServer.Request r, int agendaItem) {
        JsonObject item = byId(array(r.conference, "agenda_items"), agendaItem);
        if (item == null) return false;
        for (JsonElement link : array(item, "agendaItemSpeakers")) {
            JsonObject speaker = byId(array(r.conference, "speakers"), num(link.getAsJsonObject(), "speakerId"));
            if (speaker != null && num(speaker, "user") == num(r.user, "id")) return true;
        }
        return false;
    }

    // --- rankings

    /** Points of the "points_log" rows the filter takes, per participant: {ranking:{items:[{id, gamificationPointsSum}]}}. */
    static JsonObject ranking(ConferenceServer.Request r, java.util.function.Predicate<JsonObject> take) {
        Map<Integer, Integer> sums = new LinkedHashMap<>();
        for (JsonElement e : array(r.conference, "points_log"))
            if (take.test(e.getAsJsonObject())) sums.merge(num(e.getAsJsonObject(), "user"), num(e.getAsJsonObject(), "points"), Integer::sum);
        JsonArray items = new JsonArray();
        sums.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(en -> {
            JsonObject item = new JsonObject();
            item.addProperty("id", en.getKey());
            item.addProperty("gamificationPointsSum", en.getValue());
            items.add(item);
        });
        return wrap("ranking", wrap("items", items));
    }

    // --- shop

    static JsonObject shop(Store st, ConferenceServer.Request r) {
        JsonObject out = new JsonObject();
        out.add("product_categories", st.since(r.slug, "product_categories", 0, null));
        JsonArray products = st.since(r.slug, "products", 0, null);
        long now = Instant.now().getEpochSecond();
        for (JsonElement e : products) {
            JsonObject p = e.getAsJsonObject();
            p.addProperty("usedCounter", used(r.conference, num(p, "id"), 0));
            JsonArray attributes = array(p, "attributes");
            for (JsonElement a : attributes) a.getAsJsonObject().addProperty("usedCounter", used(r.conference, num(p, "id"), num(a.getAsJsonObject(), "id")));
            // the app keeps the options as the array's text
            p.addProperty("attributes", attributes.toString());
            p.addProperty("auctionCurrentBid", currentBid(r.conference, num(p, "id")));
            p.addProperty("auctionFinished", num(p, "auctionEndsAt") > 0 && num(p, "auctionEndsAt") < now);
        }
        out.add("products", products);
        JsonArray mine = new JsonArray(), bids = new JsonArray();
        for (JsonElement e : array(r.conference, "product_orders"))
            if (num(e.getAsJsonObject(), "user") == num(r.user, "id")) {
                JsonObject row = new JsonObject();
                row.addProperty("product_id", num(e.getAsJsonObject(), "product"));
                row.addProperty("attribute_id", num(e.getAsJsonObject(), "attribute"));
                mine.add(row);
            }
        Map<Integer, Double> best = new LinkedHashMap<>();
        for (JsonElement e : array(r.conference, "product_bids"))
            if (num(e.getAsJsonObject(), "user") == num(r.user, "id"))
                best.merge(num(e.getAsJsonObject(), "product"), e.getAsJsonObject().get("bid").getAsDouble(), Math::max);
        best.forEach((product, bid) -> {
            JsonObject row = new JsonObject();
            row.addProperty("product_id", product);
            row.addProperty("bid", bid);
            bids.add(row);
        });
        out.add("my_products", mine);
        out.add("my_auctions", bids);
        out.addProperty("availablePointsForProducts", num(r.user, "availablePointsForProducts"));
        return out;
    }

    /** Claims of a prize (attribute 0: of any option). */
    static int used(JsonObject conference, int product, int attribute) {
        int n = 0;
        for (JsonElement e : array(conference, "product_orders"))
            if (num(e.getAsJsonObject(), "product") == product && (attribute == 0 || num(e.getAsJsonObject(), "attribute") == attribute)) n++;
        return n;
    }

    static double currentBid(JsonObject conference, int product) {
        double max = 0;
        for (JsonElement e : array(conference, "product_bids"))
            if (num(e.getAsJsonObject(), "product") == product) max = Math.max(max, e.getAsJsonObject().get("bid").getAsDouble());
        return max;
    }

    // --- side activities

    static int signedUp(JsonObject conference, int activity) {
        int n = 0;
        for (JsonElement e : array(conference, "activity_registrations")) if (num(e.getAsJsonObject(), "activity") == activity) n++;
        return n;
    }

    static JsonArray myActivities(ConferenceServer.Request r) {
        JsonArray out = new JsonArray();
        if (r.user != null)
            for (JsonElement e : array(r.conference, "activity_registrations"))
                if (num(e.getAsJsonObject(), "user") == num(r.user, "id")) out.add(num(e.getAsJsonObject(), "activity"));
        return out;
    }

    // --- registration form

    /** The user's registration in the event; a new one (step 0) when create is set. */
    static JsonObject registration(ConferenceServer.Request r, boolean create) {
        JsonArray all = array(r.conference, "registrations");
        for (JsonElement e : all) if (num(e.getAsJsonObject(), "user") == num(r.user, "id")) return e.getAsJsonObject();
        if (!create) return null;
        JsonObject reg = new JsonObject();
        reg.addProperty("user", num(r.user, "id"));
        reg.addProperty("step", 0);
        reg.addProperty("token", token());
        reg.addProperty("createdAt", Instant.now().getEpochSecond());
        reg.add("answers", new JsonObject());
        all.add(reg);
        return reg;
    }

    /** The questions of a form page, main and footer. */
    static JsonArray fields(JsonObject page) {
        JsonArray out = new JsonArray();
        JsonObject form = page.getAsJsonObject("form");
        if (form != null)
            for (String part : new String[]{"main", "footer"}) if (form.has(part)) out.addAll(form.getAsJsonArray(part));
        return out;
    }

    /** What the order holds: the ticket and, at the price for their number, the user's workshops. */
    static JsonArray orderItems(ConferenceServer.Request r, JsonObject reg) {
        JsonObject form = r.conference.getAsJsonObject("registration");
        JsonArray out = new JsonArray();
        JsonObject ticket = new JsonObject();
        ticket.addProperty("Bilet", str(form.getAsJsonObject("ticket"), "name"));
        ticket.addProperty("price", str(form.getAsJsonObject("ticket"), "price"));
        out.add(ticket);
        int workshops = workshops(r).size();
        if (reg != null && workshops > 0) {
            JsonObject row = new JsonObject();
            row.addProperty("Warsztaty", String.valueOf(workshops));
            row.addProperty("price", str(form.getAsJsonObject("workshop"), String.valueOf(workshops)));
            out.add(row);
        }
        return out;
    }

    /** The user's registrable agenda items (workshops). */
    static JsonArray workshops(ConferenceServer.Request r) {
        JsonArray out = new JsonArray();
        JsonObject all = r.user == null ? null : r.user.getAsJsonObject("myAgendaItems");
        if (all == null || !all.has(r.slug)) return out;
        for (JsonElement id : all.getAsJsonArray(r.slug)) {
            JsonObject item = byId(array(r.conference, "agenda_items"), id.getAsInt());
            if (item != null && item.has("canRegister") && item.get("canRegister").getAsBoolean()) out.add(id.getAsInt());
        }
        return out;
    }

    /** Adds the workshops to the user's agenda; refused with the ids that have no seat left (1043). */
    static ConferenceServer.Response takeWorkshops(Store st, ConferenceServer.Request r, Set<String> ids) {
        StringBuilder full = new StringBuilder();
        for (String id : ids) {
            JsonObject item = byId(array(r.conference, "agenda_items"), toInt(id));
            if (item == null || !item.has("canRegister") || !item.get("canRegister").getAsBoolean()) return error(400, 400, "agendaItems", "Unknown workshop");
            if (num(item, "amountLimit") > 0 && st.registrations(r.slug, toInt(id)) >= num(item, "amountLimit"))
                full.append(full.length() > 0 ? "," : "").append(toInt(id));
        }
        if (full.length() > 0) return error(400, 1043, "agendaItems", full.toString());
        JsonArray mine = array(object(r.user, "myAgendaItems"), r.slug);
        for (String id : ids)
            if (!mine.contains(new com.google.gson.JsonPrimitive(toInt(id)))) {
                mine.add(toInt(id));
                byId(array(r.conference, "agenda_items"), toInt(id)).addProperty("version", st.nextVersion());
            }
        return null;
    }

    /** The order stays unpaid: the answer is the payment page's address, as the payment host would give. */
    static JsonObject pay(ConferenceServer.Request r, JsonObject reg) {
        reg.addProperty("orderStatus", AWAITING_PAYMENT);
        reg.addProperty("order", str(reg, "token").substring(0, 12));
        JsonObject out = ok();
        out.addProperty("redirectUrl", PAY_PAGE + str(reg, "order"));
        return out;
    }

    static String token() {
        byte[] b = new byte[16];
        new java.security.SecureRandom().nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    static JsonArray single(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }
}
