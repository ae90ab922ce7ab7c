package app.meeting

import kotlinx.coroutines.Job

/** A file being written in the background (job); its cancel button stops it while it runs. */
class FileWriteTask(private val job: Job) {
    val isRunning: Boolean
        get() = job.isActive

    fun cancel() {
        job.cancel()
    }
}
