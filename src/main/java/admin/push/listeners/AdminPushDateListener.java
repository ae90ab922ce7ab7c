/*
 * Writes the picked calendar date into the activity's shared pushDate and refreshes the two
 * on-screen fields that display it. When no pushDate exists yet, it is created in the activity's
 * time zone at the current moment plus one minute, so a date pick replaces only year, month and
 * day and keeps that time of day. The date text goes to emailField in the ISO date format and the
 * time text to addressField, both formatted from pushDate in whole seconds.
 */
package admin.push.listeners;

import java.text.SimpleDateFormat;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.TimeZone;

import app.binding.SettingsPanelBinding;
import pl.elnobex.mkonferencja.admin.AdminPushActivity;
import pl.elnobex.mkonferencja.manager.DateFormatUtil;
import kotlin.jvm.internal.Intrinsics;

public final class AdminPushDateListener implements DatePickerDialog.OnDateSetListener {
    public final AdminPushActivity activity;

    public AdminPushDateListener(AdminPushActivity adminPushActivity) {
        this.activity = adminPushActivity;
    }

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        AdminPushActivity pushActivity = this.activity;
        int i = AdminPushActivity.REQUEST_NONE;
        Intrinsics.checkNotNullParameter(pushActivity, "this$0");
        // The first date pick creates the calendar, and AdminPushTimeListener only acts once
        // pushDate is non-null.
        if (pushActivity.pushDate == null) {
            pushActivity.pushDate = Calendar.getInstance(TimeZone.getTimeZone(pushActivity.getTimeZone()));
            Calendar calendar = pushActivity.pushDate;
            if (calendar != null) {
                // Field 12 is Calendar.MINUTE, so the default time is one minute ahead of now.
                calendar.add(12, 1);
            }
        }
        Calendar calendar2 = pushActivity.pushDate;
        Intrinsics.checkNotNull(calendar2);
        // month arrives zero-based from DatePicker, matching Calendar's numbering; hour, minute
        // and second stay as they were.
        calendar2.set(year, month, day);
        SettingsPanelBinding settingsPanelBinding = pushActivity.binding;
        if (settingsPanelBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        TextView textView = settingsPanelBinding.emailField;
        SimpleDateFormat str = DateFormatUtil.isoDateFormat;
        Calendar calendar3 = pushActivity.pushDate;
        Intrinsics.checkNotNull(calendar3);
        // Milliseconds divided by 1000 give epoch seconds, narrowed to int for formatTimestamp;
        // for example, 5000 ms becomes 5.
        textView.setText(DateFormatUtil.formatTimestamp((int) (calendar3.getTime().getTime() / 1000), str));
        SettingsPanelBinding settingsPanelBinding2 = pushActivity.binding;
        if (settingsPanelBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        TextView textView2 = settingsPanelBinding2.addressField;
        Calendar calendar4 = pushActivity.pushDate;
        Intrinsics.checkNotNull(calendar4);
        textView2.setText(DateFormatUtil.formatTimestamp((int) (calendar4.getTime().getTime() / 1000), DateFormatUtil.timeFormat));
    }
}
