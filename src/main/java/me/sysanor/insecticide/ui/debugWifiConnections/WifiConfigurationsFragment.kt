/*
 * Reads the saved networks from the application-wide WifiManager on every text() call and joins
 * them into lines for BaseFragment to show.
 */
package me.sysanor.insecticide.ui.debugWifiConnections

import android.content.Context
import android.net.wifi.WifiManager
import me.sysanor.insecticide.ui.BaseFragment

/** Lists the Wi-Fi configurations the device holds. */
class WifiConfigurationsFragment : BaseFragment() {

    /**
     * configuredNetworks is deprecated on the platform.
     */
    @Suppress("DEPRECATION")
    override fun text(): CharSequence {
        val wifiManager = requireContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // A null list gives an empty string. Each SSID prints as WifiConfiguration stores it,
        // usually in double quotes.
        return (wifiManager.configuredNetworks ?: emptyList()).joinToString("\n") { "${it.networkId}: ${it.SSID}" }
    }
}
