/*
 * ACRA key store factory whose create returns null every time.
 */
package net.ralmero

import android.content.Context
import java.security.KeyStore
import org.acra.security.KeyStoreFactory

class NullKeyStoreFactory : KeyStoreFactory {
    override fun create(context: Context): KeyStore? {
        return null
    }

}
