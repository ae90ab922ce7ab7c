/*
 * Loads albums off the main thread, then fills the activity's type spinner with a synthetic main
 * album (id -1) followed by the loaded albums, and keeps the activity's album field and limit info
 * in step with the spinner. The `album` field is set before each `updateLimitInfo()` call, so the
 * limit shown always follows the selected entry. An empty album list hides the card.
 */
package admin.push.listeners

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.Campaign
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.admin.AdminGalleryActivity

suspend fun AdminGalleryActivity.loadAlbums() {
  // Only the `getAlbums()` call runs on the IO dispatcher; the view work after it runs back on the
  // caller's context.
  val campaigns = withContext(Dispatchers.IO) {
    MKApp.instance!!.getGroupManager().getAlbums()
  }
  if (campaigns.isNotEmpty()) {
    // The main album is always offered first, ahead of the loaded ones
    val mainAlbum = Campaign()
    mainAlbum.id = -1
    mainAlbum.title = getString(R.string.main_album)
    val allCampaigns = ArrayList<Campaign>()
    allCampaigns.add(mainAlbum)
    allCampaigns.addAll(campaigns)
    binding.typeSpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, allCampaigns)
    // An `albumId` of -1 picks the main album; an id that matches no entry leaves `album` null.
    album = allCampaigns.firstOrNull { it.id == albumId }
    updateLimitInfo()
    binding.typeSpinner.setSelection(allCampaigns.indexOfFirst { it.id == albumId })
    binding.typeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
      override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
        album = allCampaigns[i]
        updateLimitInfo()
      }

      override fun onNothingSelected(adapterView: AdapterView<*>?) {
      }
    }
  } else {
    binding.cardView.visibility = View.GONE
  }
}
