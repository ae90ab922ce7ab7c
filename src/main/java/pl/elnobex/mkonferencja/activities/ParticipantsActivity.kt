/*
 * Hosts a ParticipantsFragment in one of three modes, chosen from the "ids" and "filtered" intent
 * extras. With both, a group-mode list is shown whose taps return the participant. With ids alone,
 * a "likes" list is shown, and this activity assigns it no tap handler. With no ids, the full list
 * is shown, and taps go through selectParticipant. A chosen participant comes back as RESULT_OK
 * with the "participant" extra, and taps on the signed-in user's own entry are ignored.
 */
package pl.elnobex.mkonferencja.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import app.account.UserManager

import app.base.BaseActivity

import app.fragments.ParticipantsFragment

import pl.mkonferencja.optometria.R

class ParticipantsActivity : BaseActivity() {

    var participantsFragment: ParticipantsFragment? = null

    /**
     * Plays a slide-to-the-right exit animation after finishing.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
    }

    override fun onCreate(savedInstanceext: Bundle?) {
        super.onCreate(savedInstanceext)
        setContentView(R.layout.activity_participants)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        val ids = intent.getStringExtra("ids")
        val filtered = intent.getBooleanExtra("filtered",false)

        // Setting "filtered" without "ids" falls through to the full-list branch.
        if (ids != null && filtered) {
            participantsFragment = ParticipantsFragment().apply {
                participantsJson = ids
                isGroupMode = true
                itemClickListener = android.widget.AdapterView.OnItemClickListener { _, _, position, _ ->
                    val participant = this@apply.participants?.getOrNull(position)

                    // getOrNull returns null for a position outside the list, so that tap is
                    // ignored.
                    if (participant != null) {
                        val user = UserManager(applicationContext).userProfile
                        // Skips the signed-in user's own entry. With no stored profile, user?.id
                        // is null, so any participant whose id is not null is returned.
                        if (user?.id != participant.id) {
                            val returnIntent = Intent()
                            returnIntent.putExtra("participant", participant)
                            setResult(Activity.RESULT_OK,returnIntent)
                            finish()
                        }
                    }
                }
            }
        }
        else if (ids != null) {
            // Likes mode: no itemClickListener is assigned here, so this activity returns no
            // participant from this list.
            title = getString(R.string.likes)
            participantsFragment = ParticipantsFragment().apply {
                participantsJson = ids
            }
        }
        else {
            participantsFragment = ParticipantsFragment().apply {
                itemClickListener = android.widget.AdapterView.OnItemClickListener { _, _, position, _ ->
                    selectParticipant(position)
                }
            }
        }

        // The chosen fragment is displayed through BaseActivity.showFragment.
        showFragment(participantsFragment)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up navigation finishes without calling setResult, so the caller receives a cancelled
            // result.
            android.R.id.home -> {
                finish()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Used by the full-list branch. It applies the same bounds check and self-exclusion as the
     * group-mode listener before returning RESULT_OK.
     */
    fun selectParticipant(position: Int) {
        val participant = participantsFragment?.participants?.getOrNull(position)

        if (participant != null) {
            val user = UserManager(applicationContext).userProfile
            if (user?.id != participant.id) {
                val returnIntent = Intent()
                returnIntent.putExtra("participant", participant)
                setResult(Activity.RESULT_OK, returnIntent)
                finish()
            }
        }
    }

    /** The same as selectParticipant(position). */
    fun onItemSelected(position: Int) = selectParticipant(position)

    companion object {
        /** Constants the item-click handlers read through the companion, like UserActivity.STATE_NONE. */
        const val STATE_NONE: Int = 0
        const val DEFAULT_INT: Int = 0
    }
}
