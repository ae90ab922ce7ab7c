/*
 * Holds the one Application instance and lazily builds the active event's repositories, databases
 * and config, each cached under the event slug it was made for. Each getter compares the cached
 * object's key with the current slug, closes a stale one and opens a new one. The slug comes from
 * ApiConfig, which initApiAndSlug fills from the active group's prefs. Startup wipes stored data
 * when a stored marker differs and sets up ACRA crash reports. Process and activity lifecycle
 * callbacks count started activities, run log sessions, schedule a connection job, show the PIN
 * lock screen and time a banner, while two local broadcasts reset the managers and restart the
 * task.
 */
package pl.elnobex.mkonferencja

import android.app.Activity
import android.app.Application
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.account.SessionManager
import app.base.BaseActivity
import app.chat.ChatRepository
import app.chat.ChatStore
import app.model.Conference

import okhttp3.OkHttpClient

import java.util.Date
import java.util.Locale
import app.util.LocaleUtils

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import talrolia.FileUtils

import org.acra.ReportField
import org.acra.config.httpSender
import org.acra.ktx.initAcra
import org.acra.sender.HttpSender
import filter.ServiceRegistry
import net.ralmero.NullKeyStoreFactory

import pl.mkonferencja.optometria.BuildConfig
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.activities.BannerActivity
import pl.elnobex.mkonferencja.activities.ClearActivity
import pl.elnobex.mkonferencja.activities.EventSwitcherActivity
import pl.elnobex.mkonferencja.activities.LockScreenActivity
import pl.elnobex.mkonferencja.activities.LoginActivity
import pl.elnobex.mkonferencja.activities.MainActivity
import pl.elnobex.mkonferencja.activities.RegisterActivity
import pl.elnobex.mkonferencja.activities.SplashActivity
import pl.elnobex.mkonferencja.manager.ActivityRepository
import pl.elnobex.mkonferencja.manager.ApiConfig
import pl.elnobex.mkonferencja.manager.ConferenceConfig
import pl.elnobex.mkonferencja.manager.ConferenceGroupManager
import pl.elnobex.mkonferencja.manager.ConferenceSync
import pl.elnobex.mkonferencja.manager.ConnectionJobService
import pl.elnobex.mkonferencja.manager.DatabaseHelper
import pl.elnobex.mkonferencja.manager.EncryptedPrefs
import pl.elnobex.mkonferencja.manager.PushMessagingService
import pl.elnobex.mkonferencja.manager.log.LogManager
import pl.elnobex.mkonferencja.manager.wall.WallRepository
import app.activity.callbacks.MeetingRepository
import app.listeners.logDebug

/**
 * The class is also its own ActivityLifecycleCallbacks, registered in onCreate, so every activity
 * start and stop in the process passes through the overrides below.
 */
class MKApp : Application(), Application.ActivityLifecycleCallbacks {
 companion object {
  // a static field, as the Java callers read MKApp.instance
  @JvmField
  var instance : MKApp? = null

  // the same instance, under the names other callers use
  @JvmStatic
  fun getApp(): MKApp = instance!!

  /**
   * instance is assigned in attachBaseContext, before onCreate runs; these getters use !! and
   * throw NullPointerException if read before then.
   */
  @JvmStatic
  fun getInstance(): MKApp = instance!!

  @JvmStatic
  fun get(): MKApp = instance!!
 }

 /**
  * The repository fields below are caches; their getters replace them when the active slug no
  * longer matches the key they were built with.
  */
 @JvmField
 var conferenceManager : ChatRepository? = null
 @JvmField
 var cachedConferenceManager : ActivityRepository? = null
 @JvmField
 var chatManager : MeetingRepository? = null
 @JvmField
 var sessionLogger : LogManager? = null
 @JvmField
 var openGroupManager : DatabaseHelper? = null

 /** The database of the active event, opened when needed: the same as [getGroupManager]. */
 val groupManager : DatabaseHelper
  /**
   * A property named groupManager would get the JVM getter getGroupManager(), which would clash
   * with the function of that name, so the getter is renamed.
   */
  @JvmName("groupManagerOfActiveEvent") get() = getGroupManager()
 @JvmField
 var conferenceState : ConferenceConfig? = null
 // Started activities, not counting splash, login and event switcher
 var activityCount = 0
 // Started activities, not counting splash
 var startedActivityCount = 0

 /**
  * One HTTP client created with the application and kept for its lifetime.
  */
 val stateHolder = OkHttpClient()

 /**
  * Emptied by releaseManagers along with the repositories.
  */
 var memoryCache : HashMap<String, String>? = HashMap()

 /**
  * The cached repository is reused only while its eventId equals the active slug (TextUtils.equals
  * counts two nulls as equal). Example: cached for "a", active slug "b": the "a" database is
  * closed, then a repository for "b" is built.
  */
 fun getCachedConferenceManager() : ActivityRepository {
  val slug = getActiveSlug()
  if (cachedConferenceManager != null && TextUtils.equals(cachedConferenceManager?.eventId, slug)) {
   return cachedConferenceManager!!
  }

  cachedConferenceManager?.database?.close()
  cachedConferenceManager = ActivityRepository(this, slug)
  return cachedConferenceManager!!
 }

 /**
  * When activityId is null this triggers initApiAndSlug to load it, but returns the value read
  * before that call; the loaded id is seen by the next call.
  */
 fun getActiveSlug(): String? {
  val slug = getSessionManager().activityId
  if (slug == null) initApiAndSlug()
  return slug
 }

 override fun attachBaseContext(base: Context) {
  super.attachBaseContext(base)

  // Set before anything else, so code run while the context is attached can already reach the app
  // through the companion getters.
  instance = this

  val prefs = EncryptedPrefs("publicConfig", false)
  // Wipe stored data once when the clear version changes
  if (prefs.getInt("clearVersion", 0) != 4) {
   databaseHelper?.clearAll()

   // Clearing the field makes getDatabaseHelper at the end of this block build a new
   // ConferenceGroupManager instead of returning the cleared one.
   databaseHelper = null

   releaseManagers(true)

   FileUtils.clearFiles(this, true)

   // The marker is written before the helper is rebuilt, so later launches skip this block until
   // the compared value changes.
   prefs.putInt("clearVersion", 4)
   getDatabaseHelper()
  }

  initAcra {
   buildConfigClass = BuildConfig::class.java
   // Reports carry only these five fields: version name, package, Android version, phone model and
   // stack trace.
   reportContent = listOf(ReportField.APP_VERSION_NAME, ReportField.PACKAGE_NAME, ReportField.ANDROID_VERSION, ReportField.PHONE_MODEL, ReportField.STACK_TRACE)
   // Plugins are loaded through the app's registry (filter/).
   pluginLoader = ServiceRegistry()

   // Reports go out over HTTP POST to a fixed address.
   httpSender {
    this.enabled = true
    this.uri = "https://crash-reports.example/api/v/1/android/4/crash.json?name=app.example"
    this.httpMethod = HttpSender.Method.POST
    // No key store of its own: the crash server is trusted as the system trusts it.
    this.keyStoreFactoryClass = NullKeyStoreFactory::class.java
   }
  }
 }

 @JvmField
 var sessionManager : ApiConfig? = null

 /**
  * ApiConfig is created on first use; on every call, if it reports no https URLs, initApiAndSlug
  * runs to initialise it with the active group.
  */
 fun getSessionManager(): ApiConfig {
  if (sessionManager == null) sessionManager = ApiConfig()

  sessionManager?.let {
   if (!it.hasHttpsUrls()) initApiAndSlug()
  }

  return sessionManager!!
 }

 /**
  * Same caching rule as getCachedConferenceManager, keyed by userKey and closing the old dbHelper.
  */
 fun getConferenceManager(): ChatRepository {
  val slug = getActiveSlug()
  if (conferenceManager != null && TextUtils.equals(conferenceManager?.userKey, slug)) {
   return conferenceManager!!
  }

  conferenceManager?.dbHelper?.close()
  conferenceManager = ChatRepository(this, slug)
  return conferenceManager!!
 }

 /** The meetings repository of the active event, the same as [getChatManager]. */
 val meetingRepository: MeetingRepository
  get() = getChatManager()

 /** The active event's config, the same as [getCurrentConferenceState]. */
 val conferenceConfig: ConferenceConfig?
  get() = getCurrentConferenceState()

 /** The active event's config, read from Java as getFolder(); the same as [getCurrentConferenceState]. */
 fun getFolder(): ConferenceConfig? = getCurrentConferenceState()

 /** The chat repository of the active event, the same as [getConferenceManager]. */
 val chatRepository: ChatRepository
  get() = getConferenceManager()

 /** The active event's push tags as one group; null when the event has none. */
 val selectedTagGroup: app.model.NotificationTagGroup?
  get() = getGroupManager().getNotificationTags().takeIf { it.isNotEmpty() }?.let { app.model.NotificationTagGroup(it) }

 /**
  * Keyed by two values: the slug and the session's activityName. A change of either one reopens
  * the database, even for the same event. sessionManager!! holds because getActiveSlug has already
  * created it through getSessionManager.
  */
 fun getGroupManager() : DatabaseHelper {
  val slug = getActiveSlug()
  if (openGroupManager != null && TextUtils.equals(openGroupManager?.conferenceCode, slug) && TextUtils.equals(openGroupManager?.nameSuffix, sessionManager!!.activityName)) {
   return openGroupManager!!
  }

  openGroupManager?.close()
  openGroupManager = DatabaseHelper(this, slug, sessionManager!!.activityName)
  return openGroupManager!!
 }

 @JvmField
 var databaseHelper : ConferenceGroupManager? = null

 /**
  * Not keyed by slug. It is replaced only when the field is set to null, as attachBaseContext
  * does; releaseManagers leaves it alone.
  */
 fun getDatabaseHelper() : ConferenceGroupManager {
  if (databaseHelper == null) { databaseHelper = ConferenceGroupManager(this) }

  return databaseHelper!!
 }

 @JvmField
 var syncManager : ConferenceSync? = null

 /**
  * One sync object. releaseManagers drops it without closing anything, and the next call builds a
  * new one.
  */
 fun getSyncManager() : ConferenceSync {
  if (syncManager == null) { syncManager = ConferenceSync(this) }

  return syncManager!!
 }

 /**
  * Applies the active event's language (the session's activityName, e.g. "pl") to the context's
  * resources. Without a chosen language nothing changes.
  */
 fun applyLanguage(context: Context) {
  val language = getSessionManager().activityName
  if (!language.isNullOrEmpty()) {
   LocaleUtils.setLocale(context, Locale(language))
  }
 }

 /** Same as getCurrentConferenceState(). */
 val appConfig: ConferenceConfig? get() = getCurrentConferenceState()

 /**
  * Returns null when no slug is active.
  */
 fun getCurrentConferenceState(): ConferenceConfig? {
  val slug = getActiveSlug()
  return getConferenceState(slug)
 }

 /** The same value as [getCurrentConferenceState]. */
 val currentConferenceState: ConferenceConfig?
  @JvmName("currentConferenceStateValue") get() = getCurrentConferenceState()

 /** The same value as [getCurrentConferenceState]; its settings are the event's stored prefs. */
 fun getPref(): ConferenceConfig? = getCurrentConferenceState()

 /** The active event's colours and settings, the same as [getCurrentConferenceState]. */
 fun branding(): ConferenceConfig? = getCurrentConferenceState()

 /**
  * Only one config is cached. Asking for slug "a", then "b", then "a" builds a new
  * ConferenceConfig each time.
  */
 fun getConferenceState(slug: String?): ConferenceConfig? {
  if (slug == null) return null

  if (conferenceState != null && TextUtils.equals(conferenceState?.eventSlug, slug)) {
   return conferenceState
  }

  conferenceState = ConferenceConfig(this, slug)
  return conferenceState
 }

 /**
  * The group guid is used without hyphens, e.g. "ab-cd" becomes "abcd". An existing logger is
  * retargeted to the current group rather than rebuilt.
  */
 fun getSessionLogger(): LogManager {
  val groupId = ConferenceGroupManager.getActiveGroupGuid(true).replace("-","")
  if (sessionLogger != null) {
   sessionLogger?.groupGuid = groupId
   return sessionLogger!!
  }

  sessionLogger = LogManager(this, groupId)
  return sessionLogger!!
 }

 /**
  * Keyed by accountKey; the old repository's dbHelper is closed before the replacement is created.
  */
 fun getChatManager() : MeetingRepository {
  val slug = getActiveSlug()
  if (chatManager != null && TextUtils.equals(chatManager?.accountKey, slug)) {
   return chatManager!!
  }

  chatManager?.dbHelper?.close()
  chatManager = MeetingRepository(this, slug)
  return chatManager!!
 }

 @JvmField
 var statsManager : SessionManager? = null

 /**
  * Not keyed by slug, so it survives event switches; only releaseManagers(true) drops it.
  */
 fun getStatsManager() : SessionManager {
  if (statsManager != null) return statsManager!!
  statsManager = SessionManager(this)
  return statsManager!!
 }

 /** The same as [getStatsManager]: it keeps the signed-in user's tokens. */
 fun getSessionStore() : SessionManager = getStatsManager()

 @JvmField
 var wallManager : WallRepository? = null

 /**
  * Keyed by databaseSuffix; the old database is closed first.
  */
 fun getWallManager() : WallRepository {
  val slug = getActiveSlug()
  if (wallManager != null && TextUtils.equals(wallManager?.databaseSuffix, slug)) {
   return wallManager!!
  }

  wallManager?.database?.close()
  wallManager = WallRepository(this, slug)
  return wallManager!!
 }

 var statsHolder : ChatStore? = null

 /**
  * Registered with ProcessLifecycleOwner, so it sees ON_START and ON_STOP for the whole app
  * process, not for single activities.
  */
 inner class AppLifecycleObserver : LifecycleObserver {
  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  fun onBackground() {
   inBackground = true

   getSessionLogger().apply {
    log("endSession " + Date())
    (System.currentTimeMillis() / 1000).toInt().let {
     // The session ends with the current time in whole Unix seconds.
     endSession(it)
    }

    LogManager.sessionStartMillis = 0L
    sendLogs()
   }

   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
    // cancelAll removes every job of this app, including the connection job that onForeground
    // schedules.
    getSystemService(JobScheduler::class.java).cancelAll()
   }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  fun onForeground() {
   // The previous background flag is captured before it is cleared. Both flags start true, so the
   // first start after launch also counts as returning from background.
   cameFromBackground = inBackground
   inBackground = false

   scheduleConnectionJob()
  }
 }

 /**
  * Each repository's database is closed before its reference is dropped, so the next getter opens
  * a fresh one. sessionManager, sessionLogger, conferenceState and databaseHelper are kept;
  * statsManager is dropped only when releaseAll is true.
  */
 fun releaseManagers(releaseAll: Boolean) {
  syncManager = null
  wallManager?.database?.close()
  wallManager = null
  conferenceManager?.dbHelper?.close()
  conferenceManager = null
  cachedConferenceManager?.database?.close()
  cachedConferenceManager = null
  chatManager?.dbHelper?.close()
  chatManager = null
  openGroupManager?.close()
  openGroupManager = null
  memoryCache?.clear()

  if (releaseAll) statsManager = null
 }

 fun initApiAndSlug() {
  val perf = System.currentTimeMillis()

  // Ensures the logger exists so that startSession at the end reaches it.
  getSessionLogger()
  val gid = ConferenceGroupManager.getActiveGroupGuid(false)

  // First initialises the API config for the group with no slug. A second init follows with the
  // stored slug when the group prefs hold one.
  sessionManager?.init(this, gid, null)

  // Reads the active slug and mode from the group prefs. When databaseHelper is null or no slug is
  // stored, conf is null and only the first init applies.
  var conf = databaseHelper?.run {
   val conferenceSlug = groupPrefs.getString("activeSlug", null)
   val active = groupPrefs.getInt("activeMode", 0)

   if (conferenceSlug != null) {
    Conference().apply {
     slug = conferenceSlug
     securityMode = active
    }
   } else null
  }

  conf?.let {
   sessionManager?.init(this, gid, it.slug)
  }

  // Starts a log session under whatever activityId the config now holds.
  sessionLogger?.startSession(sessionManager?.activityId)

  logDebug(">>>>>>>>>>>>>>>>>>>>>> initAPIAndSlug >>>>>>>>>>>>>>>>>>>>>>>>>>>>> ${conf?.slug ?: "SLUG IS NULL"} ${System.currentTimeMillis() - perf}ms")
 }

 @JvmField
 var cameFromBackground : Boolean = true
 var inBackground : Boolean = true

 override fun onCreate() {
  super.onCreate()
  val startStamp = System.currentTimeMillis()

  // Built once per process in onCreate; nothing else here replaces it.
  statsHolder = ChatStore()

  ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver())
  registerActivityLifecycleCallbacks(this)

  // Notification channels "general" and "chat" are created at every start.
  PushMessagingService.createNotificationChannel(this, "general", getString(R.string.general_channel))
  PushMessagingService.createNotificationChannel(this, "chat", getString(R.string.drawer_chat))

  // Dynamic shortcuts need API 25.
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
   //SHORTCUTS
   val shortcutManager = getSystemService(ShortcutManager::class.java)

   val evIntent = Intent(this, ClearActivity::class.java)
   evIntent.action = Intent.ACTION_VIEW

   val evShortcut = ShortcutInfo.Builder(this, "id0")
       .setShortLabel(getString(R.string.clear))
       .setLongLabel(getString(R.string.clear_data))
       .setIcon(Icon.createWithResource(this, R.mipmap.ic_clear))
       .setIntent(evIntent)
       .build()

   val mkIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://conference-app.example"))

   val mkShortcut = ShortcutInfo.Builder(this, "id1")
       .setShortLabel(getString(R.string.mk_title))
       .setLongLabel(getString(R.string.mk_title))
       .setIcon(Icon.createWithResource(this, R.mipmap.ic_mk))
       .setIntent(mkIntent)
       .build()

   // Setting dynamicShortcuts replaces the whole list, so repeated launches keep exactly these two
   // shortcuts with ids "id0" and "id1".
   shortcutManager?.dynamicShortcuts = listOf(evShortcut, mkShortcut)
  }

  // Both receivers listen only to in-process local broadcasts under these action strings.
  LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver, IntentFilter("mmlogin-event-logout"))
  LocalBroadcastManager.getInstance(this).registerReceiver(eventSwitcherReceiver, IntentFilter("EVENT_SHOW_EVENTS_LIST"))

  logDebug("START APP TIME ${System.currentTimeMillis() - startStamp} ms")
 }

 override fun onTerminate() {
  super.onTerminate()

  LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver)
  LocalBroadcastManager.getInstance(this).unregisterReceiver(eventSwitcherReceiver)

  // Drops every cached manager, statsManager included, after the receivers are unregistered.
  releaseManagers(true)
 }

 fun scheduleConnectionJob() {
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
   val componentName = ComponentName(this, ConnectionJobService::class.java)

   // Job id 0: scheduling again replaces any pending job with that id, so each ON_START keeps a
   // single pending connection job.
   val builder = JobInfo.Builder(0, componentName)

   // The job runs no sooner than 10000 ms and no later than 18000 ms after scheduling.
   builder.setMinimumLatency((10 * 1000).toLong())
   builder.setOverrideDeadline((18 * 1000).toLong())

   val jobScheduler = getSystemService(JobScheduler::class.java)
   jobScheduler.schedule(builder.build())
  }
 }

 override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}

 override fun onActivityStarted(activity: Activity) {
  logDebug("ACTIVITY STATUS STARTED : " + activity.localClassName)

  if (activity.javaClass != SplashActivity::class.java) {
   // When this count goes from 0 to 1, a log session starts for the active activityId.
   startedActivityCount++

   if (startedActivityCount == 1) {
    getSessionLogger().startSession(getSessionManager().activityId)
   }
  }

  // The lock screen itself is excluded so that starting it cannot relaunch it. Splash, login and
  // the event switcher run without the PIN check.
  if (cameFromBackground && activity.javaClass != SplashActivity::class.java
          && activity.javaClass != LoginActivity::class.java
          && activity.javaClass != EventSwitcherActivity::class.java
          && activity.javaClass != LockScreenActivity::class.java) {

   getCurrentConferenceState()?.let { currentState ->
    if (currentState.requirePin) {
      Intent(this, LockScreenActivity::class.java).let {
       it.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NEW_TASK
       startActivity(it)
      }
    }
   }
  }

  // Cleared before each start; the banner block below may set it again.
  showBannerOnResume = false

  // Uses the cached conferenceState field as it is, without first refreshing it for the active
  // slug.
  conferenceState?.let { currentState ->
   val bDisplay = currentState.bannerDisplay
   // activityCount is incremented only after this block, so 0 means no counted activity was
   // started before this one.
   if (bDisplay > 0 && currentState.bannerTime > 0 && activityCount == 0) {
    if (!MainActivity.isRunning
        || activity is LoginActivity
        || activity is RegisterActivity
        || activity is EventSwitcherActivity
        || activity is BannerActivity
        || activity is SplashActivity) return@let

    getCurrentConferenceState()?.apply {
     val bannerShows = prefs.getLong("bannerShowsCount")

     // The banner is flagged only when the counter is 0, some banner text is present, and no
     // BaseActivity is currently resumed.
     if (bannerShows == 0L && (!banner.isNullOrBlank() || !bannerIos.isNullOrBlank())) {
      if (!BaseActivity.resumed) {
       showBannerOnResume = true
      }
     }

     val n = bannerShows + 1
     // The counter cycles from 0 up to bannerDisplay - 1. Example with bannerDisplay 3: stored 0
     // becomes 1, 1 becomes 2, 2 becomes 0 because 3 is not below 3. The banner is thus flagged
     // once every three qualifying starts.
     prefs.putLong("bannerShowsCount", if (n < bannerDisplay) n else 0)
    }
   }
  }

  if (activity.javaClass != SplashActivity::class.java
          && activity.javaClass != LoginActivity::class.java
          && activity.javaClass != EventSwitcherActivity::class.java)
   // The same exclusions as in onActivityStopped, so the increments and decrements stay paired.
   activityCount++
 }

 var showBannerOnResume = false

 override fun onActivityResumed(activity: Activity) {
  if (showBannerOnResume) {
   // Only AppCompatActivity has a lifecycleScope. For other activities no banner is launched, and
   // the flag is still cleared below.
   val scope = (activity as? AppCompatActivity)?.lifecycleScope
   scope?.launch {
    // The coroutine runs in the activity's lifecycleScope, so destroying the activity within these
    // 500 ms cancels it and no banner opens.
    delay(500)

    if (activity != null) {
     activity.startActivity(Intent(activity, BannerActivity::class.java), null)
     activity.overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.empty)
    }
   }
  }

  showBannerOnResume = false
 }

 override fun onActivityPaused(activity: Activity) { }

 override fun onActivityStopped(activity: Activity) {
  "ACTIVITY STATUS STOPPED : " + activity.localClassName

  if (activity.javaClass != SplashActivity::class.java
          && activity.javaClass != LoginActivity::class.java
          && activity.javaClass != EventSwitcherActivity::class.java)
   // Mirrors the increment in onActivityStarted with the same three exclusions.
   activityCount--

  if (activity.javaClass != SplashActivity::class.java)
   // Mirrors startedActivityCount++, which skips only SplashActivity.
   startedActivityCount--
 }

 override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) { }

 override fun onActivityDestroyed(activity: Activity) {
  "ACTIVITY STATUS DESTROYED : " + activity.localClassName
 }

 val eventSwitcherReceiver = object : BroadcastReceiver() {
  override fun onReceive(context: Context, intent: Intent) {
   // Clears the active event data, then opens the event switcher as the only activity in a new
   // task. The cached managers are kept and get rebuilt when the slug changes.
   databaseHelper?.clearActiveData()
   startActivity(Intent(baseContext, EventSwitcherActivity::class.java).apply {
    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
   })
  }
 }

 val logoutReceiver = object : BroadcastReceiver() {
  override fun onReceive(context: Context, intent: Intent) {
   // Drops every cached manager, including the stats manager, then restarts at SplashActivity.
   // CLEAR_TASK removes the existing activities.
   releaseManagers(true)

   startActivity(Intent(baseContext, SplashActivity::class.java).apply {
    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
   })
  }
 }

 /** The conference group manager, the same as getDatabaseHelper(). */
 fun getDataManager(): ConferenceGroupManager = getDatabaseHelper()
}
