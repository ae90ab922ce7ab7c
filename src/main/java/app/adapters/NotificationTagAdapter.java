/*
 * Lists notification tags, each row showing the tag's name, its description rendered from HTML and
 * a switch set to the tag's selected flag. Every switch carries its NotificationTag as its view
 * tag and shares the one checked-change listener passed in, so that listener can tell which tag
 * was toggled. The adapter itself never changes a tag's selected flag.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.util.ArrayList;

import pl.mkonferencja.optometria.R;

import app.tasks.MediaDrmFactory;

import talrolia.JsonUtils;

import app.model.NotificationTag;
import app.text.HtmlUtils;

public final class NotificationTagAdapter extends BaseContextAdapter {
    /**
     * Shared by every row's switch; it is attached only after the row's checked state is restored.
     */
    public final CompoundButton.OnCheckedChangeListener checkedListener;
    public final ArrayList<NotificationTag> tags;

    public NotificationTagAdapter(
        Context context,
        ArrayList<NotificationTag> tags,
        CompoundButton.OnCheckedChangeListener checkedListener
    ) {
        super(context);
        this.tags = tags;
        this.checkedListener = checkedListener;
    }

    public Object getItem(int position) {
        return tags.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public int getCount() {
        return tags != null ? tags.size() : 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        NotificationTagViewHolder viewHolder;
        if (convertView == null) {
            convertView = MediaDrmFactory.inflateView(parent, R.layout.item_notifi_tag, parent, false);
            viewHolder = new NotificationTagViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.textViewTagName);
            viewHolder.descriptionView = (TextView) convertView.findViewById(R.id.textViewTagDescription);
            viewHolder.switchView = (SwitchCompat) convertView.findViewById(R.id.switchTag);
            // The holder caches the three child views so recycled rows skip the lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NotificationTagViewHolder) convertView.getTag();
        }

        NotificationTag tag = tags.get(position);
        viewHolder.nameView.setText(tag.name);
        viewHolder.descriptionView.setText(HtmlUtils.fromHtml(tag.description));
        // Set before the listener is reattached, so the listener always sees the tag of the row it
        // belongs to and not one from an earlier bind.
        viewHolder.switchView.setTag(tag);
        // Detach the listener so restoring the checked state does not fire it
        viewHolder.switchView.setOnCheckedChangeListener(null);
        viewHolder.switchView.setChecked(tag.selected);
        viewHolder.switchView.setOnCheckedChangeListener(checkedListener);

        return convertView;
    }

    public static final class NotificationTagViewHolder {
        public TextView descriptionView;
        public TextView nameView;
        public SwitchCompat switchView;
    }
}
