/*
 * Handles the server's reply to a registration form submit for a RegisterFragment, and both
 * outcomes first dismiss the progress indicator. Success stores the returned token as the
 * fragment's submitPath and moves to the next page. Failure shows a snackbar whose message is
 * chosen by searching the error body's text. For one code, failure also focuses the offending
 * field, scrolls to it and flashes it.
 */
package app.fragments;

import android.text.TextUtils;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import app.account.ResultCallback;
import talrolia.JsonUtils;
import pl.mkonferencja.optometria.R;
import pl.elnobex.mkonferencja.manager.ApiClient;

public final class RegisterResponseListener implements ResultCallback<JSONObject> {

    public final RegisterFragment fragment;

    public RegisterResponseListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(JSONObject response) {
        JSONObject object = (org.json.JSONObject)response;
        fragment.dismissProgress();
        // The token is stored before nextPage runs.
        fragment.submitPath = JsonUtils.getString(object, "token");
        fragment.nextPage();
    }

    @Override
    public final void onError(ApiClient.ApiResult result) {
        fragment.dismissProgress();
        JSONObject body = result.body;
        // A null body gets the connection message.
        if(body == null) {
            RegisterFragment fragment2 = fragment;
            JsonUtils.showSnackbar(fragment2.rootView, fragment2.getString(R.string.error_connection), 0xFFFF0000);
        } else {
            // the server reports failures as error codes inside the response body
            String bodyText = body.toString();
            // The checks run in this order and the first match wins. Matching is by substring
            // anywhere in the JSON text, so a body holding both 1040 and 1039 shows the
            // already-registered message.
            if(bodyText.contains("954") && bodyText.contains("email")) {
                RegisterFragment fragment2 = fragment;
                JsonUtils.showSnackbar(fragment2.rootView, fragment2.getString(R.string.error_invalid_email), 0xFFFF0000);
            } else if(bodyText.contains("1040")) {
                RegisterFragment fragment2 = fragment;
                JsonUtils.showSnackbar(fragment2.rootView, fragment2.getString(R.string.error_user_registred), 0xFFFF0000);
            } else if(bodyText.contains("1039")) {
                try {
                    // The body is parsed again from its own text to read the errors array, and
                    // only the first error's field is used.
                    org.json.JSONObject errorJson = new org.json.JSONObject(bodyText);
                    org.json.JSONArray errors = errorJson.optJSONArray("errors");
                    org.json.JSONObject firstError = errors != null ? errors.optJSONObject(0) : null;
                    String fieldName = firstError != null ? firstError.optString("field") : null;
                    if(!TextUtils.isEmpty(fieldName)) {
                        // If the field cannot be found, the focus, scroll and color steps are
                        // skipped, but the snackbar still shows.
                        View fieldView = fragment.findFieldView(fieldName);
                        if(fieldView != null) {
                            fieldView.requestFocus();
                            int top = fieldView.getTop();
                            fragment.scrollView.smoothScrollTo(0, top);
                            RegisterFragment fragment2 = fragment;
                            // The field's background animates from 0 to survey_red to mark it.
                            fragment2.animateBackground(fieldView, 0, fragment2.getResources().getColor(R.color.survey_red));
                        }
                    }

                    RegisterFragment fragment2 = fragment;
                    JsonUtils.showSnackbar(fragment2.rootView, fragment2.getString(R.string.error_1039), 0xFFFF0000);
                } catch(JSONException e) {
                    e.printStackTrace();
                    RegisterFragment fragment2 = fragment;
                    JsonUtils.showSnackbar(fragment2.rootView, fragment2.getString(R.string.error), 0xFFFF0000);
                }
            } else if(bodyText.contains("970") && bodyText.contains("billingVATId")) {
                RegisterFragment fragment2 = fragment;
                JsonUtils.showSnackbar(fragment2.rootView, fragment2.getString(R.string.error_nip), 0xFFFF0000);
            } else {
                RegisterFragment fragment2 = fragment;
                JsonUtils.showSnackbar(fragment2.rootView, fragment2.getString(R.string.error), 0xFFFF0000);
            }
        }
    }
}
