/*
 * Lists the ten open-app reminder texts. An option's string id is what
 * MessagingConfig.sendOpenAppRemainderNotification takes, where it also serves as the notification
 * id.
 */
package me.sysanor.insecticide.messaging

import android.support.annotation.StringRes
import com.henkel.homemat.R

/** The open-app reminders, each with its text. */
class OpenAppRemainderReceiver {

    /**
     * Adding a reminder needs only a new constant with its string; its id keeps its notification
     * apart from the others.
     */
    enum class OpenAppRemainderOptions(@StringRes val stringId: Int) {
        REMINDER_1(R.string.pop_up_five_day_reminder_1),
        REMINDER_2(R.string.pop_up_five_day_reminder_2),
        REMINDER_3(R.string.pop_up_five_day_reminder_3),
        REMINDER_4(R.string.pop_up_five_day_reminder_4),
        REMINDER_5(R.string.pop_up_five_day_reminder_5),
        REMINDER_6(R.string.pop_up_five_day_reminder_6),
        REMINDER_7(R.string.pop_up_five_day_reminder_7),
        REMINDER_8(R.string.pop_up_five_day_reminder_8),
        REMINDER_9(R.string.pop_up_five_day_reminder_9),
        REMINDER_10(R.string.pop_up_five_day_reminder_10)
    }
}
