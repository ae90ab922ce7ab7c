/*
 * Puts a campaign's id and title into an Intent as extras, acting as an (Intent) -> Unit block.
 */
package app.fragments

import android.content.Intent
import app.model.Campaign

private class AlbumIntentInitializer(
    private val album: Campaign
) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("albumId", album.id)
        intent.putExtra("title", album.title)
    }
}
