/*
 * The screens of the second setup flow (getting started, email, a question screen, connecting the
 * dispenser and done) as BaseFragment subclasses. Each sets only a title resource.
 */
package me.sysanor.insecticide.ui.v2.setup

import com.henkel.homemat.R
import me.sysanor.insecticide.ui.BaseFragment

class AccuWeatherQuestionFragment : BaseFragment() {
    override val title = R.string.screen_v2_accu_weather_question
}

class ConnectingDispenserFragment : BaseFragment() {
    override val title = R.string.screen_connecting_dispenser
}

class GettingStartedFragment : BaseFragment() {
    override val title = R.string.screen_getting_started
}

class ProvideEmailFragment : BaseFragment() {
    override val title = R.string.screen_v2_provide_email
}

class SetupDoneFragment : BaseFragment() {
    override val title = R.string.screen_v2_setup_done
}
