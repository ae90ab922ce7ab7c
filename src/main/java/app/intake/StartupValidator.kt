package app.intake

import app.config.AppConfig
import org.acra.startup.StartupProcessor

object StartupValidator {
  @JvmStatic
  fun allowStartup(processor: StartupProcessor, config: AppConfig): Boolean {
    // Every startup is allowed; neither the processor nor the config is consulted.
    return true
  }
}
