/*
 * Sends the article, photo and notification requests to the server over OkHttp, using the request
 * builders and response helpers inherited from ApiClient. Each request method builds its URL from
 * the session manager's baseUrl or activityUrl and activityId, then enqueues the call
 * asynchronously. Its callback reads the body first and then checks the status. A success goes to
 * postSuccess with the body or to postEmptySuccess, and a transport failure goes to notifyError.
 * Any other response goes to handleResponse, together with a runnable that calls the same method
 * again with the same arguments.
 */
package pl.elnobex.mkonferencja.manager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import android.content.Context;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.account.ResultCallback;
import pl.elnobex.mkonferencja.MKApp;

public final class ArticleApi extends ApiClient {
    /**
     * Reads the user groups of the current activity from the secured user endpoint and passes the
     * JSONObject produced by readBody to postSuccess.
     */
    public final void fetchUserGroups(final ResultCallback<JSONObject> callback) {
        // The session values are read at call time, so a retry started by handleResponse builds
        // its URL from whatever the session manager holds by then.
        String apiUrl = MKApp.instance.getSessionManager().baseUrl;
        MKApp app = MKApp.instance;
        String url = apiUrl + "/api/1/secured/user/" + app.getSessionManager().activityId + "/user-groups-for-backend.json";

        final Call call = buildGetRequest(url);
        Callback listener = new Callback() {
            @Override
            public final void onResponse(Call requestCall, Response response) {
                // The body is read before the status is checked, so the same object serves both
                // the success path and the error path.
                JSONObject body = readBody(response);
                if (response.isSuccessful()) {
                    postSuccess(callback, body);
                } else {
                    // The retry lambda calls this method again with the same callback, so a
                    // repeated request reports to the original caller.
                    handleResponse(response, body, callback, () -> ArticleApi.this.fetchUserGroups(callback));
                }
            }

            @Override
            public final void onFailure(Call requestCall, IOException e) {
                // A transport failure passes only the callback to notifyError; the IOException is
                // not forwarded.
                notifyError(callback);
            }
        };

        call.enqueue(listener);
    }

    /**
     * Loads the activity's articles. The path embeds 0 and 2147483647 (Integer.MAX_VALUE), and the
     * language query is appended after them. The wildcard type also accepts a callback declared
     * for a supertype of JSONObject, such as ResultCallback<Object>.
     */
    public final void fetchArticles(final ResultCallback<? super JSONObject> callback) {
        String url = MKApp.instance.getSessionManager().activityUrl + "/0/2147483647/articles-integrated.json";

        url = url + this.buildLangQuery();
        final Call call = this.buildGetRequest(url);
        Callback listener = new Callback() {
            @Override
            public final void onResponse(Call requestCall, Response response) {
                JSONObject body = readBody(response);
                if (response.isSuccessful()) {
                    postSuccess(callback, body);
                } else {
                    handleResponse(response, body, callback, () -> ArticleApi.this.fetchArticles(callback));
                }
            }

            @Override
            public final void onFailure(Call requestCall, IOException e) {
                notifyError(callback);
            }
        };

        call.enqueue(listener);
    }

    /**
     * Publishes an article as a multipart form to the admin endpoint. Only hasPhoto decides
     * whether the photo part is added. Unlike uploadPhoto, this method does not check that the
     * file exists, so photo must be non-null when hasPhoto is true or getName throws.
     */
    public final void postArticle(final boolean hasPhoto, final File photo, final String title, final String body, final int category, final ResultCallback<JSONObject> callback) {
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        // multipart form body
        multipartBuilder.setType(MultipartBody.FORM);
        multipartBuilder.addFormDataPart("device_type", "android");
        multipartBuilder.addFormDataPart("app_version", "1.28.3");
        // category is sent as decimal text, e.g. 3 becomes "3".
        multipartBuilder.addFormDataPart("category", "" + category);
        multipartBuilder.addFormDataPart("title", title);
        multipartBuilder.addFormDataPart("message", body);
        if (hasPhoto) {
            String fileName = photo.getName();
            MediaType mediaType = null;
            try {
                mediaType = MediaType.get("image/jpeg");
            } catch (IllegalArgumentException e) {
                // an unparseable type leaves the part without a media type
            }
            // The part is backed by the file itself and named with the file's own name.
            multipartBuilder.addFormDataPart("photo", fileName, RequestBody.create(photo, mediaType));
        }

        String apiUrl = MKApp.instance.getSessionManager().baseUrl;
        MKApp app = MKApp.instance;
        String url = apiUrl + "/api/1/admin/secured/" + app.getSessionManager().activityId + "/article.json";

        final Call call = this.buildMultipartRequest(url, multipartBuilder);
        Callback listener = new Callback() {
            @Override
            public final void onResponse(Call requestCall, Response response) {
                JSONObject responseBody = readBody(response);
                if (response.isSuccessful()) {
                    // The body read above is not forwarded; only the callback goes to
                    // postEmptySuccess.
                    postEmptySuccess(callback);
                } else {
                    handleResponse(response, responseBody, callback,
                            () -> ArticleApi.this.postArticle(hasPhoto, photo, title, body, category, callback));
                }
            }

            @Override
            public final void onFailure(Call requestCall, IOException e) {
                notifyError(callback);
            }
        };
        call.enqueue(listener);
    }

    /**
     * Uploads a photo with a title and video link. mode 0 posts to the admin photo endpoint and
     * any other value posts to the user photo endpoint. The photo part is added only if the file
     * exists, so a missing file still sends the text fields.
     */
    public final void uploadPhoto(final int mode, final File photo, final String title, final String videoLink, final int albumId, final ResultCallback<?> callback) {
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        // multipart form body
        multipartBuilder.setType(MultipartBody.FORM);
        multipartBuilder.addFormDataPart("device_type", "android");
        multipartBuilder.addFormDataPart("app_version", "1.28.3");
        multipartBuilder.addFormDataPart("title", title);
        multipartBuilder.addFormDataPart("videoLink", videoLink);
        // Any negative albumId, e.g. -1, leaves the album out; 0 and above are sent as decimal
        // text.
        if (albumId > -1) {
            multipartBuilder.addFormDataPart("albumId", String.valueOf(albumId));
        }

        if (photo.exists()) {
            String fileName = photo.getName();
            MediaType mediaType = null;
            try {
                mediaType = MediaType.get("image/jpeg");
            } catch (IllegalArgumentException e) {
                // an unparseable type leaves the part without a media type
            }
            multipartBuilder.addFormDataPart("photo", fileName, RequestBody.create(photo, mediaType));
        }
        String url;
        if (mode == 0) {
            StringBuilder builder1 = new StringBuilder().append(MKApp.instance.getSessionManager().baseUrl).append("/api/1/admin/secured/");
            MKApp app = MKApp.instance;
            url = builder1.append(app.getSessionManager().activityId).append("/photo.json").toString();
        } else {
            StringBuilder builder1 = new StringBuilder().append(MKApp.instance.getSessionManager().baseUrl).append("/api/1/secured/user/");
            MKApp app = MKApp.instance;
            url = builder1.append(app.getSessionManager().activityId).append("/photo.json").toString();
        }

        final Call call = this.buildMultipartRequest(url, multipartBuilder);
        Callback listener = new Callback() {
            @Override
            public final void onResponse(Call requestCall, Response response) {
                JSONObject body = readBody(response);
                if (response.isSuccessful()) {
                    postEmptySuccess(callback);
                } else {
                    // The retry is a PhotoUploadRunnable holding the same six values, and it calls
                    // uploadPhoto again.
                    handleResponse(response, body, callback, new PhotoUploadRunnable(ArticleApi.this, mode, photo, title, videoLink, albumId, callback));
                }
            }

            @Override
            public final void onFailure(Call requestCall, IOException e) {
                notifyError(callback);
            }
        };
        call.enqueue(listener);
    }

    /**
     * Sends a notification as a JSON body to the admin endpoint; a success reports no body.
     */
    public final void sendNotification(final String title, final String message, final boolean push, final int date, final JSONArray groups, final JSONArray tags, final ResultCallback<JSONObject> callback) {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("title", title);
            requestBody.put("message", message);
            // A date of 0 or below is left out of the request.
            if (date > 0) {
                requestBody.put("date", date);
            }

            // push goes out as a number: true gives 1 and false gives 0.
            requestBody.put("push", push ? 1 : 0);
            // A null or empty array leaves the key out instead of sending an empty list; tags
            // follow the same rule below.
            if (groups != null && groups.length() > 0) {
                requestBody.put("groups", groups);
            }

            if (tags != null && tags.length() > 0) {
                requestBody.put("tags", tags);
            }
        } catch (JSONException e) {
            // A failing put is only printed, and the request is still sent with the fields added
            // before it.
            e.printStackTrace();
        }

        String apiUrl = MKApp.instance.getSessionManager().baseUrl;
        MKApp app = MKApp.instance;
        String url = apiUrl + "/api/1/admin/secured/" + app.getSessionManager().activityId + "/notification.json";

        final Call call = buildJsonPostRequest(url, requestBody);
        Callback listener = new Callback() {
            @Override
            public final void onResponse(Call requestCall, Response response) {
                JSONObject body = readBody(response);
                if (response.isSuccessful()) {
                    postEmptySuccess(callback);
                } else {
                    handleResponse(response, body, callback,
                            () -> ArticleApi.this.sendNotification(title, message, push, date, groups, tags, callback));
                }
            }

            @Override
            public final void onFailure(Call requestCall, IOException e) {
                notifyError(callback);
            }
        };
        call.enqueue(listener);
    }

    public ArticleApi(Context context) {
        super(context);
    }
}
