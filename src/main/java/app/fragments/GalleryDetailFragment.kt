package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseFragment
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.manager.ImageLoader
import pl.elnobex.mkonferencja.view.ZoomageView

class GalleryDetailFragment : BaseFragment<String>() {
    var listener: GalleryDetailCallbackListener? = null
    /**
     * Set before the view is created; it is read once in onCreateView. Kept in the arguments, so a
     * page the pager restores (after a rotation or a restart) shows its photo again.
     */
    var imagePath: String?
        get() = arguments?.getString("imagePath")
        set(value) { arguments = Bundle().apply { putString("imagePath", value) } }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_gallery_detail, container, false)
        // The layout's root view must be a ZoomageView, otherwise this cast throws
        // ClassCastException.
        ImageLoader.loadWithOptions((view as ZoomageView), imagePath)
        return view
    }

    interface GalleryDetailCallbackListener {}
    companion object {}
}
