/*
 * Shows one Partner's details (title, description, social and link buttons, booth and logo) in a
 * view binding that onCreateView inflates and stores in boundData. The partner field must be set
 * before onViewCreated runs, because that method reads it once to fill every view. Social buttons
 * with no value are hidden one by one, and their whole row is hidden when none remain. Each button
 * gets a click handler built from this fragment and a number. After the views are filled, two
 * coroutines on lifecycleScope load the partner's users and related partners.
 */
package app.fragments

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.lifecycle.lifecycleScope
import app.base.BaseFragment
import pl.mkonferencja.optometria.databinding.PartnerDetailBinding
import app.calendar.ViewClickListener
import app.handlers.ClickDispatcher2
import app.meeting.ClickRouter
import app.model.Partner
import app.player.bundle.DeferredAction
import kotlinx.coroutines.launch
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.manager.ImageLoader

class PartnerDetailFragment: BaseFragment<PartnerDetailBinding>() {
    @JvmField
    var partner: Partner? = null
    fun getPartner(): Partner? = partner

    // Hides the button when there is no value for it; returns 1 if it was hidden
    fun hideIfEmpty(s: String?, button: ImageButton?): Int {
        // Null and "" are treated alike. A null button is skipped but still counts as 1.
        if (s.isNullOrEmpty()) {
            button?.visibility = View.GONE
            return 1
        } else
            return 0
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The binding stays nullable in boundData, so every later access goes through a safe call.
        boundData = PartnerDetailBinding.inflate(inflater, container, false)

        setHasOptionsMenu(true)
        return boundData?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        boundData?.txtPartnerDetailsTitle?.text = partner?.title
        val description = partner?.description
        if (!description.isNullOrEmpty()) {
            // The description text is not set here. Instead, a DeferredAction built from this
            // fragment and 11 is posted to the view's queue to run after 100 ms.
            boundData?.txtPartnerDetailsDescription?.postDelayed(DeferredAction(this, 11), 100)
        }
        else
            boundData?.txtPartnerDetailsDescription?.visibility = View.GONE

        // This sums the hideIfEmpty results over the eight social values, so a total of 8 means
        // every value is empty.
        var isEmpty = 0
        isEmpty += hideIfEmpty(partner?.socialFacebook, boundData?.imageButtonFacebook)
        isEmpty += hideIfEmpty(partner?.socialTwitter, boundData?.imageButtonTwitter)
        isEmpty += hideIfEmpty(partner?.link, boundData?.imageButtonLink)
        isEmpty += hideIfEmpty(partner?.socialEmail, boundData?.imageButtonEmail)
        isEmpty += hideIfEmpty(partner?.socialPhone, boundData?.imageButtonPhone)
        isEmpty += hideIfEmpty(partner?.socialLinkedIn, boundData?.imageButtonLinkedIn)
        isEmpty += hideIfEmpty(partner?.socialInstagram, boundData?.imageButtonInstagram)
        isEmpty += hideIfEmpty(partner?.socialYouTube, boundData?.imageButtonYoutube)
        // every social button is hidden
        if (isEmpty == 8)
            boundData?.linearSocial?.visibility = View.GONE

        // One listener class serves two buttons, told apart by the number: ColorTextClickListener
        // 0 and 1 for Facebook and YouTube, HeaderClickListener 0 and 1 for Twitter and Phone.
        // Listeners are attached even to hidden buttons.
        boundData?.imageButtonFacebook?.setOnClickListener(ColorTextClickListener(this, 0))
        boundData?.imageButtonTwitter?.setOnClickListener(HeaderClickListener(this, 0))
        boundData?.imageButtonLink?.setOnClickListener(ClickDispatcher2(this, 15))
        boundData?.linearLink?.setOnClickListener(
            ViewClickListener(this, 12)
        )
        boundData?.imageButtonEmail?.setOnClickListener(
            ClickRouter(this, 17)
        )
        boundData?.imageButtonLinkedIn?.setOnClickListener(
            app.base.ClickDispatcher(this, 14)
        )
        boundData?.imageButtonInstagram?.setOnClickListener(
            app.handlers.ClickDispatcher(this, 16)
        )
        boundData?.imageButtonYoutube?.setOnClickListener(ColorTextClickListener(this, 1))
        boundData?.imageButtonPhone?.setOnClickListener(HeaderClickListener(this, 1))

        // The partner photo goes into the small logo, passing the rect_dash drawable and false.
        boundData?.imageViewLogoSmall?.let { ImageLoader.loadWithOptions(it, partner?.photo, R.drawable.rect_dash, false) }
        // LinkMovementMethod lets links inside the title and description text respond to taps.
        boundData?.txtPartnerDetailsTitle?.setMovementMethod(LinkMovementMethod.getInstance())
        boundData?.txtPartnerDetailsTitle?.setClickable(true)
        boundData?.txtPartnerDetailsDescription?.setMovementMethod(LinkMovementMethod.getInstance())
        boundData?.txtPartnerDetailsDescription?.setClickable(true)
        // This takes a non-null local copy. When partner is null the method stops here, after the
        // title, description and buttons were already handled as empty.
        val partner = this.partner ?: return
        var txt: String
        if (!partner.link.isNullOrEmpty()) {
            txt = partner.link.toString()
            txt = txt.replace("https://", "")
            txt = txt.replace("http://", "")
            val pos = txt.indexOf("/")
            txt = txt.substring(0, if (pos <= 0) txt.length else pos)
            boundData?.buttonConfLink?.text = txt
            boundData?.linearLink?.visibility = View.VISIBLE
        }
        if (!partner.booth.isNullOrEmpty()) {
            // This joins the lowercased booth label and the value: label Booth with booth A12
            // gives booth A12.
            boundData?.textViewBooth?.text = java.lang.String.format(
                "%s %s",
                getString(R.string.booth).lowercase(),
                partner.booth
            )
            boundData?.linearBooth?.visibility = View.VISIBLE
        }
        // Both loaders start together on the fragment's lifecycleScope and are cancelled with it.
        // Which one finishes first is not fixed.
        lifecycleScope.launch(block =
            PartnerUsersLoader(
                partner,
                this
            )
        )
        lifecycleScope.launch(block =
            RelativePartnersLoader(
                this,
                partner
            )
        )
    }

    companion object
}
