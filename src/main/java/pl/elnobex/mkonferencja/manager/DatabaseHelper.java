/*
 * Stores one conference's downloaded content in its own SQLite file and turns the rows back into
 * the app's model objects. Save methods write one object per call with replace, so a row with the
 * same key is swapped out whole and any column not put returns to its default. Delete and clear
 * methods remove rows, and the clear methods also reset the matching version entries through
 * ApiClient. Read methods build WHERE clauses from id lists and lowercased LIKE patterns, then map
 * each cursor row by column index into model fields whose names often differ from the column
 * names. Static caches hold the conference with its addresses, tags, groups, agenda categories and
 * participants; they load lazily through MKApp's group manager, and reloadCaches refills them
 * together.
 */
package pl.elnobex.mkonferencja.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import app.account.UserManager;
import app.text.HtmlUtils;
import app.model.AgendaAttachment;
import app.model.Question;
import app.model.Article;
import app.model.ArticleCategory;
import app.model.Badge;
import app.model.Chapter;
import app.model.Choice;
import app.model.Conference2;
import app.model.Contact;
import app.model.Course;
import app.model.Event;
import app.model.Campaign;
import app.model.Hotel;
import app.model.Media;
import app.model.Notice;
import app.model.NotificationTag;
import app.model.Partner;
import app.model.ContestCampaign;
import app.model.PushNotification;
import app.model.QuizCampaign;
import app.model.Rating;
import app.model.Section;
import app.model.Speaker;
import app.model.SpeakerCategory;
import app.model.SpeakerRole;
import app.model.Stream;
import app.model.UserProfile2;
import app.model.Venue;
import app.model.ActivityItem;
import pl.mkonferencja.optometria.R;
import pl.elnobex.mkonferencja.MKApp;

/**
 * One instance serves one conference database, but the static caches below are shared by every
 * instance and are always filled from the helper that MKApp.instance.getGroupManager() returns,
 * not from the instance whose method happens to be running.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    /** The current conference's config, the same as MKApp.getCurrentConferenceState(). */
    public static ConferenceConfig getAppConfig() {
        return MKApp.instance.getCurrentConferenceState();
    }
    /**
     * Participants keyed by id, as built by loadParticipants. Both null and an empty array count
     * as not loaded, so getParticipant queries again in either case.
     */
    public static SparseArray<UserProfile2> participantsCache;
    /**
     * The single conference row with its address list attached. It stays null while the Conference
     * table has no row, so getConferenceCached keeps querying on each call until a row exists.
     */
    public static Conference2 conferenceCache;
    /**
     * The groups from UserManager.getGroups() that at least one agenda item names in its groupIds
     * column; filterGroups assigns it, and null means it has not been built yet.
     */
    public static ArrayList<Choice> groupsCache;
    /**
     * Agenda categories that at least one agenda item uses, as returned by getAgendaCategories; an
     * empty list counts as loaded and is not fetched again.
     */
    public static ArrayList<Notice> agendaCategoriesCache;
    /**
     * Tags as read by loadTags; null means not yet loaded, an empty list counts as loaded.
     */
    public static ArrayList<Badge> tagsCache;
    /**
     * Used to build ApiClient instances in the clear methods and when the notification tag
     * preferences are opened.
     */
    public final Context context;
    /**
     * Forms the database file name together with nameSuffix, and the preference file name
     * "config_" plus this code read by getNotificationTags.
     */
    public final String conferenceCode;
    public final String nameSuffix;

    /**
     * The file name is conferenceCode followed by nameSuffix, so code "abc" with suffix ".db"
     * opens "abc.db" and each conference keeps separate data. Version 18 must rise together with
     * any new block added to onUpgrade; SQLiteOpenHelper calls onUpgrade only when the stored
     * version is lower than this number.
     */
    public DatabaseHelper(Context context, String conferenceCode, String nameSuffix) {
        super(context, conferenceCode + nameSuffix, null, 18);
        this.context = context;
        this.conferenceCode = conferenceCode;
        this.nameSuffix = nameSuffix;
    }

    /**
     * Looks the id up in the participant cache, loading it first when it is null or empty. The
     * context is used only to read the hidden label string.
     */
    public static UserProfile2 getParticipant(Context context, int participantId) {
        SparseArray<UserProfile2> participants = participantsCache;
        if (participants == null || participants.size() == 0) {
            MKApp app = MKApp.instance;
            participantsCache = app.getGroupManager().loadParticipants();
        }
        SparseArray<UserProfile2> loaded = participantsCache;
        // Once any participant exists, an unknown id does not give null: a new profile carrying
        // that id and the localized hidden string as nick is returned, and it is not added to the
        // cache. Null comes back only when the Participant table is empty.
        if (loaded != null && loaded.size() != 0) {
            UserProfile2 profileRecord = participantsCache.get(participantId);
            if (profileRecord != null) {
                return profileRecord;
            }
            UserProfile2 hiddenUser = new UserProfile2();
            hiddenUser.id = participantId;
            hiddenUser.nick = context.getString(R.string.hidden);
            return hiddenUser;
        }
        return null;
    }

    /**
     * Rebuilds groupsCache as the groups from UserManager.getGroups() whose index appears in
     * usedGroups, in the order of the full list. The inner loop does not stop at a match, so a
     * group is added once per matching entry; getParticipantGroups removes duplicates, so through
     * getParticipantGroupsCached and reloadCaches each group appears once. The work is the size of
     * the full list times the size of usedGroups.
     */
    public static void filterGroups(ArrayList<Choice> usedGroups) {
        ArrayList<Choice> allGroups = UserManager.getGroups();
        groupsCache = new ArrayList<>();
        for (int i = 0; i < allGroups.size(); i++) {
            Choice group = allGroups.get(i);
            for (int j = 0; j < usedGroups.size(); j++) {
                if (usedGroups.get(j).index == group.index) {
                    groupsCache.add(group);
                }
            }
        }
    }

    /**
     * Loaded once from the group manager and kept until reloadCaches clears it.
     */
    public static ArrayList<Notice> getAgendaCategoriesCached() {
        if (agendaCategoriesCache == null) {
            MKApp app = MKApp.instance;
            agendaCategoriesCache = app.getGroupManager().getAgendaCategories();
        }
        return agendaCategoriesCache;
    }

    /**
     * filterGroups assigns groupsCache itself, so after the call this method only has to return
     * the field.
     */
    public static ArrayList<Choice> getParticipantGroupsCached() {
        if (groupsCache == null) {
            MKApp app = MKApp.instance;
            filterGroups(app.getGroupManager().getParticipantGroups());
        }
        return groupsCache;
    }

    /** The same conference as getConferenceCached(). */
    public static Conference2 getStaticConferenceInfo() {
        return getConferenceCached();
    }

    /**
     * Builds the cached conference on first use and attaches the address list to it. If the
     * Conference table is empty the cache stays null and no addresses are read.
     */
    public static Conference2 getConferenceCached() {
        if (conferenceCache == null) {
            MKApp app = MKApp.instance;
            DatabaseHelper databaseHelper = app.getGroupManager();
            Conference2 conference = databaseHelper.getConferenceFromDb();
            conferenceCache = conference;
            if (conference != null) {
                conference.addresses = databaseHelper.getAddresses();
            }
        }
        return conferenceCache;
    }

    /**
     * Loaded once through loadTags and kept until reloadCaches clears it.
     */
    public static ArrayList<Badge> getTagsCached() {
        if (tagsCache == null) {
            MKApp app = MKApp.instance;
            tagsCache = app.getGroupManager().loadTags();
        }
        return tagsCache;
    }

    /**
     * Clears every cache first, then refills each one eagerly in a fixed order. Each refill
     * assigns a new object, so a list or array handed out before this call keeps its old contents
     * and does not see the reload.
     */
    public static void reloadCaches() {
        // Reset all caches
        conferenceCache = null;
        groupsCache = null;
        agendaCategoriesCache = null;
        tagsCache = null;
        participantsCache = null;

        System.currentTimeMillis();

        MKApp app = MKApp.instance;
        DatabaseHelper helper = app.getGroupManager();

        // Build the conference
        Conference2 conference = helper.getConferenceFromDb();
        // The conference is built exactly as in getConferenceCached: the row first, then its
        // addresses when a row exists.
        conferenceCache = conference;
        if (conference != null) {
            conference.addresses = helper.getAddresses();
        }

        // Load tags
        tagsCache = helper.loadTags();

        // Load groups
        filterGroups(helper.getParticipantGroups());

        // Load agenda categories
        agendaCategoriesCache = helper.getAgendaCategories();

        // Load participants
        participantsCache = helper.loadParticipants();

        System.currentTimeMillis();
    }

    /**
     * Writes one agenda item. replace deletes any row with the same id and inserts this one, so
     * speakerType, the only AgendaItems column not put here, goes back to its default 1 on every
     * save.
     */
    public final void saveAgendaItem(Event eventItem) {
        SQLiteDatabase sQLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        // Column names and Event field names differ on purpose of mapping here; readAgendaItem
        // reads each column back into the field it was written from, so a change in this pairing
        // must be made in the readers by column position as well.
        values.put("id", Integer.valueOf(eventItem.id));
        values.put("categoryId", Integer.valueOf(eventItem.year));
        values.put("additionalSpeakers", eventItem.thumbnailUrl);
        values.put("agendaItemSpeakers", eventItem.language);
        values.put("title", eventItem.subtitle);
        values.put("descriptionText", eventItem.imageUrl);
        // endD and start hold seconds: the readers multiply them by 1000 to build Dates, and
        // getSurveys and getArticles compare similar columns against the current time divided by
        // 1000.
        values.put("endD", Long.valueOf(eventItem.expiresAtMillis));
        values.put("start", Long.valueOf(eventItem.updatedAtMillis));
        values.put("roomId", Integer.valueOf(eventItem.ownerId));
        // ContentValues stores a Boolean as 1 or 0, which is why the readers test these columns
        // with getInt(...) == 1.
        values.put("ratable", Boolean.valueOf(eventItem.isPublished));
        values.put("showRate", Boolean.valueOf(eventItem.isPinned));
        values.put("askable", Boolean.valueOf(eventItem.isHidden));
        values.put("hideDate", Boolean.valueOf(eventItem.isRegistered));
        values.put("latitude", Double.valueOf(eventItem.latitude));
        values.put("longitude", Double.valueOf(eventItem.longitude));
        values.put("highlighted", Boolean.valueOf(eventItem.isOnline));
        values.put("amountLimit", Integer.valueOf(eventItem.capacity));
        values.put("amountLimitPerRegister", Integer.valueOf(eventItem.priceCents));
        values.put("usedCounter", Integer.valueOf(eventItem.attendeeCount));
        // canRegister is the column getRegistrableAgendaItems filters on, so an item saved with
        // isFavorite true is the one that appears in the registration lists.
        values.put("canRegister", Integer.valueOf(eventItem.isFavorite ? 1 : 0));
        values.put("participants", eventItem.participants);
        // groupIds is not selected by readAgendaItem; it is read only by getParticipantGroups,
        // which expects JSON array text such as "[1,2]".
        values.put("groupIds", eventItem.ticketUrl);
        values.put("highlightedColor", Integer.valueOf(eventItem.minAge));
        values.put("photo", eventItem.dressCode);
        values.put("showHighlightedLogoList", Integer.valueOf(eventItem.isAdultOnly ? 1 : 0));
        values.put("streamType", Integer.valueOf(eventItem.durationMinutes));
        values.put("streamCode", eventItem.contactPhone);
        values.put("streamPassword", eventItem.contactEmail);
        values.put("chatRoomId", Integer.valueOf(eventItem.rating));
        values.put("version", Integer.valueOf(eventItem.viewCount));
        values.put("position", Integer.valueOf(eventItem.shareCount));
        sQLiteDatabase.replace("AgendaItems", null, values);
    }

    /**
     * SpeakerRole is keyed by id, so saving a role with an existing id replaces its name.
     */
    public final void saveSpeakerRole(SpeakerRole speakerRole) {
        SQLiteDatabase sQLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", Integer.valueOf(speakerRole.id));
        values.put("name", speakerRole.name);
        sQLiteDatabase.replace("SpeakerRole", null, values);
    }

    /**
     * Builds one header section per partner type not listed in excludedTypeIds, each followed by
     * its partners, with types ordered by their position column. The list must hold at least one
     * id: the trailing separator is cut by four characters, and on an empty builder substring is
     * called with a negative end and throws StringIndexOutOfBoundsException.
     */
    public final ArrayList<Section> getPartnerSectionsExcluding(ArrayList<Integer> excludedTypeIds, boolean inGrid, String search) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < excludedTypeIds.size(); i++) {
            int intValue = excludedTypeIds.get(i).intValue();
            builder.append("PartnerType.id != ");
            builder.append(intValue);
            builder.append(" AND ");
        }
        SQLiteDatabase sQLiteDatabase = getReadableDatabase();
        // For ids [3, 5] the clause is "PartnerType.id != 3 AND PartnerType.id != 5 AND "; cutting
        // four characters removes "AND " and leaves a space before ORDER BY. The ids arrive as
        // Integer values, so only digits are placed in the text.
        Cursor rawQuery = sQLiteDatabase.rawQuery("SELECT id, name, position, grid, priority FROM PartnerType WHERE "
                + builder.substring(0, builder.length() - 4) + " ORDER BY position", new String[0]);
        rawQuery.moveToFirst();
        ArrayList<Section> sections = new ArrayList<>();
        // There is no moveToNext in this loop because addPartnerSection advances the cursor itself
        // right after reading the type row; without that step inside it, this loop would never
        // end.
        while (!rawQuery.isAfterLast()) {
            addPartnerSection(rawQuery, sections, sQLiteDatabase, inGrid, search);
        }
        rawQuery.close();
        return sections;
    }

    /**
     * SpeakerToCategory has no primary key or unique constraint, so replace finds no conflict and
     * saving the same pair twice stores two rows; deleteSpeakerCategoryLinks clears a speaker's
     * links before a new set is saved.
     */
    public final void saveSpeakerCategoryLink(int speakerId, int categoryId) {
        SQLiteDatabase sQLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("idSpeaker", Integer.valueOf(speakerId));
        values.put("idCategorySpeaker", Integer.valueOf(categoryId));
        sQLiteDatabase.replace("SpeakerToCategory", null, values);
    }

    /**
     * Maps a row laid out like the joined query in getRegistrableAgendaItems: room id at 7, room
     * name at 8, favourite id at 9, category colour at 12, category name at 14, room colours at 16
     * and 17, category text colour at 18. Besides the mapping it runs one speaker query for each
     * call.
     */
    public final Event readAgendaItemDetailed(Cursor cursor) {
        Event eventItem = new Event();
        eventItem.id = cursor.getInt(0);
        eventItem.year = cursor.getInt(1);
        eventItem.thumbnailUrl = cursor.getString(2);
        eventItem.subtitle = cursor.getString(3);
        eventItem.imageUrl = cursor.getString(4);
        eventItem.expiresAtMillis = cursor.getLong(5);
        // A second query on the readable database runs while the caller's cursor is still open;
        // the speakers are linked through AgendaItemsSpeakers and ordered by speaker position.
        eventItem.attachments = getSpeakersForAgendaItem(eventItem.id);
        eventItem.updatedAtMillis = cursor.getLong(6);
        int roomId = cursor.getInt(7);
        eventItem.ownerId = roomId;
        // getInt reads the NULL a LEFT JOIN leaves for an item without a room as 0, so only a
        // positive room id gets a Media object, filled from the room name and its two colour
        // columns; otherwise media stays null.
        if (roomId > 0) {
            Media media = new Media();
            eventItem.media = media;
            media.id = roomId;
            media.url = cursor.getString(8);
            eventItem.media.thumbnailUrl = cursor.getString(16);
            eventItem.media.caption = cursor.getString(17);
        }
        // Column 9 is the AgendaFavorites id from the LEFT JOIN; any positive value marks the item
        // as a favourite, and a missing favourite row reads as 0, giving false.
        eventItem.isVerified = cursor.getLong(9) > 0L;
        eventItem.isPublished = cursor.getInt(10) == 1;
        eventItem.isPinned = cursor.getInt(11) == 1;
        // The category colour receives a leading "#", as getAgendaCategories does for the same
        // column, so a stored "FF8800" becomes "#FF8800".
        eventItem.title = "#" + cursor.getString(12);
        eventItem.isHidden = cursor.getInt(13) == 1;
        eventItem.place = cursor.getString(14);
        eventItem.description = cursor.getString(18);
        eventItem.isRegistered = cursor.getInt(19) == 1;
        eventItem.latitude = cursor.getDouble(20);
        eventItem.longitude = cursor.getDouble(21);
        eventItem.isOnline = cursor.getInt(22) == 1;
        eventItem.capacity = cursor.getInt(23);
        eventItem.attendeeCount = cursor.getInt(24);
        eventItem.isFavorite = cursor.getInt(25) == 1;
        eventItem.participants = cursor.getString(26);
        eventItem.priceCents = cursor.getInt(27);
        eventItem.minAge = cursor.getInt(28);
        eventItem.dressCode = cursor.getString(29);
        eventItem.isAdultOnly = cursor.getInt(30) == 1;
        eventItem.ticketUrl = cursor.getString(31);
        eventItem.language = cursor.getString(32);
        eventItem.durationMinutes = cursor.getInt(33);
        eventItem.contactPhone = cursor.getString(34);
        eventItem.contactEmail = cursor.getString(35);
        eventItem.rating = cursor.getInt(36);
        eventItem.viewCount = cursor.getInt(37);
        // start and endD are seconds, so 3600 becomes a Date 3,600,000 ms after the epoch. An endD
        // of 0 means no end, and endDate is left unset.
        eventItem.startDate = new Date(eventItem.updatedAtMillis * 1000L);
        if (eventItem.expiresAtMillis != 0L) {
            eventItem.endDate = new Date(eventItem.expiresAtMillis * 1000L);
        }
        // createdAtMillis holds the item's length in seconds: start 3600 and end 5400 give 1800.
        // An end of 0, or an end before the start, gives a negative difference, which is clamped
        // to 0.
        eventItem.createdAtMillis = eventItem.expiresAtMillis - eventItem.updatedAtMillis;
        if (eventItem.createdAtMillis < 0L) {
            eventItem.createdAtMillis = 0L;
        }
        return eventItem;
    }

    /**
     * getGroupIds() is stored as its toString text; when it is null an empty string is stored
     * rather than NULL. As with every save here, replace rewrites the whole Stream row for this
     * id.
     */
    public final void saveStream(Stream stream) {
        String str = stream.getGroupIds() != null ? stream.getGroupIds().toString() : "";
        SQLiteDatabase sQLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", Integer.valueOf(stream.getId()));
        values.put("streamType", stream.getStreamType());
        values.put("streamStart", stream.getStreamStart());
        values.put("streamEnd", stream.getStreamEnd());
        values.put("streamDescription", stream.getStreamDescription());
        values.put("photo", stream.getPhoto());
        values.put("streamPassword", stream.getStreamPassword());
        values.put("streamCode", stream.getStreamCode());
        values.put("streamName", stream.getStreamName());
        values.put("chatRoomId", Integer.valueOf(stream.getChatRoomId()));
        values.put("groupIds", str);
        values.put("streamStartPlayingAt", stream.getStreamStartPlayingAt());
        values.put("version", Integer.valueOf(stream.getVersion()));
        values.put("inList", Integer.valueOf(stream.isInList() ? 1 : 0));
        sQLiteDatabase.replace("Stream", null, values);
    }

    /**
     * Expects the column order selected by getHotels. Columns 4 to 15 are gathered into a new
     * Venue attached as the hotel's address; the Venue gets no id, icon or pin fields, because
     * Hotel has no such columns.
     */
    public final Hotel readHotel(Cursor cursor) {
        Hotel hotel = new Hotel();
        hotel.id = cursor.getInt(0);
        hotel.name = cursor.getString(1);
        hotel.description = cursor.getString(2);
        hotel.position = cursor.getInt(3);
        Venue venue = new Venue();
        venue.houseNumber = cursor.getString(4);
        venue.latitude = cursor.getDouble(5);
        venue.longitude = cursor.getDouble(6);
        venue.city = cursor.getString(7);
        venue.region = cursor.getString(8);
        venue.email = cursor.getString(9);
        venue.website = cursor.getString(10);
        venue.note = cursor.getString(11);
        venue.name = cursor.getString(12);
        venue.phone = cursor.getString(13);
        venue.postalCode = cursor.getString(14);
        venue.street = cursor.getString(15);
        hotel.address = venue;
        hotel.specialOffer = cursor.getString(16);
        hotel.photo = cursor.getString(17);
        hotel.groupIds = cursor.getString(18);
        return hotel;
    }

    /**
     * readSurvey reads these columns back into the same Course fields: position into courseId,
     * startDate into lessonOrder, endDate into lessonCount, isQuiz into passScore, photo into
     * label and surveyCategoryId into rank. The started column is not put, so replace resets it to
     * its default 0 on each save; readSurvey reads that column into maxAttempts.
     */
    public final void saveSurvey(Course survey) {
        SQLiteDatabase sQLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", Integer.valueOf(survey.id));
        values.put("position", Integer.valueOf(survey.courseId));
        values.put("name", survey.name);
        values.put("description", survey.description);
        values.put("startDate", Integer.valueOf(survey.lessonOrder));
        // getSurveys compares endDate with the current time in seconds and treats 0 as no end, so
        // lessonCount must carry either 0 or an end time in seconds.
        values.put("endDate", Integer.valueOf(survey.lessonCount));
        values.put("published", Integer.valueOf(survey.published));
        values.put("agendaItemId", Integer.valueOf(survey.agendaItemId));
        values.put("tag", survey.tag);
        values.put("inList", Integer.valueOf(survey.inList));
        values.put("isQuiz", Integer.valueOf(survey.passScore));
        values.put("shuffleQuestions", Integer.valueOf(survey.shuffleQuestions));
        values.put("shuffleAnswers", Integer.valueOf(survey.shuffleAnswers));
        values.put("photo", survey.label);
        values.put("surveyCategoryId", Integer.valueOf(survey.rank));
        sQLiteDatabase.replace("Survey", null, values);
    }

    /**
     * Every hotel is returned with a Venue, even when all of its address columns are NULL, and the
     * list follows the position column.
     */
    public final ArrayList<Hotel> getHotels() {
        Cursor rawQuery = getReadableDatabase()
                .rawQuery("SELECT id, name, description, position, buildingNumber, latitude, longitude, city, country, email, link, localNumber, addressName, phone, postalCode, street, specialOffer, photo, groupIds FROM Hotel ORDER BY position",
                null);
        rawQuery.moveToFirst();
        ArrayList<Hotel> arrayList = new ArrayList<>();
        while (!rawQuery.isAfterLast()) {
            arrayList.add(readHotel(rawQuery));
            rawQuery.moveToNext();
        }
        rawQuery.close();
        return arrayList;
    }

    /**
     * progress is stored in the assignable column, which loadTags reads back into progress at
     * index 2.
     */
    public final void saveTag(Badge tag) {
        SQLiteDatabase sQLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", Integer.valueOf(tag.id));
        values.put("name", tag.name);
        values.put("assignable", Integer.valueOf(tag.progress));
        sQLiteDatabase.replace("Tag", null, values);
    }

    /**
     * Lists every notification tag and marks a tag as chosen when the conference's encrypted
     * preferences, file "config_" plus the conference code, hold any value under
     * "NotificationTag_" plus its slug; slug "news" checks key "NotificationTag_news". Only the
     * presence of a value is tested, not what it says. The table is read without ORDER BY.
     */
    public final ArrayList<NotificationTag> getNotificationTags() {
        Context appContext = this.context;
        String code = conferenceCode;
        new Handler(Looper.getMainLooper());
        appContext.getApplicationContext();
        new HashMap<>();
        new ArrayList<>();
        new ArrayList<>();
        EncryptedPrefs prefs = new EncryptedPrefs("config_" + code, false);
        Cursor rawQuery = getReadableDatabase().rawQuery("SELECT id, name, description, slug FROM NotificationTag", null);
        rawQuery.moveToFirst();
        ArrayList<NotificationTag> tags = new ArrayList<>();
        while (!rawQuery.isAfterLast()) {
            String slug = rawQuery.getString(3);
            // The fifth argument is the chosen flag worked out from the preference lookup; the
            // sixth is passed as an empty string for every tag.
            NotificationTag tag = new NotificationTag(rawQuery.getInt(0), rawQuery.getString(1), rawQuery.getString(2), slug,
                    prefs.getString("NotificationTag_" + slug, null) != null, "");
            tags.add(tag);
            rawQuery.moveToNext();
        }
        rawQuery.close();
        return tags;
    }

    /**
     * Each field is written to the column of the same name; readWeather reads them back by
     * position in the Weather table's column order, so a renamed column must be matched there too.
     */
    public final void saveWeather(ActivityItem weather) {
        SQLiteDatabase sQLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", Integer.valueOf(weather.id));
        values.put("date", Integer.valueOf(weather.date));
        values.put("precipitationMode", Integer.valueOf(weather.precipitationMode));
        values.put("temperatureEvening", weather.temperatureEvening);
        values.put("pressure", weather.pressure);
        values.put("clouds", Integer.valueOf(weather.clouds));
        values.put("type", Integer.valueOf(weather.type));
        values.put("windDirectionDegrees", weather.windDirectionDegrees);
        values.put("version", Integer.valueOf(weather.version));
        values.put("temperatureNight", weather.temperatureNight);
        values.put("precipitation", weather.precipitation);
        values.put("lastUpdate", Integer.valueOf(weather.lastUpdate));
        values.put("temperatureMorning", weather.temperatureMorning);
        values.put("sunSet", Integer.valueOf(weather.sunSet));
        values.put("weather", Integer.valueOf(weather.weather));
        values.put("humidity", Integer.valueOf(weather.humidity));
        values.put("windDirection", weather.windDirection);
        values.put("windSpeed", weather.windSpeed);
        values.put("sunRise", Integer.valueOf(weather.sunRise));
        values.put("temperatureDay", weather.temperatureDay);
        sQLiteDatabase.replace("Weather", null, values);
    }

    /**
     * Indexes 0 to 22 follow the column list shared by loadParticipants and the participant
     * queries below; the search queries add name1 and name2 at 23 and 24, which this reader
     * ignores.
     */
    public final UserProfile2 readParticipant(Cursor cursor) {
        UserProfile2 profile = new UserProfile2();
        profile.id = cursor.getInt(0);
        profile.nick = cursor.getString(1);
        profile.firstName = cursor.getString(2);
        profile.lastName = cursor.getString(3);
        profile.title = cursor.getString(4);
        profile.bio = cursor.getString(5);
        profile.photo = cursor.getString(6);
        profile.socialFacebook = cursor.getString(7);
        profile.socialGoogle = cursor.getString(8);
        profile.socialTwitter = cursor.getString(9);
        profile.socialLinkedIn = cursor.getString(10);
        profile.socialEmail = cursor.getString(11);
        profile.socialYoutube = cursor.getString(12);
        profile.socialInstagram = cursor.getString(13);
        profile.points = cursor.getInt(14);
        profile.phoneNumber = cursor.getString(15);
        profile.tags = cursor.getString(16);
        profile.socialLink = cursor.getString(17);
        profile.company = cursor.getString(18);
        profile.checkedIn = cursor.getInt(19);
        profile.socialXing = cursor.getString(20);
        profile.socialEndomondo = cursor.getString(21);
        profile.vatId = cursor.getString(22);
        return profile;
    }

    /** Same as markMyAgendaItems. */
    public final void fillAgendaItems(ArrayList<Event> items) {
        markMyAgendaItems(items);
    }

    /**
     * Sets isSponsored on each item whose id appears in the "myAgendaItems" preference, which
     * holds a JSON array of agenda item ids as text. Marking only turns the flag on: items not
     * listed keep whatever value they already had. The work is the number of saved ids times the
     * number of items.
     */
    public final void markMyAgendaItems(ArrayList<Event> items) {
        try {
            MKApp app = MKApp.instance;
            // The default is an empty string, which the JSONArray constructor rejects, so with
            // nothing saved control goes straight to the catch.
            String saved = app.getCurrentConferenceState().prefs.getString("myAgendaItems", "");
            JSONArray array = new JSONArray(saved);
            if (array.length() > 0) {
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    int itemId = array.optInt(i);
                    int size = items.size();
                    for (int j = 0; j < size; j++) {
                        Event eventItem = items.get(j);
                        if (eventItem.id == itemId) {
                            eventItem.isSponsored = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // missing or malformed saved list leaves the items unmarked
        }
    }

    /**
     * Rows are read without ORDER BY and keyed by id in a SparseArray, so lookups by id do not
     * depend on row order; id is the table's primary key, so no entry overwrites another.
     */
    public final SparseArray<UserProfile2> loadParticipants() {
        Cursor rawQuery = getReadableDatabase()
                .rawQuery("SELECT id, nick, firstName, lastName, title, bio, photo, socialFacebook, socialGoogle, socialTwitter, socialLinkedIn, socialEmail, socialYoutube, socialInstagram, points, phoneNumber, tags, socialLink, company, checkedIn, socialXing, socialEndomondo, vatId FROM Participant ",
                null);
        rawQuery.moveToFirst();
        SparseArray<UserProfile2> array = new SparseArray<>();
        while (!rawQuery.isAfterLast()) {
            UserProfile2 profile = readParticipant(rawQuery);
            array.put(profile.id, profile);
            rawQuery.moveToNext();
        }
        rawQuery.close();
        return array;
    }

    /**
     * Takes the database as a parameter so onUpgrade can pass the handle it was given;
     * SQLiteOpenHelper rejects a getWritableDatabase call made from inside onUpgrade as recursive.
     * Agenda items, their speaker links and speaker roles are emptied, and the two version entries
     * for those tables are cleared through ApiClient.
     */
    public final void clearAgenda(SQLiteDatabase database) {
        database.execSQL("DELETE FROM AgendaItems");
        database.execSQL("DELETE FROM AgendaItemsSpeakers");
        database.execSQL("DELETE FROM SpeakerRole");
        ApiClient store = new ApiClient(context);
        store.clearConfig("AGENDA_ITEMS_VERSION");
        store.clearConfig("SPEAKERS_ROLE_VERSION");
    }

    /**
     * An empty or null term returns every participant through getParticipantsSorted with an empty
     * id list, keeping the requested sort. sortMode 1 orders by points, highest first, then by
     * last name, first name and nick; any other value uses only the names, all with the LOCALIZED
     * collation.
     */
    public final ArrayList<UserProfile2> searchParticipants(String searchTerm, int sortMode) {
        if (TextUtils.isEmpty(searchTerm)) {
            return getParticipantsSorted(new JSONArray(), sortMode);
        }
        String order = sortMode == 1
                ? "points DESC, lastName COLLATE LOCALIZED, firstName COLLATE LOCALIZED, nick COLLATE LOCALIZED"
                : "lastName COLLATE LOCALIZED, firstName COLLATE LOCALIZED, nick COLLATE LOCALIZED";
        SQLiteDatabase sQLiteDatabase = getReadableDatabase();
        // The term is wrapped in percent signs and lowercased, and all nine placeholders get the
        // same pattern while each column is lowercased too, so matching ignores case. name1 is
        // first name then last name and name2 the reverse, so for first name X and last name Y
        // both "x y" and "y x" find the row. A % or _ typed in the term acts as a LIKE wildcard.
        String pattern = ("%%" + searchTerm + "%%").toLowerCase();
        Cursor rawQuery = sQLiteDatabase.rawQuery("SELECT id, nick, firstName, lastName, title, bio, photo, socialFacebook, socialGoogle, socialTwitter, socialLinkedIn, socialEmail, socialYoutube, socialInstagram, points, phoneNumber, tags, socialLink, company, checkedIn, socialXing, socialEndomondo, vatId, (firstName || ' ' || lastName) AS name1, (lastName || ' ' || firstName) AS name2 FROM Participant  WHERE LOWER(nick) LIKE ? OR LOWER(firstName) LIKE ? OR LOWER(lastName) LIKE ? OR LOWER(name1) LIKE ? OR LOWER(name2) LIKE ? OR LOWER(bio) LIKE ? OR LOWER(title) LIKE ? OR LOWER(tags) LIKE ? OR LOWER(company) LIKE ? ORDER BY "
                + order, new String[]{pattern, pattern, pattern, pattern, pattern, pattern, pattern, pattern, pattern});
        rawQuery.moveToFirst();
        ArrayList<UserProfile2> arrayList = new ArrayList<>();
        while (!rawQuery.isAfterLast()) {
            arrayList.add(readParticipant(rawQuery));
            rawQuery.moveToNext();
        }
        rawQuery.close();
        return arrayList;
    }

    /**
     * Empties the Photo table and clears the two version entries for photos and albums, like
     * clearAgenda taking the database passed in by onUpgrade.
     */
    public final void clearPhotos(SQLiteDatabase database) {
        database.execSQL("DELETE FROM Photo");
        ApiClient store = new ApiClient(context);
        store.clearConfig("PHOTOS_VERSION");
        store.clearConfig("PHOTOS_ALBUM_VERSION");
    }

    /** Same as {@link #searchParticipantsIn}. */
    public final ArrayList<UserProfile2> searchParticipantsByIds(String searchTerm, JSONArray participantIds) {
        return searchParticipantsIn(searchTerm, participantIds);
    }

    /**
     * Runs the same nine-column search but only among the participants whose ids are listed. An
     * empty array drops the id filter, so the search then covers every participant. Both branches
     * order by last name, first name and nick; points are not used.
     */
    public final ArrayList<UserProfile2> searchParticipantsIn(String searchTerm, JSONArray participantIds) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < participantIds.length(); i++) {
            int optInt = participantIds.optInt(i);
            builder.append("id = ");
            builder.append(optInt);
            builder.append(" OR ");
        }
        SQLiteDatabase sQLiteDatabase = getReadableDatabase();
        String pattern = ("%%" + searchTerm + "%%").toLowerCase();
        Cursor rawQuery;
        // Ids [3, 7] give "id = 3 OR id = 7 OR "; cutting three characters removes the last "OR ",
        // and the parentheses keep the OR list from mixing with the AND that joins the text
        // search.
        if (builder.length() > 0) {
            rawQuery = sQLiteDatabase.rawQuery("SELECT id, nick, firstName, lastName, title, bio, photo, socialFacebook, socialGoogle, socialTwitter, socialLinkedIn, socialEmail, socialYoutube, socialInstagram, points, phoneNumber, tags, socialLink, company, checkedIn, socialXing, socialEndomondo, vatId, (firstName || ' ' || lastName) AS name1, (lastName || ' ' || firstName) AS name2 FROM Participant WHERE "
                    + "(" + builder.substring(0, builder.length() - 3)
                    + ") AND (LOWER(nick) LIKE ? OR LOWER(firstName) LIKE ? OR LOWER(lastName) LIKE ? OR LOWER(name1) LIKE ? OR LOWER(name2) LIKE ? OR LOWER(bio) LIKE ? OR LOWER(title) LIKE ? OR LOWER(tags) LIKE ? OR LOWER(company) LIKE ?)  ORDER BY "
                    + "lastName COLLATE LOCALIZED, firstName COLLATE LOCALIZED, nick COLLATE LOCALIZED",
                    new String[]{pattern, pattern, pattern, pattern, pattern, pattern, pattern, pattern, pattern});
        } else {
            rawQuery = sQLiteDatabase.rawQuery("SELECT id, nick, firstName, lastName, title, bio, photo, socialFacebook, socialGoogle, socialTwitter, socialLinkedIn, socialEmail, socialYoutube, socialInstagram, points, phoneNumber, tags, socialLink, company, checkedIn, socialXing, socialEndomondo, vatId, (firstName || ' ' || lastName) AS name1, (lastName || ' ' || firstName) AS name2 FROM Participant WHERE LOWER(nick) LIKE ? OR LOWER(firstName) LIKE ? OR LOWER(lastName) LIKE ? OR LOWER(name1) LIKE ? OR LOWER(name2) LIKE ? OR LOWER(bio) LIKE ? OR LOWER(title) LIKE ? OR LOWER(tags) LIKE ? OR LOWER(company) LIKE ?  ORDER BY "
                    + "lastName COLLATE LOCALIZED, firstName COLLATE LOCALIZED, nick COLLATE LOCALIZED",
                    new String[]{pattern, pattern, pattern, pattern, pattern, pattern, pattern, pattern, pattern});
        }
        rawQuery.moveToFirst();
        ArrayList<UserProfile2> arrayList = new ArrayList<>();
        while (!rawQuery.isAfterLast()) {
            arrayList.add(readParticipant(rawQuery));
            rawQuery.moveToNext();
        }
        rawQuery.close();
        return arrayList;
    }

    /**
     * Empties Stream and clears its version entry; used by onUpgrade after each change to the
     * Stream columns.
     */
    public final void clearStreams(SQLiteDatabase database) {
        database.execSQL("DELETE FROM Stream");
        new ApiClient(context).clearConfig("STREAM_VERSION");
    }

    /**
     * Returns all participants, or only those whose ids are listed when the array is non-null and
     * non-empty; null and an empty array both mean no id filter. sortMode 1 puts the most points
     * first and then sorts by name, any other value sorts by name only.
     */
    public final ArrayList<UserProfile2> getParticipantsSorted(JSONArray participantIds, int sortMode) {
        StringBuilder builder = new StringBuilder();
        if (participantIds != null) {
            for (int i = 0; i < participantIds.length(); i++) {
                int optInt = participantIds.optInt(i);
                builder.append("id = ");
                builder.append(optInt);
                builder.append(" OR ");
            }
        }
        String order;
        if (sortMode == 1) {
            order = "points DESC, lastName COLLATE LOCALIZED, firstName COLLATE LOCALIZED, nick COLLATE LOCALIZED";
        } else {
            order = "lastName COLLATE LOCALIZED, firstName COLLATE LOCALIZED, nick COLLATE LOCALIZED";
        }
        SQLiteDatabase sQLiteDatabase = getReadableDatabase();
        Cursor rawQuery;
        // The id list is cut by three characters, "OR ", so ids [2, 9] give "id = 2 OR id = 9 "
        // before ORDER BY.
        if (builder.length() > 0) {
            rawQuery = sQLiteDatabase.rawQuery("SELECT id, nick, firstName, lastName, title, bio, photo, socialFacebook, socialGoogle, socialTwitter, socialLinkedIn, socialEmail, socialYoutube, socialInstagram, points, phoneNumber, tags, socialLink, company, checkedIn, socialXing, socialEndomondo, vatId FROM Participant WHERE "
                    + builder.substring(0, builder.length() - 3) + " ORDER BY " + order, null);
        } else {
            rawQuery = sQLiteDatabase.rawQuery("SELECT id, nick, firstName, lastName, title, bio, photo, socialFacebook, socialGoogle, socialTwitter, socialLinkedIn, socialEmail, socialYoutube, socialInstagram, points, phoneNumber, tags, socialLink, company, checkedIn, socialXing, socialEndomondo, vatId FROM Participant ORDER BY "
                    + order, null);
        }
        rawQuery.moveToFirst();
        ArrayList<UserProfile2> arrayList = new ArrayList<>();
        while (!rawQuery.isAfterLast()) {
            arrayList.add(readParticipant(rawQuery));
            rawQuery.moveToNext();
        }
        rawQuery.close();
        return arrayList;
    }

    /**
     * Empties surveys, questions and answers together, then clears the three version entries, so
     * none of the three tables keeps rows that the others no longer match.
     */
    public final void clearSurveys(SQLiteDatabase database) {
        database.execSQL("DELETE FROM Survey");
        database.execSQL("DELETE FROM Question");
        database.execSQL("DELETE FROM Answer");
        ApiClient store = new ApiClient(context);
        store.clearConfig("SURVEY_VERSION");
        store.clearConfig("QUESTION_VERSION");
        store.clearConfig("ANSWER_VERSION");
    }

    /**
     * Reads the partner type at the cursor's row, advances the cursor and appends a header
     * section followed by its partners, either grouped into grid rows or in one list.
     */
    public final void addPartnerSection(Cursor cursor, ArrayList<Section> sections, SQLiteDatabase database, boolean inGrid, String search) {
        Section header = new Section(0);
        header.title = cursor.getString(1);
        // The header's position is taken from the type's priority column at index 4; the position
        // column at index 2 only orders the type query and is not read.
        header.position = cursor.getInt(4);
        header.expanded = true;
        sections.add(header);
        int typeId = cursor.getInt(0);
        int grid = cursor.getInt(3);
        // The cursor moves on before the partner query runs, which is what lets the while loops in
        // getPartnerSections and getPartnerSectionsExcluding reach the end.
        cursor.moveToNext();
        String filter;
        String[] args;
        // A term made only of spaces counts as no term, so no text filter is added.
        if (!TextUtils.isEmpty(search) && !TextUtils.isEmpty(search.trim())) {
            String pattern = ("%%" + search + "%%").toLowerCase();
            filter = "AND (LOWER(name) LIKE ? OR LOWER(description) LIKE ? OR LOWER(voivodeship) LIKE ? OR LOWER(booth) LIKE ? OR LOWER(shortDescription) LIKE ?) ";
            // The first argument fills partnerTypeId = ?, the next five fill the five LIKE
            // placeholders in order; both argument arrays must keep that order.
            args = new String[]{String.valueOf(typeId), pattern, pattern, pattern, pattern, pattern};
        } else {
            filter = "";
            args = new String[]{String.valueOf(typeId)};
        }
        Cursor partnerCursor = database.rawQuery("SELECT id, name, description, partnerTypeId, photo, position, link, socialFacebook, socialTwitter, socialGoogle, socialEmail, socialLinkedIn, socialYouTube, socialInstagram, voivodeship, booth, parentPartnerId, exhibitorId, user, relatedUsers, shortDescription, socialPhone, materials, photos FROM Partner WHERE partnerTypeId = ? "
                + filter + " ORDER BY position", args);
        partnerCursor.moveToFirst();
        int partnerCount = 0;
        int index = 0;
        while (!partnerCursor.isAfterLast()) {
            // column is computed for every partner, list mode included, so a type with partners
            // must have a non-zero grid value; index % 0 throws ArithmeticException.
            int column = index % grid;
            Section section;
            // In list mode every partner goes into the items of the last section in the list,
            // which is the header added above, so the header holds the whole list.
            if (!inGrid) {
                section = sections.get(sections.size() - 1);
            } else if (column == 0) {
                section = new Section(grid);
            } else {
                section = sections.get(sections.size() - 1);
            }
            // Every row section, and the header in list mode, carries the header's position, taken
            // from the type's priority.
            section.position = header.position;
            Partner partner = new Partner();
            partner.id = partnerCursor.getInt(0);
            partner.title = partnerCursor.getString(1);
            partner.description = partnerCursor.getString(2);
            partner.partnerTypeId = partnerCursor.getInt(3);
            partner.photo = partnerCursor.getString(4);
            partner.position = partnerCursor.getInt(5);
            partner.link = partnerCursor.getString(6);
            partner.socialFacebook = partnerCursor.getString(7);
            partner.socialTwitter = partnerCursor.getString(8);
            partner.socialGoogle = partnerCursor.getString(9);
            partner.socialEmail = partnerCursor.getString(10);
            partner.socialLinkedIn = partnerCursor.getString(11);
            partner.socialYouTube = partnerCursor.getString(12);
            partner.socialInstagram = partnerCursor.getString(13);
            partner.voivodeship = partnerCursor.getString(14);
            partner.booth = partnerCursor.getString(15);
            partner.parentPartnerId = partnerCursor.getInt(16);
            partner.exhibitorId = partnerCursor.getInt(17);
            partner.user = partnerCursor.getInt(18);
            partner.relatedUsers = partnerCursor.getString(19);
            partner.shortDescription = partnerCursor.getString(20);
            partner.socialPhone = partnerCursor.getString(21);
            partner.materials = partnerCursor.getString(22);
            partner.photos = partnerCursor.getString(23);
            partnerCount++;
            if (inGrid) {
                section.slots[column] = partner;
            } else {
                section.items.add(partner);
            }
            // A new row section is appended only after its first slot is filled; the next partners
            // then find it as the last element of sections.
            if (column == 0 && inGrid) {
                sections.add(section);
            }
            partnerCursor.moveToNext();
            index++;
        }
        // A type with no partners, or none matching the search, leaves no header behind.
        if (partnerCount == 0) {
            sections.remove(header);
        }
        partnerCursor.close();
    }

    /**
     * AgendaItemsSpeakers has a composite primary key on both ids, so saving a pair that already
     * exists leaves one row.
     */
    public final void saveAgendaItemSpeaker(int agendaItemId, int speakerId) {
        SQLiteDatabase sQLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id_agendaItem", Integer.valueOf(agendaItemId));
        values.put("id_speaker", Integer.valueOf(speakerId));
        sQLiteDatabase.replace("AgendaItemsSpeakers", null, values);
    }

    public final void deleteAgendaCategory(int id) {
        getWritableDatabase().delete("AgendaCategories", "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Same section building as getPartnerSectionsExcluding, but only for the listed types, again
     * ordered by type position. The list must not be empty, for the same substring reason. Ids [3,
     * 5] give "PartnerType.id = 3 OR  PartnerType.id = 5 OR  "; cutting four characters removes
     * "OR  " and leaves "5 " before ORDER BY.
     */
    public final ArrayList<Section> getPartnerSections(ArrayList<Integer> typeIds, boolean inGrid, String search) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < typeIds.size(); i++) {
            int intValue = typeIds.get(i).intValue();
            builder.append("PartnerType.id = ");
            builder.append(intValue);
            builder.append(" OR  ");
        }
        SQLiteDatabase sQLiteDatabase = getReadableDatabase();
        Cursor rawQuery = sQLiteDatabase.rawQuery("SELECT id, name, position, grid, priority FROM PartnerType WHERE "
                + builder.substring(0, builder.length() - 4) + " ORDER BY position", new String[0]);
        rawQuery.moveToFirst();
        ArrayList<Section> sections = new ArrayList<>();
        while (!rawQuery.isAfterLast()) {
            addPartnerSection(rawQuery, sections, sQLiteDatabase, inGrid, search);
        }
        rawQuery.close();
        return sections;
    }

    /**
     * Removes the favourite row by agenda item id; idAgendaItem is unique, so at most one row
     * goes.
     */
    public final void deleteFavorite(int agendaItemId) {
        getWritableDatabase().delete("AgendaFavorites", "idAgendaItem = ?", new String[]{String.valueOf(agendaItemId)});
    }

    /**
     * Returns photos of album id -2 only, ordered by position. Each title is passed through
     * HtmlUtils.decode and each status is set to 0.
     */
    public final ArrayList<Campaign> getSpecialAlbumPhotos() {
        Cursor rawQuery = getReadableDatabase()
                .rawQuery("SELECT id, title, photo, video, photoOriginal, limitPerUser, dateFrom, dateTo FROM Photo WHERE photoAlbum = ? ORDER BY position",
                new String[]{"-2"});
        rawQuery.moveToFirst();
        ArrayList<Campaign> arrayList = new ArrayList<>();
        while (!rawQuery.isAfterLast()) {
            Campaign item = new ContestCampaign();
            item.id = rawQuery.getInt(0);
            item.title = HtmlUtils.decode(rawQuery.getString(1));
            item.photo = rawQuery.getString(2);
            item.video = rawQuery.getString(3);
            item.photoOriginal = rawQuery.getString(4);
            item.limitPerUser = rawQuery.getInt(5);
            item.dateFrom = rawQuery.getInt(6);
            item.dateTo = rawQuery.getInt(7);
            item.status = "0";
            arrayList.add(item);
            rawQuery.moveToNext();
        }
        rawQuery.close();
        return arrayList;
    }

    /** Same as getSpecialAlbumPhotos: the albums offered in the upload picker. */
    public final ArrayList<Campaign> getAlbums() {
        return getSpecialAlbumPhotos();
    }

    /**
     * Question fields are paired with Answer columns: questionId holds the answer's own id,
     * answerIndex its question's id and points its position. getQuestions reads id and questionId
     * back into the same two fields and uses position only for ordering, so points is not filled
     * when answers are read.
     */
    public final void saveAnswer(Question answer) {
        SQLiteDatabase sQLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", Integer.valueOf(answer.questionId));
        values.put("questionId", Integer.valueOf(answer.answerIndex));
        values.put("answer", answer.text);
        values.put("position", Integer.valueOf(answer.points));
        sQLiteDatabase.replace("Answer", null, values);
    }

    public final void deleteAgendaItem(int id) {
        getWritableDatabase().delete("AgendaItems", "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Returns the survey's questions ordered by position, each with its answers, through one extra
     * query per question, so n questions cost n + 1 queries. The column-to-field pairing is the
     * one saveQuestion writes.
     */
    public final ArrayList<Chapter> getQuestions(int surveyId) {
        Cursor rawQuery = getReadableDatabase()
                .rawQuery("SELECT id, surveyId, question, questionType, scaleFrom, scaleTo, scaleStep, isRequired, minAnswers, maxAnswers, photo FROM Question WHERE surveyId = ? ORDER BY position",
                new String[]{String.valueOf(surveyId)});
        rawQuery.moveToFirst();
        ArrayList<Chapter> arrayList = new ArrayList<>();
        while (!rawQuery.isAfterLast()) {
            Chapter question = new Chapter();
            question.id = rawQuery.getInt(0);
            question.surveyId = rawQuery.getInt(1);
            question.name = rawQuery.getString(2);
            question.status = rawQuery.getInt(3);
            question.timeLimit = rawQuery.getInt(4);
            question.attempts = rawQuery.getInt(5);
            question.points = rawQuery.getInt(6);
            question.isLocked = rawQuery.getInt(7) == 1;
            question.minScore = rawQuery.getInt(8);
            question.maxScore = rawQuery.getInt(9);
            question.code = rawQuery.getString(10);
            arrayList.add(question);
            int questionId = question.id;
            // The answer cursor is opened while the question cursor is still open and is closed
            // before the question cursor moves on.
            Cursor answerCursor = getReadableDatabase()
                    .rawQuery("SELECT id, questionId, answer FROM Answer WHERE questionId = ? ORDER BY position",
                    new String[]{String.valueOf(questionId)});
            answerCursor.moveToFirst();
            ArrayList<Question> answers = new ArrayList<>();
            while (!answerCursor.isAfterLast()) {
                Question answer = new Question();
                answer.questionId = answerCursor.getInt(0);
                answer.answerIndex = answerCursor.getInt(1);
                answer.text = answerCursor.getString(2);
                answers.add(answer);
                answerCursor.moveToNext();
            }
            answerCursor.close();
            question.questions = answers;
            rawQuery.moveToNext();
        }
        rawQuery.close();
        return arrayList;
    }

    public final void saveArticle(Article article) {
        SQLiteDatabase sQLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", Integer.valueOf(article.id));
        values.put("title", article.title);
        values.put("short_description", article.shortDescription);
        values.put("description", article.description);
        values.put("category_id", Integer.valueOf(article.categoryId));
        values.put("photo", article.photo);
        values.put("video", article.video);
        values.put("videoAlt", article.videoAlt);
        values.put("publishedAt", Integer.valueOf(article.publishedAt));
        sQLiteDatabase.replace("Article", null, values);
    }

    public final void deleteAgendaItemSpeakers(int agendaItemId) {
        getWritableDatabase().delete("AgendaItemsSpeakers", "id_agendaItem = ?", new String[]{String.valueOf(agendaItemId)});
    }

    /**
     * With operator "==" only the listed categories are returned, joined by OR; any other operator
     * string, null included, returns all categories except the listed ones, joined by AND. An
     * empty list returns every category. The result always begins with an added category of id 0
     * and empty name, ahead of the table rows.
     */
    public final ArrayList<SpeakerCategory> getSpeakerCategories(ArrayList<Integer> categoryIds, String operator) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < categoryIds.size(); i++) {
            int intValue = categoryIds.get(i).intValue();
            if (TextUtils.equals(operator, "==")) {
                builder.append("id = ");
                builder.append(intValue);
                builder.append(" OR  ");
            } else {
                builder.append("id != ");
                builder.append(intValue);
                builder.append(" AND ");
            }
        }
        // The four-character cut fits both separators: " OR  " loses "OR  " and " AND " loses "AND
        // ", so [2, 6] with "!=" gives " WHERE id != 2 AND id != 6 ".
        String where = builder.length() > 0
                ? " WHERE " + builder.substring(0, builder.length() - 4)
                : " ";
        SQLiteDatabase sQLiteDatabase = getReadableDatabase();
        String query = "SELECT * FROM SpeakerCategory " + where + " ORDER BY position";
        String defaultColor = null;
        Cursor rawQuery = sQLiteDatabase.rawQuery(query, null);
        rawQuery.moveToFirst();
        ArrayList<SpeakerCategory> arrayList = new ArrayList<>();
        SpeakerCategory category = new SpeakerCategory();
        category.id = 0;
        category.name = "";
        arrayList.add(category);
        try {
            MKApp app = MKApp.instance;
            // The conference primary colour is masked to its low 24 bits and printed as six
            // upper-case hex digits, so 0xFF1E88E5 gives "#1E88E5". It is worked out once, before
            // the loop, and used only for categories without their own background colour.
            defaultColor = String.format("#%06X", Integer.valueOf(app.getCurrentConferenceState().primaryColor & 0xffffff));
        } catch (Exception e) {
            // without the conference colour the black default stays
        }
        while (!rawQuery.isAfterLast()) {
            SpeakerCategory category2 = new SpeakerCategory();
            category2.id = rawQuery.getInt(0);
            // SELECT * returns the columns in the order onCreate gives SpeakerCategory: id,
            // position, name, bgColor, textColor; position at index 1 is not read here because the
            // query already orders by it.
            category2.name = rawQuery.getString(2);
            category2.bgColor = rawQuery.getString(3);
            category2.textColor = rawQuery.getString(4);
            // An empty background falls back to black, which the conference colour replaces when
            // it could be built; an empty text colour falls back to white.
            if (TextUtils.isEmpty(category2.bgColor)) {
                category2.bgColor = "#000000";
                if (defaultColor != null) {
                    category2.bgColor = defaultColor;
                }
            }
            if (TextUtils.isEmpty(category2.textColor)) {
                category2.textColor = "#FFFFFF";
            }
            // A "#" is added only when missing, so "FF0000" and "#FF0000" give the same colour
            // int; Color.parseColor throws IllegalArgumentException for text it cannot parse.
            category2.bgColorInt = Color.parseColor((category2.bgColor.contains("#") ? "" : "#") + category2.bgColor);
            category2.textColorInt = Color.parseColor((category2.textColor.contains("#") ? "" : "#") + category2.textColor);
            arrayList.add(category2);
            rawQuery.moveToNext();
        }
        rawQuery.close();
        return arrayList;
    }

    public final void saveArticleCategory(ArticleCategory articleCategory) {
        SQLiteDatabase sQLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", Integer.valueOf(articleCategory.id));
        values.put("name", articleCategory.name);
        values.put("position", Integer.valueOf(articleCategory.position));
        values.put("showPublishedDate", Integer.valueOf(articleCategory.showPublishedDate));
        values.put("voteStartsAt", Integer.valueOf(articleCategory.voteStartsAt));
        values.put("voteEndsAt", Integer.valueOf(articleCategory.voteEndsAt));
        values.put("voteable", Integer.valueOf(articleCategory.voteable));
        values.put("voteMax", Integer.valueOf(articleCategory.voteMax));
        values.put("groupIds", articleCategory.groupIds);
        values.put("descriptionCategory", articleCategory.descriptionCategory);
        sQLiteDatabase.replace("ArticleCategory", null, values);
    }

    public final void deleteAnswer(int id) {
        getWritableDatabase().delete("Answer", "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Lists speakers with inList = 1, optionally filtered by category links and, when searchTerm
     * is non-empty, by a case-insensitive match on name, description or title. sortMode 2 orders
     * by last name, 3 by name, any other value by position. With a search term categoryIds must
     * not be null: only the branch without a search replaces null by an empty list.
     */
    public final ArrayList<Speaker> getSpeakers(int sortMode, String searchTerm, ArrayList<Integer> categoryIds, String operator) {
        ArrayList<Integer> ids = categoryIds;
        boolean empty = TextUtils.isEmpty(searchTerm);
        // This name ordering is kept only when sortMode is 3; both branches replace it for every
        // other value.
        String order = "name COLLATE LOCALIZED";
        if (empty) {
            if (categoryIds == null) {
                ids = new ArrayList<>();
            }
            SQLiteDatabase sQLiteDatabase = getReadableDatabase();
            if (sortMode != 2) {
                if (sortMode != 3) {
                    order = "position";
                }
            } else {
                order = "lastName COLLATE LOCALIZED";
            }
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < ids.size(); i++) {
                int intValue = ids.get(i).intValue();
                if (TextUtils.equals(operator, "==")) {
                    builder.append("stc.idCategorySpeaker = ");
                    builder.append(intValue);
                    builder.append(" OR  ");
                } else {
                    // In exclusion mode each id becomes "(stc.idCategorySpeaker IS NULL OR
                    // stc.idCategorySpeaker != 4) AND "; the IS NULL part keeps speakers with no
                    // category link, whose joined column is NULL and would fail a plain != test.
                    builder.append("(stc.idCategorySpeaker IS NULL OR ");
                    builder.append("stc.idCategorySpeaker != ");
                    builder.append(intValue);
                    builder.append(") AND ");
                }
            }
            Cursor rawQuery;
            // Without category ids the query skips the join and only the inList test applies.
            if (ids.size() == 0) {
                rawQuery = sQLiteDatabase.rawQuery("SELECT id, position, descriptionText, name, photo, title, socialFacebook, socialGoogle, socialTwitter, socialLinkedIn, socialEmail, socialYouTube, socialInstagram, socialLink, phoneNumber, userId FROM Speaker WHERE inList = 1 ORDER BY "
                        + order, new String[0]);
            } else {
                // The four-character cut removes "OR  " from " OR  " or "AND " from ") AND ",
                // leaving ") " before the closing parenthesis the query adds.
                rawQuery = sQLiteDatabase.rawQuery("SELECT id, position, descriptionText, name, photo, title, socialFacebook, socialGoogle, socialTwitter, socialLinkedIn, socialEmail, socialYouTube, socialInstagram, socialLink, phoneNumber, userId FROM Speaker AS s LEFT JOIN SpeakerToCategory AS stc ON s.id = stc.idSpeaker  WHERE inList = 1 AND ("
                        + builder.substring(0, builder.length() - 4) + ") ORDER BY " + order, null);
            }
            rawQuery.moveToFirst();
            ArrayList<Speaker> arrayList = new ArrayList<>();
            while (!rawQuery.isAfterLast()) {
                Speaker speaker = new Speaker();
                speaker.id = rawQuery.getInt(0);
                speaker.position = rawQuery.getInt(1);
                speaker.descriptionText = rawQuery.getString(2);
                speaker.name = rawQuery.getString(3);
                speaker.photo = rawQuery.getString(4);
                speaker.title = rawQuery.getString(5);
                speaker.socialFacebook = rawQuery.getString(6);
                speaker.socialGoogle = rawQuery.getString(7);
                speaker.socialTwitter = rawQuery.getString(8);
                speaker.socialLinkedIn = rawQuery.getString(9);
                speaker.socialEmail = rawQuery.getString(10);
                speaker.socialYouTube = rawQuery.getString(11);
                speaker.socialInstagram = rawQuery.getString(12);
                speaker.socialLink = rawQuery.getString(13);
                speaker.phoneNumber = rawQuery.getString(14);
                speaker.userId = rawQuery.getInt(15);
                arrayList.add(speaker);
                rawQuery.moveToNext();
            }
            rawQuery.close();
            return arrayList;
        }
        SQLiteDatabase sQLiteDatabase = getReadableDatabase();
        if (sortMode != 2) {
            if (sortMode != 3) {
                order = "position";
            }
        } else {
            order = "lastName COLLATE LOCALIZED";
        }
        // The term is wrapped in percent signs and lowercased, and each of the three columns is
        // lowercased too, so matching ignores case.
        String pattern = ("%%" + searchTerm + "%%").toLowerCase();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < categoryIds.size(); i++) {
            int intValue = categoryIds.get(i).intValue();
            if (TextUtils.equals(operator, "==")) {
                builder.append("stc.idCategorySpeaker = ");
                builder.append(intValue);
                builder.append(" OR  ");
            } else {
                builder.append("(stc.idCategorySpeaker IS NULL OR ");
                builder.append("stc.idCategorySpeaker != ");
                builder.append(intValue);
                builder.append(") AND ");
            }
        }
        Cursor rawQuery;
        // With a search term and a non-empty category list both filters apply together: the
        // category clause and the text clause are joined by AND.
        if (categoryIds.size() > 0) {
            rawQuery = sQLiteDatabase.rawQuery("SELECT id, position, descriptionText, name, photo, title, socialFacebook, socialGoogle, socialTwitter, socialLinkedIn, socialEmail, socialYouTube, socialInstagram, socialLink, phoneNumber, userId FROM Speaker AS s LEFT JOIN SpeakerToCategory AS stc ON s.id = stc.idSpeaker WHERE inList = 1 AND  ("
                    + builder.substring(0, builder.length() - 4)
                    + ")  AND (LOWER(name) LIKE ? OR LOWER(descriptionText) LIKE ? OR LOWER(title) LIKE ?) ORDER BY "
                    + order, new String[]{pattern, pattern, pattern});
        } else {
            rawQuery = sQLiteDatabase.rawQuery("SELECT id, position, descriptionText, name, photo, title, socialFacebook, socialGoogle, socialTwitter, socialLinkedIn, socialEmail, socialYouTube, socialInstagram, socialLink, phoneNumber, userId FROM Speaker WHERE inList = 1 AND (LOWER(name) LIKE ? OR LOWER(descriptionText) LIKE ? OR LOWER(title) LIKE ?) ORDER BY "
                    + order, new String[]{pattern, pattern, pattern});
        }
        rawQuery.moveToFirst();
        ArrayList<Speaker> arrayList = new ArrayList<>();
        while (!rawQuery.isAfterLast()) {
            Speaker speaker = new Speaker();
            speaker.id = rawQuery.getInt(0);
            speaker.position = rawQuery.getInt(1);
            speaker.descriptionText = rawQuery.getString(2);
            speaker.name = rawQuery.getString(3);
            speaker.photo = rawQuery.getString(4);
            speaker.title = rawQuery.getString(5);
            speaker.socialFacebook = rawQuery.getString(6);
            speaker.socialGoogle = rawQuery.getString(7);
            speaker.socialTwitter = rawQuery.getString(8);
            speaker.socialLinkedIn = rawQuery.getString(9);
            speaker.socialEmail = rawQuery.getString(10);
            speaker.socialYouTube = rawQuery.getString(11);
            speaker.socialInstagram = rawQuery.getString(12);
            speaker.socialLink = rawQuery.getString(13);
            speaker.phoneNumber = rawQuery.getString(14);
            speaker.userId = rawQuery.getInt(15);
            arrayList.add(speaker);
            rawQuery.moveToNext();
        }
        rawQuery.close();
        return arrayList;
    }

    /**
     * activitiesDescription, productsDescription and hotelMatchingDescription are not put, so
     * replace leaves them NULL in the rewritten row.
     */
    public final void saveConference(Conference2 conference) {
        SQLiteDatabase sQLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", Integer.valueOf(conference.id));
        values.put("descriptionText", conference.descriptionText);
        values.put("endDate", conference.endDate);
        values.put("link", conference.link);
        values.put("name", conference.name);
        values.put("socialFacebook", conference.socialFacebook);
        values.put("socialGoogle", conference.socialGoogle);
        values.put("socialTwitter", conference.socialTwitter);
        values.put("socialLinkedIn", conference.socialLinkedIn);
        values.put("socialEmail", conference.socialEmail);
        values.put("socialYouTube", conference.socialYouTube);
        values.put("socialInstagram", conference.socialInstagram);
        values.put("startDate", conference.startDate);
        values.put("photo", conference.photo);
        sQLiteDatabase.replace("Conference", null, values);
    }

    public final void deleteArticle(int id) {
        getWritableDatabase().delete("Article", "id = ?", new String[]{String.valueOf(id)});
    }

    /** Same as getSpeakersForAgendaItem. */
    public final ArrayList<Speaker> getAgendaSpeakers(int agendaItemId) {
        return getSpeakersForAgendaItem(agendaItemId);
    }

    /**
     * Joins Speaker with AgendaItemsSpeakers and orders by speaker position. Unlike getSpeakers it
     * does not test inList, so a speaker left out of the speaker list still appears under an
     * agenda item it is linked to.
     */
    public final ArrayList<Speaker> getSpeakersForAgendaItem(int agendaItemId) {
        Cursor rawQuery = getReadableDatabase()
                .rawQuery("SELECT id, position, descriptionText, name, photo, title, socialFacebook, socialGoogle, socialTwitter, socialLinkedIn, socialEmail, socialYouTube, socialInstagram, socialLink, phoneNumber, userId FROM Speaker AS S JOIN AgendaItemsSpeakers AS AIS ON AIS.id_speaker = S.id WHERE AIS.id_agendaItem = ? ORDER BY S.position",
                new String[]{String.valueOf(agendaItemId)});
        rawQuery.moveToFirst();
        ArrayList<Speaker> arrayList = new ArrayList<>();
        while (!rawQuery.isAfterLast()) {
            Speaker speaker = new Speaker();
            speaker.id = rawQuery.getInt(0);
            speaker.position = rawQuery.getInt(1);
            speaker.descriptionText = rawQuery.getString(2);
            speaker.name = rawQuery.getString(3);
            speaker.photo = rawQuery.getString(4);
            speaker.title = rawQuery.getString(5);
            speaker.socialFacebook = rawQuery.getString(6);
            speaker.socialGoogle = rawQuery.getString(7);
            speaker.socialTwitter = rawQuery.getString(8);
            speaker.socialLinkedIn = rawQuery.getString(9);
            speaker.socialEmail = rawQuery.getString(10);
            speaker.socialYouTube = rawQuery.getString(11);
            speaker.socialInstagram = rawQuery.getString(12);
            speaker.socialLink = rawQuery.getString(13);
            speaker.phoneNumber = rawQuery.getString(14);
            speaker.userId = rawQuery.getInt(15);
            arrayList.add(speaker);
            rawQuery.moveToNext();
        }
        rawQuery.close();
        return arrayList;
    }

    public final void deleteArticleCategory(int id) {
        getWritableDatabase().delete("ArticleCategory", "id = ?", new String[]{String.valueOf(id)});
    }

    public final void deleteContact(int id) {
        getWritableDatabase().delete("Contact", "id = ?", new String[]{String.valueOf(id)});
    }

    public final void deleteHotel(int id) {
        getWritableDatabase().delete("Hotel", "id = ?", new String[]{String.valueOf(id)});
    }

    public final void deleteMapPlan(int id) {
        getWritableDatabase().delete("MapPlan", "id = ?", new String[]{String.valueOf(id)});
    }

    public final void deleteMaterial(int id) {
        getWritableDatabase().delete("Material", "id = ?", new String[]{String.valueOf(id)});
    }

    /** The published survey with this id, the same as getSurvey. */
    public final Course findConferenceById(int surveyId) {
        return getSurvey(surveyId);
    }

    /**
     * Finds the survey only if it is published, and returns null otherwise. helper is the group
     * manager, which getAgendaItem is called on; that method returns an empty Event when the id
     * has no row, so an agendaItemId with no matching item gives a null title rather than an
     * exception.
     */
    public final Course getSurvey(int surveyId) {
        MKApp app = MKApp.instance;
        DatabaseHelper helper = app.getGroupManager();
        Cursor rawQuery = getReadableDatabase()
                .rawQuery("SELECT * FROM Survey WHERE id = ? AND published = 1", new String[]{String.valueOf(surveyId)});
        rawQuery.moveToFirst();
        Course survey = null;
        while (!rawQuery.isAfterLast()) {
            survey = readSurvey(rawQuery);
            int agendaItemId = survey.agendaItemId;
            if (agendaItemId != 0) {
                survey.agendaItemTitle = helper.getAgendaItem(agendaItemId).subtitle;
            }
            survey.chapters = getQuestions(survey.id);
            rawQuery.moveToNext();
        }
        rawQuery.close();
        return survey;
    }

    /**
     * Notification ids are longs, taken from the notification timestamp in saveNotification, so
     * the id is bound as a long's text.
     */
    public final void deleteNotification(long id) {
        getWritableDatabase().delete("Notification", "id = ?", new String[]{"" + id});
    }

    /**
     * Indexes follow the Survey column order from onCreate: id, name, position, description,
     * startDate, endDate, published, agendaItemId, tag, inList, isQuiz, started, shuffleQuestions,
     * shuffleAnswers, photo, surveyCategoryId. Upgraded files reach the same order because the
     * migrations append isQuiz and started, then the shuffle pair, then photo, then
     * surveyCategoryId. With SELECT * over Survey LEFT JOIN SurveyFilled the survey columns come
     * first, so the same indexes hold there.
     */
    public final Course readSurvey(Cursor cursor) {
        Course survey = new Course();
        survey.id = cursor.getInt(0);
        survey.name = cursor.getString(1);
        survey.courseId = cursor.getInt(2);
        survey.description = cursor.getString(3);
        survey.lessonOrder = cursor.getInt(4);
        survey.lessonCount = cursor.getInt(5);
        // published at 6 and inList at 9 are skipped here; the queries use them only in their
        // WHERE clauses.
        survey.agendaItemId = cursor.getInt(7);
        survey.tag = cursor.getString(8);
        survey.passScore = cursor.getInt(10);
        survey.maxAttempts = cursor.getInt(11);
        survey.shuffleQuestions = cursor.getInt(12);
        survey.shuffleAnswers = cursor.getInt(13);
        // The survey screen shuffles by level (questions) and count (answers).
        survey.level = survey.shuffleQuestions;
        survey.count = survey.shuffleAnswers;
        survey.label = cursor.getString(14);
        survey.rank = cursor.getInt(15);
        return survey;
    }

    /**
     * Each Contact field goes to the column of the same name, and replace rewrites the whole row
     * for this id.
     */
    public final void saveContact(Contact contact) {
        SQLiteDatabase sQLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", Integer.valueOf(contact.id));
        values.put("position", Integer.valueOf(contact.position));
        values.put("descriptionText", contact.descriptionText);
        values.put("email", contact.email);
        values.put("name", contact.name);
        values.put("phone", contact.phone);
        values.put("photo", contact.photo);
        values.put("additionalDescription", contact.additionalDescription);
        values.put("type", Integer.valueOf(contact.type));
        values.put("groupIds", contact.groupIds);
        sQLiteDatabase.replace("Contact", null, values);
    }

    public final void deleteNotificationTag(long id) {
        getWritableDatabase().delete("NotificationTag", "id = ?", new String[]{"" + id});
    }

    /**
     * Finds a published survey whose tag matches by LIKE and that has no SurveyFilled row. The tag
     * is bound as the pattern itself, so without wildcards it is an exact match that ignores ASCII
     * case in SQLite. If several surveys match, the last row read wins; null means none.
     */
    public final Course getUnfilledSurveyByTag(String tag) {
        MKApp app = MKApp.instance;
        DatabaseHelper helper = app.getGroupManager();
        Cursor rawQuery = getReadableDatabase()
                .rawQuery("SELECT * FROM Survey as s LEFT JOIN SurveyFilled as sf ON s.id = sf.surveyId WHERE filled IS NULL AND tag LIKE ? AND published = 1",
                new String[]{tag});
        rawQuery.moveToFirst();
        Course survey = null;
        while (!rawQuery.isAfterLast()) {
            survey = readSurvey(rawQuery);
            int agendaItemId = survey.agendaItemId;
            if (agendaItemId != 0) {
                survey.agendaItemTitle = helper.getAgendaItem(agendaItemId).subtitle;
            }
            survey.chapters = getQuestions(survey.id);
            rawQuery.moveToNext();
        }
        rawQuery.close();
        return survey;
    }

    /** The same as getUnfilledSurveyByTag: the survey a scanned code opens. */
    public final Course getSurveyByTag(String tag) {
        return getUnfilledSurveyByTag(tag);
    }

    public final void deleteParticipant(int id) {
        getWritableDatabase().delete("Participant", "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Lists published, listed, unfilled surveys whose endDate is 0 or not yet passed, optionally
     * filtered by category, ordered by startDate. When ids are given the operator must not be
     * null, since compareTo is called on it; any operator other than "!=" means inclusion.
     */
    public final ArrayList<Course> getSurveys(List<Integer> categoryIds, String operator) {
        StringBuilder builder = new StringBuilder();
        if (categoryIds != null && !categoryIds.isEmpty()) {
            builder.append(" AND (");
            for (int i = 0; i < categoryIds.size(); i++) {
                int intValue = categoryIds.get(i).intValue();
                if (operator.compareTo("!=") == 0) {
                    builder.append("s.surveyCategoryId != ");
                    builder.append(intValue);
                    builder.append(" AND ");
                } else {
                    builder.append("s.surveyCategoryId == ");
                    builder.append(intValue);
                    builder.append("  OR ");
                }
            }
            // Removes the trailing separator. " AND " loses "AND " and "  OR " loses " OR ",
            // leaving one space before the closing parenthesis. With "!=" and ids [1, 2] the text
            // becomes " AND (s.surveyCategoryId != 1 AND s.surveyCategoryId != 2 )".
            builder.delete(builder.length() - 4, builder.length());
            builder.append(")");
        }
        MKApp app = MKApp.instance;
        DatabaseHelper helper = app.getGroupManager();
        // Now is taken in seconds, matching how endDate is stored: at time 1000 a survey with
        // endDate 999 is left out, while one with endDate 1000 or 0 stays.
        Cursor rawQuery = getReadableDatabase()
                .rawQuery("SELECT * FROM Survey as s LEFT JOIN SurveyFilled as sf ON s.id = sf.surveyId WHERE filled IS NULL AND published = 1 AND inList = 1 AND (endDate == 0 OR endDate >= ?) "
                + builder + " ORDER BY startDate",
                new String[]{"" + System.currentTimeMillis() / 1000L});
        rawQuery.moveToFirst();
        ArrayList<Course> arrayList = new ArrayList<>();
        while (!rawQuery.isAfterLast()) {
            Course survey = readSurvey(rawQuery);
            arrayList.add(survey);
            survey.chapters = getQuestions(survey.id);
            int agendaItemId = survey.agendaItemId;
            if (agendaItemId != 0) {
                survey.agendaItemTitle = helper.getAgendaItem(agendaItemId).subtitle;
            }
            rawQuery.moveToNext();
        }
        rawQuery.close();
        return arrayList;
    }

    /** Same as {@link #addPartnerSection}. */
    public final void readPartnersIntoGroups(Cursor cursor, ArrayList<Section> sections, SQLiteDatabase database, boolean inGrid, String search) {
        addPartnerSection(cursor, sections, database, inGrid, search);
    }

    /** Same as {@link #getPartnerSections}: only the given partner types. */
    public final ArrayList<Section> getPartnerTypesFiltered(ArrayList<Integer> typeIds, boolean inGrid, String search) {
        return getPartnerSections(typeIds, inGrid, search);
    }

    /** Same as {@link #getPartnerSectionsExcluding}: every partner type except the given ones. */
    public final ArrayList<Section> getPartnerTypesByIds(ArrayList<Integer> excludedTypeIds, boolean inGrid, String search) {
        return getPartnerSectionsExcluding(excludedTypeIds, inGrid, search);
    }

    public final void deletePartner(int id) {
        getWritableDatabase().delete("Partner", "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * SELECT * returns id, name and assignable in that order, so assignable fills progress.
     */
    public final ArrayList<Badge> loadTags() {
        Cursor rawQuery = getReadableDatabase().rawQuery("SELECT * FROM Tag", null);
        rawQuery.moveToFirst();
        ArrayList<Badge> arrayList = new ArrayList<>();
        while (!rawQuery.isAfterLast()) {
            Badge tag = new Badge();
            tag.id = rawQuery.getInt(0);
            tag.name = rawQuery.getString(1);
            tag.progress = rawQuery.getInt(2);
            arrayList.add(tag);
            rawQuery.moveToNext();
        }
        rawQuery.close();
        return arrayList;
    }

    /**
     * Each Venue field is written to its Address column: houseNumber to buildingNumber, region to
     * country, website to link and note to localNumber; getAddresses reads them back in the same
     * pairing.
     */
    public final void saveAddress(Venue venue) {
        SQLiteDatabase sQLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", Integer.valueOf(venue.id));
        values.put("buildingNumber", venue.houseNumber);
        values.put("latitude", Double.valueOf(venue.latitude));
        values.put("longitude", Double.valueOf(venue.longitude));
        values.put("city", venue.city);
        values.put("country", venue.region);
        values.put("email", venue.email);
        values.put("link", venue.website);
        values.put("localNumber", venue.note);
        values.put("name", venue.name);
        values.put("phone", venue.phone);
        values.put("postalCode", venue.postalCode);
        values.put("street", venue.street);
        values.put("icon", venue.icon);
        values.put("isMain", Integer.valueOf(venue.isMain));
        values.put("pinColor", venue.pinColor);
        values.put("oneLineAddress", venue.oneLineAddress);
        sQLiteDatabase.replace("Address", null, values);
    }

    public final void deletePartnerType(int id) {
        getWritableDatabase().delete("PartnerType", "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Indexes follow the Weather column order in onCreate, the same order saveWeather writes by
     * name.
     */
    public final ActivityItem readWeather(Cursor cursor) {
        ActivityItem weather = new ActivityItem();
        weather.id = cursor.getInt(0);
        weather.date = cursor.getInt(1);
        weather.precipitationMode = cursor.getInt(2);
        weather.temperatureEvening = cursor.getString(3);
        weather.pressure = cursor.getString(4);
        weather.clouds = cursor.getInt(5);
        weather.type = cursor.getInt(6);
        weather.windDirectionDegrees = cursor.getString(7);
        weather.version = cursor.getInt(8);
        weather.temperatureNight = cursor.getString(9);
        weather.precipitation = cursor.getString(10);
        weather.lastUpdate = cursor.getInt(11);
        weather.temperatureMorning = cursor.getString(12);
        weather.sunSet = cursor.getInt(13);
        weather.weather = cursor.getInt(14);
        weather.humidity = cursor.getInt(15);
        weather.windDirection = cursor.getString(16);
        weather.windSpeed = cursor.getString(17);
        weather.sunRise = cursor.getInt(18);
        weather.temperatureDay = cursor.getString(19);
        return weather;
    }

    /**
     * Without an address the address columns are not put, and since replace re-inserts the whole
     * row they end up NULL; readHotel then builds a Venue whose fields are empty.
     */
    public final void saveHotel(Hotel hotel) {
        SQLiteDatabase sQLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", Integer.valueOf(hotel.id));
        values.put("name", hotel.name);
        values.put("description", hotel.description);
        values.put("position", Integer.valueOf(hotel.position));
        values.put("specialOffer", hotel.specialOffer);
        values.put("photo", hotel.photo);
        values.put("groupIds", hotel.groupIds);
        Venue address = hotel.address;
        if (address != null) {
            values.put("buildingNumber", address.houseNumber);
            values.put("latitude", Double.valueOf(hotel.address.latitude));
            values.put("longitude", Double.valueOf(hotel.address.longitude));
            values.put("city", hotel.address.city);
            values.put("country", hotel.address.region);
            values.put("email", hotel.address.email);
            values.put("link", hotel.address.website);
            values.put("localNumber", hotel.address.note);
            values.put("addressName", hotel.address.name);
            values.put("phone", hotel.address.phone);
            values.put("postalCode", hotel.address.postalCode);
            values.put("street", hotel.address.street);
        }
        sQLiteDatabase.replace("Hotel", null, values);
    }

    public final void deletePhoto(int id) {
        getWritableDatabase().delete("Photo", "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * QuizCampaign fields are stored in MapPlan's columns of the same names; replace rewrites the
     * row for this id.
     */
    public final void saveMapPlan(QuizCampaign mapPlan) {
        SQLiteDatabase sQLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", Integer.valueOf(mapPlan.id));
        values.put("title", mapPlan.title);
        values.put("photo", mapPlan.photo);
        values.put("position", Integer.valueOf(mapPlan.position));
        sQLiteDatabase.replace("MapPlan", null, values);
    }

    public final void deleteQuestion(int id) {
        getWritableDatabase().delete("Question", "id = ?", new String[]{String.valueOf(id)});
    }

    public final void deleteAddress(Venue venue) {
        getWritableDatabase().delete("Address", "id = ?", new String[]{"" + venue.id});
    }

    public final void deleteRoom(int id) {
        getWritableDatabase().delete("Room", "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * update changes only fileName and leaves the rest of the row, unlike the save methods; when
     * no Material row has this id nothing is written and no error is raised.
     */
    public final void updateMaterialFileName(int id, String fileName) {
        SQLiteDatabase sQLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("fileName", fileName);
        sQLiteDatabase.update("Material", values, "id = ?", new String[]{String.valueOf(id)});
    }

    public final void deleteSpeaker(int id) {
        getWritableDatabase().delete("Speaker", "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * SurveyFilled is keyed by surveyId, so marking twice keeps one row; the LEFT JOINs in
     * getSurveys and getUnfilledSurveyByTag then find filled set and leave the survey out.
     */
    public final void markSurveyFilled(int surveyId) {
        SQLiteDatabase sQLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("surveyId", Integer.valueOf(surveyId));
        values.put("filled", Integer.valueOf(1));
        sQLiteDatabase.replace("SurveyFilled", null, values);
    }

    /**
     * The category's speaker links are removed along with it, so getSpeakers no longer matches
     * speakers on that category id.
     */
    public final void deleteSpeakerCategory(int id) {
        SQLiteDatabase sQLiteDatabase = getWritableDatabase();
        sQLiteDatabase.delete("SpeakerCategory", "id = ?", new String[]{String.valueOf(id)});
        sQLiteDatabase.delete("SpeakerToCategory", "idCategorySpeaker = ?", new String[]{String.valueOf(id)});
    }

    /**
     * fileName is part of the full row, so saving a material again replaces the name set by
     * updateMaterialFileName with whatever this object carries.
     */
    public final void saveMaterial(AgendaAttachment agendaAttachment) {
        SQLiteDatabase sQLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", Integer.valueOf(agendaAttachment.id));
        values.put("name", agendaAttachment.name);
        values.put("url", agendaAttachment.url);
        values.put("showInGeneral", Integer.valueOf(agendaAttachment.showInGeneral));
        values.put("onlyLogged", Integer.valueOf(agendaAttachment.onlyLogged));
        values.put("size", agendaAttachment.size);
        values.put("agendaItemId", Integer.valueOf(agendaAttachment.agendaItemId));
        values.put("position", Integer.valueOf(agendaAttachment.position));
        values.put("fileName", agendaAttachment.fileName);
        sQLiteDatabase.replace("Material", null, values);
    }

    public final void deleteSpeakerRole(int id) {
        getWritableDatabase().delete("SpeakerRole", "id = ?", new String[]{String.valueOf(id)});
    }

    public final void deleteSpeakerCategoryLinks(int speakerId) {
        getWritableDatabase().delete("SpeakerToCategory", "idSpeaker = ?", new String[]{String.valueOf(speakerId)});
    }

    public final void deleteStream(int id) {
        getWritableDatabase().delete("Stream", "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Removes the survey and every question row pointing at it; both calls return the same open
     * writable database.
     */
    public final void deleteSurvey(int id) {
        getWritableDatabase().delete("Survey", "id = ?", new String[]{String.valueOf(id)});
        getWritableDatabase().delete("Question", "surveyId = ?", new String[]{String.valueOf(id)});
    }

    /**
     * The filter column is not put, so replace resets it to its default 1 on each save;
     * getAgendaCategories reads it as true in that case.
     */
    public final void saveAgendaCategory(Notice category) {
        SQLiteDatabase sQLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", Integer.valueOf(category.id));
        values.put("position", Integer.valueOf(category.position));
        values.put("name", category.name);
        values.put("color", category.color);
        values.put("textColor", category.textColor);
        sQLiteDatabase.replace("AgendaCategories", null, values);
    }

    public final void deleteTag(int id) {
        getWritableDatabase().delete("Tag", "id = ?", new String[]{String.valueOf(id)});
    }

    public final void deleteWeather(int id) {
        getWritableDatabase().delete("Weather", "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Reads every Address row without ORDER BY into Venues, using the same column pairing as
     * saveAddress.
     */
    public final ArrayList<Venue> getAddresses() {
        Cursor rawQuery = getReadableDatabase()
                .rawQuery("SELECT id, buildingNumber, latitude, longitude, city, country, email, link, localNumber, name, phone, postalCode, street, icon, isMain, pinColor, oneLineAddress FROM Address",
                null);
        rawQuery.moveToFirst();
        ArrayList<Venue> arrayList = new ArrayList<>();
        while (!rawQuery.isAfterLast()) {
            Venue venue = new Venue();
            venue.id = rawQuery.getInt(0);
            venue.houseNumber = rawQuery.getString(1);
            venue.latitude = rawQuery.getDouble(2);
            venue.longitude = rawQuery.getDouble(3);
            venue.city = rawQuery.getString(4);
            venue.region = rawQuery.getString(5);
            venue.email = rawQuery.getString(6);
            venue.website = rawQuery.getString(7);
            venue.note = rawQuery.getString(8);
            venue.name = rawQuery.getString(9);
            venue.phone = rawQuery.getString(10);
            venue.postalCode = rawQuery.getString(11);
            venue.street = rawQuery.getString(12);
            venue.icon = rawQuery.getString(13);
            venue.isMain = rawQuery.getInt(14);
            venue.pinColor = rawQuery.getString(15);
            venue.oneLineAddress = rawQuery.getString(16);
            rawQuery.moveToNext();
            arrayList.add(venue);
        }
        rawQuery.close();
        return arrayList;
    }

    /**
     * The INNER JOIN with AgendaItems and the GROUP BY on ac.id return each category once, and
     * only if at least one agenda item uses it. color is returned with a leading "#", while
     * textColor is returned as stored.
     */
    public final ArrayList<Notice> getAgendaCategories() {
        Cursor rawQuery = getReadableDatabase()
                .rawQuery("SELECT ac.id, ac.position, ac.name, ac.color, ac.filter, ac.textColor FROM AgendaCategories AS ac INNER JOIN AgendaItems AS ai ON ac.id = ai.categoryId GROUP BY ac.id ORDER BY ac.position",
                null);
        rawQuery.moveToFirst();
        ArrayList<Notice> arrayList = new ArrayList<>();
        while (!rawQuery.isAfterLast()) {
            Notice category = new Notice();
            category.id = rawQuery.getInt(0);
            category.position = rawQuery.getInt(1);
            category.name = rawQuery.getString(2);
            category.color = "#" + rawQuery.getString(3);
            category.textColor = rawQuery.getString(5);
            category.filter = rawQuery.getInt(4) == 1;
            arrayList.add(category);
            rawQuery.moveToNext();
        }
        rawQuery.close();
        return arrayList;
    }

    /**
     * Runs only for a new database file and creates every table in its current layout. The SELECT
     * * readers (readSurvey, loadTags, getSpeakerCategories) and readWeather depend on the column
     * order given here, so columns added later belong at the end, where an ALTER TABLE in
     * onUpgrade also puts them.
     */
    @Override
    public final void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE 'Address' ('id' integer PRIMARY KEY AUTOINCREMENT, 'buildingNumber' text, 'latitude' real, 'longitude' real, 'city' string, 'country' text, 'email' text, 'link' text, 'localNumber' text, 'name' text, 'phone' text, 'postalCode' text, 'street' text, 'icon' text, 'isMain' integer, 'pinColor' text, 'oneLineAddress' text);");
        database.execSQL("CREATE TABLE 'AgendaCategories' ('id' integer PRIMARY KEY AUTOINCREMENT, 'position' integer, 'name' text, 'color' text, 'filter' integer DEFAULT 1, 'textColor' text);");
        database.execSQL("CREATE TABLE 'AgendaItems' ('id' integer PRIMARY KEY AUTOINCREMENT, 'categoryId' integer, 'roomId' integer, 'additionalSpeakers' text, 'title' text, 'descriptionText' text, 'endD' integer, 'start' integer, 'ratable' integer, 'showRate' integer, 'askable' integer, 'speakerType' integer DEFAULT 1, 'hideDate' integer, 'latitude' real, 'longitude' real, 'highlighted' integer, 'amountLimit' integer, 'usedCounter' integer, 'canRegister' integer, 'participants' text, 'groupIds' text, 'amountLimitPerRegister' integer, 'highlightedColor' text, 'photo' text, 'showHighlightedLogoList' text, 'agendaItemSpeakers' text, 'streamType' integer, 'streamCode' integer, 'streamPassword' integer, 'chatRoomId' integer, 'version' integer, 'position' integer );");
        database.execSQL("CREATE TABLE 'Conference' ('id' integer PRIMARY KEY AUTOINCREMENT, 'descriptionText' text, 'endDate' text, 'link' text, 'name' string, 'socialFacebook' text, 'socialGoogle' text, 'socialTwitter' text, 'socialLinkedIn' text, 'socialEmail' text, 'socialYouTube' text, 'socialInstagram' text, 'startDate' text, 'activitiesDescription' text, 'productsDescription' text, 'photo' text, 'hotelMatchingDescription' text);");
        database.execSQL("CREATE TABLE 'Contact' ('id' integer PRIMARY KEY AUTOINCREMENT, 'position' integer, 'descriptionText' text, 'email' text, 'name' string, 'phone' text, 'photo' text, 'type' integer,'additionalDescription' text, 'groupIds' text);");
        database.execSQL("CREATE TABLE 'Speaker' ('id' integer PRIMARY KEY AUTOINCREMENT, 'position' integer, 'descriptionText' text, 'name' text, 'photo' string, 'title' text, 'inList' integer, 'socialFacebook' text, 'socialTwitter' text, 'socialGoogle' text, 'socialLinkedIn' text, 'socialEmail' text, 'socialYouTube' text, 'socialInstagram' text,'firstName' text,'lastName' text,'prefix' text, 'socialLink' text, 'phoneNumber' text, 'userId' integer);");
        // No key on this link table: duplicate pairs are possible, and a speaker can be linked to
        // several categories.
        database.execSQL("CREATE TABLE 'SpeakerToCategory' ('idSpeaker' integer, 'idCategorySpeaker' integer);");
        database.execSQL("CREATE TABLE 'SpeakerCategory' ('id' integer PRIMARY KEY, 'position' integer, 'name' text, 'bgColor' text, 'textColor' text);");
        database.execSQL("CREATE TABLE 'Participant' ('id' integer PRIMARY KEY AUTOINCREMENT, 'nick' text, 'firstName' text, 'lastName' text, 'title' string, 'bio' string, 'photo' text, 'socialFacebook' text, 'socialTwitter' text, 'socialGoogle' text, 'socialLinkedIn' text, 'socialEmail' text, 'socialYoutube' text, 'socialInstagram' text, 'points' integer, 'phoneNumber' text, 'tags' text, 'socialLink' text, 'company' text, 'checkedIn' integer, 'socialXing' text, 'socialEndomondo' text, 'vatId' text);");
        database.execSQL("CREATE TABLE 'Article' ('id' integer PRIMARY KEY AUTOINCREMENT, 'title' text, 'short_description' text, 'description' text, 'category_id' integer, 'photo' text, 'publishedAt' int, 'video' text, 'videoAlt' text);");
        database.execSQL("CREATE TABLE 'ArticleCategory' ('id' integer PRIMARY KEY AUTOINCREMENT, 'name' text, 'position' integer, 'showPublishedDate' integer, 'voteStartsAt' integer, 'voteEndsAt' integer, 'voteable' integer, 'voteMax' integer, 'groupIds' text, 'descriptionCategory' text);");
        database.execSQL("CREATE TABLE 'Photo' ('id' integer PRIMARY KEY AUTOINCREMENT, 'title' text, 'photo' text, 'video' text, 'photoOriginal' text, 'position' integer, 'photoAlbum' integer, 'limitPerUser' integer, 'dateFrom' integer, 'dateTo' integer);");
        database.execSQL("CREATE TABLE 'Notification' ('id' integer PRIMARY KEY AUTOINCREMENT, 'title' text, 'message' text, 'publishAt' integer, 'groupIds' text);");
        database.execSQL("CREATE TABLE 'NotificationTag' ('id' integer PRIMARY KEY AUTOINCREMENT, 'name' text, 'description' text, 'slug' text);");
        // The composite primary key lets saveAgendaItemSpeaker use replace without creating
        // duplicate pairs.
        database.execSQL("CREATE TABLE 'AgendaItemsSpeakers' ('id_agendaItem' INTEGER NOT NULL , 'id_speaker' INTEGER NOT NULL , PRIMARY KEY ('id_agendaItem', 'id_speaker'))");
        database.execSQL("CREATE TABLE 'SpeakerRole' ('id' integer PRIMARY KEY, 'name' text)");
        database.execSQL("CREATE TABLE 'Partner' ('id' integer PRIMARY KEY AUTOINCREMENT, 'name' text, 'description' text, 'partnerTypeId' integer, 'photo' text, 'position' integer, 'link' text, 'socialFacebook' text, 'socialTwitter' text, 'socialGoogle' text, 'socialLinkedIn' text, 'socialEmail' text, 'socialYouTube' text, 'socialInstagram' text, 'voivodeship' text, 'booth' text, 'parentPartnerId' integer, 'exhibitorId' integer, 'user' integer, 'relatedUsers' text, 'shortDescription' text, 'socialPhone' text, 'materials' text, 'photos' text );");
        database.execSQL("CREATE TABLE 'PartnerType' ('id' integer PRIMARY KEY AUTOINCREMENT, 'name' text, 'position' integer, 'grid' integer, 'priority' integer);");
        database.execSQL("CREATE TABLE 'Hotel' ('id' integer PRIMARY KEY AUTOINCREMENT, 'name' text, 'description' text, 'position' integer, 'buildingNumber' text, 'latitude' real, 'longitude' real, 'city' string, 'country' text, 'email' text, 'link' text, 'localNumber' text, 'addressName' text, 'phone' text, 'postalCode' text, 'street' text, 'specialOffer' text, 'photo' text, 'groupIds' text);");
        database.execSQL("CREATE TABLE 'Room' ('id' integer PRIMARY KEY AUTOINCREMENT, 'name' text, 'position' int, 'color' text, 'textColor' text);");
        database.execSQL("CREATE TABLE 'Survey' ('id' integer PRIMARY KEY, 'name' text, 'position' integer, 'description' text, 'startDate' integer, 'endDate' integer, 'published' integer, 'agendaItemId' integer, 'tag' text, 'inList' integer DEFAULT 1, 'isQuiz' integer DEFAULT 0, 'started' integer DEFAULT 0, 'shuffleQuestions' integer, 'shuffleAnswers' integer, 'photo' text, 'surveyCategoryId' integer);");
        // A survey counts as filled when a row for it exists; the survey queries test filled IS
        // NULL after a LEFT JOIN.
        database.execSQL("CREATE TABLE 'SurveyFilled' ('surveyId' integer PRIMARY KEY, 'filled' integer DEFAULT 1)");
        database.execSQL("CREATE TABLE 'Question' ('id' integer PRIMARY KEY, 'surveyId' integer, 'question' text, 'questionType' integer, 'position' integer, 'scaleFrom' integer, 'scaleTo' integer, 'scaleStep' integer, 'isRequired' integer, 'minAnswers' integer, 'maxAnswers' integer, 'photo' text);");
        database.execSQL("CREATE TABLE 'Answer' ('id' integer PRIMARY KEY, 'questionId' integer, 'answer' text, 'position' integer);");
        database.execSQL("CREATE TABLE 'Material' ('id' integer PRIMARY KEY, 'name' text, 'url' text, 'showInGeneral' integer, 'onlyLogged' integer, 'size' text, 'agendaItemId' integer, 'position' integer, 'fileName' text);");
        // idAgendaItem is UNIQUE, so replace for an item already stored deletes the old row and
        // inserts a new one with a new id.
        database.execSQL("CREATE TABLE 'AgendaFavorites' ('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , 'idAgendaItem' INTEGER NOT NULL UNIQUE );");
        database.execSQL("CREATE TABLE 'MapPlan' ('id' integer PRIMARY KEY AUTOINCREMENT, 'title' text, 'photo' text, 'position' integer);");
        database.execSQL("CREATE TABLE 'Tag' ('id' integer PRIMARY KEY, 'name' text, 'assignable' integer DEFAULT 1);");
        database.execSQL("CREATE TABLE 'Weather' ('id' integer PRIMARY KEY, 'date' integer, 'precipitationMode' integer, 'temperatureEvening' text, 'pressure' text, 'clouds' integer, 'type' integer, 'windDirectionDegrees' text, 'version' integer, 'temperatureNight' text, 'precipitation' text, 'lastUpdate' integer, 'temperatureMorning' text, 'sunSet' integer, 'weather' integer, 'humidity' integer, 'windDirection' text, 'windSpeed' text, 'sunRise' integer, 'temperatureDay' text );");
        database.execSQL("CREATE TABLE 'Stream' ('id' integer PRIMARY KEY, 'streamType' integer, 'streamStart' integer, 'streamEnd' integer, 'streamName' text, 'streamDescription' text, 'photo' text, 'streamPassword' text, 'streamCode' text, 'chatRoomId' integer, 'groupIds' text, 'streamStartPlayingAt' integer, 'version' integer, 'inList' integer );");
    }

    /**
     * Each block whose number is greater than oldVersion runs, lowest first, so a file at version
     * 15 runs the blocks for 16, 17 and 18, and a file at version 1 runs all seventeen blocks.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Each migration step swallows its own errors so the following steps still run
        if (oldVersion < 2) {
            // A statement that throws skips the rest of its own block, including the clear call
            // that follows it, while later blocks still run.
            try {
                database.execSQL("CREATE TABLE 'Stream' ('id' integer PRIMARY KEY, 'streamType' integer, 'streamStart' integer, 'streamEnd' integer, 'streamName' text, 'streamDescription' text, 'photo' text, 'streamPassword' text, 'streamCode' text, 'chatRoomId' integer, 'groupIds' text, 'streamStartPlayingAt' integer, 'version' integer, 'inList' integer );");
                database.execSQL("ALTER TABLE 'AgendaItems' ADD 'agendaItemSpeakers' text;");
                database.execSQL("ALTER TABLE 'AgendaItems' ADD 'streamType' integer;");
                database.execSQL("ALTER TABLE 'AgendaItems' ADD 'streamCode' text;");
                database.execSQL("ALTER TABLE 'AgendaItems' ADD 'streamPassword' text;");
                database.execSQL("ALTER TABLE 'AgendaItems' ADD 'chatRoomId' integer;");
                database.execSQL("CREATE TABLE 'SpeakerRole' ('id' integer PRIMARY KEY, 'name' text)");
                // After the agenda columns change, agenda rows, speaker links and roles are
                // emptied and their version entries cleared, using the database handle passed in.
                clearAgenda(database);
            } catch (Exception e) {}
        }
        if (oldVersion < 3) {
            try {
                database.execSQL("ALTER TABLE 'Photo' ADD 'position' integer;");
                database.execSQL("ALTER TABLE 'Photo' ADD 'photoAlbum' integer;");
                clearPhotos(database);
            } catch (Exception e) {}
        }
        if (oldVersion < 4) {
            try {
                database.execSQL("ALTER TABLE 'Partner' ADD 'materials' text;");
                database.execSQL("ALTER TABLE 'Partner' ADD 'photos' text;");
                // Partner rows are emptied and their version entry cleared right after the two
                // columns are added.
                database.execSQL("DELETE FROM Partner");
                new ApiClient(context).clearConfig("PARTNERS_VERSION");
            } catch (Exception e) {}
        }
        if (oldVersion < 5) {
            try {
                database.execSQL("ALTER TABLE 'AgendaItems' ADD 'version' integer;");
                clearAgenda(database);
            } catch (Exception e) {}
        }
        if (oldVersion < 6) {
            try {
                database.execSQL("ALTER TABLE 'ArticleCategory' ADD 'descriptionCategory' text;");
                database.execSQL("ALTER TABLE 'Stream' ADD 'groupIds' text;");
                // Article categories are emptied after the new column is added, and the matching
                // version entry is cleared.
                database.execSQL("DELETE FROM ArticleCategory");
                new ApiClient(context).clearConfig("ARTICLES_CATEGORIES_VERSION");
            } catch (Exception e) {}
        }
        if (oldVersion < 7) {
            try {
                database.execSQL("ALTER TABLE 'Stream' ADD 'streamStartPlayingAt' integer;");
                clearStreams(database);
            } catch (Exception e) {}
        }
        if (oldVersion < 8) {
            try {
                database.execSQL("ALTER TABLE 'Stream' ADD 'version' integer;");
                clearStreams(database);
            } catch (Exception e) {}
        }
        if (oldVersion < 9) {
            try {
                // SurveyFilled defaults filled to 1, so markSurveyFilled's explicit 1 matches the
                // default.
                database.execSQL("CREATE TABLE 'SurveyFilled' ('surveyId' integer PRIMARY KEY, 'filled' integer DEFAULT 1)");
            } catch (Exception e) {}
        }
        if (oldVersion < 10) {
            try {
                // DEFAULT 0 gives rows that already exist a value of 0 in both new columns.
                database.execSQL("ALTER TABLE 'Survey' ADD 'isQuiz' integer DEFAULT 0");
                database.execSQL("ALTER TABLE 'Survey' ADD 'started' integer DEFAULT 0");
            } catch (Exception e) {}
        }
        if (oldVersion < 11) {
            try {
                database.execSQL("ALTER TABLE 'Photo' ADD 'limitPerUser' integer;");
                clearPhotos(database);
            } catch (Exception e) {}
        }
        if (oldVersion < 12) {
            try {
                database.execSQL("ALTER TABLE 'Survey' ADD 'shuffleQuestions' integer DEFAULT 0");
                database.execSQL("ALTER TABLE 'Survey' ADD 'shuffleAnswers' integer DEFAULT 0");
                clearSurveys(database);
            } catch (Exception e) {}
        }
        if (oldVersion < 13) {
            try {
                database.execSQL("ALTER TABLE 'Material' ADD 'fileName' text");
                // Material rows are emptied so every material comes back with the new fileName
                // column.
                database.execSQL("DELETE FROM Material");
                new ApiClient(context).clearConfig("MATERIALS_VERSION");
            } catch (Exception e) {}
        }
        if (oldVersion < 14) {
            try {
                database.execSQL("ALTER TABLE 'Stream' ADD 'inList' integer;");
                clearStreams(database);
            } catch (Exception e) {}
        }
        if (oldVersion < 15) {
            try {
                database.execSQL("ALTER TABLE 'AgendaItems' ADD 'position' integer;");
                clearAgenda(database);
            } catch (Exception e) {}
        }
        if (oldVersion < 16) {
            try {
                database.execSQL("ALTER TABLE 'Survey' ADD 'photo' text");
                database.execSQL("ALTER TABLE 'Question' ADD 'photo' text");
                clearSurveys(database);
            } catch (Exception e) {}
        }
        if (oldVersion < 17) {
            try {
                database.execSQL("ALTER TABLE 'Photo' ADD 'dateFrom' integer;");
                database.execSQL("ALTER TABLE 'Photo' ADD 'dateTo' integer;");
                clearPhotos(database);
            } catch (Exception e) {}
        }
        // This last block matches version 18 passed to the constructor; a new migration needs both
        // a new block and a higher number there.
        if (oldVersion < 18) {
            try {
                database.execSQL("ALTER TABLE 'Survey' ADD 'surveyCategoryId' integer");
                clearSurveys(database);
            } catch (Exception e) {}
        }
    }

    /**
     * Collects the distinct group ids named in AgendaItems.groupIds, in the order first seen, each
     * as a Choice with only index set. The WHERE leaves out empty strings, and NULL too, since
     * NULL != '' is not true in SQL.
     */
    public final ArrayList<Choice> getParticipantGroups() {
        Cursor rawQuery = getReadableDatabase().rawQuery("SELECT groupIds FROM AgendaItems WHERE groupIds != ''", null);
        rawQuery.moveToFirst();
        ArrayList<Choice> arrayList = new ArrayList<>();
        while (!rawQuery.isAfterLast()) {
            // A value holding several arrays written back to back, "[1,2][3]", is joined into one
            // array "[1,2,3]" before parsing.
            String json = rawQuery.getString(0).replace("][", ",");
            JSONArray jSONArray;
            try {
                jSONArray = new JSONArray(json);
            } catch (JSONException e) {
                // A row whose text still does not parse is skipped, and the other rows are still
                // read.
                e.printStackTrace();
                jSONArray = null;
            }
            if (jSONArray != null) {
                for (int i = 0; i < jSONArray.length(); i++) {
                    int optInt = jSONArray.optInt(i);
                    boolean found = false;
                    // A linear scan removes duplicates, so ids already seen, such as 1 appearing
                    // in two rows, are added once; the cost grows with the number of distinct
                    // groups.
                    for (int j = 0; j < arrayList.size(); j++) {
                        if (optInt == arrayList.get(j).index) {
                            found = true;
                        }
                    }
                    if (!found) {
                        Choice group = new Choice();
                        group.index = optInt;
                        arrayList.add(group);
                    }
                }
            }
            rawQuery.moveToNext();
        }
        rawQuery.close();
        return arrayList;
    }

    /**
     * The id is the notification's timestamp, so two notifications with the same timestamp replace
     * each other; kind goes into publishAt and imageUrl into groupIds.
     */
    public final void saveNotification(PushNotification pushNotification) {
        SQLiteDatabase sQLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", Long.valueOf(pushNotification.timestamp));
        values.put("title", pushNotification.title);
        values.put("message", pushNotification.body);
        values.put("publishAt", Integer.valueOf(pushNotification.kind));
        values.put("groupIds", pushNotification.imageUrl);
        sQLiteDatabase.replace("Notification", null, values);
    }

    /**
     * Returns a new empty Event, not null, when no row has this id; getSurvey and getSurveys read
     * subtitle from it without a null check.
     */
    public final Event getAgendaItem(int id) {
        Cursor rawQuery = getReadableDatabase()
                .rawQuery("SELECT id, categoryId, additionalSpeakers, title, descriptionText, endD, start, ratable, showRate, askable, speakerType, hideDate, latitude, longitude, highlighted, amountLimit, usedCounter, canRegister, participants, amountLimitPerRegister, roomId, highlightedColor, photo, showHighlightedLogoList, agendaItemSpeakers, streamType, streamCode, streamPassword, chatRoomId, version, position FROM AgendaItems where id = ? ",
                new String[]{String.valueOf(id)});
        rawQuery.moveToFirst();
        Event eventItem = new Event();
        while (!rawQuery.isAfterLast()) {
            eventItem = readAgendaItem(rawQuery);
            rawQuery.moveToNext();
        }
        rawQuery.close();
        return eventItem;
    }

    public final void saveNotificationTag(NotificationTag notificationTag) {
        SQLiteDatabase sQLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", Integer.valueOf(notificationTag.id));
        values.put("name", notificationTag.name);
        values.put("description", notificationTag.description);
        values.put("slug", notificationTag.slug);
        sQLiteDatabase.replace("NotificationTag", null, values);
    }

    /**
     * Reads rows in the column order selected by getAgendaItem and getAgendaItems. Index 10,
     * speakerType, is skipped, and groupIds is not selected. Without the joins, media, isVerified,
     * title, place, description and attachments stay unset, unlike readAgendaItemDetailed.
     */
    public final Event readAgendaItem(Cursor cursor) {
        Event eventItem = new Event();
        eventItem.id = cursor.getInt(0);
        eventItem.year = cursor.getInt(1);
        eventItem.thumbnailUrl = cursor.getString(2);
        eventItem.subtitle = cursor.getString(3);
        eventItem.imageUrl = cursor.getString(4);
        eventItem.expiresAtMillis = cursor.getLong(5);
        eventItem.updatedAtMillis = cursor.getLong(6);
        eventItem.isPublished = cursor.getInt(7) == 1;
        eventItem.isPinned = cursor.getInt(8) == 1;
        eventItem.isHidden = cursor.getInt(9) == 1;
        eventItem.isRegistered = cursor.getInt(11) == 1;
        eventItem.latitude = cursor.getDouble(12);
        eventItem.longitude = cursor.getDouble(13);
        eventItem.isOnline = cursor.getInt(14) == 1;
        eventItem.capacity = cursor.getInt(15);
        eventItem.attendeeCount = cursor.getInt(16);
        eventItem.isFavorite = cursor.getInt(17) == 1;
        eventItem.participants = cursor.getString(18);
        eventItem.priceCents = cursor.getInt(19);
        eventItem.ownerId = cursor.getInt(20);
        eventItem.minAge = cursor.getInt(21);
        eventItem.dressCode = cursor.getString(22);
        eventItem.isAdultOnly = cursor.getInt(23) == 1;
        eventItem.language = cursor.getString(24);
        eventItem.durationMinutes = cursor.getInt(25);
        eventItem.contactPhone = cursor.getString(26);
        eventItem.contactEmail = cursor.getString(27);
        eventItem.rating = cursor.getInt(28);
        eventItem.viewCount = cursor.getInt(29);
        eventItem.shareCount = cursor.getInt(30);
        // The same seconds-to-Date conversion and clamped length are used as in
        // readAgendaItemDetailed.
        eventItem.startDate = new Date(eventItem.updatedAtMillis * 1000L);
        if (eventItem.expiresAtMillis != 0L) {
            eventItem.endDate = new Date(eventItem.expiresAtMillis * 1000L);
        }
        eventItem.createdAtMillis = eventItem.expiresAtMillis - eventItem.updatedAtMillis;
        if (eventItem.createdAtMillis < 0L) {
            eventItem.createdAtMillis = 0L;
        }
        return eventItem;
    }

    /**
     * Every Participant column is put, so replace leaves nothing at a default; the search queries
     * later match on nick, names, bio, title, tags and company.
     */
    public final void saveParticipant(UserProfile2 profile) {
        SQLiteDatabase sQLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", Integer.valueOf(profile.id));
        values.put("nick", profile.nick);
        values.put("firstName", profile.firstName);
        values.put("lastName", profile.lastName);
        values.put("title", profile.title);
        values.put("company", profile.company);
        values.put("bio", profile.bio);
        values.put("photo", profile.photo);
        values.put("socialFacebook", profile.socialFacebook);
        values.put("socialGoogle", profile.socialGoogle);
        values.put("socialTwitter", profile.socialTwitter);
        values.put("socialLinkedIn", profile.socialLinkedIn);
        values.put("socialEmail", profile.socialEmail);
        values.put("socialYoutube", profile.socialYoutube);
        values.put("socialInstagram", profile.socialInstagram);
        values.put("socialLink", profile.socialLink);
        values.put("socialXing", profile.socialXing);
        values.put("socialEndomondo", profile.socialEndomondo);
        values.put("vatId", profile.vatId);
        values.put("points", Integer.valueOf(profile.points));
        values.put("phoneNumber", profile.phoneNumber);
        values.put("tags", profile.tags);
        values.put("checkedIn", Integer.valueOf(profile.checkedIn));
        sQLiteDatabase.replace("Participant", null, values);
    }

    /**
     * No ORDER BY, so row order is whatever SQLite returns; callers that need a time order must
     * sort the list themselves.
     */
    public final ArrayList<Event> getAgendaItems() {
        Cursor rawQuery = getReadableDatabase()
                .rawQuery("SELECT id, categoryId, additionalSpeakers, title, descriptionText, endD, start, ratable, showRate, askable, speakerType, hideDate, latitude, longitude, highlighted, amountLimit, usedCounter, canRegister, participants, amountLimitPerRegister, roomId, highlightedColor, photo, showHighlightedLogoList, agendaItemSpeakers, streamType, streamCode, streamPassword, chatRoomId, version, position FROM AgendaItems",
                null);
        rawQuery.moveToFirst();
        ArrayList<Event> arrayList = new ArrayList<>();
        while (!rawQuery.isAfterLast()) {
            arrayList.add(readAgendaItem(rawQuery));
            rawQuery.moveToNext();
        }
        rawQuery.close();
        return arrayList;
    }

    /**
     * title is stored in the name column, the column addPartnerSection searches and reads back
     * into title.
     */
    public final void savePartner(Partner partner) {
        SQLiteDatabase sQLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", Integer.valueOf(partner.id));
        values.put("name", partner.title);
        values.put("description", partner.description);
        values.put("partnerTypeId", Integer.valueOf(partner.partnerTypeId));
        values.put("photo", partner.photo);
        values.put("position", Integer.valueOf(partner.position));
        values.put("link", partner.link);
        values.put("socialFacebook", partner.socialFacebook);
        values.put("socialTwitter", partner.socialTwitter);
        values.put("socialGoogle", partner.socialGoogle);
        values.put("socialEmail", partner.socialEmail);
        values.put("socialPhone", partner.socialPhone);
        values.put("socialLinkedIn", partner.socialLinkedIn);
        values.put("socialYouTube", partner.socialYouTube);
        values.put("socialInstagram", partner.socialInstagram);
        values.put("voivodeship", partner.voivodeship);
        values.put("booth", partner.booth);
        values.put("parentPartnerId", Integer.valueOf(partner.parentPartnerId));
        values.put("exhibitorId", Integer.valueOf(partner.exhibitorId));
        values.put("user", Integer.valueOf(partner.user));
        values.put("relatedUsers", partner.relatedUsers);
        values.put("shortDescription", partner.shortDescription);
        values.put("materials", partner.materials);
        values.put("photos", partner.photos);
        sQLiteDatabase.replace("Partner", null, values);
    }

    /**
     * Only items with canRegister = 1, ordered by start time, room name and id. The LEFT JOINs
     * keep items without a category, room or favourite. Each row runs one extra speaker query, so
     * n items cost n + 1 queries.
     */
    public final ArrayList<Event> getRegistrableAgendaItems() {
        Cursor rawQuery = getReadableDatabase()
                .rawQuery("SELECT AI.id, AI.categoryId, AI.additionalSpeakers, AI.title, AI.descriptionText, AI.endD, AI.start, R.id AS roomId, R.name AS roomName, AF.id, AI.ratable, AI.showRate, AC.color, AI.askable, AC.name, AI.speakerType, R.color, R.textColor, AC.textColor, AI.hideDate, AI.latitude, AI.longitude, AI.highlighted, AI.amountLimit, AI.usedCounter, AI.canRegister, AI.participants, AI.amountLimitPerRegister, AI.highlightedColor, AI.photo, AI.showHighlightedLogoList, AI.agendaItemSpeakers, AI.streamType, AI.streamCode, AI.streamPassword, AI.chatRoomId, AI.version, AI.position FROM AgendaItems AS AI LEFT JOIN AgendaCategories as AC ON AI.categoryId = AC.id LEFT JOIN Room AS R ON AI.roomId = R.id LEFT JOIN AgendaFavorites AS AF ON AF.idAgendaItem = AI.id WHERE AI.canRegister = 1 ORDER BY AI.start, R.name, AI.id",
                null);
        rawQuery.moveToFirst();
        ArrayList<Event> arrayList = new ArrayList<>();
        while (!rawQuery.isAfterLast()) {
            Event eventItem = new Event();
            eventItem.id = rawQuery.getInt(0);
            eventItem.year = rawQuery.getInt(1);
            eventItem.thumbnailUrl = rawQuery.getString(2);
            eventItem.subtitle = rawQuery.getString(3);
            eventItem.imageUrl = rawQuery.getString(4);
            eventItem.expiresAtMillis = rawQuery.getLong(5);
            eventItem.attachments = getSpeakersForAgendaItem(eventItem.id);
            eventItem.updatedAtMillis = rawQuery.getLong(6);
            int roomId = rawQuery.getInt(7);
            eventItem.ownerId = roomId;
            if (roomId > 0) {
                Media media = new Media();
                eventItem.media = media;
                media.id = roomId;
                media.url = rawQuery.getString(8);
                eventItem.media.thumbnailUrl = rawQuery.getString(16);
                eventItem.media.caption = rawQuery.getString(17);
            }
            // A positive favourite id marks the item; with no favourite row the join leaves NULL,
            // which reads as 0.
            eventItem.isVerified = rawQuery.getLong(9) > 0L;
            eventItem.isPublished = rawQuery.getInt(10) == 1;
            eventItem.isPinned = rawQuery.getInt(11) == 1;
            // title receives the category colour with a leading "#", place the category name and
            // description the category text colour, as in readAgendaItemDetailed.
            eventItem.title = "#" + rawQuery.getString(12);
            eventItem.isHidden = rawQuery.getInt(13) == 1;
            eventItem.place = rawQuery.getString(14);
            eventItem.description = rawQuery.getString(18);
            eventItem.isRegistered = rawQuery.getInt(19) == 1;
            eventItem.latitude = rawQuery.getDouble(20);
            eventItem.longitude = rawQuery.getDouble(21);
            eventItem.isOnline = rawQuery.getInt(22) == 1;
            eventItem.capacity = rawQuery.getInt(23);
            eventItem.attendeeCount = rawQuery.getInt(24);
            eventItem.isFavorite = rawQuery.getInt(25) == 1;
            eventItem.participants = rawQuery.getString(26);
            eventItem.priceCents = rawQuery.getInt(27);
            eventItem.minAge = rawQuery.getInt(28);
            eventItem.dressCode = rawQuery.getString(29);
            eventItem.isAdultOnly = rawQuery.getInt(30) == 1;
            // From index 31 on, columns agendaItemSpeakers, streamType, streamCode,
            // streamPassword, chatRoomId and version go to language, durationMinutes,
            // contactPhone, contactEmail, rating and viewCount, the pairing saveAgendaItem writes;
            // position at 37 is not read.
            eventItem.language = rawQuery.getString(31);
            eventItem.durationMinutes = rawQuery.getInt(32);
            eventItem.contactPhone = rawQuery.getString(33);
            eventItem.contactEmail = rawQuery.getString(34);
            eventItem.rating = rawQuery.getInt(35);
            eventItem.viewCount = rawQuery.getInt(36);
            eventItem.startDate = new Date(eventItem.updatedAtMillis * 1000L);
            if (eventItem.expiresAtMillis != 0L) {
                eventItem.endDate = new Date(eventItem.expiresAtMillis * 1000L);
            }
            eventItem.createdAtMillis = eventItem.expiresAtMillis - eventItem.updatedAtMillis;
            if (eventItem.createdAtMillis < 0L) {
                eventItem.createdAtMillis = 0L;
            }
            arrayList.add(eventItem);
            rawQuery.moveToNext();
        }
        rawQuery.close();
        return arrayList;
    }

    /**
     * grid feeds addPartnerSection, where it sets the number of slots per row and is used as a
     * divisor, so a type with partners needs a non-zero value.
     */
    public final void savePartnerType(Rating partnerType) {
        SQLiteDatabase sQLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", Integer.valueOf(partnerType.id));
        values.put("name", partnerType.name);
        values.put("position", Integer.valueOf(partnerType.position));
        values.put("grid", Integer.valueOf(partnerType.grid));
        values.put("priority", Integer.valueOf(partnerType.priority));
        sQLiteDatabase.replace("PartnerType", null, values);
    }

    public final ArrayList<Article> getArticles(String sortOrder, String searchTerm) {
        boolean empty = TextUtils.isEmpty(sortOrder);
        String direction = "DESC";
        if (!empty) {
            String upperCase = sortOrder.toUpperCase();
            // sortOrder is upper-cased and kept only when it is exactly ASC or DESC, so "asc"
            // gives ascending and anything else, empty or null included, gives descending; only
            // those two words are ever joined into the ORDER BY text.
            if (TextUtils.equals(upperCase, "ASC") || TextUtils.equals(upperCase, "DESC")) {
                direction = upperCase;
            }
        }
        // An empty term gives a pattern of only percent signs, which matches any non-NULL text;
        // the time argument hides articles whose publishedAt, in seconds, is still in the future.
        String pattern = ("%%" + searchTerm + "%%").toLowerCase();
        Cursor rawQuery = getReadableDatabase()
                .rawQuery("SELECT id, title, short_description, description, category_id, photo, publishedAt, video, videoAlt FROM Article WHERE publishedAt <= ? AND (LOWER(title) LIKE ? OR LOWER(short_description) LIKE ? OR LOWER(description) LIKE ?)  ORDER BY publishedAt "
                + direction,
                new String[]{"" + new Date().getTime() / 1000L, pattern, pattern, pattern});
        rawQuery.moveToFirst();
        ArrayList<Article> arrayList = new ArrayList<>();
        while (!rawQuery.isAfterLast()) {
            Article article = new Article();
            article.id = rawQuery.getInt(0);
            article.title = rawQuery.getString(1);
            article.shortDescription = rawQuery.getString(2);
            article.description = rawQuery.getString(3);
            article.categoryId = rawQuery.getInt(4);
            article.photo = rawQuery.getString(5);
            article.publishedAt = rawQuery.getInt(6);
            article.video = rawQuery.getString(7);
            article.videoAlt = rawQuery.getString(8);
            arrayList.add(article);
            rawQuery.moveToNext();
        }
        rawQuery.close();
        return arrayList;
    }

    public final void savePhoto(ContestCampaign photo) {
        SQLiteDatabase sQLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", Integer.valueOf(photo.id));
        values.put("title", photo.title);
        values.put("photo", photo.photo);
        values.put("video", photo.video);
        values.put("photoOriginal", photo.photoOriginal);
        values.put("position", Integer.valueOf(photo.position));
        values.put("photoAlbum", Integer.valueOf(photo.photoAlbum));
        values.put("limitPerUser", Integer.valueOf(photo.limitPerUser));
        values.put("dateFrom", Integer.valueOf(photo.dateFrom));
        values.put("dateTo", Integer.valueOf(photo.dateTo));
        sQLiteDatabase.replace("Photo", null, values);
    }

    public final ArrayList<Article> getArticlesByCategories(ArrayList<Integer> categoryIds, String sortOrder, String searchTerm) {
        boolean empty = TextUtils.isEmpty(sortOrder);
        String direction = "DESC";
        if (!empty) {
            String upperCase = sortOrder.toUpperCase();
            if (TextUtils.equals(upperCase, "ASC") || TextUtils.equals(upperCase, "DESC")) {
                direction = upperCase;
            }
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < categoryIds.size(); i++) {
            int intValue = categoryIds.get(i).intValue();
            builder.append("ArticleCategory.id = ");
            builder.append(intValue);
            builder.append(" OR  ");
        }
        String pattern = ("%%" + searchTerm + "%%").toLowerCase();
        // The category list must not be empty, because the four-character cut runs on it; ids [1,
        // 2] give "(ArticleCategory.id = 1 OR  ArticleCategory.id = 2 )". The LEFT JOIN still only
        // returns articles whose category row matches one of the ids.
        Cursor rawQuery = getReadableDatabase()
                .rawQuery("SELECT Article.id, title, short_description, description, category_id, photo, publishedAt, video, videoAlt FROM Article LEFT JOIN ArticleCategory ON Article.category_id = ArticleCategory.id WHERE ("
                + builder.substring(0, builder.length() - 4) + ")"
                + " AND publishedAt <= ? AND (LOWER(title) LIKE ? OR LOWER(short_description) LIKE ? OR LOWER(description) LIKE ?) ORDER BY publishedAt "
                + direction,
                new String[]{"" + new Date().getTime() / 1000L, pattern, pattern, pattern});
        rawQuery.moveToFirst();
        ArrayList<Article> arrayList = new ArrayList<>();
        while (!rawQuery.isAfterLast()) {
            Article article = new Article();
            article.id = rawQuery.getInt(0);
            article.title = rawQuery.getString(1);
            article.shortDescription = rawQuery.getString(2);
            article.description = rawQuery.getString(3);
            article.categoryId = rawQuery.getInt(4);
            article.photo = rawQuery.getString(5);
            article.publishedAt = rawQuery.getInt(6);
            article.video = rawQuery.getString(7);
            article.videoAlt = rawQuery.getString(8);
            arrayList.add(article);
            rawQuery.moveToNext();
        }
        rawQuery.close();
        return arrayList;
    }

    /**
     * Chapter fields are stored under Question names: sortOrder as position, status as
     * questionType, timeLimit as scaleFrom, attempts as scaleTo, points as scaleStep, isLocked as
     * isRequired, minScore and maxScore as minAnswers and maxAnswers, code as photo. getQuestions
     * reads the same pairing, except position, which is used only for ordering.
     */
    public final void saveQuestion(Chapter question) {
        SQLiteDatabase sQLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", Integer.valueOf(question.id));
        values.put("surveyId", Integer.valueOf(question.surveyId));
        values.put("position", Integer.valueOf(question.sortOrder));
        values.put("question", question.name);
        values.put("questionType", Integer.valueOf(question.status));
        values.put("scaleFrom", Integer.valueOf(question.timeLimit));
        values.put("scaleTo", Integer.valueOf(question.attempts));
        values.put("scaleStep", Integer.valueOf(question.points));
        values.put("isRequired", Integer.valueOf(question.isLocked ? 1 : 0));
        values.put("minAnswers", Integer.valueOf(question.minScore));
        values.put("maxAnswers", Integer.valueOf(question.maxScore));
        values.put("photo", question.code);
        sQLiteDatabase.replace("Question", null, values);
    }

    /**
     * SQLite treats table names case-insensitively, so "conference" reads the Conference table.
     * Each row overwrites the one before, so the last row is returned, or null when the table is
     * empty. Columns 13, 14 and 16 are selected but not copied.
     */
    public final Conference2 getConferenceFromDb() {
        SQLiteDatabase sQLiteDatabase = getReadableDatabase();
        Conference2 conference = null;
        Cursor rawQuery = sQLiteDatabase.rawQuery("SELECT id, descriptionText, endDate, link, name, socialFacebook, socialGoogle, socialTwitter, socialLinkedIn, socialEmail, socialYouTube, socialInstagram, startDate, activitiesDescription, productsDescription, photo, hotelMatchingDescription FROM conference",
                null);
        rawQuery.moveToFirst();
        while (!rawQuery.isAfterLast()) {
            conference = new Conference2();
            conference.id = rawQuery.getInt(0);
            conference.descriptionText = rawQuery.getString(1);
            conference.endDate = rawQuery.getString(2);
            conference.link = rawQuery.getString(3);
            conference.name = rawQuery.getString(4);
            conference.socialFacebook = rawQuery.getString(5);
            conference.socialGoogle = rawQuery.getString(6);
            conference.socialTwitter = rawQuery.getString(7);
            conference.socialLinkedIn = rawQuery.getString(8);
            conference.socialEmail = rawQuery.getString(9);
            conference.socialYouTube = rawQuery.getString(10);
            conference.socialInstagram = rawQuery.getString(11);
            conference.startDate = rawQuery.getString(12);
            conference.photo = rawQuery.getString(15);
            rawQuery.moveToNext();
        }
        rawQuery.close();
        return conference;
    }

    public final void saveRoom(Media room) {
        SQLiteDatabase sQLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", Integer.valueOf(room.id));
        // The default pairing, name from url and color from thumbnailUrl, is how
        // getRegistrableAgendaItems fills a room's Media, so a room read there can be saved back
        // unchanged.
        values.put("name", room.url);
        values.put("color", room.thumbnailUrl);
        // parseRoom fills the room's name and colour fields; those win over the fields the joined readers fill.
        if (room.name != null) values.put("name", room.name);
        if (room.color != null) values.put("color", room.color);
        if (room.textColor != null) values.put("textColor", room.textColor);
        values.put("position", Integer.valueOf(room.position));
        sQLiteDatabase.replace("Room", null, values);
    }

    /**
     * Same article query with the category list turned into exclusions; the list must hold at
     * least one id for the four-character cut. Ids [4, 9] give "ArticleCategory.id != 4 AND
     * ArticleCategory.id != 9 " before the time and text conditions.
     */
    public final ArrayList<Article> getArticlesExcludingCategories(ArrayList<Integer> categoryIds, String sortOrder, String searchTerm) {
        boolean empty = TextUtils.isEmpty(sortOrder);
        String direction = "DESC";
        if (!empty) {
            String upperCase = sortOrder.toUpperCase();
            if (TextUtils.equals(upperCase, "ASC") || TextUtils.equals(upperCase, "DESC")) {
                direction = upperCase;
            }
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < categoryIds.size(); i++) {
            int intValue = categoryIds.get(i).intValue();
            builder.append("ArticleCategory.id != ");
            builder.append(intValue);
            builder.append(" AND ");
        }
        String pattern = ("%%" + searchTerm + "%%").toLowerCase();
        Cursor rawQuery = getReadableDatabase()
                .rawQuery("SELECT Article.id, title, short_description, description, category_id, photo, publishedAt, video, videoAlt FROM Article LEFT JOIN ArticleCategory ON Article.category_id = ArticleCategory.id WHERE "
                + builder.substring(0, builder.length() - 4)
                + " AND publishedAt <= ? AND (LOWER(title) LIKE ? OR LOWER(short_description) LIKE ? OR LOWER(description) LIKE ?) ORDER BY publishedAt "
                + direction,
                new String[]{"" + new Date().getTime() / 1000L, pattern, pattern, pattern});
        rawQuery.moveToFirst();
        ArrayList<Article> arrayList = new ArrayList<>();
        while (!rawQuery.isAfterLast()) {
            Article article = new Article();
            article.id = rawQuery.getInt(0);
            article.title = rawQuery.getString(1);
            article.shortDescription = rawQuery.getString(2);
            article.description = rawQuery.getString(3);
            article.categoryId = rawQuery.getInt(4);
            article.photo = rawQuery.getString(5);
            article.publishedAt = rawQuery.getInt(6);
            article.video = rawQuery.getString(7);
            article.videoAlt = rawQuery.getString(8);
            arrayList.add(article);
            rawQuery.moveToNext();
        }
        rawQuery.close();
        return arrayList;
    }

    /**
     * idAgendaItem is unique, so adding the same item twice keeps one row, recreated under a new
     * id.
     */
    public final void addFavorite(int agendaItemId) {
        SQLiteDatabase sQLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("idAgendaItem", Integer.valueOf(agendaItemId));
        sQLiteDatabase.replace("AgendaFavorites", null, values);
    }

    /**
     * inList decides whether getSpeakers lists the speaker. firstName, lastName and prefix are
     * written, but no speaker reader here selects them; lastName is used only to sort when
     * sortMode is 2.
     */
    public final void saveSpeaker(Speaker speaker) {
        SQLiteDatabase sQLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", Integer.valueOf(speaker.id));
        values.put("position", Integer.valueOf(speaker.position));
        values.put("descriptionText", speaker.descriptionText);
        values.put("name", speaker.name);
        values.put("firstName", speaker.firstName);
        values.put("lastName", speaker.lastName);
        values.put("prefix", speaker.prefix);
        values.put("photo", speaker.photo);
        values.put("title", speaker.title);
        values.put("inList", Integer.valueOf(speaker.inList));
        values.put("socialFacebook", speaker.socialFacebook);
        values.put("socialGoogle", speaker.socialGoogle);
        values.put("socialTwitter", speaker.socialTwitter);
        values.put("socialLinkedIn", speaker.socialLinkedIn);
        values.put("socialEmail", speaker.socialEmail);
        values.put("phoneNumber", speaker.phoneNumber);
        values.put("socialYouTube", speaker.socialYouTube);
        values.put("socialInstagram", speaker.socialInstagram);
        values.put("socialLink", speaker.socialLink);
        values.put("userId", Integer.valueOf(speaker.userId));
        sQLiteDatabase.replace("Speaker", null, values);
    }

    /**
     * Runs the nine-column participant search with the listed ids removed; an empty array removes
     * nobody. Ids [3, 7] give "id != 3 AND id != 7 AND ", cut by four characters to end at "7 "
     * before the text conditions.
     */
    public final ArrayList<UserProfile2> searchParticipantsExcluding(String searchTerm, JSONArray excludedIds) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < excludedIds.length(); i++) {
            int optInt = excludedIds.optInt(i);
            builder.append("id != ");
            builder.append(optInt);
            builder.append(" AND ");
        }
        SQLiteDatabase sQLiteDatabase = getReadableDatabase();
        String pattern = ("%%" + searchTerm + "%%").toLowerCase();
        Cursor rawQuery;
        if (builder.length() > 0) {
            rawQuery = sQLiteDatabase.rawQuery("SELECT id, nick, firstName, lastName, title, bio, photo, socialFacebook, socialGoogle, socialTwitter, socialLinkedIn, socialEmail, socialYoutube, socialInstagram, points, phoneNumber, tags, socialLink, company, checkedIn, socialXing, socialEndomondo, vatId, (firstName || ' ' || lastName) AS name1, (lastName || ' ' || firstName) AS name2  FROM Participant WHERE "
                    + builder.substring(0, builder.length() - 4)
                    + " AND (LOWER(nick) LIKE ? OR LOWER(firstName) LIKE ? OR LOWER(lastName) LIKE ? OR LOWER(name1) LIKE ? OR LOWER(name2) LIKE ? OR LOWER(bio) LIKE ? OR LOWER(title) LIKE ? OR LOWER(tags) LIKE ? OR LOWER(company) LIKE ?)  ORDER BY "
                    + "lastName COLLATE LOCALIZED, firstName COLLATE LOCALIZED, nick COLLATE LOCALIZED",
                    new String[]{pattern, pattern, pattern, pattern, pattern, pattern, pattern, pattern, pattern});
        } else {
            rawQuery = sQLiteDatabase.rawQuery("SELECT id, nick, firstName, lastName, title, bio, photo, socialFacebook, socialGoogle, socialTwitter, socialLinkedIn, socialEmail, socialYoutube, socialInstagram, points, phoneNumber, tags, socialLink, company, checkedIn, socialXing, socialEndomondo, vatId, (firstName || ' ' || lastName) AS name1, (lastName || ' ' || firstName) AS name2  FROM Participant WHERE LOWER(nick) LIKE ? OR LOWER(firstName) LIKE ? OR LOWER(lastName) LIKE ? OR LOWER(name1) LIKE ? OR LOWER(name2) LIKE ? OR LOWER(bio) LIKE ? OR LOWER(title) LIKE ? OR LOWER(tags) LIKE ? OR LOWER(company) LIKE ? ORDER BY "
                    + "lastName COLLATE LOCALIZED, firstName COLLATE LOCALIZED, nick COLLATE LOCALIZED",
                    new String[]{pattern, pattern, pattern, pattern, pattern, pattern, pattern, pattern, pattern});
        }
        rawQuery.moveToFirst();
        ArrayList<UserProfile2> arrayList = new ArrayList<>();
        while (!rawQuery.isAfterLast()) {
            arrayList.add(readParticipant(rawQuery));
            rawQuery.moveToNext();
        }
        rawQuery.close();
        return arrayList;
    }

    /**
     * The position column is what getSpeakerCategories orders by; an empty bgColor or textColor is
     * replaced with defaults only when read.
     */
    public final void saveSpeakerCategory(SpeakerCategory speakerCategory) {
        SQLiteDatabase sQLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", Integer.valueOf(speakerCategory.id));
        values.put("name", speakerCategory.name);
        values.put("position", Integer.valueOf(speakerCategory.position));
        values.put("bgColor", speakerCategory.bgColor);
        values.put("textColor", speakerCategory.textColor);
        sQLiteDatabase.replace("SpeakerCategory", null, values);
    }

    /**
     * Returns all participants except the listed ids, sorted by last name, first name and nick; an
     * empty array returns everyone.
     */
    public final ArrayList<UserProfile2> getParticipantsExcluding(JSONArray excludedIds) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < excludedIds.length(); i++) {
            int optInt = excludedIds.optInt(i);
            builder.append("id != ");
            builder.append(optInt);
            builder.append(" AND ");
        }
        SQLiteDatabase sQLiteDatabase = getReadableDatabase();
        Cursor rawQuery;
        if (builder.length() > 0) {
            rawQuery = sQLiteDatabase.rawQuery("SELECT id, nick, firstName, lastName, title, bio, photo, socialFacebook, socialGoogle, socialTwitter, socialLinkedIn, socialEmail, socialYoutube, socialInstagram, points, phoneNumber, tags, socialLink, company, checkedIn, socialXing, socialEndomondo, vatId FROM Participant WHERE "
                    + builder.substring(0, builder.length() - 4) + " ORDER BY "
                    + "lastName COLLATE LOCALIZED, firstName COLLATE LOCALIZED, nick COLLATE LOCALIZED", null);
        } else {
            rawQuery = sQLiteDatabase.rawQuery("SELECT id, nick, firstName, lastName, title, bio, photo, socialFacebook, socialGoogle, socialTwitter, socialLinkedIn, socialEmail, socialYoutube, socialInstagram, points, phoneNumber, tags, socialLink, company, checkedIn, socialXing, socialEndomondo, vatId FROM Participant ORDER BY "
                    + "lastName COLLATE LOCALIZED, firstName COLLATE LOCALIZED, nick COLLATE LOCALIZED", null);
        }
        rawQuery.moveToFirst();
        ArrayList<UserProfile2> arrayList = new ArrayList<>();
        while (!rawQuery.isAfterLast()) {
            arrayList.add(readParticipant(rawQuery));
            rawQuery.moveToNext();
        }
        rawQuery.close();
        return arrayList;
    }

    @Override
    public final void close() {
        super.close();
    }

    /** The sync's names for the clear/save/delete calls above. */
    public final void resetAgendaTables(SQLiteDatabase database) {
        clearAgenda(database);
    }

    public final void resetStreamTable(SQLiteDatabase database) {
        clearStreams(database);
    }

    public final void resetSurveyTables(SQLiteDatabase database) {
        clearSurveys(database);
    }

    /**
     * Reads the database directly, bypassing conferenceCache, and does not attach the address
     * list.
     */
    public final Conference2 loadConference() {
        return getConferenceFromDb();
    }

    /**
     * Reads the Address table directly; getConferenceCached uses the same method to fill the
     * cached conference's addresses.
     */
    public final ArrayList<Venue> loadAddresses() {
        return getAddresses();
    }

    public final void deleteAgendaSpeakers(int agendaItemId) {
        deleteAgendaItemSpeakers(agendaItemId);
    }

    /**
     * Because of the composite key, repeating a pair leaves a single link row.
     */
    public final void saveAgendaSpeaker(int agendaItemId, int speakerId) {
        saveAgendaItemSpeaker(agendaItemId, speakerId);
    }

    public final void deleteSpeakerCategoryAssignments(int speakerId) {
        deleteSpeakerCategoryLinks(speakerId);
    }

    /**
     * Unlike saveAgendaSpeaker, repeating a pair here stores a second row, since SpeakerToCategory
     * has no key.
     */
    public final void saveSpeakerCategoryAssignment(int speakerId, int categoryId) {
        saveSpeakerCategoryLink(speakerId, categoryId);
    }

    public final void deleteFloorPlan(int id) {
        deleteMapPlan(id);
    }

    /**
     * The floor plan is saved into the MapPlan table through saveMapPlan.
     */
    public final void saveFloorPlan(QuizCampaign floorPlan) {
        saveMapPlan(floorPlan);
    }

    /** The agenda items open for registration, as the registration form lists them: the same as getRegistrableAgendaItems. */
    public final ArrayList<Event> getRegistrationAgenda() {
        return getRegistrableAgendaItems();
    }

    /**
     * The registrable agenda items the registration summary picks the user's workshops from: the
     * same as getRegistrableAgendaItems (its rows carry the colour and room the summary shows).
     */
    public final ArrayList<Event> getEvents() {
        return getRegistrableAgendaItems();
    }

    /** Records the downloaded file name of material id, the same as updateMaterialFileName. */
    public final void setMaterialFileName(int id, String fileName) {
        updateMaterialFileName(id, fileName);
    }
}
