package talrolia

import java.io.File

/**
 * Callback for the fallback transcode. A failure here reports onError instead of retrying.
 */
class VideoTranscodeCallback(
    val owner: PhotoVideoPicker,
    val videoFile: File,
    val thumbnailFile: File?
): nc.b_2 {
    override fun b(progress: Double) {
        owner.callback?.onProgress(progress)
    }
    override fun a() {

        PhotoVideoPicker.extractVideoThumbnail(owner, videoFile, thumbnailFile)
        owner.callback?.onSuccess()
    }
    /**
     * Reports success without a thumbnail.
     */
    override fun d() {
        owner.callback?.onSuccess()

    }
    override fun c(exception: Throwable) {
        exception.printStackTrace()
        owner.callback?.onError()
    }
}
