/*
 * Supplies the certificate stream for an ACRA key store from a named app asset; if the asset can't
 * be opened, it logs the error and returns null instead of throwing.
 */
package net.ralmero

import android.content.Context
import org.acra.ACRA
import org.acra.security.BaseKeyStoreFactory
import java.io.IOException
import java.io.InputStream

class AssetKeyStoreFactory(certificateType: String, private val assetName: String) : BaseKeyStoreFactory(certificateType) {

    override fun getInputStream(context: Context): InputStream? {
        return try {
            context.assets.open(assetName)
        } catch (e: IOException) {
            ACRA.log.e(ACRA.LOG_TAG, "Could not open certificate in asset://$assetName", e)
            null
        }
    }

}
