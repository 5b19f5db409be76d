/*
 * Builds the events reported about app use. Each factory fixes the event name and fills in what
 * that event needs, while the constructor stamps the time, user and app version.
 */
package me.sysanor.insecticide.models.tracking

import com.henkel.homemat.BuildConfig
import me.sysanor.insecticide.dispenser.Dispenser
import me.sysanor.insecticide.models.Schedule
import me.sysanor.insecticide.storage.LocalUser

/**
 * One event for the reporting channel: what happened, to whom and when.
 */
class TrackingMessageEvent(val event: String) {
    val timestamp = System.currentTimeMillis()
    /**
     * Reads the client uuid from Hawk and creates it the first time, so events can only be made
     * after Hawk.init.
     */
    val userUuid = LocalUser.pubNubClientUuid()
    /**
     * This is the built version, not the editable LocalUser.currentAppVersion.
     */
    val appVersion = BuildConfig.VERSION_NAME
    var dispenserUuid: String? = null
    var firmwareVersion: String? = null
    var ssid: String? = null
    var schedules: List<Schedule>? = null
    var shopId: String? = null
    var url: String? = null

    companion object {

        fun createAppStartTrackingEvent() = TrackingMessageEvent("app_start")

        fun createNewUserTrackEvent() = TrackingMessageEvent("new_user")

        fun createAddDispenserTrackingEvent(dispenser: Dispenser, ssid: String) = TrackingMessageEvent("new_dispenser").apply {
            dispenserUuid = dispenser.uuid
            firmwareVersion = dispenser.firmwareVersion
            // The ssid comes from the caller, not from LocalUser.
            this.ssid = ssid
        }

        fun createSchedulesTrackingEvent(dispenser: Dispenser) = TrackingMessageEvent("schedules").apply {
            dispenserUuid = dispenser.uuid
            // Refers to the dispenser's own list, so changes made to it before the event is sent
            // show up in the event.
            schedules = dispenser.info.schedule
        }

        fun createShopTrackingEvent(shopId: String, url: String) = TrackingMessageEvent("shop").apply {
            this.shopId = shopId
            this.url = url
        }
    }
}
