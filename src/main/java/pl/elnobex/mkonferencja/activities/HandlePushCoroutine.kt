package pl.elnobex.mkonferencja.activities

/**
 * Picks MainActivity's first screen from the "action" extra a notification tap carries
 * ("agenda.VIEW", "activity.VIEW", "meeting.meeting.VIEW", "notification.VIEW"): the module of that
 * kind, or the default module when the config has none.
 */
class HandlePushCoroutine(private val activity: MainActivity) {
    suspend operator fun invoke() {
        val type = when (activity.intent.getStringExtra("action")?.substringBefore('.')) {
            "notification" -> 8
            "agenda" -> 3
            "activity" -> 21
            "meeting" -> 23
            else -> 0
        }
        activity.openModule(activity.getModule(type), false, false)
    }
}
