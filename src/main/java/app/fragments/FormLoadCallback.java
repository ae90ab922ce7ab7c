/*
 * Receives the result of loading the registration form for a RegisterFragment and rebuilds its
 * form layout. On success the response is cached in the "formData" preference, and its payment
 * summary, pages, step, token and workshop flag are copied into the fragment. It then draws either
 * the current form page or, for a logged-in user whose step is closed or past the last page, a
 * read-only summary of the registration. On error the same fields are restored from the cached
 * response and the form page is drawn. Both paths run only while the fragment has an activity, and
 * both end by stopping the refresh indicator.
 */
package app.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONObject;

import app.account.ResultCallback;
import app.account.UserManager;
import app.model.Event;
import talrolia.JsonUtils;
import pl.mkonferencja.optometria.R;
import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.manager.ApiClient;
import pl.elnobex.mkonferencja.manager.ConferenceConfig;

public final class FormLoadCallback implements ResultCallback {

    public final RegisterFragment fragment;
    public final UserManager callback;

    public FormLoadCallback(RegisterFragment fragment, UserManager callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object response) {
        org.json.JSONObject object = (org.json.JSONObject) response;
        // Cleared on every outcome, even when the fragment is no longer attached.
        // reloadForm keeps this request in secondaryTask.
        fragment.secondaryTask = null;
        // A response that arrives after the fragment has detached is dropped, apart from clearing
        // the task reference, since the fragment's resources and views are used below.
        if(fragment.getActivity() != null){
            // Every pending callback and message on the fragment's handler is removed before the
            // layout is rebuilt.
            fragment.handler.removeCallbacksAndMessages(null);
            ConferenceConfig config = fragment.getAppConfig();
            String rootJson = object.toString();
            // The raw response is cached here so that onError can rebuild the form from it when a
            // later load fails.
            config.prefs.putString("formData", rootJson);

            fragment.orderItems = object.optJSONArray("paymentSumup");
            org.json.JSONObject configJson = object.optJSONObject("config");
            fragment.pages = configJson.optJSONArray("registerForm");

            if(object.has("userStep")) {
                // currentPage is set one past userStep, e.g. userStep 2 gives page 3. Without
                // userStep the fragment keeps its previous page.
                fragment.currentPage = object.optInt("userStep") + 1;
            }
            if(object.has("token")) {
                // Without a token in the response, the previous submitPath stays.
                fragment.submitPath = object.optString("token");
            }
            fragment.agendaEnabled = object.optBoolean("canBuyWorkshops");
            // the form stays open unless the step is not available yet or all steps are done
            boolean valid = true;
            // availableFrom is checked only when currentPage is below the last page index. With 5
            // pages, page 3 reads availableFrom of pages[2], while pages 4 and 5 skip the check.
            if(fragment.currentPage < fragment.pages.length() - 1) {
                String dateStr = JsonUtils.getString(fragment.pages.optJSONObject(fragment.currentPage - 1), "availableFrom");
                // A missing or empty date, or one that the fragment's dateFormat cannot parse,
                // leaves valid true and the page opens.
                if(!TextUtils.isEmpty(dateStr)) {
                    try {
                        long timestamp = fragment.dateFormat.parse(dateStr).getTime();
                        // The step opens once its start time has been reached, equality included.
                        if(timestamp <= System.currentTimeMillis()) {
                            valid = true;
                        } else {
                            valid = false;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
            // A page beyond the count, e.g. currentPage 6 with 5 pages, sends a logged-in user to
            // the summary instead of the form.
            if(fragment.currentPage > fragment.pages.length()) {
                valid = false;
            }

            // A user who is not logged in always gets the form page, whatever valid says.
            if(!callback.isLoggedIn() || valid) {
                fragment.scrollView.setVisibility(View.VISIBLE);
                fragment.formLayout.removeAllViews();
                fragment.showCurrentPage(fragment.formLayout);
            } else {
                // logged-in user without an open step sees a summary of the registration
                org.json.JSONObject userData = object.optJSONObject("userData");
                // Without userData the layout is left as it was and only the refresh indicator
                // stops.
                if(userData != null) {
                    fragment.scrollView.setVisibility(View.VISIBLE);
                    fragment.formLayout.removeAllViews();
                    LinearLayout layout = fragment.formLayout;
                    layout.addView(fragment.createTitleView(fragment.getString(R.string.register_user_title1)));

                    // Summary sections are drawn in a fixed order: general data, ticket payment,
                    // chosen workshops, buyer info, then participant, most of them closed by a
                    // divider.
                    fragment.addSummaryRows(userData.optJSONArray("general"), layout);

                    layout.addView(View.inflate(fragment.getActivity(), R.layout.item_reg_view_divider, null));
                    org.json.JSONObject j = userData.optJSONObject("ticket");

                    if(j != null) {

                        // The payment block is drawn only when the ticket has a status. A status
                        // outside 0 to 6 matches no case and leaves the status text empty.
                        if(j.has("status")) {
                            int status = j.optInt("status");
                            layout.addView(fragment.createTitleView(fragment.getString(R.string.payment)));
                            String strStatus = "";
                            String statusLabel = fragment.getString(R.string.payment_status);
                            switch(status) {
                                case 4:
                                    strStatus = fragment.getString(R.string.payment_status_cancelled);
                                    break;
                                case 6:
                                    strStatus = fragment.getString(R.string.payment_status_failed);
                                    break;
                                case 0:
                                    strStatus = fragment.getString(R.string.payment_status_new);
                                    break;
                                case 3:
                                    strStatus = fragment.getString(R.string.payment_status_paid);
                                    break;
                                case 2:
                                    strStatus = fragment.getString(R.string.payment_status_awaiting_confirmation);
                                    break;
                                case 5:
                                    strStatus = fragment.getString(R.string.payment_status_returned);
                                    break;
                                case 1:
                                    strStatus = fragment.getString(R.string.payment_status_awaiting_payment);
                                    break;
                            }
                            layout.addView(fragment.createInfoRow(statusLabel, strStatus));
                            // The pay button appears for the new, awaiting-payment, cancelled and
                            // failed statuses (0, 1, 4, 6) and opens payment with the whole
                            // userData.
                            if(status == 0 || status == 1 || status == 4 || status == 6) {
                                fragment.addButton("Zamawiam i płacę", layout, 0).findViewById(R.id.button).setOnClickListener(v -> fragment.openPayment(userData));
                            }
                            layout.addView(View.inflate(fragment.getActivity(), R.layout.item_reg_view_divider, null));
                        }

                        MKApp app = MKApp.instance;
                        // checkNotNull throws when the application instance has not been set.
                        kotlin.jvm.internal.Intrinsics.checkNotNull(app);
                        ArrayList<Event> events = app.getGroupManager().getEvents();
                        // The first pass only counts the events in the user's agenda, so the
                        // workshops title is added only when there is at least one.
                        int itemsCount = 0;
                        Event event;
                        for(int i=0; i<events.size(); i++) {
                            event = events.get(i);
                            if(fragment.isInMyAgenda(event.id)) {
                                itemsCount++;
                            }
                        }
                        if(itemsCount > 0) {
                            // lastAgendaDate is cleared before the items are added, so each
                            // rebuild of this list starts with it null.
                            fragment.lastAgendaDate = null;
                            layout.addView(fragment.createTitleView(fragment.getString(R.string.workshops_choosed)));
                            for(int i=0; i<events.size(); i++) {
                                event = events.get(i);
                                if(fragment.isInMyAgenda(event.id)) {
                                    try {
                                        fragment.addRegisteredAgendaItem(layout, event);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                            layout.addView(View.inflate(fragment.getActivity(), R.layout.item_reg_view_divider, null));
                        }
                    }
                    layout.addView(fragment.createTitleView(fragment.getString(R.string.register_user_title2)));

                    fragment.addSummaryRows(userData.optJSONArray("buyerInfo"), layout);
                    layout.addView(View.inflate(fragment.getActivity(), R.layout.item_reg_view_divider, null));
                    layout.addView(fragment.createTitleView(fragment.getString(R.string.register_user_title3)));

                    fragment.addSummaryRows(userData.optJSONArray("participant"), layout);
                    layout.addView(View.inflate(fragment.getActivity(), R.layout.item_reg_view_divider, null));
                }
            }
            fragment.refreshLayout.setRefreshing(false);
        }
    }

    /**
     * On failure the form is rebuilt from the cached "formData" preference instead of the
     * network response.
     */
    @Override
    public final void onError(ApiClient.ApiResult result) {
        fragment.secondaryTask = null;
        if(fragment.getActivity() != null){
            // The connection message shows only when there is no response body. A server error
            // that has a body falls back to the cached form without a message.
            if(result.body == null) {
                JsonUtils.showSnackbar(fragment.rootView, fragment.getString(R.string.error_connection), 0xFFFF0000);
            }
            try {
                fragment.handler.removeCallbacksAndMessages(null);
                // If nothing is cached or the cached text is not valid JSON, parsing throws. The
                // catch below then skips the rebuild, and the current layout stays because
                // removeAllViews has not run yet.
                String rootJson = fragment.getAppConfig().prefs.getString("formData", "");
                org.json.JSONObject rootObject = new org.json.JSONObject(rootJson);
                fragment.orderItems = rootObject.optJSONArray("paymentSumup");
                org.json.JSONObject configJson = rootObject.optJSONObject("config");
                fragment.pages = configJson.optJSONArray("registerForm");
                fragment.scrollView.setVisibility(View.VISIBLE);
                fragment.formLayout.removeAllViews();
                fragment.showCurrentPage(fragment.formLayout);
            } catch (Exception e) {
                e.printStackTrace();
            }
            fragment.refreshLayout.setRefreshing(false);
        }
    }
}
