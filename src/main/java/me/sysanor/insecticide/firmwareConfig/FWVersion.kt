package me.sysanor.insecticide.firmwareConfig

/**
 * Firmware generations; they write heater values differently.
 */
enum class FWVersion {
    OLD, NEW;

    companion object {

        /** A version such as "l2b-2.1.12-20180104.100815": major 2 and up is NEW. */
        fun of(firmwareVersion: String?): FWVersion {
            val major = firmwareVersion?.split("-")?.getOrNull(1)?.substringBefore(".")?.toIntOrNull() ?: return OLD
            return if (major >= 2) NEW else OLD
        }
    }
}
