/*
 * Copies the item's date into the Intent it is given as the "date" extra.
 */
package app.fragments

import android.content.Intent
import app.model.ActivityItem

class DateIntentInitializer(private val item: ActivityItem) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("date", item.date)
    }
}
