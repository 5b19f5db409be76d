package me.sysanor.insecticide

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.support.v4.app.Fragment
import android.widget.TextView
import com.common.android.utils.extensions.FragmentExtensions
import com.henkel.homemat.R
import com.mikepenz.materialdrawer.model.ExpandableDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import me.sysanor.insecticide.rx.DispenserRx
import me.sysanor.insecticide.ui.debugMenu.DebugMenu
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import java.security.Permission
import standin.StandIns

/** Starts the app as Android does and taps drawer items the way the drawer hands them on. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    lateinit var activity: MainActivity

    var standIns: StandIns? = null

    @Before
    fun startApp() {
        DispenserRx.dispensers.clear()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun stopStandIns() {
        standIns?.close()
    }

    fun startStandIns(): StandIns = StandIns(activity).also { standIns = it }

    fun drawerItems(): List<IDrawerItem<*, *>> = DebugMenu.drawer!!.drawerItems.flatMap {
        listOf(it) + ((it as? ExpandableDrawerItem)?.subItems ?: emptyList())
    }

    fun tap(identifier: Int) {
        val item = drawerItems().first { it.identifier == identifier.toLong() }
        DebugMenu.drawer!!.onDrawerItemClickListener.onItemClick(null, 0, item)
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets time pass and draws frames, so that drawer slides run to their end. */
    fun settle() {
        val canvas = Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888))
        repeat(60) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            activity.window.decorView.draw(canvas)
        }
    }

    fun screen(): Fragment? = FragmentExtensions.currentFragment()

    fun screenText(): String = screen()!!.view!!.findViewById<TextView>(R.id.text)!!.text.toString()

    /** Runs a tap that restarts the app, with the process exit stopped; gives whether the exit was reached. */
    fun reachesExit(action: () -> Unit): Boolean {
        val manager = object : SecurityManager() {
            override fun checkPermission(permission: Permission) = Unit
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        }
        System.setSecurityManager(manager)
        try {
            action()
        } catch (e: SecurityException) {
            return e.message == "exit 0"
        } finally {
            System.setSecurityManager(null)
        }
        return false
    }

    /** Waits up to five seconds for the condition, letting the main thread run meanwhile. */
    fun eventually(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            idle()
            if (condition()) return true
            Thread.sleep(20)
        }
        return false
    }
}
