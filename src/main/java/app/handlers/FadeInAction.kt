package app.handlers

/**
 * A no-argument callback; each call acts on the room's chat count view.
 */
class FadeInAction(private val view: ChatRoomActivity) : () -> Unit {

    override fun invoke() {
        com.bumptech.glide.h_2.k(view.chatCountView, 1.0f, 1.0f, null, 24)
    }
}
