package me.sysanor.insecticide.ui.debugWifiConnections

import android.content.Context
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import me.sysanor.insecticide.ui.BaseFragment

/** Lists the Wi-Fi configurations the device holds. */
open class WifiConfigurationsFragment : BaseFragment() {

    open fun shows(configuration: WifiConfiguration) = true

    @Suppress("DEPRECATION")
    override fun text(): CharSequence {
        val wifiManager = requireContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        return (wifiManager.configuredNetworks ?: emptyList()).filter { shows(it) }.joinToString("\n") { "${it.networkId}: ${it.SSID}" }
    }
}

/** Lists the configurations of dispensers' own access points. */
class SmartWifiConfigurationsFragment : WifiConfigurationsFragment() {

    override fun shows(configuration: WifiConfiguration) = configuration.SSID?.trim('"')?.startsWith(DISPENSER_SSID_PREFIX) ?: false

    companion object {
        const val DISPENSER_SSID_PREFIX = "HomeMat-"
    }
}
