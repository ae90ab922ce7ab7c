/*
 * Talks to the conference server and keeps the signed-in user for the current activity. Request
 * URLs start from the session's activityUrl and end with the language query. Each network call
 * returns its HTTP code in ResponseStatus, with -1 when no response came back. The user is stored
 * as JSON in EncryptedPrefs named config_ plus the session's activityId. getUser reads that entry,
 * and saveUser merges into it.
 */
package pl.elnobex.mkonferencja.manager

import android.content.Context
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import java.io.IOException
import network.await
import okhttp3.Call
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.model.TimeSlotsResponse
import pl.elnobex.mkonferencja.model.UserResponse

internal const val USER_DATA_KEY = "userConfData"

class ConferenceManager(context: Context) : ApiClient(context) {

    private object ApiTokenProvider: () -> String {
        override fun invoke(): String = MKApp.instance!!.getSessionManager().activityUrl
    }

    private object BaseUrlProvider: () -> String {
        override fun invoke(): String = MKApp.instance!!.getSessionManager().activityUrl
    }

    /**
     * With activityUrl X and endpoint e, the result is X/e followed directly by the text
     * buildLangQuery returns.
     */
    fun buildUrl(endpoint: String): String {
        val preUrl = "${baseUrl.value}/$endpoint"
        val langQuery = buildLangQuery()
        return "$preUrl$langQuery"
    }
    /**
     * Being lazy, activityUrl is read on first use and then kept for this instance, so a later
     * change in the session is not seen.
     */
    private val baseUrl = lazy(ApiTokenProvider)

    private val fallbackBaseUrl = lazy(BaseUrlProvider)

    // Keys the stored user leaves out read as null, and tags come as the server sends them (ids or objects).
    private val json = Json { ignoreUnknownKeys = true; explicitNulls = false }

    suspend fun getUser(): UserResponse = withContext(Dispatchers.IO) {
        // A missing entry becomes an empty string, which Json rejects with a
        // SerializationException thrown to the caller.
        MKApp.instance!!.getSessionManager().activityId.let { previousSessionKey ->
            (EncryptedPrefs("config_$previousSessionKey", false)
                .getString(USER_DATA_KEY, "") ?: "")
                .let { json.decodeFromString<UserResponse>(it) }
        }
    }

    /**
     * Writes the user back under the key getUser reads, keeping the stored fields UserResponse
     * does not hold (photo, nick...).
     */
    fun saveUser(response: UserResponse) {
        val prefs = EncryptedPrefs("config_${MKApp.instance!!.getSessionManager().activityId}", false)
        val stored = try {
            // An empty or malformed entry makes JSONObject throw, so the merge starts from an
            // empty object.
            JSONObject(prefs.getString(USER_DATA_KEY, "") ?: "")
        } catch (e: Exception) {
            JSONObject()
        }
        val user = stored.optJSONObject("user") ?: JSONObject()
        // Fresh keys overwrite stored ones, and stored keys they lack survive. With explicitNulls
        // off, null fields are left out and never erase stored values. For example, stored
        // {"user":{"id":1,"photo":"p"}} merged with fresh {"user":{"id":2}} gives
        // {"user":{"id":2,"photo":"p"}}, and other top-level keys stay as they were.
        JSONObject(json.encodeToString(UserResponse.serializer(), response)).optJSONObject("user")?.let { fresh ->
            fresh.keys().forEach { user.put(it, fresh.get(it)) }
        }
        stored.put("user", user)
        prefs.putString(USER_DATA_KEY, stored.toString())
    }

    suspend fun getUserTimeSlots(invited: Int): Pair<ResponseStatus, TimeSlotsResponse?> {
        val requestJson = JSONObject().apply {
            put("invited", invited)
        }
        val endpoint = "meeting/slots/get-booked.json"
        var getResponse: Response? = null
        try {
            val url = buildUrl(endpoint)
            val postRequest: Call = buildJsonPostRequest(
                url,
                requestJson
            )
            getResponse = postRequest.await()
        } catch(e: Exception) {
            // Cancellation is rethrown so the coroutine still stops; any other failure leaves
            // getResponse null.
            if (e is CancellationException) throw e
            // a failed request is reported as status -1
        }
        // string() reads and closes the body. If reading fails, the response is dropped, so the
        // status becomes -1 and nothing is decoded.
        val timeStampsData = try {
            getResponse?.body?.string() ?: ""
        } catch (e: IOException) {
            getResponse?.close()
            getResponse = null
            ""
        }

        return Pair(
            ResponseStatus(getResponse?.code ?: -1),
            getResponse?.takeIf { it.code == 200 }?.let {
                Json.decodeFromString<TimeSlotsResponse>(timeStampsData)
            }
        )
    }

    suspend fun sendQuizStarted(surveyId: Int): Pair<ResponseStatus, String> {
        val requestJson = JSONObject()
        val endpoint = "$surveyId/survey-start.json"
        var getResponse: Response? = null
        try {
            val url = "${fallbackBaseUrl.value}/$endpoint${buildLangQuery()}"
            val postRequest: Call = buildJsonPostRequest(
                url,
                requestJson
            )
            getResponse = postRequest.await()
            // Only the code is used, so the response is closed at once.
            getResponse?.close()
        } catch(e: Exception) {
            if (e is CancellationException) throw e
            // a failed request is reported as status -1
        }

        return Pair(
            ResponseStatus(getResponse?.code ?: -1),
            ""
        )
    }

    suspend fun sendUserTimeSlots(ids: List<Int>): Pair<ResponseStatus, String> {
        val endpoint = "meeting/slots/add.json"
        var postResponse: Response? = null
        val requestJson = JSONObject().apply {
            // The ids [3, 5] are joined to "[3, 5]" and parsed, which gives {"slots":[3,5]}; an
            // empty list sends an empty array.
            put("slots", JSONArray(ids.joinToString(prefix = "[", postfix = "]")))
        }
        try {
            val url = buildUrl(endpoint)
            val postRequest: Call = buildJsonPostRequest(
                url,
                requestJson
            )
            postResponse = postRequest.await()
            postResponse?.close()
        } catch(e: Exception) {
            if (e is CancellationException) throw e
            // a failed request is reported as status -1
        }
        return Pair(
            ResponseStatus(postResponse?.code ?: -1),
            ""
        )
    }
}
