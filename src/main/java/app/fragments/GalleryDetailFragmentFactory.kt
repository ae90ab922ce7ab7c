package app.fragments

/** One page of the photo pager: shows the photo at imagePath and reports to the pager's host. */
fun GalleryDetailFragment.Companion.newInstance(
    imagePath: String?,
    listener: GalleryDetailFragment.GalleryDetailCallbackListener?,
): GalleryDetailFragment {
    val fragment = GalleryDetailFragment()
    fragment.imagePath = imagePath
    fragment.listener = listener
    return fragment
}
