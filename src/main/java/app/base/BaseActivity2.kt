package app.base

import android.annotation.SuppressLint
import androidx.appcompat.app.e_2

@SuppressLint("Registered")
open class BaseActivity2 : e_2() {
    var progressDialog: ProgressDialogFragment? = null

    /**
     * Dismisses any earlier dialog first, so only one is referenced. Exceptions are caught and
     * nothing else happens.
     */
    fun showProgress(title: String) {
        dismissProgress()
        try {
            progressDialog = ProgressDialogFragment.create(title)
            progressDialog?.g(false)
            progressDialog?.i(supportFragmentManager, "Dialog")
        } catch (e: Exception) {

        }
    }

    fun dismissProgress() {
        try {
            progressDialog?.b(false, false)
            progressDialog = null
        } catch (e: Exception) {}
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissProgress()
    }

    /**
     * The activity is finished instead of navigating within it.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }
}
