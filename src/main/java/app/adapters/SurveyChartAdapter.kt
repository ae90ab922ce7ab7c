/*
 * Lists survey answer statistics as rows with a name, a value text and a horizontal bar in each
 * answer's own colour. setData swaps the list and redraws every row. Each bind rebuilds the bar's
 * layered drawable from the item's colour string.
 */
package app.adapters

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ScaleDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.SurveyStat
import pl.mkonferencja.optometria.R

class SurveyChartAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * May be null; getItemCount then returns 0, so onBindViewHolder is never asked for a row of a
     * null list.
     */
    var items: List<SurveyStat>? = emptyList()

    /** Replaces the shown results and redraws the list. */
    fun setData(data: List<SurveyStat>?) {
        items = data
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items!![position]

        holder as SurveyChartViewHolder
        holder.nameText.text = item.name
        holder.valueText.text = item.value

        // The progress value is set first. A new drawable follows on every bind because the bar
        // colour differs per item.
        holder.progressBar.progress = item.progress

        // Tworzenie warstw paska postępu - tło, dodatkowy, główny w kolorze elementu
        val layers = arrayOf<Drawable>(
            ColorDrawable(Color.LTGRAY),
            ColorDrawable(Color.LTGRAY),
            ScaleDrawable(ColorDrawable(item.color.let { if (it.startsWith("#")) Color.parseColor(it) else Color.parseColor("#$it") }), Gravity.LEFT, 1f, -1f)
        )
        // The ids are the ones ProgressBar looks up: a light grey background, a light grey
        // secondary layer, and the item colour in a ScaleDrawable. The ScaleDrawable widens from
        // the left with the bar's level and leaves height unscaled (-1). The colour string works
        // with or without a leading '#', e.g. "4CAF50" becomes "#4CAF50". A string that parseColor
        // rejects throws during this bind.
        val layerDrawable = LayerDrawable(layers).apply {
            setId(0, android.R.id.background)
            setId(1, android.R.id.secondaryProgress)
            setId(2, android.R.id.progress)
        }

        // Zastosuj utworzony `layerDrawable` do progress bara
        holder.progressBar.progressDrawable = layerDrawable
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_survey_result_chart, parent, false)
        return SurveyChartViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    class SurveyChartViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nameText: TextView = itemView.findViewById(R.id.textViewName)
        var valueText: TextView = itemView.findViewById(R.id.textViewValue)
        var progressBar: ProgressBar = itemView.findViewById(R.id.progressBar)
    }
}
