/*
 * Supplies the certificate stream for an ACRA key store by opening the file at a given path,
 * logging the error and returning null when the file isn't found.
 */
package net.ralmero

import android.content.Context
import org.acra.ACRA
import org.acra.security.BaseKeyStoreFactory
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream

class FileKeyStoreFactory(certificateType: String, private val filePath: String) : BaseKeyStoreFactory(certificateType) {

    override fun getInputStream(context: Context): InputStream? {
        return try {
            FileInputStream(filePath)
        } catch (e: FileNotFoundException) {
            ACRA.log.e(ACRA.LOG_TAG, "Could not find File $filePath", e)
            null
        }
    }

}
