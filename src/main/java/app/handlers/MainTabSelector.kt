/*
 * When invoked, opens in MainActivity the module that getModule returns for 8.
 */
package app.handlers

import pl.elnobex.mkonferencja.activities.MainActivity

class MainTabSelector(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.openModule(activity.getModule(8), false, true)
    }
}
