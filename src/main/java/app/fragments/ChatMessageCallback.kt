/*
 * Passes the stored headline to the fragment's listener, if one is set.
 */
package app.fragments

class ChatMessageCallback(private val fragment: RegisterFragment2, private val headline: String) : () -> Unit {

    override operator fun invoke() {
        this.fragment.listener?.onHeadlineSelected(headline)
    }
}
