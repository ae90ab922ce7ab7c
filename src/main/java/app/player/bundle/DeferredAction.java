/*
 * Performs one deferred step on a target object chosen by kind: reloading agenda questions, moving
 * from the splash screen to the event switcher with slide animations, scrolling the chat to its
 * last message, turning on swipe-refresh indicators on several list screens, rendering a partner
 * description from HTML at the view's width, passing null to a ResultCallback, logging out and
 * clearing a session handler, or showing an access-denied toast. Each case casts target to its own
 * type before use. The chat, refresh and partner branches reach views through nullable bindings,
 * so a screen without a view makes them do nothing instead of crashing.
 */
package app.player.bundle;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.account.ResultCallback;
import app.account.SessionManager;
import app.account.UserManager;
import app.adapters.ChatAdapter;
import pl.mkonferencja.optometria.databinding.ChatBinding;
import app.binding.ConstraintSwipeListBinding;
import app.binding.FrameListSwipeBinding;
import app.binding.ListSpinnerBinding;
import pl.mkonferencja.optometria.databinding.PartnerDetailBinding;
import app.binding.RichEditorRecyclerBinding;
import pl.mkonferencja.optometria.databinding.TagRankingBinding;
import app.fragments.ChatFragment;
import app.fragments.DailyRankingFragment;
import app.fragments.MaterialsFragment;
import app.fragments.NewsFragment;
import app.fragments.PartnerDetailFragment;
import app.fragments.TagRankingFragment;
import app.fragments.WallFragment;
import app.model.Partner;

import pl.mkonferencja.optometria.R;
import pl.elnobex.mkonferencja.activities.AgendaQuestionsActivity;
import pl.elnobex.mkonferencja.activities.EventSwitcherActivity;
import pl.elnobex.mkonferencja.activities.SplashActivity;
import app.text.HtmlUtils;

/**
 * kind selects both the branch and the type target is cast to. Any kind below 6 or above 16 takes
 * the default branch, which expects a UserManager.
 */
public final class DeferredAction implements Runnable {

    /**
     * Fixed at construction and read only by run, so one instance always repeats the same branch.
     */
    public final int kind;
    public final Object target;

    /**
     * Nothing is cast or checked here; a target that does not match kind fails with
     * ClassCastException only when run executes.
     */
    public DeferredAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 6:
                ((AgendaQuestionsActivity) target).reloadQuestions();
                return;
            case 7:
                // The Intent is built with the application context but started through the splash
                // activity itself, with a null options bundle.
                SplashActivity splashActivity = (SplashActivity) target;
                Context applicationContext = splashActivity.getApplicationContext();
                Intent intent = new Intent(applicationContext, EventSwitcherActivity.class);
                intent.addFlags(268468224);
                splashActivity.startActivity(intent, null);
                splashActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left);
                splashActivity.overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.empty);
                return;
            case 8:
                ChatFragment chatFragment = (ChatFragment) target;
                // Any Exception in this branch, including a failed cast of binding or an error
                // from scrolling, is caught and dropped, so scrolling to the end is best effort.
                try {
                    ChatBinding chatBinding = (ChatBinding) chatFragment.binding;
                    if (chatBinding != null) {
                        RecyclerView list = chatBinding.recyclerViewChat;
                        if (list != null) {
                            // Scroll to the last message.
                            ChatAdapter chatAdapter = chatFragment.getAdapter();
                            // With 5 messages this gives position 4; with no adapter or no items
                            // it passes -1 to scrollToPosition.
                            int itemCount = chatAdapter == null ? 0 : chatAdapter.getItemCount();
                            list.scrollToPosition(itemCount - 1);
                        }
                    }
                } catch (Exception ignored) {}
                return;
            case 9:
                MaterialsFragment materialsFragment = (MaterialsFragment) target;
                FrameListSwipeBinding frRefBinding2 = (FrameListSwipeBinding) materialsFragment.binding;
                // Each refresh case reads its fragment's binding with a null check because the
                // view may already be gone; this class only ever sets the indicator to true.
                SwipeRefreshLayout swipeRefreshLayout2 = frRefBinding2 == null ? null : frRefBinding2.refreshLayout;
                if (swipeRefreshLayout2 != null) {
                    swipeRefreshLayout2.setRefreshing(true);
                }
                return;
            case 10:
                NewsFragment newsFragment = (NewsFragment) target;
                // The news screen uses a ListSpinnerBinding, unlike the materials screen's
                // FrameListSwipeBinding, so each case casts binding to its own type.
                ListSpinnerBinding listSpinnerBinding2 = (ListSpinnerBinding) newsFragment.binding;
                SwipeRefreshLayout swipeRefreshLayout = listSpinnerBinding2 == null ? null : listSpinnerBinding2.refreshLayout;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(true);
                }
                return;
            case 11:
                PartnerDetailFragment partnerFragment = (PartnerDetailFragment) target;
                PartnerDetailBinding binding = partnerFragment.binding;
                // The whole branch is skipped when there is no binding or no description view, so
                // no HTML is parsed in that case.
                TextView textView = binding == null ? null : binding.txtPartnerDetailsDescription;
                if (textView != null) {
                    Partner partner = partnerFragment.getPartner();
                    SpannableString description = null;
                    if (partner != null) {
                        String text = partner.description;
                        if (text != null) {
                            // The width comes from the same description view and is boxed;
                            // getWidth returns 0 before the view is laid out, and that 0 is still
                            // passed to fromHtml.
                            Integer width = null;
                            if (binding != null) {
                                View view = binding.txtPartnerDetailsDescription;
                                if (view != null) {
                                    width = view.getWidth();
                                }
                            }
                            description = HtmlUtils.fromHtml(text, width);
                        }
                    }
                    // When the partner or its description is null, description stays null and
                    // setText(null) leaves the view with empty text.
                    textView.setText(description);
                }
                return;
            case 12:
                DailyRankingFragment dailyFragment = (DailyRankingFragment) target;
                ConstraintSwipeListBinding csListBinding2 = (ConstraintSwipeListBinding) dailyFragment.binding;
                SwipeRefreshLayout swipeRefreshLayout5 = csListBinding2 == null ? null : csListBinding2.refreshLayout;
                if (swipeRefreshLayout5 != null) {
                    swipeRefreshLayout5.setRefreshing(true);
                }
                return;
            case 13:
                TagRankingFragment rankFragment = (TagRankingFragment) target;
                TagRankingBinding rankBinding2 = (TagRankingBinding) rankFragment.binding;
                SwipeRefreshLayout swipeRefreshLayout3 = rankBinding2 != null ? rankBinding2.swipeRefreshLayout : null;
                if (swipeRefreshLayout3 != null) {
                    swipeRefreshLayout3.setRefreshing(true);
                }
                return;
            case 14:
                WallFragment wallFragment = (WallFragment) target;
                RichEditorRecyclerBinding richBinding2 = (RichEditorRecyclerBinding) wallFragment.binding;
                SwipeRefreshLayout swipeRefreshLayout4 = richBinding2 == null ? null : richBinding2.refreshLayout;
                if (swipeRefreshLayout4 != null) {
                    swipeRefreshLayout4.setRefreshing(true);
                }
                return;
            // Passes null as the result, so the callback gets no value to act on.
            case 15:
                ((ResultCallback) target).onResult(null);
                return;
            case 16:
                // Each run builds a new UserManager from the session's context rather than reusing
                // one.
                SessionManager sessionManager = (SessionManager) target;
                // The logout with reason 2 comes first, then every pending callback and message on
                // the handler is removed.
                new UserManager(sessionManager.context).logout(2);
                sessionManager.handler.removeCallbacksAndMessages(null);
                return;
            default:
                // The text is read through the UserManager's stored context, but the toast is
                // shown on its application context.
                Context context = ((UserManager) target).context;
                String string = context.getString(R.string.error_access_denied);
                Toast.makeText(context.getApplicationContext(), string, 1).show();
                return;
        }
    }
}
