/*
 * Loads one hotel by id from the group database on the IO dispatcher. If a row is found, it opens
 * the hotel details screen and passes the hotel as the "tag_hotel" extra. Its suspend function
 * type taking a CoroutineScope lets it be used where a suspend block with a scope is expected. The
 * scope argument is ignored.
 */
package app.handlers

import android.content.Intent
import app.model.Hotel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.HotelDetailsActivity
import pl.elnobex.mkonferencja.activities.UserActivity

class HotelOpener(private val activity: UserActivity, private val hotelId: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = openHotel()


    suspend fun openHotel() {
        val hotel = withContext(Dispatchers.IO) {
            val groupManager = MKApp.instance!!.getGroupManager()
            groupManager.readableDatabase.rawQuery(
                "SELECT id, name, description, position, buildingNumber, latitude, longitude, city, country, email, link, localNumber, addressName, phone, postalCode, street, specialOffer, photo, groupIds FROM Hotel WHERE id = ?",
                arrayOf(hotelId)).let { c ->
                var h: Hotel? = null
                c.moveToFirst()
                // Every matching row is read and only the last is kept. With no rows, hotel stays
                // null and no screen is opened.
                while (!c.isAfterLast) {
                    h = groupManager.readHotel(c)
                    c.moveToNext()
                }
                c.close()
                h
            }
        }
        hotel?.let {
            val intent = Intent(activity, HotelDetailsActivity::class.java)
            intent.putExtra("tag_hotel", it)
            activity.startActivity(intent, null)
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
        }
    }

}
