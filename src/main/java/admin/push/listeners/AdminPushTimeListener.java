/*
 * Sets hour and minute on the activity's shared pushDate and shows the result in addressField in
 * the time format. It does nothing while pushDate is still null, so a date has to be picked first
 * through AdminPushDateListener, which creates the calendar.
 */
package admin.push.listeners;

import java.text.SimpleDateFormat;
import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

import app.binding.SettingsPanelBinding;
import pl.elnobex.mkonferencja.admin.AdminPushActivity;
import pl.elnobex.mkonferencja.manager.DateFormatUtil;
import kotlin.jvm.internal.Intrinsics;

public final class AdminPushTimeListener implements TimePickerDialog.OnTimeSetListener {
    public final AdminPushActivity activity;

    public AdminPushTimeListener(AdminPushActivity adminPushActivity) {
        this.activity = adminPushActivity;
    }

    @Override // android.app.TimePickerDialog.OnTimeSetListener
    public final void onTimeSet(TimePicker timePicker, int hour, int minute) {
        AdminPushActivity pushActivity = this.activity;
        int i = AdminPushActivity.REQUEST_NONE;
        Intrinsics.checkNotNullParameter(pushActivity, "this$0");
        Calendar calendar = pushActivity.pushDate;
        if (calendar != null) {
            // Field 11 is Calendar.HOUR_OF_DAY, so hour is on the 24-hour scale, and 12 below is
            // Calendar.MINUTE; seconds are left unchanged.
            calendar.set(11, hour);
            Calendar calendar2 = pushActivity.pushDate;
            Intrinsics.checkNotNull(calendar2);
            calendar2.set(12, minute);
            SettingsPanelBinding settingsPanelBinding = pushActivity.binding;
            if (settingsPanelBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            TextView textView = settingsPanelBinding.addressField;
            SimpleDateFormat str = DateFormatUtil.timeFormat;
            Calendar calendar3 = pushActivity.pushDate;
            Intrinsics.checkNotNull(calendar3);
            // Only the time field is refreshed, because setting hour and minute does not change
            // the day already shown in emailField.
            textView.setText(DateFormatUtil.formatTimestamp((int) (calendar3.getTime().getTime() / 1000), str));
        }
    }
}
