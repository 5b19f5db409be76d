package me.sysanor.insecticide.dispenser

import android.support.annotation.DrawableRes
import com.henkel.homemat.R
import me.sysanor.insecticide.dispenser.commands.ModeCmd
import me.sysanor.insecticide.dispenser.commands.SetupCmd
import me.sysanor.insecticide.models.Info
import me.sysanor.insecticide.models.Mode
import me.sysanor.insecticide.services.MessageServiceProvider
import me.sysanor.insecticide.storage.LocalUser

class Dispenser {

    /** A demo dispenser exists only in the app. */
    var demoMode = false

    var uuid: String? = null

    var ownerChannel: String? = null

    var info = Info()

    val firmwareVersion: String?
        get() = info.firmwareVersion

    fun heaterStatus(): DispenserHeaterStatus? = DispenserHeaterStatus.from(info.realHeaterStatus)

    fun mode(): DispenserMode? = DispenserMode.from(info.mode)

    val dispenserLedImage: Int
        @DrawableRes get() = when (heaterStatus()) {
            DispenserHeaterStatus.HIGH -> R.drawable.led_high
            DispenserHeaterStatus.LOW -> R.drawable.led_low
            else -> R.drawable.led_off
        }

    /** The bottle by its fill level (eol, in percent). */
    val groupBottleIcon: Int
        @DrawableRes get() {
            val level = info.eol?.toIntOrNull() ?: 0
            return when {
                level > 66 -> R.drawable.bottle_full
                level > 33 -> R.drawable.bottle_half
                else -> R.drawable.bottle_empty
            }
        }

    /** Publishes to the channel the dispenser listens on. */
    fun publishMode(mode: Mode) = MessageServiceProvider.pubNubService().publish(ModeCmd(mode), "$uuid.in")

    companion object {

        /** What a new dispenser needs to join the user's Wi-Fi and report to the owner channel. */
        fun createSetupCommand(): SetupCmd = SetupCmd(LocalUser.wifiSsid(), LocalUser.wifiPassword(), LocalUser.ownerChannel())
    }
}
