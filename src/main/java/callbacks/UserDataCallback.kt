package callbacks

import app.account.UserManager
import app.callbacks.TargetCallback
import pl.elnobex.mkonferencja.activities.UserActivity

/**
 * Refresh listener of the profile screen (kind 12): UserRefreshCallback rebuilds the screen's tags
 * once the user data has been refreshed.
 */
class UserDataCallback(activity: UserActivity, kind: Int) : TargetCallback(activity, kind), UserManager.UserCallback
