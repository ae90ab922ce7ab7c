/*
 * Fills the agenda detail screen's speaker list. On the IO dispatcher it loads the item's speakers
 * into its attachments if they are missing, reads all speaker roles, and parses the item's
 * language field as a JSON array of AgendaSpeaker entries. It then shows or hides the header,
 * sorts the entries by sortKey and adds a row for each, inserting a role heading whenever the role
 * name changes.
 */
package app.handlers

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.AgendaDetailActivity
import pl.elnobex.mkonferencja.manager.ImageLoader
import app.model.AgendaSpeaker
import app.model.SpeakerRole

/**
 * The view work after withContext runs in the caller's context, so the caller must be on the main
 * thread.
 */
suspend fun loadSpeakers(activity: AgendaDetailActivity) {
    var roles: ArrayList<SpeakerRole>? = null
    var agendaSpeakers: List<AgendaSpeaker>? = null
    withContext(Dispatchers.IO) {
        val app = MKApp.instance!!
        val db = app.getGroupManager()
        val agendaItem = activity.agendaItem
        // Attachments are fetched only while null, so an existing list is kept.
        if (agendaItem != null && agendaItem.attachments == null) {
            agendaItem.attachments = db.getSpeakersForAgendaItem(agendaItem.id)
        }

        val cursor = db.readableDatabase.rawQuery("SELECT id, name FROM SpeakerRole", null)
        // On an empty table isAfterLast is already true, so the loop adds nothing and roles ends
        // as an empty list.
        cursor.moveToFirst()
        val loadedRoles = ArrayList<SpeakerRole>()
        while (!cursor.isAfterLast) {
            val role = SpeakerRole(cursor.getInt(0), cursor.getString(1), "")
            loadedRoles.add(role)
            cursor.moveToNext()
        }
        cursor.close()
        roles = loadedRoles

        val json = activity.agendaItem?.language
        if (!json.isNullOrEmpty()) {
            val arraySpeakers = Gson().fromJson(json, Array<AgendaSpeaker>::class.java)
            agendaSpeakers = arraySpeakers.toList()
        }
    }

    val finalRoles = roles
    val finalAgendaSpeakers = agendaSpeakers
    val binding = activity.binding
    val onSpeakerClickListener = AgendaDetailItemClickListener(activity, 2)

    val agendaItem = activity.agendaItem
    // The header is shown when there is at least one entry or a thumbnail URL.
    if ((finalAgendaSpeakers == null || finalAgendaSpeakers.isEmpty()) && TextUtils.isEmpty(agendaItem?.thumbnailUrl)) {
        binding.speakersHeader.visibility = View.GONE
    } else {
        binding.speakersHeader.visibility = View.VISIBLE
    }

    if (finalAgendaSpeakers != null) {
        val finalList: List<AgendaSpeaker> = finalAgendaSpeakers.sortedWith(Comparator { speaker, speaker2 ->
            compareValues(speaker.sortKey, speaker2.sortKey)
        })

        var currentCategory = ""
        for (agendaSpeaker in finalList) {
            val speaker = activity.agendaItem?.attachments?.find { it.id == agendaSpeaker.speakerId }
            val role = finalRoles?.find { it.id == agendaSpeaker.roleId }
            val roleName = role?.name.orEmpty()
            // Headings follow runs of the same role name, not distinct roles: roles A, A, B, A
            // after sorting give headings A, B, A. An unnamed or unknown role gives an empty name,
            // which matches the starting value, so leading entries like that get no heading.
            if (roleName != currentCategory) {
                val header = View.inflate(activity, R.layout.item_category_header, null) as TextView
                header.text = roleName
                binding.speakersContainer.addView(header)
                currentCategory = roleName
            }

            // An entry whose speakerId is not in attachments adds no row, though its heading may
            // already have been added.
            if (speaker != null) {
                val speakerContainer = View.inflate(activity, R.layout.item_speaker, null) as LinearLayout
                val textView = speakerContainer.findViewById<TextView>(R.id.textViewSpeakerText)
                val titleView = speakerContainer.findViewById<TextView>(R.id.textViewSpeakerTitle)
                val imageView = speakerContainer.findViewById<ImageView>(R.id.imageViewSpeaker)

                textView.text = speaker.name.orEmpty()
                titleView.text = speaker.title.orEmpty()
                ImageLoader.loadWithOptions(imageView, speaker.photo, R.drawable.ic_no_avatar, false)

                // Each row keeps its speaker as the tag, and one listener instance serves every
                // row.
                speakerContainer.tag = speaker
                speakerContainer.setOnClickListener(onSpeakerClickListener)
                binding.speakersContainer.addView(speakerContainer)
            }
        }
    }
}
