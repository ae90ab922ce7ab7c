/*
 * Shows the details of one product passed in the launching intent and lets a logged-in user
 * register for it or, when it is auctionable, bid on it. onCreate fills the views once, choosing
 * from the product's limits, the app config and its register state whether the register button and
 * floating action button stay visible. For auctions, updatePriceInfo rewrites the availability
 * text, and showRegisterOptions builds a radio list from the product's attributes JSON. A
 * registration passes from registerProduct through an address dialog or a confirmation to
 * sendRegistration, whose callback updates the product object and the views. A local
 * "refresh-products" broadcast receiver is registered in onCreate and unregistered in onDestroy;
 * it triggers a product fetch when a broadcast bid for this product differs from bidAmount.
 */
package pl.elnobex.mkonferencja.activities

import androidx.core.content.ContextCompat
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup


import app.account.ResultCallback
import app.account.UserManager
import app.listeners.showMessageDialog
import app.listeners.showSnackbar
import app.base.BaseActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcastHelper
import dialogs.AddressDialog
import app.dialog.BidDialog
import app.util.AppUtils
import app.handlers.ProductRadioChangeListener
import handlers.RefreshProductsCallback
import app.handlers.SendProductFeedbackAction
import app.model.Campaign
import app.model.ContestCampaign
import theme.AppTimeZone

import app.util.ButtonUtils

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import pl.mkonferencja.optometria.R
import pl.mkonferencja.optometria.databinding.ActivityProductDetailBinding
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ApiClient
import pl.elnobex.mkonferencja.manager.EncryptedPrefs
import pl.elnobex.mkonferencja.manager.ImageLoader
import pl.elnobex.mkonferencja.manager.product.Product
import pl.elnobex.mkonferencja.manager.product.ProductManager
import app.text.HtmlUtils

class ProductDetailActivity: BaseActivity() {
    /**
     * Created in onCreate from the app session. It is nullable, so every later call goes through a
     * safe call and does nothing if it is unset.
     */
    var productService: ProductManager? = null
    var product: Product? = null
    var note: String? = null

    /** The chosen option's id, the same as [note]. */
    val productCode: String?
        get() = note


    /**
     * A read-write alias of note, so setting it also changes what productCode returns.
     */
    var selectedVariant: String?
        get() = note
        set(value) {
            note = value
        }
    /**
     * The last amount confirmed in the bid dialog. The refresh receiver skips the refetch when a
     * broadcast carries exactly this bid.
     */
    var bidAmount = 0.0
    /**
     * Set at the start of onCreate. The receiver, the dialog callbacks and every helper below read
     * views through it, so none may run before onCreate.
     */
    lateinit var binding: ActivityProductDetailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        binding = ActivityProductDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        // The double-bang throws if the application instance is not set.
        val ses = MKApp.instance!!.getSessionManager().session
        productService = ProductManager(this, ses)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        setTitle(getString(R.string.details))
        
        // A missing extra, or one of another type, closes the screen before any view is filled.
        // All the later product!! uses rely on this early return.
        product = intent.getSerializableExtra("product") as? Product
        if (product == null) {
            finish()
            return
        }

        // With no photo, the image, the fullscreen button and the floating action button are
        // hidden. The button can still be shown again below, for an unlimited product.
        if (!TextUtils.isEmpty(product!!.photo)) {
            val loader = ImageLoader
            loader.loadWithOptions(binding.imageViewProductDetail, product!!.photo, 0, false, 30)
        } else {
            binding.imageViewProductDetail.visibility = View.GONE
            binding.imageButtonFullscreen.visibility = View.GONE
            binding.fabAddActivity.hide()
        }
        binding.imageViewProductDetail.setOnClickListener { openGallery() }
        binding.textViewActivityDetailName.setText(product!!.name)
        binding.textViewActivityDetailDescription.setText(HtmlUtils.fromHtml(product!!.description))
        
        // Example: a limit of 10 with 3 used shows "available 7/10". A limit of -1 is treated as a
        // special case further down.
        val limit = product?.totalAmountLimit() ?: 0
        binding.textViewActivityDetailAvailable.text = """
    ${getString(R.string.available)} ${limit - product!!.usedCounter}/${limit}
    """.trimIndent()
        
        // canRegister becomes true only when a positive maximum is configured and the registered
        // count has reached it. For example, a max of 2 with 2 registered gives true, and a max of
        // 0 never does. When true, the register controls are hidden.
        val config = appConfig
        val productsCount = if (config != null) config.maxProductsNb else 0
        val registered = productService?.countProducts() ?: 0
        var canRegister = false
        if (productsCount >= 1 && productsCount <= registered) {
            canRegister = true
        }
        
        if (!product!!.auctionable) {
            // Hides registration when the limit is 0, nothing is left, or canRegister is true.
            // Example: a limit of -1 with 0 used gives -1 ≤ 0, so the controls are hidden here
            // with the limit2 text, then shown again in the last branch below if canRegister is
            // false.
            if (limit == 0 || limit - product!!.usedCounter <= 0 || canRegister) {
                if (!canRegister) {
                    binding.textViewActivityDetailAvailable.text = getString(R.string.alert_product_limit)
                }
                if (limit == -1) {
                    binding.textViewActivityDetailAvailable.text = getString(R.string.alert_product_limit2)
                }
                binding.buttonRegisterActivity.visibility = View.GONE
                binding.fabAddActivity.hide()
            }
            val config1 = appConfig
            // A blocked config wins over every other case: controls hidden and a red error text.
            if (config1 != null && config1.isProductsBlocked) {
                binding.buttonRegisterActivity.visibility = View.GONE
                binding.fabAddActivity.hide()
                binding.textViewActivityDetailAvailable.text = getString(R.string.error_product_register_off)
                binding.textViewActivityDetailAvailable.setTextColor(ContextCompat.getColor(this, R.color.red))
            } else if (product!!.registerState == 1) {
                binding.buttonRegisterActivity.text = getString(R.string.choosed)
                binding.textViewActivityDetailAvailable.text = getString(R.string.choosed)
                binding.buttonRegisterActivity.isEnabled = false
                binding.fabAddActivity.hide()
            } else {
                if (limit == -1 && !canRegister) {
                    binding.textViewActivityDetailAvailable.text = getString(R.string.alert_product_limit2)
                    binding.buttonRegisterActivity.visibility = View.VISIBLE
                    binding.fabAddActivity.show()
                }
            }
            
            if (product!!.registerState != 1) {
                val config2 = appConfig
                // Appends the price, truncated to an integer by toInt, and, for logged-in users,
                // the points stored under "availablePointsForProducts" (0 when absent).
                if (config2 != null && config2.isProductFromGamification) {
                    binding.textViewActivityDetailAvailable.append("\n")
                    binding.textViewActivityDetailAvailable.append(getString(R.string.price2, product?.price?.toInt()))
                    binding.textViewActivityDetailAvailable.append(" " + getString(R.string.points_short))
                    if (UserManager(this).isLoggedIn) {
                        binding.textViewActivityDetailAvailable.append("\n")
                        val prefs = appConfig
                        val points = prefs?.prefs?.getInt("availablePointsForProducts", 0) ?: 0
                        binding.textViewActivityDetailAvailable.append(getString(R.string.your_points_to_use, points))
                    }
                }
            }
        }
        
        ButtonUtils.setBackgroundTint(binding.buttonRegisterActivity, AppTimeZone.primaryColor())
        binding.buttonRegisterActivity.setOnClickListener { registerProduct(product!!, null) }
        binding.fabAddActivity.backgroundTintList = ColorStateList(arrayOf(intArrayOf(0)), intArrayOf(AppTimeZone.primaryColor()))
        binding.fabAddActivity.setOnClickListener { registerProduct(product!!, null) }
        binding.imageButtonFullscreen.backgroundTintList = ColorStateList(
            arrayOf(intArrayOf(0)),
            intArrayOf(AppUtils.withAlpha(AppTimeZone.primaryColor(), 153))
        )
        binding.imageButtonFullscreen.setColorFilter(Color.WHITE)
        binding.imageButtonFullscreen.setOnClickListener { openGallery() }
        
        if (!TextUtils.isEmpty(product!!.attributes)) {
            // A length of 2 or less skips the list. For example, "[]" builds no radio buttons.
            if (product!!.attributes.length > 2) {
                showRegisterOptions(product)
            }
        }
        
        // For auctions, updatePriceInfo overwrites whatever availability text the non-auction
        // branch would have set.
        if (product!!.auctionable) {
            binding.fabAddActivity.setImageResource(R.drawable.ic_auction)
            binding.buttonRegisterActivity.text = getString(R.string.bid)
            updatePriceInfo(false)
        } else {
            binding.fabAddActivity.setImageResource(R.drawable.ic_menu_shopping_cart)
        }
        
        LocalBroadcastHelper.getInstance(this).registerReceiver(refreshReceiver, IntentFilter("refresh-products"))
    }

    /**
     * Every finish plays the slide-out animation, including the early finish in onCreate and the
     * home button.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the product service's database whenever the screen is destroyed, then drops the
        // receiver registered in onCreate.
        productService?.clearDatabase()
        LocalBroadcastHelper.getInstance(this).unregisterReceiver(refreshReceiver)
    }

    override fun onPause() {
        super.onPause()
        // isResumed lives in the companion, so one flag is shared by all instances of this screen.
        ProductDetailActivity.isResumed = false
    }

    override fun onResume() {
        super.onResume()
        ProductDetailActivity.isResumed = true
    }

    @SuppressLint("SetTextI18n")
    fun updatePriceInfo(animate: Boolean) {
        // The double-bang throws if called before onCreate has set product.
        val product = product!!
        // Adds the "your offer won" suffix only when a positive current bid equals bidValue.
        val priceString = if ( product.currentBid > 0 && product.currentBid == product.bidValue ) " " + getString(
            R.string.bid_your_offer_won
        ) else ""
        // With no bid yet, the start-price label is used and the inner choice falls to startPrice.
        // Otherwise the current bid is shown with the actual-price label.
        if (product.currentBid == 0.0) {
            binding.textViewActivityDetailAvailable.setText(
                getString(
                    R.string.actual_price_start,
                    if (product.currentBid > 0) product.currentBid else product.startPrice,
                    product.currency
                ) + priceString
            )
        } else {
            binding.textViewActivityDetailAvailable.setText(
                getString(
                    R.string.actual_price,
                    if (product.currentBid > 0) product.currentBid else product.startPrice,
                    product.currency
                ) + priceString
            )
        }
        // Pulses the text from 1 to 1.1 in both axes, repeating 3 times in reverse mode.
        if (animate && binding.textViewActivityDetailAvailable != null) {
            val sX = ObjectAnimator.ofFloat(binding.textViewActivityDetailAvailable, "scaleX", 1f, 1.1f)
            sX.repeatCount = 3
            sX.repeatMode = ValueAnimator.REVERSE
            val sY = ObjectAnimator.ofFloat(binding.textViewActivityDetailAvailable, "scaleY", 1f, 1.1f)
            sY.repeatCount = 3
            sY.repeatMode = ValueAnimator.REVERSE
            val anim = AnimatorSet()
            anim.play(sX).with(sY)
            anim.start()
            anim.duration = 500
        }

        var auctionTimeInfo = ""
        // Times are Unix seconds. The Date calls below multiply by 1000L to get milliseconds,
        // using Long to avoid Int overflow.
        val timeNow = (System.currentTimeMillis() / 1000).toInt()
        // An auctionEnd of 0 means no end. Otherwise the auction counts as over when 1 ≤
        // auctionEnd < now, or when auctionFinished is set. Example: an end of 100 and a now of
        // 200 gives finished.
        if (product.auctionFinished || product.auctionEnd in 1 until timeNow) {
            binding.buttonRegisterActivity.isEnabled = false
            binding.buttonRegisterActivity.text = getString(R.string.auction_finished)
            binding.fabAddActivity.hide()
            binding.textViewActivityDetailAvailable.text = (getString(R.string.auction_finished) + "\n"
                    + getString(R.string.price,
                if (product.currentBid > 0) product.currentBid else product.startPrice,
                product.currency) + priceString)
        } else {
            // Formats in the device's default locale and time zone.
            val format: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
            // Chooses a from-to, from-only or to-only line. When both times are 0, nothing is
            // appended.
            if (product.auctionStart > 0 && product.auctionEnd > 0) {
                auctionTimeInfo =
                    getString(R.string.auction_from_to, format.format(Date(product.auctionStart * 1000L)), format.format(Date(product.auctionEnd * 1000L)))
            } else if (product.auctionStart > 0 && product.auctionEnd == 0) {
                auctionTimeInfo = getString(R.string.auction_from, format.format(Date(product.auctionStart * 1000L)))
            } else if (product.auctionStart == 0 && product.auctionEnd > 0) {
                auctionTimeInfo = getString(R.string.auction_to, format.format(Date(product.auctionEnd * 1000L)))
            }
            if (!TextUtils.isEmpty(auctionTimeInfo)) {
                binding.textViewActivityDetailAvailable.text = (binding.textViewActivityDetailAvailable.text.toString() + '\n'.toString()
                        + auctionTimeInfo)
            }
        }

        // A start still in the future disables the button, even though the text stays unchanged.
        if (product.auctionStart > 0 && product.auctionStart > timeNow) {
            binding.buttonRegisterActivity.isEnabled = false
        }
    }

    val refreshReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing id defaults to 0 and a missing bid to 0.0. Broadcasts for other products
            // are ignored.
            val id = intent.getIntExtra("id", 0)
            if (id == product!!.id) {
                val newBid = intent.getDoubleExtra("bid", 0.0)
                if (newBid != bidAmount) {
                    // Shows a loading dialog and then refetches through RefreshProductsCallback,
                    // which receives this activity.
                    showDialogById(R.string.loading)
                    productService?.fetchProducts(RefreshProductsCallback(this@ProductDetailActivity))
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * A user who is not logged in only gets a snackbar. Otherwise there are three paths: a bid
     * dialog for auctions, an address dialog for categories requiring an address, and a plain
     * confirmation dialog. For logged-in users, a null product throws at the double-bang.
     */
    fun registerProduct(product: Product?, chosenAttribute: String?) {
        if (!UserManager(this).isLoggedIn) {
            showSnackbar(getString(R.string.alert_chat_must_be_login))
        } else if (product!!.auctionable) {
            val dialog = BidDialog()
            dialog.listener = object : BidDialog.BidListener {
                // Stores the amount for the refresh receiver, then opens a yes/no dialog that
                // carries SendProductFeedbackAction.
                override fun onBid(amount: Double) {
                    bidAmount = amount
                    this@ProductDetailActivity.showMessageDialog(null, getString(R.string.alert_payment_next), getString(R.string.no), getString(
                        R.string.yes), SendProductFeedbackAction(this@ProductDetailActivity), null)
                }
            }
            // The dialog gets the start price, the current bid and the step.
            dialog.minAmount = product.startPrice
            dialog.currentPrice = product.currentBid
            dialog.step = product.auctionStep
            dialog.show(supportFragmentManager, "inputDialog")
        } else {
            val pCategory = productService?.getProductCategory(product.categoryId)
            // The address dialog is prefilled from the "publicConfig" encrypted prefs. Whatever is
            // entered is written back even when empty, before the completeness check.
            if (pCategory != null && pCategory.requiresAddress == 1) {
                val prefs = EncryptedPrefs("publicConfig", false)
                val title = getString(R.string.alert_sing_in_product)
                val street = prefs.getString("street", null)
                val postcode = prefs.getString("postcode", null)
                val city = prefs.getString("city", null)
                val phone = prefs.getString("phone", null)
                val addressDialog = AddressDialog()
                addressDialog.title = title
                addressDialog.street = street
                addressDialog.postcode = postcode
                addressDialog.city = city
                addressDialog.phone = phone
                addressDialog.listener = { newStreet: String?, newPostcode: String?, newCity: String?, newPhone: String? ->
                    prefs.putString("street", newStreet)
                    prefs.putString("postcode", newPostcode)
                    prefs.putString("city", newCity)
                    prefs.putString("phone", newPhone)
                    if (newStreet.isNullOrEmpty() || newPostcode.isNullOrEmpty() || newCity.isNullOrEmpty() || newPhone.isNullOrEmpty()) {
                        // If any field is empty, a fill-all-data message is shown with
                        // ProductUpdateAction for this product and attribute. Nothing is sent.
                        showMessageDialog(null, getString(R.string.fill_all_data), null, getString(R.string.ok), ProductUpdateAction(this@ProductDetailActivity, product, chosenAttribute), null)
                    } else {
                        sendRegistration(product, chosenAttribute, newStreet, newPostcode, newCity, newPhone)
                    }
                }
                addressDialog.show(supportFragmentManager, "ProductAddressDialog")
            } else {
                // Without an address requirement, confirming sends the registration with all
                // address fields null.
                showMessageDialog(null, getString(R.string.alert_sing_in_product), getString(R.string.cancel), getString(R.string.choose), {
                    sendRegistration(product, chosenAttribute, null, null, null, null)
                }, null)
            }
        }
    }

    private fun sendRegistration(
        product: Product,
        chosenAttribute: String?,
        street: String?,
        postcode: String?,
        city: String?,
        phone: String?
    ) {
        // Login is checked again at send time, since the dialogs may be answered later.
        if (!UserManager(this).isLoggedIn) {
            this@ProductDetailActivity.showSnackbar(getString(R.string.alert_chat_must_be_login))
        } else {
            showDialogById(R.string.sending)
            productService?.registerProduct(product.id, chosenAttribute, street, postcode, city, phone, object : ResultCallback<JSONObject> {
                override fun onSuccess(`object`: JSONObject) {
                    // Mutates the product object it was given. From the register buttons this is
                    // the activity's own product, so its register state and counter change in
                    // place.
                    product.registerState = 1
                    product.usedCounter++
                    if (chosenAttribute != null) {
                        // toInt throws NumberFormatException if chosenAttribute is not numeric
                        // text.
                        product.attrId = chosenAttribute.toInt()
                    }
                    binding.buttonRegisterActivity.text = getString(R.string.choosed)
                    binding.textViewActivityDetailAvailable.text = getString(R.string.choosed)
                    binding.buttonRegisterActivity.isEnabled = false
                    binding.fabAddActivity.hide()
                    // Rebuilds the radio list so the chosen option appears checked and the others
                    // locked. If attributes is not valid JSON, the exception is caught and the
                    // list stays empty.
                    showRegisterOptions(product)
                    dismissDialog()
                }

                override fun onError(error: ApiClient.ApiResult) {
                    val body = error.body
                    var message: String
                    // The error body is matched as text by substring, in order: 1011 or 1013 first
                    // (1013 gives the points message only in gamification mode), then 1012, 1029
                    // and 1031, otherwise a generic error. A null body means a connection error.
                    message = if (body != null) {
                        if (body.toString().contains("1011") || body.toString().contains("1013")) {
                            val activityConfig = appConfig
                            if (activityConfig != null && activityConfig.isProductFromGamification) {
                                if (body.toString().contains("1013")) getString(R.string.error_points_to_low) else getString(R.string.error_product_to_many)
                            } else {
                                getString(R.string.error_product_to_many)
                            }
                        } else if (body.toString().contains("1012")) {
                            getString(R.string.error_product_already_register)
                        } else if (body.toString().contains("1029")) {
                            getString(R.string.error_product_register_off)
                        } else if (body.toString().contains("1031")) {
                            getString(R.string.error_prodcut_limit)
                        } else {
                            getString(R.string.error)
                        }
                    } else {
                        getString(R.string.error_connection)
                    }
                    this@ProductDetailActivity.showSnackbar(message)
                    dismissDialog()
                }
            })
        }
    }

    @SuppressLint("SetTextI18n")
    fun showRegisterOptions(product: Product?) {
        // Always hides the floating action button, disables the register button and clears the old
        // radio buttons before rebuilding.
        binding.fabAddActivity.hide()
        binding.buttonRegisterActivity.isEnabled = false
        binding.radioGroupProductsAttr.removeAllViews()
        // The listener is set before the buttons are added, so it also sees the programmatic check
        // of the registered option below.
        binding.radioGroupProductsAttr.setOnCheckedChangeListener(ProductRadioChangeListener(this, product))
        try {
            val jsonArray = JSONArray(product!!.attributes)
            val size = jsonArray.length()
            for (i in 0 until size) {
                val jsonObject = jsonArray.getJSONObject(i)
                // getInt throws when amountLimit or usedCounter is missing, which ends the loop
                // and leaves any buttons already added. A missing id becomes 0 through optInt.
                val amountLimit = jsonObject.getInt("amountLimit")
                val usedCounter = jsonObject.getInt("usedCounter")
                val id = jsonObject.optInt("id")
                val radioButton = View.inflate(this, R.layout.item_register_product, null) as RadioButton
                radioButton.layoutParams = RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    // 8 dp margins, converted with the system display density.
                    val margin = (8 * android.content.res.Resources.getSystem().displayMetrics.density).toInt()
                    setMargins(margin, margin, margin, margin)
                }
                binding.radioGroupProductsAttr.addView(radioButton)
                // Disables a sold-out option only while the product is unregistered. A zero limit
                // or zero used never disables it. Example: limit 5 and used 5 gives a disabled
                // "(0/5)".
                if (amountLimit != 0 && usedCounter != 0 && amountLimit - usedCounter <= 0 && product.registerState == 0) {
                    radioButton.isEnabled = false
                }
                radioButton.text = """
    ${jsonObject.getString("name")} (${amountLimit - usedCounter}/${amountLimit})
    """.trimIndent()
                // The option's id is stored as a string tag on its button.
                radioButton.tag = "" + id
                // Once registered, only the option matching attrId stays enabled and checked. The
                // group itself is disabled too.
                if (product.registerState == 1) {
                    if (product.attrId == id) {
                        radioButton.isChecked = true
                    } else {
                        radioButton.isEnabled = false
                    }
                    binding.radioGroupProductsAttr.isEnabled = false
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun openGallery() {
        val intent = Intent(this@ProductDetailActivity, GalleryDetailActivity::class.java)
        // The photo URL is wrapped in a ContestCampaign and passed as a Campaign under the "photo"
        // extra.
        val photo: Campaign = ContestCampaign()
        photo.photo = product?.photo
        intent.putExtra("photo", photo)
        startActivity(intent, null)
        overridePendingTransition(R.anim.slide_in_right, R.anim.empty)
    }

    companion object {
        @JvmField
        var isResumed = false

        /** The intent that opens this screen on product; the manager's shop state stays with it. */
        fun setupIntent(product: pl.elnobex.mkonferencja.manager.product.Product?,
                        @Suppress("UNUSED_PARAMETER") manager: pl.elnobex.mkonferencja.manager.product.ProductManager?,
                        context: Context?): Intent =
            Intent(context, ProductDetailActivity::class.java).putExtra("product", product)
    }
}
