/*
 * Writes the given user under USER_DATA_KEY in the store named config_ plus activityId and returns
 * that store. The whole entry is replaced, unlike saveUser's merge. The default Json writes null
 * fields as explicit nulls.
 */
package pl.elnobex.mkonferencja.manager

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.model.UserResponse

internal class ConferenceSetUserAction(
    private val user: UserResponse
) {
    operator fun invoke(): EncryptedPrefs {
        return MKApp.instance!!.getSessionManager().activityId.let { previousSessionKey ->
            EncryptedPrefs("config_$previousSessionKey", false).also {
                it.putString(USER_DATA_KEY, Json.encodeToString(user))
            }
        }
    }
}
