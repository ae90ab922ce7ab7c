/*
 * Shows articles in a list, each row with a title, a thumbnail, the publication date and, when
 * available, its category name and group names. setNews and setGroups store copies of the article
 * and category lists. refresh rebuilds the article-to-category map that getView reads, so refresh
 * has to run after both lists are set for rows to show category details. Rows in voteable
 * categories are tinted when the article id appears in the "myVotes" preference, and the
 * group-names line depends on the hasVotes flag that refresh also updates.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

import pl.mkonferencja.optometria.R;
import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.manager.DateFormatUtil;
import pl.elnobex.mkonferencja.manager.ImageLoader;

import app.account.UserManager;
import app.tasks.MediaDrmFactory;

import app.model.Article;
import app.model.ArticleCategory;

public final class NewsAdapter extends BaseContextAdapter {
    public final UserManager votingHelper;
    /**
     * Maps an article id to its category and is rebuilt by refresh; articles without a matching
     * category have no entry.
     */
    public HashMap<Integer, ArticleCategory> articlesById;
    /**
     * Copied from UserManager.canPushNotifications() on each refresh; it gates the group-names
     * line.
     */
    public boolean hasVotes;
    public ArrayList<Article> news;
    public ArrayList<ArticleCategory> newsGroups;

    public NewsAdapter(Context context) {
        super(context);
        this.articlesById = new HashMap<>();
        this.hasVotes = false;
        this.news = null;
        this.newsGroups = null;
        UserManager userManager;
        userManager = new UserManager(Objects.requireNonNull(MKApp.instance));
        this.votingHelper = userManager;
        // News is still null here, so this call only sets hasVotes and leaves the map empty.
        refresh();
    }

    public Article getItem(int position) {
        return news.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public final void refresh() {
        this.hasVotes = UserManager.canPushNotifications();
        // Without articles the map is left as it was, not cleared.
        if (news == null) {
            return;
        }

        if (articlesById == null) {
            articlesById = new HashMap<>();
        }

        // Cleared first so that entries for articles from an earlier list do not linger.
        articlesById.clear();
        for (Article item : news) {
            // Requires newsGroups to be set whenever news is, since iterating a null list throws.
            // The first category whose id equals the article's categoryId wins: an article with id
            // 7 and categoryId 3, checked against categories [2, 3], ends up as 7 → category 3.
            for (ArticleCategory group : newsGroups) {
                if (item.categoryId == group.id) {
                    articlesById.put(item.id, group);
                    break;
                }
            }
        }
    }

    /** Shows the given articles (null empties the list). */
    public final void setNews(java.util.List<Article> news) {
        // The copy keeps later edits to the caller's list out of the adapter. The category map is
        // not rebuilt here, so call refresh afterwards.
        this.news = news == null ? null : new ArrayList<>(news);
        notifyDataSetChanged();
    }

    public final void setGroups(java.util.List<ArticleCategory> newsGroups) {
        // Stores a copy without redrawing; the new categories take effect at the next refresh and
        // redraw.
        this.newsGroups = newsGroups == null ? null : new ArrayList<>(newsGroups);
    }

    public int getCount() {
        return news != null ? news.size() : 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        NewsViewHolder viewHolder;
        if (convertView == null) {
            convertView = MediaDrmFactory.inflateView(parent, R.layout.item_news, parent, false);
            viewHolder = new NewsViewHolder();
            viewHolder.rootView = convertView;
            viewHolder.groupView = (TextView) convertView.findViewById(R.id.textViewGroup);
            viewHolder.dateView = (TextView) convertView.findViewById(R.id.textViewNewsDate);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.textViewNewsText);
            viewHolder.logoView = (ImageView) convertView.findViewById(R.id.imageViewLogoSmall);
            viewHolder.dateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_menu_agenda_16dp, 0, 0, 0);
            viewHolder.dateView.getCompoundDrawables()[0].setColorFilter(convertView.getResources().getColor(R.color.accent), PorterDuff.Mode.SRC_ATOP);
            viewHolder.groupView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_group, 0);
            viewHolder.groupView.getCompoundDrawables()[2].setColorFilter(getManager().primaryColor, PorterDuff.Mode.SRC_ATOP);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NewsViewHolder) convertView.getTag();
        }

        // Visibility and background are reset on every bind because a recycled row may still carry
        // a hidden date or a tint from a previous article.
        viewHolder.dateView.setVisibility(View.VISIBLE);
        viewHolder.rootView.setBackgroundColor(Color.TRANSPARENT);
        Article item = news.get(position);
        // Null when refresh found no category for this article; every category-dependent step
        // below then falls back to the plain row.
        ArticleCategory group = this.articlesById.get(item.id);
        // In a highlighted category, the row background is tinted only when the article id is
        // found in the stored "myVotes" list.
        // The highlighted categories are the voteable ones.
        if (group != null && group.voteable == 1) {
            JSONArray jsonArray = null;

            try {
                // An empty or missing preference leaves jsonArray null. Malformed JSON is only
                // logged and leaves it null as well.
                String jsonString = getManager().prefs.getString("myVotes", "");
                if (!TextUtils.isEmpty(jsonString)) {
                    jsonArray = new JSONArray(jsonString);
                }
            } catch (JSONException exception) {
                exception.printStackTrace();
            }

            if (votingHelper.containsId(item.id, jsonArray)) {
                // Alpha 25 out of 255 gives the primary color at about 10% opacity.
                viewHolder.rootView.setBackgroundColor(ColorUtils.setAlphaComponent(getManager().primaryColor, 25));
            }
        }

        // A non-empty category location is appended after ", ". The location must be non-null
        // whenever a category is found.
        // The suffix is the category's name, as in the news detail subtitle.
        if (group != null && group.name.length() > 0) {
            viewHolder.dateView.setText(DateFormatUtil.formatTimestampInZone(
                getManager().timezone,
                item.publishedAt,
                DateFormatUtil.dateTimeFormat,
                false
            ) + ", " + group.name);
        } else {
            viewHolder.dateView.setText(DateFormatUtil.formatTimestampInZone(
                getManager().timezone,
                item.publishedAt,
                DateFormatUtil.dateTimeFormat,
                false
            ));
        }

        // This runs after the text is set, so a category with showPublishedDate 0 hides the whole
        // date line, category name included.
        if (group != null && group.showPublishedDate == 0) {
            viewHolder.dateView.setVisibility(View.GONE);
        }

        viewHolder.textView.setText(item.title);
        // Without a photo the placeholder icon is centered; with one, the view is switched to
        // center-crop for the loaded image.
        if (TextUtils.isEmpty(item.photo)) {
            viewHolder.logoView.setScaleType(ImageView.ScaleType.CENTER);
            viewHolder.logoView.setImageResource(R.drawable.ic_no_article);
        } else {
            viewHolder.logoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        // Group names appear only when hasVotes is true, the article has a category, and that
        // category lists group ids.
        if (this.hasVotes && group != null && !TextUtils.isEmpty(group.groupIds)) {
            viewHolder.groupView.setVisibility(View.VISIBLE);
            viewHolder.groupView.setText(UserManager.getGroupNames(group.groupIds));
        } else {
            viewHolder.groupView.setVisibility(View.GONE);
        }

        ImageLoader imageLoader = ImageLoader.INSTANCE;
        ImageView imageView = viewHolder.logoView;
        String imageUrl = item.photo;

        // A present URL passes -1 as the last argument; an empty one passes the no-article
        // drawable instead.
        imageLoader.load(
            imageView, imageUrl, !TextUtils.isEmpty(imageUrl)
                ? -1
                : R.drawable.ic_no_article
        );
        return convertView;
    }

    public final static class NewsViewHolder {
        public TextView groupView;
        public TextView dateView;
        public ImageView logoView;
        public View rootView;
        public TextView textView;
    }
}
