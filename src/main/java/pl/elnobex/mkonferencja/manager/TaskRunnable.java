/*
 * Lets five different manager requests, each taking one argument and a callback, be posted to a
 * handler as a single Runnable type.
 */
package pl.elnobex.mkonferencja.manager;

import app.account.ResultCallback;
import app.chat.ChatMessage;
import app.chat.ChatRepository;

import org.json.JSONArray;

/**
 * Deferred call back into a manager, chosen by kind: 0 hotels, 1 QR code, 2 articles, 3 survey
 * results, and any other value deletes a chat message. target and arg must have the types that branch casts to,
 * or run throws ClassCastException.
 */
public final class TaskRunnable implements Runnable {

    /**
     * Passed unchanged to whichever method the kind selects; it may be null if that method accepts
     * null.
     */
    public final ResultCallback callback;

    /**
     * ConferenceSync for kinds 0 to 2, DataRequest for 3, ChatRepository for any other kind.
     */
    public final Object target;

    /**
     * JSONArray for kinds 0 and 2, String for 1 and 3, ChatMessage for any other kind.
     */
    public final Object arg;

    public final int kind;

    @Override
    public final void run() {
        // Each case returns right after its call, so only one manager method runs per run.
        switch (this.kind) {
            case 0: {
                final ConferenceSync target = (ConferenceSync) this.target;
                final JSONArray array = (JSONArray) this.arg;
                final ResultCallback callback = this.callback;
                final ConferenceSync conferenceSync = target;
                conferenceSync.fetchHotels(array,callback);
                return;
            }
            case 1: {
                final ConferenceSync target2 = (ConferenceSync) this.target;
                final String str = (String) this.arg;
                final ResultCallback callback2 = this.callback;
                final ConferenceSync conferenceSync2 = target2;
                conferenceSync2.sendQrCode(str,callback2);
                return;
            }
            case 2: {
                final ConferenceSync target3 = (ConferenceSync) this.target;
                final JSONArray array2 = (JSONArray) this.arg;
                final ResultCallback callback3 = this.callback;
                final ConferenceSync conferenceSync3 = target3;
                conferenceSync3.fetchArticlesIntegrated(array2,callback3);
                return;
            }
            case 3: {
                final DataRequest target3 = (DataRequest) this.target;
                final String str2 = (String) this.arg;
                final ResultCallback callback3 = this.callback;
                final DataRequest queryManager = target3;
                queryManager.fetchSurveyResults(str2,callback3);
                return;
            }
            default: {
                final ChatRepository target4 = (ChatRepository) this.target;
                final ChatMessage chatMessage = (ChatMessage) this.arg;
                final ResultCallback callback4 = this.callback;
                final ChatRepository productCategory = target4;
                productCategory.deleteMessage(chatMessage,callback4);
            }
        }
    }

    /**
     * The order is target, arg, callback, kind; nothing checks at construction that the types
     * match the kind, so a mismatch shows up only when run is called.
     */
    public TaskRunnable(final Object target, final Object arg, final ResultCallback callback, final int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
        this.callback = callback;

    }
}
