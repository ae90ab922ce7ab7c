/*
 * Works out, off the main thread, which agenda toolbar actions to show and whether a category
 * filter is in force, then updates the filter and tag menu items to match.
 */
package app.fragments

import androidx.core.content.ContextCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.manager.DatabaseHelper

//AgendaFragment
 suspend fun AgendaFragment.checkFilters() {
    withContext(Dispatchers.IO) {

        val categoriesItems = DatabaseHelper.getAgendaCategoriesCached()

        showFilterItem = categoriesItems.size >= 2

        // Any category whose filter flag is false marks the filter as active, and the loop stops
        // at the first one found.
        for (category in categoriesItems) {
            if (!category.filter) {
                filterActive = true
                break
            }
        }

        showTagItem = DatabaseHelper.getTagsCached().size > 0
    }

    filterMenuItem?.setVisible(showFilterItem)
    tagMenuItem?.setVisible(showTagItem)

    if (filterActive) filterMenuItem?.setIcon(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_filter_off_24dp))
    else filterMenuItem?.setIcon(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_filter_24dp))
}
