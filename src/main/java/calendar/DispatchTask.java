/*
 * Runnable that carries out one of several deferred UI or callback actions. The constructor stores
 * a target, a payload and a kind, and run switches on kind to cast target and payload to the types
 * that branch needs. Kinds 1, 3, 4, 5, 6 and 7 have their own branches and every other kind falls
 * to the wall-callback branch, so the caller must pair each kind with matching object types.
 * Nothing is kept between runs.
 */
package calendar;

import kotlinx.coroutines.BuildersKt;
import androidx.lifecycle.LifecycleOwnerKt;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


import app.adapters.NewsAdapter;
import app.account.AuthCallbacks;
import app.account.ResultCallback;
import core.inject.SetProvider;
import app.binding.ListSpinnerBinding;
import app.fragments.NewsFragment;
import com.google.firebase.inject.Provider;
import app.model.ConferenceGroup;
import app.handlers.ShowLoginCoroutineKt;
import screens.ShowMoreClickListener;
import sorting.Comparators;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

import pl.elnobex.mkonferencja.activities.ProfileActivity;
import pl.elnobex.mkonferencja.activities.SplashActivity;
import pl.elnobex.mkonferencja.manager.ApiClient;
import pl.elnobex.mkonferencja.manager.ConfigSync;
import pl.elnobex.mkonferencja.manager.wall.WallRepository;

public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                SetProvider setProvider = (SetProvider) this.target;
                Provider provider = (Provider) this.payload;
                // The cache check and the add happen under the SetProvider's lock, so other code
                // locking the same object sees the provider either queued while cache is null or
                // resolved with get() into the cache.
                synchronized (setProvider) {
                    if (setProvider.cache == null) {
                        setProvider.providers.add(provider);
                    } else {
                        setProvider.cache.add(provider.get());
                    }
                }
                break;
            case 3:
                ProfileActivity profileActivity = (ProfileActivity) this.target;
                CharSequence charSequence = (CharSequence) this.payload;
                // Long descriptions are collapsed and get a "show more" button
                if (profileActivity.binding.descriptionText.getLineCount() >= 14) {
                    // 14 is both the threshold and the collapsed height; 0 and 8 are View.VISIBLE
                    // and View.GONE, so short text leaves no gap where the button would be.
                    profileActivity.binding.descriptionText.setMaxLines(14);
                    View view = profileActivity.binding.buttonShowMore;
                    view.setVisibility(0);
                    profileActivity.binding.buttonShowMore.setOnClickListener(new ShowMoreClickListener(profileActivity, charSequence));
                } else {
                    View view2 = profileActivity.binding.buttonShowMore;
                    view2.setVisibility(8);
                }
                break;
            case 4:
                SplashActivity splashActivity = (SplashActivity) this.target;
                ConferenceGroup conferenceGroup = (ConferenceGroup) this.payload;
                // The login flow runs as a coroutine in the activity's lifecycle scope, so it is
                // cancelled if the activity is destroyed first.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(splashActivity), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> ShowLoginCoroutineKt.showLogin(splashActivity, conferenceGroup, continuation));
                break;
            case 5:
                NewsFragment newsFragment = (NewsFragment) this.target;
                ArrayList arrayList = (ArrayList) this.payload;
                ListSpinnerBinding listSpinnerBinding = newsFragment.binding;
                Spinner spinner = listSpinnerBinding == null ? null : listSpinnerBinding.spinner;
                // The binding is re-read and null-checked for each view, so with no binding only
                // the sort and the adapter update take effect.
                if (spinner != null) {
                    spinner.setEnabled(true);
                }
                // Sorts the payload list in place; that same list object becomes the adapter's
                // data below.
                CollectionsKt.sortWith(arrayList, Comparators.BY_DATE);
                ListSpinnerBinding listSpinnerBinding2 = newsFragment.binding;
                SwipeRefreshLayout swipeRefreshLayout = listSpinnerBinding2 == null ? null : listSpinnerBinding2.refreshLayout;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // The empty text is VISIBLE (0) when there are no items and INVISIBLE (4)
                // otherwise, which keeps its layout space.
                if (arrayList.size() == 0) {
                    ListSpinnerBinding listSpinnerBinding3 = newsFragment.binding;
                    TextView textView = (listSpinnerBinding3 == null || listSpinnerBinding3.emptyView == null) ? null : (TextView) listSpinnerBinding3.emptyView.emptyText;
                    if (textView != null) {
                        textView.setVisibility(0);
                    }
                } else {
                    ListSpinnerBinding listSpinnerBinding4 = newsFragment.binding;
                    TextView textView2 = (listSpinnerBinding4 == null || listSpinnerBinding4.emptyView == null) ? null : (TextView) listSpinnerBinding4.emptyView.emptyText;
                    if (textView2 != null) {
                        textView2.setVisibility(4);
                    }
                }
                NewsAdapter newsAdapter = newsFragment.newsAdapter;
                if (newsAdapter != null) {
                    newsAdapter.news = arrayList;
                }
                if (newsAdapter != null) {
                    newsAdapter.notifyDataSetChanged();
                }
                break;
            case 6:
                ConfigSync.ConfigCallback configCallback = (ConfigSync.ConfigCallback) this.target;
                ResultCallback resultCallback = (ResultCallback) this.payload;
                // Forwards the result to handleResult on the object held in outer.
                configCallback.outer.handleResult(resultCallback);
                break;
            case 7:
                ((AuthCallbacks) this.target).onAuthError((ApiClient.ApiResult) this.payload);
                break;
            // Every kind without its own case, including 0 and 2, lands here.
            default:
                WallRepository.WallCallback wallCallback = (WallRepository.WallCallback) this.target;
                ResultCallback resultCallback2 = (ResultCallback) this.payload;
                wallCallback.outer.handleError(resultCallback2);
                break;
        }
    }

    /**
     * Arguments come as target, payload, kind, which differs from the field order.
     */
    public DispatchTask(Object obj, Object obj2, int i) {
        this.kind = i;
        this.target = obj;
        this.payload = obj2;
    }
}
