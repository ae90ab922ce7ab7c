/*
 * Serializable lookup: loadAll returns an untyped list, and findAll returns a list typed by the
 * given class.
 */
package filter

import java.io.Serializable
import org.acra.config.CoreConfiguration

interface Registry : Serializable {

    fun loadAll(): List<*>

    fun <T : Switchable> findAll(appConfig: CoreConfiguration, type: Class<T>): List<T>

}
