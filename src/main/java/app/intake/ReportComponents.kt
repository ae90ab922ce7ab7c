/*
 * Groups a context, ACRA configuration and scheduler starter, and builds a storage helper and
 * report parser when constructed.
 */
package app.intake

import android.content.Context
import org.acra.config.CoreConfiguration
import app.reports.ReportParser
import app.storage.StorageHelper
import org.acra.scheduler.SchedulerStarter

class ReportComponents(
  val context: Context,
  val config: CoreConfiguration,
  val sender: SchedulerStarter
) {
  val storage = StorageHelper(context)
  val store = ReportParser()
}
