/*
 * Shows survey questions as numbered titles and passes a tapped row's adapter position to an
 * optional listener. A null results list shows no rows.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import pl.elnobex.mkonferencja.model.QuestionsItem
import pl.mkonferencja.optometria.R

class SurveyResultAdapter (
    var results: List<QuestionsItem>?,
    private val listener: OnItemClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = results!![position]

        holder as SurveyResultViewHolder
        // Numbering is 1-based from the row position, e.g. position 0 shows "1. " followed by the
        // name.
        holder.titleText.text = (position + 1).toString() + ". " + item.name
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_survey_result, parent, false)
        return SurveyResultViewHolder(view, listener)
    }

    override fun getItemCount(): Int {
        return results?.size ?: 0
    }

    /**
     * Each holder is its own click listener and attaches itself once, when it is created.
     */
    class SurveyResultViewHolder(itemView: View, private val listener: OnItemClickListener?) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var titleText: TextView = itemView.findViewById(R.id.textViewSurveyName)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            val position = bindingAdapterPosition

            // bindingAdapterPosition is NO_POSITION when the row has no bound position, for
            // example while it is being removed, so such taps are dropped. Taps also do nothing
            // when the listener is null.
            if (position == RecyclerView.NO_POSITION) return

            listener?.onItemClick(bindingAdapterPosition)
        }
    }
}
