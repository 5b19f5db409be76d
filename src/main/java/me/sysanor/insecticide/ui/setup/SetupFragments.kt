/*
 * The setup wizard's screens as BaseFragment subclasses that differ only in their title resource.
 * They cover naming the dispenser and its group, each with a manual variant, network details, the
 * quiz and the done screen. All layout and behaviour come from BaseFragment.
 */
package me.sysanor.insecticide.ui.setup

import com.henkel.homemat.R
import me.sysanor.insecticide.ui.BaseFragment

class ProvideDispenserNameFragment : BaseFragment() {
    override val title = R.string.screen_provide_dispenser_name
}

class ProvideDispenserNameManualFragment : BaseFragment() {
    override val title = R.string.screen_provide_dispenser_name_manual
}

class ProvideGroupNameFragment : BaseFragment() {
    override val title = R.string.screen_provide_dispenser_group_name
}

class ProvideGroupNameManualFragment : BaseFragment() {
    override val title = R.string.screen_provide_dispenser_group_name_manual
}

class ProvideNetworkDetailsFragment : BaseFragment() {
    override val title = R.string.screen_provide_network_details
}

class SetupWizardDoneFragment : BaseFragment() {
    override val title = R.string.screen_setup_wizard_done
}

class SetupWizardQuizFragment : BaseFragment() {
    override val title = R.string.screen_setup_wizard
}
