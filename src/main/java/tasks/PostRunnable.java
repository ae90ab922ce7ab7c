package tasks;

/**
 * The same posted job as {@link app.player.bundle.PostRunnable}, under the name ActivityRepository
 * and ParticipantsCallback import; kind picks what run does.
 */
public final class PostRunnable extends app.player.bundle.PostRunnable {
    public PostRunnable(Object owner, Object arg, int kind) {
        super(owner, arg, kind);
    }
}
