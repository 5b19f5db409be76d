/*
 * A BaseFragment screen that only sets its title resource.
 */
package me.sysanor.insecticide.ui.debugWifiConnections

import com.henkel.homemat.R
import me.sysanor.insecticide.ui.BaseFragment

class SmartWifiConfigurationsFragment : BaseFragment() {
    override val title = R.string.debug_smart_wifi_configurations
}
