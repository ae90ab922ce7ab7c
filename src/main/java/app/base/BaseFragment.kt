/*
 * Base fragment that owns the view binding, a load job, two OkHttp calls and a progress dialog,
 * and releases them with the lifecycle. The binding is cleared in onDestroyView; the dialog, the
 * job and the calls are dismissed or cancelled in onDestroy. loadData cancels any running load and
 * starts a new one through startDbLoad, which subclasses override. shareImage downloads an image
 * on the IO dispatcher into sharedBitmap and a local file, then either asks for a document to save
 * it to through shareLauncher or opens a share chooser. Many members are aliases of one another,
 * so Kotlin and Java screens can each use their own names.
 */
package app.base

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.webkit.MimeTypeMap
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import talrolia.BitmapUtils
import talrolia.FileUtils
import okhttp3.Call
import pl.mkonferencja.optometria.BuildConfig
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ConferenceConfig
import pl.elnobex.mkonferencja.manager.ConferenceSync
import ui.dispatch.ResultDispatcher
import java.io.File
import java.io.IOException
import java.net.URL
import app.listeners.logDebug

open class BaseFragment<T> : Fragment() {

    /**
     * Reads and writes binding. onDestroyView clears the view through this property, so an
     * override also sees the clearing.
     */
    open var boundData: T?
        get() = binding
        set(value) {
            binding = value
        }

    /** The view binding; most screens (and the Java handlers, as a field) read it under this name. */
    @JvmField
    var binding: T? = null
    /**
     * The main in-flight call. currentRequest and pendingRequest read and write this same field,
     * and onDestroy cancels it together with secondaryTask.
     */
    @JvmField
    var primaryTask: Call? = null

    /** The same call as [primaryTask], under the name the chat rooms screen uses. */
    var currentRequest: Call?
        get() = primaryTask
        set(value) {
            primaryTask = value
        }

    /** The same call as [primaryTask], under the name the conference screens use. */
    var pendingRequest: Call?
        get() = primaryTask
        set(value) {
            primaryTask = value
        }
    @JvmField
    var secondaryTask: Call? = null
    var progressDialog: ProgressDialogFragment? = null
    var loadJob: Job? = null
    /**
     * Set by shareImage to the last downloaded image. It is null when the download or the save
     * failed with an IOException.
     */
    @JvmField
    var sharedBitmap: Bitmap? = null
    var shareLauncher: ActivityResultLauncher<Intent>? = null

    fun loadData() {
        val timeStart = System.nanoTime()
        // Cancelling the previous job first means only the newest load keeps running.
        loadJob?.cancel(null)
        loadJob = startDbLoad()
        val timeSpent = System.nanoTime() - timeStart
        // Logs only when the call took over 2 ms. For example, 3,500,000 ns is logged as "3ms
        // 3500000ns", with the milliseconds truncated by integer division.
        if (timeSpent > 2_000_000) {
            logDebug("GET DATA ${javaClass.simpleName} ${timeSpent / 1_000_000}ms ${timeSpent}ns")
        }
    }

    fun removeChildFragments() {
        // After super.onDestroy the child manager is gone with its fragments: nothing to remove.
        if (childFragmentManager.isDestroyed) return
        // All child fragments are removed in one transaction, and commit schedules the removal
        // instead of running it at once.
        val transaction = childFragmentManager.beginTransaction()
        val size = childFragmentManager.fragments.count()
        for (n in 0 until size) {
            val fragment = childFragmentManager.fragments[n]
            transaction.remove(fragment)
        }
        transaction.commit()
    }

    fun showProgressById(titleId: Int) {
        val title = getString(titleId)
        showProgress(title)
    }

    fun showProgress(message: String) {
        // Any earlier dialog is dismissed first. The new one is shown through the parent fragment
        // manager, and exceptions while creating or showing it are ignored.
        dismissProgress()
        try {
            progressDialog = ProgressDialogFragment.create(message)
            progressDialog?.isCancelable = false
            progressDialog?.show(parentFragmentManager, "Dialog")
        } catch (e: Exception) {

        }
    }

    fun dismissProgress() {
        try {
            progressDialog?.dismiss()
            progressDialog = null
        } catch (e: Exception) {}
    }

    /**
     * Subclasses override this to start their load; the default launches an empty coroutine in the
     * lifecycle scope.
     */
    open fun startDbLoad(): Job? = lifecycleScope.launch {

    }

    override fun onDestroy() {
        super.onDestroy()
        dismissProgress()
        loadJob?.cancel()
        if (primaryTask != null) {
            primaryTask?.cancel()
            primaryTask = null
        }

        if (secondaryTask != null) {
            secondaryTask?.cancel()
            secondaryTask = null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding once the view is gone, so it is not held past the view.
        boundData = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Results of intents launched through shareLauncher are handed to a ResultDispatcher built
        // with this fragment.
        shareLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ResultDispatcher(this, 8))
    }

    /** The same as [shareImage]; without a url nothing happens. */
    fun saveImage(context: Context?, url: String?, asDocument: Boolean) {
        if (url != null) shareImage(context, url, asDocument)
    }

    fun shareImage(context: Context?, url: String, asDocument: Boolean) = lifecycleScope.launch {
        // The progress dialog stays up while the download and the save run on the IO dispatcher.
        // It is dismissed before either intent is built.
        showProgress(getString(R.string.in_progress))
        var file: File? = null
        withContext(Dispatchers.IO) {
            try {
                sharedBitmap = URL(url).openStream().use { BitmapFactory.decodeStream(it) }
                file = FileUtils.getFile(context, "photo.jpeg")
                BitmapUtils.saveBitmap(sharedBitmap, file)
            } catch (e: IOException) {
                // After an IOException the bitmap is cleared, so neither branch below does
                // anything.
                sharedBitmap = null
            }
        }
        dismissProgress()

        if (asDocument) {
            sharedBitmap?.let {
                val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "image/jpeg"
                // The suggested name is the text after the last slash, with a JPEG extension added
                // when missing. For example, ".../img/photo.png" becomes "photo.png.jpeg",
                // ".../img/pic." becomes "pic.jpeg", and ".../cat.jpg" stays "cat.jpg".
                var filename = url

                filename.lastIndexOf("/").let {
                    if (it > 0) {
                        filename = filename.substring(it + 1)
                    }
                }
                if (!filename.endsWith("jpeg") && !filename.endsWith("jpg") ) {
                    filename += if (!filename.endsWith(".")) ".jpeg" else "jpeg"
                }
                intent.putExtra(Intent.EXTRA_TITLE, filename)
                shareLauncher?.launch(intent, null)
            }
        } else {
            sharedBitmap?.let {
                val share = Intent()
                share.action = Intent.ACTION_SEND
                // The file is shared as a FileProvider content URI under the authority
                // APPLICATION_ID + ".provider". This branch takes file as set whenever
                // sharedBitmap is.
                val photoURI = FileProvider.getUriForFile(requireContext(), BuildConfig.APPLICATION_ID + ".provider", file!!)
                share.putExtra(Intent.EXTRA_STREAM, photoURI)
                val extension = "jpeg"
                val mimeType = MimeTypeMap.getSingleton()!!.getMimeTypeFromExtension(extension)
                share.setDataAndType(photoURI, mimeType)
                context?.startActivity(Intent.createChooser(share, context.getString(R.string.share)))
            }
        }
    }

    val appConfig: ConferenceConfig? get() {
        // Read from the application instance on every access; that instance must be set, or the !!
        // throws.
        return MKApp.instance!!.currentConferenceState
    }

    /** The same value as [appConfig]. */
    @JvmName("appConfigOf")
    fun getAppConfig(): ConferenceConfig? = appConfig

    val appManager: ConferenceSync get() {
        return MKApp.instance!!.getSyncManager()
    }

    /** The same value as [appManager]. */
    @JvmName("appManagerOf")
    fun getAppManager(): ConferenceSync = appManager

    /** The same value as [appManager]. */
    val manager: ConferenceSync get() = appManager

    /** The same value as [appConfig], under the name the drawer's toggle reads. */
    val conferenceConfig: ConferenceConfig?
        get() = appConfig

    /** The same value as [appConfig]. */
    val config: ConferenceConfig?
        get() = appConfig

    val timeZoneId: String
        get() {
            // Falls back to "UTC" when there is no conference config or the config has no
            // timezone.
            return appConfig?.timezone ?: "UTC"
        }

    /** The same value as [timeZoneId]. */
    @JvmName("timeZoneIdOf")
    fun getTimeZoneId(): String = timeZoneId

    /** Shows the progress dialog with the text of the given string resource. */
    fun showProgress(messageId: Int) = showProgressById(messageId)

    /** The same as [showProgressById]. */
    fun showLoading(messageId: Int) = showProgressById(messageId)

    companion object {
        const val SAVE_AS_DOCUMENT = 0
    }
}
