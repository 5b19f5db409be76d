/*
 * Wires the four buttons of the group menu bar so that each tap sends a mode to every dispenser in
 * the fragment's current group. The group is read from the fragment at tap time, not when the bar
 * is built. Each tap builds a fresh Mode per dispenser and publishes it to that dispenser.
 */
package me.sysanor.insecticide.ui.groups

import android.support.annotation.LayoutRes
import android.view.View
import com.henkel.homemat.R
import kotlinx.android.synthetic.main.group_list_menu.view.*
import me.sysanor.insecticide.misc.animateScalingAlphaButtonPressOnClick
import me.sysanor.insecticide.models.Mode
import me.sysanor.insecticide.ui.v2.ViewHolder

class GroupActionBar(itemView: View, val groupFragment: GroupFragment) : ViewHolder(itemView) {

    @LayoutRes
    val layout: Int = R.layout.group_list_menu;

    init {
        itemView.off_layout.animateScalingAlphaButtonPressOnClick {
            // A null group or dispenser list makes the tap do nothing. A new Mode is built inside
            // the loop because its setters take each dispenser's own firmwareVersion.
            groupFragment.group?.dispensers?.forEach {
                val mode = Mode()
                mode.setManual()
                mode.setStandby(it.firmwareVersion)
                it.publishMode(mode)
            }
        }
        itemView.normal_layout.animateScalingAlphaButtonPressOnClick {
            groupFragment.group?.dispensers?.forEach {
                val mode = Mode()
                mode.setManual()
                mode.setBoost(it.firmwareVersion)
                it.publishMode(mode)
            }
        }
        itemView.save_layout.animateScalingAlphaButtonPressOnClick {
            groupFragment.group?.dispensers?.forEach {
                val mode = Mode()
                mode.setManual()
                mode.setNormal(it.firmwareVersion)
                it.publishMode(mode)
            }
        }
        // The smart button calls setAuto with no firmware version and skips setManual, unlike the
        // other three.
        itemView.smart_layout.animateScalingAlphaButtonPressOnClick {
            groupFragment.group?.dispensers?.forEach {
                val mode = Mode()
                mode.setAuto()
                it.publishMode(mode)
            }
        }
    }
}
