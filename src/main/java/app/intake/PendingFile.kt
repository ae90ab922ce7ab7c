/*
 * Holds a file with keep, uploaded and failed flags.
 */
package app.intake

import java.io.File

class PendingFile(val file: File, val keep: Boolean) {
  var uploaded: Boolean = false
  var failed: Boolean = false
}
