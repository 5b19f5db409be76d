package me.sysanor.insecticide.network

/** The phone's link to a dispenser in setup mode. */
object WifiHelper {

    /** Leaves the dispenser: its socket is closed. */
    fun onStop() = DispenserSocketClient.stop()
}
