/*
 * Click listener for the agenda detail screen whose action is fixed by the type code given at
 * construction: type 0 opens the material menu for the attachment tagged on the clicked view. Any
 * other type opens the chat screen when a user is logged in, or a login-required dialog otherwise.
 */
package app.handlers

import android.content.Intent
import android.view.View
import app.account.UserManager
import app.callbacks.ActivityResultCallback
import app.dialog.LoginRequiredDialog
import app.model.AgendaAttachment
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.AgendaDetailActivity
import pl.elnobex.mkonferencja.activities.ChatActivity

class AgendaDetailClickHandler(
    val activity: AgendaDetailActivity,
    val type: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                // The cast is unchecked, so a type 0 listener must only sit on views tagged with
                // an AgendaAttachment, or this throws ClassCastException.
                val item = view.tag as AgendaAttachment
                activity.openMaterialMenu(item, view)
            }

            else -> {
                val userManager = UserManager(activity)
                if (!userManager.isLoggedIn()) {
                    LoginRequiredDialog.newInstance(ActivityResultCallback(activity, 7))
                        .show(activity.supportFragmentManager, "DialogLoginRequired")
                } else {
                    // When the agenda item or its rating is null, -1 is sent under roomId.
                    val ratingValue = activity.agendaItem?.rating ?: -1
                    val intent = Intent(activity, ChatActivity::class.java)
                    intent.putExtra("roomId", ratingValue)
                    activity.startActivity(intent, null)
                    activity.overridePendingTransition(
                        R.anim.slide_in_right,
                        R.anim.slide_from_center_to_left
                    )
                }
            }
        }
    }
}
