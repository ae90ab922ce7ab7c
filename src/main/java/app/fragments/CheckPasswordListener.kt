/*
 * Sends the code typed into a text-input dialog to the server as this conference's general
 * password, with the language query added to the address. The reply passes through a response
 * handler into an access-code callback that is bound to the same fragment and conference.
 */
package app.fragments

import app.dialog.TextInputDialog2
import app.model.Conference
import org.json.JSONException
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ConferenceResponseHandler

class CheckPasswordListener(private val fragment: EventsListFragment,
                            private val conference: Conference
) : TextInputDialog2.TextInputCallback {

    /**
     * Cancelling the dialog sends no request and leaves the fragment unchanged.
     */
    override fun onCancel() {}

    override fun onTextConfirmed(code: String) {
        with(fragment) {
            showProgress(getString(R.string.checking_in))
            // The session is reset before the request is built, so this happens even when the
            // check later fails.
            MKApp.instance!!.getSessionManager().reset()
            appManager.buildJsonPostRequest("https://events.example/api/1/" + conference.slug + "/check-general-password.json" + appManager.buildLangQuery(), JSONObject().apply {
                try {
                    put("password", code)
                } catch (e: JSONException) {
                }
            }).enqueue(ConferenceResponseHandler(appManager, AccessCodeCallback(this, conference)))
        }
    }
}
