/*
 * Gives a short vibration to confirm a press, using the API each Android version offers.
 */
package me.sysanor.insecticide.ui

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import com.common.android.utils.ContextHelper

object ViewHelper {

    private const val PRESS_VIBRATION_MILLIS = 20L

    /** A short buzz that confirms a press. */
    fun vibrateOnPressed() {
        // Without a context or a vibrator service nothing happens.
        val vibrator = ContextHelper.getContext()?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        // VibrationEffect exists from API 26; older versions take the duration directly.
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(PRESS_VIBRATION_MILLIS, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(PRESS_VIBRATION_MILLIS)
        }
    }
}
