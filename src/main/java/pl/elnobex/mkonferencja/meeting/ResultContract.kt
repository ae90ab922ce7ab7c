package pl.elnobex.mkonferencja.meeting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract

/**
 * Starts the given screen and hands back the extras of its result, or null when it was left
 * without RESULT_OK.
 */
class ResultContract : ActivityResultContract<Intent, Bundle?>() {
    override fun createIntent(context: Context, input: Intent): Intent = input

    override fun parseResult(resultCode: Int, intent: Intent?): Bundle? =
        if (resultCode == Activity.RESULT_OK) intent?.extras ?: Bundle() else null
}
