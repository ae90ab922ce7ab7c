/*
 * Base activity that tracks one progress dialog in progressDialog. showProgress dismisses any
 * earlier dialog before showing a new one under the tag "Dialog", and onDestroy dismisses whatever
 * is left.
 */
package app.base

import android.annotation.SuppressLint
import androidx.appcompat.app.AppCompatActivity

@SuppressLint("Registered")
open class BaseActivity2 : AppCompatActivity() {
    var progressDialog: ProgressDialogFragment? = null

    fun showProgress(title: String) {
        dismissProgress()
        try {
            progressDialog = ProgressDialogFragment.create(title)
            progressDialog?.isCancelable = false
            progressDialog?.show(supportFragmentManager, "Dialog")
        } catch (e: Exception) {

        }
    }

    fun dismissProgress() {
        try {
            progressDialog?.dismiss()
            progressDialog = null
        } catch (e: Exception) {}
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissProgress()
    }

    override fun onSupportNavigateUp(): Boolean {
        // The activity is finished before the default up handling runs.
        finish()
        return super.onSupportNavigateUp()
    }
}
