/*
 * Something that decides, from the ACRA core configuration, whether it is enabled.
 */
package filter

import org.acra.config.CoreConfiguration

interface Switchable {
    fun enabled(appConfig: CoreConfiguration): Boolean
}
