/*
 * A BaseFragment screen that only sets its title resource.
 */
package me.sysanor.insecticide.ui.playGround

import com.henkel.homemat.R
import me.sysanor.insecticide.ui.BaseFragment

class PlayGroundFragment : BaseFragment() {
    override val title = R.string.play_ground
}
