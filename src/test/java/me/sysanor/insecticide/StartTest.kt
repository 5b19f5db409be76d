/*
 * These tests check the state right after start: the tabs screen shows, and the debug drawer has
 * 40 items, the last an expandable section with 26 sub-items. They also check that holding a press
 * on the main background opens the drawer while a short tap does not. Tapping a drawer row should
 * open its screen and close the drawer. Finally, they check how DebugMenu.isDebug tells
 * drawer-opened screens from others, by bundle or by fragment.
 */
package me.sysanor.insecticide

import android.view.MotionEvent
import com.henkel.homemat.R
import com.mikepenz.materialdrawer.model.ExpandableDrawerItem
import me.sysanor.insecticide.ui.debugMenu.DebugMenu
import me.sysanor.insecticide.ui.playGround.PlayGroundFragment
import me.sysanor.insecticide.ui.v2.tabs.TabsFragment
import me.sysanor.insecticide.ui.webview.WebViewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTest() {

    @Test
    fun startBuildsTheDrawerAndALongPressOpensIt() {
        assertTrue(screen() is TabsFragment)
        assertEquals(40, DebugMenu.drawer!!.drawerItems.size)
        // Index 39 is the last of the 40 items, and its identifier is R.string.section widened to
        // Long.
        assertEquals(R.string.section.toLong(), DebugMenu.drawer!!.drawerItems[39].identifier)
        assertEquals(26, (DebugMenu.drawer!!.drawerItems[39] as ExpandableDrawerItem).subItems.size)
        assertFalse(DebugMenu.isDrawerOpen())

        val background = activity.findViewById<android.view.View>(R.id.main_background)!!
        background.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        // A down and an up 100 ms apart count as a short tap and leave the drawer closed.
        background.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 1f, 1f, 0))
        settle()
        assertFalse(DebugMenu.isDrawerOpen())
        // This down has no matching up, and the press is held across settle(), which is when the
        // drawer opens.
        background.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        settle()
        assertTrue(DebugMenu.isDrawerOpen())
        DebugMenu.closeDrawer()
        settle()
        assertFalse(DebugMenu.isDrawerOpen())
    }

    @Test
    fun aTapOnADrawerRowReachesTheTapHandlerAndClosesTheDrawer() {
        DebugMenu.drawer!!.openDrawer()
        settle()
        assertTrue(DebugMenu.isDrawerOpen())
        val list = DebugMenu.drawer!!.recyclerView
        // The RecyclerView only creates view holders once measured and laid out. Without these
        // calls, findViewHolderForAdapterPosition returns null and the !! below throws.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 4000)
        // Row 5 is Play Ground, whose identifier only the tap handler knows.
        list.findViewHolderForAdapterPosition(5)!!.itemView.performClick()
        settle()
        // Play Ground counts as opened whether it is the current screen or just anywhere in the
        // fragment list.
        assertTrue(screen() is PlayGroundFragment || activity.supportFragmentManager.fragments.any { it is PlayGroundFragment })
        assertFalse(DebugMenu.isDrawerOpen())
    }

    @Test
    fun debugArgumentsMarkScreensOpenedFromTheDrawer() {
        assertTrue(DebugMenu.isDebug(DebugMenu.createDebugArguments()))
        // A null bundle counts as not debug, and so does a fresh TabsFragment built without
        // arguments.
        assertFalse(DebugMenu.isDebug(null as android.os.Bundle?))
        assertFalse(DebugMenu.isDebug(TabsFragment()))
        tap(R.string.screen_legal_information)
        // The legal information item opens a WebViewFragment, which must carry debug arguments.
        assertTrue(DebugMenu.isDebug(activity.supportFragmentManager.fragments.first { it is WebViewFragment }))
    }
}
