package me.sysanor.insecticide.models

import me.sysanor.insecticide.dispenser.Dispenser

/** Dispensers that share a group name. */
class Group(val name: String, val dispensers: List<Dispenser>)
