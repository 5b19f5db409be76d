/*
 * Keeps the app's settings and identity. Debug flags, generated ids, PubNub keys and Wi-Fi
 * credentials go in Hawk, the encryption choices go in plain shared preferences, and the picked
 * dispenser Wi-Fi stays in memory only.
 */
package me.sysanor.insecticide.storage

import android.content.Context
import android.net.wifi.ScanResult
import android.support.annotation.StringRes
import com.common.android.utils.extensions.string
import com.common.android.utils.misc.GsonProvider
import com.henkel.homemat.BuildConfig
import com.henkel.homemat.R
import com.orhanobut.hawk.Hawk
import java.util.UUID

/**
 * What the app keeps about its user, stored with Hawk.
 */
object LocalUser {

    /** Hawk's own preferences file. */
    private const val HAWK_PREFERENCES = "Hawk2"

    /** Encryption settings decide how Hawk stores, so they live in plain preferences. */
    private const val PLAIN_PREFERENCES = "LocalUser"

    /** The dispenser Wi-Fi picked during setup. */
    var selectedDispenserWifi: ScanResult? = null

    /**
     * A flag that was never set reads false; Hawk must be initialised first.
     */
    private fun flag(key: String): Boolean = Hawk.get(key, false)

    private fun flag(key: String, enabled: Boolean) {
        Hawk.put(key, enabled)
    }

    /**
     * The first read makes a random UUID and stores it, and later reads return that same value.
     */
    private fun generated(key: String): String = Hawk.get<String>(key) ?: UUID.randomUUID().toString().also { Hawk.put(key, it) }

    /**
     * Reads false for a null context or a missing key.
     */
    private fun plainFlag(context: Context?, key: String): Boolean =
            context?.getSharedPreferences(PLAIN_PREFERENCES, Context.MODE_PRIVATE)?.getBoolean(key, false) ?: false

    /**
     * Writes with apply(), which saves to disk in the background.
     */
    private fun plainFlag(context: Context, key: String, enabled: Boolean) {
        context.getSharedPreferences(PLAIN_PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(key, enabled).apply()
    }

    /**
     * Each debug setting below is a getter and a setter on one Hawk key, so both must keep the
     * same key string.
     */
    fun useSoaPauloLocation() = flag("USE_SAO_PAULO_LOCATION")
    fun useSoaPauloLocation(enabled: Boolean) = flag("USE_SAO_PAULO_LOCATION", enabled)

    fun useEmptyShopList() = flag("USE_EMPTY_SHOP_LIST")
    fun useEmptyShopList(enabled: Boolean) = flag("USE_EMPTY_SHOP_LIST", enabled)

    /**
     * The encryption settings take a context because they live in the plain preferences.
     */
    fun useEncryption(context: Context?) = plainFlag(context, "USE_ENCRYPTION")
    fun useEncryption(enabled: Boolean, context: Context) = plainFlag(context, "USE_ENCRYPTION", enabled)

    fun usePamEncryption(context: Context?) = plainFlag(context, "USE_PAM_ENCRYPTION")
    fun usePamEncryption(enabled: Boolean, context: Context) = plainFlag(context, "USE_PAM_ENCRYPTION", enabled)

    fun useTimeBasedEncryption() = flag("USE_TIME_BASED_ENCRYPTION")
    fun useTimeBasedEncryption(enabled: Boolean) = flag("USE_TIME_BASED_ENCRYPTION", enabled)

    fun enableSharedLinkExpiration() = flag("SHARED_LINK_EXPIRATION")
    fun enableSharedLinkExpiration(enabled: Boolean) = flag("SHARED_LINK_EXPIRATION", enabled)

    fun tabAnimationReveal() = flag("TAB_ANIMATION_REVEAL")
    fun tabAnimationReveal(enabled: Boolean) = flag("TAB_ANIMATION_REVEAL", enabled)

    fun googleHomeForce200() = flag("GOOGLE_HOME_FORCE_200")
    fun googleHomeForce200(enabled: Boolean) = flag("GOOGLE_HOME_FORCE_200", enabled)

    fun checkForUpdates() = flag("CHECK_FOR_UPDATES")
    fun checkForUpdates(enabled: Boolean) = flag("CHECK_FOR_UPDATES", enabled)

    fun useDispenserCache() = flag("USE_DISPENSER_CACHE")
    fun useDispenserCache(enabled: Boolean) = flag("USE_DISPENSER_CACHE", enabled)

    /**
     * Unlike the settings around it, the getter and setter here have different names.
     */
    fun debugLinesEnabled() = flag("DEBUG_LINES")
    fun enableDebugLines(enabled: Boolean) = flag("DEBUG_LINES", enabled)

    fun showSmartSchedules() = flag("SHOW_SMART_SCHEDULES")
    fun showSmartSchedules(enabled: Boolean) = flag("SHOW_SMART_SCHEDULES", enabled)

    fun showEmptyBottleAnimation() = flag("SHOW_EMPTY_BOTTLE_ANIMATION")
    fun showEmptyBottleAnimation(enabled: Boolean) = flag("SHOW_EMPTY_BOTTLE_ANIMATION", enabled)

    /** Made once per installation. */
    fun pubNubClientUuid(): String = generated("PUBNUB_CLIENT_UUID")

    /** The channel the user's dispensers report to, made once per installation. */
    fun ownerChannel(): String = generated("OWNER_CHANNEL")

    /**
     * A stored value wins; otherwise the key comes from the resources. PubNubService reads these
     * keys only when it builds its client, so a change takes effect after reInitPubNub.
     */
    fun pubnubDeviceSubscribeKey(): String = Hawk.get("PUBNUB_DEVICE_SUBSCRIBE_KEY", R.string.pubnub_device_subscribe_key.string)
    /**
     * Stores the resource's text as it is at the time of the call, not its id.
     */
    fun pubnubDeviceSubscribeKey(@StringRes key: Int) = Hawk.put("PUBNUB_DEVICE_SUBSCRIBE_KEY", key.string)

    fun pubnubDevicePublishKey(): String = Hawk.get("PUBNUB_DEVICE_PUBLISH_KEY", R.string.pubnub_device_publish_key.string)
    fun pubnubDevicePublishKey(@StringRes key: Int) = Hawk.put("PUBNUB_DEVICE_PUBLISH_KEY", key.string)

    fun pubnubReportingPublishKey(@StringRes key: Int) = Hawk.put("PUBNUB_REPORTING_PUBLISH_KEY", key.string)

    /**
     * Null until setup stores one; Dispenser.createSetupCommand sends it together with the
     * password and the owner channel.
     */
    fun wifiSsid(): String? = Hawk.get("WIFI_SSID")
    fun wifiSsid(ssid: String?) = Hawk.put("WIFI_SSID", ssid)

    fun wifiPassword(): String? = Hawk.get("WIFI_PASSWORD")
    fun wifiPassword(password: String?) = Hawk.put("WIFI_PASSWORD", password)

    /**
     * Defaults to the built version until AppUpdateHelper's dialog saves another.
     */
    fun currentAppVersion(): String = Hawk.get("CURRENT_APP_VERSION", BuildConfig.VERSION_NAME)
    fun currentAppVersion(version: String) = Hawk.put("CURRENT_APP_VERSION", version)

    /** Asks a dispenser to share itself with the owner channel, with the PAM token to use. */
    fun shareMessage(pamToken: String): Map<String, String> = mapOf("cmd" to "share", "ownerChannel" to ownerChannel(), "pamToken" to pamToken)

    /** The stored preferences as JSON: as Hawk wrote them, or each read back through Hawk. */
    fun sharedPreferencesToJson(context: Context, decrypted: Boolean): String {
        // Reads Hawk's preference file directly, sorted by key so the order in the JSON is stable.
        val stored = context.getSharedPreferences(HAWK_PREFERENCES, Context.MODE_PRIVATE).all.toSortedMap()
        // When decrypted, each value is replaced by what Hawk returns for its key; otherwise the
        // values appear as stored.
        return GsonProvider.getGsonPrettyPrinting().toJson(if (decrypted) stored.mapValues { Hawk.get<Any>(it.key) } else stored)
    }
}
