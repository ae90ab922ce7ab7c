package scanner

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Camera QR-code scanner. While the screen is resumed and the camera may be used, each code read
 * goes to handleScanResult. isProcessingCode stays true until the code has been dealt with, and
 * codes read meanwhile are dropped. By default the code goes to scanListener.
 */
open class BaseFragment : Fragment() {
    var scanListener: ((String) -> Unit)? = null
    var isProcessingCode = false
    private var cameraSource: CameraSource? = null
    // The camera starts in onResume, which follows the permission dialog.
    private val permissionRequest = registerForActivityResult(ActivityResultContracts.RequestPermission()) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        FrameLayout(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null && !cameraAllowed()) {
            permissionRequest.launch(Manifest.permission.CAMERA)
        }
    }

    override fun onResume() {
        super.onResume()
        if (cameraSource == null && cameraAllowed()) {
            cameraSource = CameraSource(requireContext()) { code -> onCodeScanned(code) }.also { it.start() }
        }
    }

    override fun onPause() {
        super.onPause()
        cameraSource?.stop()
        cameraSource = null
    }

    private fun cameraAllowed() =
        ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    private fun onCodeScanned(code: String) {
        if (isProcessingCode) return
        isProcessingCode = true
        dismissSnackbar()
        handleScanResult(code)
    }

    open fun handleScanResult(code: String) {
        scanListener?.invoke(code)
    }

    /** Hides whatever message the screen shows while a code is being handled. */
    open fun dismissSnackbar() {}
}
