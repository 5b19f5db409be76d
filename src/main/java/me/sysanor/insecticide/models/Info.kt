/*
 * Holds a dispenser's self-report as strings. Dispenser reads the heater, mode and fill-level
 * fields and turns them into enums and icons.
 */
package me.sysanor.insecticide.models

import android.util.Base64

/** What a dispenser reports about itself. Names travel base64 encoded. */
class Info {
    var firmwareVersion: String? = null
    var schedule: MutableList<Schedule> = mutableListOf()
    var deviceNameBase64Encoded: String? = null
    var groupNameBase64Encoded: String? = null
    var realHeaterStatus: String? = null
    var requestedHeaterStatus: String? = null
    var mode: String? = null
    var startTime: String? = null
    var duration: String? = null
    var eol: String? = null
    var rssi: String? = null
    var protocolVersion: String? = null

    fun getDeviceNameBase64Decoded(): String = decode(deviceNameBase64Encoded)

    /**
     * A null name gives "", so dispensers without a group fall into one nameless group in
     * DispenserRx.groups.
     */
    fun getGroupNameBase64Decoded(): String = decode(groupNameBase64Encoded)

    /**
     * Text that is not valid base64 makes Base64.decode throw.
     */
    private fun decode(text: String?): String = if (text == null) "" else String(Base64.decode(text, Base64.DEFAULT), Charsets.UTF_8)
}
