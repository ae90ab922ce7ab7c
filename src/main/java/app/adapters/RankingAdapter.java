/*
 * Shows a ranking from a JSON array of objects, each row giving an entry's name and its
 * gamificationPoints value next to a cup icon. The array order is the rank order: rows 0, 1 and 2
 * get the gold, silver and brown colors, and all later rows get the accent color.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.mkonferencja.optometria.R;

import app.tasks.MediaDrmFactory;

public final class RankingAdapter extends BaseContextAdapter {
    public JSONArray rankings;

    public RankingAdapter(JSONArray rankings, Context context) {
        super(context);
        this.rankings = rankings;
    }

    public Object getItem(int position) {
        // optJSONObject yields null instead of throwing when the element is missing or is not an
        // object.
        return rankings.optJSONObject(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public int getCount() {
        return rankings != null ? rankings.length() : 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        RankingViewHolder viewHolder;
        if (convertView == null) {
            convertView = MediaDrmFactory.inflateView(parent, R.layout.item_group_ranking, parent, false);
            viewHolder = new RankingViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.textViewGroupName);
            viewHolder.valueView = (TextView) convertView.findViewById(R.id.textViewGroupValue);
            viewHolder.cupView = (ImageView) convertView.findViewById(R.id.imageViewGroupCup);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RankingViewHolder) convertView.getTag();
        }

        JSONObject jsonObject = rankings.optJSONObject(position);
        viewHolder.nameView.setText(jsonObject.optString("name"));
        // optString returns an empty string for a missing key, so such a row shows blank text
        // rather than failing.
        viewHolder.valueView.setText(jsonObject.optString("gamificationPoints"));
        // The accent color is applied first on every bind, so a recycled view that last showed a
        // top-three row loses its medal color. The checks below override it: for example, position
        // 1 ends up silver on both the cup and the points.
        viewHolder.cupView.setColorFilter(getManager().accentColor);
        viewHolder.valueView.setTextColor(getManager().accentColor);

        if (position == 0) {
            viewHolder.cupView.setColorFilter(getManager().goldColor);
            viewHolder.valueView.setTextColor(getManager().goldColor);
        } else if (position == 1) {
            viewHolder.cupView.setColorFilter(getManager().silverColor);
            viewHolder.valueView.setTextColor(getManager().silverColor);
        } else if (position == 2) {
            viewHolder.cupView.setColorFilter(getManager().brownColor);
            viewHolder.valueView.setTextColor(getManager().brownColor);
        }

        return convertView;
    }

    public final static class RankingViewHolder {
        public TextView nameView;
        public TextView valueView;
        public ImageView cupView;
    }
}
