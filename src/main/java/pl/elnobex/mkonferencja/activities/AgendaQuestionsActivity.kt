/*
 * Shows the questions for one agenda item and keeps the list fresh. reloadQuestions fetches them
 * through ConferenceSync, sorts them with sortQuestions and hands them to the adapter. Reloads are
 * triggered by onCreate, onResume and the local "agendaQuestion.CHANGED" broadcast. When questions
 * are moderated, the one speaker of this item (matched by speakerId) can set a question's status
 * through sendVote. Other users vote through voteQuestion. onPause and onDestroy cancel the
 * tracked request and every callback posted to the handler.
 */
package pl.elnobex.mkonferencja.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.widget.AbsListView
import android.widget.ImageButton
import android.widget.ListView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.account.ResultCallback
import app.account.UserManager
import app.adapters.QuestionsAdapter
import app.base.BaseActivity
import app.base.ClickDispatcher
import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcastHelper
import pl.mkonferencja.optometria.databinding.AgendaQuestionsBinding
import app.handlers.AgendaQuestionsCallback
import app.handlers.VoteCallback
import app.listeners.hideKeyboard
import app.listeners.showSnackbar
import app.listeners.showSnackbarOnView
import app.model.Reward
import app.model.Speaker
import okhttp3.Call as ApiCall
import app.player.bundle.DeferredAction
import org.json.JSONException
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ApiClient
import pl.elnobex.mkonferencja.manager.ConferenceSync
import java.util.ArrayList
import java.util.Comparator

class AgendaQuestionsActivity : BaseActivity() {
    lateinit var binding: AgendaQuestionsBinding
    /**
     * Handle of the latest fetch. Each reloadQuestions overwrites it, so only the most recent call
     * can be cancelled in onPause or onDestroy.
     */
    private var pendingRequest: ApiCall? = null
    var adapter: QuestionsAdapter? = null
    private var questions = ArrayList<Reward>()
    private val handler = Handler(Looper.getMainLooper())
    var agendaId = 0
    /**
     * Last scroll state reported by the list; the automatic scroll to the top happens only while
     * this is idle.
     */
    private var scrollState = 0
    /**
     * 0 orders by count and 1 by score; the sort menu item switches between the two.
     */
    private var sortMode = 0
    var isSpeaker = false

    /**
     * Registered in onCreate and unregistered in onDestroy, so any change broadcast during the
     * activity's life triggers a fresh fetch.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            reloadQuestions()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AgendaQuestionsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTitle(R.string.questions)

        LocalBroadcastHelper.getInstance(this)
                .registerReceiver(receiver, IntentFilter("agendaQuestion.CHANGED"))

        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // A missing extra leaves agendaId at 0.
        agendaId = intent.getIntExtra("agendaId", 0)

        appConfig?.apply {
            // isSpeaker is only worked out for moderated questions; otherwise it stays false and
            // the adapter gets false.
            if (questionsModerated) {
                isSpeaker = TextUtils.equals(UserManager.getUserField("role"), "ROLE_SPEAKER")
                        || UserManager.isAdminUser()

                val json = UserManager.loadUserConfig()
                // Stays -1 when the stored config is empty, unparsable or has no "user" object;
                // optInt gives 0 if "user" lacks speakerId.
                var speakerId = -1
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONObject(json).optJSONObject("user")?.let {
                            speakerId = it.optInt("speakerId")
                        }
                    } catch (ignored: JSONException) {
                    }
                }

                // Only the single speaker of this agenda item counts as its speaker
                if (isSpeaker) {
                    // The role check alone is not enough. The user's speakerId must match exactly
                    // one speaker of this agenda item, so no match or a duplicate match both give
                    // false.
                    isSpeaker = MKApp.instance!!.getGroupManager().getAgendaSpeakers(agendaId)
                        .filter { (it as Speaker).speakerId == speakerId }
                            .size == 1
                }
            }
        }
        val userManager = UserManager(applicationContext)

        adapter = QuestionsAdapter(ArrayList(),
                appConfig?.voteForAgendaQuestions == true,
                appConfig?.accentColor ?: Color.BLACK,
                isSpeaker,
                object : QuestionsAdapter.QuestionListener {
                    override fun onVote(question: Reward) {
                        // Voting needs a logged-in user; otherwise a snackbar is shown and nothing
                        // is sent.
                        if (!userManager.isLoggedIn) {
                            this@AgendaQuestionsActivity.showSnackbar(getString(R.string.alert_chat_must_be_login), binding.coordinator as CoordinatorLayout)
                            return
                        }

                        val choice = question.level
                        // Only questions at level 1 can be voted on; questions at any other level
                        // are ignored here.
                        if (choice == 1) {
                            showDialog(getString(R.string.sending))
                            ConferenceSync(this@AgendaQuestionsActivity)
                                    .voteQuestion(question.id,
                                            AgendaQuestionsCallback(this@AgendaQuestionsActivity, question))
                        }
                    }

                    override fun onReject(question: Reward) {
                        // Rejecting sends status 1 and accepting sends status 2, both through
                        // sendVote.
                        sendVote(this@AgendaQuestionsActivity, question, 1)
                    }

                    override fun onAccept(question: Reward) {
                        sendVote(this@AgendaQuestionsActivity, question, 2)
                    }
                })

        (binding.listViewQuestions as ListView).adapter = adapter
        (binding.listViewQuestions as ListView).setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(absListView: AbsListView, newState: Int) {
                // Kept so reloadQuestions can tell whether the user is mid-scroll.
                scrollState = newState
            }

            override fun onScroll(absListView: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {

            }
        })

        (binding.imageButtonChatSend as ImageButton).setOnClickListener(ClickDispatcher(this, 2))

        // onResume runs right after onCreate and calls reloadQuestions again.
        reloadQuestions()
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastHelper.getInstance(this).unregisterReceiver(receiver)
        pendingRequest?.cancel()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        super.onPause()
        pendingRequest?.cancel()
        handler.removeCallbacksAndMessages(null)
        // Class-wide flag, so it reflects the last instance that paused or resumed.
        AgendaQuestionsActivity.isResumed = false
    }

    override fun onResume() {
        super.onResume()
        reloadQuestions()
        AgendaQuestionsActivity.isResumed = true
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_questions, menu)
        // Sorting by votes only makes sense when voting is enabled, so the sort item is hidden
        // otherwise.
        if (appConfig?.voteForAgendaQuestions != true) {
            menu.findItem(R.id.nav_sort).isVisible = false
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            R.id.nav_sort -> {
                // Toggles between the two modes, re-sorts the current list in place and redraws it
                // without a new fetch.
                if (sortMode == 1) {
                    sortMode = 0
                    showSnackbarOnView(getString(R.string.questions_sort_by_date), binding.coordinator as CoordinatorLayout)
                } else {
                    sortMode = 1
                    showSnackbarOnView(getString(R.string.questions_sort_by_votes), binding.coordinator as CoordinatorLayout)
                }
                sortQuestions()
                adapter?.notifyDataSetChanged()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Starts an asynchronous fetch and stores its call in pendingRequest. The callback replaces
     * the list, re-sorts it and refreshes the adapter.
     */
    fun reloadQuestions() {
        pendingRequest = ConferenceSync(this)
                .fetchAgendaItemQuestions(agendaId, object : ResultCallback<ArrayList<Reward>> {
                    override fun onSuccess(result: ArrayList<Reward>?) {
                        this@AgendaQuestionsActivity.hideKeyboard()
                        if (result != null) {
                            // The old size is remembered to detect added or removed questions.
                            val previousSize = questions.size
                            questions = result
                            sortQuestions()
                            adapter?.questions = questions
                            adapter?.notifyDataSetChanged()

                            // For example, going from 5 to 6 questions while the list is idle
                            // scrolls it to the top. An unchanged count, or a list being dragged,
                            // keeps the position.
                            if (previousSize != result.size && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                                (binding.listViewQuestions as ListView).smoothScrollToPosition(0)
                            }
                        }

                        // Posted 20000 ms after each successful response, even when result is
                        // null. onError posts nothing, so a failed fetch schedules no follow-up.
                        handler.postDelayed(DeferredAction(this@AgendaQuestionsActivity, 6), 20000)
                    }

                    override fun onError(error: ApiClient.ApiResult) {
                    }
                }) as ApiCall?
    }

    /**
     * Sorts the questions list in place, using isSpeaker and sortMode to choose the order.
     */
    fun sortQuestions() {
        if (isSpeaker) {
            if (sortMode == 0) {
                // The speaker view groups by ascending level, then descending count or score. For
                // example (level 1, count 9), (0, 3), (0, 7) becomes (0, 7), (0, 3), (1, 9).
                questions.sortWith(compareBy<Reward> { it.level }
                        .thenByDescending { it.count })
            } else {
                questions.sortWith(compareBy<Reward> { it.level }
                        .thenByDescending { it.score })
            }
        } else {
            // Other users get a plain descending order by count or score, ignoring level.
            // compareValues(v2, v1) reverses the natural order.
            if (questions.size > 1) {
                questions.sortWith(Comparator { first, second ->
                    val v1 = if (sortMode == 0) first.count else first.score
                    val v2 = if (sortMode == 0) second.count else second.score
                    compareValues(v2, v1)
                })
            }
        }
    }

    companion object {
        /**
         * Written in onPause and onResume and exposed as a static field.
         */
        @JvmField
        var isResumed = false

        @JvmStatic
        fun sendVote(activity: AgendaQuestionsActivity, question: Reward, status: Int) {
            activity.showDialog(activity.getString(R.string.sending))
            ConferenceSync(activity).updateQuestionStatus(question.id, status,
                    VoteCallback(activity, question, status))
        }
    }
}
