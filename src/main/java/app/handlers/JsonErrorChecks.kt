package app.handlers

import org.json.JSONObject

object JsonErrorChecks {

    /**
     * True when the error code appears anywhere in the response text. expression names the
     * checked value for messages and is not used otherwise.
     */
    @JvmStatic
    fun containsErrorCode(json: JSONObject, expression: String, code: String): Boolean {
        return json.toString().contains(code)
    }
}
