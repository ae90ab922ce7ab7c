/*
 * Records usage analytics for one conference group in a local Room database, logs.sqlite, doing
 * each write on the IO dispatcher. Sessions and events are stamped with the current slug, group
 * GUID, app version and device data. startSession sets the slug, and events logged before it carry
 * a null conference. When the slug changes or no session is open, startSession starts a new
 * session row and closes the recent ones. A write that throws is retried through a RetryCounter,
 * and the session start time sits in the companion object, so all instances share it.
 */
package pl.elnobex.mkonferencja.manager.log

import android.content.Context
import android.os.Build
import android.text.TextUtils
import androidx.room.Room
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Response
import pl.elnobex.mkonferencja.manager.ApiClient
import pl.elnobex.mkonferencja.manager.EncryptedPrefs
import java.util.Date
import kotlin.coroutines.CoroutineContext

class LogManager(context: Context, var groupGuid: String) :
    ApiClient(context), CoroutineScope {
    internal val database: LogDatabase
    internal val publicConfig: EncryptedPrefs
    private var slug: String? = null

    init {
        database = Room.databaseBuilder(
            this.context,
            LogDatabase::class.java, "logs.sqlite"
        )
            .build()
        publicConfig = EncryptedPrefs("publicConfig", false)
    }

    /**
     * Takes the lock on the companion object, so concurrent calls from any instance read and reset
     * sessionStartMillis one at a time.
     */
    fun startSession(slug: String?): Job {
        return launch {
            withContext(Dispatchers.IO) {
                if (!slug.isNullOrEmpty()) {
                    FirebaseCrashlytics.getInstance().setUserId(slug)
                    FirebaseCrashlytics.getInstance().setCustomKey("slug", slug)
                }
                synchronized(LogManager) {
                // TextUtils.equals treats two nulls as equal. Switching from slug a to b zeroes
                // the start time and opens a new session, while calling again with b only logs
                // session awake.
                if (!TextUtils.equals(this@LogManager.slug, slug)) {
                    log("slug changed")
                    sessionStartMillis = 0L
                }
                this@LogManager.slug = slug
                // Clears every pending callback and message on mainHandler before the session
                // state is decided.
                mainHandler.removeCallbacksAndMessages(null)
                if (sessionStartMillis == 0L) {
                    sessionStartMillis = System.currentTimeMillis()
                    log("new session " + slug + "/" + groupGuid + " " + Date(sessionStartMillis))
                    // addSession is launched, not awaited, so the lock is released before the row
                    // is written.
                    addSession(RetryCounter())
                } else {
                    log("session awake $slug/$groupGuid")
                }
                }
            }
        }
    }

    /**
     * On an exception it relaunches itself with the same counter. The counter goes 3 to 2 (retry),
     * 2 to 1 (retry), then 1 to 0 (stop), so there are at most three attempts.
     */
    fun addSession(retryCounter: RetryCounter): Job {
        return launch {
            withContext(Dispatchers.IO) {
                try {
                    // The DAO takes whole seconds, so a start of 90500 ms is passed as 90.
                    val sessions: List<LogSession> =
                        database.sessionDao.getRecent((sessionStartMillis / 1000L).toInt())
                    for (session in sessions) {
                        // Each recent session's end moves one second later and is marked ended,
                        // then all are saved in one batch update.
                        session.end++
                        session.ended = true
                    }
                    database.sessionDao.update(*sessions.toTypedArray())
                    val session = LogSession()
                    session.start = (System.currentTimeMillis() / 1000L).toInt()
                    // The new row opens with end equal to start.
                    session.end = session.start
                    session.conferenceGroup = groupGuid
                    session.conference = slug
                    session.appVersion = "1.28.3"
                    session.deviceCode = Build.MODEL
                    session.systemVersion = Build.VERSION.RELEASE
                    database.sessionDao.insert(session)
                } catch (th: Exception) {
                    println("[LogManager] addSession ERROR " + --retryCounter.remainingRetries)
                    if (retryCounter.remainingRetries > 0) {
                        addSession(retryCounter)
                    }
                }
            }
        }
    }

    @JvmOverloads
    /** Same as [addEvent]. */
    fun logAction(eventType: Int, param1: Int = 0, param2: Int = 0, param3: Int = 0) = addEvent(eventType, param1, param2, param3)

    /**
     * Each call gets its own counter, so a failing event doesn't use up another event's retries.
     */
    fun addEvent(eventType: Int, param1: Int = 0, param2: Int = 0, param3: Int = 0) {
        addEventInternal(eventType, param1, param2, param3, RetryCounter())
    }

    /**
     * The arguments land one field over: eventType goes to module, param1 to eventType, param2 to
     * eventDetail and param3 to eventId.
     */
    private fun addEventInternal(
        eventType: Int,
        param1: Int,
        param2: Int,
        param3: Int,
        retryCounter: RetryCounter
    ) {
        launch {
            withContext(Dispatchers.IO) {
                try {
                    val currentSession: LogSession? = database.sessionDao.current

                    var item = EventEntity()
                    // Falls back to session id 1 when the DAO returns no current session.
                    item.sessionId = currentSession?.id ?: 1
                    item.module = eventType
                    item.eventType = param1
                    item.eventDetail = param2
                    item.eventId = param3
                    item.createdAt = (System.currentTimeMillis() / 1000).toInt()
                    // Dashes are removed, so a GUID like 1a-2b is stored as 1a2b, while session
                    // rows keep groupGuid as given.
                    item.conferenceGroup = groupGuid.replace("-", "")
                    item.conference = slug
                    item.appVersion = "1.28.3"
                    item.deviceCode = Build.MODEL
                    item.systemVersion = Build.VERSION.RELEASE
                    database.eventDao.insert(item)
                } catch (th: Exception) {
                    println("[LogManager] addEvent ERROR " + --retryCounter.remainingRetries)
                    if (retryCounter.remainingRetries > 0) {
                        addEventInternal(eventType, param1, param2, param3, retryCounter)
                    }
                }
            }
        }
    }

    /** Set while a send of the stored logs is running (sendLogsJob), cleared when it ends. */
    var sessionFlag = false

    /** Sends the stored sessions and events, unless a send is already running. */
    fun sendLogs(): Job = launch { sendLogsJob() }

    /** Closes the current session at the given time (seconds) and sends the logs. */
    fun endSession(endSeconds: Int): Job = launch { endCurrentSession(endSeconds, RetryCounter()) }

    /** Logs the status of a statistics upload response. */
    fun checkResponse(response: Response) {
        log("sendLogs response " + response.code)
    }

    class RetryCounter {
        /**
         * Decremented before the check, so a start value of 3 allows two retries after the first
         * attempt.
         */
        var remainingRetries: Int = 3
    }

    /**
     * Coroutines start on the main dispatcher under scopeContext as their parent Job, and each
     * method moves to Dispatchers.IO for database work.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + scopeContext
    private var scopeContext = Job()

    /** Logs an event, the same as [addEvent]. */
    fun log(eventType: Int, param1: Int, param2: Int, param3: Int) = addEvent(eventType, param1, param2, param3)

    fun log(message: String) {
        println("[LogManager] $message")
    }

    companion object {
        /**
         * In milliseconds, with 0 meaning no session has started yet. It is reset when the slug
         * changes.
         */
        var sessionStartMillis = 0L
    }
}
