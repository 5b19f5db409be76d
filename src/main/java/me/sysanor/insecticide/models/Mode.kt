/*
 * Builds the mode payload of ModeCmd: the mode string plus a heater value spelled for the
 * dispenser's firmware generation.
 */
package me.sysanor.insecticide.models

import me.sysanor.insecticide.dispenser.DispenserHeaterStatus
import me.sysanor.insecticide.dispenser.DispenserMode
import me.sysanor.insecticide.firmwareConfig.FWVersion

/** The mode and heater value sent to a dispenser. */
class Mode {
    var mode: String? = null
    var heater: String? = null

    fun setManual() {
        mode = DispenserMode.MANUAL.value
    }

    fun setAuto() {
        mode = DispenserMode.AUTO.value
    }

    fun setStandby(firmwareVersion: String?) = setHeater(DispenserHeaterStatus.OFF, firmwareVersion)

    fun setNormal(firmwareVersion: String?) = setHeater(DispenserHeaterStatus.LOW, firmwareVersion)

    fun setBoost(firmwareVersion: String?) = setHeater(DispenserHeaterStatus.HIGH, firmwareVersion)

    private fun setHeater(status: DispenserHeaterStatus, firmwareVersion: String?) {
        // FWVersion.of picks the spelling: for "l2b-2.1.12-20180104.100815" setNormal stores "1",
        // and for a null version it stores "low".
        heater = status.getValue(FWVersion.of(firmwareVersion))
    }
}
