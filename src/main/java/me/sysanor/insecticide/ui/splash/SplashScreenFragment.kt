/*
 * A BaseFragment screen that only sets its title resource.
 */
package me.sysanor.insecticide.ui.splash

import com.henkel.homemat.R
import me.sysanor.insecticide.ui.BaseFragment

class SplashScreenFragment : BaseFragment() {
    override val title = R.string.screen_v2_splash
}
