/*
 * Gathers helpers for reading resources and device facts and for switching the app's language at
 * runtime. It also holds extension functions for logging, JSON, fragment transactions and a
 * pressed-button animation.
 */
package me.sysanor.insecticide.misc

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.support.annotation.BoolRes
import android.support.v4.app.Fragment
import android.util.Log
import android.view.View
import com.common.android.utils.ContextHelper
import com.common.android.utils.extensions.FragmentExtensions
import com.common.android.utils.misc.GsonProvider
import java.util.Locale

object Extensions {

    /**
     * Needs ContextHelper to hold a context, otherwise the !! throws.
     */
    fun getBoolean(@BoolRes id: Int): Boolean = ContextHelper.getContext()!!.resources.getBoolean(id)

    fun createDeviceBuild(context: Context): Map<String, String> = mapOf(
            "manufacturer" to Build.MANUFACTURER,
            "model" to Build.MODEL,
            "device" to Build.DEVICE,
            "release" to Build.VERSION.RELEASE,
            "sdk" to Build.VERSION.SDK_INT.toString(),
            "locale" to context.resources.configuration.locales[0].toString())

    /** Back to the language of the device. */
    fun switchToDefault() = switchTo(Resources.getSystem().configuration.locales[0])

    fun switchToKorean() = switchTo(Locale.KOREAN)

    /**
     * Sets the JVM default, then updates the application's and the current activity's resources in
     * place, skipping whichever is missing. Text already on screen keeps its old language until it
     * is reloaded.
     */
    private fun switchTo(locale: Locale) {
        Locale.setDefault(locale)
        listOfNotNull(ContextHelper.getApplication(), ContextHelper.getActivity()).forEach {
            val configuration = Configuration(it.resources.configuration).apply { setLocale(locale) }
            @Suppress("DEPRECATION")
            it.resources.updateConfiguration(configuration, it.resources.displayMetrics)
        }
    }
}

fun Any.log(message: String?) {
    // Tagged with the caller's class name; a null message is logged as "null".
    Log.d(javaClass.simpleName, message ?: "null")
}

fun Any.toJsonPrettyPrinting(): String = GsonProvider.getGsonPrettyPrinting().toJson(this)

fun Fragment.addToBackStackByFading() {
    // Adds on top of the current screen rather than replacing it, using the class name as both tag
    // and back-stack name. containerId must already be set.
    FragmentExtensions.fading().add(FragmentExtensions.containerId, this, javaClass.simpleName).addToBackStack(javaClass.simpleName).commit()
}

fun Fragment.addToBackStackBySlidingHorizontally() {
    // The same pair serves entering and popping, so going back slides the same way.
    FragmentExtensions.transaction()
            .setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right, android.R.anim.slide_in_left, android.R.anim.slide_out_right)
            .add(FragmentExtensions.containerId, this, javaClass.simpleName).addToBackStack(javaClass.simpleName).commit()
}

/** A tap scales and fades the view briefly, then runs the action. */
fun View.animateScalingAlphaButtonPressOnClick(action: () -> Unit) {
    setOnClickListener {
        animate().scaleX(0.9f).scaleY(0.9f).alpha(0.7f).setDuration(100).withEndAction {
            animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(100).start()
        }.start()
        // Runs at once, while the animation is still playing, not after it ends.
        action()
    }
}
