/*
 * Reapplies a NotificationSettingsFragment's notification type whenever the checked button of a
 * radio group changes.
 */
package app.fragments;

import kotlin.jvm.internal.Intrinsics;
import android.widget.RadioGroup;

public final class RadioChangeListener2 implements RadioGroup.OnCheckedChangeListener {

    public final NotificationSettingsFragment fragment;

    public RadioChangeListener2(NotificationSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        NotificationSettingsFragment fragment = this.fragment;
        NotificationSettingsFragment.Companion companionHelper = NotificationSettingsFragment.Companion;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
        // The group and the checked id are not passed on, so whatever applyNotificationType
        // applies comes from the fragment's own state.
        fragment.applyNotificationType();
    }
}
