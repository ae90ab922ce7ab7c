// Stand-in handlers of the account endpoints (jobs.md section 3: 5-11, 32, 33): sign-up, confirmation
// e-mail, password reset by e-mail or SMS, security codes, an event's general password, the privacy policy
// and terms. Messages the service would send are kept in the Store's "mails" set; every answer is
// computed from the request and the store.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.UUID;
import java.util.regex.Pattern;

import static server.ConferenceServer.OPEN;
import static server.ConferenceServer.PATH;
import static server.ConferenceServer.USER;
import static server.ConferenceServer.error;
import static server.Handlers.array;
import static server.Handlers.ok;
import static server.Handlers.toInt;
import static server.Handlers.wrap;
import static server.Store.num;
import static server.Store.str;

/**
 * Registers account routes on the ConferenceServer as lambdas that read the request body, path
 * values and the shared Store, and either answer with an error code or change user objects in the
 * store's "users" array in place. Sign-up adds an inactive user with a random confirmToken and
 * records a "confirm" mail, and the confirm route later sets "active" to true for the user holding
 * that token. A password reset runs in two calls: the request route stores a six-digit resetCode
 * and records it as a mail, then the reset route checks that code, adds one to resetTries for each
 * wrong code until RESET_TRIES blocks the reset, and on success removes both fields and saves the
 * new password. The byNick, byPhone and bool helpers back these checks: nicks match without regard
 * to case, and phones match on their digits and plus signs only.
 */
final class AccountHandlers {
    static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    static final Pattern PHONE = Pattern.compile("^\\+\\d{9,15}$");
    /** The service's password rule: a digit, a small and a capital letter, another sign, 8-128 characters. */
    static final Pattern STRONG = Pattern.compile("^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[^A-Za-z0-9])\\S{8,128}$");
    /** Wrong reset codes allowed before the reset is blocked. */
    static final int RESET_TRIES = 3;
    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountHandlers() {
    }

    static void register(ConferenceServer s) {
        Store st = s.store;
        // the sponsor banner image the organiser uploaded (a 1x1 PNG), for the config's "banner"
        st.uploads.put("sponsor-banner.png", java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII="));
        // 11: a new account in the group of the guid (and the event in the path); it waits for its e-mail confirmation
        ConferenceServer.Handler signUp = r -> {
            JsonObject group = st.group(str(r.body, "guid"));
            JsonObject event = r.p("event") == null ? null : st.conference(r.p("event"));
            if (group == null || r.p("event") != null && (event == null || !group.getAsJsonArray("conferences").contains(event.getAsJsonObject("info").get("slug"))))
                return error(404, 404, "guid", "Unknown event");
            if (!bool(group, "can_register") || event != null && !bool(event.getAsJsonObject("info"), "can_register"))
                return error(403, 1009, "guid", "Sign-up is closed for this event");
            String email = str(r.body, "email").trim(), nick = str(r.body, "nick").trim();
            if (!EMAIL.matcher(email).matches()) return error(400, 950, "email", "Give a valid e-mail address");
            if (st.userByLogin(email) != null) return error(400, 953, "email", "This e-mail address is already used");
            if (!nick.isEmpty() && byNick(st, nick) != null) return error(400, 953, "nick", "This nick is already used");
            if (nick.isEmpty() && (str(r.body, "firstName").isBlank() || str(r.body, "lastName").isBlank()))
                return error(400, 951, "nick", "Give a nick or your first and last name");
            if (!STRONG.matcher(str(r.body, "plainPassword")).matches()) return error(400, 990, "plainPassword", "The password is too weak");
            JsonObject u = new JsonObject();
            int id = 0;
            for (JsonElement e : st.data.getAsJsonArray("users")) id = Math.max(id, num(e.getAsJsonObject(), "id"));
            u.addProperty("id", id + 1);
            u.addProperty("login", email);
            u.addProperty("email", email);
            u.addProperty("password", str(r.body, "plainPassword"));
            for (String key : new String[]{"nick", "firstName", "lastName"}) u.addProperty(key, str(r.body, key).trim());
            u.addProperty("isPublic", Boolean.parseBoolean(str(r.body, "isPublic")));
            u.addProperty("photo", "");
            byte[] photo = r.files.get("photo");
            if (photo != null) {
                String name = UUID.randomUUID() + ".jpeg";
                st.uploads.put(name, photo);
                u.addProperty("photo", "https://events-api.example/uploads/" + name);
            }
            u.addProperty("role", "ROLE_USER");
            u.addProperty("admin", false);
            u.addProperty("changePassword", false);
            u.addProperty("active", false);
            u.addProperty("confirmToken", UUID.randomUUID().toString());
            JsonArray events = new JsonArray();
            if (event != null) events.add(str(event.getAsJsonObject("info"), "slug"));
            else for (JsonElement slug : group.getAsJsonArray("conferences"))
                if (num(st.conference(slug.getAsString()).getAsJsonObject("info"), "security_mode") == 0) events.add(slug);
            u.add("conferences", events);
            u.add("groups", new JsonArray());
            u.add("tags", new JsonArray());
            u.addProperty("version", st.nextVersion());
            st.data.getAsJsonArray("users").add(u);
            mail(st, email, "confirm", str(u, "confirmToken"));
            return ok();
        };
        s.route("POST", "/api/1/register.json", OPEN, signUp);
        s.route("POST", "/api/1/{event}/register.json", OPEN, signUp);
        // 10: the confirmation e-mail again, for an account not yet confirmed
        s.route("POST", "/api/1/resend.json", OPEN, r -> {
            JsonObject u = st.userByLogin(str(r.body, "email").trim());
            if (u == null || str(r.body, "email").isBlank()) return error(400, 921, "email", "No account with this e-mail address");
            if (!u.has("active") || bool(u, "active")) return error(400, 991, "email", "This account is already active");
            mail(st, str(u, "email"), "confirm", str(u, "confirmToken"));
            return ok();
        });
        // the link of the confirmation e-mail activates the account
        s.route("GET", "/api/1/confirm/{token}", OPEN, r -> {
            for (JsonElement e : st.data.getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject();
                if (str(u, "confirmToken").equals(r.p("token")) && u.has("active")) {
                    u.addProperty("active", true);
                    return ok();
                }
            }
            return error(404, 921, "token", "Unknown confirmation link");
        });
        // 8: a six-digit reset code by e-mail or SMS; 992 when a code is already on its way
        s.route("POST", "/api/1/{via}/reset-password.json", OPEN, r -> {
            boolean sms = r.p("via").equals("sms");
            if (!sms && !r.p("via").equals("email")) return error(404, 404, "via", "Not found");
            String value = str(r.body, sms ? "phone" : "email").trim();
            if (sms && !PHONE.matcher(value.replaceAll("[ ().-]", "")).matches()) return error(400, 980, "phone", "Invalid phone number");
            JsonObject u = sms ? byPhone(st, value) : st.userByLogin(value);
            if (u == null || !sms && !value.equalsIgnoreCase(str(u, "email"))) return error(400, 922, sms ? "phone" : "email", "No account found");
            if (num(u, "resetTries") >= RESET_TRIES) return error(400, 993, "token", "Password reset is blocked");
            if (!str(u, "resetCode").isEmpty()) return error(400, 992, "token", "A reset code was already sent");
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            u.addProperty("resetCode", code);
            mail(st, sms ? str(u, "contactPhone") : str(u, "email"), sms ? "sms-reset" : "reset", code);
            return ok();
        });
        // 9: the new password with the code sent; three wrong codes block the reset
        s.route("POST", "/api/1/reset-password.json", OPEN, r -> {
            boolean sms = !r.body.has("email");
            String value = str(r.body, sms ? "phone" : "email").trim();
            JsonObject u = sms ? byPhone(st, value) : st.userByLogin(value);
            if (u == null || str(u, "resetCode").isEmpty()) return error(400, 994, "token", "The code is not valid");
            if (num(u, "resetTries") >= RESET_TRIES) return error(400, 993, "token", "Password reset is blocked");
            if (!str(u, "resetCode").equals(str(r.body, "token"))) {
                u.addProperty("resetTries", num(u, "resetTries") + 1);
                return error(400, num(u, "resetTries") >= RESET_TRIES ? 993 : 994, "token", "The code is not valid");
            }
            if (!STRONG.matcher(str(r.body, "new")).matches()) return error(400, 990, "new", "The password is too weak");
            u.addProperty("password", str(r.body, "new"));
            u.remove("resetCode");
            u.remove("resetTries");
            u.addProperty("version", st.nextVersion());
            return ok();
        });
        // 5, 6: a security code of an event of the group (guid in the body or the path) lets the user in
        ConferenceServer.Handler securityCode = r -> {
            JsonObject group = st.group(r.p("guid") != null ? r.p("guid") : str(r.body, "guid"));
            if (group == null) return error(404, 404, "guid", "Unknown event");
            String code = str(r.body, "code").trim();
            int joined = 0;
            for (JsonElement slug : group.getAsJsonArray("conferences")) {
                JsonObject event = st.conference(slug.getAsString());
                if (!code.isEmpty() && event.has("securityCodes") && event.getAsJsonArray("securityCodes").contains(new com.google.gson.JsonPrimitive(code))) {
                    if (!st.isMember(r.user, slug.getAsString())) array(r.user, "conferences").add(slug);
                    joined++;
                }
            }
            if (joined == 0) return error(400, 1018, "code", "Incorrect code");
            r.user.addProperty("version", st.nextVersion());
            return ok();
        };
        s.route("POST", "/api/1/secured/check-security-code.json", USER, securityCode);
        s.route("POST", "/api/1/secured/{guid}/check-security-code.json", USER, securityCode);
        // 7: the general password of an event
        s.route("POST", "/api/1{s}/{event}/check-general-password.json", OPEN, r -> {
            JsonObject event = st.conference(r.p("event"));
            if (event == null) return error(404, 404, "slug", "Unknown event");
            if (!str(event, "generalPassword").equals(str(r.body, "password"))) return error(403, 903, "password", "Incorrect password");
            return ok();
        });
        // 32, 33: the privacy policy and the terms, when newer than the version in the path
        for (String[] doc : new String[][]{{"privacy-policy", "privacy_policy"}, {"terms-of-use", "terms_of_use"}})
            s.route("GET", "/api/1{s}/{slug}/{v}/" + doc[0] + ".json", PATH, r -> {
                JsonObject text = r.conference.getAsJsonObject(doc[1]);
                if (text == null || num(text, "version") <= toInt(r.p("v"))) return new JsonObject();
                return wrap("privacy_policy", text.deepCopy());
            });
    }

    /** Records a message the service sends: to whom, what for, and the code or link token in it. */
    static void mail(Store st, String to, String kind, String code) {
        JsonObject m = new JsonObject();
        m.addProperty("to", to);
        m.addProperty("kind", kind);
        m.addProperty("code", code);
        array(st.data, "mails").add(m);
    }

    static JsonObject byNick(Store st, String nick) {
        for (JsonElement e : st.data.getAsJsonArray("users"))
            if (nick.equalsIgnoreCase(str(e.getAsJsonObject(), "nick"))) return e.getAsJsonObject();
        return null;
    }

    static JsonObject byPhone(Store st, String phone) {
        String digits = phone.replaceAll("[^0-9+]", "");
        for (JsonElement e : st.data.getAsJsonArray("users"))
            if (!digits.isEmpty() && digits.equals(str(e.getAsJsonObject(), "contactPhone").replaceAll("[^0-9+]", ""))) return e.getAsJsonObject();
        return null;
    }

    static boolean bool(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonPrimitive() && o.get(key).getAsBoolean();
    }
}
