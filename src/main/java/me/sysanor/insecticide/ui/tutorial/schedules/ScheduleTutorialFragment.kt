/*
 * Sets the schedules tutorial texts at construction, so a bare instance can be shown.
 */
package me.sysanor.insecticide.ui.tutorial.schedules

import com.henkel.homemat.R
import me.sysanor.insecticide.ui.tutorial.TutorialFragment

class ScheduleTutorialFragment : TutorialFragment() {
    init {
        withTexts(R.string.screen_tutorial_schedules, R.string.tutorial_schedules_text)
    }
}
