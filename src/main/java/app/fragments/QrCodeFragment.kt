/*
 * Shows the signed-in user's registration id as a barcode image. The id comes from the stored user
 * config JSON and the barcode format from the app config. The encoded bitmap is placed in the
 * layout's image view, while signed-out users get a snackbar instead.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.account.UserManager
import app.barcode.BarcodeBitmapEncoder
import app.base.BaseFragment
import app.nav.AppHelpers
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import org.json.JSONException
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import java.util.Hashtable

class QrCodeFragment : BaseFragment<String>() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_qr_code, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val um = UserManager(activity)

        if (!um.isLoggedIn()) {
            val message = getString(R.string.alert_chat_must_be_login)
            AppHelpers.showSnackbar(this, message)
        } else {
            try {
                val hintMap = Hashtable<EncodeHintType, Any>()
                hintMap[EncodeHintType.CHARACTER_SET] = "UTF-8"

                val config = getAppConfig()
                // qrCodeType 1 selects a CODE_128 linear barcode; any other value, or no config at
                // all, gives a QR code.
                val formatType = if (config != null && config.qrCodeType == 1) {
                    BarcodeFormat.CODE_128
                } else {
                    BarcodeFormat.QR_CODE
                }

                val encoder = BarcodeBitmapEncoder()
                // If the stored config is not valid JSON, has no user object or has no
                // registrationId, the literal text "empty" is encoded instead.
                var id = "empty"

                val userConfigStr = UserManager.loadUserConfig()
                try {
                    val userConfigJson = JSONObject(userConfigStr)
                    val userJson = userConfigJson.optJSONObject("user")
                    if (userJson != null) {
                        id = userJson.optString("registrationId", "empty")
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                val bitmap = encoder.encode(id, formatType, hintMap)
                val imageView = view.findViewById<ImageView>(R.id.imageViewQRCode)
                imageView.setImageBitmap(bitmap)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object
}
