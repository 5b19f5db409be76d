package me.sysanor.insecticide.misc

import android.util.Log

/**
 * Logs what the app reports, tagged with the device it runs on.
 */
class GrayLogger {

    var deviceTag: String? = null
        private set

    fun setDeviceId(deviceId: String?) {
        deviceTag = deviceId
        Log.i("GrayLogger", "device id: $deviceId")
    }
}
