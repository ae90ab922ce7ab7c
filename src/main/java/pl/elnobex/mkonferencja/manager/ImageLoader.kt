/*
 * Builds Glide requests that load a URL into an ImageView with a placeholder. Every entry point
 * ends in loadImage, and its three flags choose a crossfade, an original-size static decode, and
 * whether transformations are dropped. A listener posts success or failure to the caller on the
 * view's thread. The Companion and Loader fields point to this same object for Java callers.
 */
package pl.elnobex.mkonferencja.manager

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory

@SuppressLint("CheckResult")
object ImageLoader {

    /** Java callers reach the loader as ImageLoader.Companion. */
    @JvmField
    val Companion: ImageLoader = this

    /** The same loader, as the partner logo rows name it. */
    @JvmField
    val Loader: ImageLoader = this

    private object ImageLoaderNoopCallback : (Boolean) -> Unit {
        override fun invoke(loaded: Boolean) = Unit
    }

    // Reports the load result to the caller on the view's thread.
    private class ViewLoadCallback(
        private val view: ImageView,
        private val onLoaded: (Boolean) -> Unit
    ) : RequestListener<Drawable> {
        /**
         * Returning false lets Glide still put the drawable into the view itself.
         */
        override fun onResourceReady(model: Drawable, source: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            view.post { onLoaded(true) }
            return false
        }

        /**
         * Returning false here lets Glide handle the failed target as usual.
         */
        override fun onLoadFailed(e: GlideException?, source: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            view.post { onLoaded(false) }
            return false
        }
    }

    fun loadWithDefaults(
        view: ImageView?,
        imageUrl: String?,
        resId: Int = -1,
        timeout: Boolean = true,
        onLoaded: (Boolean) -> Unit = ConferenceNoopCallback
    ) {
        // A null view starts no request, so onLoaded is never called; these loads skip
        // transformations and decode at original size.
        view?.let { loadImage(it, imageUrl, resId, timeout, false, true, onLoaded) }
    }

    fun loadWithOptions(
        view: ImageView?,
        imageUrl: String?,
        resId: Int = -1,
        timeout: Boolean = true,
        miniView: Boolean = false,
        onLoaded: (Boolean) -> Unit = SilentBooleanCallback
    ) {
        // Unlike loadWithDefaults, this keeps Glide's scale-type transformation.
        view?.let { loadImage(view, imageUrl, resId, timeout, miniView, false, onLoaded) }
    }

    /**
     * The calls that still carry the compiler's default-argument mask as their last argument: the
     * arguments given are used and the others keep their defaults.
     */
    fun loadWithDefaults(view: ImageView?, imageUrl: String?, resId: Int, @Suppress("UNUSED_PARAMETER") mask: Int) {
        loadWithDefaults(view, imageUrl, resId)
    }

    fun loadWithOptions(view: ImageView?, imageUrl: String?, resId: Int, timeout: Boolean, @Suppress("UNUSED_PARAMETER") mask: Int) {
        loadWithOptions(view, imageUrl, resId, timeout)
    }

    fun load(imageView: ImageView, url: String?, placeholder: Int) {
        // Always crossfades and decodes at original size, and ignores the result.
        loadImage(imageView, url, placeholder, true, false, false, ImageLoaderNoopCallback)
    }

    fun loadImage(
        view: ImageView,
        imageUrl: String?,
        resId: Int,
        timeout: Boolean,
        miniView: Boolean,
        noTransformations: Boolean,
        onLoaded: (Boolean) -> Unit
    ) {
        val requestBuilder = Glide.with(view.context)
            .load(imageUrl)
            .placeholder(resId)
            .apply {
                // The crossfade lasts 300 ms, and the placeholder fades out while the image fades
                // in.
                if (timeout) {
                    transition(
                        DrawableTransitionOptions.withCrossFade(
                            DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()
                        )
                    )
                }
                if (!miniView) {
                    // Int.MIN_VALUE is Glide's SIZE_ORIGINAL, so the image is not scaled down to
                    // the view. dontAnimate decodes only static images.
                    override(Int.MIN_VALUE, Int.MIN_VALUE)
                    dontAnimate()
                }
                if (noTransformations) {
                    // This stops into(ImageView) from adding the transformation it derives from
                    // the view's scaleType.
                    dontTransform()
                }
            }
            .listener(ViewLoadCallback(view, onLoaded))
            .format(DecodeFormat.PREFER_ARGB_8888)
        requestBuilder.into(view)
    }
}
