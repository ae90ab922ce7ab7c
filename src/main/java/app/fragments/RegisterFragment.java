/*
 * Builds a multi-page conference registration flow from server-sent JSON pages and drives it step
 * by step. refreshData fetches agenda updates and then registration data. nextPage walks the pages
 * array by the one-based currentPage and renders one of four things: a form through buildForm and
 * attachFieldListeners, a text view, a payment summary, or a payment request. Form views carry
 * their question JSONObject as tag, and fieldViews plus the question objects ("active", "answer")
 * are the state handed to the listener classes. Agenda rows, selectedIds and Event flags drive
 * workshop choice, and submitPayment sends the selection and opens the returned payment page;
 * redirectPending reloads the flow on return.
 */
package app.fragments;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.account.ResultCallback;
import app.account.UserManager;
import app.base.ClickDispatcher;
import app.base.BaseFragment;
import app.base.ConfirmDialogFragment;
import app.handlers.CheckedChangeListener;
import app.handlers.ColorAnimationListener;
import app.handlers.SurveyClickListener;
import app.model.Event;
import talrolia.BitmapUtils;
import talrolia.JsonUtils;
import talrolia.PhotoVideoPicker;
import pl.mkonferencja.optometria.R;
import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.activities.PaymentActivity;
import pl.elnobex.mkonferencja.manager.ApiClient;
import pl.elnobex.mkonferencja.manager.ConferenceSync;
import pl.elnobex.mkonferencja.manager.DateFormatUtil;
import pl.elnobex.mkonferencja.manager.RegistrationApi;
import pl.elnobex.mkonferencja.view.DateEditText;
import app.dates.DateUtils;
import app.text.HtmlUtils;

/**
 * Flow state lives in public fields, and the listener classes receive this fragment in their
 * constructors, so renaming or retyping a field can affect code outside this class.
 */
public class RegisterFragment extends BaseFragment<String> {
    public View rootView;
    public PhotoVideoPicker imagePicker;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Question views of the page currently shown, each tagged with its question JSONObject.
     * showCurrentPage clears it before buildForm refills it, and findFieldView, findDependentViews
     * and attachFieldListeners search it. Views tagged otherwise, such as addButton's, must not go
     * in, since those lookups cast every tag to JSONObject.
     */
    public final ArrayList<View> fieldViews = new ArrayList();
    /**
     * Registration pages from the server, indexed by currentPage - 1. Each may carry a form, or
     * the flags handleRequest, showView, makePayment, needsLogin and availableFrom that nextPage
     * reads.
     */
    public JSONArray pages;
    public LinearLayout formLayout;
    /**
     * Fields rendered for the current page: the page's form.main array, with the form.footer
     * entries appended into it by showCurrentPage.
     */
    public JSONArray mainForm;
    /**
     * Bound to the main looper; onDestroyView drops all its pending callbacks so none runs against
     * a destroyed view.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One-based page number: page n is pages[n - 1]. refreshData resets it to 1, nextPage
     * increments it even when it then stops, and submitPayment clamps it to pages.length().
     */
    public int currentPage = 1;
    public ArrayList<Event> agendaItems;
    /**
     * When false, buildForm submits the registration step instead of listing the agenda at the
     * agendaItems field, submitPayment sends no item ids, and openPayment tells PaymentActivity
     * that workshops cannot be bought.
     */
    public boolean agendaEnabled = false;
    /**
     * The file question whose answer the image picker fills: onImageSaved writes the cached image
     * path to its "answer" key and onCancelled removes it. It and photoField must be set before a
     * picker result arrives.
     */
    public JSONObject formData;
    public View photoField;
    /**
     * Set after the payment page is opened in a custom tab, so onResume reloads the flow once when
     * the user returns.
     */
    public boolean redirectPending = false;
    /**
     * Path handed to RegistrationApi.increaseStep by submitRegistration.
     */
    public String submitPath;
    /**
     * Agenda selection: keys are sent as item ids, and only entries whose value is true count.
     * refreshData and a finished or rejected payment clear it together with selectedCount.
     */
    public final SparseBooleanArray selectedIds = new SparseBooleanArray();
    /**
     * Incremented by addAgendaItem for each item already in the user's agenda; reset wherever
     * selectedIds is cleared.
     */
    public int selectedCount = 0;
    /**
     * Rows built by addAgendaItem, each tagged with its Event, which updateAgendaStates dims or
     * restores; cleared before each agenda rebuild.
     */
    public final ArrayList<View> agendaViews = new ArrayList<>();
    public ScrollView scrollView;
    /**
     * Codes aligned with the sorted country names of the last country field built; buildForm sets
     * the offset against spinner positions.
     */
    public String[] countryCodes;
    /**
     * Start of the previous item drawn by addRegisteredAgendaItem, kept between calls so a day
     * header appears only when the day changes.
     */
    public Date lastAgendaDate;
    /**
     * Parses a page's availableFrom in the default locale and time zone; SimpleDateFormat is not
     * thread-safe, so keep its use on one thread.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Order lines listed by showPaymentSummary; it must be set before a paymentSumup page is
     * shown.
     */
    public JSONArray orderItems;
    public static final int INITIAL_INDEX = 0;
    /** Same as INITIAL_INDEX, as the form listeners read it. */
    public static final int FLAGS = INITIAL_INDEX;

    /**
     * Pairs an ISO country code with its display name so the codes can be reordered after the
     * names are sorted.
     */
    public static final class CountryEntry {
        public final String code;
        public final String displayName;

        public CountryEntry(String code, String displayName) {
            this.code = code;
            this.displayName = displayName;
        }
    }


    @Override
    public final void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_register, menu);
        // Makes the refresh item visible; onOptionsItemSelected maps it to refreshData.
        MenuItem item = menu.findItem(R.id.nav_refresh);
        item.setVisible(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_register_user1, container, false);
        setHasOptionsMenu(true);
        // Only onImageSaved and onCancelled act on the result, updating photoField's preview and
        // formData's answer; the remaining callbacks do nothing.
        imagePicker = PhotoVideoPicker.Companion.create(this, "temp.jpeg", null, 0, 0, new PhotoVideoPicker.PickerCallback() {
            @Override
            public void onProgress(double progress) {

            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onVideoFrameReady(Bitmap bitmap, String filePath, String ext) {

            }

            @Override
            public void onImageSaved(final String filePath) {

                // The result can arrive after the fragment is detached, and getActivity() is
                // needed below for the cache directory.
                if (getActivity() == null) return;

                Bitmap bitmap = BitmapUtils.loadBitmap(filePath);
                if (bitmap != null) {
                    ImageView imageView = photoField.findViewById(R.id.imageViewReg);
                    imageView.setImageBitmap(bitmap);
                    // The image is copied into the cache directory under the question's id, so
                    // question id photo gives cacheDir/photo.jpeg. Each file question therefore
                    // keeps its own file apart from the picker's temp.jpeg, and that path becomes
                    // the answer.
                    String imagePath = getActivity().getCacheDir() + "/" + formData.optString("id") + ".jpeg";
                    BitmapUtils.saveBitmap(bitmap, imagePath);
                    try {
                        formData.put("answer", imagePath);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onCancelled() {
                // Cancelling clears both the preview and the stored answer.
                ImageView imageView = photoField.findViewById(R.id.imageViewReg);
                imageView.setImageDrawable(null);
                formData.remove("answer");
            }

            @Override
            public void onDismiss() {

            }

            @Override
            public void onProcessingStart() {

            }
        });

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayoutRegister);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        // Swipe-to-refresh is turned off. The layout only shows the loading spinner that
        // refreshData switches on, and reloading goes through the menu item.
        refreshLayout.setEnabled(false);
        formLayout = rootView.findViewById(R.id.linearForm);

        // refreshLayout must be assigned before this call, because refreshData starts its spinner
        // at once.
        refreshData();
        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_refresh) {
            refreshData();

        }
        // Returns false even after handling the refresh item, so normal menu processing may still
        // continue.
        return false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Set after the payment page was launched; the flow is reloaded once so it reflects what
        // changed while the custom tab was open.
        if (redirectPending) {
            refreshData();
            redirectPending = false;
        }
    }

    /**
     * Inflates one selectable agenda row for item, tags it with the Event, registers it in
     * agendaViews and appends it to container. Rows for items already in the user's agenda show
     * the registered icon and get the isCancelled flag that updateAgendaStates reads. Other rows
     * get a checkbox and a SurveyClickListener unless no seat is left.
     */
    public final void addAgendaItem(LinearLayout container, final Event item) {
        ConstraintLayout main = (ConstraintLayout) View.inflate(getContext(), R.layout.item_agenda_checkbox, null);
        agendaViews.add(main);
        main.setTag(item);

        CheckBox chbFavorite = main.findViewById(R.id.chbFavorite);
        chbFavorite.setClickable(false);
        TextView hour = main.findViewById(R.id.textViewAgendaHour);
        TextView date = main.findViewById(R.id.textViewAgendaDate);
        date.setBackgroundColor(getAppConfig().themeColor);
        TextView subject = main.findViewById(R.id.textViewAgendaText);
        TextView room = main.findViewById(R.id.txtAgendaRoom);
        TextView txtSeats = main.findViewById(R.id.textViewSeats);
        TextView speakers = main.findViewById(R.id.txtAgendaSpeakers);
        speakers.setVisibility(View.GONE);
        ImageButton imageButtonRegister = main.findViewById(R.id.imageButtonRegister);
        imageButtonRegister.setColorFilter(getAppConfig().themeColor);
        imageButtonRegister.setClickable(false);

        // A title that is more than just '#' is taken as a colour string for the duration badge,
        // such as "#FF8800". Color.parseColor throws on anything else, and buildForm swallows that
        // exception, so the row is never added to container but stays in agendaViews.
        if (!JsonUtils.isBlank(item.title.replace("#", ""))) {
            date.setBackgroundColor(Color.parseColor(item.title));
        }

        subject.setText(item.subtitle);

        // The start time is passed as Unix seconds, formatted in the zone from getTimeZoneId().
        hour.setText(DateFormatUtil.formatTimestampInZone(getTimeZoneId(), (int) (item.startDate.getTime() / 1000), DateFormatUtil.timeFormat, false));

        if (item.endDate != null) {
            // Duration in whole minutes, truncated: 10:00 to 11:30 gives 90, shown by the
            // space-flag format as " 90min.". A zero-length item hides the badge but keeps its
            // space.
            int min = (int) ((item.endDate.getTime() - item.startDate.getTime()) / 1000 / 60);
            date.setText(String.format("% dmin.", min));
            if (min == 0) date.setVisibility(View.INVISIBLE);
        }

        if (item.media != null) {
            room.setText(item.media.url);
        }

        // Free seats, floored at 0 so overbooking shows no negative count: capacity 30 with 32
        // attendees gives 0.
        int diff = Math.max(item.capacity - item.attendeeCount, 0);
        txtSeats.setText(String.format("%s %d", getString(R.string.available), diff));
        txtSeats.setVisibility(View.VISIBLE);

        if (isInMyAgenda(item.id)) {
            // Marks the Event as one the user holds; updateAgendaStates dims rows starting at the
            // same moment as any Event with this flag.
            item.isCancelled = true;
            imageButtonRegister.setImageResource(R.drawable.ic_registered);
            imageButtonRegister.setVisibility(View.VISIBLE);
            chbFavorite.setVisibility(View.GONE);
            txtSeats.setText(R.string.signed_in);
            selectedCount++;
        } else {
            imageButtonRegister.setVisibility(View.GONE);
            chbFavorite.setVisibility(View.VISIBLE);
            // No seat left (or overbooked) removes the checkbox and the click handler.
            if (diff == 0) {
                chbFavorite.setVisibility(View.GONE);
                main.setOnClickListener(null);
            } else {
                main.setOnClickListener(new SurveyClickListener(this, chbFavorite, item, 1));
            }
        }
        container.addView(main);
    }

    /**
     * Scans the JSON array of ids stored under the myAgendaItems setting. A missing, empty or
     * malformed setting fails to parse and yields false, and entries that are not numbers read as
     * 0 through optInt.
     */
    public final boolean isInMyAgenda(int workshopId) {
        JSONArray agendaItemsIds = null;
        try {
            agendaItemsIds = new JSONArray(getAppConfig().settings.getString("myAgendaItems", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (agendaItemsIds == null) {
            return false;
        }

        int i = 0, size = agendaItemsIds.length();
        while (i < size) {
            if (agendaItemsIds.optInt(i) == workshopId) return true;
            i++;
        }
        return false;
    }

    /**
     * Second stage of a refresh: hides the success message and starts loading registration data.
     * The result goes to FormLoadCallback along with a UserManager, and the request is kept in
     * secondaryTask.
     */
    public static void reloadForm(final RegisterFragment fragment) {

        final TextView textViewSuccess = fragment.rootView.findViewById(R.id.textViewRegisterSuccess);
        textViewSuccess.setVisibility(View.GONE);
        final RegistrationApi api = new RegistrationApi(fragment.getActivity());
        final UserManager userManager = new UserManager(fragment.getContext());
        fragment.secondaryTask = api.fetchRegistrationData(new FormLoadCallback(fragment, userManager));
    }

    /**
     * Restarts the flow from page 1 with an empty selection, then syncs the agenda for the user's
     * groups. Success and error both go on to reloadForm, so the form reloads even when the agenda
     * sync fails. The activity check skips the reload if the fragment has been detached meanwhile.
     */
    public final void refreshData() {
        refreshLayout.setRefreshing(true);
        currentPage = 1;
        selectedIds.clear();
        selectedCount = 0;
        primaryTask = new ConferenceSync(requireActivity()).fetchAgendaUpdate(UserManager.getUserGroupsArray(), new ResultCallback() {
            @Override
            public void onSuccess(final Object result) {
                primaryTask = null;
                if (getActivity() != null)
                    reloadForm(RegisterFragment.this);
            }

            @Override
            public void onError(final ApiClient.ApiResult result) {
                primaryTask = null;
                if (getActivity() != null)
                    reloadForm(RegisterFragment.this);
            }
        });
    }

    /**
     * Flashes view's background. ColorAnimationListener applies a 500 ms fade up to endColor, and
     * FadeEndListener then fades from endColor back to transparent over another 500 ms, about one
     * second in all.
     */
    public final void animateBackground(View view, int beginColor, int endColor) {
        // the animation always starts from a transparent color
        ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), 0, endColor);
        colorAnimator.setDuration(500);
        ColorAnimationListener updateListener = new ColorAnimationListener(view, 1);
        colorAnimator.addUpdateListener(updateListener);
        FadeEndListener listener1 = new FadeEndListener(endColor, view);
        colorAnimator.addListener(listener1);
        colorAnimator.start();
    }

    /**
     * Joins the question's label and suffix with a space and parses the result as HTML: label
     * "Email" with suffix "*" gives "Email *", and an empty suffix leaves a trailing space.
     */
    public final Spannable buildLabel(final JSONObject question, String suffix) {
        return HtmlUtils.fromHtml(JsonUtils.getString(question, "label") + " " + suffix);
    }

    /**
     * Appends a view for each field in order, tags it with its question and marks the question
     * active; fields with showIf or hideIf start hidden and inactive. An agendaItems field ends
     * the method at once. The agenda, or an immediate step submission, replaces everything after
     * it, and the required-field note is not added.
     */
    public final void buildForm(LinearLayout linearLayout, final JSONArray fields) {

        for (int i = 0; i < fields.length(); i++) {
            View view = null;
            JSONObject question = fields.optJSONObject(i);
            try {
                question.put("active", Boolean.TRUE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The agenda is built into formLayout whatever linearLayout was passed.
            if (TextUtils.equals(question.optString("id"), "agendaItems")) {
                if (agendaEnabled) {
                    LinearLayout container = formLayout;
                    addStaticText(question, formLayout);
                    agendaViews.clear();
                    // getRegistrationAgenda supplies the items, which stay in agendaItems for
                    // updateAgendaStates and the 1043 error lookup in submitPayment.
                    agendaItems = MKApp.instance.getGroupManager().getRegistrationAgenda();
                    Date lastDate = null;
                    for (int j = 0; j < agendaItems.size(); j++) {
                        final Event item = agendaItems.get(j);

                        LinearLayout box = new LinearLayout(getContext());
                        box.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        box.setOrientation(LinearLayout.VERTICAL);
                        // Each item gets its own vertical box, headed by a day label when its
                        // start falls on a different day than the previous item's, so a list
                        // sorted by start shows one header per day.
                        if (lastDate == null || !DateUtils.isSameDay(lastDate.getTime(), item.startDate.getTime())) {
                            TextView dateText = (TextView) View.inflate(getContext(), R.layout.text_date2, null);
                            dateText.setText(DateFormatUtil.formatTimestampInZone(getTimeZoneId(), (int) (item.startDate.getTime() / 1000), DateFormatUtil.dayMonthFormat, false));
                            box.addView(dateText);
                        }
                        lastDate = item.startDate;

                        // A failing row is skipped silently so one bad item does not abort the
                        // agenda; its box is still added.
                        try {
                            addAgendaItem(box, item);
                        } catch (Exception e) {
                        }

                        container.addView(box);
                    }
                    // Runs after every row exists so clashes can be dimmed across all of them; the
                    // continue button's action 1 goes to SurveyButtonClickListener.
                    updateAgendaStates();
                    addButton("Kontynuuj", formLayout, 1);
                } else {
                    // Without agenda selection the step is submitted straight away, and on success
                    // the flow moves on to the next page.
                    submitRegistration();
                }
                return;
            }

            String questionType = question.optString("type");
            switch (questionType) {
                case "legend":
                    view = View.inflate(getActivity(), R.layout.item_reg_legend, null);
                    view.setTag(question);
                    TextView textViewLegend = view.findViewById(R.id.textViewRegLegend);
                    textViewLegend.setText(buildLabel(question, ""));
                    linearLayout.addView(view);
                    break;
                case "static":
                    view = addStaticText(question, linearLayout);
                    break;
                case "date":
                    view = View.inflate(getActivity(), R.layout.item_reg_date, null);
                    view.setTag(question);
                    TextView textViewTextInput = view.findViewById(R.id.textViewRegEditText);
                    textViewTextInput.setText(question.optString("label") + requiredMarker(question));
                    linearLayout.addView(view);
                    // Birthdays are capped at 16 years before today: any date later than the same
                    // calendar day 16 years earlier is rejected by the picker.
                    if (question.optString("id").compareTo("birthday") == 0) {
                        DateEditText date = view.findViewById(R.id.editTextReg);
                        Calendar cal = Calendar.getInstance();
                        cal.add(Calendar.YEAR, -16);
                        date.setMaxDate(cal.getTime().getTime());
                    }

                    break;
                case "text":
                    // A country field is a spinner of localised country names rather than a text
                    // box.
                    if (question.optString("fieldType").compareTo("country") == 0) {
                        view = View.inflate(getActivity(), R.layout.item_reg_select, null);
                        view.setTag(question);
                        Spinner spinner = view.findViewById(R.id.spinnerReg);
                        TextView textView = view.findViewById(R.id.textViewRegSelect);
                        if (question.has("label")) {
                            textView.setText(buildLabel(question, requiredMarker(question)));
                        } else {
                            textView.setVisibility(View.GONE);
                        }
                        FragmentActivity activity = requireActivity();
                        String[] iso2Countries = Locale.getISOCountries();
                        // Code list: the default locale's country first, then every ISO code, so
                        // when the default locale has a country, that code and its name appear
                        // twice.
                        countryCodes = new String[iso2Countries.length + 1];
                        countryCodes[0] = Locale.getDefault().getCountry();
                        System.arraycopy(iso2Countries, 0, countryCodes, 1, iso2Countries.length);
                        // create array based on country names
                        CountryEntry[] countryEntries = new CountryEntry[countryCodes.length];
                        String[] countries = new String[countryEntries.length];
                        int index = 0;
                        for (String countryCode : countryCodes) {
                            Locale locale = new Locale("", countryCode);
                            String countryName = locale.getDisplayCountry();
                            final CountryEntry countryEntry = new CountryEntry(countryCode, countryName);
                            countryEntries[index] = countryEntry;
                            countries[index++] = countryName;
                        }
                        // sort array alphabetically
                        Arrays.sort(countries);
                        // sort the country code array accordingly
                        for (int i1 = 0; i1 < countries.length; i1++) {
                            // Each sorted name takes the code of the first entry with that display
                            // name, so countryCodes[i] belongs to countries[i], and duplicate
                            // names resolve to the same code.
                            for (CountryEntry entry : countryEntries) {
                                if (TextUtils.equals(entry.displayName, countries[i1])) {
                                    // for each country get country's code
                                    // from the base array
                                    countryCodes[i1] = entry.code;
                                    break;
                                }
                            }
                        }
                        // now add the current country to the spinner on 1st pos
                        String[] result = new String[countries.length + 1];
                        // When the default locale has a display country it is put in front, so
                        // spinner position p ≥ 1 shows countries[p - 1] and corresponds to
                        // countryCodes[p - 1]. Otherwise positions match countryCodes directly.
                        if (!TextUtils.isEmpty(Locale.getDefault().getDisplayCountry())) {
                            result[0] = Locale.getDefault().getDisplayCountry();
                            System.arraycopy(countries, 0, result, 1, countries.length);
                        } else {
                            result = countries;
                        }
                        ArrayAdapter adapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, result);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner.setAdapter(adapter);

                        linearLayout.addView(view);
                    } else {
                        view = View.inflate(getActivity(), R.layout.item_reg_edittext, null);
                        view.setTag(question);
                        TextView textViewEditLabel = view.findViewById(R.id.textViewRegEditText);
                        textViewEditLabel.setText(question.optString("label") + requiredMarker(question));
                        TextView editTextInput = view.findViewById(R.id.editTextReg);
                        // mobileType picks the keyboard; an unknown or missing value keeps the
                        // layout's own input type.
                        switch (question.optString("mobileType")) {
                            case "text":
                                editTextInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                                break;
                            case "numeric":
                                editTextInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                                break;
                            case "phone":
                                editTextInput.setInputType(InputType.TYPE_CLASS_PHONE);
                                break;
                            case "email":
                                editTextInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                                break;
                        }
                        linearLayout.addView(view);
                    }
                    break;
                case "checkbox":
                    view = View.inflate(getActivity(), R.layout.item_reg_checkbox, null);
                    view.setTag(question);
                    CheckBox cb = view.findViewById(R.id.checkBoxReg);
                    cb.setText(buildLabel(question, requiredMarker(question)));
                    // The terms checkbox also gets an underlined button for the regulations,
                    // handled by OptionClickListener with action 0.
                    if (TextUtils.equals(question.optString("id"), "terms")) {
                        Button button = view.findViewById(R.id.buttonRegCheckBox);
                        String text = "<u>";
                        text += getString(R.string.menu_main_regulation);
                        text += "</u>";

                        button.setText(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY));
                        button.setVisibility(View.VISIBLE);
                        button.setOnClickListener(new OptionClickListener(this, 0));
                    }
                    linearLayout.addView(view);
                    break;
                case "choice":
                    if (question.optString("fieldType").compareTo("radio") == 0) {
                        view = View.inflate(getActivity(), R.layout.item_reg_radio, null);
                        view.setTag(question);
                        RadioGroup radioGroup = view.findViewById(R.id.radioGroupReg);
                        TextView rTextView = view.findViewById(R.id.textViewRegRadio);
                        if (question.has("label")) {
                            rTextView.setText(buildLabel(question, requiredMarker(question)));
                        } else {
                            rTextView.setVisibility(View.GONE);
                        }
                        JSONArray choices = question.optJSONArray("choices");
                        int i1 = 0;
                        int j = 0;
                        // Each RadioButton is tagged with its choice id and added at the next
                        // index, keeping the server's order.
                        while (i1 < choices.length()) {
                            JSONObject choice = choices.optJSONObject(i1);

                            FragmentActivity activity = getActivity();
                            RadioButton button = new RadioButton(activity);
                            button.setTag(choice.optString("id"));
                            button.setText(HtmlUtils.fromHtml(choice.optString("label")));
                            radioGroup.addView(button, j++, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            i1++;
                        }

                        linearLayout.addView(view);

                    } else if (question.optString("fieldType").compareTo("select") == 0) {
                        view = View.inflate(getActivity(), R.layout.item_reg_select, null);
                        view.setTag(question);
                        Spinner spinner = view.findViewById(R.id.spinnerReg);
                        TextView textView = view.findViewById(R.id.textViewRegSelect);
                        if (question.has("label")) {
                            textView.setText(buildLabel(question, requiredMarker(question)));
                        } else {
                            textView.setVisibility(View.GONE);
                        }
                        JSONArray choices = question.optJSONArray("choices");
                        if (choices != null && choices.length() > 0) {
                            // A blank first entry lets the spinner start with nothing chosen, so
                            // choice i sits at position i + 1. Without choices the spinner gets no
                            // adapter at all.
                            String[] cbTexts = new String[choices.length() + 1];
                            cbTexts[0] = "";
                            int j = 1;
                            int i1 = 0;
                            while (i1 < choices.length()) {
                                JSONObject choice = choices.optJSONObject(i1);
                                cbTexts[j++] = choice.optString("label");
                                i1++;
                            }

                            FragmentActivity activity = requireActivity();
                            ArrayAdapter adapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, cbTexts);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner.setAdapter(adapter);
                        }

                        linearLayout.addView(view);
                    }

                    break;

                case "button":
                    view = View.inflate(getActivity(), R.layout.item_reg_button, null);
                    view.setTag(question);
                    MaterialButton button = view.findViewById(R.id.button);
                    button.setText(buildLabel(question, requiredMarker(question)));
                    button.setOnClickListener(new ClickDispatcher(this, 16));

                    button.setBackgroundColor(getAppConfig().themeColor);

                    linearLayout.addView(view);

                    break;

                case "file":
                    view = View.inflate(getActivity(), R.layout.item_reg_file, null);
                    view.setTag(question);
                    TextView fileTitle = view.findViewById(R.id.textViewRegFileTitle);
                    fileTitle.setText(buildLabel(question, requiredMarker(question)));
                    Button regButton = view.findViewById(R.id.buttonReg);
                    regButton.getBackground().setColorFilter(getAppConfig().themeColor, PorterDuff.Mode.SRC_ATOP);
                    // One DetailClickListener serves both the preview image and the button, so
                    // both react the same way for this question.
                    DetailClickListener listener = new DetailClickListener(this, question, view);
                    view.findViewById(R.id.imageViewReg).setOnClickListener(listener);
                    regButton.setOnClickListener(listener);

                    linearLayout.addView(view);

                    break;

            }

            if (view != null) {
                if (question.has("showIf") || question.has("hideIf")) {
                    view.setVisibility(View.GONE);
                    try {
                        question.put("active", Boolean.FALSE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Only views built by the switch reach fieldViews; a field of unknown type adds
                // nothing.
                fieldViews.add(view);
            }
        }

        // The required-field note appears whenever the serialised field array contains the text
        // dependsOn anywhere, matched as plain text.
        if (fields.length() > 0 && fields.toString().contains("dependsOn")) {
            View view = View.inflate(getActivity(), R.layout.item_reg_required, null);
            TextView textViewReq = view.findViewById(R.id.textViewRegRequired);
            textViewReq.setText(getString(R.string.required_field));
            linearLayout.addView(view);
        }
    }

    /**
     * Variant of addAgendaItem for items the user already holds: it always shows the registered
     * state, sets isCancelled, and formats times in getAppConfig().timeZoneId. Unlike
     * addAgendaItem, the day-header box and the row are added to container as siblings. The row is
     * not tracked in agendaViews, and no seat count or selection listener is set.
     */
    public final void addRegisteredAgendaItem(LinearLayout container, final Event item) {
        ConstraintLayout main = (ConstraintLayout) View.inflate(getActivity(), R.layout.item_agenda_checkbox, null);
        main.setTag(item);
        LinearLayout box = new LinearLayout(getContext());
        box.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        box.setOrientation(LinearLayout.VERTICAL);
        // lastAgendaDate persists between calls, so a new list starting on the same day as the
        // previous list's last item gets no header unless it is cleared first.
        if (lastAgendaDate == null || !DateUtils.isSameDay(lastAgendaDate.getTime(), item.startDate.getTime())) {
            TextView dateText = (TextView) View.inflate(getContext(), R.layout.text_date2, null);
            dateText.setText(DateFormatUtil.formatTimestampInZone(getAppConfig().timeZoneId, (int) (item.startDate.getTime() / 1000), DateFormatUtil.dayMonthFormat, false));
            box.addView(dateText);
        }
        lastAgendaDate = item.startDate;
        container.addView(box);
        CheckBox chbFavorite = main.findViewById(R.id.chbFavorite);
        chbFavorite.setClickable(false);
        TextView hour = main.findViewById(R.id.textViewAgendaHour);
        TextView date = main.findViewById(R.id.textViewAgendaDate);
        date.setBackgroundColor(getAppConfig().themeColor);
        TextView subject = main.findViewById(R.id.textViewAgendaText);
        TextView room = main.findViewById(R.id.txtAgendaRoom);
        TextView txtSeats = main.findViewById(R.id.textViewSeats);
        TextView speakers = main.findViewById(R.id.txtAgendaSpeakers);
        speakers.setVisibility(View.GONE);
        ImageButton imageButtonRegister = main.findViewById(R.id.imageButtonRegister);
        imageButtonRegister.setColorFilter(getAppConfig().themeColor);
        imageButtonRegister.setClickable(false);

        if (!JsonUtils.isBlank(item.title.replace("#", ""))) {
            date.setBackgroundColor(Color.parseColor(item.title));
        }

        subject.setText(item.subtitle);

        hour.setText(DateFormatUtil.formatTimestampInZone(getAppConfig().timeZoneId, (int) (item.startDate.getTime() / 1000), DateFormatUtil.timeFormat, false));

        if (item.endDate != null) {
            int min = (int) ((item.endDate.getTime() - item.startDate.getTime()) / 1000 / 60);
            date.setText(String.format("% dmin.", min));
            if (min == 0) date.setVisibility(View.INVISIBLE);
        }

        if (item.media != null) {
            room.setText(item.media.url);
        }

        // The seat count line is reused below for the signed-in text.
        txtSeats.setVisibility(View.VISIBLE);

        item.isCancelled = true;
        imageButtonRegister.setImageResource(R.drawable.ic_registered);
        imageButtonRegister.setVisibility(View.VISIBLE);
        chbFavorite.setVisibility(View.GONE);
        txtSeats.setText(R.string.signed_in);

        container.addView(main);
    }

    /**
     * Resets every agenda row to full opacity and clickable. It then dims and disables each other
     * row whose start equals, to the millisecond, that of an Event flagged isCancelled. With a
     * held 10:00 workshop, another 10:00 workshop drops to half opacity, a 10:30 one stays active,
     * and the held row itself is left untouched.
     */
    public final void updateAgendaStates() {
        for (int i = 0; i < agendaViews.size(); i++) {
            final View agendaView = agendaViews.get(i);
            agendaView.setAlpha(1f);
            agendaView.setClickable(true);
        }
        // dim the items that start at the same time as an item the user is registered for
        for (int i = 0; i < agendaItems.size(); i++) {
            final Event event = agendaItems.get(i);
            if (event.isCancelled) {
                for (int j = 0; j < agendaViews.size(); j++) {
                    final Event agendaItem = (Event)agendaViews.get(j).getTag();
                    if (agendaItem != event) {
                        if (DateUtils.isSameDay(agendaItem.startDate.getTime(), event.startDate.getTime())) {
                            if (event.startDate.getTime() == agendaItem.startDate.getTime()) {
                                final View agendaView = agendaViews.get(j);
                                agendaView.setAlpha(0.5f);
                                agendaView.setClickable(false);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Advances currentPage and acts on the new page. It stops quietly when there is no page, when
     * the page needs login, or when availableFrom lies in the future, and currentPage stays
     * advanced in each case. Otherwise a form page is rendered, a handleRequest page is skipped by
     * recursion, a showView page shows text or the payment summary, and a makePayment page starts
     * a payment.
     */
    public final void nextPage() {
        currentPage++;

        JSONObject page = pages.optJSONObject(currentPage - 1);
        if (page == null) {
            // no more pages
            return;
        }

        page.toString();

        if (page.optBoolean("needsLogin", false)) {
            return;
        }

        String startString = JsonUtils.getString(page, "availableFrom");
        if (!TextUtils.isEmpty(startString)) {
            long startTime = 0;
            try {
                // An unparsable availableFrom leaves startTime at 0, which is in the past, so the
                // page opens.
                startTime = dateFormat.parse(startString).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (startTime > System.currentTimeMillis()) {
                return;
            }
        }

        if (page.has("form")) {
            // show page form
            scrollView.setVisibility(View.VISIBLE);
            formLayout.removeAllViews();
            showCurrentPage(formLayout);

        } else if (page.optBoolean("handleRequest", false)) {
            // Recursion continues through consecutive handleRequest pages until one renders,
            // stops, or the pages run out.
            nextPage();

        } else if (page.optBoolean("showView", false)) {
            String viewType = page.optString("viewType");
            switch (viewType) {
                case "text":
                    showSuccess(page);
                    break;
                case "paymentSumup":
                    // show summary
                    showPaymentSummary();
                    break;
            }

        } else if (page.optBoolean("makePayment", false)) {
            submitPayment(0);
        }
    }

    /**
     * Reports the current step to the server at submitPath and, only on success, moves to the next
     * page; on error the progress dialog closes and the flow stays put. showSuccess and buildForm
     * both end with this call, so a text page or a skipped agenda advances automatically.
     */
    public final void submitRegistration() {
        showProgressById(R.string.sending);
        RegistrationApi api = new RegistrationApi(getActivity());
        api.increaseStep(submitPath, new ResultCallback() {
            @Override
            public void onSuccess(final Object result) {
                dismissProgress();
                nextPage();
            }

            @Override
            public void onError(final ApiClient.ApiResult result) {
                dismissProgress();
            }
        });
    }

    public final void showSuccess(final JSONObject page) {

        formLayout.removeAllViews();
        // Wraps viewText in a question-like object so buildLabel renders it as HTML like any other
        // label.
        JSONObject question = new JSONObject();
        try {
            question.put("label", page.optString("viewText"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TextView textViewSuccess = rootView.findViewById(R.id.textViewRegisterSuccess);
        textViewSuccess.setVisibility(View.VISIBLE);
        textViewSuccess.setText(buildLabel(question, ""));
        // Advances straight away while the message stays visible in rootView; reloadForm is what
        // hides it again.
        submitRegistration();
    }

    /**
     * Renders the label as HTML with LinkMovementMethod so links in it can be tapped; the view is
     * returned for buildForm to track.
     */
    public final View addStaticText(final JSONObject question, LinearLayout linearLayout) {
        View view;
        view = View.inflate(getActivity(), R.layout.item_reg_static, null);
        view.setTag(question);
        TextView textViewStatic = view.findViewById(R.id.textViewRegStatic);
        textViewStatic.setText(buildLabel(question, ""));
        textViewStatic.setMovementMethod(LinkMovementMethod.getInstance());
        textViewStatic.setClickable(true);

        linearLayout.addView(view);
        return view;
    }

    /**
     * Sends the registration with the selected agenda ids and handles the outcome. paymentType 0
     * requests a payment page and opens the returned redirectUrl. Any other value posts for the
     * page after the current one and refreshes the flow on success. Error bodies are matched by
     * code text in a fixed order: 1046, 1043, 1044, then a generic error.
     */
    public final void submitPayment(final int paymentType) {
        showProgress(getString(R.string.in_progress));

        final JSONArray ids = new JSONArray();
        if (agendaEnabled) {
            for (int i = 0; i < selectedIds.size(); i++) {
                if (selectedIds.valueAt(i)) {
                    ids.put(selectedIds.keyAt(i));
                }
            }
        }

        // nextPage can advance currentPage past the last page, so it is clamped first. With 3
        // pages and currentPage 5, the request uses page 3 for type 0 and page 4 for any other
        // type.
        if (currentPage > pages.length()) {
            currentPage = pages.length();
        }
        RegistrationApi api = new RegistrationApi(getContext());
        int page1 = (paymentType != 0) ? currentPage + 1 : currentPage;
        api.registerUser(page1, null, null, ids, new ResultCallback() {
            @Override
            public void onSuccess(final Object result) {
                JSONObject object = (JSONObject) result;
                dismissProgress();
                selectedIds.clear();
                selectedCount = 0;

                if (paymentType == 0) {
                    String redirectUrl = object.optString("redirectUrl");
                    if (TextUtils.isEmpty(redirectUrl)) {
                        // An empty redirectUrl is reported and nothing is opened.
                        JsonUtils.showSnackbar(rootView, getString(R.string.error_payu_redirect_url), Color.RED);
                    } else {
                        // open the payment page in a custom tab
                        int color = getAppConfig().toolbarColor;
                        Context context = getContext();
                        try {
                            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                            builder.setDefaultColorSchemeParams(new CustomTabColorSchemeParams.Builder().setToolbarColor(color).build());
                            builder.setStartAnimations(context, R.anim.slide_in_right, R.anim.slide_from_center_to_left);
                            builder.setExitAnimations(context, R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right);
                            builder.build().launchUrl(context, Uri.parse(redirectUrl));
                            // Set only after the tab launched, so onResume reloads once the user
                            // comes back; a launch failure shows an error and leaves it unset.
                            redirectPending = true;
                        } catch (Exception e) {
                            JsonUtils.showSnackbar(rootView, rootView.getContext().getString(R.string.error), Color.RED);
                        }
                    }
                } else {
                    refreshData();
                }
            }

            @Override
            public void onError(final ApiClient.ApiResult result) {
                dismissProgress();
                // A missing body is reported as a connection failure. The other checks search the
                // whole body text, so a body mentioning several codes is reported by the first
                // match in this order.
                if (result.body == null) {
                    JsonUtils.showSnackbar(rootView, getString(R.string.error_connection), Color.RED);
                } else if (result.body.toString().contains("1046")) {
                    JsonUtils.showSnackbar(rootView, getString(R.string.error_payment_paid), Color.RED);
                } else if (result.body.toString().contains("1043")) {
                    // Error 1043: the selection is dropped, the agenda is reloaded through
                    // RequestCallback, and a dialog names the unavailable items.
                    selectedIds.clear();
                    selectedCount = 0;
                    showProgress(getString(R.string.loading));
                    new ConferenceSync(getContext()).fetchAgendaUpdate(UserManager.getUserGroupsArray(), new RequestCallback(RegisterFragment.this));
                    // the message of error 1043 lists the ids of the unavailable agenda items
                    JSONArray errors = result.body.optJSONArray("errors");
                    String []resultCodes = null;
                    if (errors != null) {
                        for (int i = 0; i < errors.length(); i++) {
                            JSONObject error = errors.optJSONObject(i);
                            // If several errors carry code 1043, only the last one's message is
                            // kept.
                            if (error.optInt("code") == 1043) {
                                resultCodes = error.optString("message").split(",");
                            }
                        }
                    }
                    StringBuilder notAvailableItems = new StringBuilder();
                    if (resultCodes != null) {
                        // Each comma-separated piece goes through Integer.parseInt, so ids must be
                        // bare digits. A message "12,15" lists the subtitles of items 12 and 15
                        // one per line, and a missing list shows "-".
                        for (String code : resultCodes) {
                            for (final Event item : agendaItems) {
                                if (Integer.parseInt(code) == item.id) {
                                    notAvailableItems.append(item.subtitle).append("\n");
                                }
                            }
                        }
                    } else notAvailableItems.append("-");
                    FragmentActivity activity = getActivity();
                    // The dialog is shown only while the activity exists and its fragment state is
                    // not yet saved, since showing it after saving throws IllegalStateException.
                    if (activity != null && !activity.getSupportFragmentManager().isStateSaved()) {
                        ConfirmDialogFragment dialog = ConfirmDialogFragment.Companion.newInstance(getString(R.string.info), getString(R.string.error_workshop_unavaiable, notAvailableItems.toString()), null, getString(R.string.ok), null);
                        dialog.show(activity.getSupportFragmentManager(), "Dialog");
                    }

                } else if (result.body.toString().contains("1044")) {
                    JsonUtils.showSnackbar(rootView, getString(R.string.error_payu_redirect_url), Color.RED);
                } else {
                    JsonUtils.showSnackbar(rootView, getString(R.string.error), Color.RED);
                }
            }
        });
    }

    /**
     * Renders page currentPage - 1 into linearLayout. Unlike nextPage, it does not check
     * needsLogin or availableFrom and ignores makePayment. Any exception, such as a missing page,
     * is caught and only printed.
     */
    public final void showCurrentPage(LinearLayout linearLayout) {
        try {
            JSONObject page = pages.optJSONObject(currentPage - 1);
            if (page.has("form")) {
                // The footer is appended into the page's own main array, so that array grows each
                // time this runs for the same page.
                mainForm = page.optJSONObject("form").optJSONArray("main");
                JSONArray footer = page.optJSONObject("form").optJSONArray("footer");

                if (footer != null) {
                    for (int i1 = 0; i1 < footer.length(); i1++) {
                        mainForm.put(footer.getJSONObject(i1));
                    }
                }
                try {
                    // fieldViews is emptied before building and listeners are attached only
                    // afterwards, because attachFieldListeners walks exactly this page's views.
                    fieldViews.clear();
                    buildForm(linearLayout, mainForm);
                    attachFieldListeners();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (page.optBoolean("handleRequest", false)) {
                nextPage();
            } else if (page.optBoolean("showView", false)) {

                String viewType = page.optString("viewType");
                switch (viewType) {
                    case "text":
                        showSuccess(page);
                        break;
                    case "paymentSumup":
                        // show summary
                        showPaymentSummary();
                        break;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the form with one row per non-empty key of each order item, skipping position and
     * id. Price is relabelled Cena and integer prices are added into a total shown last, followed
     * by the pay button handled by OptionClickListener with action 1.
     */
    public final void showPaymentSummary() {
        formLayout.removeAllViews();
        JSONArray items = orderItems;
        int total = 0;
        LinearLayout container = formLayout;

        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            int count = 0;
            Iterator<String> it = item.keys();

            while (it.hasNext()) {
                String key = it.next();
                String value = JsonUtils.getString(item, key);
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                boolean isPrice = false;
                if (TextUtils.equals("position", key)) {
                    continue;
                }
                if (TextUtils.equals(key, "id")) {
                    continue;
                }
                if (TextUtils.equals(key, "price")) {
                    key = "Cena";
                    isPrice = true;
                }
                container.addView(createInfoRow(key, value));
                count++;
                // A divider follows every second row of an item, and the counter restarts for each
                // item: keys name, price and qty give name, Cena, divider, qty.
                if (count == 2) {
                    container.addView(View.inflate(getContext(), R.layout.view_divider, null));
                    count = 0;
                }
                if (isPrice) {
                    try {
                        // Only whole-number prices count: "100" and "250" total 350, while "99.50"
                        // fails to parse and is left out.
                        total += Integer.parseInt(value);
                    } catch (Exception e) {
                    }
                }
            }
        }
        container.addView(createInfoRow("Razem do zapłaty", "" + total));

        container = formLayout;
        String label = "Zamawiam i płacę";

        View view = View.inflate(getActivity(), R.layout.item_reg_button, null);
        view.setTag(label);
        MaterialButton button = view.findViewById(R.id.button);
        button.setText(label);
        button.setOnClickListener(new OptionClickListener(this, 1));
        button.setBackgroundColor(getAppConfig().themeColor);

        container.addView(view);
    }

    /**
     * The registration summary's pay button: the payment screen shows the ticket, companion and
     * workshop prices of userData (its "ticket", "accompanyingPerson" and "workshop" entries) with
     * their sum, lets the user add workshops when they can be bought, and opens the payment page
     * the server returns.
     */
    public final void openPayment(JSONObject userData) {
        Intent intent = new Intent(getActivity(), PaymentActivity.class);
        intent.putExtra("ticket", userData.toString());
        intent.putExtra("canBuyWorkshops", agendaEnabled);
        startActivity(intent);
        // The slide transition must follow startActivity to apply to this launch.
        requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left);
    }

    /**
     * Adds a themed button whose clicks go to SurveyButtonClickListener with action. Its tag is
     * the label string, so the view stays out of fieldViews, whose lookups cast tags to
     * JSONObject.
     */
    public final View addButton(String label, LinearLayout container, int action) {
        View view;
        view = View.inflate(getActivity(), R.layout.item_reg_button, null);
        view.setTag(label);
        MaterialButton button = view.findViewById(R.id.button);
        button.setText(label);
        button.setOnClickListener(new SurveyButtonClickListener(this, action));
        button.setBackgroundColor(getAppConfig().themeColor);

        container.addView(view);
        return view;
    }

    /**
     * Returns "*" only when options.required is true; a missing options object or flag gives an
     * empty marker.
     */
    public final String requiredMarker(final JSONObject question) {
        String marker = "";
        JSONObject options = question.optJSONObject("options");
        if (options != null) {
            if (options.optBoolean("required")) {
                marker = "*";
            }
        }
        return marker;
    }

    /**
     * Adds a row for each key of each result object, recursing into additionalInfo arrays so
     * nested entries appear inline. createdAt and registrationId are relabelled with localised
     * titles before filtering. Empty values and the keys position and id are skipped.
     */
    public final void addSummaryRows(JSONArray arrayResult, LinearLayout container) {
        for (int j = 0; j < arrayResult.length(); j++) {
            JSONObject result = arrayResult.optJSONObject(j);
            Iterator<String> it = result.keys();

            while (it.hasNext()) {
                String key = it.next();
                if (TextUtils.equals(key, "additionalInfo")) {
                    addSummaryRows(result.optJSONArray(key), container);
                    continue;
                }
                String value = JsonUtils.getString(result, key);
                if (TextUtils.equals(key, "createdAt")) {
                    key = getString(R.string.registration_date);
                    // createdAt must parse as an int number of Unix seconds. Multiplying by a long
                    // gives milliseconds without int overflow, so 1000 seconds becomes 1000000 ms.
                    value = DateFormatUtil.longDateTimeFormat.format(new Date(Integer.parseInt(value) * 1000l));
                }
                if (TextUtils.equals(key, "registrationId")) {
                    key = getString(R.string.registration_id);
                }
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                if (TextUtils.equals("position", key)) {
                    continue;
                }
                if (TextUtils.equals(key, "id")) {
                    continue;
                }

                container.addView(createInfoRow(key, value));
            }
        }
    }

    /**
     * The title is shown as plain text and the value is parsed as HTML.
     */
    public final View createInfoRow(String key, String value) {
        View view = View.inflate(getActivity(), R.layout.item_reg_user_data, null);
        TextView textViewKey = view.findViewById(R.id.textViewRegUserDataTitle);
        TextView textViewValue = view.findViewById(R.id.textViewRegUserDataDesc);
        textViewKey.setText(key);
        textViewValue.setText(HtmlUtils.fromHtml(value));
        return view;
    }

    public final View createTitleView(String label) {
        View view = View.inflate(getActivity(), R.layout.item_reg_user_title, null);
        TextView textViewTitle = view.findViewById(R.id.textViewRegUserTitle);
        textViewTitle.setText(label);
        return view;
    }

    /**
     * Returns the first field view whose question id equals path, or null when none does.
     */
    public final View findFieldView(String path) {
        for (int i = 0; i < fieldViews.size(); i++) {
            View view = fieldViews.get(i);
            JSONObject question = (JSONObject) view.getTag();
            if (question.optString("id").compareTo(path) == 0) {
                return view;
            }
        }
        return null;
    }

    /**
     * Collects every field view whose question names path in dependsOn; the list is empty when
     * none does.
     */
    public final ArrayList<View> findDependentViews(String path) {
        ArrayList<View> views = new ArrayList();
        for (int i = 0; i < fieldViews.size(); i++) {
            View view = fieldViews.get(i);
            JSONObject question = (JSONObject) view.getTag();
            if (question.optString("dependsOn").compareTo(path) == 0) {
                views.add(view);
            }
        }
        return views;
    }

    /**
     * Wires each field view's input to a listener holding its question. Date and plain text fields
     * use AnswerTextWatcher, country spinners UppercaseAnswerListener, checkboxes
     * CheckedChangeListener with flag 1, radio groups RadioChangeListener and select spinners
     * ChoiceSelectedListener. Legend, static, button and file views get none here; file picking is
     * wired in buildForm.
     */
    public final void attachFieldListeners() {
        for (int i = 0; i < fieldViews.size(); i++) {
            View view = fieldViews.get(i);
            JSONObject question = (JSONObject) view.getTag();
            if (TextUtils.equals(question.optString("id"), "agendaItems")) {
                // return, not continue: an agendaItems view ends the loop, so any views after it
                // get no listeners.
                return;
            }
            switch (question.optString("type")) {
                case "date":
                    EditText edit = view.findViewById(R.id.editTextReg);
                    edit.addTextChangedListener(new AnswerTextWatcher(question));
                    break;
                case "text":
                    if (question.optString("fieldType").compareTo("country") == 0) {
                        Spinner spinner = view.findViewById(R.id.spinnerReg);
                        spinner.setOnItemSelectedListener(new UppercaseAnswerListener(this, question));
                    } else {
                        edit = view.findViewById(R.id.editTextReg);
                        edit.addTextChangedListener(new AnswerTextWatcher(question));
                    }
                    break;
                case "checkbox":
                    CheckBox cb = view.findViewById(R.id.checkBoxReg);
                    cb.setOnCheckedChangeListener(new CheckedChangeListener(this, question, 1));
                    break;
                case "choice":
                    if (question.optString("fieldType").compareTo("radio") == 0) {
                        RadioGroup radioGroup = view.findViewById(R.id.radioGroupReg);
                        radioGroup.setOnCheckedChangeListener(new RadioChangeListener(this, question));
                    } else if (question.optString("fieldType").compareTo("select") == 0) {
                        Spinner spinner = view.findViewById(R.id.spinnerReg);
                        spinner.setOnItemSelectedListener(new ChoiceSelectedListener(this, question));
                    }
                    break;

                case "file":

                    break;
            }

        }
    }
}
