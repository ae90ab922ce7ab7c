/*
 * Decides whether ACRA startup processing may run; it returns true for every input.
 */
package app.intake

import org.acra.config.CoreConfiguration
import org.acra.startup.StartupProcessor

object StartupValidator {
  @JvmStatic
  fun allowStartup(processor: StartupProcessor, config: CoreConfiguration): Boolean {
    return true
  }
}
