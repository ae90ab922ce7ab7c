/*
 * Handles selection in a RegisterFragment spinner bound to one question JSON. The chosen position
 * is written back as the question's answer. For a question flagged with dependency, the fragment's
 * dependent views are then shown or hidden, and their question JSON is marked active or inactive.
 * Finally focus moves from whatever held it in the scroll view to the selected view.
 */
package app.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChoiceSelectedListener implements AdapterView.OnItemSelectedListener {

    public final RegisterFragment fragment;
    public final JSONObject question;

    public ChoiceSelectedListener(RegisterFragment fragment, JSONObject question) {
        this.fragment = fragment;
        this.question = question;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
        String id = question.optString("id");
        JSONArray choices = question.optJSONArray("choices");
        String answer = "";
        JSONObject answerObj = null;
        // Position 0 is the spinner's placeholder, so choosing it clears the answer. Positions
        // from 1 map to choices shifted by one, e.g. position 2 reads choices[1] and stores its
        // id.
        if(pos == 0) {
            question.remove("answer");
        } else {
            try {
                answerObj = choices.optJSONObject(pos-1);
                answer = answerObj.getString("id");
                question.put("answer", answer);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // With no answer, every dependent view is hidden and marked inactive. Otherwise a view
        // shows when the chosen id is one of the entries of its showIf array.
        if(question.optBoolean("dependency")) {
            // show only the questions whose showIf contains the chosen answer
            ArrayList<View> views = fragment.findDependentViews(id);
            for(int j=0; j<views.size(); j++) {
                View v = views.get(j);
                JSONObject qn = (JSONObject) v.getTag();
                JSONArray showIf = qn.optJSONArray("showIf");
                if(!TextUtils.isEmpty(answer) && talrolia.JsonUtils.contains(showIf, answer)) {
                    v.setVisibility(View.VISIBLE);
                    try {
                        qn.put("active", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    v.setVisibility(View.GONE);
                    try {
                        qn.put("active", false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The field that held focus inside the scroll view loses it before the selected view
        // requests focus.
        View currentFocus = fragment.scrollView.findFocus();
        if(currentFocus != null) {
            currentFocus.clearFocus();
        }
        view.requestFocus();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {}
}
