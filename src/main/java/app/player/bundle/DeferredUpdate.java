/*
 * Performs one deferred UI step on target, chosen by kind: opening the article's video on the news
 * detail screen, showing or hiding a stream row's more button from its text layout, resetting the
 * news screen after a load, turning on refresh indicators for partners and general ranking, or,
 * for any other kind including those below 3, passing null to a ResultCallback. As in
 * DeferredAction, a mismatched target only fails when run executes.
 */
package app.player.bundle;

import android.text.Layout;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Spinner;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.account.ResultCallback;
import app.adapters.NewsAdapter;
import app.adapters.StreamAdapter;
import app.binding.ConstraintListRefreshBinding;
import app.binding.FrameListRefreshBinding;
import app.binding.ListSpinnerBinding;
import app.fragments.NewsFragment;
import app.fragments.PartnersFragment;
import app.fragments.RankingGeneralFragment;
import app.model.Article;

import java.util.ArrayList;

import pl.elnobex.mkonferencja.activities.NewsDetailActivity;

/**
 * This class has the same kind-and-target layout as DeferredAction. Kinds above 7 call the
 * ResultCallback with null.
 */
public final class DeferredUpdate implements Runnable {

    public final int kind;
    public final Object target;

    public DeferredUpdate(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3:
                NewsDetailActivity detailActivity = (NewsDetailActivity) target;
                Article article = detailActivity.article;
                String str = article.video;
                detailActivity.openVideo(str);
                return;
            case 4:
                StreamAdapter.StreamViewHolder holder = (StreamAdapter.StreamViewHolder) target;
                int lines = holder.getDetailsView().getLineCount();
                boolean ellipsized = false;

                // Only one or two lines need the layout check: ellipsized is true when no layout
                // exists yet or the last line, index lines - 1, has ellipsis. Three or more lines
                // always show the button.
                if (1 <= lines && lines < 3) {
                    Layout layout = holder.getDetailsView().getLayout();
                    if (layout == null || layout.getEllipsisCount(lines - 1) != 0) {
                        ellipsized = true;
                    }
                }

                // Hide the "more" button when the whole text already fits.
                if ((1 <= lines && lines < 3) && !ellipsized || lines == 0) {
                    holder.getMoreButton().setVisibility(View.GONE);
                    return;
                } else {
                    holder.getMoreButton().setVisibility(View.VISIBLE);
                    return;
                }
            case 5:
                NewsFragment newsFragment = (NewsFragment) target;
                ListSpinnerBinding binding = (ListSpinnerBinding) newsFragment.binding;
                // Re-enables the spinner and stops the refresh indicator, each only if the binding
                // and view still exist.
                Spinner spinner = binding == null ? null : binding.spinner;
                if (spinner != null) {
                    spinner.setEnabled(true);
                }

                ListSpinnerBinding binding2 = (ListSpinnerBinding) newsFragment.binding;
                SwipeRefreshLayout swipeRefreshLayout = binding2 == null ? null : binding2.refreshLayout;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                NewsAdapter newsAdapter = newsFragment.getNewsAdapter();
                if (newsAdapter != null) {
                    // Assigns a new empty list instead of clearing the old one, so other holders
                    // of the old list keep its items.
                    newsAdapter.news = new ArrayList<>();
                }

                BaseAdapter newsAdapter2 = newsFragment.getNewsAdapter();
                if (newsAdapter2 != null) {
                    // This runs after the swap so the refresh sees the empty list.
                    newsAdapter2.notifyDataSetChanged();
                }

                return;
            case 6:
                PartnersFragment partnersFragment = (PartnersFragment) target;
                FrameListRefreshBinding binding3 = (FrameListRefreshBinding) partnersFragment.binding;
                SwipeRefreshLayout swipeRefreshLayout3 = binding3 == null ? null : binding3.refreshLayout;
                if (swipeRefreshLayout3 != null) {
                    // Unlike case 5, this case and case 7 only switch the refresh indicator on.
                    swipeRefreshLayout3.setRefreshing(true);
                }
                return;
            case 7:
                RankingGeneralFragment rankingFragment = (RankingGeneralFragment) target;
                ConstraintListRefreshBinding csBinding2 = (ConstraintListRefreshBinding) rankingFragment.binding;
                SwipeRefreshLayout swipeRefreshLayout4 = csBinding2 == null ? null : csBinding2.refreshLayout;
                if (swipeRefreshLayout4 != null) {
                    swipeRefreshLayout4.setRefreshing(true);
                }
                return;
            default:
                ((ResultCallback) target).onResult(null);
        }
    }
}
