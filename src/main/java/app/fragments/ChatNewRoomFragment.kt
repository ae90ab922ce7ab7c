package app.fragments

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.account.UserManager
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.ChatActivity
import pl.mkonferencja.optometria.R

/**
 * Starts a new chat room with a person: lists the event's participants (without the user) and
 * opens the chat with the one picked. The room itself is made by the server with the first
 * message sent to that person.
 */
class ChatNewRoomFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val me = UserManager(requireContext()).userProfile
        val participants = MKApp.instance!!.getGroupManager().getParticipantsSorted(null, 0)
            .filter { it.id != me?.id }
        val names = participants.map {
            if (TextUtils.isEmpty(it.firstName)) it.nick ?: "" else it.firstName + " " + (it.lastName ?: "")
        }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.choose_participant)
            .setItems(names.toTypedArray()) { _, which ->
                val intent = Intent(requireContext(), ChatActivity::class.java)
                intent.putExtra("receiverId", participants[which].id)
                intent.putExtra("name", names[which])
                startActivity(intent)
                activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
            }
            .create()
    }
}
