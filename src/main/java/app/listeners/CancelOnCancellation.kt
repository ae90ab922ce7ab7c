package app.listeners

import androidx.appcompat.widget.m_2
import http.HttpCall

class CancelOnCancellation(val call: HttpCall) : (Throwable?) -> Unit {

    /**
     * Any exception from cancel is swallowed, so this handler never throws.
     */
    override fun invoke(cause: Throwable?) {
        m_2.h0("CANCELLED ${call.request().url}")
        try {
            call.cancel()
        } catch (ex: Throwable) {
        }
    }

}
