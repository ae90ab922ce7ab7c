/*
 * Holds one event's configuration (colours, feature flags, drawer menu, curfew windows, shop and
 * photo booth settings) as public fields that screens read directly. The constructor opens an
 * encrypted store named "config_" plus the event slug and at once runs loadConfig, which feeds the
 * saved "configData" JSON to applyConfig, or only sets default colours when nothing is saved.
 * fetchConfig downloads a fresh config, saves it under the same key and reapplies it on the main
 * thread. applyConfig runs applyColors first, because the menu items it then builds copy the
 * drawer colours, and fills menuItems and hiddenMenuItems, which findMenuItem, isModuleEnabled and
 * pickMenuItem search. The curfew minutes it computes are read later by getCurfewMessage and
 * curfewAlertText.
 */
package pl.elnobex.mkonferencja.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.account.ResultCallback;
import app.account.UserManager;
import app.model.ListItemOptions;
import app.model.NotificationTag;
import talrolia.JsonUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import ordering.MenuOrderComparator;
import pl.mkonferencja.optometria.R;
import pl.elnobex.mkonferencja.MKApp;

/**
 * Inherits context, mainHandler and the request and callback helpers (buildGetRequest, readBody,
 * handleResponse, postEmptySuccess, notifyError) from ApiClient; fetchConfig relies on them.
 */
public final class ConferenceConfig extends ApiClient {

    /**
     * Keyed by language code and rebuilt on each applyConfig, with the default language put in
     * first. A code listed twice overwrites the same key, so each code appears once.
     * clearPushTopics treats a size above one as a multi-language event, and languageCode uses the
     * keys to decide whether a device language is supported.
     */
    public final HashMap<String, Locale> localesByLanguage = new HashMap<>();

    /** The event's languages by code, the same map as localesByLanguage. */
    public HashMap<String, Locale> getLanguages() {
        return localesByLanguage;
    }

    /**
     * Drawer colours set by applyColors from the "color_drawer_*" keys, each falling back to its
     * colour resource. Menu items copy these values when they are built, so a later colour change
     * does not reach items that already exist.
     */
    public int drawerBackground;
    public int drawerLine;
    public int drawerText;
    public int drawerSelected;
    public int drawerItemSelected;
    public int drawerIconColor;
    public int drawerIconSelected;
    public int drawerDividerColor;
    public int accentColor;
    public int colorPrimaryDark;
    public int colorPrimary;

    /** The same value as colorPrimary. */
    public final int getPrimaryColor() {
        return colorPrimary;
    }

    /**
     * Chat bubble colours, set by applyColors from the "color_chat_*" keys with resource
     * fallbacks.
     */
    public int interlocutorTextColorDate;

    public int interlocutorTextColor;

    public int interlocutorTextBgColor;

    public int userTextColorDate;

    public int userTextColor;

    public int userTextBgColor;

    public int chatNameTextColor;

    // The chat screens read the message colours under these names.
    public int getChatUserBgColor() {
        return userTextBgColor;
    }

    public int getChatUserTextColor() {
        return userTextColor;
    }

    public int getChatUserDateTextColor() {
        return userTextColorDate;
    }

    public int getChatInterlocutorBgColor() {
        return interlocutorTextBgColor;
    }

    public int getChatInterlocutorTextColor() {
        return interlocutorTextColor;
    }

    public int getChatInterlocutorDateTextColor() {
        return interlocutorTextColorDate;
    }

    /**
     * Zone ID from the "timezone" key. applyConfig uses it to read the "HH:mm" curfew times as
     * local event time.
     */
    public String timezone;
    /**
     * agendaType and defaultMenu are set only when the config has a non-empty "menu" array.
     * Otherwise they keep their previous values, or their initial ones on a first load.
     */
    public int agendaType = 0;
    public int meetingType = 0;
    public int latestVersion = 0;
    /**
     * Raw arrays from "allowChatForGroups" and "allowMeetingsForGroups", null when the key is
     * missing. isGroupChatEnabled and isGroupMeetingsEnabled are true only for a present,
     * non-empty array.
     */
    public JSONArray chatGroups;
    public JSONArray meetingGroups;
    /**
     * Milliseconds of UTC midnight of the "yyyy-MM-dd" values in "meeting_date_from" and
     * "meeting_date_to". A missing or malformed "from" value stops the parse before "to" is read,
     * and both fields then keep what they held.
     */
    public long meetingDateFrom;
    public long meetingDateTo;
    public String banner;
    public String bannerIos;
    /**
     * Read with optInt, so a missing key gives 0.
     */
    public int bannerDisplay;
    public int bannerTime;
    public boolean activitiesBlocked = false;
    public boolean productsBlocked = false;

    public boolean requirePin;

    public String activitiesDescription;
    public String productsDescription;
    /** When true the shop opens products without checking their stock. */
    public boolean showShopZero;
    public String hotelMatchingDescription;
    /** Most pending hotel matching requests at a time; null when the config does not set it. */
    public Integer maxMatchingRequest;

    public String mercureUrl;

    /**
     * Photo booth settings. photoBoothRatio comes from optDouble on "photoBoothWidth", which gives
     * NaN rather than 0 when the key is missing. The X and Y ratio parts give 0.
     */
    public String photoBoothImage;
    public int photoBoothLayout;
    public double photoBoothRatio;

    /** The watermark width in percent of the photo, read from "photoBoothWidth": the same as photoBoothRatio. */
    public double getPhotoBoothWidth() {
        return photoBoothRatio;
    }
    public int photoBoothRatioX = 0;
    public int photoBoothRatioY = 0;

    public boolean wallModerated;
    public boolean wallBlocked;
    public boolean voteForAgendaQuestions;
    public boolean questionsModerated;

    public int qrCodeType;

    public int maxProductsNumber;
    public boolean productFromGamification;

    // Curfew bounds in minutes
    public int wallCurfewStart = 0;
    /**
     * Minutes after UTC midnight, always in 0..1439 after applyConfig. A start of 0, which a
     * curfew beginning at 00:00 UTC also produces, makes getCurfewMessage skip the check.
     */
    public int wallCurfewEnd = 0;
    public int chatCurfewStart = 0;
    public int chatCurfewEnd = 0;

    /**
     * The three store fields must be assigned before loadConfig, which reads prefs. Calling
     * loadConfig here fills every field from the last saved config before any network fetch. Field
     * initialisers such as the menu lists have already run by this point.
     */
    public ConferenceConfig(Context context, String eventSlug) {
        super(context);
        this.eventSlug = eventSlug;
        this.prefs = new EncryptedPrefs("config_" + eventSlug, false);
        this.settings = this.prefs;
        this.store = this.prefs;
        loadConfig();
    }

    public final EncryptedPrefs prefs;

    /** The same value as showSocialInfo ("show_user_social"). */
    public final boolean getShowUserSocial() {
        return showSocialInfo;
    }

    /** The same value as maxProductsNumber ("max_products_nb"). */
    public final int getMaxProductsNb() {
        return maxProductsNumber;
    }

    /** The same value as productsBlocked ("products_blocked"). */
    public final boolean isProductsBlocked() {
        return productsBlocked;
    }

    /** The same value as productFromGamification. */
    public final boolean isProductFromGamification() {
        return productFromGamification;
    }

    /** Same as prefs: this event's stored settings. */
    public final EncryptedPrefs getSettings() {
        return prefs;
    }

    /** The same as prefs. */
    public final EncryptedPrefs getPrefs() {
        return prefs;
    }
    public final String eventSlug;

    public String welcomeText;
    public boolean forceAvatar = false;
    public boolean showSocialInfo;
    public boolean askForPublicProfileBySocial;

    public boolean canUploadPhoto = false;

    /**
     * Opens a new store for the slug passed in rather than using this.prefs, so it can query any
     * event. Key slug + "_chat_" + eventId defaults to true when it was never written.
     */
    public final boolean isChatEnabled(String slug, int eventId) {
        EncryptedPrefs prefs = new EncryptedPrefs("config_" + slug, false);
        return prefs.getBoolean(slug + "_chat_" + eventId, true);
    }

    // menuType 1 means the wall, anything else the chat
    public final String getCurfewMessage(Context context, int menuType) {
        int start;
        int end;

        if (menuType == 1) {
            start = wallCurfewStart;
            end = wallCurfewEnd;
        } else {
            start = chatCurfewStart;
            end = chatCurfewEnd;
        }

        // With both bounds in UTC minutes, isCurfew marks now lying inside [min, max] inclusive.
        // When start < end the window is that range. When start > end the window crosses midnight
        // and is everything outside it. Example: start 1320 (22:00) and end 360 (06:00); at now
        // 1380 now is outside [360, 1320], so the curfew text is returned; at 600 it is inside, so
        // null. Equal bounds match neither branch and give null.
        boolean isCurfew = false;
        if (start != 0) {
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            int now = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);

            if (now >= Math.min(start, end) && now <= Math.max(start, end)) {
                isCurfew = true;
            }

            if (start < end && isCurfew || start > end && !isCurfew) {
                return curfewAlertText(context, menuType);
            }
        }
        return null;
    }

    /**
     * 0-based index of the starting menu item: "default_menu_item" minus 1. A missing key gives 2
     * - 1 = 1.
     */
    public int defaultMenu = 1;

    /** The same value as defaultMenu (0-based start item). */
    public final int getDefaultMenuIndex() {
        return defaultMenu;
    }

    /** From "requireCompleteProfile": a logged-in user without a company is sent to the profile. */
    public boolean requireCompleteProfile;

    public final boolean getRequireCompleteProfile() {
        return requireCompleteProfile;
    }

    /** The same value as askForPublicProfileBySocial ("askForPublicProfile"). */
    public final boolean getAskForPublicProfile() {
        return askForPublicProfileBySocial;
    }

    /** The same value as welcomeText ("askForPublicProfileText"). */
    public final String getAskForPublicProfileText() {
        return welcomeText;
    }

    /** The same values as chatGroups / meetingGroups and their checks. */
    public final JSONArray getAllowChatForGroups() {
        return chatGroups;
    }

    public final JSONArray getAllowMeetingsForGroups() {
        return meetingGroups;
    }

    public final boolean hasChatGroups() {
        return isGroupChatEnabled();
    }

    public final boolean hasMeetingGroups() {
        return isGroupMeetingsEnabled();
    }

    /** The same value as latestVersion, read from "switcher_position". */
    public final int getSwitcherPosition() {
        return latestVersion;
    }

    /** Drawer colours under the names the drawer reads. */
    public final int getDrawerBgColor() {
        return drawerBackground;
    }

    public final int getDrawerTextColor() {
        return drawerText;
    }

    public final int getAvatarColor() {
        return avatarBackgroundColor;
    }

    /** The same as drawerItemSelected ("color_drawer_item_selected"). */
    public final int getDrawerItemSelectedColor() {
        return drawerItemSelected;
    }

    /** The same as drawerSelected ("color_drawer_text_selected"). */
    public final int getDrawerTextSelectedColor() {
        return drawerSelected;
    }

    /** The tint of the product list's icons, the same as accentColor. */
    public final int getPrefColor() {
        return accentColor;
    }

    /** Whether products are paid for with points, the same as productFromGamification. */
    public final boolean getPointsEnabled() {
        return productFromGamification;
    }

    /**
     * menuItems holds the drawer entries built from "menu", sorted. hiddenMenuItems holds fixed
     * module entries whose active flags come from "modules". applyConfig builds new lists and then
     * assigns them, so a caller holding an older reference keeps the old list.
     */
    public ArrayList<ListItemOptions> menuItems = new ArrayList<>();
    public ArrayList<ListItemOptions> hiddenMenuItems = new ArrayList<>();

    /**
     * True only when findMenuItem finds an item of that type and its active flag is set. For the
     * fixed module types (101..119, 1001..1003) the flag follows "modules" or the three profile
     * booleans. When "menu" is missing the hidden list is emptied and these types all report
     * false.
     */
    public final boolean isModuleEnabled(int menuType) {
        ListItemOptions item = findMenuItem(menuType);
        return item != null && item.active;
    }

    /**
     * Same pattern as isChatEnabled: a fresh store for the slug, key slug + "_wall", true when
     * never written.
     */
    public final boolean isWallEnabled(String slug) {
        EncryptedPrefs prefs = new EncryptedPrefs("config_" + slug, false);
        return prefs.getBoolean(slug + "_wall", true);
    }

    @SuppressWarnings("ConstantConditions")
    public final void applyConfig(JSONObject root) {

        long startMs = System.currentTimeMillis();

        defaultLang = JsonUtils.getString(root, "default_language");
        timezone = JsonUtils.getString(root, "timezone");
        timeZoneId = timezone;

        JSONArray languages = root.optJSONArray("languages");

        localesByLanguage.clear();
        // The default language is always added, even when "languages" is missing, so the map is
        // never left empty after this point.
        localesByLanguage.put(defaultLang, new Locale(defaultLang));
        if (languages != null) {
            for (int i = 0; i < languages.length(); i++) {
                String code = languages.optString(i);
                localesByLanguage.put(code, new Locale(code));
            }
        }

        applyColors(context, root);

        Context ctx = context;
        // The "lang" setting, null when never saved. When present it switches the app locale and
        // selects each menu item's subtitle from "titles".
        String currentLanguage = getLanguageSetting();
        if (currentLanguage != null) {
            app.util.LocaleUtils.setLocale(ctx, new Locale(currentLanguage));
        }

        ArrayList<ListItemOptions> menuItems = new ArrayList<>();
        ArrayList<ListItemOptions> hiddenMenuItems = new ArrayList<>();

        // One entry per fixed module code, each added to hiddenMenuItems whether or not it is
        // activated; only the active flag differs.
        ListItemOptions drawerSpeakers = new ListItemOptions(101);
        ListItemOptions drawerPartners = new ListItemOptions(102);
        ListItemOptions drawerGallery = new ListItemOptions(103);
        ListItemOptions drawerMaterials = new ListItemOptions(105);
        ListItemOptions drawerChat = new ListItemOptions(106);
        ListItemOptions drawerSurveys = new ListItemOptions(115);
        ListItemOptions drawerContact = new ListItemOptions(1002);
        ListItemOptions drawerEdit = new ListItemOptions(1001);
        ListItemOptions drawerSocial = new ListItemOptions(1003);
        ListItemOptions drawerLogin = new ListItemOptions(108);
        ListItemOptions drawerHotels = new ListItemOptions(109);
        ListItemOptions drawerGroupRanking = new ListItemOptions(111);
        ListItemOptions drawerMatching = new ListItemOptions(113);
        ListItemOptions drawerWall = new ListItemOptions(119);
        ListItemOptions drawerVoting = new ListItemOptions(118);

        JSONArray modules = root.optJSONArray("modules");

        if (modules != null && modules.length() > 0) {

            int count = modules.length();

            for (int i = 0; i < count; i++) {
                // Codes not listed here are ignored, and so is a non-numeric entry, which optInt
                // turns into 0. Repeated codes just set the same flag again.
                switch (modules.optInt(i)) {
                    case 101: {
                        drawerSpeakers.active = true;
                        break;
                    }
                    case 102: {
                        drawerPartners.active = true;
                        break;
                    }
                    case 103: {
                        drawerGallery.active = true;
                        break;
                    }
                    case 105: {
                        drawerMaterials.active = true;
                        break;
                    }
                    case 106: {
                        drawerChat.active = true;
                        break;
                    }
                    case 108: {
                        drawerLogin.active = true;
                        break;
                    }
                    case 109: {
                        drawerHotels.active = true;
                        break;
                    }
                    case 111: {
                        drawerGroupRanking.active = true;
                        break;
                    }
                    case 113: {
                        drawerMatching.active = true;
                        break;
                    }
                    case 115: {
                        drawerSurveys.active = true;
                        break;
                    }
                    case 118: {
                        drawerVoting.active = true;
                        break;
                    }
                    case 119: {
                        drawerWall.active = true;
                        break;
                    }
                }
            }
        }

        // These three entries are driven by booleans rather than by "modules", so a missing key
        // leaves them false.
        drawerContact.active = root.optBoolean("show_user_contact_info");
        drawerEdit.active = root.optBoolean("can_edit_user_info");
        drawerSocial.active = root.optBoolean("show_user_social");

        hiddenMenuItems.add(drawerSpeakers);
        hiddenMenuItems.add(drawerPartners);
        hiddenMenuItems.add(drawerGallery);
        hiddenMenuItems.add(drawerMaterials);
        hiddenMenuItems.add(drawerChat);
        hiddenMenuItems.add(drawerContact);
        hiddenMenuItems.add(drawerEdit);
        hiddenMenuItems.add(drawerSocial);
        hiddenMenuItems.add(drawerSurveys);
        hiddenMenuItems.add(drawerLogin);
        hiddenMenuItems.add(drawerHotels);
        hiddenMenuItems.add(drawerGroupRanking);
        hiddenMenuItems.add(drawerMatching);
        hiddenMenuItems.add(drawerWall);
        hiddenMenuItems.add(drawerVoting);

        chatGroups = root.optJSONArray("allowChatForGroups");
        meetingGroups = root.optJSONArray("allowMeetingsForGroups");

        // Parsed in UTC with a date-only pattern, so each value becomes that day's UTC midnight in
        // milliseconds. getString throws on a missing key, and the empty catch leaves the previous
        // values.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            Date meetingDateFromUTC = dateFormat.parse(root.getString("meeting_date_from"));
            if (meetingDateFromUTC != null) {
                meetingDateFrom = meetingDateFromUTC.getTime();
            }
            Date meetingDateToUTC = dateFormat.parse(root.getString("meeting_date_to"));
            if (meetingDateToUTC != null) {
                meetingDateTo = meetingDateToUTC.getTime();
            }
        } catch (Exception ex) {
        }

        meetingType = root.optInt("meeting_type");

        latestVersion = root.optInt("switcher_position");

        banner = JsonUtils.getString(root, "banner");
        bannerIos = JsonUtils.getString(root, "bannerIos");

        bannerDisplay = root.optInt("banner_display");
        bannerTime = root.optInt("banner_display_time");

        activitiesBlocked = root.optBoolean("activities_blocked");
        productsBlocked = root.optBoolean("products_blocked");

        canUploadPhoto = root.optBoolean("user_can_upload_photo");

        forceAvatar = root.optBoolean("forceAvatar");

        welcomeText = JsonUtils.getString(root, "askForPublicProfileText");

        askForPublicProfileBySocial = root.optBoolean("askForPublicProfile");

        showSocialInfo = root.optBoolean("show_user_social");

        requirePin = root.optBoolean("requirePin");

        requireCompleteProfile = root.optBoolean("requireCompleteProfile");

        voteForAgendaQuestions = root.optBoolean("voteForAgendaQuestions");

        questionsModerated = root.optBoolean("questionsModerated");

        qrCodeType = root.optInt("qrCodeType");

        JsonUtils.getString(root, "zoomSDKKey");
        JsonUtils.getString(root, "zoomSDKSecret");

        activitiesDescription = JsonUtils.getString(root, "activitiesDescription");
        productsDescription = JsonUtils.getString(root, "productsDescription");
        showShopZero = root.optBoolean("showShopZero");
        hotelMatchingDescription = JsonUtils.getString(root, "hotelMatchingDescription");
        // Boxed so "not configured" stays distinct. A missing key gives null; a present but
        // non-numeric value gives 0 through optInt.
        maxMatchingRequest = root.has("maxMatchingRequest") ? root.optInt("maxMatchingRequest") : null;

        mercureUrl = JsonUtils.getString(root, "mercureUrl");

        photoBoothImage = JsonUtils.getString(root, "photoBoothImage");
        photoBoothLayout = root.optInt("photoBoothLayout");

        photoBoothRatio = root.optDouble("photoBoothWidth");

        photoBoothRatioX = root.optInt("photoBoothRatioX");
        photoBoothRatioY = root.optInt("photoBoothRatioY");

        wallModerated = root.optBoolean("wallModerated");

        wallBlocked = root.optBoolean("wallBlocked");

        maxProductsNumber = root.optInt("max_products_nb");

        productFromGamification = root.optBoolean("productFromGamification");

        JSONArray ModuleTypes = root.optJSONArray("menu");

        // A missing or empty "menu" array takes the else branch, which shows only the "about" item
        // and clears the hidden module list.
        if (ModuleTypes != null && ModuleTypes.length() != 0) {

            agendaType = root.optInt("agenda_type", 0);
            // Example: "default_menu_item" of 3 gives index 2.
            defaultMenu = root.optInt("default_menu_item", 2) - 1;

            UserManager userManager = new UserManager(ctx);

            for (int i = 0; i < ModuleTypes.length(); i++) {

                JSONObject module = ModuleTypes.optJSONObject(i);

                JSONArray ids = module.optJSONArray("ids");

                ArrayList<Integer> idsList = new ArrayList<>();
                if (ids != null) {
                    for (int j = 0; j < ids.length(); j++) {
                        idsList.add(ids.optInt(j));
                    }
                }

                String icon = JsonUtils.getString(module, "icon");
                int type = module.optInt("type");
                // A type with no entry in menuTitle is titled "-".
                String title = menuTitle(ctx, module.optInt("type"));

                if (TextUtils.isEmpty(icon)) {
                    icon = "ic_menu_static_page";
                }

                // Types 27 and 31 carry their target in "data"
                String val = type == 27 || type == 31 ? JsonUtils.getString(module, "data") : JsonUtils.getString(module, "condition");

                // Each item gets a copy of the drawer colours just set by applyColors, and
                // "security" of exactly 1 becomes true.
                ListItemOptions drawerItem = new ListItemOptions(type, icon,
                        title, idsList, val,
                        module.optInt("position"), true, module.optInt("viewtype"), JsonUtils.getString(module, "order"), module.optInt("security") == 1,
                        drawerBackground, drawerDividerColor, drawerIconColor, drawerIconSelected, drawerItemSelected, drawerLine, drawerText, drawerSelected);

                JSONObject titles = module.optJSONObject("titles");
                // The subtitle is replaced only when "titles" has a key equal to the stored
                // language; otherwise the constructor's value stays.
                if (titles != null && titles.has(currentLanguage)) {
                    drawerItem.subtitle = titles.optString(currentLanguage);
                }

                JSONArray groups = module.optJSONArray("userGroups");

                // An item with no "userGroups" (missing or empty) is shown to everyone. Otherwise
                // the user must be logged in and UserManager.containsAnyGroup must accept the
                // groups. Example: groups [5] with a logged-out user is skipped even if group 5
                // would match.
                if ((userManager.isLoggedIn() || JsonUtils.isEmpty(groups)) &&
                        ((JsonUtils.isEmpty(groups)) ||
                                UserManager.containsAnyGroup(groups))) {
                    menuItems.add(drawerItem);
                }
            }

            try {
                // The sorted list replaces this.menuItems only when sorting succeeds. If the
                // comparator throws, the previous list stays in place.
                Collections.sort(menuItems, new MenuOrderComparator());
                this.menuItems = menuItems;
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                this.hiddenMenuItems = hiddenMenuItems;
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            // Fallback menu: a single "about" item (type 17) with no ids, an empty value and
            // position 6, drawn with the current drawer colours.
            menuItems.add(new ListItemOptions(17, "ic_menu_about_app",
                    menuTitle(ctx, 17),
                    new ArrayList<Integer>(), "",
                    6, true, 0, "", false, drawerBackground, drawerDividerColor, drawerIconColor, drawerIconSelected, drawerItemSelected, drawerLine, drawerText, drawerSelected));

            this.menuItems = menuItems;

            this.hiddenMenuItems = new ArrayList<>();
        }

        long curfewStart;
        long curfewEnd;
        DateFormat isoTime = new SimpleDateFormat("HH:mm", Locale.getDefault());
        isoTime.setTimeZone(TimeZone.getTimeZone(timezone));

        // "HH:mm" is parsed as that time on 1970-01-01 in the event's timezone, so getTime() is
        // the offset from UTC midnight in ms, then turned into minutes. For example, "23:30" in a
        // zone one hour ahead of UTC gives 22:30 UTC, which is 1350. A time earlier than the
        // zone's offset falls on the previous UTC day and is wrapped into 0..1439. Only a
        // ParseException resets the value to 0.
        try {
            Date date = isoTime.parse(JsonUtils.getString(root, "wall_curfew_start"));
            curfewStart = date != null ? date.getTime() : 0;
            // The cast applies to the millisecond value before dividing, which fits in an int
            // because a time-of-day offset stays within about a day. Example: "01:00" in a zone
            // two hours ahead of UTC parses to -3,600,000 ms, which is -60 minutes; -60 + 1440 =
            // 1380, and 1380 % 1440 = 1380, which is 23:00 UTC.
            wallCurfewStart = ((int) curfewStart / 1000 / 60 + 1440) % 1440;
        } catch (ParseException e) {
            wallCurfewStart = 0;
        }

        try {
            Date date = isoTime.parse(JsonUtils.getString(root, "wall_curfew_end"));
            curfewEnd = date != null ? date.getTime() : 0;
            wallCurfewEnd = ((int) curfewEnd / 1000 / 60 + 1440) % 1440;
        } catch (ParseException e) {
            wallCurfewEnd = 0;
        }

        try {
            Date date = isoTime.parse(JsonUtils.getString(root, "chat_curfew_start"));
            curfewStart = date != null ? date.getTime() : 0;
            chatCurfewStart = ((int) curfewStart / 1000 / 60 + 1440) % 1440;
        } catch (ParseException e) {
            chatCurfewStart = 0;
        }

        try {
            Date date = isoTime.parse(JsonUtils.getString(root, "chat_curfew_end"));
            curfewEnd = date != null ? date.getTime() : 0;
            chatCurfewEnd = ((int) curfewEnd / 1000 / 60 + 1440) % 1440;
        } catch (ParseException e) {
            chatCurfewEnd = 0;
        }

        // Defaults to 1 when "speakers_order" is missing.
        speakersOrderType = root.optInt("speakers_order", 1);
        
        long finishMs = System.currentTimeMillis();
    }

    public int speakersOrderType = 1;

    /** Same as {@link #speakersOrderType}. */
    public int getSpeakersOrder() {
        return speakersOrderType;
    }

    /**
     * Ranking colours come only from colour resources, never from the config JSON.
     */
    public int gamificationGold;

    public int gamificationSilver;

    public int gamificationBrown;

    /** The ranking colours under the names the adapters read: gold, silver and brown, also as 1st/2nd/3rd place. */
    public int goldColor;
    public int silverColor;
    public int brownColor;
    public int firstPlaceColor;
    public int secondPlaceColor;
    public int thirdPlaceColor;

    /** colorPrimary under the name the Java screens read; set together with it. */
    public int primaryColor;

    public int avatarBackgroundColor;

    /** The same value as colorPrimaryDark (status bar colour of the login, sign-up and policy screens). */
    public final int getPrimaryDarkColor() {
        return colorPrimaryDark;
    }

    /**
     * From "default_language". languageCode returns it for any device language the event does not
     * list.
     */
    public String defaultLang;

    /**
     * applyConfig passes its root object; loadConfig passes null. With null, the saved
     * "configData" is parsed. If it is empty or unparseable, an empty object is used, so every
     * colour falls back to its resource.
     */
    public final void applyColors(Context ctx, JSONObject data) {

        if (data == null) {
            String config = prefs.getString("configData", "");
            if (config != null && !config.isEmpty()) {
                try {
                    JSONObject json = new JSONObject(config);
                    data = json;
                } catch (JSONException e) {
                }
            }
        }

        if (data == null) {
            data = new JSONObject();
        }

        // primaryColor, themeColor and toolbarColor are aliases of colorPrimary and are assigned
        // here so all of them stay equal.
        colorPrimary = parseColor(ctx, data, "color_primary", R.color.primary);
        primaryColor = colorPrimary;
        themeColor = colorPrimary;
        toolbarColor = colorPrimary;
        colorPrimaryDark = parseColor(ctx, data, "color_primary_dark", R.color.primary_dark);
        accentColor = parseColor(ctx, data, "color_accent", R.color.accent2);

        drawerBackground = parseColor(ctx, data, "color_drawer_bg",
                R.color.drawer_background);
        drawerLine = parseColor(ctx, data, "color_drawer_line",
                R.color.drawer_line);
        drawerText = parseColor(ctx, data, "color_drawer_text",
                R.color.drawer_text);
        drawerSelected = parseColor(ctx, data, "color_drawer_text_selected",
                R.color.drawer_text_selected);
        drawerItemSelected = parseColor(ctx, data, "color_drawer_item_selected",
                R.color.drawer_item_selected);
        drawerIconColor = parseColor(ctx, data, "color_drawer_icon",
                R.color.drawer_icon);
        drawerIconSelected = parseColor(ctx, data, "color_drawer_icon_selected",
                R.color.drawer_icon_selected);
        drawerDividerColor = parseColor(ctx, data, "color_drawer_divider",
                R.color.drawer_divider);

        chatNameTextColor = parseColor(ctx, data, "color_chat_name_text",
                R.color.primary_dark);
        userTextBgColor = parseColor(ctx, data, "color_chat_user_bg",
                R.color.chat_user_bg);
        userTextColor = parseColor(ctx, data, "color_chat_user_text",
                R.color.chat_user_text);
        userTextColorDate = parseColor(ctx, data, "color_chat_user_text_date",
                R.color.chat_user_date_text);
        interlocutorTextBgColor = parseColor(ctx, data, "color_chat_interlocutor_bg",
                R.color.chat_participant_bg);
        interlocutorTextColor = parseColor(ctx, data, "color_chat_interlocutor_text",
                R.color.chat_participant_text);
        interlocutorTextColorDate = parseColor(ctx, data, "color_chat_interlocutor_text_date",
                R.color.chat_participant_date_text);

        avatarBackgroundColor = parseColor(ctx, data, "color_avatar_bg",
                R.color.accent);

        gamificationGold = ctx.getResources().getColor(R.color.gamification_gold_color);
        gamificationSilver = ctx.getResources().getColor(R.color.gamification_silver_color);
        gamificationBrown = ctx.getResources().getColor(R.color.gamification_brown_color);
        // Each ranking colour is stored under two names so both naming schemes used by the
        // adapters read the same value.
        goldColor = firstPlaceColor = gamificationGold;
        silverColor = secondPlaceColor = gamificationSilver;
        brownColor = thirdPlaceColor = gamificationBrown;

    }

    /** Reads the stored config into the cached fields, the same as loadConfig. */
    public final void loadCache() {
        loadConfig();
    }

    /**
     * A saved config goes through applyConfig, which also applies colours. With nothing saved only
     * the colours are set. Saved text that is not valid JSON is logged, and every field keeps its
     * current value.
     */
    public final void loadConfig() {

        long startMs = System.currentTimeMillis();

        String config = prefs.getString("configData", "");
        if (config != null && !config.isEmpty()) {
            try {
                applyConfig(new JSONObject(config));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            applyColors(context, null);
        }
        
        long finishMs = System.currentTimeMillis();
    }

    /**
     * Always leaves the slug + "_wall" topic. When the event has more than one language, for every
     * language except the session's current one it also leaves the language topic, the language
     * wall topic and one topic per notification tag read from that language's database. Example:
     * slug "ev", language "en", tag "news" gives "ev__en", "ev_wall_en" and "ev_news_en". Each
     * database is closed after its tags are read.
     */
    public final void clearPushTopics() {
        PushMessagingService.Companion.unsubscribeFromTopic(eventSlug + "_wall");

        boolean multipleLanguages = localesByLanguage.size() > 1;

        if (multipleLanguages) {
            for (Locale locale : localesByLanguage.values()) {
                String language = locale.getLanguage();

                MKApp app = MKApp.instance;
                if (!TextUtils.equals(language, app.getSessionManager().getCurrentLanguage())) {
                    PushMessagingService.Companion.unsubscribeFromTopic(eventSlug + "__" + locale.getLanguage());
                    PushMessagingService.Companion.unsubscribeFromTopic(eventSlug + "_wall_" + locale.getLanguage());

                    DatabaseHelper db = new DatabaseHelper(context, eventSlug, language);

                    for (NotificationTag tag : db.getNotificationTags()) {
                        PushMessagingService.Companion.unsubscribeFromTopic(eventSlug + "_" + tag.name + "_" + locale.getLanguage());
                    }

                    db.close();
                }
            }
        }
    }

    /** Same as findMenuItem: the menu item of the given module type, or null. */
    public final ListItemOptions getConfigInt(int type) {
        return findMenuItem(type);
    }

    /**
     * Returns the first item of the given type, searching visible items before hidden ones. Only
     * menuItems is null-checked; hiddenMenuItems is set to a list in every assignment above.
     */
    public final ListItemOptions findMenuItem(int type) {

        if (menuItems == null) {
            return null;
        }

        int count = menuItems.size();

        for (int i = 0; i < count; i++) {
            ListItemOptions drawerItem = menuItems.get(i);
            if (drawerItem.type == type) {
                return drawerItem;
            }
        }

        count = hiddenMenuItems.size();

        for (int i = 0; i < count; i++) {
            ListItemOptions drawerItem = hiddenMenuItems.get(i);
            if (drawerItem.type == type) {
                return drawerItem;
            }
        }

        return null;
    }

    /**
     * Adds a leading '#' when the string has none, so "ff0000" becomes "#ff0000" for
     * Color.parseColor. A missing or empty value, or any string parseColor rejects (which throws
     * and is caught), returns the given colour resource.
     */
    public final int parseColor(Context ctx, JSONObject data, String field, int resource) {
        String color = JsonUtils.getString(data, field);
        if (TextUtils.isEmpty(color)) {
            return ctx.getResources().getColor(resource);
        }
        try {
            return Color.parseColor((color.contains("#") ? "" : "#") + color);
        } catch (Exception ex) {
            return ctx.getResources().getColor(resource);
        }
    }

    public final void fetchConfig(final ResultCallback<JSONObject> resultCallback) {
        // The query string from buildLangQuery is appended to the event's "/config/android.json"
        // URL.
        Call call = buildGetRequest(MKApp.instance.getSessionManager().activityUrl + "/config/android.json" + buildLangQuery());

        // OkHttp runs these callbacks on a worker thread, so the config is applied on the main
        // thread.
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                JSONObject body = readBody(response);

                if (response.isSuccessful()) {
                    // The "config" object is saved under "configData" and applied, then loadConfig
                    // applies the saved value again. When "config" is absent, that reload
                    // reapplies the previously saved config. "refreshConfig" is stamped with the
                    // current time either way, before the caller's callback.
                    final JSONObject config = body.optJSONObject("config");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (config != null) {
                                prefs.putString("configData", config.toString());
                                applyConfig(config);
                            }
                            prefs.putLong("refreshConfig", System.currentTimeMillis());
                            loadConfig();
                            postEmptySuccess(resultCallback);
                        }
                    });
                } else {
                    // A non-successful response goes to handleResponse with a retry that calls
                    // fetchConfig again with the same callback.
                    handleResponse(response, body, resultCallback, new Runnable() {
                        @Override
                        public void run() {
                            fetchConfig(resultCallback);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                notifyError(resultCallback);
            }
        });
    }

    /**
     * The stored minutes are turned into dates on the epoch day and formatted without setting a
     * zone, so the text shows the device's local time. Example: 1320 minutes is 79,200,000 ms,
     * which prints "22:00" on a UTC device and "23:00" on one an hour ahead.
     */
    public final String curfewAlertText(Context ctx, int menuType) {
        int start;
        int end;

        if (menuType == 1) {
            start = wallCurfewStart;
            end = wallCurfewEnd;
        } else {
            start = chatCurfewStart;
            end = chatCurfewEnd;
        }

        DateFormat isoTime = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String curfewStartTime = isoTime.format(new Date(start * 60L * 1000));
        String curfewEndTime = isoTime.format(new Date(end * 60L * 1000));
        String name = ctx.getString(menuType == 1 ? R.string.drawer_wall : R.string.drawer_chat);
        return ctx.getString(R.string.alert_wall_disabled, name, curfewStartTime, curfewEndTime);
    }

    /**
     * Maps a device locale to an event language: its language code when the event lists it,
     * otherwise defaultLang. For example, "de" on an event listing only "en" and "pl" gives
     * defaultLang.
     */
    public final String languageCode(Locale locale) {
        String candidate = locale.getLanguage();

        if (!localesByLanguage.containsKey(candidate)) {
            return defaultLang;
        }
        Locale l = localesByLanguage.get(candidate);
        return l != null ? l.getLanguage() : defaultLang;
    }

    public final ListItemOptions firstMenuItem() {
        if (menuItems != null && menuItems.size() > 0) {
            if (menuItems.size() != 0) {
                return menuItems.get(0);
            }
        }

        return null;
    }

    // Falls back to another menu item when the one at the position may not be shown first
    public final ListItemOptions pickMenuItem(boolean userLoggedIn, int menuPosition) {

        // A menuPosition at or beyond the list size gives null. A negative position passes this
        // guard, which is why the empty-list check and the clamp to 0 follow.
        if (menuItems != null && menuItems.size() > menuPosition) {
            if (menuItems.size() == 0) {
                return null;
            }

            if (menuPosition < 0) {
                menuPosition = 0;
            }

            ListItemOptions precise = menuItems.get(menuPosition);

            // The item at the position is replaced when it is pinned and the user is logged out,
            // when it is the login item (type 11) and the user is logged in, or when a logged-in
            // user must still make their profile public.
            if ((!userLoggedIn && precise.pinned)
                    || (userLoggedIn && askForPublicProfileBySocial && !UserManager.isCurrentUserPublic())
                    || (userLoggedIn && precise.type == 11)) {
                // A logged-in user gets the first non-login item, but only when
                // askForPublicProfileBySocial is false. A logged-out user gets the first item that
                // is not pinned, not login and not a hidden module, but only while that flag is on
                // and the user is not public. When no item qualifies, the original item is
                // returned.
                for (int i = 0; i < menuItems.size(); i++) {
                    ListItemOptions menuItem = menuItems.get(i);
                    if (userLoggedIn) {
                        if (menuItem.type != 11 && !askForPublicProfileBySocial) {
                            return menuItem;
                        }
                    } else {
                        if (!menuItem.pinned && menuItem.type != 11 && askForPublicProfileBySocial
                                && !UserManager.isCurrentUserPublic() && !isHiddenModule(menuItem)) {
                            return menuItem;
                        }
                    }
                }
                return precise;
            }

            return precise;
        }

        return null;
    }

    @SuppressLint("SwitchIntDef")
    public final String menuTitle(Context ctx, int type) {
        int stringId;

        switch (type) {
            case 1: {
                stringId = R.string.drawer_conference_info;
                break;
            }
            case 2: {
                stringId = R.string.drawer_news;
                break;
            }
            case 3: {
                stringId = R.string.drawer_agenda;
                break;
            }
            case 4: {
                stringId = R.string.drawer_contact;
                break;
            }
            case 5: {
                stringId = R.string.drawer_feedback;
                break;
            }
            case 6: {
                stringId = R.string.drawer_speakers;
                break;
            }
            case 7: {
                stringId = R.string.drawer_partners;
                break;
            }
            case 8: {
                stringId = R.string.drawer_push;
                break;
            }
            case 9: {
                stringId = R.string.drawer_hotels;
                break;
            }
            case 10: {
                stringId = R.string.drawer_gallery;
                break;
            }
            case 11: {
                stringId = R.string.drawer_login;
                break;
            }
            case 12: {
                stringId = R.string.drawer_surveys;
                break;
            }
            case 13: {
                stringId = R.string.drawer_participants;
                break;
            }
            case 14: {
                stringId = R.string.drawer_chat;
                break;
            }
            case 15: {
                stringId = R.string.drawer_materials;
                break;
            }
            case 16: {
                stringId = R.string.drawer_settings;
                break;
            }
            case 17: {
                stringId = R.string.drawer_about;
                break;
            }
            case 18: {
                stringId = R.string.drawer_static_page;
                break;
            }
            case 19: {
                stringId = R.string.drawer_wall;
                break;
            }
            case 20: {
                stringId = R.string.drawer_how_to_get;
                break;
            }
            case 21: {
                stringId = R.string.drawer_activities;
                break;
            }
            case 22: {
                stringId = R.string.drawer_shop;
                break;
            }
            case 23: {
                stringId = R.string.drawer_meetings;
                break;
            }
            case 24: {
                stringId = R.string.register_user;
                break;
            }
            case 25: {
                stringId = R.string.qr_code;
                break;
            }
            case 26: {
                stringId = R.string.drawer_business_card;
                break;
            }
            case 27: {
                stringId = R.string.drawer_web;
                break;
            }
            case 28: {
                stringId = R.string.drawer_maps;
                break;
            }
            case 29: {
                stringId = R.string.drawer_qr_scanner;
                break;
            }
            case 31: {
                stringId = R.string.rss;
                break;
            }
            case 32: {
                stringId = R.string.weather;
                break;
            }
            case 33: {
                stringId = R.string.group_ranking;
                break;
            }
            case 34: {
                stringId = R.string.matching_title;
                break;
            }
            case 35: {
                stringId = R.string.live_stream;
                break;
            }
            case 36: {
                stringId = R.string.photo_booth;
                break;
            }
            case 37: {
                stringId = R.string.user_cert;
                break;
            }
            default: {
                return "-";
            }
        }

        return ctx.getString(stringId);
    }

    public final boolean isGroupChatEnabled() {
        return chatGroups != null && chatGroups.length() > 0;
    }

    public final boolean isGroupMeetingsEnabled() {
        return meetingGroups != null && meetingGroups.length() > 0;
    }

    /**
     * Types skipped as a start item for logged-out users in pickMenuItem.
     */
    public final boolean isHiddenModule(ListItemOptions menuItem) {
        return menuItem.type == 13 || menuItem.type == 19
                || menuItem.type == 26 || menuItem.type == 14
                || menuItem.type == 23 || menuItem.type == 34
                || menuItem.type == 33 || menuItem.type == 30
                || menuItem.type == 37;
    }

    public final void storeString(String key, String value) {
        prefs.putString(key, value);
    }

    public final void storeLong(String key, long value) {
        prefs.putLong(key, value);
    }

    public final long getStoredLong(String key) {
        return prefs.getLong(key);
    }

    /**
     * The language the user picked, saved under "lang", or null when never set. applyConfig reads
     * it to set the locale and the menu subtitles.
     */
    public final String getLanguageSetting() {
        return prefs.getString("lang", null);
    }

    /** The event's own store, the same as prefs. */
    public final EncryptedPrefs getStorage() {
        return prefs;
    }

    /** The same store as prefs, under the name the registration form reads. */
    public final EncryptedPrefs settings;

    /** colorPrimary under the name the registration form's buttons and agenda rows read; set together with it. */
    public int themeColor;

    /** colorPrimary as the custom-tab toolbar colour of the payment page; set together with it. */
    public int toolbarColor;

    /** The same value as timezone; set together with it. */
    public String timeZoneId;

    /** The same object as prefs, under the name ProductManager writes through. */
    public final EncryptedPrefs store;
}
