package filter

import config.AppConfig

/**
 * Implementations decide for themselves whether they are active under the given config.
 */
interface Switchable {
    fun enabled(appConfig: AppConfig): Boolean
}
