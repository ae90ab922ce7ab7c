/*
 * Shows a list of Reward entries as question rows in a plain BaseAdapter, reusing inflated rows
 * through a QuestionViewHolder kept in each view's tag. The vote, reject and accept buttons get
 * their listeners once, when a row is inflated. The Reward a button acts on is its tag, reset on
 * every getView. canVote and showActions are fixed at construction and decide which buttons a row
 * shows. With showActions on, the Reward's level picks the row tint and which of reject and accept
 * appear.
 */
package app.adapters

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import app.model.Reward
import app.handlers.ClickDispatcher2
import app.calendar.ViewClickListener
import app.meeting.ClickRouter
import com.google.android.material.button.MaterialButton
import pl.mkonferencja.optometria.R

class QuestionsAdapter(
    var questions: java.util.ArrayList<Reward>?,
    val canVote: Boolean,
    iconColor: Int,
    val showActions: Boolean,
    val listener: QuestionListener?
) : BaseAdapter() {
    /**
     * Maps both the default state and state_selected to iconColor, so the vote icon keeps one
     * colour. The empty state set matches every state and comes first, so it is the entry that
     * applies.
     */
    var iconTint: ColorStateList

    interface QuestionListener {
        fun onAccept(reward: Reward)

        fun onReject(reward: Reward)

        fun onVote(reward: Reward)
    }

    class QuestionViewHolder {
        var acceptButton: MaterialButton? = null
        var dateView: TextView? = null
        var itemView: View? = null
        var rejectButton: MaterialButton? = null
        var textView: TextView? = null
        var voteButton: MaterialButton? = null
    }

    init {
        this.iconTint = ColorStateList(arrayOf<IntArray>(IntArray(0), intArrayOf(android.R.attr.state_selected)), intArrayOf(iconColor, iconColor))
    }

    /**
     * Throws if questions is null; getCount reports 0 in that case.
     */
    override fun getItem(position: Int): Any {
        return this.questions!!.get(position)
    }

    override fun getItemId(position: Int): Long {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0
    }

    override fun getCount(): Int {
        return if (this.questions != null) this.questions!!.size else 0
    }

    @SuppressLint("DefaultLocale")
    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        // A non-null view is a recycled row that already carries its holder in its tag, so
        // inflation and listener setup happen only for new rows.
        var view = view
        val questionViewHolder: QuestionViewHolder
        if (view == null) {
            val layoutInflater = LayoutInflater.from(parent.getContext())
            view = layoutInflater.inflate(R.layout.item_question, parent, false)
            questionViewHolder = QuestionViewHolder()
            questionViewHolder.itemView = view
            questionViewHolder.dateView = view.findViewById<TextView>(R.id.textViewQuestionDate)
            questionViewHolder.textView = view.findViewById<TextView>(R.id.textViewQuestionText)
            questionViewHolder.voteButton = view.findViewById<MaterialButton>(R.id.buttonVote)
            questionViewHolder.rejectButton = view.findViewById<MaterialButton>(R.id.buttonReject)
            questionViewHolder.acceptButton = view.findViewById<MaterialButton>(R.id.buttonAccept)
            // Listeners receive the adapter; the question they act on comes from the button tags
            // set below.
            questionViewHolder.voteButton?.setOnClickListener(ClickDispatcher2(this, 8))
            questionViewHolder.rejectButton?.setOnClickListener(ViewClickListener(this, 7))
            questionViewHolder.acceptButton?.setOnClickListener(ClickRouter(this, 10))
            questionViewHolder.voteButton?.setIconTint(this.iconTint)
            view.setTag(questionViewHolder)
        } else {
            questionViewHolder = view.getTag() as QuestionViewHolder
        }
        // Every field set below is rewritten on each call, because a recycled row still shows the
        // previous question.
        val question = this.questions!!.get(position) as Reward
        questionViewHolder.textView?.setText(question.title)
        questionViewHolder.dateView?.setText(question.description)
        // Shows the points count as the vote button's label.
        questionViewHolder.voteButton?.setText(String.format("%d", question.points))
        questionViewHolder.rejectButton?.setTag(question)
        questionViewHolder.acceptButton?.setTag(question)
        questionViewHolder.voteButton?.setTag(question)
        // 4 is INVISIBLE, so the vote button keeps its space and rows stay aligned when voting is
        // off.
        if (this.canVote) {
            questionViewHolder.voteButton!!.setVisibility(0)
        } else {
            questionViewHolder.voteButton!!.setVisibility(4)
        }
        if (this.showActions) {
            // Only levels 0, 1 and 2 change the row. Level 0 gets a light tint and both buttons,
            // level 1 gets no background and no buttons, and level 2 gets a red tint with only
            // accept.
            when (question.level) {
                0 -> {
                    // Alpha 25 of 255 keeps the tint at about 10% opacity behind the text.
                    val gray = ColorUtils.setAlphaComponent(-7829368, 25)
                    questionViewHolder.itemView?.setBackgroundColor(gray)
                    questionViewHolder.rejectButton?.setVisibility(0)
                    questionViewHolder.acceptButton?.setVisibility(0)
                }

                1 -> {
                    // Clearing the background removes a tint left on a recycled row by a level 0
                    // or 2 question.
                    questionViewHolder.itemView?.setBackground(null)
                    questionViewHolder.rejectButton?.setVisibility(8)
                    questionViewHolder.acceptButton?.setVisibility(8)
                }

                2 -> {
                    val red = ColorUtils.setAlphaComponent(Color.RED, 25)
                    questionViewHolder.itemView?.setBackgroundColor(red)
                    questionViewHolder.rejectButton?.setVisibility(8)
                    questionViewHolder.acceptButton?.setVisibility(0)
                }
            }
        } else {
            questionViewHolder.rejectButton?.setVisibility(8)
            questionViewHolder.acceptButton?.setVisibility(8)
        }
        return view
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
