/*
 * Supplies an ACRA key store's certificate stream from a raw resource id; unlike the asset and
 * file variants, it catches nothing.
 */
package net.ralmero

import android.content.Context
import org.acra.security.BaseKeyStoreFactory
import java.io.InputStream

class RawResourceKeyStoreFactory(certificateType: String, private val rawResId: Int) : BaseKeyStoreFactory(certificateType) {

    override fun getInputStream(context: Context): InputStream {
        return context.resources.openRawResource(rawResId)
    }

}
