/*
 * Hosts a ChatFragment for the room and receiver ids passed as intent extras. It titles the screen
 * with the optional name extra and can hide the action bar. When setResultOnFinish is set, finish
 * reports RESULT_OK to the caller before closing with a slide transition.
 */
package pl.elnobex.mkonferencja.activities

import android.os.Bundle
import android.view.MenuItem
import app.base.BaseActivity
import app.fragments.ChatFragment
import pl.mkonferencja.optometria.R

class ChatActivity : BaseActivity() {

    var setResultOnFinish = false

    /** The same flag as [setResultOnFinish]: set once the chat has fetched new messages. */
    var messagesRefreshed: Boolean
        get() = setResultOnFinish
        set(value) {
            setResultOnFinish = value
        }

    override fun finish() {
        // setResult must come before super.finish, because the result is handed back when
        // finishing starts.
        if (setResultOnFinish) setResult(RESULT_OK)

        super.finish()
        this.overridePendingTransition(
            R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right
        )
    }

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)

        setContentView(R.layout.activity_chat)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        // The title is cleared so the screen shows none unless a non-empty name extra follows.
        title = ""

        val hideTitle =
            intent.getBooleanExtra("hideTitle", false)
        // Missing ids default to -1 and are passed to the fragment unchanged.
        val roomId = intent.getIntExtra("roomId", -1)
        val receiverId = intent.getIntExtra("receiverId", -1)
        val name = intent.getStringExtra("name")
        if (!name.isNullOrEmpty()) {
            title = name
        }
        if (hideTitle) {
            supportActionBar?.hide()
        }

        showFragment(
            ChatFragment.newInstance(roomId, receiverId, hideTitle),
            false, false
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }
}
