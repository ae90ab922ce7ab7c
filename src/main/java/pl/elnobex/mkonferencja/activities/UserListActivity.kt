/*
 * Hosts a ParticipantsFragment and turns a tapped row into an activity result that carries the
 * chosen participant under "user". onCreate wires the fragment's click listener to selectUser,
 * which resolves the tapped position against that same fragment's participants list. Depending on
 * the "action" extra, the result is returned at once or only after the server accepts the invite;
 * on a failed invite the screen stays open.
 */
package pl.elnobex.mkonferencja.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.AdapterView
import app.account.UserManager
import app.base.BaseActivity
import app.fragments.ParticipantsFragment
import app.listeners.showSnackbarOnContent
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import pl.elnobex.mkonferencja.MKApp
import pl.mkonferencja.optometria.R
import java.io.IOException

/**
 * Participant picker opened by the hotel matching screen with extra "action" = "new_matching".
 * Picking anyone but the user sends a matching invite (hotel-match/invite.json {invited}); when it
 * is accepted by the server the participant is returned as "user" and the screen closes.
 */
class UserListActivity : BaseActivity() {

    /**
     * Kept so that selectUser reads the participants list from the same fragment instance the
     * click came from.
     */
    var participantsFragment: ParticipantsFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_participants)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        participantsFragment = ParticipantsFragment().apply {
            // Only the row position is passed on; the participant is looked up again in
            // selectUser.
            itemClickListener = AdapterView.OnItemClickListener { _, _, position, _ -> selectUser(position) }
        }
        showFragment(participantsFragment)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun selectUser(position: Int) {
        // If the position is out of range, or the fragment has no list yet, the tap is ignored.
        val participant = participantsFragment?.participants?.getOrNull(position) ?: return
        // Tapping your own entry does nothing, and no result is set.
        if (UserManager(applicationContext).userProfile?.id == participant.id) return
        // Built before the request, so the same Intent is returned once the invite succeeds.
        val result = Intent().putExtra("user", participant)
        // Any caller without "new_matching" gets the participant back at once, with no server
        // call.
        if (intent.getStringExtra("action") != "new_matching") {
            setResult(Activity.RESULT_OK, result)
            finish()
            return
        }
        // The progress dialog stays up until one of the two callbacks below dismisses it.
        showDialogById(R.string.in_progress)
        val manager = MKApp.instance!!.getChatManager()
        val json = JSONObject().put("invited", participant.id)
        // The body is {"invited": participantId}, posted to the session's activity URL plus the
        // manager's query parameters.
        manager.post(MKApp.instance!!.getSessionManager().activityUrl + "/hotel-match/invite.json" + manager.queryParams(), json)
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // OkHttp callbacks run off the main thread, so dialog and snackbar work is
                    // moved onto the UI thread.
                    runOnUiThread { dismissDialog(); showSnackbarOnContent(getString(R.string.error_connection)) }
                }

                override fun onResponse(call: Call, response: Response) {
                    val ok = response.isSuccessful
                    // Only the status is needed, so the response is closed before switching
                    // threads and its body is never read.
                    response.close()
                    runOnUiThread {
                        dismissDialog()
                        if (ok) {
                            setResult(Activity.RESULT_OK, result)
                            finish()
                        } else {
                            // A refused invite leaves the screen open, so another participant can
                            // be picked.
                            showSnackbarOnContent(getString(R.string.error_cant_matching_invite))
                        }
                    }
                }
            })
    }
}
