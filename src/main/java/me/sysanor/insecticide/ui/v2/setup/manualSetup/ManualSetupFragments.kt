/*
 * The manual setup screens for choosing a dispenser, a Wi-Fi network and its password. Each only
 * sets a title resource on BaseFragment.
 */
package me.sysanor.insecticide.ui.v2.setup.manualSetup

import com.henkel.homemat.R
import me.sysanor.insecticide.ui.BaseFragment

class ProvideDispenserFragment : BaseFragment() {
    override val title = R.string.screen_provide_dispenser
}

class ProvideWifiFragment : BaseFragment() {
    override val title = R.string.screen_provide_wifi
}

class ProvideWifiPasswordFragment : BaseFragment() {
    override val title = R.string.screen_provide_wifi_password
}
