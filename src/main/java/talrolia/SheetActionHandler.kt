/*
 * Turns the chooser's option codes into PhotoVideoPicker actions and passes a canceled sheet on to
 * the picker's callback.
 */
package talrolia

import android.Manifest.permission.CAMERA
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.M
import permissions.CameraPermission

class SheetActionHandler(val owner: PhotoVideoPicker): ChooserSheet.SheetResultListener {

    /**
     * Code 3101 checks the camera permission itself, recording directly or requesting permission
     * first. Unknown codes do nothing, yet the sheet is dismissed after every option.
     */
    override fun onOptionSelected(sheet: ChooserSheet, option: Int) {
        when (option) {
            1101 -> owner.openCamera()
            2101 -> owner.galleryLauncher?.launch("image/*", null)
            3101 -> {
                val context = owner.context
                if (context != null && CameraPermission.isGranted(context)) {
                    owner.launchVideoCapture()
                } else {
                    if (SDK_INT >= M) {
                        owner.videoPermissionLauncher?.launch(CAMERA, null)
                    }
                }
            }
            4101 -> owner.videoGalleryLauncher?.launch("video/*", null)
            111101 -> owner.callback?.onCancelled()
        }
        sheet.dismiss()
    }

    override fun onDismiss() {
        owner.callback?.onDismiss()
    }
}
