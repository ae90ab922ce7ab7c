/*
 * Shows push notifications as a vertical timeline in a ListView. Each row renders title and body
 * as HTML with tappable links and an optional formatted time. When showSender is on, it also shows
 * group names from UserManager. The connector lines above and below the dot depend on whether the
 * row is first, last or in between. The conference configuration and the sender flag are read
 * once, in the constructor.
 */
package app.adapters;

import kotlin.jvm.internal.Intrinsics;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Objects;

import app.account.UserManager;
import app.model.PushNotification;
import app.tasks.MediaDrmFactory;
import pl.mkonferencja.optometria.R;
import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.manager.ConferenceConfig;
import pl.elnobex.mkonferencja.manager.DateFormatUtil;
import app.text.HtmlUtils;

public final class PushAdapter extends BaseAdapter {
    public final ConferenceConfig manager;
    /**
     * Read once at construction and not refreshed afterwards.
     */
    public boolean showSender = UserManager.canPushNotifications();
    public ArrayList<PushNotification> items;

    public static final class PushViewHolder {
        public ImageView dot;
        public FrameLayout lineBottom;
        public FrameLayout lineTop;
        public TextView group;
        public TextView text;
        public TextView time;
    }

    public PushAdapter(ArrayList<PushNotification> pushes) {
        this.items = pushes;
        Objects.requireNonNull(MKApp.Companion);
        MKApp app = MKApp.instance;
        kotlin.jvm.internal.Intrinsics.checkNotNull(app);
        this.manager = app.getCurrentConferenceState();
    }

    @Override
    public final int getCount() {
        ArrayList<PushNotification> arrayList = this.items;
        // A null list counts as empty.
        return arrayList != null ? arrayList.size() : 0;
    }

    @Override
    public final PushNotification getItem(int position) {
        return (PushNotification) this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The notification timestamp serves as the row id.
        return getItem(position).timestamp;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PushViewHolder holder;
        if (convertView == null) {
            convertView = MediaDrmFactory.inflateView(parent, R.layout.item_push, parent, false);
            holder = new PushViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.textViewPushDesc);
            holder.time = (TextView) convertView.findViewById(R.id.textViewPushTime);
            holder.group = (TextView) convertView.findViewById(R.id.textViewPushGroup);
            holder.dot = (ImageView) convertView.findViewById(R.id.imageViewDot);
            // LinkMovementMethod makes links in the HTML text respond to taps.
            holder.text.setMovementMethod(LinkMovementMethod.getInstance());
            holder.text.setClickable(true);
            holder.lineTop = (FrameLayout) convertView.findViewById(R.id.lineTop);
            holder.lineBottom = (FrameLayout) convertView.findViewById(R.id.lineBottom);
            // The dot is tinted once at inflation from the conference accent color.
            holder.dot.setColorFilter(this.manager.accentColor, PorterDuff.Mode.SRC_ATOP);
            convertView.setTag(holder);
        } else {
            holder = (PushViewHolder) convertView.getTag();
        }
        holder.lineTop.setVisibility(4);
        holder.lineBottom.setVisibility(4);
        PushNotification push = getItem(position);
        StringBuilder str = new StringBuilder();
        if (!TextUtils.isEmpty(push.title)) {
            // Newlines become <br> so they survive HTML parsing. Example: title "A\nB" and body
            // "x" yield "<b>A<br>B</b><br>x". Unlike title, body has no emptiness check.
            str.append("<b>").append(push.title.replace("\n", "<br>")).append("</b><br>");
        }
        str.append(push.body.replace("\n", "<br>"));
        holder.text.setText(HtmlUtils.fromHtml(str.toString()));
        // The time text is formatted from push.kind, and 0 hides the time view (GONE).
        if (push.kind != 0) {
            holder.time.setText(DateFormatUtil.formatTimestampInZone(this.manager.timezone, push.kind, DateFormatUtil.dateTimeFormat, false));
            holder.time.setVisibility(0);
        } else {
            holder.time.setVisibility(8);
        }
        int count = getCount();
        // The first row shows only the bottom line, the last only the top, and middle rows both. A
        // single row shows neither. Example with 3 rows: row 0 bottom, row 1 both, row 2 top.
        if (position == 0) {
            holder.lineTop.setVisibility(4);
            holder.lineBottom.setVisibility(0);
            if (count == 1) {
                holder.lineBottom.setVisibility(4);
            }
        } else if (position == count - 1) {
            holder.lineBottom.setVisibility(4);
            holder.lineTop.setVisibility(0);
        } else {
            holder.lineTop.setVisibility(0);
            holder.lineBottom.setVisibility(0);
        }
        // The group view is GONE unless showSender is on and imageUrl is non-empty; imageUrl is
        // then passed to getGroupNames.
        if (!this.showSender || TextUtils.isEmpty(push.imageUrl)) {
            holder.group.setVisibility(8);
        } else {
            holder.group.setVisibility(0);
            holder.group.setText(UserManager.getGroupNames(push.imageUrl));
        }
        return convertView;
    }
}
