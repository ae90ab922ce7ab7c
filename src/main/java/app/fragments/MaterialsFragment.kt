/*
 * Shows a swipe-to-refresh list of conference materials, lets the user share, play or download and
 * open each item, and gates items marked onlyLogged behind login. onCreateView builds the binding.
 * onViewCreated wraps the materials list in a MaterialsAdapter. If materials was not already set,
 * it calls loadData and fetchMaterials, and a successful server sync calls loadData again.
 * startDbLoad reads the local Material table and swaps the adapter's data. Row actions come back
 * through the MaterialCallback methods. Downloads run through MaterialDownloader under a progress
 * dialog before the file is opened, played or shared.
 */
package app.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.model.AgendaAttachment
import org.json.JSONObject
import app.account.ResultCallback
import app.account.UserManager
import app.adapters.MaterialsAdapter
import app.base.BaseFragment
import app.base.HorizontalProgressDialogFragment
import pl.mkonferencja.optometria.databinding.EmptyViewBinding
import app.binding.FrameListSwipeBinding
import app.dialog.AudioPlayerSheet
import app.listeners.showLongToast
import app.nav.AppHelpers
import pl.mkonferencja.optometria.BuildConfig
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ApiClient
import pl.elnobex.mkonferencja.manager.ConferenceSync
import pl.elnobex.mkonferencja.manager.MaterialDownloader

/**
 * Implements MaterialCallback so the adapter's row actions call onPlay, onShare and onDownload on
 * this fragment.
 */
class MaterialsFragment : BaseFragment<FrameListSwipeBinding>(), MaterialsAdapter.MaterialCallback {

    /**
     * Null until onViewCreated or startDbLoad sets it. A non-null value when the view is created
     * counts as restored data, which skips both the database load and the server fetch.
     */
    @JvmField
    var materials: ArrayList<AgendaAttachment>? = null
    private var adapter: MaterialsAdapter? = null
    /**
     * Once true, swipe refresh is disabled, so a restored list is never reloaded from this
     * fragment.
     */
    private var dataRestored = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_materials, container, false)
        // Bind the required child views; a missing one is reported by its resource name
        var missingId = R.id.empty
        val emptyText = (AppHelpers.findChildViewById(view, R.id.empty) as View?)
        if (emptyText != null) {
            val emptyTextView = emptyText as TextView
            val emptyView = EmptyViewBinding(emptyTextView, emptyTextView)
            val listView = (AppHelpers.findChildViewById(view, R.id.listViewMaterials) as ListView?)
            if (listView != null) {
                val refreshLayout = (AppHelpers.findChildViewById(view, R.id.swipeRefreshLayoutMaterials) as SwipeRefreshLayout?)
                if (refreshLayout != null) {
                    // The layout's root must be a FrameLayout, or this cast throws.
                    val root = view as FrameLayout
                    binding = FrameListSwipeBinding(root, emptyView, listView, refreshLayout)
                    return root
                }
                missingId = R.id.swipeRefreshLayoutMaterials
            } else {
                missingId = R.id.listViewMaterials
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup Empty View
        binding?.emptyView?.text?.setText(R.string.empty_materials)

        if (materials == null) {
            materials = ArrayList()
        } else {
            dataRestored = true
        }

        // The adapter gets the current list object; startDbLoad later replaces the field with a
        // new list, so it must also reassign adapter.data.
        adapter = MaterialsAdapter(materials, this, requireContext())
        binding?.listView?.adapter = adapter

        binding?.listView?.setOnItemClickListener(ListItemClickListener(this))
        // Falls back to black when appConfig is null.
        binding?.refreshLayout?.setColorSchemeColors(appConfig?.accentColor ?: Color.BLACK)
        binding?.refreshLayout?.setOnRefreshListener { fetchMaterials() }

        if (!dataRestored) {
            loadData()
            fetchMaterials()
        } else {
            // Restored data shows as is, with no pull-to-refresh.
            binding?.refreshLayout?.isEnabled = false
        }
    }

    /**
     * Runs on lifecycleScope, so the job ends with the fragment's lifecycle. The query runs on the
     * IO dispatcher, and the view updates run back on the launching dispatcher after withContext
     * returns.
     */
    override fun startDbLoad(): Job {
        return lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                val mkApp = MKApp.instance!!
                // Only rows flagged showInGeneral with a non-empty url are listed, ordered by
                // position.
                val sql = "SELECT id, name, url, onlyLogged, size, fileName FROM Material " +
                        "WHERE showInGeneral = 1 AND (url IS NOT NULL AND url != '') ORDER BY position"

                val c = mkApp.getGroupManager().readableDatabase.rawQuery(sql, null)
                // On an empty result isAfterLast is already true, so the loop is skipped and an
                // empty list is stored.
                c.moveToFirst()

                val items = ArrayList<AgendaAttachment>()
                while (!c.isAfterLast) {
                    val item = AgendaAttachment()
                    item.id = c.getInt(0)
                    item.name = c.getString(1)
                    item.url = c.getString(2)
                    item.onlyLogged = c.getInt(3)
                    item.size = c.getString(4)
                    // A null fileName becomes "", so later endsWith and substringAfterLast calls
                    // get a non-null value.
                    item.fileName = c.getString(5) ?: ""
                    items.add(item)
                    c.moveToNext()
                }
                c.close()
                // Replaces the list rather than filling the old one, which is why the adapter is
                // re-pointed below.
                materials = items
            }
            // UI Update
            if (activity != null) {
                try {
                    val empty = materials?.size == 0
                    if (empty) {
                        binding?.emptyView?.text?.visibility = View.VISIBLE
                    } else {
                        binding?.emptyView?.text?.visibility = View.GONE
                    }

                    adapter?.data = materials
                    adapter?.notifyDataSetChanged()
                } catch (e: Exception) {}
            }
        }
    }

    /**
     * Shares the downloaded file through a chooser with ACTION_SEND. If the file is missing, it
     * downloads with play = true; on success the listener calls onPlay again, which then finds the
     * file and shares it.
     */
    override fun onPlay(material: AgendaAttachment?) {
        material ?: return
        val um = UserManager(context)

        if (material.onlyLogged == 1 && !um.isLoggedIn) {
            AppHelpers.showSnackbarColor(this@MaterialsFragment, getString(R.string.alert_material_logged))
            return
        }

        if (!MaterialDownloader.isMaterialDownloaded(context, material.fileName)) {
            downloadMaterial(material, true)
        } else {
            val file = MaterialDownloader.getMaterialFile(context, material.fileName)
            val intent = Intent(Intent.ACTION_SEND)
            // The authority must match a FileProvider declared as the application ID plus
            // ".provider".
            val uri = FileProvider.getUriForFile(requireContext(), BuildConfig.APPLICATION_ID + ".provider", file)
            intent.putExtra(Intent.EXTRA_STREAM, uri)

            val mime = MimeTypeMap.getSingleton()
            // The name is "<material name>_<file>"; a URL parser finds no extension in a name with spaces
            intent.setDataAndType(uri, mime.getMimeTypeFromExtension(material.fileName.substringAfterLast('.', "")))
            startActivity(Intent.createChooser(intent, getString(R.string.share)))
        }
    }

    /**
     * Opens the audio player on the local copy when one exists; otherwise it passes the remote
     * url.
     */
    override fun onShare(material: AgendaAttachment) {
        if (MaterialDownloader.isMaterialDownloaded(context, material.fileName)) {
            playAudio(MaterialDownloader.getMaterialFile(context, material.fileName).path)
        } else {
            playAudio(material.url)
        }
    }

    override fun onDownload(material: AgendaAttachment) {
        downloadMaterial(material, false)
    }

    /**
     * If the file already exists, it opens it directly whatever play is. Otherwise play picks what
     * runs after a successful download: true calls onPlay, false calls openFile.
     */
    fun downloadMaterial(material: AgendaAttachment, play: Boolean) {
        val um = UserManager(context)
        if (material.onlyLogged == 1 && !um.isLoggedIn) {
            AppHelpers.showSnackbarColor(this@MaterialsFragment, getString(R.string.alert_material_logged))
            return
        }

        if (MaterialDownloader.isMaterialDownloaded(context, material.fileName)) {
            openFile(material)
            return
        }

        // startDownload takes a list, so the single material is wrapped in one.
        val list = ArrayList<AgendaAttachment>()
        list.add(material)
        val downloader = MaterialDownloader(context)

        val df = HorizontalProgressDialogFragment.create(material.name, getString(R.string.cancel)) {
            downloader.task.cancel(true)
        }
        // The dialog can't be dismissed by back or an outside tap, so its cancel button is the
        // only way to stop the task.
        df.isCancelable = false

        try { df.show(childFragmentManager, "ProgressDialog") } catch(e: Exception){}

        downloader.startDownload(object : MaterialDownloader.DownloadListener {
            override fun onDownloadFinished(success: Boolean) {
                try { df.dismiss() } catch(e: Exception) {}
                if (success) {
                    if (play) onPlay(material) else openFile(material)
                }
                // Redraws the rows after every finish, including a failed or cancelled one.
                adapter?.notifyDataSetChanged()
            }

            override fun onDownloadProgress(progress: Int, message: String?) {
                df.setProgressValue(progress)
                df.setMessage(message ?: "")
            }
        }, list)
    }

    private fun openFile(material: AgendaAttachment) {
        val file = MaterialDownloader.getMaterialFile(context, material.fileName)

        // The match is case-sensitive, so ".MP3" goes to the external viewer instead of the
        // player.
        if (material.fileName.endsWith(".mp3")) {
            playAudio(file.path)
            return
        }

        // The event is logged before the launch, so it is recorded even when no app can open the
        // file.
        MKApp.instance!!.getSessionLogger().addEvent(15, 3, 2, material.id)

        val intent = Intent(Intent.ACTION_VIEW)
        val mimeTypeMap = MimeTypeMap.getSingleton()
        // The name is "<material name>_<file>"; a URL parser finds no extension in a name with spaces
        val ext = material.fileName.substringAfterLast('.', "")
        val type = mimeTypeMap.getMimeTypeFromExtension(ext)
        val uri = FileProvider.getUriForFile(requireActivity(), BuildConfig.APPLICATION_ID + ".provider", file)

        // Lets the receiving app read the content URI. Assigning flags replaces any flags set
        // earlier.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        intent.setDataAndType(uri, type)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            val activity = getActivity()
            if (activity != null) activity.showLongToast(getString(R.string.no_file_handler))
        }
    }

    /**
     * path is either a local file path or a remote URL; the sheet is shown in the parent
     * fragment's manager.
     */
    private fun playAudio(path: String) {
        val dialog = AudioPlayerSheet()
        dialog.mediaUrl = path
        dialog.show(parentFragmentManager, "AudioPlayerDialogFragment")
    }

    private fun fetchMaterials() {
        // Posted so the spinner is switched on after the current layout pass.
        binding?.refreshLayout?.post { binding?.refreshLayout?.isRefreshing = true }

        // The task is stored while the request runs, and both callbacks clear it.
        primaryTask = ConferenceSync(requireActivity()).fetchMaterials(UserManager.getUserGroupsArray(), object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject?) {
                primaryTask = null
                if (activity != null) {
                    // A successful call with a null result only stops the spinner and leaves the
                    // list as it is.
                    if (result != null) {
                        loadData()
                    }
                    binding?.refreshLayout?.isRefreshing = false
                }
            }

            override fun onError(error: ApiClient.ApiResult) {
                primaryTask = null
                if (activity != null) {
                    binding?.refreshLayout?.isRefreshing = false
                    // Shows the empty text only when a loaded list is empty; if materials is still
                    // null it stays hidden.
                    if (materials?.size == 0) {
                        binding?.emptyView?.text?.visibility = View.VISIBLE
                    } else {
                        binding?.emptyView?.text?.visibility = View.GONE
                    }
                }
            }
        })
    }

    /** The type of [Companion] under the name the Java list listener declares it with. */
    interface MaterialsCompanion

    /**
     * Has no members; it exists only so the companion has the MaterialsCompanion type.
     */
    companion object : MaterialsCompanion
}
