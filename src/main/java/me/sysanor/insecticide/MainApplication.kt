/*
 * Prepares shared services when the process starts: the context helper, Hawk storage and a
 * GrayLogger tagged with this installation's client uuid. It also builds a map of build facts.
 */
package me.sysanor.insecticide

import android.app.Application
import android.content.Context
import com.common.android.utils.ContextHelper
import com.henkel.homemat.BuildConfig
import com.orhanobut.hawk.Hawk
import me.sysanor.insecticide.misc.GrayLogger
import me.sysanor.insecticide.storage.LocalUser

class MainApplication : Application() {

    /** Tags what the app reports with this installation's PubNub client uuid. */
    var grayLogger: GrayLogger? = null

    override fun onCreate() {
        super.onCreate()
        ContextHelper.with(this)
        // Must run before the logger is made, because pubNubClientUuid reads Hawk and, on first
        // run, writes to it.
        Hawk.init(this).build()
        grayLogger = GrayLogger().apply { setDeviceId(LocalUser.pubNubClientUuid()) }
    }

    companion object {

        /**
         * The map is mutable so callers can add their own entries. The package name is read at
         * runtime, and the rest comes from BuildConfig.
         */
        fun createAppBuildInfo(context: Context): MutableMap<String, String> = mutableMapOf(
                "applicationId" to context.packageName,
                "buildType" to BuildConfig.BUILD_TYPE,
                "versionName" to BuildConfig.VERSION_NAME,
                "versionCode" to BuildConfig.VERSION_CODE.toString())
    }
}
