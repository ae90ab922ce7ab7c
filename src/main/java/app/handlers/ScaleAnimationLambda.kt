package app.handlers

import kotlin.jvm.internal.Lambda

/**
 * Scales the target's view up to 1.1 and then runs [FadeInAction].
 */
internal class ScaleAnimationLambda(
    private val target: ChatRoomActivity
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // Equal factors keep the view's proportions; FadeInAction is passed on with them.
        animations.animateScale(
            target.chatCountView,
            1.1f,
            1.1f,
            FadeInAction(target)
        )
    }
}
