/*
 * Stores settings in a named SharedPreferences file, either as plain typed values or, when
 * encrypted is true, as Base64 text of AES/CBC ciphertext for every type. In encrypted mode each
 * put first writes the plain string into an application-wide map keyed by "prefName_key". Each get
 * looks in that map before reading and decrypting the stored text, and caches what it decrypts.
 * The AES key comes from PBKDF2 over a constant passphrase and a salt. The salt and the IV both
 * come from a per-install uuid kept in the unencrypted "publicConfig" file. Puts are applied at
 * once, so edit() and apply() only keep chained call sites working.
 */
package pl.elnobex.mkonferencja.manager

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import app.listeners.logDebug
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec
import app.listeners.logDebug
import pl.elnobex.mkonferencja.MKApp

class EncryptedPrefs(private val prefName: String, private val encrypted: Boolean) {

    /**
     * PBKDF2 rounds per derivation; deriveKey runs on every encrypt and decrypt, so this count is
     * paid on each call.
     */
    private val iterationCount = 10
    /**
     * Key length in bits passed to PBEKeySpec; 128 bits gives a 16-byte AES key.
     */
    private val keySize = 128
    /**
     * CBC needs a 16-byte IV, which ivValue supplies; PKCS5 padding lets values of any length be
     * encrypted.
     */
    private val cipherTransformation = "AES/CBC/PKCS5Padding"
    private val secretKeyAlgorithm = "PBKDF2WithHmacSHA1"

    // in-memory cache of decrypted values, shared by all instances through the application
    private val memoryCache: HashMap<String, String> by lazy {
        // Throws if the application object does not exist yet, so the first cache access needs
        // MKApp to be created.
        val app = MKApp.instance!!
        // The map is made on the application once, so every instance shares it; the prefName
        // prefix in cache keys keeps entries of different files apart.
        if (app.memoryCache == null) {
            app.memoryCache = HashMap()
        }
        app.memoryCache!!
    }
    private val sharedPrefs: SharedPreferences by lazy {
        // Opened on first use, so building an instance does no storage work until a get or put
        // runs.
        MKApp.instance!!.getSharedPreferences(prefName, Context.MODE_PRIVATE)
    }

    // salt is a uuid generated once per install and kept in the public config
    private val saltValue by lazy {
        var salt = ""
        if (encrypted) {
            // The uuid is read through a plain instance, since an encrypted one would itself need
            // a salt.
            salt = EncryptedPrefs("publicConfig", false).getString("uuid", "") ?: ""
            if (salt.isEmpty()) {
                // On first use a fresh uuid is made and stored; whichever of saltValue and ivValue
                // runs first stores it, and the other then reads the same value.
                salt = UUID.randomUUID().toString()
                EncryptedPrefs("publicConfig", false).putString("uuid", salt)
            }
        }
        salt
    }

    // iv is the first 16 characters of the same per-install uuid
    private val ivValue by lazy {
        var iv = ""
        if (encrypted) {
            iv = EncryptedPrefs("publicConfig", false).getString("uuid", "") ?: ""
            if (iv.isEmpty()) {
                iv = UUID.randomUUID().toString()
                EncryptedPrefs("publicConfig", false).putString("uuid", iv)
            }
            // A uuid string has 36 ASCII characters, so its first 16 give exactly the 16 IV bytes
            // CBC expects.
            iv = iv.substring(0, 16)
        }
        iv
    }

    fun getString(key: String, defaultValue: String?): String? {
        return if (encrypted) {
            // A null that was put comes back here as "" rather than defaultValue, because
            // putCached stores null as the empty string.
            if (hasCached(key)) {
                getCached(key, defaultValue)
            } else {
                try {
                    val value = prefs.getString(key, defaultValue)
                    // Text equal to the default is returned without decryption; this covers a
                    // missing key, where SharedPreferences hands back the default.
                    if (value == defaultValue) {
                        value
                    } else {
                        val decrypted = decrypt(value, key)
                        putCached(key, decrypted)
                        decrypted
                    }
                } catch (exception: Exception) {
                    // Text that cannot be decoded or decrypted, such as a value written in plain
                    // mode under the same key, yields the default and is not cached.
                    exception.printStackTrace()
                    defaultValue
                }
            }
        } else {
            prefs.getString(key, defaultValue)
                ?: defaultValue
        }
    }

    /** Each put below is stored when it is made, so an edit chain runs on these prefs directly. */
    fun edit(): EncryptedPrefs = this

    /** Ends an edit chain; the puts were already stored. */
    fun apply() {}

    /** Same as [putString]. */
    fun put(key: String, value: String?): EncryptedPrefs = putString(key, value)

    fun putString(key: String, value: String?): EncryptedPrefs {
        if (encrypted) {
            // The cache is updated before encryption. If encrypting fails, the value stays
            // readable for this process but is not persisted. A null value is cached as "", and
            // removes the stored entry, as in plain mode.
            putCached(key, value)
            try {
                // encrypt runs before the edit is applied, so if it throws, the earlier stored
                // text stays as it was.
                prefs.edit().putString(key, value?.let { encrypt(it, key) }).apply()
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        } else {
            prefs.edit().putString(key, value).apply()
        }
        return this
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return if (encrypted) {
            // In encrypted mode booleans travel as text, e.g. a default of false is compared as
            // "false".
            val defaultValueString = "$defaultValue"
            if (hasCached(key)) {
                // toBoolean is true only for "true" in any letter case, so a cached "" from a null
                // putString reads as false.
                getCached(key, defaultValueString)!!.toBoolean()
            } else {
                try {
                    val value = prefs.getString(key, defaultValueString)
                    // Stored entries are Base64 ciphertext, so matching the plain default text
                    // usually means the key is absent.
                    if (value == defaultValueString) {
                        defaultValue
                    } else {
                        val decrypted = decrypt(value, key).toBoolean()
                        // The normalized "true" or "false" is cached, not the raw decrypted text.
                        putCached(key, "$decrypted")
                        decrypted
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    defaultValue
                }
            }
        } else {
            // Plain mode keeps a real boolean; SharedPreferences throws ClassCastException if the
            // key holds another type.
            prefs.getBoolean(key, defaultValue)
        }
    }

    /** Same as [putBoolean]. */
    fun setBoolean(key: String, value: Boolean): EncryptedPrefs = putBoolean(key, value)

    fun putBoolean(key: String, value: Boolean): EncryptedPrefs {
        if (encrypted) {
            putCached(key, "$value")
            try {
                prefs.edit().putString(key, encrypt("$value", key)).apply()
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        } else {
            prefs.edit().putBoolean(key, value).apply()
        }
        return this
    }

    fun getInt(key: String, defaultValue: Int): Int {
        return if (encrypted) {
            // Same flow as getBoolean with the number as text, e.g. a default of 5 is compared
            // against "5".
            val defaultValueString = "$defaultValue"
            if (hasCached(key)) {
                getCached(key, defaultValueString)!!.toInt()
            } else {
                try {
                    val value = prefs.getString(key, defaultValueString)
                    if (value == defaultValueString) {
                        defaultValue
                    } else {
                        val decrypted = decrypt(value, key)
                        putCached(key, decrypted)
                        decrypted.toInt()
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    defaultValue
                }
            }
        } else {
            prefs.getInt(key, defaultValue)
        }
    }

    /** Same as [getInt]. */
    fun getStoredInt(key: String, defaultValue: Int): Int = getInt(key, defaultValue)

    /** Same as [putInt]. */
    fun storeInt(key: String, value: Int): EncryptedPrefs = putInt(key, value)

    fun putInt(key: String, value: Int): EncryptedPrefs {
        if (encrypted) {
            // Numbers are encrypted as decimal text, e.g. 42 becomes "42", which getInt parses
            // back.
            putCached(key, "$value")
            try {
                prefs.edit().putString(key, encrypt("$value", key)).apply()
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        } else {
            prefs.edit().putInt(key, value).apply()
        }
        return this
    }

    fun getLong(key: String): Long {
        return if (encrypted) {
            // getLong has no default parameter: 0L serves as the comparison text "0" and as the
            // result for missing or unreadable entries.
            val defaultValueString = "${0L}"
            if (hasCached(key)) {
                getCached(key, defaultValueString)!!.toLong()
            } else {
                try {
                    val value = prefs.getString(key, defaultValueString)
                    if (value == defaultValueString) {
                        0L
                    } else {
                        val decrypted = decrypt(value, key)
                        putCached(key, decrypted)
                        decrypted.toLong()
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    0L
                }
            }
        } else {
            prefs.getLong(key, 0L)
        }
    }

    fun putLong(key: String, value: Long): EncryptedPrefs {
        if (encrypted) {
            putCached(key, "$value")
            try {
                prefs.edit().putString(key, encrypt("$value", key)).apply()
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        } else {
            prefs.edit().putLong(key, value).apply()
        }
        return this
    }

    /**
     * The cache entry is dropped too, otherwise an encrypted get would keep returning the removed
     * value from memory; in plain mode there is no entry and this does nothing.
     */
    fun remove(key: String) {
        cache.remove("${prefName}_${key}")
        prefs.edit().remove(key).apply()
    }

    val prefs: SharedPreferences
        get() = sharedPrefs

    /** The same file as [prefs], under the names other callers use. */
    val preferences: SharedPreferences
        get() = sharedPrefs

    val sharedPreferences: SharedPreferences
        get() = sharedPrefs

    private val cache: HashMap<String, String>
        get() = memoryCache

    private fun putCached(key: String, value: String?) {
        // Storing "" for null makes hasCached true afterwards, so gets return "" or its parsed
        // form instead of the default.
        cache["${prefName}_${key}"] = value ?: ""
    }

    private fun getCached(key: String, defaultValue: String?): String? {
        return cache["${prefName}_${key}"] ?: defaultValue
    }

    private fun hasCached(key: String): Boolean {
        return cache.containsKey("${prefName}_${key}")
    }

    /**
     * The key argument only labels the timing log and does not enter the cipher; value!! throws on
     * null, and putString passes only non-null values.
     */
    fun encrypt(value: String?, key: String): String {
        val start1 = System.currentTimeMillis()
        val secret = SecretKeySpec(deriveKey(), "AES")
        val cipher = Cipher.getInstance(cipherTransformation)
        cipher.init(Cipher.ENCRYPT_MODE, secret, IvParameterSpec(ivValue.toByteArray()))
        // Base64.DEFAULT may insert line breaks; decrypt uses the same flag, which accepts them.
        val encrypted = Base64.encodeToString(cipher.doFinal(value!!.toByteArray()), Base64.DEFAULT)
        logDebug("Encryption time ${(System.currentTimeMillis() - start1)}ms --> $key")
        return encrypted
    }

    fun decrypt(value: String?, key: String): String {
        val start1 = System.currentTimeMillis()
        val encrypted = Base64.decode(value, Base64.DEFAULT)
        val secret = SecretKeySpec(deriveKey(), "AES")
        val cipher = Cipher.getInstance(cipherTransformation)
        cipher.init(Cipher.DECRYPT_MODE, secret, IvParameterSpec(ivValue.toByteArray()))
        // With a different key or altered text, the padding check usually fails here with an
        // exception that the getters catch.
        val encrypted2 = cipher.doFinal(encrypted)
        // Kotlin's String(ByteArray) decodes UTF-8, matching toByteArray in encrypt.
        val decrypted = String(encrypted2)
        logDebug("Decryption time ${(System.currentTimeMillis() - start1)}ms --> $key")
        return decrypted
    }

    /**
     * PBKDF2 with HMAC-SHA1 over the constant passphrase and the install salt gives keySize / 8 =
     * 16 key bytes.
     */
    fun deriveKey(): ByteArray {
        try {
            val password = "PREFS_PASSWORD_PLACEHOLDER"
            val iterations = iterationCount
            val keyLength = keySize
            return SecretKeyFactory.getInstance(secretKeyAlgorithm)
                .generateSecret(
                    PBEKeySpec(
                        password.toCharArray(),
                        saltValue.toByteArray(),
                        iterations,
                        keyLength
                    )
                )
                .encoded
        } catch (e: InvalidKeySpecException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        // An empty array makes SecretKeySpec throw IllegalArgumentException, so a failed
        // derivation shows up as an exception in encrypt or decrypt, which the getters and putters
        // catch.
        return ByteArray(0)
    }

}
