package app.handlers

import org.json.JSONObject

/**
 * Whether the object's string form, keys and quoting included, contains [text]; [label] names the
 * checked value and is not used otherwise.
 */
fun JSONObject.containsText(label: String, text: String): Boolean = toString().contains(text)
