package app.extensions

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Plain vertical list set-up: rows do not change the list's size, one row under another.
 */
fun RecyclerView.configure() {
    setHasFixedSize(true)
    layoutManager = LinearLayoutManager(context)
}
