/*
 * Shows venues as custom-coloured pins on a Google map. onCreate takes the Venue list from the
 * "addresses" intent extra and appends a copy of each hotel venue from the group manager, then
 * requests the map. onMapReady draws one marker per venue, tagging each marker with its venue, and
 * moves the camera to fit them all. Tapping a marker fills the card with that venue's note and
 * address; tapping the map hides the card, and tapping the card closes the activity. tintPaint is
 * shared state: onMapReady sets its colour filter for each venue just before createOverlayBitmap
 * draws through it.
 */
package pl.elnobex.mkonferencja.activities

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.os.Bundle
import android.os.RemoteException
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.nav.AppHelpers

import app.base.BaseActivity

import android.view.View

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView

import app.binding.TextGroupsBinding

import talrolia.BitmapUtils

import app.model.Venue

import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ConferenceGroupManager

import theme.AppTimeZone

import java.util.Objects

class MapsActivity : BaseActivity(), OnMapReadyCallback {

    lateinit var binding: TextGroupsBinding
    /**
     * Null when the extra is missing or is not an ArrayList. In that case no hotels are added and
     * no markers are drawn.
     */
    var addresses: ArrayList<Venue>? = null
    /**
     * Holds the venue of the last tapped marker, and is cleared by a map tap or a card tap.
     */
    var address: Venue? = null
    /**
     * tintPaint recolours the pin base, and iconPaint paints the symbol icon solid black.
     */
    var tintPaint: Paint? = null
    var iconPaint: Paint? = null

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.empty, R.anim.slide_out_bottom)
    }

    override fun onCreate(savedInstanceext: Bundle?) {
        super.onCreate(savedInstanceext)

        val view = layoutInflater.inflate(R.layout.activity_maps, null, false)
        // id reported when a required view is missing from the layout
        var missingId = R.id.imageViewMapIcon
        val imageViewMapIcon = (AppHelpers.findChildViewById(view, R.id.imageViewMapIcon) as ImageView?)
        if (imageViewMapIcon != null) {
            missingId = R.id.mapCardView
            val mapCardView = (AppHelpers.findChildViewById(view, R.id.mapCardView) as MaterialCardView?)
            if (mapCardView != null) {
                missingId = R.id.materialToolbar
                val materialToolbar = (AppHelpers.findChildViewById(view, R.id.materialToolbar) as MaterialToolbar?)
                if (materialToolbar != null) {
                    missingId = R.id.textViewAddress
                    val textViewAddress = (AppHelpers.findChildViewById(view, R.id.textViewAddress) as TextView?)
                    if (textViewAddress != null) {
                        val root = view as ConstraintLayout
                        binding = TextGroupsBinding(root, imageViewMapIcon, mapCardView, materialToolbar, textViewAddress)
                        setContentView(root)

                        // Unchecked cast: as? yields null only when the extra is not an ArrayList
                        // at all, and the element type is not verified.
                        addresses = intent.getSerializableExtra("addresses") as? ArrayList<Venue>

                        // Throws if the application instance has not been set.
                        val app = MKApp.instance!!
                        val hotels = app.getGroupManager().getHotels()
                        val size = hotels.size
                        for (index in 0 until size) {
                            val booking = hotels[index]
                            // The hotel's venue object itself is changed here, so the note, icon
                            // and id stay on it beyond this screen.
                            var hotel = booking.venue
                            hotel?.note = booking.title
                            hotel?.icon = "lodging"
                            // When the active group guid equals "6345", the icon is blanked, so
                            // those hotels get a plain pin with no symbol.
                            if (TextUtils.equals(ConferenceGroupManager.getActiveGroupGuid(true), "6345")) {
                                booking.venue?.icon = ""
                            }
                            hotel = booking.venue
                            // Offsets the id; for example, booking id 42 gives venue id 1000042.
                            hotel?.id = booking.id + 1000000
                            try {
                                // The map receives the clone. If cloning throws, the stack trace
                                // is printed and that hotel is left out.
                                val copy = hotel?.clone() as? Venue
                                if (copy != null) {
                                    addresses?.add(copy)
                                }
                            } catch (e: CloneNotSupportedException) {
                                e.printStackTrace()
                            }
                        }

                        binding.footer.setBackgroundColor(AppTimeZone.primaryColor())
                        // The footer view must be a MaterialToolbar, because it becomes the action
                        // bar here.
                        setSupportActionBar(binding.footer as MaterialToolbar)
                        supportActionBar?.setDisplayHomeAsUpEnabled(true)
                        supportActionBar?.show()

                        // onMapReady is called later through getMapAsync. If the fragment is
                        // missing or of another type, no markers are ever drawn.
                        val mapFragment = supportFragmentManager.findFragmentById(R.id.map)
                        if (mapFragment is SupportMapFragment) {
                            mapFragment.getMapAsync(this)
                        }

                        binding.content.setOnClickListener {
                            address = null
                            finish()
                        }

                        tintPaint = Paint()
                        tintPaint?.colorFilter = PorterDuffColorFilter(AppTimeZone.accentColor(), PorterDuff.Mode.SRC_IN)
                        iconPaint = Paint()
                        iconPaint?.colorFilter = PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN)
                        return
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Runs after onCreate has filled addresses and set up both paints.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        // A tap on the map hides the venue card; a tap on a marker shows its venue there.
        googleMap.setOnMapClickListener { address = null; binding.content.visibility = View.GONE }
        googleMap.setOnMarkerClickListener { marker ->
            address = marker.tag as? Venue
            // Joins the note and the formatted address on separate lines, skipping nulls; if both
            // are null, the card text is empty.
            binding.title.text = listOfNotNull(address?.note, address?.formatedAddressLine).joinToString("\n")
            binding.content.visibility = View.VISIBLE
            // Returning false keeps the map's default marker behaviour as well as showing the
            // card.
            false
        }
        val list = addresses
        // A null or empty list adds no markers and leaves the camera where it is.
        if (!list.isNullOrEmpty()) {
            val size = addresses?.size ?: 0
            val builder = LatLngBounds.Builder()
            var latLng: LatLng? = null
            for (i in 0 until size) {
                val address = addresses!![i]
                // The colour filter is set per venue, so a venue without a colour gets the accent
                // colour. Color.parseColor throws on a string it cannot parse.
                if (!address.pinColor.isNullOrBlank()) {
                    // A colour string that Color.parseColor cannot parse throws here and stops the
                    // remaining markers from being drawn.
                    tintPaint?.colorFilter = PorterDuffColorFilter(Color.parseColor(address.pinColor), PorterDuff.Mode.SRC_IN)
                } else {
                    tintPaint?.colorFilter = PorterDuffColorFilter(AppTimeZone.accentColor(), PorterDuff.Mode.SRC_IN)
                }
                // The icon name maps to a drawable with dashes replaced by underscores; for
                // example, "local-cafe" looks up local_cafe. It gives 0 when the name is blank or
                // no such drawable exists, and then a plain tinted pin is used.
                val icon = when {
                    !address.icon.isNullOrBlank() ->
                        resources.getIdentifier(address.icon.replace("-", "_"), "drawable", packageName)
                    else ->
                        0
                }

                val box = BitmapFactory.decodeResource(resources, R.drawable.map_pin_base)
                val circle = BitmapFactory.decodeResource(resources, R.drawable.map_pin_circle)
                val bitmap = when {
                    icon > 0 -> {
                        val boxCircle = createOverlayBitmap(box, circle)
                        val bitmap = BitmapUtils.drawableToBitmap(ContextCompat.getDrawable(this, icon))
                        val overlayBitmap = Bitmap.createBitmap(boxCircle.width, boxCircle.height, boxCircle.config!!)
                        val canvas = Canvas(overlayBitmap)

                        // Icon positions are given on a 108-pixel-wide reference pin. For a
                        // 216-pixel base, scale is 2, so the 50×50 reference square from (30,33)
                        // to (80,83) becomes (60,66) to (160,166).
                        val scale = boxCircle.width / 108.0f

                        canvas.drawBitmap(boxCircle, Matrix(), null)
                        canvas.drawBitmap(bitmap!!, Rect(0, 0, bitmap.width, bitmap.height), Rect((30 * scale).toInt(), (33 * scale).toInt(), (80 * scale).toInt(), (83 * scale).toInt()), iconPaint)
                        overlayBitmap
                    }
                    else ->
                        createOverlayBitmap(box, null)
                }

                // latLng ends up holding the last venue's position, which the single-venue case
                // below relies on.
                latLng = LatLng(address.latitude, address.longitude)
                builder.include(latLng)
                val marker = MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                // The venue is stored as the marker's tag so the marker click listener can read it
                // back.
                googleMap.addMarker(marker)?.setTag(address)
            }
            if (addresses?.size == 1) {
                // With one venue, the camera is centred on it and the zoom is left unchanged.
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng!!))
            }
            else {
                val bounds = builder.build()

                // Screen pixel size is passed explicitly, and the padding is 80dp converted to
                // pixels; for example, density 2.75 gives 220 px.
                val width = resources.displayMetrics.widthPixels
                val height = resources.displayMetrics.heightPixels
                val padding = (80 * android.content.res.Resources.getSystem().displayMetrics.density).toInt() // padding around the markers
                // A RemoteException from the camera calls is rethrown as the unchecked
                // RuntimeRemoteException.
                val update = try {
                    val result = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding)
                    Objects.requireNonNull(result, "null reference")
                    result
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
                try {
                    googleMap.moveCamera(update)
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
            }
        }
    }

    /**
     * Creates a bitmap with the base pin's size and config, and draws the base through tintPaint.
     * With SRC_IN, every opaque pixel takes the current tint colour. The optional circle is then
     * drawn untinted at the top-left corner. The result depends on the colour filter the caller
     * last set on tintPaint.
     */
    fun createOverlayBitmap(box: Bitmap, circle: Bitmap?): Bitmap {
        val bitmap = Bitmap.createBitmap(box.width, box.height, box.config!!)
        val canvas = Canvas(bitmap)
        canvas.drawBitmap(box, Matrix(), tintPaint)
        circle?.let { canvas.drawBitmap(circle, 0f, 0f, null) }
        return bitmap
    }
}
