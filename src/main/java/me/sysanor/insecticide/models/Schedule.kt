package me.sysanor.insecticide.models

import me.sysanor.insecticide.dispenser.DispenserHeaterStatus
import me.sysanor.insecticide.firmwareConfig.FWVersion

/** Runs the heater on the given week days (1 = Monday) from startTime for duration minutes. */
class Schedule(var days: List<Int>, var startTime: String, var duration: String, var heater: String, var smart: Boolean = false) {

    companion object {
        fun defaultSchedule(fwVersion: FWVersion) = Schedule((1..7).toList(), "18:00", "480", DispenserHeaterStatus.LOW.getValue(fwVersion))
    }
}

object ScheduleExtentions {

    /** Makes the schedule a smart one at full heat; a schedule without days can't be one. */
    fun completeSmartScheduleSetup(schedule: Schedule?, fwVersion: FWVersion): Schedule? {
        if (schedule == null || schedule.days.isEmpty()) return null
        schedule.smart = true
        schedule.heater = DispenserHeaterStatus.HIGH.getValue(fwVersion)
        return schedule
    }
}
