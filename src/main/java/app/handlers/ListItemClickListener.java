/*
 * Reacts to taps in two different lists, chosen by kind. Kind 0 treats target as a
 * ParticipantsActivity and forwards the position to its onItemSelected; any other kind treats
 * target as a NewsFragment. In RSS mode the news path opens the tapped article's link in a Custom
 * Tab coloured with the conference's primary colour. Otherwise it logs the tap with the session
 * logger and opens NewsDetailActivity with the article and, when found, its category. target is
 * cast only inside onItemClick, so a target of the wrong type fails with ClassCastException only
 * when an item is tapped.
 */
package app.handlers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.Objects;

import app.adapters.NewsAdapter;
import app.fragments.NewsFragment;
import app.model.Article;
import app.model.ArticleCategory;
import kotlin.jvm.internal.Intrinsics;
import pl.mkonferencja.optometria.R;
import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.activities.NewsDetailActivity;
import pl.elnobex.mkonferencja.activities.ParticipantsActivity;
import pl.elnobex.mkonferencja.manager.ConferenceConfig;

public final class ListItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    /**
     * Typed as Object because the two kinds need different owners; the constructor does not check
     * its type.
     */
    public final Object target;

    public ListItemClickListener(Object target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long l) {
        switch (this.kind) {
            case 0: {
                ParticipantsActivity participantsActivity = (ParticipantsActivity) this.target;
                int state = ParticipantsActivity.STATE_NONE;
                Intrinsics.checkNotNullParameter(participantsActivity, "this$0");
                // The raw adapter position is passed on unchanged; this path applies no header
                // offset.
                participantsActivity.onItemSelected(i);
                return;
            }
            default: {
                NewsFragment newsFragment = (NewsFragment) this.target;
                NewsFragment.Companion companion = NewsFragment.Companion;
                Intrinsics.checkNotNullParameter(newsFragment, "this$0");
                // Throws NullPointerException if the clicked view is null, even though the view is
                // not used afterwards.
                Intrinsics.checkNotNullParameter(view, "$noName_1");
                boolean rssMode = newsFragment.isRssMode;
                Integer primaryColor = null;
                if (rssMode) {
                    NewsAdapter newsAdapter = newsFragment.newsAdapter;
                    Article article;
                    if (newsAdapter == null) {
                        article = null;
                    } else {
                        // A missing adapter leaves article null, which later becomes an empty
                        // link.
                        article = newsAdapter.getItem(i);
                    }
                    Objects.requireNonNull(MKApp.Companion);
                    MKApp app = MKApp.instance;
                    Intrinsics.checkNotNull(app);
                    ConferenceConfig conferenceConfig = app.getCurrentConferenceState();
                    // The conference's colour wins when it is set; otherwise the app's
                    // R.color.primary resource is used.
                    if (conferenceConfig != null) {
                        primaryColor = conferenceConfig.primaryColor;
                    }
                    int color;
                    if (primaryColor == null) {
                        MKApp appInstance = MKApp.instance;
                        Intrinsics.checkNotNull(appInstance);
                        color = ContextCompat.getColor(appInstance, R.color.primary);
                    } else {
                        color = primaryColor;
                    }
                    // the toolbar colour is always made fully opaque
                    Integer toolbarColor = color | 0xff000000;
                    // The colour is put into a Bundle under the toolbar-colour extra key and read
                    // back from it for the default colour scheme params.
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    Bundle bundle = new Bundle();
                    if (toolbarColor != null) {
                        bundle.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", toolbarColor);
                    }
                    builder.setDefaultColorSchemeParams(new CustomTabColorSchemeParams.Builder().setToolbarColor(bundle.getInt("android.support.customtabs.extra.TOOLBAR_COLOR")).build());
                    // The tab slides in from the right on start, and the exit animations reverse
                    // that slide.
                    builder.setStartAnimations(newsFragment.requireActivity(), R.anim.slide_in_right, R.anim.slide_from_center_to_left);
                    builder.setExitAnimations(newsFragment.requireActivity(), R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right);
                    CustomTabsIntent customTabsIntent = builder.build();
                    FragmentActivity fragmentActivity = newsFragment.requireActivity();
                    String link;
                    // An article without a link, or no article at all, opens an empty Uri.
                    if (article == null || (link = article.link) == null) {
                        link = "";
                    }
                    customTabsIntent.launchUrl(fragmentActivity, Uri.parse(link));
                } else {
                    boolean headerShown = newsFragment.headerShown;
                    // With the header shown, position 0 is the header and is ignored, and other
                    // positions shift down by one. A tap at position 3 therefore reads item 2.
                    if (!headerShown || i != 0) {
                        if (headerShown) {
                            i--;
                        }
                        NewsAdapter newsAdapter = newsFragment.newsAdapter;
                        Article article;
                        if (newsAdapter == null) {
                            article = null;
                        } else {
                            article = newsAdapter.getItem(i);
                        }
                        // The category comes from the same adapter: the article at this position
                        // is looked up by id in articlesById, which gives null when there is no
                        // entry.
                        NewsAdapter categoryAdapter = newsFragment.newsAdapter;
                        ArticleCategory category;
                        if (categoryAdapter == null) {
                            category = null;
                        } else {
                            Article item = categoryAdapter.news.get(i);
                            category = categoryAdapter.articlesById.get(item.id);
                        }
                        Objects.requireNonNull(MKApp.Companion);
                        MKApp app = MKApp.instance;
                        Intrinsics.checkNotNull(app);
                        // Logs the article's id, or 0 when there is no article.
                        app.getSessionLogger().addEvent(2, 3, 2, article == null ? 0 : article.id);
                        // Navigation is skipped when getActivity() returns null, that is when the
                        // fragment is not attached to an activity.
                        if (newsFragment.getActivity() != null) {
                            FragmentActivity fragmentActivity = newsFragment.getActivity();
                            Intrinsics.checkNotNull(fragmentActivity);
                            Intent intent = new Intent(fragmentActivity, NewsDetailActivity.class);
                            intent.putExtra("tag_article", article);
                            // The category extra is added only when one was found, so the detail
                            // screen also receives intents without it.
                            if (category != null) {
                                intent.putExtra("tag_article_category", category);
                            }
                            newsFragment.startActivity(intent, null);
                            // The transition is applied to the host activity after startActivity,
                            // so the new screen slides in from the right.
                            Activity hostActivity = newsFragment.getActivity();
                            if (hostActivity != null) {
                                hostActivity.overridePendingTransition(R.anim.slide_in_right,
                                        R.anim.slide_from_center_to_left);
                            }
                        }
                    }
                }
                return;
            }
        }
    }
}
