/*
 * Builds the about screen: onCreateView binds the six required child views into an AboutBinding
 * and fails at once, naming the first missing one. onViewCreated, which runs after it, reads that
 * binding to fill texts from HTML string resources, set the version label, pick the logo by device
 * language and attach click listeners. onDestroyView clears the binding, and every use goes
 * through binding?, so calls after the view is gone do nothing.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.nav.AppHelpers
import app.listeners.ClickHandler
import app.base.BaseFragment
import pl.mkonferencja.optometria.databinding.AboutBinding
import app.handlers.ClickDispatcher
import com.google.android.material.button.MaterialButton
import java.util.Locale
import java.util.Random
import pl.mkonferencja.optometria.R
import app.text.HtmlUtils

class AboutFragment : BaseFragment<AboutBinding>() {
    companion object;

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        val rootView = inflater.inflate(R.layout.fragment_about, container, false)

        // id of the view looked up last, reported when that view is missing
        var id = R.id.buttonOpenSource
        // Each lookup sets id first, so when it returns null the exception below names exactly
        // that view; the views are checked in a fixed order and the first absent one ends the
        // chain.
        val buttonOpenSource =
            (AppHelpers.findChildViewById(rootView, R.id.buttonOpenSource) as MaterialButton?)
        if (buttonOpenSource != null) {
            id = R.id.imageViewLogoMK
            val imageViewLogoMK =
                (AppHelpers.findChildViewById(rootView, R.id.imageViewLogoMK) as ImageView?)
            if (imageViewLogoMK != null) {
                id = R.id.imageViewLogoSmall
                val imageViewLogoSmall =
                    (AppHelpers.findChildViewById(rootView, R.id.imageViewLogoSmall) as ImageView?)
                if (imageViewLogoSmall != null) {
                    id = R.id.textViewAbout
                    val textViewAbout =
                        (AppHelpers.findChildViewById(rootView, R.id.textViewAbout) as TextView?)
                    if (textViewAbout != null) {
                        id = R.id.textViewAboutAddress
                        val textViewAboutAddress = (AppHelpers
                            .findChildViewById(rootView, R.id.textViewAboutAddress) as TextView?)
                        if (textViewAboutAddress != null) {
                            id = R.id.textViewAppVersion
                            val textViewAppVersion = (AppHelpers
                                .findChildViewById(rootView, R.id.textViewAppVersion) as TextView?)
                            if (textViewAppVersion != null) {
                                // Reached only when all six views exist; the root is cast to
                                // LinearLayout, so a layout with another root type fails here with
                                // ClassCastException.
                                binding =
                                    AboutBinding(
                                        (rootView as LinearLayout),
                                        buttonOpenSource,
                                        imageViewLogoMK,
                                        imageViewLogoSmall,
                                        textViewAbout,
                                        textViewAboutAddress,
                                        textViewAppVersion
                                    )
                                return rootView
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(id)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed views; the next view of this fragment gets a
        // fresh binding from onCreateView.
        this.binding = null
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        val aboutText =
            HtmlUtils.fromHtml(getString(R.string.about_us))
        binding?.textViewAbout?.text = aboutText

        val aboutAddress =
            HtmlUtils.fromHtml(getString(R.string.about_us_address))
        binding?.textViewAboutAddress?.text = aboutAddress

        binding?.buttonOpenSource?.setOnClickListener(ClickDispatcher(this, 12))

        // The label reads "1.28.3 (1936)", both parts taken from these literals.
        binding?.textViewAppVersion?.text = String.format(
            "%s (%d)",
            "1.28.3",
            1936
        )

        // An R8-merged helper was called here with (textViewAppVersion, 5); nothing in the code
        // tells which call it stands for, so it is left out (README, "Left out").

        if (Locale.getDefault().language == Locale("pl").language)
            // Only the language part is compared, so pl_PL or any other Polish locale gets this
            // logo and every other language gets the _en one.
            binding?.imageViewLogoMK?.setImageResource(R.drawable.logo_mkonf)
        else
            binding?.imageViewLogoMK?.setImageResource(R.drawable.logo_mkonf_en)

        // This is app.listeners.ClickDispatcher, a separate class from the imported
        // app.handlers.ClickDispatcher used for the button.
        binding?.imageViewLogoMK?.setOnClickListener(app.listeners.ClickDispatcher(this, 11))

        binding?.imageViewLogoSmall?.setOnClickListener(ClickHandler(this, 13))
    }

    /**
     * Invoking it never returns: it always throws IndexOutOfBoundsException with a random index
     * from 0 to 99999 in the message.
     */
    object IndexFailure : () -> Nothing {
        override fun invoke(): Nothing {
            val index = Random().nextInt(100000)
            throw IndexOutOfBoundsException("Empty list doesn't contain element at index $index.")
        }
    }
}
