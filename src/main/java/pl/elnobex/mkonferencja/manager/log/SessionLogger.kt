package pl.elnobex.mkonferencja.manager.log

/** The session log is kept by LogManager. */
typealias SessionLogger = LogManager
