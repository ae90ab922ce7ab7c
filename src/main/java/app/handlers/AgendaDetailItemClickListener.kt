/*
 * Routes clicks on the agenda detail screen by a type code fixed at construction. Type 0 hands the
 * tagged attachment to the activity's material handler. Type 1 opens the map screen for the
 * current agenda item. Any other type opens the speaker screen for a Speaker-tagged view, with a
 * shared-element photo transition. Every navigation uses the same slide-in animation pair.
 */
package app.handlers

import android.content.Intent
import android.view.View
import app.model.AgendaAttachment
import app.model.Speaker
import androidx.core.app.ActivityOptionsCompat
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.AgendaDetailActivity
import pl.elnobex.mkonferencja.activities.AgendaMapsActivity
import pl.elnobex.mkonferencja.activities.SpeakerActivity

class AgendaDetailItemClickListener(val activity: AgendaDetailActivity, val type: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                // Unlike the speaker branch, this cast is unchecked, so a view without an
                // AgendaAttachment tag throws.
                val attachment = view.tag as AgendaAttachment
                activity.handleMaterial(attachment)
            }
            1 -> {
                val intent = Intent(activity, AgendaMapsActivity::class.java)
                // A null agenda item puts a null value under agendaId.
                intent.putExtra("agendaId", activity.agendaItem?.id)
                activity.startActivity(intent)
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
            }
            else -> {
                // Safe cast: a view whose tag is not a Speaker makes the click do nothing.
                val speaker = view.tag as? Speaker
                if (speaker != null) {
                    // Records a session log entry carrying the speaker id before navigating; the
                    // !! throws if the app instance is null.
                    MKApp.getInstance()!!.getSessionLogger().log(6, 3, 2, speaker.id)
                    // Shared-element transition on the speaker photo
                    val options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view.findViewById(R.id.imageViewSpeaker), "photo").toBundle()
                    val intent = Intent(activity, SpeakerActivity::class.java)
                    intent.putExtra("tag_speaker", speaker)
                    activity.startActivity(intent, options)
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
                }
            }
        }
    }
}
