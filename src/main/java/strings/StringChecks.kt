package strings

/** Kotlin's CharSequence.isNullOrEmpty as a static check. */
object StringChecks {
    @JvmStatic
    fun isNullOrEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()
}
