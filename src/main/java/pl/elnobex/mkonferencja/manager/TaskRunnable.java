package pl.elnobex.mkonferencja.manager;

import app.account.ResultCallback;
import app.chat.ChatMessage;
import chat.ProductCategory;

import org.json.JSONArray;

/**
 * Deferred call back into a manager, chosen by kind: 0 hotels, 1 QR code, 2 articles, 3 query, and
 * any other value sends a chat message. target and arg must have the types that branch casts to,
 * or run throws ClassCastException.
 */
public final class TaskRunnable implements Runnable {

    public final ResultCallback callback;

    public final Object target;

    public final Object arg;

    public final int kind;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                final ConferenceSync.HotelsCallback target = (ConferenceSync.HotelsCallback) this.target;
                final JSONArray array = (JSONArray) this.arg;
                final ResultCallback callback = this.callback;
                final ConferenceSync conferenceSync = target.outer;
                conferenceSync.fetchHotels(array,callback);
                return;
            }
            case 1: {
                final ConferenceSync.QrCodeCallback target2 = (ConferenceSync.QrCodeCallback) this.target;
                final String str = (String) this.arg;
                final ResultCallback callback2 = this.callback;
                final ConferenceSync conferenceSync2 = target2.outer;
                conferenceSync2.sendQrCode(str,callback2);
                return;
            }
            case 2: {
                final ConferenceSync.ArticlesCallback target3 = (ConferenceSync.ArticlesCallback) this.target;
                final JSONArray array2 = (JSONArray) this.arg;
                final ResultCallback callback3 = this.callback;
                final ConferenceSync conferenceSync3 = target3.outer;
                conferenceSync3.fetchArticlesIntegrated(array2,callback3);
                return;
            }
            case 3: {
                final QueryManager.QueryCallback target3 = (QueryManager.QueryCallback) this.target;
                final String str2 = (String) this.arg;
                final ResultCallback callback3 = this.callback;
                final QueryManager queryManager = target3.outer;
                queryManager.query(str2,callback3);
                return;
            }
            default: {
                final ProductCategory.MessageCallback target4 = (ProductCategory.MessageCallback) this.target;
                final ChatMessage chatMessage = (ChatMessage) this.arg;
                final ResultCallback callback4 = this.callback;
                final ProductCategory productCategory = target4.outer;
                productCategory.sendMessage(chatMessage,callback4);
            }
        }
    }

    /**
     * kind is not checked here; an unknown value takes the chat message branch.
     */
    public TaskRunnable(final Object target, final Object arg, final ResultCallback callback, final int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
        this.callback = callback;

    }
}
