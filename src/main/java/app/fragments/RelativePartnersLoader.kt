/*
 * Loads the partners linked to a parent partner and shows them in a PartnerDetailFragment's list.
 * The block from RelativePartnersLoader runs loadRelativePartners, which reads rows on the IO
 * dispatcher through the app's DatabaseHelper. It then resumes on the coroutine's own context to
 * attach an adapter and click listener to the fragment's binding. Each row becomes one Partner,
 * with columns read by position in the SELECT order.
 */
package app.fragments

import android.view.View
import app.adapters.PartnerListAdapter
import app.model.Partner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.DatabaseHelper

/** The block that runs [loadRelativePartners] for the partner, for launching in the fragment's scope. */
fun RelativePartnersLoader(fragment: PartnerDetailFragment, parentPartner: Partner?): suspend CoroutineScope.() -> Unit =
    { loadRelativePartners(fragment, parentPartner) }

private suspend fun loadRelativePartners(
    fragment: PartnerDetailFragment,
    parentPartner: Partner?
) {
    // The !! throws if MKApp.instance is null, before any query runs.
    val app = MKApp.instance!!
    val helper: DatabaseHelper = app.groupManager
    // Only the database read moves to IO; the adapter and view work after it run back on the
    // launching context.
    val partnerList = withContext(Dispatchers.IO) {
        queryRelatedPartners(helper, parentPartner)
    }
    // requireContext throws if the fragment is no longer attached when the query returns.
    val adapter = PartnerListAdapter(partnerList, fragment.requireContext())

    // A null binding, for example once the view is gone, makes the three view steps below do
    // nothing.
    val binding = fragment.binding
    binding?.partnersList?.visibility = View.VISIBLE
    binding?.partnersList?.adapter = adapter
    binding?.partnersList?.onItemClickListener = PartnerItemClickListener(adapter, fragment)
}

private fun queryRelatedPartners(helper: DatabaseHelper, parentPartner: Partner?): ArrayList<Partner> {
    // Without a parent partner the query runs with -1, which matches no partner
    val parentId = parentPartner?.id ?: -1
    val sqLiteDatabase = helper.getReadableDatabase()
    // The LEFT JOIN keeps partners that have no matching type, with pt.name read as null; rows
    // sort by type position, then partner position.
    val sql =
        "SELECT p.id, p.name, description, partnerTypeId, photo, p.position, link, socialFacebook, socialTwitter, socialGoogle, " +
            "socialEmail, socialLinkedIn, socialYouTube, socialInstagram, voivodeship, booth, parentPartnerId, exhibitorId, user, " +
            "relatedUsers, shortDescription, pt.name, socialPhone, materials, photos FROM Partner as p " +
            "LEFT JOIN PartnerType as pt ON p.partnerTypeId = pt.id WHERE parentPartnerId = ? OR exhibitorId = ? ORDER BY pt.position, p.position"
    // The same id fills both placeholders, so a row matches as a child of the parent or as one of
    // its exhibitors.
    val cursor = sqLiteDatabase.rawQuery(
        sql,
        arrayOf<String?>(parentId.toString(), parentId.toString())
    )
    // On an empty result moveToFirst leaves isAfterLast true, so the loop is skipped and an empty
    // list is returned.
    val temporaryList: ArrayList<Partner> = ArrayList<Partner>().also { cursor.moveToFirst() }

    while (!cursor.isAfterLast) {
        val partner = Partner()
        // Each index must match the column's place in the SELECT list; index 21 is the type name,
        // not the partner name at 1.
        partner.id = cursor.getInt(0)
        partner.name = cursor.getString(1)
        partner.description = cursor.getString(2)
        partner.partnerTypeId = cursor.getInt(3)
        partner.photo = cursor.getString(4)
        partner.position = cursor.getInt(5)
        partner.link = cursor.getString(6)
        partner.socialFacebook = cursor.getString(7)
        partner.socialTwitter = cursor.getString(8)
        partner.socialGoogle = cursor.getString(9)
        partner.socialEmail = cursor.getString(10)
        partner.socialLinkedIn = cursor.getString(11)
        partner.socialYouTube = cursor.getString(12)
        partner.socialInstagram = cursor.getString(13)
        partner.voivodeship = cursor.getString(14)
        partner.booth = cursor.getString(15)
        partner.parentPartnerId = cursor.getInt(16)
        partner.exhibitorId = cursor.getInt(17)
        partner.user = cursor.getInt(18)
        partner.relatedUsers = cursor.getString(19)
        partner.shortDescription = cursor.getString(20)
        partner.partnerTypeName = cursor.getString(21)
        partner.socialPhone = cursor.getString(22)
        partner.materials = cursor.getString(23)
        partner.photos = cursor.getString(24)
        temporaryList.add(partner)
        cursor.moveToNext()
    }
    cursor.close()
    return temporaryList
}
