/*
 * A BaseFragment screen whose only setting of its own is its title string resource.
 */
package me.sysanor.insecticide.ui.deviceManagement

import com.henkel.homemat.R
import me.sysanor.insecticide.ui.BaseFragment

class DeviceManagementFragment : BaseFragment() {
    override val title = R.string.screen_device_management
}
