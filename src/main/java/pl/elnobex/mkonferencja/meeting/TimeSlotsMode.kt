package pl.elnobex.mkonferencja.meeting

/**
 * What MeetingTimeSlotsActivity edits; the "TIME_SLOTS_MODE" extra is the ordinal.
 */
enum class TimeSlotsMode {
    USER_TIME_SLOT,
    NEW_TIME_SLOT
}
