package pl.elnobex.mkonferencja.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.account.ResultCallback;
import app.account.ResultPoster;
import app.account.SessionManager;
import app.account.TokenResponseHandler;
import app.session.Token;
import talrolia.JsonUtils;
import pl.elnobex.mkonferencja.MKApp;
import versioning.VersionHolder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ApiClient {

	/**
	 * Holds the application context when there is one, so keeping it does not keep an Activity
	 * alive.
	 */
	public Context context;

	/**
	 * Set once the offline broadcast has gone out, so later failures stay silent until a
	 * successful response clears it; static, so shared by every ApiClient and interceptor.
	 */
	public static boolean connectionAlertShown;
	/**
	 * Counts consecutive failures that were not cancellations, across all calls; the offline
	 * broadcast fires only once this passes 1.
	 */
	public static int retryCount;

	/**
	 * Background scope for work that is not tied to one screen, such as scheduling alarms. One worker, so jobs run in
	 * the order they are launched: alarms are cleared before they are set again.
	 */
	public static final kotlinx.coroutines.CoroutineScope scope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getIO().limitedParallelism(1));

	/**
	 * Shared base client from MKApp; each builder derives a new client from it with one extra
	 * interceptor and leaves this one unchanged.
	 */
	public final OkHttpClient httpClient;

	/**
	 * Runs the postResult, postSuccess and postEmptySuccess callbacks on the UI thread.
	 */
	public final Handler mainHandler = new Handler(Looper.getMainLooper());


	/**
	 * Status code plus parsed error body; each element of the body's errors array becomes one
	 * entry mapping its code to its field name.
	 */
	public static final class ApiResult {

		/**
		 * Keyed by error code, so two errors with the same code keep only the later field, and
		 * hasFieldError sees just that one.
		 */
		public final SparseArray<String> fieldErrors = new SparseArray<>();

		public final int statusCode;
		public final JSONObject body;
		/**
		 * Left null when the body is null, for example for the status-0 result made by
		 * notifyError.
		 */
		public String message;

		public ApiResult(int statusCode, JSONObject body) {
			this.statusCode = statusCode;
			this.body = body;

			if (body != null) {
				JSONArray errors = body.optJSONArray("errors");
				if (errors != null) {
					// Each element must be a JSON object; otherwise error is null and the
					// constructor throws, which parseResponse catches and turns into a null
					// result.
					for (int e = 0; e < errors.length(); e++) {
						JSONObject error = errors.optJSONObject(e);
						fieldErrors.put(error.optInt("code"), error.optString("field"));
					}
				}

				message = JsonUtils.optString(body, "message");
			}
		}

		/** The error body; callers search its text for error codes. */
		public JSONObject getJson() {
			return body;
		}

		/**
		 * Scans every entry because the field must match as well as the code; TextUtils.equals
		 * also treats two nulls as equal.
		 */
		public final boolean hasFieldError(int code, String field) {
			for (int i = 0; i < fieldErrors.size(); i++) {
				int key = fieldErrors.keyAt(i);
				String value = fieldErrors.valueAt(i);

				if (key == code && TextUtils.equals(value, field))
					return true;
			}

			return false;
		}

		/**
		 * optString stores an empty string for a missing field, never null, so any listed error
		 * with this code makes this true.
		 */
		public final boolean hasErrorCode(int code) {
			return fieldErrors.get(code) != null;
		}
	}

	/**
	 * Tracks connectivity from the outcome of every call it is attached to and broadcasts
	 * EVENT_CONNECTION locally with a boolean status extra.
	 */
	public static final class ConnectionInterceptor implements Interceptor {

		@Override
		public final Response intercept(Interceptor.Chain chain) throws IOException {
			Request request = chain.request();
			try {
				Response response = chain.proceed(request);
				// Both flags are reset once a response arrives, so a working connection re-arms
				// the offline alert.
				retryCount = 0;
				connectionAlertShown = false;

				// Broadcast connection active event
				Intent intent = new Intent("EVENT_CONNECTION");
				intent.putExtra("status", true);
				LocalBroadcastManager.getInstance(MKApp.instance).sendBroadcast(intent);

				return response;
			} catch (Exception e) {
				String message = e.getMessage();
				// Cancelled calls carry Canceled in their message and neither count as failures
				// nor raise the alert.
				if (message == null || !message.contains("Canceled")) {
					retryCount++;

					// Example: the first failure makes retryCount 1 and stays silent; the second
					// makes it 2 and, if no alert is showing, broadcasts false once and asks MKApp
					// to schedule its connection job.
					if (retryCount > 1) {
						// Broadcast connection dead event
						if (!connectionAlertShown) {
							connectionAlertShown = true;
							Intent intent = new Intent("EVENT_CONNECTION");
							intent.putExtra("status", false);
							LocalBroadcastManager.getInstance(MKApp.instance).sendBroadcast(intent);

							MKApp.instance.scheduleConnectionJob();
						}
					}
				}
				// Rethrown so OkHttp still reports the failure to the call's own callback.
				throw e;
			}
		}

	}


	/**
	 * Reads no token here; each builder fetches it when called, so a refreshed token is used by
	 * the next request.
	 */
	public ApiClient(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;

		// MKApp.instance must already be set before any ApiClient is created.
		this.httpClient = MKApp.instance.getStateHolder();
	}

	public final String ensureHttps(String inputUrl) {
		return (inputUrl.contains("https://")) ? inputUrl : "https://" + inputUrl;
	}

	/**
	 * Returns an unstarted Call; the caller must execute or enqueue it.
	 */
	public final Call buildGetRequest(String url) {
		url = ensureHttps(url);

		Token token = MKApp.instance.getStatsManager().getToken();

		Request.Builder requestBuilder = new Request.Builder();
		requestBuilder.url(url);
		// Authorization header
		requestBuilder.addHeader("Authorization", "Bearer " + (token != null ? token.holder : ""));
		Request request = requestBuilder.build();

		OkHttpClient.Builder clientBuilder = httpClient.newBuilder();
		// A new client per call keeps the shared client's interceptor list untouched; OkHttp
		// clients made by newBuilder share its connection pool.
		clientBuilder.interceptors().add(new ConnectionInterceptor());
		OkHttpClient okHttpClient = clientBuilder.build();

		return okHttpClient.newCall(request);
	}

	/** The same as buildMultipartRequest. */
	public final Call postForm(String url, MultipartBody.Builder multipartBody) {
		return buildMultipartRequest(url, multipartBody);
	}

	public final Call buildMultipartRequest(String url, MultipartBody.Builder multipartBody) {
		url = ensureHttps(url);

		Token token = MKApp.instance.getStatsManager().getToken();

		// Checked when the body is built; a multipart call with no parts throws
		// IllegalStateException.
		MultipartBody body = multipartBody.build();

		Request.Builder requestBuilder = new Request.Builder();
		requestBuilder.url(url);
		// The content type, including the multipart boundary, comes from the built body.
		requestBuilder.method("POST", body);
		// Authorization header
		requestBuilder.addHeader("Authorization", "Bearer " + (token != null ? token.holder : ""));
		Request request = requestBuilder.build();

		OkHttpClient.Builder clientBuilder = httpClient.newBuilder();

		clientBuilder.interceptors().add(new ConnectionInterceptor());
		OkHttpClient okHttpClient = clientBuilder.build();

		return okHttpClient.newCall(request);
	}

	/**
	 * Adds device_type and app_version to the caller's own json before serialising it, so reusing
	 * that object sends those keys again with the same values.
	 */
	public final Call buildJsonPostRequest(String url, JSONObject json) {
		url = ensureHttps(url);

		Token token = MKApp.instance.getStatsManager().getToken();

		// MediaType.get throws only for a malformed string, so this constant keeps the type set; a
		// null type would send the body with no Content-Type.
		MediaType mediaType = null;
		try {
			mediaType = MediaType.get("application/json");
		} catch (IllegalArgumentException ignored) {
		}
		try {
			json.put("device_type", "android");
			json.put("app_version", "1.28.3");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody requestBody = RequestBody.create(json.toString(), mediaType);

		Request.Builder requestBuilder = new Request.Builder();
		requestBuilder.url(url);
		requestBuilder.method("POST", requestBody);
		// Authorization header
		requestBuilder.addHeader("Authorization", "Bearer " + (token != null ? token.holder : ""));
		Request request = requestBuilder.build();

		OkHttpClient.Builder clientBuilder = httpClient.newBuilder();
		clientBuilder.interceptors().add(new ConnectionInterceptor());
		OkHttpClient okHttpClient = clientBuilder.build();

		return okHttpClient.newCall(request);
	}

	/** The same as buildJsonPostRequest. */
	public final Call postRequest(String url, JSONObject json) {
		return buildJsonPostRequest(url, json);
	}

	/** The same as buildJsonPostRequest. */
	public final Call postJson(String url, JSONObject json) {
		return buildJsonPostRequest(url, json);
	}

	/** The same as buildJsonPostRequest. */
	public final Call post(String url, JSONObject json) {
		return buildJsonPostRequest(url, json);
	}

	/** The query appended to every request url, the same as buildLangQuery(). */
	public final String authParams() {
		return buildLangQuery();
	}

	/** The same as buildLangQuery(). */
	public final String queryParams() {
		return buildLangQuery();
	}

	/** The same as buildLangQuery(). */
	public final String languageQuery() {
		return buildLangQuery();
	}

	/** The same as buildLangQuery(). */
	public final String langQuery() {
		return buildLangQuery();
	}

	/**
	 * Result looks like ?lang=en&d=1&uuid=<id>; it starts with ?, so it belongs on a url that has
	 * no query yet.
	 */
	public final String buildLangQuery() {
		StringBuilder query = new StringBuilder();

		query.append("?lang=");

		// The language is cached in the session on first use, so a later locale change has no
		// effect while activityName stays set.
		if (MKApp.instance.getSessionManager().activityName == null) {
			MKApp.instance.getSessionManager().activityName = Locale.getDefault().getLanguage();
		}

		query.append(MKApp.instance.getSessionManager().activityName);
		query.append("&d=1");

		EncryptedPrefs config = new EncryptedPrefs("publicConfig", false);

		// Persistent random device id
		String deviceId = "";
		// An empty or missing stored id makes a new random UUID that is written back, so later
		// calls send the same id.
		String storedId = config.getString("uuid", "");
		if (storedId != null) {
			deviceId = storedId;
		}
		if (!(deviceId.length() > 0)) {
			deviceId = UUID.randomUUID().toString();

			new EncryptedPrefs("publicConfig", false).putString("uuid", deviceId);
		}

		query.append("&uuid=");
		query.append(deviceId);

		return query.toString();
	}

	/**
	 * Returns null instead of throwing when the ApiResult cannot be built, so callers must handle
	 * null.
	 */
	public final ApiResult parseResponse(Response response, JSONObject error) {
		ApiResult result = null;
		try {
			result = new ApiResult(response.code(), error);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Never returns null: a missing body, or text that is not a JSON object, gives an empty
	 * JSONObject. body.string() consumes the body, so this works once per response.
	 */
	public final JSONObject readBody(Response response) {
		JSONObject json = new JSONObject();
		ResponseBody body;
		try {
			body = response.body();
			if (body == null) {
				return json;
			}
			json = new JSONObject(body.string());
		} catch (Exception ignored) {
			return json;
		}

		try {
			body.close();
		} catch (Exception ignored) {
		}

		return json;
	}

	/**
	 * Returns 0 with no active conference. The key is the name followed by the current language,
	 * in one prefs file per conference; example: name v and language en read key ven from
	 * config_<id>.
	 */
	public final int getConfigInt(String name) {
		if (MKApp.instance.getSessionManager().activityId == null) return 0;

		EncryptedPrefs config = new EncryptedPrefs("config_" + MKApp.instance.getSessionManager().activityId, false);
		return config.getInt(name + MKApp.instance.getSessionManager().activityName, 0);
	}

	public final void clearConfig(String name) {
		// Unlike getConfigInt this does not check activityId; with none set the file name becomes
		// config_null.
		EncryptedPrefs config = new EncryptedPrefs("config_" + MKApp.instance.getSessionManager().activityId, false);
		config.remove(name + MKApp.instance.getSessionManager().activityName);
	}

	/**
	 * Callbacks are never called directly here, only posted to session.handler, and some paths
	 * post nothing to the callback at all.
	 */
	public final <T> void handleResponse(Response response, final JSONObject error, final ResultCallback<T> callback, Runnable successTask) {
		// With no callback nothing happens, not even the 401 and 403 handling.
		if (callback == null) {
			return;
		}

		SessionManager session = MKApp.instance.getStatsManager();

		final ApiResult result = session.parseResponse(response, error);
		String errorMessage = result.body != null ? result.body.toString() : "";

		// Any body whose text contains 920 anywhere goes to checkLoginState, and the callback is
		// not called.
		if (errorMessage.contains("920")) {
			session.handler.post(session::checkLoginState);
			return;
		}

		// Only a 401 or 403 with a body enters the session handling; every other response falls
		// through to CallbackRunnable.
		if (result.body != null && (result.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED || result.statusCode == HttpURLConnection.HTTP_FORBIDDEN)) {

			// A 401 whose body lists errors is treated as an ordinary error and reaches the
			// callback.
			if (result.statusCode != HttpURLConnection.HTTP_UNAUTHORIZED || !errorMessage.contains("\"errors\"")) {

				if (result.statusCode == HttpURLConnection.HTTP_FORBIDDEN) {

					// For 403: release managers, clear the conference's stored data, forget the
					// active conference, report the error, then broadcast ACTION_ACCESS_DENIED.
					// activityId is read before it is set to null.
					MKApp.instance.releaseManagers(false);

					MKApp.instance.getSyncManager().clearUserData(MKApp.instance.getSessionManager().activityId);
					MKApp.instance.getSessionManager().activityId = null;

					session.handler.post(() -> callback.onError(result));

					LocalBroadcastManager.getInstance(session.context).sendBroadcast(new Intent("ACTION_ACCESS_DENIED"));

					return;
				}

				Token token = session.getToken();

				// A refresh is tried only when the text names neither an invalid JWT nor bad
				// credentials and a refresh token exists; otherwise the active user is cleared and
				// the callback is not called.
				if (!errorMessage.contains("Invalid JWT Token") && !errorMessage.contains("Bad credentials") && token != null && token.output != null) {

					// While a refresh is running, successTask is rerun after 5000 ms instead of
					// starting a second refresh.
					if (SessionManager.refreshing) {
						session.handler.postDelayed(successTask, 5000L);
					} else {
						// Set before the request is sent, so other 401s arriving meanwhile take
						// the delayed path.
						SessionManager.refreshing = true;

						// successTask and callback go to ResultPoster and TokenResponseHandler;
						// this method posts nothing to the callback on this path.
						ResultPoster retryCallback = new ResultPoster(session, successTask, callback);

						JSONObject body = new JSONObject();

						try {
							body.put("refresh_token", token.output);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						Call call = session.buildJsonPostRequest(MKApp.instance.getSessionManager().baseUrl + "/api/1/secured/token/refresh", body);

						TokenResponseHandler tokenResponseHandler = new TokenResponseHandler(session, retryCallback);

						call.enqueue(tokenResponseHandler);
					}

					return;
				}

				session.handler.post(session::clearActiveUser);
				return;
			}
		}

		// Every remaining case, success or error, hands the result to CallbackRunnable on
		// session.handler.
		session.handler.post(new CallbackRunnable(callback, result, 0));
	}

	/** parseResponse under the name the sync calls it by. */
	public final ApiResult parseError(Response response, JSONObject error) {
		return parseResponse(response, error);
	}

	/** Sends the given result through the failure path. */
	public final <T> void notifyError(final ResultCallback<T> callback, ApiResult result) {
		postResult(callback, result);
	}

	/**
	 * Reports a failure with status 0 and no body, so message is null and there are no field
	 * errors.
	 */
	public final <T> void notifyError(final ResultCallback<T> callback) {
		if (callback != null) {
			postResult(callback, new ApiResult(0, null));
		}
	}

	/**
	 * Writes only a newer version: with 3 stored, an incoming 5 writes 5 and an incoming 2 leaves
	 * 3. An empty key does nothing.
	 */
	public final void saveConfigInt(VersionHolder versionData) {

		EncryptedPrefs config;

		if (TextUtils.isEmpty(versionData.key)) return;

		config = new EncryptedPrefs("config_" + MKApp.instance.getSessionManager().activityId, false);
		int cfgVersion = config.getInt(versionData.key + MKApp.instance.getSessionManager().activityName, 0);

		if (versionData.version > cfgVersion) {
			config.putInt(versionData.key + MKApp.instance.getSessionManager().activityName, versionData.version);
		}
	}


	/**
	 * Always delivers through onError on the main thread; a null callback is ignored.
	 */
	public final <T> void postResult(final ResultCallback<T> callback, final ApiResult result) {
		if (callback != null) {
			mainHandler.post(() -> callback.onError(result));
		}
	}

	/**
	 * Calls onSuccess with null, for requests with nothing to return.
	 */
	public final <T> void postEmptySuccess(ResultCallback<T> callback) {
		if (callback != null) {
			mainHandler.post(() -> callback.onSuccess(null));
		}
	}

	public final <T> void postSuccess(ResultCallback<T> callback, T response) {
		if (callback != null) {

			mainHandler.post(() -> callback.onSuccess(response));
		}
	}

	/** The same as buildLangQuery(). */
	public final String getLangQuery() {
		return buildLangQuery();
	}
}
