/*
 * Restores the chat room's count view to scale 1.0 on both axes when invoked.
 */
package app.handlers

class FadeInAction(private val view: ChatRoomActivity) : () -> Unit {

    override fun invoke() {
        animations.animateScale(view.chatCountView, 1.0f, 1.0f)
    }
}
