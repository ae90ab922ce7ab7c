package util

import app.util.AppUtils
import org.json.JSONObject

/** The string under key, "" when it is missing or null (AppUtils.optStringValue). */
fun JSONObject.optStringValue(key: String): String = AppUtils.optStringValue(this, key)
