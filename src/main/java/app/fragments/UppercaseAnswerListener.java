/*
 * Stores the country code picked in a RegisterFragment spinner, upper-cased, as the answer of
 * question JSON o.
 */
package app.fragments;

import android.view.View;
import android.widget.AdapterView;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class UppercaseAnswerListener implements AdapterView.OnItemSelectedListener {

    public final RegisterFragment fragment;
    public final JSONObject o;

    public UppercaseAnswerListener(RegisterFragment fragment, JSONObject o) {
        this.fragment = fragment;
        this.o = o;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
        try {
            // The position indexes countryCodes directly, with no placeholder offset. Locale.ROOT
            // keeps the upper-casing independent of the device locale, e.g. "pl" becomes "PL".
            o.put("answer", fragment.countryCodes[pos].toUpperCase(Locale.ROOT));
            String code = fragment.countryCodes[pos];
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {}
}
