package me.sysanor.insecticide.models

/** Where a dispenser downloads a firmware image from. */
class Firmware {
    var host: String? = null
    var file: String? = null

    fun setHost(host: String) = apply { this.host = host }

    fun setFile(file: String) = apply { this.file = file }
}
