package me.sysanor.insecticide.ui.debugDispenser

import me.sysanor.insecticide.misc.toJsonPrettyPrinting
import me.sysanor.insecticide.rx.DispenserRx
import me.sysanor.insecticide.ui.BaseFragment

/** Shows the dispensers the app holds as JSON. */
class RawDispenserDataFragment : BaseFragment() {

    override fun text(): CharSequence = DispenserRx.dispensers.toJsonPrettyPrinting()
}
