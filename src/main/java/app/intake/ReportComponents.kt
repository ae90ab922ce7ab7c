package app.intake

import android.content.Context
import app.config.AppConfig
import app.reports.ReportParser
import app.storage.StorageHelper
import org.acra.scheduler.SchedulerStarter

class ReportComponents(
  val context: Context,
  val config: AppConfig,
  val sender: SchedulerStarter
) {
  /**
   * Each instance builds its own storage helper from the given context.
   */
  val storage = StorageHelper(context)
  val store = ReportParser()
}
