package app.fragments

/** The settings screen saves the e-mail notifications choice with SwitchCallback. */
typealias QuestionCallback3 = SwitchCallback
