/*
 * Feeds a list view with one row per Choice, showing its label in a row inflated from item_groups.
 * When a row view is first created, its TextView is cached in a GroupViewHolder stored as the
 * view's tag and given a trailing group icon tinted with the manager's primary color. Recycled
 * views reuse that holder and only get their text replaced.
 */
package app.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import pl.mkonferencja.optometria.R;

import app.tasks.MediaDrmFactory;

import app.model.Choice;

public final class GroupsAdapter extends BaseContextAdapter {
    public final ArrayList<Choice> groups;

    public GroupsAdapter(Context context, ArrayList<Choice> groups) {
        super(context);
        this.groups = groups;
    }

    public Object getItem(int position) {
        return groups.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public int getCount() {
        // A null list counts as empty, so the list view then asks for no rows.
        return groups != null ? groups.size() : 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder;
        if (convertView == null) {
            convertView = MediaDrmFactory.inflateView(parent, R.layout.item_groups, parent, false);
            viewHolder = new GroupViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.textViewGroupName);
            viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_group, 0);
            // Index 2 of the compound drawables is the end icon set just above. Tinting it at
            // inflation is enough because recycled views keep it.
            viewHolder.nameView.getCompoundDrawables()[2].setColorFilter(getManager().primaryColor, PorterDuff.Mode.SRC_ATOP);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }

        Choice group = groups.get(position);
        viewHolder.nameView.setText(group.label);

        return convertView;
    }

    public final static class GroupViewHolder {
        public TextView nameView;
    }
}
