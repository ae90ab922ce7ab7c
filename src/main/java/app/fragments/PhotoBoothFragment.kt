/*
 * Lets the user pick a photo, lays the conference frame image over it, and offers the framed
 * picture for saving or sharing. The picker is built lazily with a PhotoBoothListener callback.
 * loadImageInto starts loadImageIntoView in the fragment's lifecycle scope. That method frames the
 * photo off the main thread, writes it to framedFile and shows it. loadLastPhoto reads the same
 * file back, so a framed photo reappears when the view is rebuilt. photoBitmap is shared state:
 * saving and sharing do nothing until one of those paths has set it.
 */
package app.fragments

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.isGone
import androidx.lifecycle.lifecycleScope
import app.nav.AppHelpers
import app.base.BaseFragment
import app.base.viewBinding
import pl.mkonferencja.optometria.databinding.PhotoBoothBinding
import app.util.ButtonUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.FileOutputStream
import talrolia.PhotoVideoPicker
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import java.io.File

class PhotoBoothFragment : BaseFragment<PhotoBoothBinding>() {

	/** The same view binding as [boundData]. */
	private var viewBinding: PhotoBoothBinding?
		get() = boundData
		set(value) {
			boundData = value
		}

	/**
	 * The framed photo that save writes out. It stays null until a photo is framed or restored
	 * from disk.
	 */
	var photoBitmap: Bitmap? = null
	/**
	 * The frame image delivered by Glide. While it is still null, loadImageIntoView copies the
	 * photo without a frame.
	 */
	var loadedBitmap: Bitmap? = null

	/**
	 * Registered in onViewCreated. Its result callback does the actual writing when the user
	 * saves.
	 */
	private var intentLauncher: ActivityResultLauncher<Intent>? = null
	/** The photo picker (viewModel). */
	@JvmName("viewModelOf")
	fun getViewModel() = viewModel

	/**
	 * Because it is lazy, appConfig is read on first use. A missing config gives 0 for both aspect
	 * values.
	 */
	private val viewModel: PhotoVideoPicker by lazy { PhotoVideoPicker.createForFragmentDefaults(this, "photo_booth_temp.jpeg", aspectX = appConfig?.photoBoothRatioX ?: 0, aspectY = appConfig?.photoBoothRatioY ?: 0, callback = PhotoBoothListener(this)) }

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val root = inflater.inflate(R.layout.fragment_photo_booth, container, false)
		// remembers which view was looked up last, for the error message
		var missingId = R.id.buttonSave
		// Each lookup that succeeds moves missingId on to the next view before that view is
		// checked. A missing cardPhoto therefore leaves missingId at R.id.cardPhoto for the
		// exception below.
		val buttonSave = (AppHelpers.findChildViewById(root, R.id.buttonSave) as MaterialButton?)
		if (buttonSave != null) {
			missingId = R.id.buttonShare
			val buttonShare = (AppHelpers.findChildViewById(root, R.id.buttonShare) as MaterialButton?)
			if (buttonShare != null) {
				missingId = R.id.cardPhoto
				val cardPhoto = (AppHelpers.findChildViewById(root, R.id.cardPhoto) as MaterialCardView?)
				if (cardPhoto != null) {
					missingId = R.id.fabNewPhoto
					val fabNewPhoto = (AppHelpers.findChildViewById(root, R.id.fabNewPhoto) as FloatingActionButton?)
					if (fabNewPhoto != null) {
						missingId = R.id.imageView
						val imageView = (AppHelpers.findChildViewById(root, R.id.imageView) as ImageView?)
						if (imageView != null) {
							// The layout root must be a ConstraintLayout, or this cast throws.
							val layout = root as ConstraintLayout
							viewBinding = PhotoBoothBinding(
									layout,
									buttonSave,
									buttonShare,
									cardPhoto,
									fabNewPhoto,
									imageView
							)
							return layout
						}
					}
				}
			}
		}
		throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// creates the lazy picker right away
		viewModel
		// Runs after the document-creation screen closes. It writes photoBitmap as JPEG at quality
		// 80 into the chosen URI and does nothing when no URI comes back.
		intentLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> val path = result.data?.data; if (path != null) requireContext().contentResolver.openOutputStream(path, "w").use { photoBitmap?.compress(Bitmap.CompressFormat.JPEG, 80, it) } }
		// The frame loads asynchronously. Once it arrives, loadLastPhoto is launched again, so
		// that method can run twice for one view.
		Glide.with(this).asBitmap().load(appConfig?.photoBoothImage ?: "").into(object : CustomTarget<Bitmap>() {
			override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
				loadedBitmap = resource
				loadedBitmap?.let { lifecycleScope.launch { loadLastPhoto() } }
			}

			override fun onLoadCleared(placeholder: Drawable?) {}
		})

		// Stays hidden until showPhotoButtons runs for a framed or restored photo.
		viewBinding?.cardPhoto?.isGone = true
		// Uses the conference accent colour when one is set, otherwise R.color.accent2. The !!
		// throws if MKApp.instance is null.
		viewBinding?.fabNewPhoto?.let { ButtonUtils.setBackgroundTint(it, MKApp.instance!!.currentConferenceState?.accentColor ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2)) }
		viewBinding?.buttonShare?.let { ButtonUtils.setBackgroundTint(it, MKApp.instance!!.currentConferenceState?.accentColor ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2)) }
		viewBinding?.buttonSave?.let { ButtonUtils.setBackgroundTint(it, MKApp.instance!!.currentConferenceState?.accentColor ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2)) }
		viewBinding?.fabNewPhoto?.let { ButtonUtils.setBackgroundTint(it, MKApp.instance!!.currentConferenceState?.accentColor ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2)) }
		viewBinding?.cardPhoto?.setOnClickListener { viewModel.showChooser() }
		viewBinding?.fabNewPhoto?.setOnClickListener { viewModel.showChooser() }
		// INVISIBLE rather than GONE, so the buttons keep their layout space until a photo exists.
		viewBinding?.buttonSave?.run {
			visibility = View.INVISIBLE
			setOnClickListener { saveOrShare(true) }
		}
		viewBinding?.buttonShare?.run {
			visibility = View.INVISIBLE
			setOnClickListener { saveOrShare(false) }
		}
		// Brings back a framed photo left on disk by an earlier session.
		lifecycleScope.launch { loadLastPhoto() }
	}

	/**
	 * true opens the system's create-document screen and false opens a share chooser. Both
	 * branches skip silently while photoBitmap is null.
	 */
	fun saveOrShare(fileManager: Boolean) {
		if (fileManager) {
			photoBitmap?.let {
				try {
					// Launching throws when no app handles ACTION_CREATE_DOCUMENT; the catch turns
					// that into a snackbar.
					intentLauncher?.launch(Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
						addCategory(Intent.CATEGORY_OPENABLE)
						type = "image/jpeg"
						putExtra(Intent.EXTRA_TITLE, "photo.jpeg")
					}, null)
				} catch (e: Exception) {
					AppHelpers.showSnackbar(this@PhotoBoothFragment, getString(R.string.no_file_handler))
				}
			}
		} else {
			photoBitmap?.let {
				// Sharing sends the file on disk, not the in-memory bitmap. This path matches
				// framedFile, which loadImageIntoView writes.
				val tmpFile = File(File(requireContext().filesDir, "temp").path + "/photo_booth_temp.jpeg")
				val share = Intent()
				share.action = Intent.ACTION_SEND
				// The authority must match a FileProvider declared as APPLICATION_ID plus
				// ".provider", and the file must lie under one of its configured paths, or
				// getUriForFile throws.
				val uri = FileProvider.getUriForFile(requireContext(), pl.mkonferencja.optometria.BuildConfig.APPLICATION_ID + ".provider", tmpFile)
				share.putExtra(Intent.EXTRA_STREAM, uri)
				// Without this read grant, the receiving app could not open the content URI.
				share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
				share.setDataAndType(uri, MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpeg"))
				context?.startActivity(Intent.createChooser(share, getString(R.string.share)))
			}
		}
	}

	/** The framed photo's file: what share sends and what the screen shows again on return. */
	private fun framedFile(): File = File(File(requireContext().filesDir, "temp").apply { mkdirs() }, "photo_booth_temp.jpeg")

	/**
	 * Draws the event's frame (config photoBoothImage, stretched to the photo) over the picked
	 * photo, stores the result for sharing and shows it with the save and share buttons.
	 */
	suspend fun loadImageIntoView(view: ImageView?, bitmap: Bitmap, currentPhotoPath: String) {
		// Canvas needs a mutable bitmap, so the photo is first copied as ARGB_8888 on the Default
		// dispatcher. Drawing with a null source and a full-size destination rectangle stretches
		// the whole frame over the photo. For example, a 400×300 frame on a 4000×3000 photo is
		// scaled ten times on each axis.
		val framed = withContext(Dispatchers.Default) {
			val result = bitmap.copy(Bitmap.Config.ARGB_8888, true)
			loadedBitmap?.let { frame ->
				android.graphics.Canvas(result).drawBitmap(frame, null, android.graphics.Rect(0, 0, result.width, result.height), null)
			}
			result
		}
		// Set before the file write, so saving works even while the share file is still being
		// written.
		photoBitmap = framed
		withContext(Dispatchers.IO) {
			// Saved at JPEG quality 90, while the save-to-document path uses 80.
			FileOutputStream(framedFile()).use { framed.compress(Bitmap.CompressFormat.JPEG, 90, it) }
		}
		// Back on the caller's dispatcher, which is the main thread when started through the
		// lifecycle scope.
		view?.setImageBitmap(framed)
		showPhotoButtons()
	}

	/** Same as the companion's loadImageInto, with this fragment as parent; a null path counts as none. */
	fun loadImageInto(bitmap: Bitmap, view: ImageView?, currentPhotoPath: String?) = Companion.loadImageInto(this, bitmap, view, currentPhotoPath ?: "")

	/** Shows the last framed photo, if one was made. */
	suspend fun loadLastPhoto() {
		val file = framedFile()
		// Returns without changes when the file is absent or BitmapFactory cannot decode it and
		// returns null.
		val last = withContext(Dispatchers.IO) { if (file.exists()) android.graphics.BitmapFactory.decodeFile(file.path) else null } ?: return
		photoBitmap = last
		viewBinding?.imageView?.setImageBitmap(last)
		showPhotoButtons()
	}

	private fun showPhotoButtons() {
		viewBinding?.cardPhoto?.isGone = false
		viewBinding?.buttonSave?.visibility = View.VISIBLE
		viewBinding?.buttonShare?.visibility = View.VISIBLE
	}

	companion object {
		/**
		 * Returns the launched Job. Because it runs in the fragment's lifecycleScope, the work is
		 * cancelled when that lifecycle is destroyed.
		 */
		fun loadImageInto(parent: PhotoBoothFragment, bitmap: Bitmap, view: ImageView?, currentPhotoPath: String) = parent.lifecycleScope.launch { parent.loadImageIntoView(view, bitmap, currentPhotoPath) }
	}
}
