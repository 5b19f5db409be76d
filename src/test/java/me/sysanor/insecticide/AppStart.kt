package me.sysanor.insecticide

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.henkel.homemat.R
import org.junit.Test
import java.io.File

/**
 * The README's start command: the app as Android starts it (MainApplication, then MainActivity),
 * with the stand-ins running. A long press opens the debug drawer; what the screen shows then is
 * written to target/screen.txt.
 */
class AppStart : AppTest() {

    @Test
    fun start() {
        startStandIns()
        activity.findViewById<View>(R.id.main_background)!!.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        settle()
        File("target/screen.txt").writeText(dump(activity.window.decorView, ""))
        println("Screen written to target/screen.txt")
    }

    private fun dump(view: View, indent: String): String {
        if (view.visibility != View.VISIBLE) return ""
        val id = runCatching { " #" + view.resources.getResourceEntryName(view.id) }.getOrDefault("")
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        val children = (view as? ViewGroup)?.let { group -> (0 until group.childCount).joinToString("") { dump(group.getChildAt(it), "$indent  ") } } ?: ""
        return "$indent${view.javaClass.simpleName}$id$text\n$children"
    }
}
