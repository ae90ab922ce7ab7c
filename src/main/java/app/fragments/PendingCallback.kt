/*
 * When invoked, asks the wall fragment's adapter to refresh the given message.
 */
package app.fragments

import app.model.WallMessage

class PendingCallback(private val fr: WallFragment, private val message: WallMessage) : kotlin.Function0<kotlin.Unit> {
	override fun invoke() {
		fr.adapter?.refreshItem(message)
	}
}
