/*
 * When invoked, deletes the business card at the stored list position, showing progress and
 * sending the result to a request callback for the fragment.
 */
package app.fragments

import pl.mkonferencja.optometria.R

class RemoveCardAction(private val fragment: BusinessCardFragment, private val position: Int): () -> Unit {
    override fun invoke() {
        with(fragment) {
            showProgress(getString(R.string.removing))
            val card = businessCards!![position]
            cardRepository?.deleteBusinessCard(card.id, RequestCallback2(fragment))
        }
    }
}
