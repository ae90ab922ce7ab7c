/*
 * Runs the fragment's content refresh immediately, on the calling thread.
 */
package app.fragments

class StaticPageRefreshCoroutine(private val fragment: StaticPageFragment) {
    fun run() {
        StaticPageFragment.refreshContent(fragment)
    }
}
