/*
 * Pairs each tutorial type with a title and a text resource and shows it through a
 * TutorialFragment dialog. The enum is the only catalogue of tutorials here.
 */
package me.sysanor.insecticide.ui.tutorial

import android.support.annotation.StringRes
import com.henkel.homemat.R

/** Shows the smart tutorials. */
class TutorialHelper {

    /**
     * Each constant pairs a title resource with a resource of the same name plus "_text".
     */
    enum class TutorialTypes(@StringRes val title: Int, @StringRes val text: Int) {
        TutorialFirstDispenser(R.string.tutorial_first_dispenser, R.string.tutorial_first_dispenser_text),
        TutorialSecondDispenser(R.string.tutorial_second_dispenser, R.string.tutorial_second_dispenser_text),
        SmartScheduleReminder(R.string.tutorial_smart_schedule_reminder, R.string.tutorial_smart_schedule_reminder_text),
        TutorialSmartSchedule(R.string.tutorial_smart_schedule, R.string.tutorial_smart_schedule_text),
        TutorialForecastReminder(R.string.tutorial_forecast_reminder, R.string.tutorial_forecast_reminder_text),
        TutorialSettings(R.string.tutorial_settings, R.string.tutorial_settings_text),
        TutorialUserGuide(R.string.tutorial_user_guide, R.string.tutorial_user_guide_text)
    }

    /**
     * Every call creates a new fragment, so showing one type twice adds two dialogs under the same
     * tag.
     */
    fun showTutorial(type: TutorialTypes) = TutorialFragment().withTexts(type.title, type.text).show()
}
