/*
 * Shows a swipe-to-refresh list of contacts stored in a local SQLite table, first from what is
 * already stored and then after a network request. onViewCreated builds the adapter and its two
 * callbacks, then starts the local read and the remote request. A successful request re-reads the
 * table rather than using its JSON result. startDbLoad reads the rows on the IO dispatcher into
 * the shared contacts field, then returns to the main thread to update the empty text and the
 * adapter. primaryTask holds the running request until one of its two callbacks clears it.
 */
package app.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.account.ResultCallback
import app.account.UserManager
import app.adapters.ContactAdapter2
import app.base.BaseFragment
import app.binding.RelativeSwipeRecyclerBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.model.Contact
import app.model.Campaign as Photo
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.GalleryDetailActivity
import pl.elnobex.mkonferencja.manager.ApiClient
import androidx.recyclerview.widget.LinearLayoutManager
import theme.AppTimeZone
import app.nav.AppHelpers

class ContactFragment : BaseFragment<RelativeSwipeRecyclerBinding>() {
    /**
     * Stays null until the first table read completes, and each read replaces it with a new list
     * assigned on the IO thread.
     */
    var contacts: ArrayList<Contact>? = null
    var adapter: ContactAdapter2? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The fragment_contact layout must contain the views RelativeSwipeRecyclerBinding expects,
        // because it is bound with that class.
        val view = inflater.inflate(R.layout.fragment_contact, container, false)
        binding = RelativeSwipeRecyclerBinding.bind(view)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.emptyView?.textView?.setText(R.string.empty_contact)
        // Kept hidden until a table read decides whether the list is empty.
        binding?.emptyView?.textView?.visibility = View.GONE
        binding?.recyclerView?.let { it.layoutManager = LinearLayoutManager(it.context) }

        // Opens GalleryDetailActivity with the clicked item as the "photo" extra, using the
        // clicked view for a shared-element transition; a null transitionName falls back to "".
        val listener: (View, Photo) -> Unit = { view1, item ->
            val options = androidx.core.app.ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity(), view1, view1.transitionName ?: "")
            if (activity != null) {
                val intent = Intent(activity!!, GalleryDetailActivity::class.java)
                intent.putExtra("photo", item)
                startActivity(intent, options.toBundle())
                activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
            }
        }

        // Action id 0 dials the contact's phone and 1 sends to its email with an empty third
        // argument; any other id does nothing.
        val actionListener: (Contact, Int) -> Unit = { contacts, id ->
            when (id) {
                0 -> AppHelpers.dialPhone(this@ContactFragment, contacts.phone)
                1 -> AppHelpers.sendEmail(this@ContactFragment, contacts.email, "")
            }
        }

        // The contacts passed here may still be null; startDbLoad later sets the adapter's items
        // itself.
        adapter = ContactAdapter2(AppTimeZone.accentColor(), contacts, listener, actionListener)

        binding?.recyclerView?.adapter = adapter
        binding?.refreshLayout?.setColorSchemeColors(AppTimeZone.accentColor())
        binding?.refreshLayout?.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener { fetchContacts() })

        // Stored rows are shown at once, then the network request runs and re-reads them if it
        // succeeds.
        loadData()
        fetchContacts()
    }

    fun fetchContacts() {
        // Posted so the spinner is set after the layout is attached.
        binding?.refreshLayout?.post { binding?.refreshLayout?.isRefreshing = true }
        primaryTask = getAppManager().fetchContactPersons(UserManager.getUserGroupsArray(), object: ResultCallback<Any>  {
            override fun onSuccess(result: Any?) {
                val obj = result as JSONObject?
                primaryTask = null

                binding?.refreshLayout?.isRefreshing = false

                // The table is re-read only when the fragment is still attached and the result is
                // a non-null JSONObject.
                if (activity != null && obj != null) {
                    loadData()
                }
            }

            override fun onError(error: ApiClient.ApiResult) {
                primaryTask = null

                binding?.refreshLayout?.isRefreshing = false
            }
        })
    }

    override fun startDbLoad(): Job {
        return lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                val mgr = MKApp.instance!!.getGroupManager()
                val db = mgr.readableDatabase

                // The column indices read below follow this SELECT order, and rows come sorted by
                // position.
                val cursor = db.rawQuery("SELECT id, position, descriptionText, email, name, phone, photo, type, additionalDescription, groupIds FROM Contact ORDER BY position", null)
                // On an empty table isAfterLast is already true, so the loop is skipped and
                // contacts becomes an empty list.
                cursor.moveToFirst()

                val list = ArrayList<Contact>()
                while (!cursor.isAfterLast) {
                    val contact = Contact()
                    contact.id = cursor.getInt(0)
                    contact.position = cursor.getInt(1)
                    contact.descriptionText = cursor.getString(2)
                    contact.email = cursor.getString(3)
                    contact.name = cursor.getString(4)
                    contact.phone = cursor.getString(5)
                    contact.photo = cursor.getString(6)
                    contact.type = cursor.getInt(7)
                    contact.additionalDescription = cursor.getString(8)
                    contact.groupIds = cursor.getString(9)

                    list.add(contact)
                    cursor.moveToNext()
                }
                cursor.close()

                contacts = list
            }

            // This runs back on the lifecycle scope's main thread once the IO block has finished.
            if (activity != null) {
                val contacts = this@ContactFragment.contacts
                // With no rows the empty text is shown; a null list would keep it hidden.
                if (contacts?.size == 0) {
                    binding?.emptyView?.textView?.visibility = View.VISIBLE
                } else {
                    binding?.emptyView?.textView?.visibility = View.GONE
                }

                val speakerAdapter = adapter
                if (speakerAdapter != null) {
                    // showGroups is recomputed from the user's push permission on every load.
                    speakerAdapter.showGroups = UserManager.canPushNotifications()
                    speakerAdapter.items = contacts
                    speakerAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    companion object {
    }
}
