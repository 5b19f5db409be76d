/*
 * Sets the schedule action bar texts at construction, so callers can call show() without
 * withTexts.
 */
package me.sysanor.insecticide.ui.tutorial.scheduleActionBar

import com.henkel.homemat.R
import me.sysanor.insecticide.ui.tutorial.TutorialFragment

class ScheduleActionBarTutorialFragment : TutorialFragment() {
    init {
        withTexts(R.string.screen_tutorial_schedule_actionbar, R.string.tutorial_schedule_actionbar_text)
    }
}
