package me.sysanor.insecticide.ui.dispenser

import me.sysanor.insecticide.rx.DispenserRx
import me.sysanor.insecticide.ui.BaseFragment

/** Lists the dispensers by name, with their group. */
class DispenserListFragment : BaseFragment() {

    override fun text(): CharSequence = DispenserRx.dispensers.joinToString("\n") {
        "${it.info.getDeviceNameBase64Decoded()} (${it.info.getGroupNameBase64Decoded()})"
    }
}
