/*
 * Handles list-item clicks for two kinds of host fragment, chosen by the kind passed to the
 * constructor. With kind 0, the clicked conference comes from the events adapter. If it needs an
 * access code that has not yet been confirmed, a text-input dialog with a CheckPasswordListener
 * opens; otherwise the conference launches in the fragment's lifecycle scope. Any other kind reads
 * the partner from the partners fragment's adapter, logs a session event and opens
 * PartnerDetailsActivity with a slide transition.
 */
package app.fragments

import android.content.Intent
import android.view.View
import android.widget.AdapterView
import androidx.lifecycle.lifecycleScope
import app.adapters.EventsAdapter
import app.adapters.PartnerListAdapter
import app.base.BaseFragment
import app.dialog.TextInputDialog2 as TextInputDialog
import kotlinx.coroutines.launch
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.PartnerDetailsActivity
import pl.elnobex.mkonferencja.manager.EncryptedPrefs

// kind 0: events list, any other value: partners list
class ItemClickListener(val host: BaseFragment<*>, private val kind: Int) :
    AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        when (kind) {
            0 -> {
                // The host must match the kind; a listener built with kind 0 for any other
                // fragment throws ClassCastException here.
                val fragment = host as EventsListFragment
                val eventsAdapter = parent.adapter as EventsAdapter
                // The adapter's events list must be non-null, and position indexes it directly.
                val conference = eventsAdapter.events!![position]
                // The prefs name contains the slug, so each conference keeps its own confirmation
                // flag, and confirming one code unlocks no other conference.
                val encryptedPrefs = EncryptedPrefs("config_${conference.slug}", false)
                // The access-code dialog opens only if the conference requires a code and its own
                // "config_<slug>" prefs have no confirmed flag. After confirmation, clicks open
                // the conference directly.
                if (conference.securedByCode &&
                    !encryptedPrefs.getBoolean("accessCodeConfirmed", false)
                ) {
                    // The listener is bound to this fragment and conference, and the dialog gets
                    // it before being shown.
                    val checkPasswordListener = CheckPasswordListener(fragment, conference)
                    val title = fragment.getString(R.string.cancel)
                    val positiveText = fragment.getString(R.string.ok)
                    val textInputDialog =
                        TextInputDialog()
                    textInputDialog.listener = checkPasswordListener
                    textInputDialog.title = title
                    textInputDialog.positiveText = positiveText

                    textInputDialog.show(fragment.requireActivity().supportFragmentManager, "DialogInput")
                } else {
                    // Running inside lifecycleScope ties launchConference to the fragment's
                    // lifecycle, so it is cancelled when that lifecycle is destroyed.
                    fragment.lifecycleScope.launch { launchConference(fragment,conference) }
                }
            }

            else -> {
                val fragment = host as PartnersFragment
                // Unlike the events branch, the adapter comes from the fragment, not from the
                // clicked AdapterView.
                val partnerListAdapter = fragment.adapter as PartnerListAdapter
                val partner = partnerListAdapter.partners[position]
                // MKApp.instance must be set or this throws. The event is logged before the
                // attachment check, so it is recorded even when no navigation follows.
                MKApp.instance!!.getSessionLogger().addEvent(7, 3, 2, partner.id)
                // A detached fragment has no activity to start from, so navigation is skipped.
                if (fragment.activity != null) {
                    val intent = Intent(fragment.activity!!, PartnerDetailsActivity::class.java)
                    intent.putExtra("partner", partner)
                    fragment.startActivity(intent, null)
                    val activity = fragment.activity
                    // The transition is set right after startActivity so that it applies to this
                    // launch.
                    activity?.overridePendingTransition(
                        R.anim.slide_in_right,
                        R.anim.slide_from_center_to_left
                    )
                }
            }
        }
    }

}
