/*
 * Shows the signed-in user's business cards in a swipe-to-refresh list, using a repository taken
 * from the application singleton. onViewCreated wires the list, refresh gesture and buttons, then
 * calls loadData and loadBusinessCards. startDbLoad reads cards from local storage on the IO
 * dispatcher, while loadBusinessCards asks the repository to fetch and then rereads the local
 * copy. Both paths replace the shared businessCards list and hand it to the adapter. Row actions
 * open a profile, start mail or dialing, confirm a removal, or export a vCard through a share
 * chooser.
 */
package app.fragments

import app.account.ResultCallback
import app.account.UserManager
import app.adapters.ContactAdapter
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import app.base.BaseFragment
import pl.mkonferencja.optometria.databinding.FragmentBusinessCardBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.recyclerview.widget.LinearLayoutManager
import talrolia.FileUtils
import app.model.FeaturedItem
import app.nav.AppHelpers
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.BusinessCardActivity as BusinessCardFormActivity
import pl.elnobex.mkonferencja.activities.ProfileActivity
import pl.elnobex.mkonferencja.manager.ApiClient
import app.activity.callbacks.MeetingRepository
import transition.SharedElementOptions
import app.util.ButtonUtils
import java.io.File
import java.io.FileWriter
import text.StringUtils

class BusinessCardFragment : BaseFragment<FragmentBusinessCardBinding>() {

    /**
     * Stays null until startDbLoad or a successful load sets it. Element 0 is the card that the
     * edit and save buttons act on.
     */
    var businessCards: ArrayList<FeaturedItem>? = null
    /**
     * Created in onViewCreated and given the businessCards list by reference; refresh is called
     * after each reassignment.
     */
    private var adapter: ContactAdapter? = null
    /**
     * Set in onViewCreated; loads through safe calls do nothing before that, but RemoveCardAction
     * dereferences it with !!.
     */
    var cardRepository: MeetingRepository? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws if the application singleton has not been set.
        cardRepository = MKApp.instance!!.getChatManager()

        // The empty-state text starts hidden and is shown only after a load completes with no
        // cards.
        boundData?.textViewEmpty?.setText(R.string.empty)
        boundData?.textViewEmpty?.setVisibility(View.GONE)

        boundData?.recyclerView?.let { it.layoutManager = LinearLayoutManager(it.context) }

        adapter = ContactAdapter(BusinessCardItemActionListener())
        boundData?.recyclerView?.adapter = adapter

        boundData?.swipeRefresh?.setColorSchemeColors(
            appConfig?.accentColor ?: -16777216
        )
        // Pulling down reruns the network load, not the local read.
        boundData?.swipeRefresh?.setOnRefreshListener({ loadBusinessCards() })

        boundData?.buttonEdit?.setOnClickListener {
            val intent =
                Intent(requireActivity(), BusinessCardFormActivity::class.java)
            // getOrNull(0) puts a null extra when nothing has loaded yet, so the form opens
            // without a card.
            intent.putExtra("object", businessCards?.getOrNull(0))
            startActivity(intent)
        }
        boundData?.buttonEdit?.let { ButtonUtils.setBackgroundTint(it, appConfig?.accentColor ?: -16777216) }


        // loadData runs first, so a local read can fill the list while the network request is
        // still pending.
        loadData()
        loadBusinessCards()


        boundData?.buttonSave?.setOnClickListener {
            // Always the same file name, so each export overwrites the previous card.vcf.
            val file: File = FileUtils.getFile(activity, "card.vcf")

            try {
                // Throws when businessCards is null or empty; the catch below ends the handler
                // with no message.
                val cardData = businessCards!![0]
                val writer = FileWriter(file)
                writer.write("BEGIN:VCARD\r\n")
                writer.write("VERSION:3.0\r\n")
                // N is last;first and FN is first then last, so firstName Anna and lastName Nowak
                // give "N:Nowak;Anna" and "FN:Anna Nowak". Values are written unescaped, and every
                // line ends with CRLF.
                writer.write("N:" + cardData.lastName + ";" + cardData.firstName + "\r\n")
                writer.write("FN:" + cardData.firstName + " " + cardData.lastName + "\r\n")
                // Optional properties are written only when the field is non-empty, so a card with
                // just a name yields five lines.
                if (!StringUtils.isEmpty(cardData.company)) {
                    writer.write("ORG:" + cardData.company + "\r\n")
                }
                if (!StringUtils.isEmpty(cardData.jobTitle)) {
                    writer.write("TITLE:" + cardData.jobTitle + "\r\n")
                }
                if (!StringUtils.isEmpty(cardData.phoneNumber)) {
                    writer.write("TEL;TYPE=WORK,VOICE:" + cardData.phoneNumber + "\r\n")
                }
                if (!StringUtils.isEmpty(cardData.socialEmail)) {
                    writer.write("EMAIL;TYPE=PREF,INTERNET:" + cardData.socialEmail + "\r\n")
                }
                writer.write("END:VCARD\r\n")
                writer.close()

                val sendIntent = Intent()
                sendIntent.setAction(Intent.ACTION_SEND)
                // The authority is the package name plus ".provider" and must match a FileProvider
                // declared for the app; the receiver gets a content URI rather than a file path.
                val fileURI = FileProvider.getUriForFile(
                    requireActivity(),
                    requireActivity().packageName + ".provider",
                    file
                )
                // This MIME type steers the chooser toward mail apps even though the attachment is
                // a vCard.
                sendIntent.setType("message/rfc822")
                sendIntent.putExtra(Intent.EXTRA_STREAM, fileURI)
                startActivity(Intent.createChooser(sendIntent, getString(R.string.share)))
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * The repository read runs on the IO dispatcher; the adapter update resumes on the main
     * thread, and the job is cancelled with the fragment's lifecycle.
     */
    override fun startDbLoad(): Job {
        return lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                businessCards = cardRepository?.getBusinessCardsLocal()
            }
            adapter?.contacts = businessCards
            adapter?.refresh()
        }
    }

    /**
     * Shown on every resume while logged out; the existing list is left unchanged.
     */
    override fun onResume() {
        super.onResume()
        if (!UserManager(activity).isLoggedIn()) {
            AppHelpers.showSnackbar(
                this,
                getString(R.string.alert_chat_must_be_login)
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // boundData must be set here because onViewCreated and the load callbacks reach views only
        // through it.
        boundData = FragmentBusinessCardBinding.inflate(inflater, container, false)
        return boundData!!.root
    }

    fun loadBusinessCards() {
        // When logged out, the spinner is stopped and the current list is kept as is.
        if (!UserManager(activity).isLoggedIn()) {
            boundData?.swipeRefresh?.setRefreshing(false)
            return
        }
        // Posted so the spinner starts after the view has been laid out.
        boundData?.swipeRefresh?.post(Runnable { boundData?.swipeRefresh?.setRefreshing(true) })

        cardRepository?.loadBusinessCards(object : ResultCallback<JSONObject?> {
            override fun onSuccess(result: JSONObject?) {
                // A null activity means the fragment has been detached, so the result is dropped.
                if (getActivity() == null) {
                    return
                }
                // The fetched JSON is not read here; the list comes from local storage, which the
                // repository call is relied on to have updated.
                businessCards = cardRepository?.getBusinessCardsLocal()

                // Throws if the local read returned null.
                if (businessCards!!.size == 0) {
                    boundData?.textViewEmpty?.setVisibility(View.VISIBLE)
                } else {
                    boundData?.textViewEmpty?.setVisibility(View.GONE)
                }

                adapter?.contacts = businessCards
                adapter?.refresh()

                boundData?.swipeRefresh?.setRefreshing(false)
            }

            // On failure the previous list stays in the adapter; only the empty text and spinner
            // are updated.
            override fun onError(error: ApiClient.ApiResult) {
                if (getActivity() == null) {
                    return
                }
                // businessCards may still be null if startDbLoad has not finished; that counts as
                // empty.
                if (businessCards.isNullOrEmpty()) {
                    boundData?.textViewEmpty?.setVisibility(View.VISIBLE)
                } else {
                    boundData?.textViewEmpty?.setVisibility(View.GONE)
                }

                boundData?.swipeRefresh?.setRefreshing(false)
            }
        })
    }

    /**
     * Positions from the adapter are used directly as indexes into businessCards, so they must
     * refer to the list the adapter currently holds.
     */
    inner class BusinessCardItemActionListener : ContactAdapter.ContactActionListener {
        override fun onItemClick(view: View, position: Int) {
            val contact: FeaturedItem? = businessCards?.getOrNull(position)
            if (contact != null) {
                // participantId is copied into displayPriority before the item is handed to the profile
                // screen.
                contact.displayPriority = contact.participantId
            }

            if (contact != null) {
                var intent: Intent
                // The transition uses the photo view inside the tapped row; the row must contain
                // imageViewContactPhoto.
                val option = SharedElementOptions.makeSceneTransition(
                    requireActivity(),
                    view.findViewById<View>(R.id.imageViewContactPhoto)
                ).toBundle()
                if (activity != null) {
                    intent = Intent(activity!!, ProfileActivity::class.java)
                    intent.putExtra("object", contact)
                    intent.putExtra("isCard", true)
                    startActivity(intent, option)
                    var activity = activity
                    // The slide animations replace the default activity transition.
                    activity?.overridePendingTransition(
                        R.anim.slide_in_right,
                        R.anim.slide_from_center_to_left
                    )
                }
            }
        }

        override fun onEmail(position: Int) {
            openEmail(position)
        }

        override fun onPhone(position: Int) {
            openPhone(position)
        }

        /**
         * Asks for confirmation with a delete message and no and yes buttons, passing an action
         * built from this fragment and the row position.
         */
        override fun onSave(position: Int) {
            AppHelpers.showMessageDialog(
                this@BusinessCardFragment,
                null,
                getString(R.string.alert_business_card_delete),
                getString(R.string.no),
                getString(R.string.yes),
                app.fragments.RemoveCardAction(this@BusinessCardFragment, position)
            )
        }

        /**
         * Exports the row's card as firstName_lastName.vcf (Anna_Nowak.vcf for the example above)
         * in the same format as the save button. Unlike that button, it has no try block, so I/O
         * or index failures propagate.
         */
        override fun onDelete(position: Int) {
            val model: FeaturedItem = businessCards!![position]

            val file: File = FileUtils.getFile(
                activity,
                model.firstName + "_" + model.lastName + ".vcf"
            )

            val writer = FileWriter(file)
            writer.write("BEGIN:VCARD\r\n")
            writer.write("VERSION:3.0\r\n")
            writer.write("N:" + model.lastName + ";" + model.firstName + "\r\n")
            writer.write("FN:" + model.firstName + " " + model.lastName + "\r\n")
            if (!StringUtils.isEmpty(model.company)) {
                writer.write("ORG:" + model.company + "\r\n")
            }
            if (!StringUtils.isEmpty(model.jobTitle)) {
                writer.write("TITLE:" + model.jobTitle + "\r\n")
            }
            if (!StringUtils.isEmpty(model.phoneNumber)) {
                writer.write("TEL;TYPE=WORK,VOICE:" + model.phoneNumber + "\r\n")
            }
            if (!StringUtils.isEmpty(model.socialEmail)) {
                writer.write("EMAIL;TYPE=PREF,INTERNET:" + model.socialEmail + "\r\n")
            }
            writer.write("END:VCARD\r\n")
            writer.close()

            val sendIntent = Intent()
            sendIntent.setAction(Intent.ACTION_SEND)
            val fileURI: Uri? = FileProvider.getUriForFile(
                requireActivity(),
                requireActivity().packageName + ".provider",
                file
            )
            sendIntent.setType("message/rfc822")
            sendIntent.putExtra(Intent.EXTRA_STREAM, fileURI)
            startActivity(Intent.createChooser(sendIntent, getString(R.string.share)))
        }
    }

    /**
     * Clears every locally stored card, tells the adapter, then refetches from the server; the
     * position argument is not read in invoke.
     */
    inner class RemoveCardAction(position: Int) : () -> Unit {
        @SuppressLint("NotifyDataSetChanged")
        override fun invoke() {
            cardRepository!!.removeBusinessCardsLocal()
            adapter?.notifyDataSetChanged()
            loadBusinessCards()
        }
    }

    /**
     * Any failure, including a null list or a bad index, is caught and nothing is shown.
     */
    private fun openEmail(position: Int) {
        try {
            val model: FeaturedItem = businessCards!![position]
            AppHelpers.sendEmail(this, model.socialEmail, "")
        } catch (ignored: Exception) {
        }
    }

    /**
     * Not wrapped in try, so a null list or an out-of-range position throws.
     */
    private fun openPhone(position: Int) {
        val model: FeaturedItem = businessCards!![position]
        AppHelpers.dialPhone(this, model.phoneNumber)
    }

    companion object
}
