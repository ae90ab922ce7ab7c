package filter

import java.io.Serializable
import config.AppConfig

/**
 * Extends Serializable, so every implementation and its fields must be serializable too.
 */
interface Registry : Serializable {

    fun loadAll(): List<*>

    fun <T : Switchable> findAll(appConfig: AppConfig, type: Class<T>): List<T>

}
