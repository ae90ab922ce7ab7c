/*
 * Lists Survey items in a RecyclerView, one item_survey row each, showing the name and an optional
 * description. The listener given to the adapter is passed into every SurveyViewHolder, which
 * makes the whole row clickable and reports the row's current adapter position. Each holder also
 * tints one icon with the current conference's accent colour when it is created.
 */
package app.adapters

import android.graphics.PorterDuff
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import model.Survey
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp

class SurveyAdapter2(var surveys: List<Survey>?, onSurveyClick: SurveyClickListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val onSurveyClick: SurveyClickListener?

    interface SurveyClickListener {
        fun onSurveyClick(position: Int)
    }

    class SurveyViewHolder(view: View, listener: SurveyClickListener?) : RecyclerView.ViewHolder(view), View.OnClickListener {
        var nameText: TextView = view.findViewById(R.id.textViewSurveyName)
        var descriptionText: TextView = view.findViewById(R.id.textViewSurveyDescription)
        private val listener: SurveyClickListener?

        init {
            this.listener = listener
            view.setOnClickListener(this)
            // Uses the current conference's accentColor and falls back to R.color.accent2 when
            // there is no conference state or no accent; MKApp.instance must already exist.
            view.findViewById<ImageView>(R.id.imageView4).setColorFilter(MKApp.instance!!.getCurrentConferenceState()?.accentColor?:ContextCompat.getColor(MKApp.instance!!, R.color.accent2), PorterDuff.Mode.SRC_ATOP)
        }

        override fun onClick(view: View) {
            // Ignore clicks on a view that is no longer bound to an adapter position
            if (adapterPosition === RecyclerView.NO_POSITION) return else if (listener != null) {
                listener.onSurveyClick(adapterPosition)
            }
        }
    }

    init {
        this.onSurveyClick = onSurveyClick
    }

    /**
     * Rows are recycled, so description visibility is set on both branches; an empty or null
     * description hides the line.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        var surveyViewHolder = viewHolder as SurveyViewHolder
        // Asserts surveys is non-null; getItemCount returns 0 when it is null, so no bind happens
        // in that state.
        val item = surveys!!.get(i)
        surveyViewHolder.nameText.setText(item.name)
        if (!TextUtils.isEmpty(item.description)) {
            surveyViewHolder.descriptionText.setVisibility(View.VISIBLE)
            surveyViewHolder.descriptionText.setText(item.description)
            return
        }
        surveyViewHolder.descriptionText.setVisibility(View.GONE)
    }

    /**
     * Every holder gets the same listener, which may be null; a null listener makes taps do
     * nothing.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return SurveyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_survey, viewGroup, false), onSurveyClick)
    }

    override fun getItemCount(): Int {
        return if (surveys != null) surveys!!.size else 0
    }
}
