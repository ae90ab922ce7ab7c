/*
 * Shows the registration form and manages its avatar. onCreateView binds the layout into
 * boundData, and onViewCreated wires everything else: an avatar picker whose callback crops the
 * chosen image to a centred square, saves it over the same file and shows it, plus prefilled email
 * and password fields and a register button that stays disabled until the privacy checkbox is
 * ticked. headline, subheadline, buttonColor and mode are read only in onViewCreated, so they must
 * be set before the view is created. The host context must implement OnHeadlineSelectedListener,
 * which onAttach enforces.
 */
package app.fragments

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.base.BaseFragment
import pl.mkonferencja.optometria.databinding.FragmentRegisterBinding
import app.util.ButtonUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import talrolia.BitmapUtils
import talrolia.PhotoVideoPicker
import pl.mkonferencja.optometria.R

class RegisterFragment2 : BaseFragment<FragmentRegisterBinding>() {
    /**
     * headline prefills the email field and subheadline the password field; changing them after
     * onViewCreated does not update the fields.
     */
    var headline: String? = null
    var subheadline: String? = null
    /**
     * When null, the register button is tinted with R.color.accent2 instead.
     */
    var buttonColor:Int?=null

    private val inputFilter = WhitespaceInputFilter.INSTANCE
    /**
     * Holds the path of the last saved avatar image and is reset to null when picking is
     * cancelled.
     */
    @JvmField
    var avatarPath: String? = null
    var avatarPicker: PhotoVideoPicker? = null
    var lastPath: String? = null
    /**
     * 0 shows the nick field and hides first and last name; any other value does the reverse.
     */
    @JvmField
    var mode = 0

    /**
     * Attaching to a context that does not implement OnHeadlineSelectedListener fails with a
     * ClassCastException whose message names that context.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as OnHeadlineSelectedListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnHeadlineSelectedListener")
        }
    }

    var listener: OnHeadlineSelectedListener? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_register, container, false)
        // The binding is kept in boundData for later calls; the picker callbacks use it
        // null-safely, so they only skip the view update if it is gone.
        boundData = FragmentRegisterBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        avatarPicker = PhotoVideoPicker.createForFragmentDefaults(
            fragment = this,
            fileName = "avatar_temp.jpeg",
            aspectX = 1,
            aspectY = 1,
            callback = object : PhotoVideoPicker.PickerCallback {
                override fun onImageSaved(path: String) {
                    avatarPath = path
                    // For a 1200x800 image the width is larger, so the crop starts at x = 600 -
                    // 400 = 200, y = 0, size 800x800. For 600x900 it starts at x = 0, y = 450 -
                    // 300 = 150, size 600x600.
                    var bmp = BitmapUtils.loadBitmap(path)
                    // crop to a centered square
                    bmp = bmp?.let {
                        if (it.width >= it.height)
                            Bitmap.createBitmap(
                                it,
                                it.width / 2 - it.height / 2,
                                0,
                                it.height,
                                it.height
                            )
                        else
                            Bitmap.createBitmap(
                                it,
                                0,
                                it.height / 2 - it.width / 2,
                                it.width,
                                it.width
                            )
                    }
                    // Writing back to the same path means avatarPath now points to the square
                    // version of the image.
                    bmp?.let { BitmapUtils.saveBitmap(it, path) }
                    boundData?.imageViewAvatar?.setImageBitmap(bmp)
                }

                override fun onDismiss() {
                }

                override fun onProcessingStart() {
                }

                override fun onProgress(progress: Double) {
                }

                override fun onSuccess() {
                }

                override fun onError() {
                }

                // A cancelled pick clears the avatar and restores the placeholder image.
                override fun onCancelled() {
                    avatarPath = null
                    boundData?.imageViewAvatar?.setImageResource(R.drawable.ic_no_avatar)
                }

                override fun onVideoFrameReady(
                    bitmap: Bitmap?,
                    videoPath: String,
                    frameFilePath: String
                ) {
                }
            }
        )
        // The whitespace filter applies only to the nick field, not to the name fields used when
        // mode is not 0.
        boundData?.nickEditText?.filters = arrayOf(inputFilter) // Apply WhitespaceInputFilter instance

        boundData?.emailEditText?.setText(headline)
        boundData?.passwordEditText?.setText(subheadline)
        boundData?.registerButton?.apply {
            ButtonUtils.setBackgroundTint(this, buttonColor?:ContextCompat.getColor(requireActivity(), R.color.accent2))
            setOnClickListener { onRegisterClicked() }
            // The button starts disabled; only the privacy checkbox listener below turns it on.
            isEnabled=false
        }
        boundData?.checkBoxPP?.setOnCheckedChangeListener { _, isChecked -> boundData?.registerButton?.isEnabled = isChecked }
        boundData?.imageViewAvatar?.let { imageButton ->
            imageButton.setImageResource(R.drawable.ic_no_avatar)

            imageButton.setOnClickListener {
                // The picker is created earlier in onViewCreated, so this only returns early if
                // that creation gave null.
                if (avatarPicker == null) return@setOnClickListener

                // With camera permission granted, a dialog offers gallery or camera. With it
                // denied, the generic picker source opens at once and no permission is requested
                // here.
                when (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.CAMERA
                )
                ) {

                    PackageManager.PERMISSION_GRANTED -> {
                        val choiceDialog =
                            MaterialAlertDialogBuilder(requireContext()).setTitle("Select image")
                                .setPositiveButton("From gallery") { _: DialogInterface, _: Int ->
                                    avatarPicker?.startIntent(
                                        PhotoVideoPicker.SOURCE_GALLERY
                                    )
                                }
                                .setNeutralButton("From camera") { _: DialogInterface, _: Int ->
                                    avatarPicker?.startIntent(
                                        PhotoVideoPicker.SOURCE_CAMERA
                                    )
                                }.create()
                        choiceDialog.show()
                    }

                    PackageManager.PERMISSION_DENIED -> {
                        avatarPicker?.startIntent(PhotoVideoPicker.SOURCE_PICKER)
                    }
                }
            }
        }
        boundData?.buttonAcceptPrivacy?.
        setOnClickListener {
            // Navigating only when not already on loadFragment keeps repeated taps from stacking
            // the same destination.
            GlobalVar.navController?.run {
                if (currentDestination?.id != R.id.loadFragment)
                    navigate(R.id.loadFragment)
            }
        }
        // LinkMovementMethod lets links inside the info text react to taps.
        boundData?.textViewRegisterInfo?.movementMethod = LinkMovementMethod.getInstance()
        boundData?.textViewRegisterInfo?.isClickable=true
        if (mode==0){
            boundData?.textInputLayoutNick?.visibility = View.VISIBLE
            boundData?.textInputLayoutFirstName?.visibility = View.GONE
            boundData?.textInputLayoutLastName?.visibility = View.GONE
        }else {
            boundData?.textInputLayoutNick?.visibility = View.GONE
            boundData?.textInputLayoutFirstName?.visibility = View.VISIBLE
            boundData?.textInputLayoutLastName?.visibility = View.VISIBLE
        }

     }

    /**
     * Reached only through the register button, so the privacy checkbox is ticked; nothing happens
     * if the binding is null.
     */
    private fun onRegisterClicked() {
        boundData?.let {
            // ClickHandler case 17 checks the fields and sends them, with the avatar, to register.json.
            app.listeners.ClickHandler(this, 17).onClick(it.registerButton)
        }
    }

    /**
     * The host activity must implement this; onAttach stores it in listener.
     */
    interface OnHeadlineSelectedListener {
        fun onHeadlineSelected(email: String)
    }

    companion object
}
