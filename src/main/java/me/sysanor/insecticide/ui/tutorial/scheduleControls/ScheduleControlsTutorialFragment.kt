/*
 * Sets the schedule controls texts at construction, so callers only need to call show().
 */
package me.sysanor.insecticide.ui.tutorial.scheduleControls

import com.henkel.homemat.R
import me.sysanor.insecticide.ui.tutorial.TutorialFragment

class ScheduleControlsTutorialFragment : TutorialFragment() {
    init {
        withTexts(R.string.screen_tutorial_schedule_controls, R.string.tutorial_schedule_controls_text)
    }
}
