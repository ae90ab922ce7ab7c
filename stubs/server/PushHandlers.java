// Stand-in handlers of the notifications inbox (jobs.md section 3: 28): the event's "notification_items" already
// published (publishAt_ts passed) for the asked groups the user is in, and the "notification_tags", each newer
// than the versions in the path. Push registration (16) and the settings' user fields (13, 20) are in Handlers.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Set;

import static server.ConferenceServer.USER;
import static server.Handlers.toInt;
import static server.Store.num;

final class PushHandlers {
    private PushHandlers() {
    }

    static void register(ConferenceServer s) {
        Store st = s.store;
        s.route("POST", "/api/1{s}/{slug}/{v}/{tagV}/notifications-integrated.json", USER, r -> {
            Set<String> groups = Store.ids(r.body, "groups");
            groups.retainAll(Store.ids(r.user, "groups"));
            long now = System.currentTimeMillis() / 1000;
            JsonArray items = new JsonArray();
            for (JsonElement e : st.since(r.slug, "notification_items", toInt(r.p("v")), groups)) {
                JsonObject item = e.getAsJsonObject();
                if (num(item, "publishAt_ts") > now) continue;
                if (item.has("groupIds")) item.addProperty("groupIds", item.get("groupIds").toString());
                items.add(item);
            }
            JsonObject out = new JsonObject();
            out.add("notification_items", items);
            out.add("notification_tags", st.since(r.slug, "notification_tags", toInt(r.p("tagV")), null));
            return out;
        });
    }
}
