/*
 * A BaseFragment screen that only sets its title resource.
 */
package me.sysanor.insecticide.ui.settings

import com.henkel.homemat.R
import me.sysanor.insecticide.ui.BaseFragment

class SettingsFragment : BaseFragment() {
    override val title = R.string.screen_v2_settings
}
