/*
 * Defers an updateProfile call: the callback, profile, file and two flags are stored and passed in
 * the same order to the updater's outer manager when run.
 */
package app.account;

import java.io.File;

import app.model.UserProfile;

public final class UploadTask implements Runnable {
    public final UserManager.ProfileUpdater updater;
    public final ResultCallback callback;
    public final UserProfile profile;
    public final File file;
    public final boolean firstFlag;
    public final boolean secondFlag;

    /**
     * The two flags are positional, so swapping them at construction swaps their meaning in
     * updateProfile.
     */
    public UploadTask(UserManager.ProfileUpdater updater, ResultCallback callback, UserProfile profile, File file, boolean firstFlag, boolean secondFlag) {
        this.updater = updater;
        this.callback = callback;
        this.profile = profile;
        this.file = file;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }

    @Override
    public final void run() {
        this.updater.outer.updateProfile(this.callback, this.profile, this.file, this.firstFlag, this.secondFlag);
    }
}
