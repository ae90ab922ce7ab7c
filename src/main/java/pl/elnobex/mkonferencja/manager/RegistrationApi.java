/*
 * Sends the registration requests for the current activity: advancing a step by token, submitting
 * a registration form with photos, registering agenda items, and fetching registration data. Each
 * method builds its URL from the session manager's activityUrl plus the language query and
 * enqueues an OkHttp call. The result goes to postSuccess, postEmptySuccess, notifyError or
 * handleResponse, with a retry that repeats the same method. registerAgendaItems adds its own
 * resend for one server error and counts responses in failedAttempts, the only state this class
 * keeps.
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
import java.security.SecureRandom;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.account.ResultCallback;
import talrolia.JsonUtils;
import pl.elnobex.mkonferencja.MKApp;

public final class RegistrationApi extends ApiClient {
    /**
     * Counts every response that registerAgendaItems receives on this instance; only the
     * constructor sets it, to zero.
     */
    public int failedAttempts;

    public RegistrationApi(Context context) {
        super(context);
        this.failedAttempts = 0;
    }

    /**
     * Posts the token as JSON to the increase-step endpoint; a success reports no body.
     */
    public void increaseStep(final String token, final ResultCallback<JSONObject> callback) {
        String url = MKApp.instance.getSessionManager().activityUrl + "/registration/increase-step.json" + this.buildLangQuery();
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Call call = this.buildJsonPostRequest(url, requestBody);
        Callback listener = new Callback() {
            @Override
            public final void onResponse(Call requestCall, Response response) {
                JSONObject body = readBody(response);
                if (response.isSuccessful()) {
                    postEmptySuccess(callback);
                } else {
                    handleResponse(response, body, callback, () -> RegistrationApi.this.increaseStep(token, callback));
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
     * Submits registration registerId as a multipart form. Each fieldValues entry is an object
     * whose id names the form field and whose a holds the value. A non-object element makes
     * optJSONObject return null, and the next line then throws.
     */
    public void registerUser(final int registerId, final JSONArray fieldValues, final JSONArray photos, final JSONArray agendaItems, final ResultCallback<JSONObject> callback) {
        StringBuilder pathUrl = new StringBuilder();
        pathUrl.append(MKApp.instance.getSessionManager().activityUrl);
        pathUrl.append("/registration/");
        pathUrl.append(registerId);
        pathUrl.append("/register.json");
        String url = pathUrl.toString();
        url = url + this.buildLangQuery();
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        // multipart form body
        multipartBuilder.setType(MultipartBody.FORM);
        if (!JsonUtils.isEmpty(fieldValues)) {
            for (int i = 0; i < fieldValues.length(); i++) {
                JSONObject object = fieldValues.optJSONObject(i);
                multipartBuilder.addFormDataPart(object.optString("id"), object.optString("a"));
            }
        }
        if (!JsonUtils.isEmpty(agendaItems)) {
            // The whole array travels as one field holding its JSON text.
            multipartBuilder.addFormDataPart("agendaItems", agendaItems.toString());
        }

        multipartBuilder.addFormDataPart("device_type", "android");
        multipartBuilder.addFormDataPart("app_version", "1.28.3");
        if (photos != null) {
            // In each photos entry, a is a local file path and id is the form field name; a path
            // with no file behind it is skipped. Each sent file gets a random UUID name ending in
            // .jpeg, so the local name is not sent.
            for (int i = 0; i < photos.length(); i++) {
                JSONObject photo = photos.optJSONObject(i);
                File imageFile = new File(photo.optString("a"));
                if (imageFile.exists()) {
                    String fieldName = photo.optString("id");
                    String fileName = UUID.randomUUID().toString() + ".jpeg";
                    MediaType mediaType = null;
                    try {
                        mediaType = MediaType.get("image/jpeg");
                    } catch (IllegalArgumentException e) {
                        // an unparseable type leaves the part without a media type
                    }
                    multipartBuilder.addFormDataPart(fieldName, fileName, RequestBody.create(imageFile, mediaType));
                }
            }
        }
        final Call call = this.buildMultipartRequest(url, multipartBuilder);
        Callback listener = new Callback() {
            @Override
            public final void onResponse(Call requestCall, Response response) {
                JSONObject body = readBody(response);
                if (response.isSuccessful()) {
                    postSuccess(callback, body);
                } else {
                    // The retry is a RegisterRunnable with the same five arguments, so the whole
                    // form, photos included, is rebuilt from the arrays.
                    handleResponse(response, body, callback, new RegisterRunnable(RegistrationApi.this, registerId, fieldValues, photos, agendaItems, callback));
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
     * Posts the agenda items as JSON to the registration endpoint without a registration id and
     * passes the response body to postSuccess on success.
     */
    public void registerAgendaItems(final JSONArray agendaItems, final ResultCallback<JSONObject> callback) {
        StringBuilder pathUrl = new StringBuilder();
        pathUrl.append(MKApp.instance.getSessionManager().activityUrl);
        pathUrl.append("/registration/register.json");
        String url = pathUrl.toString();
        url = url + this.buildLangQuery();
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("agendaItems", agendaItems);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final Call call = this.buildJsonPostRequest(url, requestBody);
        Callback listener = new Callback() {
            @Override
            public final void onFailure(Call requestCall, IOException e) {
                notifyError(callback);
            }

            @Override
            public final void onResponse(Call requestCall, Response response) {
                JSONObject body = readBody(response);
                // The count rises before the check, so responses one to four can each trigger a
                // resend and the fifth falls through to the normal handling.
                RegistrationApi.this.failedAttempts++;
                // a 503 carrying code 910 is sent again after a short random pause, up to five attempts
                if (response.code() == 503 && body.toString().contains("910") && RegistrationApi.this.failedAttempts < 5) {
                    Random rnd = new SecureRandom();
                    try {
                        // nextInt(60) gives 0 to 59, so the pause lasts 40 to 99 ms and blocks the
                        // thread running this callback.
                        Thread.sleep(rnd.nextInt(60) + 40);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The resend re-enters this method directly rather than going through
                    // handleResponse, and it reuses the same callback.
                    RegistrationApi.this.registerAgendaItems(agendaItems, callback);
                } else if (response.isSuccessful()) {
                    postSuccess(callback, body);
                } else {
                    handleResponse(response, body, callback, () -> RegistrationApi.this.registerAgendaItems(agendaItems, callback));
                }
            }
        };

        call.enqueue(listener);
    }

    /**
     * Fetches the registration data and returns the Call it enqueued.
     */
    public Call fetchRegistrationData(final ResultCallback<JSONObject> callback) {
        StringBuilder pathUrl = new StringBuilder();
        pathUrl.append(MKApp.instance.getSessionManager().activityUrl);
        pathUrl.append("/registration/get-data.json");
        String url = pathUrl.toString();
        url = url + this.buildLangQuery();
        final Call call = this.buildGetRequest(url);
        Callback listener = new Callback() {

            @Override
            public final void onResponse(Call calling, Response response) {
                JSONObject body = readBody(response);
                if (response.isSuccessful()) {
                    postSuccess(callback, body);
                } else {
                    handleResponse(response, body, callback, () -> RegistrationApi.this.fetchRegistrationData(callback));
                }
            }

            @Override
            public final void onFailure(Call calling, IOException e) {
                notifyError(callback);
            }
        };
        call.enqueue(listener);

        // The returned Call covers only the first request; a retry started by handleResponse
        // builds another Call that this reference does not cover.
        return call;
    }
}
