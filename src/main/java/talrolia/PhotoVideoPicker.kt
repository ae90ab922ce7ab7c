/*
 * Gets a photo or a video from the camera or a content picker, stores it under file names the host
 * supplies, and reports through PickerCallback. A factory builds an instance and registers its
 * activity-result launchers on the host activity or fragment. Later calls such as showChooser or
 * startIntent fire those launchers, and their results flow into saveSelectedImage, cropImage,
 * onVideoCaptured or onVideoPicked. Photos are saved, cropped with UCrop, then saved again from
 * the crop output. Videos are transcoded into the baseName file, retried once with another audio
 * strategy when the first pass fails or is canceled, and end by writing a thumbnail frame.
 */
package talrolia

import android.Manifest.permission.CAMERA
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.provider.MediaStore
import android.provider.MediaStore.ACTION_VIDEO_CAPTURE
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import app.transcode.policy.AudioFormatStrategy
import app.transcode.policy.RemovingStrategy
import app.listeners.showSnackbarWithAction
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import com.otaliastudios.transcoder.Transcoder
import com.otaliastudios.transcoder.TranscoderListener
import com.otaliastudios.transcoder.common.TrackType
import com.otaliastudios.transcoder.source.UriDataSource
import com.otaliastudios.transcoder.strategy.DefaultVideoStrategy
import androidx.core.app.ActivityCompat
import java.io.File
import permissions.CameraPermission
import pl.elnobex.mkonferencja.MKApp
import pl.mkonferencja.optometria.BuildConfig
import pl.mkonferencja.optometria.R

/**
 * Keeps the host, the target names and the launchers in mutable fields. The factories must run
 * while the host can still register, because registerForActivityResult throws once the host has
 * started.
 */
class PhotoVideoPicker {
    /**
     * For a fragment this is copied from fragment.context at creation, and it is null if the
     * fragment is not yet attached. launchCamera then returns quietly, while methods using
     * context!! throw.
     */
    var context: Context? = null

    var fragment: Fragment? = null

    /**
     * Image file name resolved by FileUtils.getFile. The camera writes to this file and every save
     * overwrites it. A non-null value shows the photo rows in the chooser.
     */
    var fileName: String? = null

    /**
     * Video file name, e.g. clip.mp4: the thumbnail becomes clip.jpeg and a camera recording first
     * goes to org_clip.mp4. The activity factories leave it null, which hides the video rows.
     */
    var baseName: String? = null

    var callback: PickerCallback? = null

    /**
     * The crop ratio is fixed only when both values are at least 1; e.g. 16 and 9 lock a 16:9
     * frame.
     */
    var aspectX = 0

    var aspectY = 0

    /**
     * Each launcher is null until a factory registers it, so the safe calls do nothing on a bare
     * instance.
     */
    var cameraLauncher: ActivityResultLauncher<Uri>? = null

    var cameraPermissionLauncher: ActivityResultLauncher<String>? = null

    var galleryLauncher: ActivityResultLauncher<String>? = null

    var videoLauncher: ActivityResultLauncher<Intent>? = null

    var videoPermissionLauncher: ActivityResultLauncher<String>? = null

    var videoGalleryLauncher: ActivityResultLauncher<String>? = null

    var cropLauncher: ActivityResultLauncher<Intent>? = null


    /**
     * For a video the order is onProcessingStart, repeated onProgress, onVideoFrameReady, then
     * onSuccess. For a photo, onImageSaved fires once per save, so a gallery pick followed by its
     * crop gives two calls.
     */
    interface PickerCallback {

        /**
         * Wywoływane, gdy zdjęcie zostało zapisane.
         */
        fun onImageSaved(path: String)

        /**
         * Wywoływane przed rozpoczęciem transkodowania wideo.
         */
        fun onProcessingStart()

        /**
         * Wywoływane po transkodowaniu wideo.
         * Dostarcza klatkę z wideo oraz ścieżki do pliku miniatury
         * i pliku wideo na dysku.
         */
        fun onVideoFrameReady(bitmap: Bitmap?, thumbFilePath: String, videoFilePath: String)

        /**
         * Postęp transkodowania wideo.
         */
        fun onProgress(procent: Double)

        /**
         * Wywoływane po wybraniu w arkuszu wyboru opcji o kodzie 111101.
         */
        fun onCancelled()

        /**
         * Wywoływane, gdy wystąpi błąd.
         */
        fun onError()

        /**
         * Wywoływane po zakończeniu transkodowania wideo.
         */
        fun onSuccess()

        /**
         * Wywoływane, gdy Chooser Sheet zostanie zamknięty.
         */
        fun onDismiss()

    }


    /**
     * Starts the photo camera when permission is granted; otherwise it requests permission, and
     * the permission launcher then calls launchCamera. Without a fragment, a missing permission
     * with no rationale to show also brings up a snackbar whose action opens the app's settings
     * page. The request still follows.
     */
    fun openCamera() {
        if (fragment == null) {
            val context = this.context as AppCompatActivity
            if (!CameraPermission.isGranted(context) && !ActivityCompat.shouldShowRequestPermissionRationale(context, CAMERA)) {

                context.showSnackbarWithAction(context.getString(R.string.alert_camera_permission_required2), context.getString(R.string.show), R.color.red, {
                        this.context?.startActivity(
                            Intent().apply {
                                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                data = Uri.parse("package:pl.mkonferencja.optometria")
                            })
                    })
            }
        }

        val currentContext = context
        if (currentContext != null && CameraPermission.isGranted(currentContext)) {
            launchCamera()
        } else {
            // Runtime permission requests exist only from Marshmallow on; on older releases this
            // branch launches nothing.
            if (SDK_INT >= Build.VERSION_CODES.M) {
                cameraPermissionLauncher?.launch(CAMERA, null)
            }
        }
    }


    /** Starts one source directly: the gallery, the camera, or the chooser sheet offering both. */
    fun startIntent(source: Int) {
        // SOURCE_PICKER and any unknown value open the chooser. The gallery path skips the sheet
        // but ends in the same save-and-crop handler.
        when (source) {
            SOURCE_GALLERY -> galleryLauncher?.launch("image/*", null)
            SOURCE_CAMERA -> openCamera()
            else -> showChooser()
        }
    }

    /** The screen's take-or-pick action: the same as showChooser(). */
    fun onActionClicked() = showChooser()

    /** The same as [showChooser]. */
    fun launchPicker() = showChooser()

    /**
     * Builds a new sheet on each call, bound to this picker through SheetActionHandler. Video rows
     * also need the current conference state to report module 109 enabled, and a null state hides
     * them. MKApp.instance must be set, or the !! throws.
     */
    fun showChooser() {

        val app = MKApp.instance!!
        val config = app.getCurrentConferenceState()

        val listener = SheetActionHandler(this)

        val showPhoto = fileName != null
        val showVideo = baseName != null && config?.isModuleEnabled(109) == true

        val sheet = ChooserSheet().apply {
            this.listener = listener
            this.showPhotoOptions = showPhoto
            this.showVideoOptions = showVideo
        }

        // Without a fragment, context must be an AppCompatActivity, or the cast throws.
        val activity = fragment?.requireActivity() ?: (this.context as AppCompatActivity)

        sheet.show(activity.supportFragmentManager, "Dialog")
    }



    /**
     * A null uri, as when the user backs out of the picker, does nothing. The catch only covers
     * errors raised while the transcode is being started; errors during transcoding arrive through
     * the transcoder listener.
     */
    fun onVideoPicked(uri: Uri?) {
        if(uri != null) {
            val thumbFile = FileUtils.getFile(context, baseName!!.replace(".mp4", ".jpeg"))
            val videoFile = FileUtils.getFile(context, baseName)
            try {
                callback?.onProcessingStart()
                transcodeVideo(videoFile, uri, thumbFile)

            } catch (e: Exception) {
                e.printStackTrace()
                callback?.onError()
            }
        }
    }


    /**
     * Runs after the video camera returns RESULT_OK. It reads the recording from org_<baseName>,
     * where launchVideoCapture told the camera to write, and transcodes it into baseName.
     */
    fun onVideoCaptured() {
        val thumbFile = FileUtils.getFile(context, baseName!!.replace(".mp4", ".jpeg"))
        val orgFile = FileUtils.getFile(context, "org_${baseName}")
        val videoUri = FileProvider.getUriForFile(context!!, BuildConfig.APPLICATION_ID + ".provider", orgFile)
        val videoFile = FileUtils.getFile(context, baseName)
        try {
            callback?.onProcessingStart()
            transcodeVideo(videoFile, videoUri, thumbFile)
        } catch (e: Exception) {
            e.printStackTrace()
            callback?.onError()
        }
    }

    /**
     * Decodes uri into a bitmap and writes it to the fileName file. If the bitmap or the file is
     * null, nothing is written and no callback fires. When cropping completes, the crop result is
     * saved over the first save.
     */
    fun saveSelectedImage(uri: Uri?) {
        val file = FileUtils.getFile(context, fileName)
        val bitmap = BitmapUtils.loadBitmap(context, uri)
        if(bitmap != null && file != null) {
            BitmapUtils.saveBitmap(bitmap, file)
            callback?.onImageSaved(file.path)
        }
    }

    /**
     * Opens UCrop with its output in cacheDir/temp, and cropLauncher then saves that output over
     * the fileName file. A null uri or a missing launcher skips cropping, so the uncropped save
     * stays.
     */
    fun cropImage(uri: Uri?) {
        if(uri == null) return
        val launcher = cropLauncher ?: return

        val x = aspectX
        val y = aspectY
        val options = UCrop.Options()
        options.setCompressionQuality(95)
        options.setMaxBitmapSize(2048)
        val ucrop = UCrop.of(uri, Uri.fromFile(File(context?.cacheDir, "temp")))
        // Zero or a negative value on either side leaves the frame free and sets the gestures
        // allowed on each UCrop tab instead.
        if (x >= 1 && y >= 1) {
            ucrop.withAspectRatio(x.toFloat(), y.toFloat())
        } else {
            options.setAllowedGestures(UCropActivity.ALL, UCropActivity.ALL, UCropActivity.SCALE)
        }
        ucrop.withOptions(options)
        launcher.launch(context?.let { ucrop.getIntent(it) }, null)
    }

    /**
     * Points the camera at a FileProvider uri for the fileName file, so the photo lands there
     * directly. A null context or file, or no camera app, ends here with no callback.
     */
    fun launchCamera() {
        val context = this.context ?: return

        val file = FileUtils.getFile(context, fileName) ?: return
        val uri = FileProvider.getUriForFile(context, BuildConfig.APPLICATION_ID + ".provider", file)
        try {
            cameraLauncher?.launch(uri, null)
        } catch (e: ActivityNotFoundException) {}
    }

    /**
     * Asks the camera to record into org_<baseName>, limited to 50 * 1024 * 1024 = 52,428,800
     * bytes, and grants it read and write access to the uri. These extras are set only when some
     * activity resolves the intent.
     */
    fun launchVideoCapture() {
        videoLauncher?.let {
            val intent = Intent(ACTION_VIDEO_CAPTURE).apply {
                if(resolveActivity(this@PhotoVideoPicker.context!!.packageManager) != null) {
                val file = FileUtils.getFile(context, "org_${baseName}")
                val uri = FileProvider.getUriForFile(context!!, BuildConfig.APPLICATION_ID + ".provider", file)
                    flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                putExtra(MediaStore.EXTRA_OUTPUT, uri)
                putExtra(MediaStore.EXTRA_SIZE_LIMIT, 50 * 1024 * 1024)
                }
            }
            it.launch(intent, null)
        }
    }

    /**
     * Transcodes uri into videoFile. On failure or cancel, fallbackTranscode runs with the same video
     * settings and different audio settings.
     */
    fun transcodeVideo(videoFile: File, uri: Uri, thumbFile: File?) {
        val builder = Transcoder.into(videoFile.path)
        val dataSource = UriDataSource(context!!, uri)
        // The same data source is added for both audio and video.
        builder.addDataSource(TrackType.AUDIO, dataSource)
        builder.addDataSource(TrackType.VIDEO, dataSource)
        val audioOptions = AudioFormatStrategy.Config()
        audioOptions.channelCount = 2
        audioOptions.sampleRate = -1
        audioOptions.mimeType = "audio/mp4a-latm"
        audioOptions.bitrate = Long.MIN_VALUE
        builder.setAudioTrackStrategy(AudioFormatStrategy(audioOptions))
        // 20,000,000 bits per second, 30 frames per second and a key frame interval of 3.0;
        // fallbackTranscode repeats these exact values.
        val videoOptions = DefaultVideoStrategy.Builder()
        videoOptions.bitRate(20000000L)
        videoOptions.frameRate(30)
        videoOptions.keyFrameInterval(3.0f)
        builder.setVideoTrackStrategy(videoOptions.build())
        // onTranscodeCompleted saves the thumbnail before reporting success. Failed and canceled hand over to
        // fallbackTranscode.
        builder.setListener(object: TranscoderListener {
            override fun onTranscodeCompleted(successCode: Int) {
                // The copy has to come first, because the thumbnail is read from videoFile, which
                // the transcoder did not write when it reported SUCCESS_NOT_NEEDED.
                keepOriginalIfNotNeeded(this@PhotoVideoPicker, successCode, uri, videoFile)
                extractVideoThumbnail(this@PhotoVideoPicker, videoFile, thumbFile)
                callback?.onSuccess()
            }
            override fun onTranscodeProgress(progress: Double) {
                callback?.onProgress(progress)
            }
            override fun onTranscodeFailed(exception: Throwable) {
                exception.printStackTrace()
                fallbackTranscode(this@PhotoVideoPicker, videoFile, uri, thumbFile)
            }
            override fun onTranscodeCanceled() {
                fallbackTranscode(this@PhotoVideoPicker, videoFile, uri, thumbFile)
            }
        })
        // Transcoding runs asynchronously, so the listener reports the outcome after this method
        // has returned.
        builder.transcode()
    }


    companion object {
        const val SOURCE_GALLERY = 0
        const val SOURCE_CAMERA = 1
        const val SOURCE_PICKER = 2

        /**
         * Same as createForActivity, under the argument names the admin screens pass (by name; the
         * callback comes second so the two signatures differ).
         */
        fun createForActivity(
            activity: AppCompatActivity,
            galleryCallback: PickerCallback?,
            tempImageName: String?,
            cropRatioX: Int,
            cropRatioY: Int
        ) = createForActivity(activity, tempImageName, cropRatioX, cropRatioY, callback = galleryCallback)

        /** Same as createForActivity. */
        fun create(activity: AppCompatActivity, fileName: String?, aspectX: Int, aspectY: Int, callback: PickerCallback?) =
            createForActivity(activity, fileName, aspectX, aspectY, callback = callback)

        /**
         * Registers seven launchers on the activity. Each result lambda captures this instance, so
         * every result reaches the picker that registered it.
         */
        fun createForActivity(
            activity: AppCompatActivity,
            fileName: String? = null,
            aspectX: Int = 0,
            aspectY: Int = 0,
            callback: PickerCallback?
        ): PhotoVideoPicker {

            val instance = PhotoVideoPicker()
            instance.context = activity
            instance.fileName = fileName
            instance.aspectX = aspectX
            instance.aspectY = aspectY
            instance.callback = callback

            instance.cropLauncher = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                // Without result data nothing is saved, and the image saved before cropping stays
                // in the file.
                val data = it.data ?: return@registerForActivityResult
                val uri: Uri? = UCrop.getOutput(data)

                instance.saveSelectedImage(uri)
            }

            instance.cameraPermissionLauncher = activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) {
                if (it) {
                    instance.launchCamera()
                }
            }

            // The pick is saved right away and then offered for cropping; cropImage ignores a null
            // uri from a back-out.
            instance.galleryLauncher = activity.registerForActivityResult(ActivityResultContracts.GetContent()) {
                instance.saveSelectedImage(it)

                instance.cropImage(it)
            }

            // TakePicture reports true once the camera has written the fileName file. The file is
            // saved through its content uri, then cropped from a file uri of the same file.
            instance.cameraLauncher = activity.registerForActivityResult(ActivityResultContracts.TakePicture()) {
                if (it) {
                    instance.saveSelectedImage(FileProvider.getUriForFile(
                        activity, BuildConfig.APPLICATION_ID + ".provider", FileUtils.getFile(activity, instance.fileName))
                    )
                    val uri = Uri.fromFile(FileUtils.getFile(activity, instance.fileName))
                    instance.cropImage(uri)
                }
            }

            instance.videoPermissionLauncher = activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) {
                if (it) {
                    instance.launchVideoCapture()
                }
            }

            instance.videoLauncher = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                if (it.resultCode != Activity.RESULT_OK) return@registerForActivityResult
                instance.onVideoCaptured()
            }

            instance.videoGalleryLauncher = activity.registerForActivityResult(ActivityResultContracts.GetContent()) {
                instance.onVideoPicked(it)
            }

            return instance
        }

        /** Same as createForFragment. */
        fun create(fragment: Fragment, fileName: String?, baseName: String?, aspectX: Int, aspectY: Int, callback: PickerCallback?) =
            createForFragment(fragment, fileName, baseName, aspectX, aspectY, callback)

        /**
         * Wired like createForActivity but registered on the fragment, with baseName able to
         * enable video. Context is copied here, so creating the picker before attach leaves it
         * null.
         */
        fun createForFragment(
            fragment: Fragment,
            fileName: String?,
            baseName: String?,
            aspectX: Int,
            aspectY: Int,
            callback: PickerCallback?
        ): PhotoVideoPicker {
            val instance = PhotoVideoPicker()
            instance.fragment = fragment
            instance.context = fragment.context
            instance.fileName = fileName
            instance.baseName = baseName
            instance.aspectX = aspectX
            instance.aspectY = aspectY
            instance.callback = callback

            instance.cropLauncher = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                val data = it.data ?: return@registerForActivityResult
                val uri: Uri? = UCrop.getOutput(data)

                instance.saveSelectedImage(uri)
            }

            instance.cameraPermissionLauncher = fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) {
                if (it) {
                    instance.launchCamera()
                }
            }

            instance.galleryLauncher = fragment.registerForActivityResult(ActivityResultContracts.GetContent()) {
                instance.saveSelectedImage(it)

                instance.cropImage(it)
            }


            instance.cameraLauncher = fragment.registerForActivityResult(ActivityResultContracts.TakePicture()) {
                if (it) {
                    instance.saveSelectedImage(FileProvider.getUriForFile(
                        fragment.requireContext(), BuildConfig.APPLICATION_ID + ".provider", FileUtils.getFile(fragment.context, instance.fileName))
                    )
                    instance.cropImage(Uri.fromFile(FileUtils.getFile(fragment.context, instance.fileName)))
                }
            }

            instance.videoPermissionLauncher = fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) {
                if (it) {
                    instance.launchVideoCapture()
                }
            }

            instance.videoLauncher = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                if (it.resultCode != Activity.RESULT_OK) return@registerForActivityResult
                instance.onVideoCaptured()
            }

            instance.videoGalleryLauncher = fragment.registerForActivityResult(ActivityResultContracts.GetContent()) {
                instance.onVideoPicked(it)
            }

            return instance
        }

        /**
         * Callback has no default, so it must always be passed, by name whenever earlier arguments
         * are skipped.
         */
        fun createForFragmentDefaults(
            fragment: Fragment,
            fileName: String? = null,
            baseName: String? = null,
            aspectX: Int = 0,
            aspectY: Int = 0,
            callback: PickerCallback?
        ) = createForFragment(
            fragment, fileName, baseName, aspectX, aspectY, callback
        )

        /**
         * When the video needs no compression the transcoder writes no output (SUCCESS_NOT_NEEDED): the picked video
         * itself is then copied to the video file.
         */
        fun keepOriginalIfNotNeeded(picker: PhotoVideoPicker, successCode: Int, uri: Uri, videoFile: File) {
            if (successCode != Transcoder.SUCCESS_NOT_NEEDED) return
            picker.context!!.contentResolver.openInputStream(uri)?.use { input ->
                videoFile.outputStream().use { input.copyTo(it) }
            }
        }

        /**
         * Takes the frame at 5,000,000 microseconds (5 s) of the finished video, saves it to
         * thumbFile and passes it with both paths to onVideoFrameReady. If no frame is produced,
         * the callback still runs with a null bitmap. An exception deletes the thumbnail and skips
         * the callback. The retriever is released in every case.
         */
        fun extractVideoThumbnail(picker: PhotoVideoPicker, videoFile: File, thumbFile: File?) {
            val uri = FileProvider.getUriForFile(picker.context!!, BuildConfig.APPLICATION_ID + ".provider", videoFile)
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(picker.context, uri)
                val frame = retriever.getFrameAtTime(5000000L)
                if (frame != null && thumbFile != null) {
                    BitmapUtils.saveBitmap(frame, thumbFile)
                }
                picker.callback?.onVideoFrameReady(
                    frame, thumbFile!!.path, videoFile.path
                )
            } catch (e: Exception) {
                e.printStackTrace()
                thumbFile?.delete()
            } finally {
                retriever.release()
            }
        }

        // Wywoływane, gdy pierwsza próba transkodowania się nie powiedzie.
        fun fallbackTranscode(picker: PhotoVideoPicker, file: File, uri: Uri, thumbFile: File?) {
            val builder = Transcoder.into(file.path)
            val dataSource = UriDataSource(picker.context!!, uri)
            builder.addDataSource(TrackType.AUDIO, dataSource)
            builder.addDataSource(TrackType.VIDEO, dataSource)
            // This differs from transcodeVideo only in the audio strategy (RemovingStrategy) and
            // the listener; VideoTranscodeCallback ends with onError, so no third attempt follows.
            builder.setAudioTrackStrategy(RemovingStrategy())
            val videoOptions = DefaultVideoStrategy.Builder()
            videoOptions.bitRate(20000000L)
            videoOptions.frameRate(30)
            videoOptions.keyFrameInterval(3.0f)
            builder.setVideoTrackStrategy(videoOptions.build())
            builder.setListener(VideoTranscodeCallback(picker, file, thumbFile))
            builder.transcode()
        }
    }

    /** Opens the photo/video chooser: the same as [showChooser]. */
    fun launch() = showChooser()
}
