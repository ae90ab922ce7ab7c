/*
 * Settings screen for event reminders, the app language and email notifications, backed by
 * EncryptedPrefs scoped to the current conference slug. onViewCreated restores the saved reminder
 * type and slider index and wires the listeners. Releasing the slider or applyNotificationType
 * rebuilds reminder alarms through the companion's scheduleAlarms and cancelAlarms. These run
 * AlarmReceiver broadcasts keyed by agenda item id, so each reschedule first clears every earlier
 * alarm. Picking a language clears push tokens and cached conference rows, switches the session
 * language and restarts SplashActivity. The email checkbox sends the new flag to the server
 * through UserManager.updateUser.
 */
package app.fragments

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteOpenHelper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.base.BaseFragment
import pl.mkonferencja.optometria.databinding.FragmentSettingsBinding
import app.account.UserManager
import app.model.Event
import app.nav.AppHelpers
import org.json.JSONException
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.SplashActivity
import pl.elnobex.mkonferencja.manager.ConferenceConfig
import pl.elnobex.mkonferencja.manager.ConferenceGroupManager
import pl.elnobex.mkonferencja.manager.EncryptedPrefs
import pl.elnobex.mkonferencja.manager.PushMessagingService
import pl.elnobex.mkonferencja.receiver.AlarmReceiver
import java.util.ArrayList
import java.util.Calendar

class NotificationSettingsFragment : BaseFragment<FragmentSettingsBinding>(), CompoundButton.OnCheckedChangeListener {
   /**
    * The prefs are created on first access, so the slug is read then rather than when the fragment
    * is constructed. It throws if MKApp.instance is null.
    */
   val prefsLazy = lazy { EncryptedPrefs("config_" + MKApp.instance!!.getSessionManager().slug, false) }
   val prefs: EncryptedPrefs
      get() = prefsLazy.value

   /**
    * Holds the slider index, not minutes; getReminderMinutes converts it. onViewCreated replaces
    * the initial 1 with the stored value, which defaults to 0.
    */
   var notifyTime: Int = 1
   /**
    * While true, the next spinner selection is treated as programmatic and skipped; every
    * selection event resets it to false.
    */
   var spinnerReady: Boolean = true

   /**
    * Maps the radio state to a stored string and a schedule type: favourites use type 1
    * (favourites query), all uses type 0, and anything else stores none and cancels alarms. It
    * does nothing while the fragment has no activity.
    */
   fun applyNotificationType() {
      if (getActivity() != null) {
         val fav = boundData?.radioBtnFav
         if (fav?.isChecked() == true) {
            prefs.putString("notify_type", "notify_type_fav")
            scheduleAlarms(getActivity(), 1, getTimeZoneId())
         } else {
            val all = boundData?.radioBtnAll
            if (all?.isChecked() == true) {
               prefs.putString("notify_type", "notify_type_all")
               scheduleAlarms(getActivity(), 0, getTimeZoneId())
            } else {
               prefs.putString("notify_type", "notify_type_none")
               cancelAlarms(getActivity())
            }
         }
      }
   }

   /**
    * Sends {"emailNotifications": isChecked} to the server with a progress indicator shown first.
    * If the put fails, the error is printed and the empty object is still sent.
    */
   override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
      if (getActivity() != null) {
         showProgress(R.string.in_progress)
         val `object` = JSONObject()
         try {
            `object`.put("emailNotifications", isChecked)
         } catch (e: JSONException) {
            e.printStackTrace()
         }

         val userManager: UserManager = app.account.UserManager(getActivity())
         userManager.updateUser(`object`, QuestionCallback3(this))
      }
   }

   /**
    * Each required view is looked up by hand, and the method throws NullPointerException naming
    * the missing resource. The layout root must be a ScrollView, or the cast at construction
    * fails.
    */
   override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?,
   ): View {
      val view = inflater.inflate(R.layout.fragment_settings, container, false)
      val checkBoxEmail = (AppHelpers.findChildViewById(view, R.id.checkBoxEmail) as CheckBox?)?:throw NullPointerException("Missing required view with ID: ${view.getResources().getResourceName(R.id.checkBoxEmail)}")
      val linearEmail:LinearLayout = (AppHelpers.findChildViewById(view, R.id.linearEmail) as LinearLayout?)?:throw NullPointerException("Missing required view with ID: ${view.getResources().getResourceName(R.id.linearEmail)}")
      val linearLangugage:LinearLayout = (AppHelpers.findChildViewById(view, R.id.linearLangugage) as LinearLayout?)?:throw NullPointerException("Missing required view with ID: ${view.getResources().getResourceName(R.id.linearLangugage)}")
      val radioBtnAll = (AppHelpers.findChildViewById(view, R.id.radioBtnAll) as RadioButton?)?:throw NullPointerException("Missing required view with ID: ${view.getResources().getResourceName(R.id.radioBtnAll)}")
      val radioBtnFav = (AppHelpers.findChildViewById(view, R.id.radioBtnFav) as RadioButton?)?:throw NullPointerException("Missing required view with ID: ${view.getResources().getResourceName(R.id.radioBtnFav)}")
      val radioBtnNone = (AppHelpers.findChildViewById(view, R.id.radioBtnNone) as RadioButton?)?:throw NullPointerException("Missing required view with ID: ${view.getResources().getResourceName(R.id.radioBtnNone)}")
      val radioGroup = (AppHelpers.findChildViewById(view, R.id.radioGroup) as RadioGroup?)?:throw NullPointerException("Missing required view with ID: ${view.getResources().getResourceName(R.id.radioGroup)}")
      val seekBar = (AppHelpers.findChildViewById(view, R.id.seekBar) as SeekBar?)?:throw NullPointerException("Missing required view with ID: ${view.getResources().getResourceName(R.id.seekBar)}")
      val sliderLabel:TextView = (AppHelpers.findChildViewById(view, R.id.sliderLabel) as TextView?)?:throw NullPointerException("Missing required view with ID: ${view.getResources().getResourceName(R.id.sliderLabel)}")
      val spinnerLang:Spinner = (AppHelpers.findChildViewById(view, R.id.spinnerLang) as Spinner?)?:throw NullPointerException("Missing required view with ID: ${view.getResources().getResourceName(R.id.spinnerLang)}")
      val textView2:TextView = (AppHelpers.findChildViewById(view, R.id.textView2) as TextView?)?:throw NullPointerException("Missing required view with ID: ${view.getResources().getResourceName(R.id.textView2)}")
      boundData = FragmentSettingsBinding(view as ScrollView, checkBoxEmail, linearEmail, linearLangugage, radioBtnAll, radioBtnFav, radioBtnNone, radioGroup, seekBar, sliderLabel, spinnerLang)

      return boundData!!.getRoot()
   }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)
      // The stored value selects one radio button; an unrecognised value leaves all three
      // unchecked.
      val type = prefs.getString("notify_type", "notify_type_none")

      if ("notify_type_fav" == type) {
         var fav = boundData?.radioBtnFav
         fav?.setChecked(true)
      }

      if ("notify_type_all" == type) {
         var all = boundData?.radioBtnAll
         all?.setChecked(true)
      }

      if ("notify_type_none" == type) {
         var none = boundData?.radioBtnNone
         none?.setChecked(true)
      }

      // Example: a stored 3 puts the slider at 3, and the label shows 20 minutes.
      notifyTime = prefs.getInt("notify_time", 0)
      boundData?.seekBar?.setProgress(notifyTime)
      // The group listener is attached only after the saved button was checked, so restoring state
      // does not run it.
      boundData?.radioGroup?.setOnCheckedChangeListener(RadioChangeListener2(this))
      boundData?.sliderLabel?.setText(getString(R.string.settings_slider_title, getReminderMinutes(notifyTime)))
      boundData?.seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
         override fun onStartTrackingTouch(seekBar: SeekBar?) {
         }

         // The index is persisted only on release, not on every step, and alarms are then rebuilt
         // with the new lead time.
         override fun onStopTrackingTouch(seekBar: SeekBar?) {
            prefs.putInt("notify_time", notifyTime)
            applyNotificationType()
         }

         // Dragging changes only the in-memory index and the label.
         override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            notifyTime = progress
            var minutes = getReminderMinutes(progress)
            boundData?.sliderLabel?.setText(getString(R.string.settings_slider_title, minutes))
         }
      })

      val config = getAppConfig()
      if (config != null) {
         // Spinner positions follow this list's order, which is why onItemSelected can index
         // allLocales by position.
         val allLocales = ArrayList(config.languages.values)

         val selectedLang = MKApp.instance!!.getSessionManager().currentLanguage

         var i = 0
         var selectedIndex = 0
         val items = arrayOfNulls<String>(allLocales.size)
         for(locale in allLocales) {
            // Matches on language code; the last match wins, and with no match the selection stays
            // at 0.
            if (locale.language.compareTo(selectedLang) == 0) {
               selectedIndex = i
            }

            // Each language is named in its own language, not the current UI language.
            items[i] = locale.getDisplayLanguage(locale)
            ++i
         }

         // With zero or one language the row is hidden, but the spinner is still filled and wired.
         if (config.languages.size <= 1) {
            boundData?.linearLangugage?.setVisibility(View.GONE)
         }

         // The first selection event comes from setSelection below and is ignored
         spinnerReady = true
         val adapter = ArrayAdapter(requireActivity(), android.R.layout.simple_spinner_dropdown_item, items)
         boundData?.spinnerLang?.setAdapter(adapter)
         boundData?.spinnerLang?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
               // For a real change: push tokens for the active groups are cleared across all
               // configured languages while the old session language is still set. The cached rows
               // are then deleted, the new language is applied and saved as "lang", the config is
               // reloaded, and the app restarts from the splash screen.
               if (!spinnerReady) {
                  val notificationGroups = ConferenceGroupManager.getActiveGroupGuid(true)
                  val conferenceSlug = MKApp.instance!!.getSessionManager().slug
                  PushMessagingService.clearTokens(notificationGroups, conferenceSlug, config.languages.keys)

                  val localeDatabase = MKApp.getApp().getDatabaseHelper()
                  val localeDb: SQLiteOpenHelper = localeDatabase.tagsCache
                  // Passing a null where clause deletes every row of the table.
                  localeDb.writableDatabase.delete("init_conferences", null, null)

                  val locale = allLocales[position]
                  val context: Context = requireContext()
                  val slug = MKApp.instance!!.getSessionManager().slug
                  // This shadows the outer config with the current state for the session slug; the
                  // language switch is skipped if either value is null.
                  val config: ConferenceConfig? = MKApp.getApp().getConferenceState(slug)
                  if (config != null && slug != null) {
                     MKApp.instance!!.getSessionManager().currentLanguage = config.languageCode(locale)
                     app.util.LocaleUtils.setLocale(context, locale)

                     val lang = MKApp.instance!!.getSessionManager().currentLanguage
                     val prefs = config.prefs
                     prefs.putString("lang", lang)
                     config.loadConfig()
                  }

                  val fragment: Fragment? = this@NotificationSettingsFragment
                  if (fragment != null && fragment.activity != null) {
                     val intent = android.content.Intent(fragment.activity!!, SplashActivity::class.java)
                     // The two flags are distinct bits, so adding them equals or-ing them.
                     // Together they clear the back stack so the app restarts fresh.
                     intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TASK)
                     fragment.startActivity(intent, null)
                     fragment.activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
                  }
               }
               // Reset after every event, including ignored ones, so only one event is skipped.
               spinnerReady = false
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
         }

         // Passing false means no animation; this call is the selection the flag above is set to
         // ignore.
         boundData?.spinnerLang?.setSelection(selectedIndex, false)
      }

      // The email row appears only for a logged-in user when any of the three config entries read
      // here is non-null; otherwise the row is hidden.
      if (UserManager(getActivity()).isLoggedIn() && (getAppConfig()?.getConfigInt(14) != null || getAppConfig()?.getConfigInt(23) != null || getAppConfig()?.getConfigInt(19) != null)) {
         boundData?.checkBoxEmail?.apply {
            val json = UserManager.loadUserConfig()
            var checked = true
            try {
               val jUser = JSONObject(json).optJSONObject("user")
               // A missing user object or field, or a parse failure, leaves the box checked.
               checked = jUser?.optBoolean("emailNotifications", true) ?: true
            } catch (e: JSONException) {
               e.printStackTrace()
            }
            // The value is set before the listener is attached, so showing the stored state does
            // not send an update.
            isChecked = checked

            setOnCheckedChangeListener(this@NotificationSettingsFragment)
         }
      } else {
         boundData?.linearEmail?.apply {
            visibility = View.GONE
         }
      }
   }

   companion object {
      /**
       * Maps slider index to minutes: 1→10, 2→15, 3→20, 4→25, 5→30, 6→45, 7→60. Index 0 and any
       * other value give 5.
       */
      fun getReminderMinutes(time: Int): Int {
         when (time) {
            1 -> return 10
            2 -> return 15
            3 -> return 20
            4 -> return 25
            5 -> return 30
            6 -> return 45
            7 -> return 60
         }
         return 5
      }

      /** The same as [scheduleAlarms]. */
      fun scheduleNotifications(context: Context?, type: Int, timeZone: String?) = scheduleAlarms(context, type, timeZone)

      /**
       * Reads the lead time from the slug's prefs, not from a fragment, so it can run without UI.
       * Type 0 takes every agenda item; any other value takes only items joined to
       * AgendaFavorites.
       */
      fun scheduleAlarms(context: Context?, type: Int, timeZone: String?) {
         cancelAlarms(context)
         val slug = MKApp.instance!!.getSessionManager().slug
         val prefs = EncryptedPrefs("config_$slug", false)
         val minutes =  getReminderMinutes(prefs.getInt("notify_time", 0))
         val agenda = MKApp.getApp().getGroupManager()
         val items = if (type == 0) agenda.getAgendaItems() else {
            val db = agenda.getReadableDatabase()
            val cursor = db.rawQuery("SELECT AI.id, AI.categoryId, AI.additionalSpeakers, AI.title, AI.descriptionText, AI.endD, AI.start, AI.ratable, AI.showRate, AI.askable, AI.speakerType, AI.hideDate, AI.latitude, AI.longitude, AI.highlighted, AI.amountLimit, AI.usedCounter, AI.canRegister, AI.participants, AI.amountLimitPerRegister, AI.roomId, AI.highlightedColor, AI.photo, AI.showHighlightedLogoList, AI.agendaItemSpeakers, AI.streamType, AI.streamCode, AI.streamPassword, AI.chatRoomId, AI.version, AI.position FROM AgendaItems AS AI INNER JOIN AgendaFavorites AS AF ON AF.idAgendaItem = AI.id", null);
            // On an empty result, moveToFirst fails and isAfterLast is true, so the loop adds
            // nothing.
            cursor.moveToFirst()
            val list = arrayListOf<Event>()
            while (!cursor.isAfterLast()) {
               val item = agenda.readAgendaItem(cursor)
               list.add(item)
               cursor.moveToNext()
            }

            cursor.close()
            list
         }

         for (item in items) {
            // Example: with 15 minutes and a start at 10:00, the reminder is 9:45, so the item is
            // skipped if it is already 9:45 or later.
            if ((item.startDate.time - minutes * 60 * 1000L) <= System.currentTimeMillis())
               continue

            val intent = Intent(context, AlarmReceiver::class.java)
            intent.putExtra("slug", MKApp.instance!!.getSessionManager().slug)
            intent.putExtra("timeZone", timeZone)
            intent.putExtra("agendaId", item.id)
            intent.putExtra("agendaStart", item.updatedAtMillis.toInt())
            intent.putExtra("agendaTitle", item.subtitle)
            intent.putExtra("type", "agenda")
            // The request code is the item id, which is what cancelAlarms rebuilds.
            // FLAG_UPDATE_CURRENT replaces the extras of an existing intent for the same item.
            val pendingIntent = PendingIntent.getBroadcast(context, item.id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            val alarmManager = (if (context != null) context.getSystemService(Context.ALARM_SERVICE) else null) as? AlarmManager
            val calendar = Calendar.getInstance()
            calendar.setTime(item.startDate)
            calendar.add(Calendar.MINUTE, -minutes)
            val time = calendar.getTime()

            if (alarmManager != null) {
               // set() is not an exact alarm, so on newer Android versions the system may deliver
               // it late.
               alarmManager.set(AlarmManager.RTC_WAKEUP, time.getTime(), pendingIntent)
            }
         }
      }

      /**
       * Cancels by rebuilding the same component and request code for every agenda item, favourite
       * or not. PendingIntent matching ignores extras, so each rebuilt intent matches the alarm
       * set in scheduleAlarms.
       */
      fun cancelAlarms(context: Context?) {
         val items = MKApp.getApp().getGroupManager().getAgendaItems()
         for (item in items) {
            val intent = Intent(context, AlarmReceiver::class.java)
            val pendingIntent = PendingIntent.getBroadcast(context, item.id, intent, PendingIntent.FLAG_IMMUTABLE)
            val alarmManager = (if (context != null) context.getSystemService(Context.ALARM_SERVICE) else null) as? AlarmManager

            if (alarmManager != null) {
               alarmManager.cancel(pendingIntent)
            }
         }
      }
   }
}
