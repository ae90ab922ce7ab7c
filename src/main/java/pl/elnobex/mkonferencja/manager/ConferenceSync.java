/*
 * Keeps the local copy of one conference's content in step with the server, and sends the user's
 * own actions (questions, votes, ratings, registrations, feedback, scanned codes) back to it. A
 * typical fetch method puts the per-kind version read with getConfigInt into the URL and enqueues
 * the call with an OkHttp callback. On success it runs each JSON item through the matching static
 * parse method and, inside one SQLite transaction, deletes items whose status is "d" and saves the
 * rest. Each parser given a VersionHolder raises it to the highest item version and sets its key,
 * and saveConfigInt stores that holder for the next request's URL. Requests that send the user's
 * groups first run clearDataOnGroupChange, which wipes group-dependent tables, versions, cached
 * pages and push topics when the group set differs; results reach callers through postSuccess
 * (often null when nothing arrived), notifyError, or handleResponse with a retry lambda.
 */
package pl.elnobex.mkonferencja.manager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.account.ResultCallback;
import app.account.UserManager;
import app.chat.ChatRepository;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import talrolia.FileUtils;
import talrolia.JsonUtils;
import app.model.ActivityItem;
import app.model.AgendaAttachment;
import app.model.Notice;
import app.model.Article;
import app.model.ArticleCategory;
import app.model.Badge;
import app.model.Hotel;
import app.model.Conference2;
import app.model.Contact;
import app.model.ContestCampaign;
import app.model.Event;
import app.model.QuizCampaign;
import app.model.Media;
import app.model.NotificationTag;
import app.model.Partner;
import app.model.PushNotification;
import app.model.Rating;
import app.model.Reward;
import app.model.Speaker;
import app.model.SpeakerCategory;
import app.model.SpeakerRole;
import app.model.Stream;
import model.StreamResponse;
import app.model.UserProfile2;
import app.model.Venue;
import sorting.MenuOrderComparator;
import versioning.VersionHolder;

import pl.elnobex.mkonferencja.MKApp;

/**
 * Every request, reply and version step below goes through members inherited from ApiClient:
 * context, buildGetRequest, buildJsonPostRequest, buildLangQuery, readBody, getConfigInt,
 * saveConfigInt, clearConfig, postSuccess, notifyError, parseError and handleResponse. Version
 * keys passed to saveConfigInt are the same strings that getConfigInt reads when the next URL is
 * built, so the two must stay spelled alike.
 */
public final class ConferenceSync extends ApiClient {
    /**
     * Holds no state of its own beyond the base class, and the static helpers build a fresh
     * instance whenever they need one, as clearDataOnGroupChange and syncIfNeeded do.
     */
    public ConferenceSync(Context context) {
        super(context);
    }

    /**
     * Copies a partner object field by field into a Partner, with numeric keys read through
     * optInt, so a missing id, type, position, parent, exhibitor or user becomes 0. Social links
     * and related_users, materials and photos are kept as the strings the server sent, without
     * trimming, unlike the speaker and participant parsers.
     */
    public static Partner parsePartner(ConferenceSync conferenceSync, JSONObject json, VersionHolder versionHolder) {
        Partner partner = new Partner();
        partner.id = json.optInt("id");
        partner.title = JsonUtils.getString(json, "name");
        partner.description = JsonUtils.getString(json, "description");
        partner.partnerTypeId = json.optInt("partner_type_id");
        partner.photo = JsonUtils.getString(json, "photo");
        partner.position = json.optInt("position");
        partner.status = JsonUtils.getString(json, "status");
        partner.link = JsonUtils.getString(json, "link");
        partner.socialFacebook = JsonUtils.getString(json, "socialFacebook");
        partner.socialTwitter = JsonUtils.getString(json, "socialTwitter");
        partner.socialGoogle = JsonUtils.getString(json, "socialGoogle");
        partner.socialLinkedIn = JsonUtils.getString(json, "socialLinkedIn");
        partner.socialEmail = JsonUtils.getString(json, "socialEmail");
        partner.socialPhone = JsonUtils.getString(json, "socialPhone");
        partner.socialYouTube = JsonUtils.getString(json, "socialYouTube");
        partner.socialInstagram = JsonUtils.getString(json, "socialInstagram");
        partner.voivodeship = JsonUtils.getString(json, "voivodeship");
        partner.booth = JsonUtils.getString(json, "booth");
        partner.parentPartnerId = json.optInt("parent_partner_id");
        partner.exhibitorId = json.optInt("exhibitor_id");
        partner.user = json.optInt("user");
        partner.relatedUsers = JsonUtils.getString(json, "related_users");
        partner.shortDescription = JsonUtils.getString(json, "short_description");
        partner.materials = JsonUtils.getString(json, "materials");
        partner.photos = JsonUtils.getString(json, "photos");
        // This max step is shared by every parser here. A holder at 5 that reads items with
        // versions 3, 8 and 6 ends at 8, because only a strictly larger value replaces the current
        // one; a missing version reads as 0 through optInt and so never lowers the holder.
        int optInt = json.optInt("version");
        if (versionHolder.version < optInt) {
            versionHolder.version = optInt;
        }
        // The key is written on each call, so after a loop it names this kind no matter which item
        // came last. If a list has no items, the loop never runs and this method never sets the
        // key.
        versionHolder.key = "PARTNERS_VERSION";
        return partner;
    }

    /**
     * Builds a Hotel from one element of the hotels array. The nested address goes through
     * parseAddress with a null holder, so hotel addresses never move ADDRESS_VERSION, which only
     * fetchConference stores.
     */
    public static Hotel parseHotel(ConferenceSync conferenceSync, JSONObject json, VersionHolder versionHolder) {
        Hotel booking = new Hotel();
        booking.id = json.optInt("id");
        booking.name = JsonUtils.getString(json, "name");
        booking.description = JsonUtils.getString(json, "description");
        booking.position = json.optInt("position");
        booking.photo = JsonUtils.getString(json, "photo");
        booking.specialOffer = JsonUtils.getString(json, "specialOffer");
        // getJSONObject throws JSONException when address is missing or not an object; the empty
        // catch leaves booking.address at whatever a new Hotel starts with, and the remaining
        // fields are still read.
        try {
            booking.address = conferenceSync.parseAddress(json.getJSONObject("address"), null);
        } catch (JSONException unused) {
        }
        booking.status = JsonUtils.getString(json, "status");
        booking.groupIds = JsonUtils.getString(json, "groupIds");
        int optInt = json.optInt("version");
        if (versionHolder.version < optInt) {
            versionHolder.version = optInt;
        }
        versionHolder.key = "HOTELS_VERSION";
        return booking;
    }

    /**
     * Builds one weather entry, held in an ActivityItem, from an element of weather_items. Date,
     * last update, sunrise and sunset are read as ints, while the temperatures for each part of
     * the day, pressure, precipitation and the wind values are kept as the strings sent.
     */
    public static ActivityItem parseWeather(ConferenceSync conferenceSync, JSONObject json, VersionHolder versionHolder) {
        ActivityItem activityItem = new ActivityItem();
        activityItem.id = json.optInt("id");
        activityItem.date = json.optInt("date");
        activityItem.status = JsonUtils.getString(json, "status");
        activityItem.precipitationMode = json.optInt("precipitationMode");
        activityItem.temperatureEvening = JsonUtils.getString(json, "temperatureEvening");
        activityItem.pressure = JsonUtils.getString(json, "pressure");
        activityItem.clouds = json.optInt("clouds");
        activityItem.type = json.optInt("type");
        activityItem.windDirectionDegrees = JsonUtils.getString(json, "windDirectionDegrees");
        activityItem.version = json.optInt("version");
        activityItem.temperatureNight = JsonUtils.getString(json, "temperatureNight");
        activityItem.precipitation = JsonUtils.getString(json, "precipitation");
        activityItem.lastUpdate = json.optInt("lastUpdate");
        activityItem.temperatureMorning = JsonUtils.getString(json, "temperatureMorning");
        activityItem.sunSet = json.optInt("sunSet");
        // The weather code becomes a number by replacing the suffix _d with 11 and _n with 12
        // before parseInt: "3_d" turns into "311" and "3_n" into "312", so the two variants of one
        // code get distinct integers. optString yields an empty string for a missing key, and that
        // or any other non-numeric text throws NumberFormatException; in fetchWeather that ends
        // the loop inside its try, so the transaction is not marked successful.
        activityItem.weather = Integer.parseInt(json.optString("weather").replace("_d", "11").replace("_n", "12"));
        activityItem.humidity = json.optInt("humidity");
        activityItem.windDirection = JsonUtils.getString(json, "windDirection");
        activityItem.windSpeed = JsonUtils.getString(json, "windSpeed");
        activityItem.sunRise = json.optInt("sunRise");
        activityItem.temperatureDay = JsonUtils.getString(json, "temperatureDay");
        int optInt = json.optInt("version");
        if (versionHolder.version < optInt) {
            versionHolder.version = optInt;
        }
        versionHolder.key = "WEATHER_VERSION";
        return activityItem;
    }

    /**
     * Maps an agenda item onto Event, whose field names do not follow the JSON keys: category_id
     * goes into year, room_id into ownerId, title into subtitle, description into imageUrl,
     * start_ts and end_ts into updatedAtMillis and expiresAtMillis, and the agendaItemSpeakers
     * text into language. fetchAgendaUpdate later parses language back as an array of speaker
     * links, and any code reading an Event has to use these same pairings rather than the field
     * names.
     */
    public static Event parseAgendaItem(ConferenceSync conferenceSync, JSONObject json, VersionHolder versionHolder) {
        Event event = new Event();
        event.id = json.optInt("id");
        event.year = json.optInt("category_id");
        event.ownerId = json.optInt("room_id");
        event.thumbnailUrl = JsonUtils.getString(json, "additional_speakers");
        event.language = JsonUtils.getString(json, "agendaItemSpeakers");
        event.subtitle = JsonUtils.getString(json, "title");
        event.imageUrl = JsonUtils.getString(json, "description");
        event.updatedAtMillis = json.optLong("start_ts");
        event.expiresAtMillis = json.optLong("end_ts");
        event.isPublished = json.optBoolean("ratable");
        event.isPinned = json.optBoolean("show_rate");
        event.isHidden = json.optBoolean("askable");
        event.isRegistered = json.optBoolean("hideDates");
        event.latitude = json.optDouble("latitude");
        event.longitude = json.optDouble("longitude");
        event.isOnline = json.optBoolean("highlighted");
        event.capacity = json.optInt("amountLimit");
        event.priceCents = json.optInt("amountLimitPerRegister");
        event.attendeeCount = json.optInt("usedCounter");
        event.isFavorite = json.optBoolean("canRegister");
        event.participants = JsonUtils.getString(json, "participants");
        // groupIds is flattened so each id sits in its own brackets: spaces, newlines and double
        // quotes are removed, then every comma becomes "][". For example "[1, 2, 3]" turns into
        // "[1,2,3]" and then "[1][2][3]"; a single id such as "[4]" is left as it is, and an empty
        // value stays empty.
        event.ticketUrl = JsonUtils.getString(json, "groupIds").replace(" ", "").replace("\n", "").replace("\"", "").replace(",", "][");
        event.dressCode = JsonUtils.getString(json, "photo");
        event.isAdultOnly = json.optBoolean("showHighlightedLogoList");
        // A hex color without # gets one before Color.parseColor: "ff8800" becomes "#ff8800" and
        // parses to the ARGB int 0xFFFF8800, with full alpha added for six digits. Text that
        // parseColor cannot read throws IllegalArgumentException, which the agenda update's catch
        // turns into a rolled-back transaction. An empty value stores 0 in minAge.
        String highlightedColor = JsonUtils.getString(json, "highlightedColor");
        if (!TextUtils.isEmpty(highlightedColor)) {
            if (!highlightedColor.contains("#")) {
                highlightedColor = "#" + highlightedColor;
            }
            event.minAge = Color.parseColor(highlightedColor);
        } else {
            event.minAge = 0;
        }
        event.durationMinutes = json.optInt("streamType");
        event.contactPhone = JsonUtils.getString(json, "streamCode");
        event.contactEmail = JsonUtils.getString(json, "streamPassword");
        event.rating = json.optInt("chatRoomId");
        event.status = JsonUtils.getString(json, "status");
        event.shareCount = json.optInt("position");
        int optInt = json.optInt("version");
        // The item's version is kept on the event itself in viewCount, in addition to feeding the
        // shared holder.
        event.viewCount = optInt;
        if (versionHolder.version < optInt) {
            versionHolder.version = optInt;
        }
        versionHolder.key = "AGENDA_ITEMS_VERSION";
        return event;
    }

    /**
     * Speaker roles carry only id, name and status, which go straight into the SpeakerRole
     * constructor; the version step is the same as in the other parsers.
     */
    public static SpeakerRole parseSpeakerRole(ConferenceSync conferenceSync, JSONObject json, VersionHolder versionHolder) {
        SpeakerRole speakerRole = new SpeakerRole(json.optInt("id"), JsonUtils.getString(json, "name"), JsonUtils.getString(json, "status"));
        int optInt = json.optInt("version");
        if (versionHolder.version < optInt) {
            versionHolder.version = optInt;
        }
        versionHolder.key = "SPEAKERS_ROLE_VERSION";
        return speakerRole;
    }

    /**
     * color goes to bgColor and text_color to textColor exactly as sent; unlike rooms and agenda
     * categories, no # is added here, so readers of these fields must accept both forms.
     */
    public static SpeakerCategory parseSpeakerCategory(ConferenceSync conferenceSync, JSONObject json, VersionHolder versionHolder) {
        SpeakerCategory speakerCategory = new SpeakerCategory();
        speakerCategory.id = json.optInt("id");
        speakerCategory.name = JsonUtils.getString(json, "name");
        speakerCategory.bgColor = JsonUtils.getString(json, "color");
        speakerCategory.textColor = JsonUtils.getString(json, "text_color");
        speakerCategory.position = json.optInt("position");
        speakerCategory.status = JsonUtils.getString(json, "status");
        int optInt = json.optInt("version");
        if (versionHolder.version < optInt) {
            versionHolder.version = optInt;
        }
        versionHolder.key = "SPEAKERS_CATEGORY_VERSION";
        return speakerCategory;
    }

    /**
     * Builds a Speaker; every social link and link is trimmed, socialPhone lands in phoneNumber,
     * and in_list is stored as 1 or 0. The speaker_categories array is not read here;
     * fetchAgendaUpdate reads it from the same JSON object right after saving the speaker.
     */
    public static Speaker parseSpeaker(ConferenceSync conferenceSync, JSONObject json, VersionHolder versionHolder) {
        Speaker speaker = new Speaker();
        speaker.id = json.optInt("id");
        speaker.name = JsonUtils.getString(json, "name");
        speaker.firstName = JsonUtils.getString(json, "firstName");
        speaker.lastName = JsonUtils.getString(json, "lastName");
        speaker.prefix = JsonUtils.getString(json, "prefix");
        speaker.descriptionText = JsonUtils.getString(json, "description");
        speaker.title = JsonUtils.getString(json, "title");
        speaker.photo = JsonUtils.getString(json, "photo");
        speaker.position = json.optInt("position");
        speaker.status = JsonUtils.getString(json, "status");
        speaker.inList = json.optBoolean("in_list") ? 1 : 0;
        speaker.socialFacebook = JsonUtils.getString(json, "socialFacebook").trim();
        speaker.socialGoogle = JsonUtils.getString(json, "socialGoogle").trim();
        speaker.socialTwitter = JsonUtils.getString(json, "socialTwitter").trim();
        speaker.socialLinkedIn = JsonUtils.getString(json, "socialLinkedIn").trim();
        speaker.socialEmail = JsonUtils.getString(json, "socialEmail").trim();
        speaker.phoneNumber = JsonUtils.getString(json, "socialPhone").trim();
        speaker.socialYouTube = JsonUtils.getString(json, "socialYouTube").trim();
        speaker.socialInstagram = JsonUtils.getString(json, "socialInstagram").trim();
        speaker.socialLink = JsonUtils.getString(json, "link").trim();
        speaker.userId = json.optInt("user");
        // When any of prefix, first name or last name is present, the display name is rebuilt from
        // them in that order, each followed by a space, and the result trimmed, replacing the
        // server's name. Prefix "Dr", first name "A" and an empty last name give "Dr A". Only when
        // all three are empty does the name from JSON survive.
        boolean hasFirstName = !TextUtils.isEmpty(speaker.firstName);
        boolean hasLastName = !TextUtils.isEmpty(speaker.lastName);
        boolean hasPrefix = !TextUtils.isEmpty(speaker.prefix);
        if (hasFirstName || hasLastName || hasPrefix) {
            StringBuilder sb = new StringBuilder();
            if (hasPrefix) {
                sb.append(speaker.prefix);
                sb.append(" ");
            }
            if (hasFirstName) {
                sb.append(speaker.firstName);
                sb.append(" ");
            }
            if (hasLastName) {
                sb.append(speaker.lastName);
                sb.append(" ");
            }
            speaker.name = sb.toString().trim();
        }
        int optInt = json.optInt("version");
        if (versionHolder.version < optInt) {
            versionHolder.version = optInt;
        }
        versionHolder.key = "SPEAKERS_VERSION";
        return speaker;
    }

    /**
     * Rooms, held in Media, get # put in front of color and text_color when the value is not empty
     * and has none, so "00aaff" is stored as "#00aaff"; empty values stay empty, and a value that
     * already contains # anywhere is left alone.
     */
    public static Media parseRoom(ConferenceSync conferenceSync, JSONObject json, VersionHolder versionHolder) {
        Media media = new Media();
        media.id = json.optInt("id");
        media.name = JsonUtils.getString(json, "name");
        media.color = JsonUtils.getString(json, "color");
        media.textColor = JsonUtils.getString(json, "text_color");
        if (!TextUtils.isEmpty(media.color) && !media.color.contains("#")) {
            media.color = "#" + media.color;
        }
        if (!TextUtils.isEmpty(media.textColor) && !media.textColor.contains("#")) {
            media.textColor = "#" + media.textColor;
        }
        media.position = json.optInt("position");
        media.status = JsonUtils.getString(json, "status");
        int optInt = json.optInt("version");
        if (versionHolder.version < optInt) {
            versionHolder.version = optInt;
        }
        versionHolder.key = "ROOMS_VERSION";
        return media;
    }

    /**
     * only_logged and show_in_general become 1 or 0 for storage, file_size is kept as the sent
     * string in size, and agenda_item_id ties the file to an agenda item.
     */
    public static AgendaAttachment parseMaterial(ConferenceSync conferenceSync, JSONObject json, VersionHolder versionHolder) {
        AgendaAttachment agendaAttachment = new AgendaAttachment();
        agendaAttachment.id = json.optInt("id");
        agendaAttachment.name = JsonUtils.getString(json, "name");
        agendaAttachment.url = JsonUtils.getString(json, "url");
        agendaAttachment.onlyLogged = json.optBoolean("only_logged") ? 1 : 0;
        agendaAttachment.showInGeneral = json.optBoolean("show_in_general") ? 1 : 0;
        agendaAttachment.status = JsonUtils.getString(json, "status");
        agendaAttachment.size = JsonUtils.getString(json, "file_size");
        agendaAttachment.agendaItemId = json.optInt("agenda_item_id");
        agendaAttachment.position = json.optInt("position");
        int optInt = json.optInt("version");
        if (versionHolder.version < optInt) {
            versionHolder.version = optInt;
        }
        versionHolder.key = "MATERIALS_VERSION";
        return agendaAttachment;
    }

    /**
     * Refreshes chat rooms and meeting data for a logged-in user when the current conference has
     * chat groups or meeting groups. Each successful sync broadcasts ACTION_REFRESH_MENU, so with
     * both kinds enabled the menu receives two broadcasts. Errors are dropped without notice, and
     * nothing at all happens when the user is logged out or no conference state exists.
     */
    public static void refreshMenu(Context context, ChatRepository chatRepository) {
        if (new UserManager(context).isLoggedIn()) {
            MKApp app = MKApp.instance;
            ConferenceConfig conferenceConfig = app.getCurrentConferenceState();
            if (conferenceConfig != null) {
                if (conferenceConfig.hasChatGroups()) {
                    // The rooms are synced for the groups UserManager holds at the moment of this
                    // call.
                    chatRepository.syncRooms(UserManager.getGroups(), new ResultCallback<JSONObject>() {
                        @Override
                        public final void onSuccess(JSONObject result) {
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_REFRESH_MENU"));
                        }

                        @Override
                        public final void onError(ApiClient.ApiResult apiResult) {
                        }
                    });
                }
                if (conferenceConfig.hasMeetingGroups()) {
                    MKApp currentApp = MKApp.instance;
                    currentApp.getChatManager().sync(new ResultCallback<JSONObject>() {
                        @Override
                        public final void onSuccess(JSONObject result) {
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_REFRESH_MENU"));
                        }

                        @Override
                        public final void onError(ApiClient.ApiResult apiResult) {
                        }
                    });
                }
            }
        }
    }

    /**
     * Compares the stored groups with the groups in the response. When they differ, the topics,
     * cached static pages and the group-dependent tables are reset. Returns whether the groups changed.
     */
    public static boolean clearDataOnGroupChange(Context context, JSONArray oldGroups, JSONObject response, DatabaseHelper databaseHelper) {
        boolean changed = false;
        // A null oldGroups leaves nothing to compare against, so the method touches no data and
        // returns false.
        if (oldGroups != null) {
            MKApp app = MKApp.instance;
            // The pages_ preferences file for the current activityId holds the cached static
            // pages; it is opened here but edited only if the groups changed.
            SharedPreferences sharedPreferences = context.getSharedPreferences("pages_" + app.getSessionManager().activityId, 0);
            JSONArray newGroups = response.optJSONArray("groups");
            // A reply without a groups array counts as no change, so nothing is cleared.
            if (newGroups == null) {
                return false;
            }
            // Groups count as unchanged only when both arrays have the same length and every old
            // id appears somewhere in the new array; order does not matter. Ids [1,2] against
            // [2,1] are unchanged, [1,2] against [1,3] changed, and [1] against [1,2] changed by
            // length alone. Repeated ids are not counted separately: [1,1] against [1,2] passes as
            // unchanged.
            boolean groupsChanged = true;
            if (oldGroups.length() == newGroups.length()) {
                groupsChanged = false;
                int length = oldGroups.length();
                for (int i = 0; i < length; i++) {
                    JSONObject oldGroup = oldGroups.optJSONObject(i);
                    int newLength = newGroups.length();
                    boolean found = false;
                    for (int j = 0; j < newLength; j++) {
                        JSONObject newGroup = newGroups.optJSONObject(j);
                        if (oldGroup.optInt("id") == newGroup.optInt("id")) {
                            found = true;
                        }
                    }
                    // The first old id missing from the new list settles the answer and stops the
                    // outer scan.
                    if (!found) {
                        groupsChanged = true;
                        break;
                    }
                }
            }
            if (groupsChanged) {
                newGroups.toString();
                int length = oldGroups.length();
                // Old push topics are left before anything is wiped. Each topic name joins
                // activityId, the group slug and activityName with underscores, so id 7, slug vip
                // and name expo give 7_vip_expo; the subscribe loop further down builds names the
                // same way.
                for (int i = 0; i < length; i++) {
                    JSONObject group = oldGroups.optJSONObject(i);
                    PushMessagingService.Companion pushCompanion = PushMessagingService.Companion;
                    String sessionId = app.getSessionManager().activityId;
                    String slug = group.optString("slug");
                    pushCompanion.unsubscribeFromTopic(sessionId + "_" + slug + "_" + app.getSessionManager().activityName);
                }
                // Cached group static pages live under keys containing groupstaticpage_, the key
                // form fetchStaticPage writes for group pages; dropping them means the next
                // request downloads them for the new groups. Each removal is applied on its own
                // editor.
                for (Map.Entry<String, ?> entry : sharedPreferences.getAll().entrySet()) {
                    String key = entry.getKey();
                    if (key.contains("groupstaticpage_")) {
                        sharedPreferences.edit().remove(key).apply();
                    }
                }
                // Page versions are kept in the encrypted config file for this activity; every key
                // containing STATIC_PAGE_VERSION_2, the prefix fetchStaticPage uses for page
                // versions, is removed so old page versions are not sent again.
                String configName = "config_" + app.getSessionManager().activityId;
                EncryptedPrefs encryptedPrefs = new EncryptedPrefs(configName, false);
                Map<String, ?> all = encryptedPrefs.getPreferences().getAll();
                for (Map.Entry<String, ?> entry : all.entrySet()) {
                    String key = entry.getKey();
                    if (key.contains("STATIC_PAGE_VERSION_2")) {
                        encryptedPrefs.remove(key);
                    }
                }
                // A read-only database ends the method with false. By then the old topics have
                // been left and the cached pages removed, while no new topics are subscribed and
                // the user data is not updated.
                SQLiteDatabase writableDatabase = databaseHelper.getWritableDatabase();
                if (writableDatabase.isReadOnly()) {
                    return false;
                }
                // All group-dependent tables are cleared in one transaction. Each plain DELETE is
                // paired with clearConfig on the version key that the matching fetch puts in its
                // URL (contacts, notifications, hotels, articles, materials), while the
                // DatabaseHelper reset calls cover the agenda, stream and survey tables.
                writableDatabase.beginTransaction();
                boolean cleared;
                try {
                    writableDatabase.execSQL("DELETE FROM Contact");
                    new ConferenceSync(databaseHelper.context).clearConfig("CONTACT_VERSION");
                    writableDatabase.execSQL("DELETE FROM Notification");
                    new ConferenceSync(databaseHelper.context).clearConfig("NOTIFICATIONS_VERSION");
                    databaseHelper.resetAgendaTables(writableDatabase);
                    writableDatabase.execSQL("DELETE FROM Hotel");
                    new ConferenceSync(databaseHelper.context).clearConfig("HOTELS_VERSION");
                    writableDatabase.execSQL("DELETE FROM Article");
                    new ConferenceSync(databaseHelper.context).clearConfig("ARTICLES_VERSION");
                    writableDatabase.execSQL("DELETE FROM Material");
                    new ConferenceSync(databaseHelper.context).clearConfig("MATERIALS_VERSION");
                    databaseHelper.resetStreamTable(writableDatabase);
                    databaseHelper.resetSurveyTables(writableDatabase);
                    writableDatabase.setTransactionSuccessful();
                    cleared = true;
                } catch (Exception e) {
                    // Any failure rolls back every delete, because setTransactionSuccessful was
                    // not reached, and the method returns false without subscribing new topics,
                    // touching the user data or broadcasting.
                    cleared = false;
                } finally {
                    writableDatabase.endTransaction();
                }
                if (!cleared) {
                    return false;
                }
                // Only after the wipe has committed are the new groups' topics subscribed, with
                // the same name pattern as the unsubscribe loop.
                int newLength = newGroups.length();
                for (int i = 0; i < newLength; i++) {
                    JSONObject group = newGroups.optJSONObject(i);
                    PushMessagingService.Companion pushCompanion = PushMessagingService.Companion;
                    String sessionId = app.getSessionManager().activityId;
                    String slug = group.optString("slug");
                    pushCompanion.subscribeToTopic(sessionId + "_" + slug + "_" + app.getSessionManager().activityName);
                }
                // The stored user JSON gets the new array under user.groups, so the saved user
                // matches the groups in this reply; if the stored text does not parse or saving
                // fails, the error is ignored and the old user data stays.
                String userJson = UserManager.getUserJson();
                try {
                    JSONObject userData = new JSONObject(userJson);
                    JSONObject user = userData.optJSONObject("user");
                    if (user != null) {
                        user.put("groups", newGroups);
                    }
                    UserManager.saveUserJson(userData.toString());
                } catch (Exception unused) {
                }
                // The conference config is reloaded after the user data is saved, and
                // ACTION_REFRESH_MENU is sent last, once every store has been updated.
                ConferenceConfig conferenceConfig = app.getCurrentConferenceState();
                if (conferenceConfig != null) {
                    conferenceConfig.loadConfig();
                }
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_REFRESH_MENU"));
            }
            // The result is true only when the groups differed and the wipe committed; every early
            // exit above returns false.
            changed = groupsChanged;
        }
        return changed;
    }

    /**
     * Turns group objects into a plain array of their ids for request bodies:
     * [{"id":3,"slug":"a"},{"id":5}] becomes [3,5]. A group without id contributes 0, and every
     * element is expected to be an object, since optJSONObject yields null otherwise.
     */
    public static JSONArray extractIds(JSONArray groups) {
        JSONArray ids = new JSONArray();
        int length = groups.length();
        for (int i = 0; i < length; i++) {
            ids.put(groups.optJSONObject(i).optInt("id"));
        }
        return ids;
    }

    /**
     * Builds a participant profile from one users element together with the locally known tags,
     * which are needed to turn tag ids into names. Social fields are trimmed; LinkedIn is read
     * from the key socialLinkedin, email from contactEmail, phone from contactPhone, points from
     * gamification_points, and is_public becomes 1 or 0.
     */
    public static UserProfile2 parseParticipant(JSONObject json, ArrayList<Badge> tagList, VersionHolder versionHolder) {
        UserProfile2 userProfile2 = new UserProfile2();
        userProfile2.id = json.optInt("id");
        userProfile2.nick = JsonUtils.getString(json, "nick");
        userProfile2.firstName = JsonUtils.getString(json, "firstName");
        userProfile2.lastName = JsonUtils.getString(json, "lastName");
        // Comma-separated titles become separate lines. " , " is replaced first, then ", ", then
        // any bare comma, so "CTO , Founder, Author,Speaker" turns into four lines with no spaces
        // around the breaks. Replacing bare commas first would leave spaces on both sides of each
        // line break.
        userProfile2.title = JsonUtils.getString(json, "title").replace(" , ", "\n").replace(", ", "\n").replace(",", "\n");
        userProfile2.company = JsonUtils.getString(json, "company");
        userProfile2.bio = JsonUtils.getString(json, "bio");
        userProfile2.status = JsonUtils.getString(json, "status");
        userProfile2.photo = JsonUtils.getString(json, "photo");
        userProfile2.socialFacebook = JsonUtils.getString(json, "socialFacebook").trim();
        userProfile2.socialTwitter = JsonUtils.getString(json, "socialTwitter").trim();
        userProfile2.socialGoogle = JsonUtils.getString(json, "socialGoogle").trim();
        userProfile2.socialLinkedIn = JsonUtils.getString(json, "socialLinkedin").trim();
        userProfile2.socialEmail = JsonUtils.getString(json, "contactEmail").trim();
        userProfile2.socialYoutube = JsonUtils.getString(json, "socialYouTube").trim();
        userProfile2.socialInstagram = JsonUtils.getString(json, "socialInstagram").trim();
        userProfile2.socialXing = JsonUtils.getString(json, "socialXing").trim();
        userProfile2.socialEndomondo = JsonUtils.getString(json, "socialEndomondo").trim();
        userProfile2.socialLink = JsonUtils.getString(json, "link").trim();
        userProfile2.vatId = JsonUtils.getString(json, "vatId");
        userProfile2.isPublic = json.optBoolean("is_public") ? 1 : 0;
        userProfile2.points = json.optInt("gamification_points");
        userProfile2.phoneNumber = JsonUtils.getString(json, "contactPhone");
        userProfile2.checkedIn = json.optInt("checkedIn");
        // Tag names are collected in the order of tagList, not of the user's tag array: with local
        // tags 1 named "#ai" and 2 named "web" and user tags [2,1], the text is "#ai, #web". A
        // name without # gets one; an id listed twice is appended twice, and ids with no local tag
        // are skipped.
        StringBuilder sb = new StringBuilder();
        JSONArray tagIds = json.optJSONArray("tags");
        int size = tagList.size();
        for (int i = 0; i < size; i++) {
            Badge badge = tagList.get(i);
            int tagCount = tagIds != null ? tagIds.length() : 0;
            for (int j = 0; j < tagCount; j++) {
                if (badge.id == tagIds.optInt(j)) {
                    if (badge.name.contains("#")) {
                        sb.append(badge.name);
                        sb.append(", ");
                    } else {
                        sb.append("#");
                        sb.append(badge.name);
                        sb.append(", ");
                    }
                }
            }
        }
        // Each name is followed by ", ", so the last two characters are cut off; when nothing
        // matched, tags is the empty string.
        if (sb.length() > 0) {
            userProfile2.tags = sb.substring(0, sb.length() - 2);
        } else {
            userProfile2.tags = "";
        }
        int optInt = json.optInt("version");
        if (versionHolder.version < optInt) {
            versionHolder.version = optInt;
        }
        versionHolder.key = "PARTICIPANTS_VERSION";
        return userProfile2;
    }

    /**
     * Writes a users array into the participant table in one transaction, then refreshes
     * DatabaseHelper.participantsCache and broadcasts ACTION_REFRESH_POINTS. A null or empty array
     * does nothing at all, not even the broadcast. Both fetchRanking and fetchParticipants store
     * their users through here.
     */
    public static void saveParticipants(ApiClient apiClient, JSONArray users) {
        if (!JsonUtils.isEmpty(users)) {
            MKApp app = MKApp.instance;
            DatabaseHelper databaseHelper = app.getGroupManager();
            ArrayList<Badge> tagList = databaseHelper.loadTags();
            SQLiteDatabase writableDatabase = databaseHelper.getWritableDatabase();
            try {
                writableDatabase.beginTransaction();
                VersionHolder versionHolder = new VersionHolder(3);
                for (int i = 0; i < users.length(); i++) {
                    UserProfile2 participant = parseParticipant(users.optJSONObject(i), tagList, versionHolder);
                    // A participant is stored only when its status is not "d" and it is public;
                    // deleted or private ones are removed, so a profile switched to private
                    // disappears locally on the next sync.
                    if (participant.status.compareTo("d") != 0 && participant.isPublic != 0) {
                        databaseHelper.saveParticipant(participant);
                    } else {
                        databaseHelper.deleteParticipant(participant.id);
                    }
                }
                // The version is saved inside the try, before the transaction is marked
                // successful; an exception from any row skips both, so the whole batch rolls back
                // and PARTICIPANTS_VERSION stays as it was.
                apiClient.saveConfigInt(versionHolder);
                writableDatabase.setTransactionSuccessful();
            } catch (Exception unused) {
            } finally {
                writableDatabase.endTransaction();
            }
            // The cache is rebuilt from the database after the transaction has ended, whether it
            // committed or rolled back.
            DatabaseHelper.participantsCache = databaseHelper.loadParticipants();
            LocalBroadcastManager.getInstance(apiClient.context).sendBroadcast(new Intent("ACTION_REFRESH_POINTS"));
        }
    }

    /**
     * assignable defaults to true when the key is missing, and the name always gets a leading #
     * unless it already contains one, so "design" is stored as "#design".
     */
    public static Badge parseTag(JSONObject json, VersionHolder versionHolder) {
        Badge badge = new Badge();
        badge.id = json.optInt("id");
        badge.assignable = json.optBoolean("assignable", true) ? 1 : 0;
        // The tag table stores, and the tag list reads, this flag as progress (0 = not assignable).
        badge.progress = badge.assignable;
        String name = JsonUtils.getString(json, "name");
        if (name.contains("#")) {
            badge.name = name;
        } else {
            badge.name = "#" + name;
        }
        badge.status = JsonUtils.getString(json, "status");
        int optInt = json.optInt("version");
        if (versionHolder.version < optInt) {
            versionHolder.version = optInt;
        }
        versionHolder.key = "TAG_VERSION";
        return badge;
    }

    /**
     * Same flow as saveParticipants, for tags: rows marked "d" are deleted, the rest saved,
     * TAG_VERSION stored, and DatabaseHelper.tagsCache reloaded after the transaction whatever its
     * outcome. Null or empty input is ignored.
     */
    public static void saveTags(ApiClient apiClient, JSONArray tags) {
        if (!JsonUtils.isEmpty(tags)) {
            MKApp app = MKApp.instance;
            DatabaseHelper databaseHelper = app.getGroupManager();
            try {
                databaseHelper.getWritableDatabase().beginTransaction();
                VersionHolder versionHolder = new VersionHolder(3);
                for (int i = 0; i < tags.length(); i++) {
                    Badge badge = parseTag(tags.optJSONObject(i), versionHolder);
                    if (badge.status.compareTo("d") == 0) {
                        databaseHelper.deleteTag(badge.id);
                    } else {
                        databaseHelper.saveTag(badge);
                    }
                }
                apiClient.saveConfigInt(versionHolder);
                databaseHelper.getWritableDatabase().setTransactionSuccessful();
            } catch (Exception unused) {
            } finally {
                databaseHelper.getWritableDatabase().endTransaction();
            }
            DatabaseHelper.tagsCache = databaseHelper.loadTags();
        }
    }

    /**
     * Contacts keep groupIds as sent and store type and additional_description alongside the basic
     * fields; their table is one of those cleared by clearDataOnGroupChange.
     */
    public static Contact parseContact(ConferenceSync conferenceSync, JSONObject json, VersionHolder versionHolder) {
        Contact contact = new Contact();
        contact.id = json.optInt("id");
        contact.name = JsonUtils.getString(json, "name");
        contact.descriptionText = JsonUtils.getString(json, "description");
        contact.email = JsonUtils.getString(json, "email");
        contact.phone = JsonUtils.getString(json, "phone");
        contact.position = json.optInt("position");
        contact.status = JsonUtils.getString(json, "status");
        contact.groupIds = JsonUtils.getString(json, "groupIds");
        contact.photo = JsonUtils.getString(json, "photo");
        contact.type = json.optInt("type");
        contact.additionalDescription = JsonUtils.getString(json, "additional_description");
        int optInt = json.optInt("version");
        if (versionHolder.version < optInt) {
            versionHolder.version = optInt;
        }
        versionHolder.key = "CONTACT_VERSION";
        return contact;
    }

    /**
     * show_published_date defaults to 1 when absent, while voteable defaults to 0; the voting
     * window fields voteStartsAt and voteEndsAt are read as ints.
     */
    public static ArticleCategory parseArticleCategory(ConferenceSync conferenceSync, JSONObject json, VersionHolder versionHolder) {
        ArticleCategory articleCategory = new ArticleCategory();
        articleCategory.id = json.optInt("id");
        articleCategory.name = JsonUtils.getString(json, "name");
        articleCategory.descriptionCategory = JsonUtils.getString(json, "description");
        articleCategory.position = json.optInt("position");
        articleCategory.voteStartsAt = json.optInt("voteStartsAt");
        articleCategory.voteEndsAt = json.optInt("voteEndsAt");
        articleCategory.showPublishedDate = json.optBoolean("show_published_date", true) ? 1 : 0;
        articleCategory.voteable = json.optBoolean("voteable", false) ? 1 : 0;
        articleCategory.voteMax = json.optInt("voteMax");
        articleCategory.status = JsonUtils.getString(json, "status");
        articleCategory.groupIds = JsonUtils.getString(json, "groupIds");
        int optInt = json.optInt("version");
        if (versionHolder.version < optInt) {
            versionHolder.version = optInt;
        }
        versionHolder.key = "ARTICLES_CATEGORIES_VERSION";
        return articleCategory;
    }

    /**
     * publishedAt comes from publishedAt_ts, and categoryId links the article to a category that
     * fetchArticlesIntegrated writes in the same transaction.
     */
    public static Article parseArticle(ConferenceSync conferenceSync, JSONObject json, VersionHolder versionHolder) {
        Article article = new Article();
        article.id = json.optInt("id");
        article.title = JsonUtils.getString(json, "title");
        article.shortDescription = JsonUtils.getString(json, "short_description");
        article.description = JsonUtils.getString(json, "description");
        article.categoryId = json.optInt("category_id");
        article.photo = JsonUtils.getString(json, "photo");
        article.video = JsonUtils.getString(json, "video");
        article.videoAlt = JsonUtils.getString(json, "videoAlt");
        article.publishedAt = json.optInt("publishedAt_ts");
        article.status = JsonUtils.getString(json, "status");
        int optInt = json.optInt("version");
        if (versionHolder.version < optInt) {
            versionHolder.version = optInt;
        }
        versionHolder.key = "ARTICLES_VERSION";
        return article;
    }

    /**
     * Posts a fixed body, type 201 with boolean true, to user-action/set.json under activityUrl,
     * with the language query appended. The reply goes through UserActionCallback, and
     * setUserAction is the same call.
     */
    public static void sendUserAction(ConferenceSync conferenceSync, ResultCallback callback) {
        String url = MKApp.instance.getSessionManager().activityUrl + "/user-action/set.json" + conferenceSync.buildLangQuery();
        JSONObject body = new JSONObject();
        try {
            body.put("type", 201);
            body.put("boolean", true);
        } catch (JSONException unused) {
        }
        Call call = conferenceSync.buildJsonPostRequest(url, body);
        UserActionCallback userActionCallback = new UserActionCallback(conferenceSync, callback);
        call.enqueue(userActionCallback);
    }

    /**
     * Albums are built as ContestCampaign, like photos, and fetchPhotos saves them into the photo
     * table through savePhoto. Their title comes from name, they carry limitPerUser and the
     * dateFrom/dateTo window, and photoAlbum is the fixed value -2 rather than a value read from
     * JSON.
     */
    public static ContestCampaign parsePhotoAlbum(ConferenceSync conferenceSync, JSONObject json, VersionHolder versionHolder) {
        ContestCampaign contestCampaign = new ContestCampaign();
        contestCampaign.id = json.optInt("id");
        contestCampaign.title = JsonUtils.getString(json, "name");
        contestCampaign.photo = JsonUtils.getString(json, "photo");
        contestCampaign.photoOriginal = JsonUtils.getString(json, "photoOriginal");
        contestCampaign.status = JsonUtils.getString(json, "status");
        contestCampaign.photoAlbum = -2;
        contestCampaign.limitPerUser = json.optInt("limitPerUser");
        contestCampaign.dateFrom = json.optInt("dateFrom");
        contestCampaign.dateTo = json.optInt("dateTo");
        int optInt = json.optInt("version");
        if (versionHolder.version < optInt) {
            versionHolder.version = optInt;
        }
        versionHolder.key = "PHOTOS_ALBUM_VERSION";
        return contestCampaign;
    }

    /**
     * Floor plans use QuizCampaign as their holder, with title, photo, original photo and position
     * copied from the element.
     */
    public static QuizCampaign parseFloorPlan(ConferenceSync conferenceSync, JSONObject json, VersionHolder versionHolder) {
        QuizCampaign floorPlan = new QuizCampaign();
        floorPlan.id = json.optInt("id");
        floorPlan.title = JsonUtils.getString(json, "title");
        floorPlan.photo = JsonUtils.getString(json, "photo");
        floorPlan.photoOriginal = JsonUtils.getString(json, "photoOriginal");
        floorPlan.position = json.optInt("position");
        floorPlan.status = JsonUtils.getString(json, "status");
        int optInt = json.optInt("version");
        if (versionHolder.version < optInt) {
            versionHolder.version = optInt;
        }
        versionHolder.key = "MAP_PLAN_VERSION";
        return floorPlan;
    }

    /**
     * The notification id is kept in timestamp, which is why fetchNotifications deletes by
     * pushNotification.timestamp; publishAt_ts goes to kind and groupIds to imageUrl.
     */
    public static PushNotification parseNotification(ConferenceSync conferenceSync, JSONObject json, VersionHolder versionHolder) {
        PushNotification pushNotification = new PushNotification();
        pushNotification.timestamp = json.optInt("id");
        pushNotification.title = JsonUtils.getString(json, "title");
        pushNotification.body = JsonUtils.getString(json, "message");
        pushNotification.kind = json.optInt("publishAt_ts");
        pushNotification.status = JsonUtils.getString(json, "status");
        pushNotification.imageUrl = JsonUtils.getString(json, "groupIds");
        int optInt = json.optInt("version");
        if (versionHolder.version < optInt) {
            versionHolder.version = optInt;
        }
        versionHolder.key = "NOTIFICATIONS_VERSION";
        return pushNotification;
    }

    /**
     * The fifth constructor argument is always false for tags parsed here; name, description, slug
     * and status come from the element.
     */
    public static NotificationTag parseNotificationTag(ConferenceSync conferenceSync, JSONObject json, VersionHolder versionHolder) {
        NotificationTag notificationTag = new NotificationTag(json.optInt("id"), JsonUtils.getString(json, "name"), JsonUtils.getString(json, "description"),
                JsonUtils.getString(json, "slug"), false, JsonUtils.getString(json, "status"));
        int optInt = json.optInt("version");
        if (versionHolder.version < optInt) {
            versionHolder.version = optInt;
        }
        versionHolder.key = "NOTIFICATIONS_TAGS_VERSION";
        return notificationTag;
    }

    /**
     * Partner types use Rating as holder: grid and priority are copied as ints next to position
     * and name.
     */
    public static Rating parsePartnerType(ConferenceSync conferenceSync, JSONObject json, VersionHolder versionHolder) {
        Rating rating = new Rating();
        rating.id = json.optInt("id");
        rating.name = JsonUtils.getString(json, "name");
        rating.position = json.optInt("position");
        rating.grid = json.optInt("grid");
        rating.priority = json.optInt("priority");
        rating.status = JsonUtils.getString(json, "status");
        int optInt = json.optInt("version");
        if (versionHolder.version < optInt) {
            versionHolder.version = optInt;
        }
        versionHolder.key = "PARTNER_TYPES_VERSION";
        return rating;
    }

    /**
     * Only text_color gets a # added when missing; color is stored exactly as sent.
     */
    public static Notice parseAgendaCategory(ConferenceSync conferenceSync, JSONObject json, VersionHolder versionHolder) {
        Notice agendaCategory = new Notice();
        agendaCategory.id = json.optInt("id");
        agendaCategory.name = JsonUtils.getString(json, "name");
        agendaCategory.position = json.optInt("position");
        agendaCategory.status = JsonUtils.getString(json, "status");
        agendaCategory.color = JsonUtils.getString(json, "color");
        if (!TextUtils.isEmpty(agendaCategory.textColor = JsonUtils.getString(json, "text_color")) && !agendaCategory.textColor.contains("#")) {
            agendaCategory.textColor = "#" + agendaCategory.textColor;
        }
        int optInt = json.optInt("version");
        if (versionHolder.version < optInt) {
            versionHolder.version = optInt;
        }
        versionHolder.key = "AGENDA_CATEGORIES_VERSION";
        return agendaCategory;
    }

    /**
     * Fetches the conference and its addresses again when none is stored yet or the last successful
     * fetch (refreshConferenceData) is more than 30 minutes old.
     */
    public static void syncIfNeeded(Context context, DatabaseHelper databaseHelper) {
        // Without a current conference state there is no refresh timestamp to check, so nothing is
        // fetched.
        ConferenceConfig conferenceConfig = MKApp.instance.getCurrentConferenceState();
        if (conferenceConfig == null) {
            return;
        }
        // A last refresh 31 minutes ago gives 1,860,000 ms, above 1,800,000, so a fetch starts; at
        // 29 minutes nothing happens. The fetch runs with a null callback, so its result only
        // lands in the database and cache.
        if (databaseHelper.getConferenceFromDb() == null
                || System.currentTimeMillis() - conferenceConfig.prefs.getLong("refreshConferenceData") > 1800000L) {
            new ConferenceSync(context).fetchConference(null);
        }
    }

    /** The same as clearConferenceData. */
    public final void removeConference(String conferenceId) {
        clearConferenceData(conferenceId);
    }

    /** The same as clearConferenceData: an event that refuses access is removed. */
    public final void clearUserData(String conferenceId) {
        clearConferenceData(conferenceId);
    }

    /**
     * Removes everything stored for one conference id: its config_ and pages_ preferences, both
     * their contents and XML files, its database files, and its materials folder. commit() is used
     * instead of apply() so the cleared values are written before the files are deleted below,
     * which is why the ApplySharedPref lint is suppressed.
     */
    @SuppressLint("ApplySharedPref")
    public final void clearConferenceData(String conferenceId) {
        String[] prefixes = {"config_", "pages_"};
        for (int i = 0; i < 2; i++) {
            String name = prefixes[i] + conferenceId;
            context.getSharedPreferences(name, 0).edit().clear().commit();
        }
        Context appContext = context;
        // Preference files are deleted only by exact name, config_<id>.xml or pages_<id>.xml, so
        // other conferences' preference files stay.
        File[] files = new File(appContext.getApplicationInfo().dataDir, "shared_prefs").listFiles();
        if (files != null) {
            for (File file : files) {
            }
        }
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                String name = file.getName();
                boolean matches = false;
                for (int j = 0; j < 2; j++) {
                    if (TextUtils.equals(name, prefixes[j] + conferenceId + ".xml")) {
                        matches = true;
                        break;
                    }
                }
                if (matches) {
                    file.delete();
                }
            }
        }
        // Database files are matched by substring against each prefix followed by the id; with the
        // empty prefix any file name containing the id matches, which also takes companion files
        // such as a -journal next to a database.
        String[] databasePrefixes = {"", "meeting_", "wall_", "product_", "activity_"};
        Context databaseContext = context;
        File[] databaseFiles = new File(databaseContext.getApplicationInfo().dataDir, "databases").listFiles();
        if (databaseFiles != null) {
            for (File file : databaseFiles) {
            }
        }
        if (databaseFiles != null) {
            for (int i = 0; i < databaseFiles.length; i++) {
                File file = databaseFiles[i];
                String name = file.getName();
                boolean matches = false;
                for (int j = 0; j < 5; j++) {
                    if (name.contains(databasePrefixes[j] + conferenceId)) {
                        matches = true;
                        break;
                    }
                }
                if (matches) {
                    file.delete();
                }
            }
        }
        // Downloaded materials for the conference sit under files/materials/<id>, and
        // FileUtils.delete is called on that folder with true.
        File materialsDir = new File(context.getFilesDir(), "/materials/" + conferenceId);
        materialsDir.getPath();
        FileUtils.delete(materialsDir, true);
    }

    /**
     * Requests the global ranking with PARTICIPANTS_VERSION in the URL and stores the returned
     * users through saveParticipants before passing the reply on. Unlike most requests here, a
     * non-success reply goes straight to notifyError with parseError's result and is never
     * retried.
     */
    public final Call fetchRanking(ResultCallback<JSONObject> callback) {
        Call call = buildGetRequest(MKApp.instance.getSessionManager().activityUrl + "/ranking/" + getConfigInt("PARTICIPANTS_VERSION") + "/global.json" + buildLangQuery());
        Callback httpCallback = new Callback() {
            @Override
            public final void onResponse(Call requestCall, Response response) {
                // The body is read before the status check so that error replies can be handed to
                // parseError too.
                JSONObject json = ConferenceSync.this.readBody(response);
                if (response.isSuccessful()) {
                    JSONArray users = json.optJSONArray("users");
                    saveParticipants(ConferenceSync.this, users);
                    ConferenceSync.this.postSuccess(callback, json);
                } else {
                    ApiClient apiClient = ConferenceSync.this;
                    apiClient.notifyError(callback, apiClient.parseError(response, json));
                }
            }

            @Override
            public final void onFailure(Call requestCall, IOException e) {
                // Transport failures such as no network or a timeout reach onFailure; they are
                // reported through notifyError without any retry.
                ConferenceSync.this.notifyError(callback);
            }
        };
        call.enqueue(httpCallback);
        return call;
    }

    /**
     * Tag list for the rankings screen: the user-with-tags request (its "tags" array), with the
     * reply passed on as it is.
     */
    public final Call loadTags(ResultCallback<JSONObject> callback) {
        Call call = buildGetRequest(MKApp.instance.getSessionManager().activityUrl + "/" + getConfigInt("TAG_VERSION") + "/user-with-tags.json" + buildLangQuery());
        call.enqueue(new DeviceResponseHandler(this, callback));
        return call;
    }

    /**
     * Loads the audience questions of one agenda item as Reward objects: question goes to title,
     * votes to points, status to level, and createdAt both to count and, formatted, to
     * description. Nothing is stored locally.
     */
    public final Call fetchAgendaItemQuestions(int agendaItemId, ResultCallback<ArrayList<Reward>> callback) {
        Call call = buildGetRequest(MKApp.instance.getSessionManager().activityUrl + "/" + agendaItemId + "/agenda-items-questions.json" + buildLangQuery());
        Callback httpCallback = new Callback() {
            @Override
            public final void onResponse(Call requestCall, Response response) {
                JSONObject json = ConferenceSync.this.readBody(response);
                if (response.isSuccessful()) {
                    JSONArray questions = json.optJSONArray("questions");
                    ArrayList<Reward> list = new ArrayList<>();
                    if (questions != null) {
                        for (int i = 0; i < questions.length(); i++) {
                            JSONObject questionJson = questions.optJSONObject(i);
                            Reward reward = new Reward();
                            reward.id = questionJson.optInt("id");
                            reward.title = questionJson.optString("question");
                            reward.count = questionJson.optInt("createdAt");
                            reward.points = questionJson.optInt("votes");
                            reward.level = questionJson.optInt("status");
                            // createdAt is in seconds; multiplying by 1000L does the arithmetic in
                            // long, since a value like 2,000,000,000 times 1000 would overflow an
                            // int.
                            reward.description = DateFormatUtil.dateTimeFormat.format(new Date(questionJson.optInt("createdAt") * 1000L));
                            list.add(reward);
                        }
                        // The list is sorted with MenuOrderComparator and then reversed, giving
                        // that comparator's order backwards; a reply without questions posts an
                        // empty list.
                        Collections.sort(list, MenuOrderComparator.INSTANCE);
                        Collections.reverse(list);
                    }
                    ConferenceSync.this.postSuccess(callback, list);
                } else {
                    ApiClient apiClient = ConferenceSync.this;
                    // Non-success responses go to handleResponse together with a lambda that repeats
                    // this same request with the same arguments. Every request method below
                    // follows this pattern.
                    apiClient.handleResponse(response, json, callback, () -> ConferenceSync.this.fetchAgendaItemQuestions(agendaItemId, callback));
                }
            }

            @Override
            public final void onFailure(Call requestCall, IOException e) {
                ConferenceSync.this.notifyError(callback);
            }
        };
        call.enqueue(httpCallback);
        return call;
    }

    /**
     * Fetches one static page, or its group variant when isGroup is true, with the group ids in
     * the body. Group pages are always asked with version 0, plain pages with the version stored
     * under STATIC_PAGE_VERSION_2 plus page id plus activityName. For page 15 this gives URLs such
     * as .../15/3/static-page.json or .../15/0/static-page-group.json.
     */
    public final Call fetchStaticPage(int staticPageId, boolean isGroup, JSONArray groups, ResultCallback<JSONObject> callback) {
        JSONObject body = new JSONObject();
        if (groups != null) {
            try {
                body.put("groups", extractIds(groups));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        StringBuilder builder = new StringBuilder();
        StringBuilder urlBuilder = builder.append(MKApp.instance.getSessionManager().activityUrl).append("/").append(staticPageId).append("/");
        int version;
        if (isGroup) {
            version = 0;
        } else {
            MKApp app = MKApp.instance;
            version = getConfigInt("STATIC_PAGE_VERSION_2" + staticPageId + app.getSessionManager().activityName);
        }
        Call call = buildJsonPostRequest(urlBuilder.append(version).append("/static-page").append(isGroup ? "-group" : "").append(".json").append(buildLangQuery())
                .toString(), body);
        Callback httpCallback = new Callback() {
            @Override
            public final void onFailure(Call requestCall, IOException e) {
                ConferenceSync.this.notifyError(callback);
            }

            @Override
            public final void onResponse(Call requestCall, Response response) {
                JSONObject json = ConferenceSync.this.readBody(response);
                if (response.isSuccessful()) {
                    // Only a 200 reply is cached and versioned; any other success code posts null.
                    if (response.code() == 200) {
                        // Group pages run the group comparison first, since their reply carries
                        // the user's current groups.
                        if (isGroup) {
                            MKApp app = MKApp.instance;
                            DatabaseHelper databaseHelper = app.getGroupManager();
                            clearDataOnGroupChange(ConferenceSync.this.context, groups, json, databaseHelper);
                        }
                        JSONObject staticPage = json.optJSONObject("static_page");
                        JSONArray staticPages = json.optJSONArray("static_pages");
                        Context appContext = ConferenceSync.this.context;
                        MKApp app = MKApp.instance;
                        String pagesName = "pages_" + app.getSessionManager().activityId;
                        SharedPreferences.Editor editor = appContext.getSharedPreferences(pagesName, 0).edit();
                        // The whole reply is cached in the pages_ file under
                        // staticpage_<id><activityName>, with group put in front for group pages;
                        // that groupstaticpage_ form is what clearDataOnGroupChange removes.
                        StringBuilder keyBuilder = new StringBuilder().append(isGroup ? "group" : "").append("staticpage_")
                                .append(staticPageId);
                        MKApp currentApp = MKApp.instance;
                        editor.putString(keyBuilder.append(currentApp.getSessionManager().activityName).toString(), json.toString()).apply();
                        int pageVersion;
                        if (staticPage != null) {
                            pageVersion = staticPage.optInt("version");
                        } else {
                            pageVersion = 0;
                        }
                        // For group pages the saved version is the largest of static_page.version
                        // and every static_pages version: 4 with list versions 2 and 7 gives 7.
                        // Plain pages keep the static_page version, or 0 when the object is
                        // missing.
                        if (isGroup && !JsonUtils.isEmpty(staticPages)) {
                            for (int i = 0; i < staticPages.length(); i++) {
                                int itemVersion = staticPages.optJSONObject(i).optInt("version");
                                if (pageVersion < itemVersion) {
                                    pageVersion = itemVersion;
                                }
                            }
                        }
                        VersionHolder versionHolder = new VersionHolder(3);
                        versionHolder.version = pageVersion;
                        // The version is saved under STATIC_PAGE_VERSION_2 plus the page id.
                        versionHolder.key = "STATIC_PAGE_VERSION_2" + staticPageId;
                        ConferenceSync.this.saveConfigInt(versionHolder);
                    } else {
                        json = null;
                    }
                    ConferenceSync.this.postSuccess(callback, json);
                } else {
                    ApiClient apiClient = ConferenceSync.this;
                    apiClient.handleResponse(response, json, callback, () -> ConferenceSync.this.fetchStaticPage(staticPageId, isGroup, groups, callback));
                }
            }
        };
        call.enqueue(httpCallback);
        return call;
    }

    /** Same as setQuestionStatus. */
    @SuppressWarnings("unchecked")
    public final void updateQuestionStatus(int questionId, int status, ResultCallback<? super JSONObject> callback) {
        setQuestionStatus(questionId, status, (ResultCallback) callback);
    }

    /**
     * Posts a new status for one audience question, with the device type and app version in the
     * body; the reply JSON is passed on unchanged.
     */
    public final void setQuestionStatus(int questionId, int status, ResultCallback<JSONObject> callback) {
        String url = MKApp.instance.getSessionManager().activityUrl + "/agenda-item-question-status.json" + buildLangQuery();
        JSONObject body = new JSONObject();
        try {
            body.put("agendaItemQuestionId", questionId);
            body.put("status", status);
            body.put("device_type", "android");
            // The same fixed device_type and app_version pair is added to the question, status,
            // vote, rating, registration and feedback bodies.
            body.put("app_version", "1.28.3");
        } catch (JSONException unused) {
        }
        Call call = buildJsonPostRequest(url, body);
        Callback httpCallback = new Callback() {
            @Override
            public final void onResponse(Call requestCall, Response response) {
                JSONObject json = ConferenceSync.this.readBody(response);
                if (response.isSuccessful()) {
                    ConferenceSync.this.postSuccess(callback, json);
                } else {
                    ApiClient apiClient = ConferenceSync.this;
                    apiClient.handleResponse(response, json, callback, () -> ConferenceSync.this.setQuestionStatus(questionId, status, callback));
                }
            }

            @Override
            public final void onFailure(Call requestCall, IOException e) {
                ConferenceSync.this.notifyError(callback);
            }
        };
        call.enqueue(httpCallback);
    }

    /**
     * Builds a Venue from an address object: building_nb is the house number, country goes to
     * region, link to website and local_nb to note, and isMain becomes 1 or 0. The holder is
     * optional: parseHotel passes null, so its nested address leaves every version alone, while
     * fetchConference passes one for ADDRESS_VERSION.
     */
    public final Venue parseAddress(JSONObject json, VersionHolder versionHolder) {
        Venue venue = new Venue();
        venue.id = json.optInt("id");
        venue.houseNumber = JsonUtils.getString(json, "building_nb");
        venue.city = JsonUtils.getString(json, "city");
        venue.region = JsonUtils.getString(json, "country");
        venue.email = JsonUtils.getString(json, "email");
        venue.website = JsonUtils.getString(json, "link");
        venue.name = JsonUtils.getString(json, "name");
        venue.phone = JsonUtils.getString(json, "phone");
        venue.postalCode = JsonUtils.getString(json, "postal_code");
        venue.street = JsonUtils.getString(json, "street");
        venue.latitude = json.optDouble("latitude");
        venue.longitude = json.optDouble("longitude");
        venue.note = JsonUtils.getString(json, "local_nb");
        venue.status = JsonUtils.getString(json, "status");
        venue.icon = JsonUtils.getString(json, "icon");
        venue.isMain = json.optBoolean("isMain") ? 1 : 0;
        venue.pinColor = JsonUtils.getString(json, "pinColor");
        // pinColor falls back to iconColor when empty and then gets a # if it has none, so an
        // address with no pinColor and iconColor "33cc33" ends with "#33cc33".
        if (TextUtils.isEmpty(venue.pinColor)) {
            venue.pinColor = JsonUtils.getString(json, "iconColor");
        }
        venue.oneLineAddress = JsonUtils.getString(json, "oneLineAddress");
        if (!TextUtils.isEmpty(venue.pinColor) && !venue.pinColor.contains("#")) {
            venue.pinColor = "#" + venue.pinColor;
        }
        if (versionHolder != null) {
            int optInt = json.optInt("version");
            if (versionHolder.version < optInt) {
                versionHolder.version = optInt;
            }
            versionHolder.key = "ADDRESS_VERSION";
        }
        return venue;
    }

    /** Same as parsePhoto. */
    public final ContestCampaign parseContestCampaign(JSONObject json, VersionHolder versionHolder) {
        return parsePhoto(json, versionHolder);
    }

    /**
     * Photos read photoAlbum from JSON with 0 as default and keep their video link; status "d"
     * later deletes the row in fetchPhotos.
     */
    public final ContestCampaign parsePhoto(JSONObject json, VersionHolder versionHolder) {
        ContestCampaign contestCampaign = new ContestCampaign();
        contestCampaign.id = json.optInt("id");
        contestCampaign.title = JsonUtils.getString(json, "title");
        contestCampaign.photo = JsonUtils.getString(json, "photo");
        contestCampaign.photoOriginal = JsonUtils.getString(json, "photoOriginal");
        contestCampaign.video = JsonUtils.getString(json, "video");
        contestCampaign.status = JsonUtils.getString(json, "status");
        contestCampaign.photoAlbum = json.optInt("photoAlbum", 0);
        int optInt = json.optInt("version");
        if (versionHolder.version < optInt) {
            versionHolder.version = optInt;
        }
        versionHolder.key = "PHOTOS_VERSION";
        return contestCampaign;
    }

    /**
     * Registers the user for an agenda item with a requested number of places; this is the only
     * request here built on userActivityUrl instead of activityUrl.
     */
    public final void registerForAgendaItem(int agendaItemId, int places, ResultCallback<JSONObject> callback) {
        String url = MKApp.instance.getSessionManager().userActivityUrl + "/agenda-item/register.json" + buildLangQuery();
        JSONObject body = new JSONObject();
        try {
            body.put("agendaItem", agendaItemId);
            body.put("device_type", "android");
            body.put("app_version", "1.28.3");
            body.put("numberOfPlaces", places);
        } catch (JSONException unused) {
        }
        Call call = buildJsonPostRequest(url, body);
        Callback httpCallback = new Callback() {
            @Override
            public final void onResponse(Call requestCall, Response response) {
                JSONObject json = ConferenceSync.this.readBody(response);
                if (response.isSuccessful()) {
                    ConferenceSync.this.postSuccess(callback, json);
                } else {
                    ApiClient apiClient = ConferenceSync.this;
                    apiClient.handleResponse(response, json, callback, () -> ConferenceSync.this.registerForAgendaItem(agendaItemId, places, callback));
                }
            }

            @Override
            public final void onFailure(Call requestCall, IOException e) {
                ConferenceSync.this.notifyError(callback);
            }
        };
        call.enqueue(httpCallback);
    }

    /**
     * Sends free-text feedback; the reply JSON is passed on unchanged.
     */
    public final void sendFeedback(String comment, String email, ResultCallback<JSONObject> callback) {
        String url = MKApp.instance.getSessionManager().activityUrl + "/feedback.json" + buildLangQuery();
        JSONObject body = new JSONObject();
        try {
            body.put("comment", comment);
            // email is added only when not empty, so a comment without an address leaves the key
            // out rather than sending an empty string.
            if (!TextUtils.isEmpty(email)) {
                body.put("email", email);
            }
            body.put("device_type", "android");
            body.put("app_version", "1.28.3");
        } catch (JSONException unused) {
        }
        Call call = buildJsonPostRequest(url, body);
        Callback httpCallback = new Callback() {
            @Override
            public final void onResponse(Call requestCall, Response response) {
                JSONObject json = ConferenceSync.this.readBody(response);
                if (response.isSuccessful()) {
                    ConferenceSync.this.postSuccess(callback, json);
                } else {
                    ApiClient apiClient = ConferenceSync.this;
                    apiClient.handleResponse(response, json, callback, () -> ConferenceSync.this.sendFeedback(comment, email, callback));
                }
            }

            @Override
            public final void onFailure(Call requestCall, IOException e) {
                ConferenceSync.this.notifyError(callback);
            }
        };
        call.enqueue(httpCallback);
    }

    /**
     * Posts a scanned code alone in the body, without the device type and app version the other
     * posts carry.
     */
    public final void sendQrCode(String code, ResultCallback<JSONObject> callback) {
        String url = MKApp.instance.getSessionManager().activityUrl + "/qr-code/send.json" + buildLangQuery();
        JSONObject body = new JSONObject();
        try {
            body.put("code", code);
        } catch (JSONException unused) {
        }
        Call call = buildJsonPostRequest(url, body);
        Callback httpCallback = new Callback() {
            @Override
            public final void onResponse(Call requestCall, Response response) {
                JSONObject json = ConferenceSync.this.readBody(response);
                if (response.isSuccessful()) {
                    ConferenceSync.this.postSuccess(callback, json);
                } else {
                    ApiClient apiClient = ConferenceSync.this;
                    apiClient.handleResponse(response, json, callback, () -> ConferenceSync.this.sendQrCode(code, callback));
                }
            }

            @Override
            public final void onFailure(Call requestCall, IOException e) {
                ConferenceSync.this.notifyError(callback);
            }
        };
        call.enqueue(httpCallback);
    }

    /**
     * Posts a question for an agenda item; sendItemText and the retry lambda call this same method
     * with the same arguments.
     */
    public final void sendAgendaQuestion(int agendaItemId, String question, ResultCallback<JSONObject> callback) {
        String url = MKApp.instance.getSessionManager().activityUrl + "/agenda-item-question.json" + buildLangQuery();
        JSONObject body = new JSONObject();
        try {
            body.put("agenda_item_id", agendaItemId);
            body.put("question", question);
            body.put("device_type", "android");
            body.put("app_version", "1.28.3");
        } catch (JSONException unused) {
        }
        Call call = buildJsonPostRequest(url, body);
        Callback httpCallback = new Callback() {
            @Override
            public final void onResponse(Call requestCall, Response response) {
                JSONObject json = ConferenceSync.this.readBody(response);
                if (response.isSuccessful()) {
                    ConferenceSync.this.postSuccess(callback, json);
                } else {
                    ApiClient apiClient = ConferenceSync.this;
                    apiClient.handleResponse(response, json, callback, () -> ConferenceSync.this.sendAgendaQuestion(agendaItemId, question, callback));
                }
            }

            @Override
            public final void onFailure(Call requestCall, IOException e) {
                ConferenceSync.this.notifyError(callback);
            }
        };
        call.enqueue(httpCallback);
    }

    /**
     * Posts a rating for an agenda item; a comment is added to the body only when it is not empty.
     */
    public final void rateAgendaItem(int agendaItemId, int rate, String comment, ResultCallback<JSONObject> callback) {
        String url = MKApp.instance.getSessionManager().activityUrl + "/agenda-item-rate.json" + buildLangQuery();
        JSONObject body = new JSONObject();
        try {
            body.put("agenda_item_id", agendaItemId);
            body.put("rate", rate);
            body.put("device_type", "android");
            body.put("app_version", "1.28.3");
            if (!TextUtils.isEmpty(comment)) {
                body.put("comment", comment);
            }
        } catch (JSONException unused) {
        }
        Call call = buildJsonPostRequest(url, body);
        Callback httpCallback = new Callback() {
            @Override
            public final void onResponse(Call requestCall, Response response) {
                JSONObject json = ConferenceSync.this.readBody(response);
                if (response.isSuccessful()) {
                    ConferenceSync.this.postSuccess(callback, json);
                } else {
                    ApiClient apiClient = ConferenceSync.this;
                    apiClient.handleResponse(response, json, callback, () -> ConferenceSync.this.rateAgendaItem(agendaItemId, rate, comment, callback));
                }
            }

            @Override
            public final void onFailure(Call requestCall, IOException e) {
                ConferenceSync.this.notifyError(callback);
            }
        };
        call.enqueue(httpCallback);
    }

    /**
     * Fetches every agenda-related change in one request and stores it in one transaction:
     * categories, items with their speaker links, speaker roles and categories, speakers with
     * their category links, rooms, materials, tags, participants and streams, plus the survey part
     * through UpdateProcessor. The body names the user's group ids and the stored version of each
     * kind; without groups it is sent empty.
     */
    public final Call fetchAgendaUpdate(JSONArray groups, ResultCallback<JSONObject> callback) {
        JSONObject body = new JSONObject();
        if (groups != null) {
            try {
                body.put("groups", extractIds(groups));
                body.put("agendaCategoriesVersion", getConfigInt("AGENDA_CATEGORIES_VERSION"));
                body.put("agendaVersion", getConfigInt("AGENDA_ITEMS_VERSION"));
                body.put("speakerCategoriesVersion", getConfigInt("SPEAKERS_CATEGORY_VERSION"));
                body.put("speakerVersion", getConfigInt("SPEAKERS_VERSION"));
                body.put("speakerRolesVersion", getConfigInt("SPEAKERS_ROLE_VERSION"));
                body.put("roomVersion", getConfigInt("ROOMS_VERSION"));
                body.put("materialVersion", getConfigInt("MATERIALS_VERSION"));
                body.put("participantsVersion", getConfigInt("PARTICIPANTS_VERSION"));
                body.put("tagsVersion", getConfigInt("TAG_VERSION"));
                body.put("surveyVersion", getConfigInt("SURVEY_VERSION"));
                body.put("questionVersion", getConfigInt("QUESTION_VERSION"));
                body.put("answerVersion", getConfigInt("ANSWER_VERSION"));
                body.put("streamVersion", getConfigInt("STREAM_VERSION"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Call call = buildJsonPostRequest(MKApp.instance.getSessionManager().activityUrl + "/agenda-update.json" + buildLangQuery(), body);
        Callback httpCallback = new Callback() {
            @Override
            public final void onResponse(Call requestCall, Response response) {
                JSONObject json = ConferenceSync.this.readBody(response);
                if (response.isSuccessful()) {
                    JSONObject result;
                    // Only a 200 reply is applied; other success codes post null.
                    if (response.code() == 200) {
                        JSONArray agendaCategories = json.optJSONArray("agenda_categories");
                        JSONArray agendaItems = json.optJSONArray("agenda_items");
                        JSONArray speakers = json.optJSONArray("speakers");
                        JSONArray speakerRoles = json.optJSONArray("speaker_roles");
                        JSONArray rooms = json.optJSONArray("rooms");
                        JSONArray speakerCategories = json.optJSONArray("speaker_categories");
                        JSONArray materials = json.optJSONArray("material_items");
                        JSONArray tags = json.optJSONArray("tags");
                        JSONArray users = json.optJSONArray("users");
                        JSONArray responseGroups = json.optJSONArray("groups");
                        JSONArray streams = json.optJSONArray("stream_items");
                        JSONArray myAgendaItems = json.optJSONArray("myAgendaItems");
                        MKApp app = MKApp.instance;
                        ConferenceConfig conferenceConfig = app.getCurrentConferenceState();
                        String newMyAgendaItems;
                        // myAgendaItems is compared as text with the stored copy, and a missing or
                        // empty stored value counts as "[]". So with nothing saved and a reply
                        // without the array both sides read "[]" and no change is reported.
                        if (myAgendaItems != null) {
                            newMyAgendaItems = myAgendaItems.toString();
                        } else {
                            newMyAgendaItems = "[]";
                        }
                        String savedMyAgendaItems = conferenceConfig != null ? conferenceConfig.prefs.getString("myAgendaItems", "") : "";
                        boolean myAgendaItemsChanged = !TextUtils.equals(newMyAgendaItems,
                                savedMyAgendaItems == null || savedMyAgendaItems.compareTo("") == 0 ? "[]" : savedMyAgendaItems);
                        // The stored copy is replaced only when the reply carries the array; an
                        // absent array keeps the old one.
                        if (myAgendaItems != null && conferenceConfig != null) {
                            String myAgendaItemsJson = myAgendaItems.toString();
                            conferenceConfig.prefs.putString("myAgendaItems", myAgendaItemsJson);
                        }
                        // The survey part runs before, and outside, the database transaction
                        // below, so its writes stay even if that transaction later rolls back.
                        new UpdateProcessor(ConferenceSync.this.context).process(json);
                        // The database is opened only when the reply holds groups or at least one
                        // non-empty list; otherwise the code skips straight to the broadcast and
                        // result.
                        if (responseGroups != null || !JsonUtils.isEmpty(agendaCategories) || !JsonUtils.isEmpty(agendaItems)
                                || !JsonUtils.isEmpty(speakers) || !JsonUtils.isEmpty(speakerRoles) || !JsonUtils.isEmpty(rooms)
                                || !JsonUtils.isEmpty(speakerCategories) || !JsonUtils.isEmpty(materials) || !JsonUtils.isEmpty(tags)
                                || !JsonUtils.isEmpty(users) || !JsonUtils.isEmpty(streams)) {
                            MKApp currentApp = MKApp.instance;
                            DatabaseHelper databaseHelper = currentApp.getGroupManager();
                            // Group changes are handled before anything is written, so a changed
                            // group set wipes the old rows first and this reply's data lands in
                            // the cleared tables.
                            if (responseGroups != null) {
                                clearDataOnGroupChange(ConferenceSync.this.context, UserManager.getUserGroupsArray(), json, databaseHelper);
                            }
                            SQLiteDatabase writableDatabase = databaseHelper.getWritableDatabase();
                            try {
                                writableDatabase.beginTransaction();
                                // Each kind gets its own holder, so their stored versions move
                                // independently of each other.
                                VersionHolder categoriesVersion = new VersionHolder(3);
                                if (!JsonUtils.isEmpty(agendaCategories)) {
                                    for (int i = 0; i < agendaCategories.length(); i++) {
                                        Notice agendaCategory = parseAgendaCategory(ConferenceSync.this,
                                                agendaCategories.optJSONObject(i), categoriesVersion);
                                        if (agendaCategory.status.compareTo("d") == 0) {
                                            databaseHelper.deleteAgendaCategory(agendaCategory.id);
                                        } else {
                                            databaseHelper.saveAgendaCategory(agendaCategory);
                                        }
                                    }
                                }
                                VersionHolder itemsVersion = new VersionHolder(3);
                                if (!JsonUtils.isEmpty(agendaItems)) {
                                    for (int i = 0; i < agendaItems.length(); i++) {
                                        Event event = parseAgendaItem(ConferenceSync.this, agendaItems.optJSONObject(i), itemsVersion);
                                        // A deleted item loses its speaker links as well; a kept
                                        // item has its links dropped and rebuilt from
                                        // agendaItemSpeakers, so speakers removed on the server
                                        // disappear locally. That text has to parse as a JSON
                                        // array of objects with speakerId, or the JSONException
                                        // aborts the whole transaction.
                                        if (event.status.compareTo("d") == 0) {
                                            databaseHelper.deleteAgendaItem(event.id);
                                            databaseHelper.deleteAgendaSpeakers(event.id);
                                        } else {
                                            databaseHelper.deleteAgendaSpeakers(event.id);
                                            databaseHelper.saveAgendaItem(event);
                                            JSONArray itemSpeakers = new JSONArray(event.language);
                                            for (int j = 0; j < itemSpeakers.length(); j++) {
                                                databaseHelper.saveAgendaSpeaker(event.id, itemSpeakers.getJSONObject(j).optInt("speakerId"));
                                            }
                                        }
                                    }
                                }
                                VersionHolder rolesVersion = new VersionHolder(3);
                                if (!JsonUtils.isEmpty(speakerRoles)) {
                                    for (int i = 0; i < speakerRoles.length(); i++) {
                                        JSONObject roleJson = speakerRoles.optJSONObject(i);
                                        SpeakerRole speakerRole = parseSpeakerRole(ConferenceSync.this, roleJson, rolesVersion);
                                        if (speakerRole.status.compareTo("d") == 0) {
                                            databaseHelper.deleteSpeakerRole(speakerRole.id);
                                        } else {
                                            databaseHelper.saveSpeakerRole(speakerRole);
                                        }
                                    }
                                }
                                VersionHolder speakerCategoriesVersion = new VersionHolder(3);
                                if (!JsonUtils.isEmpty(speakerCategories)) {
                                    for (int i = 0; i < speakerCategories.length(); i++) {
                                        JSONObject categoryJson = speakerCategories.optJSONObject(i);
                                        SpeakerCategory speakerCategory = parseSpeakerCategory(ConferenceSync.this, categoryJson, speakerCategoriesVersion);
                                        if (speakerCategory.status.compareTo("d") == 0) {
                                            databaseHelper.deleteSpeakerCategory(speakerCategory.id);
                                        } else {
                                            databaseHelper.saveSpeakerCategory(speakerCategory);
                                        }
                                    }
                                }
                                VersionHolder speakersVersion = new VersionHolder(3);
                                if (!JsonUtils.isEmpty(speakers)) {
                                    for (int i = 0; i < speakers.length(); i++) {
                                        Speaker speaker = parseSpeaker(ConferenceSync.this, speakers.optJSONObject(i), speakersVersion);
                                        // Speakers follow the same drop-and-rebuild for their
                                        // category links, so a speaker's categories always match
                                        // the latest reply.
                                        if (speaker.status.compareTo("d") == 0) {
                                            databaseHelper.deleteSpeaker(speaker.id);
                                            databaseHelper.deleteSpeakerCategoryAssignments(speaker.id);
                                        } else {
                                            databaseHelper.saveSpeaker(speaker);
                                            databaseHelper.deleteSpeakerCategoryAssignments(speaker.id);
                                            // For a kept speaker the speaker_categories array has
                                            // to be present and each entry has to parse as an
                                            // integer: "12" gives 12, while a missing array or a
                                            // non-numeric entry throws and the whole transaction
                                            // rolls back.
                                            JSONArray assignedCategories = speakers.optJSONObject(i).optJSONArray("speaker_categories");
                                            for (int j = 0; j < assignedCategories.length(); j++) {
                                                String categoryId = assignedCategories.optString(j);
                                                databaseHelper.saveSpeakerCategoryAssignment(speaker.id, Integer.parseInt(categoryId));
                                            }
                                        }
                                    }
                                }
                                VersionHolder roomsVersion = new VersionHolder(3);
                                if (!JsonUtils.isEmpty(rooms)) {
                                    for (int i = 0; i < rooms.length(); i++) {
                                        Media room = parseRoom(ConferenceSync.this, rooms.optJSONObject(i), roomsVersion);
                                        if (room.status.compareTo("d") == 0) {
                                            databaseHelper.deleteRoom(room.id);
                                        } else {
                                            databaseHelper.saveRoom(room);
                                        }
                                    }
                                }
                                VersionHolder materialsVersion = new VersionHolder(3);
                                if (!JsonUtils.isEmpty(materials)) {
                                    for (int i = 0; i < materials.length(); i++) {
                                        AgendaAttachment material = parseMaterial(ConferenceSync.this, materials.optJSONObject(i), materialsVersion);
                                        if (material.status.compareTo("d") == 0) {
                                            MaterialDownloader.getMaterialFile(ConferenceSync.this.context, material.fileName).delete();
                                            databaseHelper.deleteMaterial(material.id);
                                        } else {
                                            databaseHelper.saveMaterial(material);
                                        }
                                    }
                                }
                                VersionHolder tagsVersion = new VersionHolder(3);
                                if (!JsonUtils.isEmpty(tags)) {
                                    for (int i = 0; i < tags.length(); i++) {
                                        Badge badge = parseTag(tags.optJSONObject(i), tagsVersion);
                                        if (badge.status.compareTo("d") == 0) {
                                            databaseHelper.deleteTag(badge.id);
                                        } else {
                                            databaseHelper.saveTag(badge);
                                        }
                                    }
                                }
                                VersionHolder participantsVersion = new VersionHolder(3);
                                if (!JsonUtils.isEmpty(users)) {
                                    // Participants are parsed against the tag table as it stands
                                    // inside this transaction, after the tags section above, so
                                    // tag names added by this same reply already resolve.
                                    ArrayList<Badge> tagList = databaseHelper.loadTags();
                                    for (int i = 0; i < users.length(); i++) {
                                        UserProfile2 participant = parseParticipant(users.optJSONObject(i), tagList, participantsVersion);
                                        if (participant.status.compareTo("d") != 0 && participant.isPublic != 0) {
                                            databaseHelper.saveParticipant(participant);
                                        } else {
                                            databaseHelper.deleteParticipant(participant.id);
                                        }
                                    }
                                }
                                VersionHolder streamsVersion = new VersionHolder(3);
                                // The key is set up front because streams are parsed by Gson, not
                                // by a parse method that would set it; with no streams the holder
                                // keeps its starting version.
                                streamsVersion.key = "STREAM_VERSION";
                                if (!JsonUtils.isEmpty(streams)) {
                                    // The TypeToken subclass carries the generic type
                                    // ArrayList<Stream> to Gson, which erased generics would
                                    // otherwise lose.
                                    Type streamListType = new TypeToken<ArrayList<Stream>>() {
                                    }.getType();
                                    ArrayList<Stream> streamList = new Gson().fromJson(streams.toString(), streamListType);
                                    for (int i = 0; i < streamList.size(); i++) {
                                        Stream stream = streamList.get(i);
                                        if (streamsVersion.version < stream.getVersion()) {
                                            streamsVersion.version = stream.getVersion();
                                        }
                                        // Status "d" deletes the stream by id; any other status
                                        // saves it, and each stream also raises streamsVersion.
                                        if (stream.getStatus().compareTo("d") == 0) {
                                            databaseHelper.deleteStream(stream.getId());
                                        } else {
                                            databaseHelper.saveStream(stream);
                                        }
                                    }
                                }
                                // Versions are stored only after every section is written and
                                // before the commit mark; an exception anywhere skips them along
                                // with setTransactionSuccessful, so the rows roll back and the
                                // next request sends the old versions again.
                                ConferenceSync.this.saveConfigInt(categoriesVersion);
                                ConferenceSync.this.saveConfigInt(itemsVersion);
                                ConferenceSync.this.saveConfigInt(speakerCategoriesVersion);
                                ConferenceSync.this.saveConfigInt(rolesVersion);
                                ConferenceSync.this.saveConfigInt(speakersVersion);
                                ConferenceSync.this.saveConfigInt(roomsVersion);
                                ConferenceSync.this.saveConfigInt(tagsVersion);
                                ConferenceSync.this.saveConfigInt(materialsVersion);
                                ConferenceSync.this.saveConfigInt(participantsVersion);
                                ConferenceSync.this.saveConfigInt(streamsVersion);
                                writableDatabase.setTransactionSuccessful();
                            } catch (Exception unused) {
                            } finally {
                                writableDatabase.endTransaction();
                            }
                            // Static caches are reloaded only when tags, agenda categories or
                            // agenda items arrived.
                            if (!JsonUtils.isEmpty(tags) || !JsonUtils.isEmpty(agendaCategories) || !JsonUtils.isEmpty(agendaItems)) {
                                DatabaseHelper.reloadCaches();
                            }
                        }
                        // ACTION_REFRESH_POINTS is sent for every 200 reply, even when nothing was
                        // written.
                        LocalBroadcastManager.getInstance(ConferenceSync.this.context).sendBroadcast(new Intent("ACTION_REFRESH_POINTS"));
                        // The caller gets null unless agenda categories, items, speakers or rooms
                        // arrived or my agenda changed; roles, speaker categories, materials,
                        // tags, users or streams on their own still give null even though they
                        // were stored.
                        result = JsonUtils.isEmpty(agendaCategories) && JsonUtils.isEmpty(agendaItems) && JsonUtils.isEmpty(speakers)
                                && JsonUtils.isEmpty(rooms) && !myAgendaItemsChanged ? null : json;
                    } else {
                        result = null;
                    }
                    ConferenceSync.this.postSuccess(callback, result);
                } else {
                    ApiClient apiClient = ConferenceSync.this;
                    apiClient.handleResponse(response, json, callback, () -> ConferenceSync.this.fetchAgendaUpdate(groups, callback));
                }
            }

            @Override
            public final void onFailure(Call requestCall, IOException e) {
                ConferenceSync.this.notifyError(callback);
            }
        };
        call.enqueue(httpCallback);
        return call;
    }

    /**
     * Fetches article categories and articles for the user's groups, with both versions in the URL
     * path, for example .../2/9/articles-integrated.json.
     */
    public final Call fetchArticlesIntegrated(JSONArray groups, ResultCallback<JSONObject> callback) {
        JSONObject body = new JSONObject();
        if (groups != null) {
            try {
                body.put("groups", extractIds(groups));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Call call = buildJsonPostRequest(MKApp.instance.getSessionManager().activityUrl + "/" + getConfigInt("ARTICLES_CATEGORIES_VERSION") + "/" + getConfigInt("ARTICLES_VERSION")
                + "/articles-integrated.json" + buildLangQuery(), body);
        Callback httpCallback = new Callback() {
            @Override
            public final void onFailure(Call requestCall, IOException e) {
                ConferenceSync.this.notifyError(callback);
            }

            @Override
            public final void onResponse(Call requestCall, Response response) {
                JSONObject json = ConferenceSync.this.readBody(response);
                if (response.isSuccessful()) {
                    int code = response.code();
                    JSONObject result = null;
                    if (code == 200) {
                        MKApp app = MKApp.instance;
                        DatabaseHelper databaseHelper = app.getGroupManager();
                        // The group check runs on every 200 reply, before the articles are
                        // written.
                        clearDataOnGroupChange(ConferenceSync.this.context, groups, json, databaseHelper);
                        // my_votes is stored as text in the conference preferences when the reply
                        // carries it and a conference state exists; it is written outside the
                        // transaction.
                        JSONArray myVotes = json.optJSONArray("my_votes");
                        if (myVotes != null) {
                            MKApp votesApp = MKApp.instance;
                            if (votesApp.getCurrentConferenceState() != null) {
                                MKApp currentApp = MKApp.instance;
                                ConferenceConfig conferenceConfig = currentApp.getCurrentConferenceState();
                                String myVotesJson = myVotes.toString();
                                conferenceConfig.prefs.putString("myVotes", myVotesJson);
                            }
                        }
                        JSONArray categories = json.optJSONArray("article_categories");
                        JSONArray articles = json.optJSONArray("articles");
                        if (!JsonUtils.isEmpty(categories) || !JsonUtils.isEmpty(articles)) {
                            try {
                                databaseHelper.getWritableDatabase().beginTransaction();
                                VersionHolder categoriesVersion = new VersionHolder(3);
                                if (!JsonUtils.isEmpty(categories)) {
                                    for (int i = 0; i < categories.length(); i++) {
                                        ArticleCategory articleCategory = parseArticleCategory(ConferenceSync.this, categories.optJSONObject(i), categoriesVersion);
                                        if (articleCategory.status.compareTo("d") == 0) {
                                            databaseHelper.deleteArticleCategory(articleCategory.id);
                                        } else {
                                            databaseHelper.saveArticleCategory(articleCategory);
                                        }
                                    }
                                }
                                VersionHolder articlesVersion = new VersionHolder(3);
                                if (!JsonUtils.isEmpty(articles)) {
                                    for (int i = 0; i < articles.length(); i++) {
                                        Article article = parseArticle(ConferenceSync.this, articles.optJSONObject(i), articlesVersion);
                                        if (article.status.compareTo("d") == 0) {
                                            databaseHelper.deleteArticle(article.id);
                                        } else {
                                            databaseHelper.saveArticle(article);
                                        }
                                    }
                                }
                                ConferenceSync.this.saveConfigInt(categoriesVersion);
                                ConferenceSync.this.saveConfigInt(articlesVersion);
                                databaseHelper.getWritableDatabase().setTransactionSuccessful();
                            } catch (Exception unused) {
                            } finally {
                                databaseHelper.getWritableDatabase().endTransaction();
                            }
                        }
                        // null tells the caller that neither list brought anything; a reply
                        // carrying only my_votes also counts as empty.
                        result = JsonUtils.isEmpty(categories) && JsonUtils.isEmpty(articles) ? null : json;
                    }
                    ConferenceSync.this.postSuccess(callback, result);
                } else {
                    ApiClient apiClient = ConferenceSync.this;
                    apiClient.handleResponse(response, json, callback, () -> ConferenceSync.this.fetchArticlesIntegrated(groups, callback));
                }
            }
        };
        call.enqueue(httpCallback);
        return call;
    }

    /**
     * Fetches the conference record and its addresses, each with its own version in the path;
     * syncIfNeeded calls it with a null callback.
     */
    public final Call fetchConference(ResultCallback<JSONObject> callback) {
        Call call = buildGetRequest(MKApp.instance.getSessionManager().activityUrl + "/" + getConfigInt("CONFERENCE_VERSION") + "/" + getConfigInt("ADDRESS_VERSION")
                + "/conference-with-addresses.json" + buildLangQuery());
        Callback httpCallback = new Callback() {
            @Override
            public final void onResponse(Call requestCall, Response response) {
                JSONObject json = ConferenceSync.this.readBody(response);
                if (response.isSuccessful()) {
                    JSONObject conferenceJson = json.optJSONObject("conference");
                    JSONArray addresses = json.optJSONArray("addresses");
                    JSONObject result = null;
                    // A reply with neither a conference object nor an addresses array skips
                    // storage and posts null.
                    if (conferenceJson != null || addresses != null) {
                        VersionHolder conferenceVersion = new VersionHolder(3);
                        Conference2 conference;
                        if (conferenceJson == null) {
                            conference = null;
                        } else {
                            conference = new Conference2();
                            // The conference is always given id 1, so every save targets the same
                            // row id; status is read but not stored on the record.
                            conference.id = 1;
                            conference.name = JsonUtils.getString(conferenceJson, "name");
                            conference.descriptionText = JsonUtils.getString(conferenceJson, "description");
                            conference.link = JsonUtils.getString(conferenceJson, "link");
                            conference.startDate = JsonUtils.getString(conferenceJson, "startDate");
                            conference.endDate = JsonUtils.getString(conferenceJson, "endDate");
                            conference.socialFacebook = JsonUtils.getString(conferenceJson, "socialFacebook");
                            conference.socialGoogle = JsonUtils.getString(conferenceJson, "socialGoogle");
                            conference.socialTwitter = JsonUtils.getString(conferenceJson, "socialTwitter");
                            conference.socialLinkedIn = JsonUtils.getString(conferenceJson, "socialLinkedIn");
                            conference.socialEmail = JsonUtils.getString(conferenceJson, "socialEmail");
                            conference.socialYouTube = JsonUtils.getString(conferenceJson, "socialYouTube");
                            conference.socialInstagram = JsonUtils.getString(conferenceJson, "socialInstagram");
                            conference.photo = JsonUtils.getString(conferenceJson, "photo");
                            JsonUtils.getString(conferenceJson, "status");
                            int optInt = conferenceJson.optInt("version");
                            if (conferenceVersion.version < optInt) {
                                conferenceVersion.version = optInt;
                            }
                            conferenceVersion.key = "CONFERENCE_VERSION";
                        }
                        // A reply with no conference and an empty or missing addresses array
                        // counts as nothing new: json becomes null and nothing is written.
                        if (conference == null && (addresses == null || addresses.length() <= 0)) {
                            json = null;
                        } else {
                            MKApp app = MKApp.instance;
                            DatabaseHelper databaseHelper = app.getGroupManager();
                            try {
                                databaseHelper.getWritableDatabase().beginTransaction();
                                VersionHolder addressVersion = new VersionHolder(3);
                                if (!JsonUtils.isEmpty(addresses)) {
                                    int length = addresses.length();
                                    for (int i = 0; i < length; i++) {
                                        Venue venue = ConferenceSync.this.parseAddress(addresses.optJSONObject(i), addressVersion);
                                        if (venue.status.compareTo("d") == 0) {
                                            databaseHelper.deleteAddress(venue);
                                        } else {
                                            databaseHelper.saveAddress(venue);
                                        }
                                    }
                                }
                                if (conference != null) {
                                    databaseHelper.saveConference(conference);
                                }
                                // DatabaseHelper.conferenceCache is refreshed from the database
                                // with its addresses attached, so the cache reflects the merged
                                // stored state, not only this reply.
                                Conference2 storedConference = databaseHelper.loadConference();
                                DatabaseHelper.conferenceCache = storedConference;
                                if (storedConference != null) {
                                    storedConference.addresses = databaseHelper.loadAddresses();
                                }
                                databaseHelper.getWritableDatabase().setTransactionSuccessful();
                                // The versions are saved after the commit mark but still inside
                                // the try; if the cache reload above throws, neither is saved and
                                // the rows roll back.
                                ConferenceSync.this.saveConfigInt(addressVersion);
                                ConferenceSync.this.saveConfigInt(conferenceVersion);
                            } catch (Exception unused) {
                            } finally {
                                databaseHelper.getWritableDatabase().endTransaction();
                            }
                        }
                        result = json;
                    }
                    // refreshConferenceData is stamped on every success reply, including empty and
                    // non-200 ones, which restarts the 30-minute window that syncIfNeeded checks.
                    MKApp app = MKApp.instance;
                    ConferenceConfig conferenceConfig = app.getCurrentConferenceState();
                    if (conferenceConfig != null) {
                        long currentTimeMillis = System.currentTimeMillis();
                        conferenceConfig.prefs.putLong("refreshConferenceData", currentTimeMillis);
                    }
                    ConferenceSync.this.postSuccess(callback, result);
                } else {
                    ApiClient apiClient = ConferenceSync.this;
                    apiClient.handleResponse(response, json, callback, () -> ConferenceSync.this.fetchConference(callback));
                }
            }

            @Override
            public final void onFailure(Call requestCall, IOException e) {
                ConferenceSync.this.notifyError(callback);
            }
        };
        call.enqueue(httpCallback);
        return call;
    }

    /** The same as fetchContacts; the reply body is a JSONObject. */
    @SuppressWarnings("unchecked")
    public final Call fetchContactPersons(JSONArray groups, ResultCallback<?> callback) {
        return fetchContacts(groups, (ResultCallback<JSONObject>) callback);
    }

    /** The same as fetchHotels; the reply body is a JSONObject. */
    @SuppressWarnings("unchecked")
    public final Call downloadHotels(JSONArray groups, ResultCallback<?> callback) {
        return fetchHotels(groups, (ResultCallback<JSONObject>) callback);
    }

    /**
     * Fetches contact persons for the user's groups with CONTACT_VERSION in the path; on a 200
     * reply it checks for a group change, applies the list and stores the version.
     */
    public final Call fetchContacts(JSONArray groups, ResultCallback<JSONObject> callback) {
        JSONObject body = new JSONObject();
        if (groups != null) {
            try {
                body.put("groups", extractIds(groups));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Call call = buildJsonPostRequest(MKApp.instance.getSessionManager().activityUrl + "/" + getConfigInt("CONTACT_VERSION") + "/contact-persons.json" + buildLangQuery(), body);
        Callback httpCallback = new Callback() {
            @Override
            public final void onFailure(Call requestCall, IOException e) {
                ConferenceSync.this.notifyError(callback);
            }

            @Override
            public final void onResponse(Call requestCall, Response response) {
                JSONObject json = ConferenceSync.this.readBody(response);
                if (response.isSuccessful()) {
                    int code = response.code();
                    JSONObject result = null;
                    if (code == 200) {
                        MKApp app = MKApp.instance;
                        DatabaseHelper databaseHelper = app.getGroupManager();
                        clearDataOnGroupChange(ConferenceSync.this.context, groups, json, databaseHelper);
                        try {
                            databaseHelper.getWritableDatabase().beginTransaction();
                            JSONArray contacts = json.optJSONArray("contact_persons");
                            VersionHolder versionHolder = new VersionHolder(3);
                            if (contacts != null) {
                                for (int i = 0; i < contacts.length(); i++) {
                                    Contact contact = parseContact(ConferenceSync.this, contacts.optJSONObject(i), versionHolder);
                                    if (contact.status.compareTo("d") == 0) {
                                        databaseHelper.deleteContact(contact.id);
                                    } else {
                                        databaseHelper.saveContact(contact);
                                    }
                                }
                            }
                            // An empty or missing list turns the result into null, but the version
                            // holder is still saved.
                            if (JsonUtils.isEmpty(contacts)) {
                                json = null;
                            }
                            ConferenceSync.this.saveConfigInt(versionHolder);
                            databaseHelper.getWritableDatabase().setTransactionSuccessful();
                        } catch (Exception unused) {
                        } finally {
                            databaseHelper.getWritableDatabase().endTransaction();
                        }
                        result = json;
                    }
                    ConferenceSync.this.postSuccess(callback, result);
                } else {
                    ApiClient apiClient = ConferenceSync.this;
                    apiClient.handleResponse(response, json, callback, () -> ConferenceSync.this.fetchContacts(groups, callback));
                }
            }
        };
        call.enqueue(httpCallback);
        return call;
    }

    /**
     * Works like fetchContacts for hotels, except that the group check and all writes happen only
     * when the hotels list is not empty; an empty list posts null and leaves the groups unchecked.
     */
    public final Call fetchHotels(JSONArray groups, ResultCallback<JSONObject> callback) {
        JSONObject body = new JSONObject();
        if (groups != null) {
            try {
                body.put("groups", extractIds(groups));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Call call = buildJsonPostRequest(MKApp.instance.getSessionManager().activityUrl + "/" + getConfigInt("HOTELS_VERSION") + "/hotels.json" + buildLangQuery(), body);
        Callback httpCallback = new Callback() {
            @Override
            public final void onFailure(Call requestCall, IOException e) {
                ConferenceSync.this.notifyError(callback);
            }

            @Override
            public final void onResponse(Call requestCall, Response response) {
                JSONObject json = ConferenceSync.this.readBody(response);
                if (response.isSuccessful()) {
                    int code = response.code();
                    JSONObject result = null;
                    if (code == 200) {
                        JSONArray hotels = json.optJSONArray("hotels");
                        if (!JsonUtils.isEmpty(hotels)) {
                            MKApp app = MKApp.instance;
                            DatabaseHelper databaseHelper = app.getGroupManager();
                            clearDataOnGroupChange(ConferenceSync.this.context, groups, json, databaseHelper);
                            try {
                                databaseHelper.getWritableDatabase().beginTransaction();
                                VersionHolder versionHolder = new VersionHolder(3);
                                for (int i = 0; i < hotels.length(); i++) {
                                    Hotel booking = parseHotel(ConferenceSync.this, hotels.optJSONObject(i), versionHolder);
                                    if (booking.status.compareTo("d") == 0) {
                                        databaseHelper.deleteHotel(booking.id);
                                    } else {
                                        databaseHelper.saveHotel(booking);
                                    }
                                }
                                ConferenceSync.this.saveConfigInt(versionHolder);
                                databaseHelper.getWritableDatabase().setTransactionSuccessful();
                            } catch (Exception unused) {
                            } finally {
                                databaseHelper.getWritableDatabase().endTransaction();
                            }
                        } else {
                            json = null;
                        }
                        result = json;
                    }
                    ConferenceSync.this.postSuccess(callback, result);
                } else {
                    ApiClient apiClient = ConferenceSync.this;
                    apiClient.handleResponse(response, json, callback, () -> ConferenceSync.this.fetchHotels(groups, callback));
                }
            }
        };
        call.enqueue(httpCallback);
        return call;
    }

    /**
     * Fetches floor plans with MAP_PLAN_VERSION; they do not depend on groups, so the request has
     * no body and no group check, and an empty or missing list posts null.
     */
    public final Call fetchFloorPlans(ResultCallback<JSONObject> callback) {
        Call call = buildGetRequest(MKApp.instance.getSessionManager().activityUrl + "/" + getConfigInt("MAP_PLAN_VERSION") + "/floor-plans.json" + buildLangQuery());
        Callback httpCallback = new Callback() {
            @Override
            public final void onResponse(Call requestCall, Response response) {
                JSONObject json = ConferenceSync.this.readBody(response);
                if (response.isSuccessful()) {
                    int code = response.code();
                    JSONObject result = null;
                    if (code == 200) {
                        JSONArray floorPlans = json.optJSONArray("floor_plan_items");
                        if (!JsonUtils.isEmpty(floorPlans)) {
                            MKApp app = MKApp.instance;
                            DatabaseHelper databaseHelper = app.getGroupManager();
                            try {
                                databaseHelper.getWritableDatabase().beginTransaction();
                                VersionHolder versionHolder = new VersionHolder(3);
                                for (int i = 0; i < floorPlans.length(); i++) {
                                    QuizCampaign floorPlan = parseFloorPlan(ConferenceSync.this, floorPlans.optJSONObject(i), versionHolder);
                                    if (floorPlan.status.compareTo("d") == 0) {
                                        databaseHelper.deleteFloorPlan(floorPlan.id);
                                    } else {
                                        databaseHelper.saveFloorPlan(floorPlan);
                                    }
                                }
                                ConferenceSync.this.saveConfigInt(versionHolder);
                                databaseHelper.getWritableDatabase().setTransactionSuccessful();
                            } catch (Exception unused) {
                            } finally {
                                databaseHelper.getWritableDatabase().endTransaction();
                            }
                        } else {
                            json = null;
                        }
                        result = json;
                    }
                    ConferenceSync.this.postSuccess(callback, result);
                } else {
                    ApiClient apiClient = ConferenceSync.this;
                    apiClient.handleResponse(response, json, callback, () -> ConferenceSync.this.fetchFloorPlans(callback));
                }
            }

            @Override
            public final void onFailure(Call requestCall, IOException e) {
                ConferenceSync.this.notifyError(callback);
            }
        };
        call.enqueue(httpCallback);
        return call;
    }

    /**
     * Fetches materials for the user's groups with MATERIALS_VERSION in the path.
     */
    public final Call fetchMaterials(JSONArray groups, ResultCallback<JSONObject> callback) {
        String url = MKApp.instance.getSessionManager().activityUrl + "/" + getConfigInt("MATERIALS_VERSION") + "/materials.json" + buildLangQuery();
        JSONObject body = new JSONObject();
        if (groups != null) {
            try {
                body.put("groups", extractIds(groups));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Call call = buildJsonPostRequest(url, body);
        Callback httpCallback = new Callback() {
            @Override
            public final void onFailure(Call requestCall, IOException e) {
                ConferenceSync.this.notifyError(callback);
            }

            @Override
            public final void onResponse(Call requestCall, Response response) {
                JSONObject json = ConferenceSync.this.readBody(response);
                if (response.isSuccessful()) {
                    // Unlike the other lists, a 200 reply without material_items still posts the
                    // reply; only other success codes post null.
                    if (response.code() == 200) {
                        JSONArray materials = json.optJSONArray("material_items");
                        // The group check and writes run whenever the array is present, even when
                        // it is empty.
                        if (materials != null) {
                            MKApp app = MKApp.instance;
                            DatabaseHelper databaseHelper = app.getGroupManager();
                            clearDataOnGroupChange(ConferenceSync.this.context, groups, json, databaseHelper);
                            try {
                                databaseHelper.getWritableDatabase().beginTransaction();
                                VersionHolder versionHolder = new VersionHolder(3);
                                for (int i = 0; i < materials.length(); i++) {
                                    AgendaAttachment material = parseMaterial(ConferenceSync.this, materials.optJSONObject(i), versionHolder);
                                    if (material.status.compareTo("d") == 0) {
                                        databaseHelper.deleteMaterial(material.id);
                                    } else {
                                        databaseHelper.saveMaterial(material);
                                    }
                                }
                                ConferenceSync.this.saveConfigInt(versionHolder);
                                databaseHelper.getWritableDatabase().setTransactionSuccessful();
                            } catch (Exception unused) {
                            } finally {
                                databaseHelper.getWritableDatabase().endTransaction();
                            }
                        }
                    } else {
                        json = null;
                    }
                    ConferenceSync.this.postSuccess(callback, json);
                } else {
                    ApiClient apiClient = ConferenceSync.this;
                    apiClient.handleResponse(response, json, callback, () -> ConferenceSync.this.fetchMaterials(groups, callback));
                }
            }
        };
        call.enqueue(httpCallback);
        return call;
    }

    /**
     * Fetches notifications and notification tags together, with both versions in the path.
     */
    public final Call fetchNotifications(JSONArray groups, ResultCallback<JSONObject> callback) {
        JSONObject body = new JSONObject();
        if (groups != null) {
            try {
                body.put("groups", extractIds(groups));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Call call = buildJsonPostRequest(MKApp.instance.getSessionManager().activityUrl + "/" + getConfigInt("NOTIFICATIONS_VERSION") + "/" + getConfigInt("NOTIFICATIONS_TAGS_VERSION")
                + "/notifications-integrated.json" + buildLangQuery(), body);
        Callback httpCallback = new Callback() {
            @Override
            public final void onFailure(Call requestCall, IOException e) {
                ConferenceSync.this.notifyError(callback);
            }

            @Override
            public final void onResponse(Call requestCall, Response response) {
                JSONObject json = ConferenceSync.this.readBody(response);
                if (response.isSuccessful()) {
                    int code = response.code();
                    JSONObject result = null;
                    if (code == 200) {
                        JSONArray notifications = json.optJSONArray("notification_items");
                        JSONArray notificationTags = json.optJSONArray("notification_tags");
                        // When both lists are empty the reply becomes null and neither the group
                        // check nor any write happens.
                        if (JsonUtils.isEmpty(notifications) && JsonUtils.isEmpty(notificationTags)) {
                            json = null;
                        } else {
                            MKApp app = MKApp.instance;
                            DatabaseHelper databaseHelper = app.getGroupManager();
                            clearDataOnGroupChange(ConferenceSync.this.context, groups, json, databaseHelper);
                            try {
                                databaseHelper.getWritableDatabase().beginTransaction();
                                VersionHolder notificationsVersion = new VersionHolder(3);
                                if (!JsonUtils.isEmpty(notifications)) {
                                    for (int i = 0; i < notifications.length(); i++) {
                                        PushNotification pushNotification = parseNotification(ConferenceSync.this, notifications.optJSONObject(i), notificationsVersion);
                                        if (pushNotification.status.compareTo("d") == 0) {
                                            databaseHelper.deleteNotification(pushNotification.timestamp);
                                        } else {
                                            databaseHelper.saveNotification(pushNotification);
                                        }
                                    }
                                }
                                VersionHolder tagsVersion = new VersionHolder(3);
                                if (!JsonUtils.isEmpty(notificationTags)) {
                                    for (int i = 0; i < notificationTags.length(); i++) {
                                        NotificationTag notificationTag = parseNotificationTag(ConferenceSync.this, notificationTags.optJSONObject(i), tagsVersion);
                                        if (notificationTag.status.compareTo("d") == 0) {
                                            databaseHelper.deleteNotificationTag(notificationTag.id);
                                        } else {
                                            databaseHelper.saveNotificationTag(notificationTag);
                                        }
                                    }
                                }
                                // Each version is stored only when its own list was non-empty, so
                                // a reply with tags alone leaves NOTIFICATIONS_VERSION untouched.
                                if (!JsonUtils.isEmpty(notifications)) {
                                    ConferenceSync.this.saveConfigInt(notificationsVersion);
                                }
                                if (!JsonUtils.isEmpty(notificationTags)) {
                                    ConferenceSync.this.saveConfigInt(tagsVersion);
                                }
                                databaseHelper.getWritableDatabase().setTransactionSuccessful();
                            } catch (Exception unused) {
                            } finally {
                                databaseHelper.getWritableDatabase().endTransaction();
                            }
                        }
                        result = json;
                    }
                    ConferenceSync.this.postSuccess(callback, result);
                } else {
                    ApiClient apiClient = ConferenceSync.this;
                    apiClient.handleResponse(response, json, callback, () -> ConferenceSync.this.fetchNotifications(groups, callback));
                }
            }
        };
        call.enqueue(httpCallback);
        return call;
    }

    /** The same request as fetchParticipants (participants-integrated.json). */
    public final Call fetchParticipantsIntegrated(ResultCallback<JSONObject> callback) {
        return fetchParticipants(callback);
    }

    /** Same as {@link #fetchParticipants}. */
    public final Call execute(ResultCallback<JSONObject> callback) {
        return fetchParticipants(callback);
    }

    /**
     * Fetches tags and participants in one reply, with PARTICIPANTS_VERSION and TAG_VERSION in the
     * path; the anonymous callback extends ParticipantsCallback.
     */
    public final Call fetchParticipants(ResultCallback<JSONObject> callback) {
        Call call = buildGetRequest(MKApp.instance.getSessionManager().activityUrl + "/" + getConfigInt("PARTICIPANTS_VERSION") + "/" + getConfigInt("TAG_VERSION")
                + "/participants-integrated.json" + buildLangQuery());
        Callback httpCallback = new ParticipantsCallback() {
            @Override
            public final void onResponse(Call requestCall, Response response) {
                JSONObject json = ConferenceSync.this.readBody(response);
                if (response.isSuccessful()) {
                    int code = response.code();
                    JSONObject result = null;
                    if (code == 200) {
                        JSONArray tags = json.optJSONArray("tags");
                        // Tags are saved first because saveParticipants loads the tag table to
                        // turn each user's tag ids into names; in the other order, names would be
                        // built from the previous tags.
                        saveTags(ConferenceSync.this, tags);
                        JSONArray users = json.optJSONArray("users");
                        saveParticipants(ConferenceSync.this, users);
                        // null means both lists were empty; each save call already ignores its own
                        // empty list.
                        result = JsonUtils.isEmpty(tags) && JsonUtils.isEmpty(users) ? null : json;
                    }
                    ConferenceSync.this.postSuccess(callback, result);
                } else {
                    ApiClient apiClient = ConferenceSync.this;
                    apiClient.handleResponse(response, json, callback, () -> ConferenceSync.this.fetchParticipants(callback));
                }
            }

            @Override
            public final void onFailure(Call requestCall, IOException e) {
                ConferenceSync.this.notifyError(callback);
            }
        };
        call.enqueue(httpCallback);
        return call;
    }

    /**
     * Fetches partner types and partners. No 200 check is made here, so any success reply is
     * applied, and one with both lists empty posts null.
     */
    public final Call fetchPartners(ResultCallback<JSONObject> callback) {
        Call call = buildGetRequest(MKApp.instance.getSessionManager().activityUrl + "/" + getConfigInt("PARTNER_TYPES_VERSION") + "/" + getConfigInt("PARTNERS_VERSION")
                + "/partners-integrated.json" + buildLangQuery());
        Callback httpCallback = new Callback() {
            @Override
            public final void onResponse(Call requestCall, Response response) {
                JSONObject json = ConferenceSync.this.readBody(response);
                if (response.isSuccessful()) {
                    JSONArray partnerTypes = json.optJSONArray("partner_types");
                    JSONArray partners = json.optJSONArray("partners");
                    if (JsonUtils.isEmpty(partnerTypes) && JsonUtils.isEmpty(partners)) {
                        json = null;
                    } else {
                        MKApp app = MKApp.instance;
                        DatabaseHelper databaseHelper = app.getGroupManager();
                        try {
                            databaseHelper.getWritableDatabase().beginTransaction();
                            // Each list's version is stored inside its own block, so an empty list
                            // leaves its version untouched.
                            if (!JsonUtils.isEmpty(partnerTypes)) {
                                VersionHolder versionHolder = new VersionHolder(3);
                                for (int i = 0; i < partnerTypes.length(); i++) {
                                    Rating partnerType = parsePartnerType(ConferenceSync.this, partnerTypes.optJSONObject(i), versionHolder);
                                    if (partnerType.status.compareTo("d") == 0) {
                                        databaseHelper.deletePartnerType(partnerType.id);
                                    } else {
                                        databaseHelper.savePartnerType(partnerType);
                                    }
                                }
                                ConferenceSync.this.saveConfigInt(versionHolder);
                            }
                            if (!JsonUtils.isEmpty(partners)) {
                                VersionHolder versionHolder = new VersionHolder(3);
                                for (int i = 0; i < partners.length(); i++) {
                                    Partner partner = parsePartner(ConferenceSync.this, partners.optJSONObject(i), versionHolder);
                                    if (partner.status.compareTo("d") == 0) {
                                        databaseHelper.deletePartner(partner.id);
                                    } else {
                                        databaseHelper.savePartner(partner);
                                    }
                                }
                                ConferenceSync.this.saveConfigInt(versionHolder);
                            }
                            databaseHelper.getWritableDatabase().setTransactionSuccessful();
                        } catch (Exception unused) {
                        } finally {
                            databaseHelper.getWritableDatabase().endTransaction();
                        }
                    }
                    ConferenceSync.this.postSuccess(callback, json);
                } else {
                    ApiClient apiClient = ConferenceSync.this;
                    apiClient.handleResponse(response, json, callback, () -> ConferenceSync.this.fetchPartners(callback));
                }
            }

            @Override
            public final void onFailure(Call requestCall, IOException e) {
                ConferenceSync.this.notifyError(callback);
            }
        };
        call.enqueue(httpCallback);
        return call;
    }

    /**
     * Fetches photos and albums with both versions in the path; both kinds go into the photo table
     * through savePhoto and deletePhoto.
     */
    public final Call fetchPhotos(ResultCallback<JSONObject> callback) {
        Call call = buildGetRequest(MKApp.instance.getSessionManager().activityUrl + "/" + getConfigInt("PHOTOS_VERSION") + "/" + getConfigInt("PHOTOS_ALBUM_VERSION")
                + "/photos-integrated.json" + buildLangQuery());
        Callback httpCallback = new PhotosCallback() {
            @Override
            public final void onResponse(Call requestCall, Response response) {
                JSONObject json = ConferenceSync.this.readBody(response);
                if (response.isSuccessful()) {
                    int code = response.code();
                    JSONObject result = null;
                    if (code == 200) {
                        MKApp app = MKApp.instance;
                        DatabaseHelper databaseHelper = app.getGroupManager();
                        try {
                            databaseHelper.getWritableDatabase().beginTransaction();
                            JSONArray photos = json.optJSONArray("photo_items");
                            VersionHolder photosVersion = new VersionHolder(3);
                            if (photos != null) {
                                for (int i = 0; i < photos.length(); i++) {
                                    ContestCampaign photo = ConferenceSync.this.parsePhoto(photos.optJSONObject(i), photosVersion);
                                    if (photo.status.compareTo("d") == 0) {
                                        databaseHelper.deletePhoto(photo.id);
                                    } else {
                                        databaseHelper.savePhoto(photo);
                                    }
                                }
                            }
                            // Both versions are saved inside the try before the commit mark, so an
                            // exception in either list keeps both from being stored.
                            ConferenceSync.this.saveConfigInt(photosVersion);
                            JSONArray albums = json.optJSONArray("photo_albums");
                            VersionHolder albumsVersion = new VersionHolder(3);
                            if (albums != null) {
                                for (int i = 0; i < albums.length(); i++) {
                                    ContestCampaign album = parsePhotoAlbum(ConferenceSync.this, albums.optJSONObject(i), albumsVersion);
                                    if (album.status.compareTo("d") == 0) {
                                        databaseHelper.deletePhoto(album.id);
                                    } else {
                                        databaseHelper.savePhoto(album);
                                    }
                                }
                            }
                            ConferenceSync.this.saveConfigInt(albumsVersion);
                            databaseHelper.getWritableDatabase().setTransactionSuccessful();
                            // The reply becomes null only after a pass without exceptions in which
                            // both lists were empty.
                            if (JsonUtils.isEmpty(photos) && JsonUtils.isEmpty(albums)) {
                                json = null;
                            }
                        } catch (Exception unused) {
                        } finally {
                            databaseHelper.getWritableDatabase().endTransaction();
                        }
                        result = json;
                    }
                    ConferenceSync.this.postSuccess(callback, result);
                } else {
                    ApiClient apiClient = ConferenceSync.this;
                    apiClient.handleResponse(response, json, callback, () -> ConferenceSync.this.fetchPhotos(callback));
                }
            }

            @Override
            public final void onFailure(Call requestCall, IOException e) {
                ConferenceSync.this.notifyError(callback);
            }
        };
        call.enqueue(httpCallback);
        return call;
    }

    /**
     * Fetches the privacy policy text into the conference preferences under PrivacyPolicy, with
     * PRIVACY_POLICY_VERSION in the path.
     */
    public final void fetchPrivacyPolicy(ResultCallback<JSONObject> callback) {
        Call call = buildGetRequest(MKApp.instance.getSessionManager().activityUrl + "/" + getConfigInt("PRIVACY_POLICY_VERSION") + "/privacy-policy.json" + buildLangQuery());
        Callback httpCallback = new Callback() {
            @Override
            public final void onResponse(Call requestCall, Response response) {
                JSONObject json = ConferenceSync.this.readBody(response);
                if (response.isSuccessful()) {
                    JSONObject privacyPolicy = json.optJSONObject("privacy_policy");
                    if (privacyPolicy != null) {
                        String policy = JsonUtils.getString(privacyPolicy, "policy");
                        String status = JsonUtils.getString(privacyPolicy, "status");
                        VersionHolder versionHolder = new VersionHolder(3);
                        versionHolder.version = privacyPolicy.optInt("version");
                        versionHolder.key = "PRIVACY_POLICY_VERSION";
                        ConferenceSync.this.saveConfigInt(versionHolder);
                        MKApp app = MKApp.instance;
                        ConferenceConfig conferenceConfig = app.getCurrentConferenceState();
                        if (conferenceConfig != null) {
                            // Status "d" clears the stored text; an empty policy keeps what was
                            // stored. The version is saved whenever the object is present, even
                            // without a conference state.
                            if (status.compareTo("d") == 0) {
                                conferenceConfig.prefs.putString("PrivacyPolicy", "");
                            } else if (!TextUtils.isEmpty(policy)) {
                                conferenceConfig.prefs.putString("PrivacyPolicy", policy);
                            }
                        }
                    }
                    ConferenceSync.this.postSuccess(callback, json);
                } else {
                    ApiClient apiClient = ConferenceSync.this;
                    apiClient.handleResponse(response, json, callback, () -> ConferenceSync.this.fetchPrivacyPolicy(callback));
                }
            }

            @Override
            public final void onFailure(Call requestCall, IOException e) {
                ConferenceSync.this.notifyError(callback);
            }
        };
        call.enqueue(httpCallback);
    }

    /**
     * Same flow as fetchPrivacyPolicy for the terms of use, stored under Regulations with
     * TERMS_VERSION.
     */
    public final void fetchTerms(ResultCallback<JSONObject> callback) {
        Call call = buildGetRequest(MKApp.instance.getSessionManager().activityUrl + "/" + getConfigInt("TERMS_VERSION") + "/terms-of-use.json" + buildLangQuery());
        Callback httpCallback = new Callback() {
            @Override
            public final void onResponse(Call requestCall, Response response) {
                JSONObject json = ConferenceSync.this.readBody(response);
                if (response.isSuccessful()) {
                    // The terms are read from the reply's privacy_policy object, with the text
                    // under terms and the usual version and status fields.
                    JSONObject terms = json.optJSONObject("privacy_policy");
                    if (terms != null) {
                        String status = JsonUtils.getString(terms, "status");
                        String termsText = JsonUtils.getString(terms, "terms");
                        VersionHolder versionHolder = new VersionHolder(3);
                        versionHolder.version = terms.optInt("version");
                        versionHolder.key = "TERMS_VERSION";
                        ConferenceSync.this.saveConfigInt(versionHolder);
                        MKApp app = MKApp.instance;
                        ConferenceConfig conferenceConfig = app.getCurrentConferenceState();
                        if (conferenceConfig != null) {
                            if (status.compareTo("d") == 0) {
                                conferenceConfig.prefs.putString("Regulations", "");
                            } else if (!TextUtils.isEmpty(termsText)) {
                                conferenceConfig.prefs.putString("Regulations", termsText);
                            }
                        }
                    }
                    ConferenceSync.this.postSuccess(callback, json);
                } else {
                    ApiClient apiClient = ConferenceSync.this;
                    apiClient.handleResponse(response, json, callback, () -> ConferenceSync.this.fetchTerms(callback));
                }
            }

            @Override
            public final void onFailure(Call requestCall, IOException e) {
                ConferenceSync.this.notifyError(callback);
            }
        };
        call.enqueue(httpCallback);
    }

    /**
     * Fetches streams for the user's groups, parsed with Gson into StreamResponse; the reply JSON
     * is posted whatever the stream count.
     */
    public final Call fetchStreams(JSONArray groups, ResultCallback<JSONObject> callback) {
        JSONObject body = new JSONObject();
        if (groups != null) {
            try {
                body.put("groups", extractIds(groups));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Call call = buildJsonPostRequest(MKApp.instance.getSessionManager().activityUrl + "/" + getConfigInt("STREAM_VERSION") + "/streams.json" + buildLangQuery(), body);
        Callback httpCallback = new Callback() {
            @Override
            public final void onFailure(Call requestCall, IOException e) {
                ConferenceSync.this.notifyError(callback);
            }

            @Override
            public final void onResponse(Call requestCall, Response response) {
                JSONObject json = ConferenceSync.this.readBody(response);
                if (response.isSuccessful()) {
                    StreamResponse streamResponse = new Gson().fromJson(json.toString(), StreamResponse.class);
                    // The group check and storage happen only when at least one stream arrived.
                    if (streamResponse.getStreams() != null && streamResponse.getStreams().size() > 0) {
                        MKApp app = MKApp.instance;
                        DatabaseHelper databaseHelper = app.getGroupManager();
                        clearDataOnGroupChange(ConferenceSync.this.context, groups, json, databaseHelper);
                        try {
                            databaseHelper.getWritableDatabase().beginTransaction();
                            VersionHolder versionHolder = new VersionHolder(3);
                            versionHolder.key = "STREAM_VERSION";
                            int size = streamResponse.getStreams().size();
                            for (int i = 0; i < size; i++) {
                                Stream stream = streamResponse.getStreams().get(i);
                                if (versionHolder.version < stream.getVersion()) {
                                    versionHolder.version = stream.getVersion();
                                }
                                // TextUtils.equals accepts a null status, which then counts as not
                                // deleted and the stream is saved.
                                if (TextUtils.equals(stream.getStatus(), "d")) {
                                    databaseHelper.deleteStream(stream.getId());
                                } else {
                                    databaseHelper.saveStream(stream);
                                }
                            }
                            ConferenceSync.this.saveConfigInt(versionHolder);
                            databaseHelper.getWritableDatabase().setTransactionSuccessful();
                        } catch (Exception unused) {
                        } finally {
                            databaseHelper.getWritableDatabase().endTransaction();
                        }
                    }
                    ConferenceSync.this.postSuccess(callback, json);
                } else {
                    ApiClient apiClient = ConferenceSync.this;
                    apiClient.handleResponse(response, json, callback, () -> ConferenceSync.this.fetchStreams(groups, callback));
                }
            }
        };
        call.enqueue(httpCallback);
        return call;
    }

    /**
     * Fetches weather entries with WEATHER_VERSION; the anonymous callback extends
     * WeatherCallback.
     */
    public final Call fetchWeather(ResultCallback<JSONObject> callback) {
        Call call = buildGetRequest(MKApp.instance.getSessionManager().activityUrl + "/" + getConfigInt("WEATHER_VERSION") + "/weather.json" + buildLangQuery());
        Callback httpCallback = new WeatherCallback() {
            @Override
            public final void onResponse(Call requestCall, Response response) {
                JSONObject json = ConferenceSync.this.readBody(response);
                if (response.isSuccessful()) {
                    JSONArray weatherItems = json.optJSONArray("weather_items");
                    // A reply without weather_items posts null; any other success posts the reply
                    // after the entries are applied.
                    if (weatherItems != null) {
                        MKApp app = MKApp.instance;
                        DatabaseHelper databaseHelper = app.getGroupManager();
                        try {
                            databaseHelper.getWritableDatabase().beginTransaction();
                            VersionHolder versionHolder = new VersionHolder(3);
                            for (int i = 0; i < weatherItems.length(); i++) {
                                ActivityItem weather = parseWeather(ConferenceSync.this, weatherItems.optJSONObject(i), versionHolder);
                                if (weather.status.compareTo("d") == 0) {
                                    databaseHelper.deleteWeather(weather.id);
                                } else {
                                    databaseHelper.saveWeather(weather);
                                }
                            }
                            ConferenceSync.this.saveConfigInt(versionHolder);
                            databaseHelper.getWritableDatabase().setTransactionSuccessful();
                        } catch (Exception unused) {
                        } finally {
                            databaseHelper.getWritableDatabase().endTransaction();
                        }
                    } else {
                        json = null;
                    }
                    ConferenceSync.this.postSuccess(callback, json);
                } else {
                    ApiClient apiClient = ConferenceSync.this;
                    apiClient.handleResponse(response, json, callback, () -> ConferenceSync.this.fetchWeather(callback));
                }
            }

            @Override
            public final void onFailure(Call requestCall, IOException e) {
                ConferenceSync.this.notifyError(callback);
            }
        };
        call.enqueue(httpCallback);
        return call;
    }

    /**
     * Posts one vote for an audience question with the device type and app version; the reply is
     * passed on unchanged.
     */
    public final void voteQuestion(int questionId, ResultCallback<? super JSONObject> callback) {
        String url = MKApp.instance.getSessionManager().activityUrl + "/agenda-item-question-vote.json" + buildLangQuery();
        JSONObject body = new JSONObject();
        try {
            body.put("agendaItemQuestionId", questionId);
            body.put("device_type", "android");
            body.put("app_version", "1.28.3");
        } catch (JSONException unused) {
        }
        Call call = buildJsonPostRequest(url, body);
        Callback httpCallback = new Callback() {
            @Override
            public final void onResponse(Call requestCall, Response response) {
                JSONObject json = ConferenceSync.this.readBody(response);
                if (response.isSuccessful()) {
                    ConferenceSync.this.postSuccess(callback, json);
                } else {
                    ApiClient apiClient = ConferenceSync.this;
                    apiClient.handleResponse(response, json, callback, () -> ConferenceSync.this.voteQuestion(questionId, callback));
                }
            }

            @Override
            public final void onFailure(Call requestCall, IOException e) {
                ConferenceSync.this.notifyError(callback);
            }
        };
        call.enqueue(httpCallback);
    }

    /** The retry form of sendUserAction (SwitchRunnable kinds 11 and 12): sends the user action again. */
    public static void setUserAction(ConferenceSync conferenceSync, ResultCallback callback) {
        sendUserAction(conferenceSync, callback);
    }

    // Response callbacks of fetchWeather, fetchPhotos and fetchParticipants. A retry task (DispatchRunnable kinds 9
    // and 10, SwitchRunnable kind 10) sends the same request again through outer.
    public abstract class WeatherCallback implements Callback { public final ConferenceSync outer = ConferenceSync.this; }
    public abstract class PhotosCallback implements Callback { public final ConferenceSync outer = ConferenceSync.this; }
    public abstract class ParticipantsCallback implements Callback { public final ConferenceSync outer = ConferenceSync.this; }

    /**
     * Reply handler of sendUserAction: the same as SessionResponseHandler, which it hands every
     * reply to. A success passes the body on; otherwise handleResponse may send the action again.
     */
    public static final class UserActionCallback implements Callback {
        public final SessionResponseHandler handler;

        public UserActionCallback(ConferenceSync sync, ResultCallback callback) {
            this.handler = new SessionResponseHandler(sync, callback);
        }

        @Override
        public final void onResponse(Call requestCall, Response response) {
            handler.onResponse(requestCall, response);
        }

        @Override
        public final void onFailure(Call requestCall, IOException e) {
            handler.onFailure(requestCall, e);
        }
    }

    /**
     * Stores the survey part of an agenda update (surveys, questions, answers and mySurveys) the
     * same way the survey sync does: DataRequest.saveSurveyData.
     */
    public static final class UpdateProcessor {
        public final DataRequest request;

        public UpdateProcessor(Context context) {
            this.request = new DataRequest(context);
        }

        /**
         * Runtime failures in the survey part are swallowed so that fetchAgendaUpdate, which calls
         * this first, still reaches its database part.
         */
        public final void process(JSONObject json) {
            try {
                request.saveSurveyData(json);
            } catch (RuntimeException ignored) {
            }
        }
    }

    /** Holder a retried agenda question (IntStringRunnable, kind 0) runs through: sendItemText. */
    public static final class ItemTextCallback {
        public final ConferenceSync outer;

        public ItemTextCallback(ConferenceSync outer) {
            this.outer = outer;
        }
    }

    /** Sends text as a question on agenda item itemId, the same as sendAgendaQuestion. */
    public final void sendItemText(int itemId, String text, ResultCallback<JSONObject> callback) {
        sendAgendaQuestion(itemId, text, callback);
    }
}
