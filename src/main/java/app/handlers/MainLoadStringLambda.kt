package app.handlers

import app.account.UserManager
import kotlin.jvm.internal.Lambda
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.MainActivity

/**
 * Shows the loading message in [MainActivity] and passes the entered value to [UserManager].
 */
internal class MainLoadStringLambda(private val activity: MainActivity) : Lambda<Unit>(1), (String) -> Unit {
    override fun invoke(pass: String) {
        activity.showLoading(activity.getString(R.string.loading))
        val userManager = UserManager(activity)
        // The entered value is sent as the new password; the callback gets this same UserManager.
        userManager.forcePasswordChange(pass, ForcePasswordCallback(activity, userManager))
    }
}
