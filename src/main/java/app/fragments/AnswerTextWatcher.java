/*
 * Copies a text field's contents into its question JSON under "answer" after every edit, so the
 * JSON holds the field's latest text.
 */
package app.fragments;

import android.text.Editable;
import android.text.TextWatcher;

import org.json.JSONException;
import org.json.JSONObject;

public final class AnswerTextWatcher implements TextWatcher {

    public final JSONObject question;

    public AnswerTextWatcher(JSONObject question) {
        this.question = question;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        try {
            // The whole text is written each time, and an emptied field stores an empty string
            // rather than removing the key.
            question.put("answer", editable.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
}
