package app.player.bundle

/** The same as [app.tasks.ArticlesLoadCallback]: marks the registration question that failed its check. */
typealias PostRunnable = app.tasks.ArticlesLoadCallback
