/*
 * Maps the heater and mode strings that dispensers report to enum values, and maps heater values
 * back to the spelling each firmware generation expects.
 */
package me.sysanor.insecticide.dispenser

import me.sysanor.insecticide.firmwareConfig.FWVersion

/** The heater states, each written one way by old firmware and another by new. */
enum class DispenserHeaterStatus(private val oldValue: String, private val newValue: String) {
    OFF("off", "0"),
    LOW("low", "1"),
    HIGH("high", "2");

    fun getValue(fwVersion: FWVersion): String = if (fwVersion == FWVersion.NEW) newValue else oldValue

    companion object {
        /**
         * Accepts either spelling: "2" and "high" both give HIGH, while an unknown or null value
         * gives null.
         */
        fun from(value: String?): DispenserHeaterStatus? = values().firstOrNull { it.oldValue == value || it.newValue == value }
    }
}

enum class DispenserMode(val value: String) {
    MANUAL("manual"),
    AUTO("auto"),
    TIMER_1("timer1"),
    TIMER_2("timer2");

    companion object {
        /**
         * Matching is exact, so "Auto" gives null.
         */
        fun from(value: String?): DispenserMode? = values().firstOrNull { it.value == value }
    }
}
