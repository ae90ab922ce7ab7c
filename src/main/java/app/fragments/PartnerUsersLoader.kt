/*
 * Fills a partner's detail screen with two people lists: the partner's own user first and the
 * participants named in its relatedUsers JSON array second. Database reads run on the IO
 * dispatcher and views are set on the caller's context; each list and its header become visible
 * only when it has entries.
 */
package app.fragments

import android.view.View
import app.adapters.SpeakerListAdapter
import app.model.Partner
import app.model.UserProfile2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.DatabaseHelper

/** The block that runs [loadUsers] for the partner, for launching in the fragment's scope. */
fun PartnerUsersLoader(partner: Partner?, fragment: PartnerDetailFragment): suspend CoroutineScope.() -> Unit =
    { fragment.loadUsers(partner) }

suspend fun PartnerDetailFragment.loadUsers(partner: Partner?) {
    try {
        // Throws NullPointerException if no app instance exists; only JSONException is caught
        // below.
        val app: MKApp = MKApp.getInstance()!!
        val groupManager = app.getGroupManager()

        // Null or blank relatedUsers gives an empty array and skips the participant query; text
        // that is not a JSON array throws JSONException, and then neither list is shown.
        val ids = partner?.let {
            if (!it.relatedUsers.isNullOrBlank()) JSONArray(it.relatedUsers) else JSONArray()
        } ?: JSONArray()

        val list = ArrayList<UserProfile2>()

        val speakers = withContext(Dispatchers.IO) {
            val partners = if (ids.length() > 0) {
                groupManager.getParticipantsSorted(ids, 0)
            } else {
                ArrayList()
            }

            partner?.let {
                // Only a positive user id is looked up.
                if (it.user > 0) {
                    val speaker = DatabaseHelper.getParticipant(requireContext(), partner.user)
                    if (speaker != null) {
                        // list is filled inside the IO block but read only after withContext
                        // returns, so the addition is visible here.
                        list.add(speaker)
                    }
                }
            }

            return@withContext partners
        }

        if (list.size > 0) {
            val adapter = SpeakerListAdapter(requireContext(), false, list)

            binding?.let {
                it.firstHeader.visibility = View.VISIBLE
                it.firstList.visibility = View.VISIBLE
                it.firstList.setAdapter(adapter)
                it.firstList.setOnItemClickListener(ProfileItemClickListener(adapter, this))
            }
        }

        if ((speakers?.size ?: 0) > 0) {
            val adapter = SpeakerListAdapter(requireContext(), false, speakers)

            binding?.let {
                it.secondHeader.visibility = View.VISIBLE
                it.secondList.visibility = View.VISIBLE
                it.secondList.setAdapter(adapter)
                // The second list uses ProfileListItemClickListener, a different class from the
                // first list's ProfileItemClickListener.
                it.secondList.setOnItemClickListener(ProfileListItemClickListener(adapter, this))
            }

        }


    } catch (e: JSONException) {
        e.printStackTrace()
    }
}
