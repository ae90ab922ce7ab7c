/*
 * Handles the result of a wall post upload for WallFragment. On success it re-enables the editor
 * controls, clears the text and attachment state, and reloads the wall with a scroll-to-top flag
 * set. When the wall is moderated, it also shows a notice. On error it re-enables the controls and
 * picks a snackbar message by searching the error body for known codes. Both paths clear
 * isLoading.
 */
package app.fragments

import android.view.View
import app.account.ResultCallback
import app.nav.AppHelpers
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.fragments.NavigationDrawerFragment
import pl.elnobex.mkonferencja.manager.ApiClient

internal class UploadCallback(private val _this: WallFragment) : ResultCallback<JSONObject> {
    override fun onSuccess(result: JSONObject) {
        NavigationDrawerFragment.lastSyncTime = 0L
        _this.isLoading = false

        // isLoading is already cleared above, so it resets even when the fragment is detached.
        _this.activity ?: return

        _this.binding?.buttonBold?.visibility = View.VISIBLE
        _this.binding?.buttonItalic?.isEnabled = true
        _this.binding?.editor?.isEnabled = true
        _this.binding?.progressBar?.visibility = View.GONE
        // Clearing the text and both attachment fields lets the next post start empty.
        _this.binding?.editor?.setText("")
        _this.attachmentPath = null
        _this.attachmentFilePath = null
        _this.binding?.imageView?.setImageDrawable(null)
        // The flag is set before loadData runs.
        _this.scrollToTopPending = true
        _this.loadData()

        if (_this.config?.wallModerated == true) {
            val msg = _this.getString(R.string.alert_wall_is_moderated)
            AppHelpers.showSnackbarColor(_this, msg, anchor = _this.binding?.toolbar)
        }
    }

    override fun onError(error: ApiClient.ApiResult) {
        val ctx = _this.activity
        if (ctx != null) {
            _this.binding?.buttonBold?.visibility = View.VISIBLE
            _this.binding?.buttonItalic?.isEnabled = true
            _this.binding?.editor?.isEnabled = true
            try {
                // A null body becomes "", which matches no code and falls to the connection error.
                val body: String = error.body?.toString() ?: ""

                // The checks are substring matches tried in order. "963" with "videoFile" must
                // come before plain "963", or video failures would show the photo message.
                when {
                    body.contains("1014") -> {
                        // With no config, the message is an empty string.
                        val msg = _this.config?.curfewAlertText(ctx, 1) ?: ""
                        AppHelpers.showSnackbar(_this, msg, anchor = _this.binding?.toolbar)
                    }
                    body.contains("963") && body.contains("videoFile") -> {
                        val msg = _this.getString(R.string.error_upload_video)
                        AppHelpers.showSnackbar(_this, msg, anchor = _this.binding?.toolbar)
                    }
                    body.contains("963") -> {
                        val msg = _this.getString(R.string.error_upload_photo)
                        AppHelpers.showSnackbar(_this, msg, anchor = _this.binding?.toolbar)
                    }
                    body.contains("1080") -> {
                        val msg = _this.getString(R.string.wall_message_blocked)
                        AppHelpers.showSnackbar(_this, msg, anchor = _this.binding?.toolbar)
                    }
                    else -> {
                        val msg = _this.getString(R.string.error_connection)
                        AppHelpers.showSnackbar(_this, msg, anchor = _this.binding?.toolbar)
                    }
                }
            } catch (ignored: Exception) {}

            _this.binding?.progressBar?.visibility = View.GONE
        }
        // Runs even when the fragment is detached.
        _this.isLoading = false
    }
}
