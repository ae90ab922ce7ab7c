/*
 * Binds a list of Partner records into rows, each showing an optional group header, the partner
 * title, a multi-line description and a logo. Views are recycled through a PartnerViewHolder
 * stored as the row's tag, so each bind must reset every field it may have changed for an earlier
 * partner. Because a header appears only where the section title differs from the previous row,
 * partners of one section must sit next to each other in the list.
 */
package app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import pl.mkonferencja.optometria.R;

import app.model.Partner;
import app.tasks.MediaDrmFactory;
import pl.elnobex.mkonferencja.manager.ImageLoader;

public final class PartnerListAdapter extends BaseAdapter {

    public ArrayList<Partner> partners;
    public final Context context;

    /**
     * Keeps the given list itself, not a copy, so later changes to it show up on the next refresh.
     * A null list is allowed and yields zero rows through getCount.
     */
    public PartnerListAdapter(ArrayList partners2, Context mContext) {
        context = mContext;
        partners = partners2;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PartnerViewHolder holder;
        if (convertView == null) {
            convertView = MediaDrmFactory.inflateView(parent, R.layout.item_partner2, parent, false);
            holder = new PartnerViewHolder();
            View view2 = convertView.findViewById(R.id.item_partner2);
            holder.header = convertView.findViewById(R.id.textViewPartnerHeader);
            holder.name = convertView.findViewById(R.id.textViewPartnerName);
            holder.description = convertView.findViewById(R.id.textViewPartnerDescription);
            holder.logo = convertView.findViewById(R.id.imageViewLogo);
            // The holder is kept as the view's tag so that a recycled view can skip the
            // findViewById lookups in the else branch.
            convertView.setTag(holder);
        } else {
            Object tag = convertView.getTag();
            holder = (PartnerViewHolder) tag;
        }
        Partner partner = this.getItem(position);
        // Hidden first because a recycled row may still show the header of the partner it
        // displayed before.
        holder.header.setVisibility(View.GONE);
        // Show the group header only where the group changes
        if (!TextUtils.isEmpty(partner.sectionTitle) && (position == 0 || (position > 0 && !TextUtils.equals(partner.sectionTitle, this.getItem(position - 1).sectionTitle)))) {
            holder.header.setVisibility(View.VISIBLE);
            holder.header.setText(partner.sectionTitle);

        }
        holder.name.setText(partner.title);
        // Each present field becomes one line ending in a newline, and trim drops the last one.
        // For example, an empty description, booth A5 and a voivodeship value give the booth
        // label, ": A5", a newline, then the voivodeship.
        StringBuilder description = new StringBuilder();
        if (!TextUtils.isEmpty(partner.description)) {
            description.append(partner.description);
            description.append("\n");
        }
        if (!TextUtils.isEmpty(partner.booth)) {
            description.append(this.context.getString(R.string.booth));
            description.append(": ");
            description.append(partner.booth);
            description.append("\n");
        }
        if (!TextUtils.isEmpty(partner.voivodeship)) {
            description.append(partner.voivodeship);
            description.append("\n");
        }
        holder.description.setText(description.toString().trim());
        ImageLoader.Loader.load(holder.logo, partner.photo, R.drawable.rect_dash2);
        return convertView;
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public final int getCount() {
        return partners != null ? partners.size() : 0;
    }

    @Override
    public final Partner getItem(int i) {
        // Throws for an out-of-range index or a null list. The header check calls it with position
        // - 1 only when position is above 0.
        return partners.get(i);
    }

    public static final class PartnerViewHolder {
        public TextView description;
        public ImageView logo;
        public TextView name;

        public TextView header;

    }
}
