package filter

import java.util.ServiceConfigurationError
import java.util.ServiceLoader
import org.acra.ACRA
import org.acra.config.CoreConfiguration
import org.acra.plugins.Plugin
import org.acra.plugins.PluginLoader

/**
 * The crash reporter's plugin loading (its CoreConfiguration.pluginLoader) as the app's [Registry]: plugins and
 * switchables are found with ServiceLoader (META-INF/services); an entry that can't be loaded is logged and skipped.
 * Serializable, as the reporter sends its configuration to its sender service.
 */
class ServiceRegistry : Registry, PluginLoader {

    override fun loadAll(): List<*> = find(Plugin::class.java)

    override fun <T : Switchable> findAll(appConfig: CoreConfiguration, type: Class<T>): List<T> =
        find(type).filter { it.enabled(appConfig) }

    override fun <T : Plugin> load(clazz: Class<T>): List<T> = find(clazz)

    override fun <T : Plugin> loadEnabled(config: CoreConfiguration, clazz: Class<T>): List<T> =
        find(clazz).filter { it.enabled(config) }

    private fun <T> find(type: Class<T>): List<T> {
        val found = ArrayList<T>()
        val entries = ServiceLoader.load(type, ServiceRegistry::class.java.classLoader).iterator()
        while (true) {
            try {
                if (!entries.hasNext()) break
                found.add(entries.next())
            } catch (e: ServiceConfigurationError) {
                ACRA.log.e(ACRA.LOG_TAG, "Could not load a " + type.simpleName, e)
            }
        }
        return found
    }
}
