package app.handlers

/** The business card screen's intent setup is BusinessCardIntentConfigurator. */
typealias BusinessCardIntentInit = BusinessCardIntentConfigurator
