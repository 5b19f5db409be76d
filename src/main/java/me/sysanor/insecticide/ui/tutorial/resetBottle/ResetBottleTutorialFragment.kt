/*
 * Sets the reset-bottle title and text in init, so a new instance only needs show().
 */
package me.sysanor.insecticide.ui.tutorial.resetBottle

import com.henkel.homemat.R
import me.sysanor.insecticide.ui.tutorial.TutorialFragment

class ResetBottleTutorialFragment : TutorialFragment() {
    init {
        withTexts(R.string.screen_tutorial_reset_bottle, R.string.tutorial_reset_bottle_text)
    }
}
