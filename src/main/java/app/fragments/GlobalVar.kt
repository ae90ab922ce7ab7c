package app.fragments

import androidx.navigation.NavController

/**
 * Process-wide holder of the navigation controller of a host that uses a navigation graph; null
 * while no such host is shown, and then navigation requests through it are skipped.
 */
object GlobalVar {
    var navController: NavController? = null
}
