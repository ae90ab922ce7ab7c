package app.event

/** The agenda's "needs reloading" flag under the name the agenda screen uses: one flag, one object. */
typealias RefreshEvent = notifications.RefreshNotifier
