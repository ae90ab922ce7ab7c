/*
 * Feeds a ListView one of two row kinds chosen by showCategories: category rows with a name and
 * icon, or activity rows with a date range, name, icon, seat availability and day headers.
 * getCount and getView both switch on the flag. A ViewHolder stored in each row's tag saves
 * repeated view lookups when a row is recycled. Activity rows read the conference timezone and
 * colors through getManager.
 */
package app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;


import java.util.ArrayList;

import app.model.Activity2;
import app.model.ActivityCategory;
import pl.mkonferencja.optometria.R;
import pl.elnobex.mkonferencja.manager.DateFormatUtil;
import pl.elnobex.mkonferencja.manager.ImageLoader;
import app.dates.DateUtils;

public final class CategoryActivityAdapter extends BaseContextAdapter {
    public boolean hideHeaders;
    public ArrayList<Activity2> activities;
    public ArrayList<ActivityCategory> categories;
    /**
     * Selects which list backs the rows. Set it before rows are created, because a recycled row
     * keeps the layout and holder fields of the mode it was inflated in.
     */
    public boolean showCategories = true;

    /**
     * Holds the looked-up child views of one row. In category mode only nameView and iconView are
     * filled and the rest stay null.
     */
    public static final class ViewHolder {
        public TextView dateView;
        public TextView headerText;
        public View headerLine;
        public ImageView iconView;
        public TextView infoView;
        public TextView nameView;
        public ImageView registeredIcon;
    }

    public CategoryActivityAdapter(ArrayList<Activity2> activities, ArrayList<ActivityCategory> categories, Context context) {
        super(context);
        this.activities = activities;
        this.categories = categories;
    }

    @Override
    public final int getCount() {
        return (this.showCategories ? this.categories : this.activities).size();
    }

    /**
     * Indexes activities in both modes.
     */
    @Override
    public final Object getItem(int position) {
        return this.activities.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(this.showCategories ? R.layout.item_category : R.layout.item_activity, parent, false);
            holder = new ViewHolder();
            // Each mode fills only the views its own layout has. The registered icon is tinted
            // with the accent color once, here at inflation, not on each bind.
            if (this.showCategories) {
                holder.nameView = (TextView) view.findViewById(R.id.textViewCategoryName);
                holder.iconView = (ImageView) view.findViewById(R.id.imageViewCategory);
            } else {
                holder.dateView = (TextView) view.findViewById(R.id.textViewActivityDate);
                holder.nameView = (TextView) view.findViewById(R.id.textViewActivityName);
                holder.infoView = (TextView) view.findViewById(R.id.textViewActivityInfo);
                holder.iconView = (ImageView) view.findViewById(R.id.imageViewActivity);
                holder.headerText = (TextView) view.findViewById(R.id.textViewActivityHeader);
                holder.headerLine = view.findViewById(R.id.headerActivity);
                (holder.registeredIcon = (ImageView) view.findViewById(R.id.imageViewActivityRegistered)).setColorFilter(getManager().accentColor);
            }
            view.setTag(holder);
        } else {
            // Reuse relies on the holder tag set when the row was inflated.
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        if (!this.showCategories) {
            Activity2 activity;
            // An empty list yields a null activity, and the row is then returned without being
            // bound.
            if (this.activities.size() > 0) {
                activity = this.activities.get(position);
            } else {
                activity = null;
            }
            if (activity == null) {
                return view;
            }
            // 8, 4 and 0 are View.GONE, INVISIBLE and VISIBLE. The header is hidden first so that
            // a recycled row does not keep a header from its previous position.
            holder.headerLine.setVisibility(8);
            // The header shows when headers are enabled and the row is either first or starts on a
            // different day than the row above. Start values are scaled by 1000 for the day
            // comparison. Example: rows at 9:00 and 14:00 on one day, then 10:00 the next day, get
            // headers on rows 0 and 2 only.
            if (!this.hideHeaders && (position == 0 || position > 0 && position < this.activities.size())
                    && (position > 0 ? !DateUtils.isSameDay(activity.start * 1000L, this.activities.get(position - 1).start * 1000L) : true)) {
                holder.headerLine.setVisibility(0);
                holder.headerLine.setBackgroundColor(getManager().primaryColor);
                // -1 is the color int 0xFFFFFFFF, opaque white.
                holder.headerText.setTextColor(-1);
                holder.headerText.setText(DateFormatUtil.formatTimestampForZone(getManager().timezone, activity.start,
                        DateFormatUtil.dayMonthFormat));
            }
            // An end of 0 shows only the start; otherwise start and end are joined by " - ".
            if (!activity.hideDates) {
                if (activity.end == 0) {
                    holder.dateView.setText(DateFormatUtil.formatTimestampForZone(getManager().timezone, activity.start,
                            DateFormatUtil.shortDayMonthTimeFormat));
                } else {
                    holder.dateView.setText(DateFormatUtil.formatTimestampForZone(getManager().timezone, activity.start,
                            DateFormatUtil.shortDayMonthTimeFormat) + " - "
                            + DateFormatUtil.formatTimestampForZone(getManager().timezone, activity.end,
                            DateFormatUtil.shortDayMonthTimeFormat));
                }
            } else {
                holder.dateView.setText(null);
            }
            // trim() needs a non-null name.
            holder.nameView.setText(activity.name.trim());
            holder.registeredIcon.setVisibility(8);
            // load is called before the scale type and tint are set. An empty photo gets CENTER
            // scaling and the accent tint for the placeholder icon, while a photo gets CENTER_CROP
            // and no tint.
            ImageLoader.Companion.load(holder.iconView, activity.photo, R.drawable.ic_menu_directions_run);
            if (TextUtils.isEmpty(activity.photo)) {
                holder.iconView.setScaleType(ImageView.ScaleType.CENTER);
                ImageView iconView = holder.iconView;
                iconView.setColorFilter(iconView.getResources().getColor(R.color.accent));
            } else {
                holder.iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.iconView.setColorFilter(null);
            }
            if (activity.registered == 1) {
                holder.infoView.setText(view.getResources().getString(R.string.signed_in));
                holder.registeredIcon.setVisibility(0);
            } else {
                // Later checks overwrite this text, so the last matching rule wins. Example:
                // amountLimit 10 and usedCounter 7 give "<available> 3/10", and usedCounter 10
                // switches to alert_activity_limit. amountLimit -1 first matches the limit check
                // (-1 minus used is at most 0) and is then replaced by alert_product_limit2.
                holder.infoView.setText(view.getResources().getString(R.string.available) + " " + (activity.amountLimit - activity.usedCounter) + "/" + activity.amountLimit);
                int limit = activity.amountLimit;
                if (limit == 0 || limit - activity.usedCounter <= 0) {
                    holder.infoView.setText(view.getResources().getString(R.string.alert_activity_limit));
                }
                if (activity.amountLimit == -1) {
                    holder.infoView.setText(view.getResources().getString(R.string.alert_product_limit2));
                }
            }
            // INVISIBLE hides the text but keeps its space in the layout.
            if (!activity.canRegister) {
                holder.infoView.setVisibility(4);
            } else {
                holder.infoView.setVisibility(0);
            }
        } else {
            ActivityCategory category = this.categories.get(position);
            holder.nameView.setText(category.name.trim());
            if (TextUtils.isEmpty(category.photo)) {
                holder.iconView.setScaleType(ImageView.ScaleType.CENTER);
                ImageView iconView = holder.iconView;
                iconView.setColorFilter(iconView.getResources().getColor(R.color.accent));
            } else {
                holder.iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.iconView.setColorFilter(null);
                // The old drawable is cleared before loading, so a recycled row's previous image
                // is dropped.
                holder.iconView.setImageDrawable(null);
            }
            // Unlike the activity branch, the image is requested after scale type and tint are
            // set.
            ImageLoader.Companion.load(holder.iconView, category.photo, R.drawable.ic_menu_directions_run);
        }
        return view;
    }
}
