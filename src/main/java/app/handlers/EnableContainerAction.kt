package app.handlers

class EnableContainerAction(
    private val chatActivity: ChatRoomActivity,
) : Function0<Unit> {

    override fun invoke() {
        // Undoes the disabling done in onBackPressed while the chat panel hides.
        chatActivity.container?.isEnabled = true
    }
}
