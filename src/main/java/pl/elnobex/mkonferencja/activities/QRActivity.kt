/*
 * Hosts the scanner BaseFragment under black bars and hands the first scanned code back to the
 * caller as the "code" extra with RESULT_OK, then closes.
 */
package pl.elnobex.mkonferencja.activities

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import app.base.BaseActivity
import pl.mkonferencja.optometria.R
import scanner.BaseFragment

class QRActivity : BaseActivity() {

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qr)

        // The bars are fixed to black, regardless of any conference colours.
        window?.statusBarColor = Color.BLACK
        supportActionBar?.setBackgroundDrawable(ColorDrawable(Color.BLACK))

        title = getString(R.string.drawer_qr_scanner)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        val fragment = BaseFragment()
        // The result is set before finish() so it is delivered when the activity closes. Finishing
        // right away means only one code is returned.
        fragment.scanListener = { code: String ->
            val extras = Intent()
            extras.putExtra("code", code)
            setResult(RESULT_OK, extras)
            finish()
        }

        showFragment(fragment)
    }

}
