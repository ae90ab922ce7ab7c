/*
 * Shows full-screen photos in a ViewPager2 with one GalleryDetailFragment per page. The list comes
 * either from a single "photo" extra or from an "items" list extra. The page given by the
 * "position" extra is opened first. The activity passes itself to every page as the
 * GalleryDetailCallbackListener.
 */
package pl.elnobex.mkonferencja.activities

import android.os.Bundle
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseActivity
import app.fragments.GalleryDetailFragment
import app.fragments.newInstance
import pl.mkonferencja.optometria.databinding.ActivityGalleryDetailBinding
import app.model.Campaign
import pl.mkonferencja.optometria.R
import app.util.BufferUtils
import app.nav.AppHelpers

class GalleryDetailActivity : BaseActivity(), GalleryDetailFragment.GalleryDetailCallbackListener {
    private lateinit var binding: ActivityGalleryDetailBinding
    var photos: ArrayList<Campaign>? = null

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.empty, R.anim.slide_from_center_to_right)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_gallery_detail, null, false)
        // The pager is the only required child view; when it is missing, an exception naming its
        // resource is thrown before any content is set.
        val pager = AppHelpers.findChildViewById(view, R.id.viewPagerPhotos) as ViewPager2?
        if (pager == null) {
            val resourceName = view.resources.getResourceName(R.id.viewPagerPhotos)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        val layout = view as RelativeLayout
        binding = ActivityGalleryDetailBinding(layout, pager)
        setContentView(layout)
        // A single photo takes precedence over a list of items
        val photo = intent.getSerializableExtra("photo") as? Campaign
        if (photo == null) {
            // When neither extra is present, or "items" is not an ArrayList, photos ends up null
            // and is passed to the adapter as null.
            photos = intent.getSerializableExtra("items") as? ArrayList<Campaign>
        } else {
            photos = ArrayList()
            photos?.add(photo)
        }
        binding.pager.setAdapter(PhotoPagerAdapter(this, photos, this))
        val position = intent.getIntExtra("position", 0)
        // ViewPager2 clamps the requested page into 0..count-1 and ignores the call when the
        // adapter is empty, so a wrong "position" does not throw here.
        binding.pager.setCurrentItem(position, false)
    }


    class PhotoPagerAdapter(
        activity: FragmentActivity,
        private val photoItems: List<Campaign>?,
        private val zoomImageListener: GalleryDetailFragment.GalleryDetailCallbackListener,
    ) : FragmentStateAdapter(activity) {

        override fun getItemCount(): Int {
            return BufferUtils.size(photoItems)
        }

        /**
         * The !! relies on positions being requested only below the reported item count, which
         * comes from BufferUtils.size.
         */
        override fun createFragment(position: Int): Fragment {
            val photo = photoItems!![position].photo
            return GalleryDetailFragment.newInstance(photo, zoomImageListener)
        }
    }

    companion object
}
