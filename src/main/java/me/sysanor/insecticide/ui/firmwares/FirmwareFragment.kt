/*
 * A BaseFragment screen that only sets its title resource.
 */
package me.sysanor.insecticide.ui.firmwares

import com.henkel.homemat.R
import me.sysanor.insecticide.ui.BaseFragment

class FirmwareFragment : BaseFragment() {
    override val title = R.string.debug_screen_list_firmwares
}
