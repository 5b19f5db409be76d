/*
 * Defines the commands sent to dispensers; each subclass fixes its cmd name and adds the fields
 * serialized next to it.
 */
package me.sysanor.insecticide.dispenser.commands

import me.sysanor.insecticide.models.Firmware
import me.sysanor.insecticide.models.Mode

/** A command a dispenser understands; it goes out as JSON, named by cmd. */
open class DispenserCmd(val cmd: String)

class InfoCmd : DispenserCmd("info")

class ScanCmd : DispenserCmd("wscan")

/**
 * With plain Gson, as DispenserSocketClient uses, null fields are left out of the JSON.
 */
class SetupCmd(val ssid: String? = null, val password: String? = null, val ownerChannel: String? = null) : DispenserCmd("setup")

class RebootCmd : DispenserCmd("reboot")

class ResetEolCmd : DispenserCmd("reset_eol")

class FactoryResetCmd : DispenserCmd("factory_reset")

class ModeCmd(val mode: Mode = Mode()) : DispenserCmd("mode")

class ForceFirmwareUpdateCmd(val firmware: Firmware) : DispenserCmd("firmware_update")
