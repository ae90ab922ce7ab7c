/*
 * Profile editing screen. onCreate builds the view binding by hand from the inflated layout, fills
 * the form from the stored user profile, hides or locks sections according to the app config, and
 * attaches click listeners. Each edit in a text field runs updateSaveButton, which compares the
 * form against the stored profile and shows the change button only when something differs or the
 * avatar was removed. The avatar picker callback and the helper listener classes receive this
 * activity and act on its public fields and binding. Tags are read from the stored user config
 * JSON and their count is shown in the tag section.
 */
package pl.elnobex.mkonferencja.activities

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView


import app.account.UserManager
import app.listeners.showMessageDialog
import app.listeners.showSnackbarOnContent
import app.base.BaseActivity
import app.binding.FormScreenBinding
import callbacks.UserDataCallback
import androidx.core.content.ContextCompat as ColorCompat
import app.dialog.ChangePasswordDialog
import ui.dispatch.ResultDispatcher
import app.handlers.ActionClickListener2
import app.handlers.AvatarSaver
import app.handlers.ClickDispatcher
import app.handlers.ListClickHandler
import app.handlers.ProfileLinkClickListener
import app.handlers.UserFormClickListener
import app.handlers.UserHideProfileListener
import app.handlers.UserLogoutListener
import app.handlers.UserProfileListener
import app.handlers.WhitespaceInputFilter
import talrolia.PhotoVideoPicker
import app.meeting.ClickRouter
import theme.AppTimeZone
import app.util.AppUtils
import app.nav.AppHelpers

import app.util.ButtonUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.DatabaseHelper
import pl.elnobex.mkonferencja.manager.ImageLoader
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * binding is lateinit and is assigned in onCreate, so any method that reads it, such as
 * updateSaveButton, setupTags or the picker callbacks, must not run before onCreate has built it.
 */
class UserActivity : BaseActivity() {
    lateinit var binding: FormScreenBinding
    @JvmField
    var avatarCleared = false
    @JvmField
    var avatarPath: String? = null
    /**
     * Counts as a pending change in updateSaveButton even when every text field matches the stored
     * profile.
     */
    var avatarRemoved = false
    /**
     * Filled by loadTags with the user's own tags from the stored config, or with an empty array
     * when none could be read.
     */
    @JvmField
    var tags: JSONArray? = null
    /**
     * Read from the showAnimation intent extra in onCreate, defaulting to true; finish applies the
     * slide-out transition only when it is false.
     */
    var showAnimation = false
    /**
     * One shared watcher instance is attached to every form field, so an edit in any of them
     * re-checks the change button.
     */
    val textWatcher: TextWatcher = FieldChangeWatcher()
    /**
     * Applied to the nick field in onCreate as its only input filter.
     */
    val inputFilter = WhitespaceInputFilter.instance

    /**
     * Parses the stored user config as JSON and takes the tags array under the user object. A
     * parse failure or a missing user object throws JSONException, and a missing tags key makes
     * optJSONArray return null; in all these cases the final check replaces null with an empty
     * array, so callers can call length() without a null check. Example: a config of {"user":{}}
     * yields an empty array.
     */
    fun loadTags() {
        val config = UserManager.loadUserConfig()
        // Reset first so that a failed parse does not keep tags left over from an earlier call.
        tags = null
        try {
            val json = JSONObject(config)
            val userJson = json.getJSONObject("user")
            tags = userJson.optJSONArray("tags")
        } catch (ignored: JSONException) {
            ignored.printStackTrace()
        }
        if (tags == null) {
            tags = JSONArray()
        }
    }

    /**
     * Shows the tag section only when the cached tag list is non-empty. In that case it loads the
     * user's own tags, colours the close button stroke with the conference accent colour (or the
     * accent2 resource when no accent is set), shows the number of active tags and wires the tag
     * button. The local val tags is the cached list and shadows the field; the label reads
     * this.tags, the user's tags.
     */
    fun setupTags() {
        val tags = DatabaseHelper.getTagsCached()
        if (tags.size == 0) {
            binding.linearLayoutTags.visibility = View.GONE
        } else {
            binding.linearLayoutTags.visibility = View.VISIBLE
            // Must run before the label below, which reads this.tags and relies on loadTags having
            // made it non-null.
            loadTags()
            var color = MKApp.instance!!.getCurrentConferenceState()?.accentColor
            if (color == null) {
                color = ColorCompat.getColor(MKApp.instance!!, R.color.accent2)
            }
            ButtonUtils.setStrokeColor(binding.closeButton, color)
            // Example: if the user has 3 tags in the config, the active_tags string is formatted
            // with 3.
            binding.textViewActiveTags.text = this.getString(R.string.active_tags, this.tags?.length())

            // The listener receives the cached tag list, not the user's tags.
            binding.buttonSetTags.setOnClickListener(ActionClickListener2(this, tags, 3))
        }
    }

    /**
     * Ignores the before and during callbacks and reacts only once the text has changed.
     */
    private inner class FieldChangeWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            this@UserActivity.updateSaveButton()
        }
    }

    /**
     * Compares each of the fifteen profile fields with the current text of its form field and
     * hides the change button only when all of them match and the avatar was not removed.
     * TextUtils.equals treats two nulls as equal but a stored null as different from an empty
     * string. When there is no stored profile the button's visibility is left as it is.
     */
    fun updateSaveButton() {
        val mm = UserManager(this)
        val userProfile = mm.userProfile
        // The phone number error is cleared on every edit, so an error shown earlier disappears as
        // soon as the user types in any watched field.
        if (AppUtils.findTextInputLayout(binding.editTextUserPhoneNumber)?.error != null) {
            AppUtils.findTextInputLayout(binding.editTextUserPhoneNumber)?.error = null
        }
        if (userProfile != null) {
            val nickNotChanged =
                TextUtils.equals(userProfile.nick, AppUtils.getTextOrEmpty(binding.editTextUserNick))
            val emailNotChanged =
                TextUtils.equals(userProfile.email, AppUtils.getTextOrEmpty(binding.editTextUserEmail))
            val nameNotChanged =
                TextUtils.equals(userProfile.name, AppUtils.getTextOrEmpty(binding.editTextUserName))
            val surnameNotChanged =
                TextUtils.equals(userProfile.surname, AppUtils.getTextOrEmpty(binding.editTextUserSurname))
            val titleNotChanged =
                TextUtils.equals(userProfile.title, AppUtils.getTextOrEmpty(binding.editTextUserTitle))
            val companyNotChanged =
                TextUtils.equals(userProfile.company, AppUtils.getTextOrEmpty(binding.editTextUserCompany))
            val bioNotChanged =
                TextUtils.equals(userProfile.bio, AppUtils.getTextOrEmpty(binding.editTextUserBio))
            val phoneNotChanged =
                TextUtils.equals(userProfile.phoneNumber, AppUtils.getTextOrEmpty(binding.editTextUserPhoneNumber))
            val facebookNotChanged =
                TextUtils.equals(userProfile.facebook, AppUtils.getTextOrEmpty(binding.editTextUserFacebook))
            val twitterNotChanged =
                TextUtils.equals(userProfile.twitter, AppUtils.getTextOrEmpty(binding.editTextUserTwitter))
            val linkedinNotChanged =
                TextUtils.equals(userProfile.linkedin, AppUtils.getTextOrEmpty(binding.editTextUserLinkedin))
            val youtubeNotChanged =
                TextUtils.equals(userProfile.youtube, AppUtils.getTextOrEmpty(binding.editTextUserYoutube))
            val instagramNotChanged =
                TextUtils.equals(userProfile.instagram, AppUtils.getTextOrEmpty(binding.editTextUserInstagram))
            val xingNotChanged =
                TextUtils.equals(userProfile.xing, AppUtils.getTextOrEmpty(binding.editTextUserXing))
            val endomondoNotChanged =
                TextUtils.equals(userProfile.endomondo, AppUtils.getTextOrEmpty(binding.editTextUserEndomondo))
            // Example: if only the bio differs, bioNotChanged is false and the button becomes
            // visible; editing the bio back to the stored text hides it again, unless the avatar
            // was removed.
            if (nickNotChanged && emailNotChanged && nameNotChanged && surnameNotChanged && titleNotChanged &&
                bioNotChanged && facebookNotChanged && twitterNotChanged && linkedinNotChanged && youtubeNotChanged &&
                instagramNotChanged && phoneNotChanged && companyNotChanged && xingNotChanged && endomondoNotChanged &&
                !avatarRemoved
            ) {
                binding.buttonChangeUser.visibility = View.GONE
            } else {
                binding.buttonChangeUser.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Created as a property initializer, that is while the activity object is constructed, with
     * the file name avatar_temp.jpeg. Of the callbacks, only onCancelled and onImageSaved do any
     * work.
     */
    @JvmField
    val avatarPicker = PhotoVideoPicker.create(
        this, "avatar_temp.jpeg", 1, 1,
        object : PhotoVideoPicker.PickerCallback {
            override fun onSuccess() {
            }

            // Treats cancellation as clearing the avatar: the path is dropped, the placeholder
            // image is shown, avatarRemoved is set and the change button is re-checked, so the
            // removal counts as a pending change.
            override fun onCancelled() {
                avatarCleared = true
                avatarPath = null
                binding.imageViewUserAvatar.setImageResource(R.drawable.ic_no_avatar)
                avatarRemoved = true
                updateSaveButton()
            }

            override fun onError() {
            }

            override fun onProgress(progress: Double) {
            }

            override fun onProcessingStart() {
            }

            override fun onVideoFrameReady(
                bmp: Bitmap?,
                path: String,
                extension: String
            ) {
            }

            // Saving runs in a coroutine bound to the activity lifecycle, so it is cancelled if
            // the activity is destroyed before the save finishes.
            override fun onImageSaved(path: String) {
                lifecycleScope.launch { AvatarSaver(this@UserActivity, path).saveAvatar() }
            }

            override fun onDismiss() {

            }
        }
    )

    /**
     * The transition is overridden after super.finish(); when showAnimation is true the default
     * exit animation is kept.
     */
    override fun finish() {
        super.finish()
        if (!showAnimation) overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
    }

    /**
     * Order matters here: the binding is built and set as content view before any binding field is
     * used, the form fields are filled before the watchers are attached, and setupTags runs only
     * once the binding exists.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent; the root is later cast to RelativeLayout, so the layout's
        // root element must be one.
        val view = layoutInflater.inflate(R.layout.activity_user, null, false)

        // Looks up a required child view of the inflated layout
        fun <T : View> requireView(id: Int): T =
            (AppHelpers.findChildViewById(view, id) as T?)
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(view.resources.getResourceName(id))
                )

        val buttonChangeUser = requireView<MaterialButton>(R.id.buttonChangeUser)
        val buttonHideProfile = requireView<MaterialButton>(R.id.buttonHideProfile)
        val buttonLogout = requireView<MaterialButton>(R.id.buttonLogout)
        val buttonRodo = requireView<MaterialButton>(R.id.buttonRodo)
        val buttonSetTags = requireView<Button>(R.id.buttonSetTags)
        val buttonTestE = requireView<ImageButton>(R.id.buttonTestE)
        val buttonTestFb = requireView<ImageButton>(R.id.buttonTestFb)
        val buttonTestI = requireView<ImageButton>(R.id.buttonTestI)
        val buttonTestLi = requireView<ImageButton>(R.id.buttonTestLi)
        val buttonTestTw = requireView<ImageButton>(R.id.buttonTestTw)
        val buttonTestX = requireView<ImageButton>(R.id.buttonTestX)
        val buttonTestYT = requireView<ImageButton>(R.id.buttonTestYT)
        // Some views are looked up only to check that they exist; a missing one throws with its
        // resource name just like the views that are kept.
        requireView<TextInputEditText>(R.id.editTextLL)
        val editTextUserBio = requireView<TextInputEditText>(R.id.editTextUserBio)
        val editTextUserCompany = requireView<TextInputEditText>(R.id.editTextUserCompany)
        val editTextUserEmail = requireView<TextInputEditText>(R.id.editTextUserEmail)
        val editTextUserEndomondo = requireView<TextInputEditText>(R.id.editTextUserEndomondo)
        val editTextUserFacebook = requireView<TextInputEditText>(R.id.editTextUserFacebook)
        val editTextUserInstagram = requireView<TextInputEditText>(R.id.editTextUserInstagram)
        val editTextUserLinkedin = requireView<TextInputEditText>(R.id.editTextUserLinkedin)
        val editTextUserName = requireView<TextInputEditText>(R.id.editTextUserName)
        val editTextUserNick = requireView<TextInputEditText>(R.id.editTextUserNick)
        val editTextUserNip = requireView<TextInputEditText>(R.id.editTextUserNip)
        val editTextUserPhoneNumber = requireView<TextInputEditText>(R.id.editTextUserPhoneNumber)
        val editTextUserSurname = requireView<TextInputEditText>(R.id.editTextUserSurname)
        val editTextUserTitle = requireView<TextInputEditText>(R.id.editTextUserTitle)
        val editTextUserTwitter = requireView<TextInputEditText>(R.id.editTextUserTwitter)
        val editTextUserXing = requireView<TextInputEditText>(R.id.editTextUserXing)
        val editTextUserYoutube = requireView<TextInputEditText>(R.id.editTextUserYoutube)
        val imageViewUserAvatar = requireView<ShapeableImageView>(R.id.imageViewUserAvatar)
        requireView<LinearLayout>(R.id.linearLayoutLL)
        val linearLayoutSit = requireView<LinearLayout>(R.id.linearLayoutSit)
        val linearLayoutTable = requireView<LinearLayout>(R.id.linearLayoutTable)
        val linearLayoutTags = requireView<LinearLayout>(R.id.linearLayoutTags)
        requireView<LinearLayout>(R.id.linearSocial)
        requireView<LinearLayout>(R.id.linearUserInfo)
        requireView<ScrollView>(R.id.scrollViewUser)
        requireView<TextInputLayout>(R.id.textInputLL)
        requireView<TextInputLayout>(R.id.textInputLayoutNip)
        val textViewActiveTags = requireView<TextView>(R.id.textViewActiveTags)
        requireView<TextView>(R.id.textViewAvatarInfo)
        requireView<TextView>(R.id.textViewLL)
        val textViewSit = requireView<TextView>(R.id.textViewSit)
        val textViewTable = requireView<TextView>(R.id.textViewTable)
        // Throws ClassCastException if the layout root is not a RelativeLayout.
        val root = view as RelativeLayout
        binding = FormScreenBinding(
            root, buttonChangeUser, buttonHideProfile, buttonLogout,
            buttonRodo, buttonSetTags, buttonTestE, buttonTestFb,
            buttonTestI, buttonTestLi, buttonTestTw, buttonTestX,
            buttonTestYT, editTextUserBio, editTextUserCompany, editTextUserEmail, editTextUserEndomondo,
            editTextUserFacebook, editTextUserInstagram, editTextUserLinkedin, editTextUserName, editTextUserNick,
            editTextUserNip, editTextUserPhoneNumber, editTextUserSurname, editTextUserTitle, editTextUserTwitter,
            editTextUserXing, editTextUserYoutube, imageViewUserAvatar, linearLayoutSit, linearLayoutTable,
            linearLayoutTags, textViewActiveTags, textViewSit, textViewTable
        )
        setContentView(root)
        // Defaults to true when the caller did not put the extra.
        showAnimation = intent.getBooleanExtra("showAnimation", true)
        val ab = supportActionBar
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true)
            ab.setDisplayShowHomeEnabled(true)
        }
        // Placeholder shown until ImageLoader replaces it with the stored avatar, or kept when
        // there is no profile.
        binding.imageViewUserAvatar.setImageResource(R.drawable.ic_no_avatar)

        binding.editTextUserNick.filters = arrayOf<InputFilter>(inputFilter)
        binding.imageViewUserAvatar.setOnClickListener(UserLogoutListener(this, 0))
        ButtonUtils.setBackgroundTint(binding.saveButton, AppTimeZone.accentColor())
        binding.buttonChangeUser.setOnClickListener(UserFormClickListener(this, 0))
        // Hidden at start; updateSaveButton shows it once the form differs from the stored
        // profile.
        binding.buttonChangeUser.visibility = View.GONE
        val mm = UserManager(this)
        val userProfile = mm.userProfile
        if (userProfile != null) {
            // Loads the stored avatar into the avatar view, with ic_no_avatar as the fallback
            // image.
            ImageLoader.loadWithOptions(
                binding.imageViewUserAvatar,
                userProfile.avatar,
                R.drawable.ic_no_avatar,
                false,
                24
            )
            val config = this.getAppConfig()
            if (config != null) {
                // When the config requires an avatar and the stored one is null or empty, a dialog
                // with a single OK button asks the user to set one.
                if (config.forceAvatar && TextUtils.isEmpty(userProfile.avatar)) {
                    this.showMessageDialog(
                        this.getString(R.string.info),
                        this.getString(R.string.alert_avatar_set),
                        null,
                        this.getString(R.string.ok),
                        null,
                        null,
                        null,
                        1012
                    )
                }
            }
        }
        if (userProfile != null) {
            binding.editTextUserNick.setText(userProfile.nick)
            binding.editTextUserEmail.setText(userProfile.email)
            binding.editTextUserName.setText(userProfile.name)
            binding.editTextUserSurname.setText(userProfile.surname)
            binding.editTextUserTitle.setText(userProfile.title)
            binding.editTextUserCompany.setText(userProfile.company)
            binding.editTextUserBio.setText(userProfile.bio)
            binding.editTextUserPhoneNumber.setText(userProfile.phoneNumber)
            binding.editTextUserNip.setText(userProfile.nip)

            // The table row becomes visible only when the user has a tableNumber field; otherwise
            // it keeps the visibility set in the layout.
            val tableNumber = UserManager.getUserField("tableNumber")
            if (tableNumber != null) {
                binding.linearLayoutTable.visibility = View.VISIBLE
                binding.textViewTable.text = this.getString(R.string.table_number, tableNumber)
            }
            // Visibility of the room row depends on getHotelRoom; the separate hotel field only
            // decides whether an arrow and click listener are added. Example: with a room number
            // but no hotel field, the number is shown without the arrow; with both, a black-tinted
            // arrow is added and a tap goes to ListClickHandler with the hotel value.
            val hotelRoom = UserManager.getHotelRoom()
            val room = UserManager.getUserField("hotel")
            if (hotelRoom != null) {
                binding.linearLayoutSit.visibility = View.VISIBLE
                if (room != null) {
                    binding.linearLayoutSit.isClickable = false
                    binding.textViewSit.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.drawable.ic_arrow_cell, 0
                    )
                    // Index 2 of compoundDrawables is the end (right) drawable set just above;
                    // SRC_ATOP tints it black.
                    binding.textViewSit.compoundDrawables[2]
                        .colorFilter = PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP)
                    binding.linearLayoutSit.setOnClickListener(ListClickHandler(this, room, 1))
                }
                binding.textViewSit.text = this.getString(R.string.room_number, hotelRoom)
            } else {
                binding.linearLayoutSit.visibility = View.GONE
            }
        }

        val config = this.getAppConfig()
        if (config != null) {
            // When module 1001 is disabled, the nick field is hidden and the profile and social
            // fields below are disabled, so their stored values stay visible but cannot be edited.
            if (!config.isModuleEnabled(1001)) {
                val nickLayout: View? = AppUtils.findTextInputLayout(binding.editTextUserNick)
                nickLayout?.visibility = View.GONE
                var layout = AppUtils.findTextInputLayout(binding.editTextUserName)
                layout?.isEnabled = false
                layout = AppUtils.findTextInputLayout(binding.editTextUserSurname)
                layout?.isEnabled = false
                layout = AppUtils.findTextInputLayout(binding.editTextUserTitle)
                layout?.isEnabled = false
                layout = AppUtils.findTextInputLayout(binding.editTextUserCompany)
                layout?.isEnabled = false
                layout = AppUtils.findTextInputLayout(binding.editTextUserBio)
                layout?.isEnabled = false
                layout = AppUtils.findTextInputLayout(binding.editTextUserEmail)
                layout?.isEnabled = false
                layout = AppUtils.findTextInputLayout(binding.editTextUserPhoneNumber)
                layout?.isEnabled = false
                layout = AppUtils.findTextInputLayout(binding.editTextUserFacebook)
                layout?.isEnabled = false
                layout = AppUtils.findTextInputLayout(binding.editTextUserTwitter)
                layout?.isEnabled = false
                layout = AppUtils.findTextInputLayout(binding.editTextUserLinkedin)
                layout?.isEnabled = false
                layout = AppUtils.findTextInputLayout(binding.editTextUserYoutube)
                layout?.isEnabled = false
                layout = AppUtils.findTextInputLayout(binding.editTextUserInstagram)
                layout?.isEnabled = false
                layout = AppUtils.findTextInputLayout(binding.editTextUserXing)
                layout?.isEnabled = false
                layout = AppUtils.findTextInputLayout(binding.editTextUserEndomondo)
                layout?.isEnabled = false
            }
        }
        // The config is fetched again for each check; when a lookup returns null, that restriction
        // is skipped.
        run {
            val config2 = this.getAppConfig()
            if (config2 != null) {
                // Hidden when module 1003 is disabled; the showUserSocial check further down can
                // hide the same section too.
                if (!config2.isModuleEnabled(1003)) {
                    findViewById<View>(R.id.linearSocial).visibility = View.GONE
                }
            }
            val config3 = this.getAppConfig()
            if (config3 != null) {
                // When module 1002 is disabled, the email and phone fields and the linearUserInfo
                // section are hidden.
                if (!config3.isModuleEnabled(1002)) {
                    var layout: View? = AppUtils.findTextInputLayout(binding.editTextUserEmail)
                    layout?.visibility = View.GONE
                    layout = AppUtils.findTextInputLayout(binding.editTextUserPhoneNumber)
                    layout?.visibility = View.GONE
                    findViewById<View>(R.id.linearUserInfo).visibility = View.GONE
                }
            }
            // The social fields are filled here, still before any watcher is attached.
            if (userProfile != null) {
                binding.editTextUserFacebook.setText(userProfile.facebook)
                binding.editTextUserTwitter.setText(userProfile.twitter)
                binding.editTextUserLinkedin.setText(userProfile.linkedin)
                binding.editTextUserYoutube.setText(userProfile.youtube)
                binding.editTextUserInstagram.setText(userProfile.instagram)
                binding.editTextUserXing.setText(userProfile.xing)
                binding.editTextUserEndomondo.setText(userProfile.endomondo)
            }
            // Watchers are attached only after every field has been filled, so the setText calls
            // above do not run updateSaveButton.
            binding.editTextUserNick.addTextChangedListener(textWatcher)
            binding.editTextUserEmail.addTextChangedListener(textWatcher)
            binding.editTextUserName.addTextChangedListener(textWatcher)
            binding.editTextUserSurname.addTextChangedListener(textWatcher)
            binding.editTextUserTitle.addTextChangedListener(textWatcher)
            binding.editTextUserCompany.addTextChangedListener(textWatcher)
            binding.editTextUserBio.addTextChangedListener(textWatcher)
            binding.editTextUserPhoneNumber.addTextChangedListener(textWatcher)
            binding.editTextUserNip.addTextChangedListener(textWatcher)
            binding.editTextUserFacebook.addTextChangedListener(textWatcher)
            binding.editTextUserTwitter.addTextChangedListener(textWatcher)
            binding.editTextUserLinkedin.addTextChangedListener(textWatcher)
            binding.editTextUserYoutube.addTextChangedListener(textWatcher)
            binding.editTextUserInstagram.addTextChangedListener(textWatcher)
            binding.editTextUserXing.addTextChangedListener(textWatcher)
            binding.editTextUserEndomondo.addTextChangedListener(textWatcher)

            binding.buttonLogout
                .setOnClickListener(UserLogoutListener(this, 1))

            binding.buttonHideProfile
                .setOnClickListener(UserHideProfileListener(this, 1))
            ButtonUtils.setBackgroundTint(binding.editButton, AppTimeZone.accentColor())
            ButtonUtils.setBackgroundTint(binding.cancelButton, AppTimeZone.accentColor())
            // Hidden by default and shown only when the config asks for a public profile and the
            // current user is public.
            binding.buttonHideProfile.visibility = View.GONE
            val config4 = this.getAppConfig()
            if (config4 != null) {
                if (config4.askForPublicProfile) {
                    if (UserManager.isCurrentUserPublic()) binding.buttonHideProfile
                        .visibility = View.VISIBLE
                }
            }
            val config5 = this.getAppConfig()
            if (config5 != null) {
                if (!config5.showUserSocial) {
                    findViewById<View>(R.id.linearSocial).visibility = View.GONE
                }
            }
            binding.buttonRodo
                .setOnClickListener(UserProfileListener(this, 1))

            ButtonUtils.setBackgroundTint(binding.cameraButton, AppTimeZone.accentColor())
            // Each social button gets a listener object built from this activity and an integer
            // argument; what a tap does is decided in those listener classes.
            binding.buttonTestFb
                .setOnClickListener(ProfileLinkClickListener(this, 1))

            ButtonUtils.setBackgroundTint(binding.rotateButton, AppTimeZone.accentColor())
            binding.buttonTestTw
                .setOnClickListener(ClickRouter(this, 7))
            ButtonUtils.setBackgroundTint(binding.clearButton, AppTimeZone.accentColor())
            binding.buttonTestLi
                .setOnClickListener(UserFormClickListener(this, 1))
            ButtonUtils.setBackgroundTint(binding.shareButton, AppTimeZone.accentColor())
            binding.buttonTestYT
                .setOnClickListener(ClickDispatcher(this, 5))
            ButtonUtils.setBackgroundTint(binding.galleryButton, AppTimeZone.accentColor())
            binding.buttonTestI
                .setOnClickListener(UserHideProfileListener(this, 0))
            ButtonUtils.setBackgroundTint(binding.zoomButton, AppTimeZone.accentColor())
            binding.buttonTestX
                .setOnClickListener(UserProfileListener(this, 0))
            ButtonUtils.setBackgroundTint(binding.photoButton, AppTimeZone.accentColor())
            binding.buttonTestE
                .setOnClickListener(ProfileLinkClickListener(this, 0))

            // Runs after the binding exists, since setupTags reads binding views.
            setupTags()

            // refresh user data
            mm.refreshUserIfStale(UserDataCallback(this, 12), true)
        }
    }

    /**
     * Adds the password menu to the action bar; its action_change_password item is handled in
     * onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_password, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Up navigation uses finishAfterTransition, so a shared element return transition can play
     * before the activity finishes. The password item opens ChangePasswordDialog, whose listener
     * reports back to this activity through ResultDispatcher; other items go to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            this.finishAfterTransition()
            return true
        }
        if (id == R.id.action_change_password) {
            val dialog = ChangePasswordDialog()
            dialog.listener = ResultDispatcher(this, 10)
            dialog.show(supportFragmentManager, "DialogPassword")
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Instance form of the companion helper, for callers that hold the activity.
     */
    fun showDataChangedAlert() = showDataChangedAlert(this)

    companion object {
        const val STATE_NONE: Int = 0

        @JvmStatic
        fun showDataChangedAlert(self: UserActivity) {
            self.dismissDialog()
            self.binding.buttonChangeUser.visibility = View.GONE
            val message = self.getString(R.string.alert_user_data_changed)
            self.showSnackbarOnContent(message)
        }
    }
}
