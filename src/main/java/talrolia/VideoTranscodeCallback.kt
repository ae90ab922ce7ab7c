/*
 * Handles the fallback transcoding pass: it forwards progress, writes the thumbnail on completion
 * before reporting onSuccess, and reports onError on failure.
 */
package talrolia

import com.otaliastudios.transcoder.TranscoderListener
import java.io.File

class VideoTranscodeCallback(
    val owner: PhotoVideoPicker,
    val videoFile: File,
    val thumbnailFile: File?
): TranscoderListener {
    override fun onTranscodeProgress(progress: Double) {
        owner.callback?.onProgress(progress)
    }
    override fun onTranscodeCompleted(successCode: Int) {

        PhotoVideoPicker.extractVideoThumbnail(owner, videoFile, thumbnailFile)
        owner.callback?.onSuccess()
    }
    override fun onTranscodeCanceled() {
        owner.callback?.onSuccess()

    }
    override fun onTranscodeFailed(exception: Throwable) {
        exception.printStackTrace()
        owner.callback?.onError()
    }
}
