/*
 * These Robolectric tests cover the group screens inside the tabs pager. openGroup goes through
 * the debug drawer (add dummy dispensers, open tabs), then moves the ViewPager to a page and
 * returns the child GroupFragment for that page. The small extensions read a row's view, a
 * TextView's text and the drawable resource an ImageView was built from, so rows can be checked
 * against strings and R.drawable ids. The tests check row content, the bottle icon's fill
 * thresholds, and the mode messages each dispenser receives over pubNub.
 */
package me.sysanor.insecticide

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.henkel.homemat.R
import me.sysanor.insecticide.dispenser.Dispenser
import me.sysanor.insecticide.rx.DispenserRx
import me.sysanor.insecticide.ui.groups.GroupFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class GroupScreenTest : AppTest() {

    /** From the drawer: dummy dispensers, then the tabs, then the group on the given page. */
    private fun openGroup(page: Int): GroupFragment {
        tap(R.string.debug_add_dummy_dispenser)
        tap(R.string.screen_v2_tabs)
        val pager = screen()!!.view as ViewPager
        pager.currentItem = page
        settle()
        // The pager must hold exactly two pages, "Ground floor" then "Garden". That is what lets
        // callers pass 0 or 1 as the page.
        assertEquals(listOf("Ground floor", "Garden"), (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it) })
        // The fragment is matched by group name against the page title, not by position in the
        // child list. The cast throws if the pager hosts any other fragment type, and first throws
        // if no name matches.
        return screen()!!.childFragmentManager.fragments.map { it as GroupFragment }.first { it.group!!.name == pager.adapter!!.getPageTitle(page) }
    }

    private fun RecyclerView.row(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView

    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    /**
     * Robolectric's shadow records the resource id the drawable was created from, so icons compare
     * as plain R.drawable ints.
     */
    private fun View.image(id: Int) = shadowOf(findViewById<ImageView>(id)!!.drawable).createdFromResId

    @Test
    fun rowsShowNameIconsAndTheStatusTextForModeAndHeater() {
        val list = openGroup(0).view!!.findViewById<RecyclerView>(R.id.dispenser_list)!!
        // Ground floor holds Kitchen and Living room, matching the dispenser list checked in
        // ScreensTest.
        assertEquals(2, list.adapter!!.itemCount)
        val kitchen = list.row(0)
        // The row shows the name upper-cased.
        assertEquals("KITCHEN", kitchen.text(R.id.name))
        assertEquals("Smart", kitchen.text(R.id.statusText))
        assertEquals(R.drawable.led_low, kitchen.image(R.id.statusIcon))
        // The row's liquid icon is compared with the dispenser's own groupBottleIcon, so this
        // checks that the row uses that property, not a particular bottle.
        assertEquals(DispenserRx.dispensers[0].groupBottleIcon, kitchen.image(R.id.liquid))
        assertEquals("Boost", list.row(1).text(R.id.statusText))
        assertEquals(R.drawable.led_high, list.row(1).image(R.id.statusIcon))

        val garden = openGroup(1).view!!.findViewById<RecyclerView>(R.id.dispenser_list)!!
        assertEquals("GARDEN SHED", garden.row(0).text(R.id.name))
        assertEquals("Off", garden.row(0).text(R.id.statusText))
        assertEquals(R.drawable.led_off, garden.row(0).image(R.id.statusIcon))
    }

    @Test
    fun bottleIconTellsTheFillLevelsApart() {
        val dispenser = Dispenser()
        // One Dispenser is reused, and eol is set just before each read. The expected icons put
        // the cut-offs between "66" and "67" (half to full) and between "33" and "34" (empty to
        // half); a null eol gives empty.
        assertEquals(listOf(R.drawable.bottle_full, R.drawable.bottle_half, R.drawable.bottle_half, R.drawable.bottle_empty, R.drawable.bottle_empty),
                listOf("67", "66", "34", "33", null).map { dispenser.info.eol = it; dispenser.groupBottleIcon })
    }

    @Test
    fun modeButtonsPublishAModePerDispenserByItsFirmware() {
        val pubNub = startStandIns().pubNub
        val group = openGroup(0)
        val (kitchen, livingRoom) = group.group!!.dispensers
        // Only Living room gets this firmware string. The two expected sets below differ by
        // firmware: Kitchen gets numeric heater values, Living room gets words.
        livingRoom.info.firmwareVersion = "l2a-1.1.3"
        val buttons = listOf(R.id.off_layout, R.id.normal_layout, R.id.save_layout, R.id.smart_layout)
        // Each of the four mode buttons is clicked once, and each click should reach both
        // dispensers on their "<uuid>.in" channels.
        buttons.forEach { group.view!!.findViewById<TextView>(it)!!.performClick() }
        // The result of eventually is asserted, so the test fails unless each channel holds
        // exactly four messages.
        assertTrue(eventually { pubNub.channel("${livingRoom.uuid}.in").size == 4 && pubNub.channel("${kitchen.uuid}.in").size == 4 })
        fun sent(dispenser: Dispenser) = pubNub.channel("${dispenser.uuid}.in").toSet()
        fun manual(heater: String) = "{\"mode\":{\"mode\":\"manual\",\"heater\":\"$heater\"},\"cmd\":\"mode\"}"
        val auto = "{\"mode\":{\"mode\":\"auto\"},\"cmd\":\"mode\"}"
        // Comparing as sets checks which four payloads arrived, but not their order or which
        // button sent which.
        assertEquals(setOf(manual("0"), manual("2"), manual("1"), auto), sent(kitchen))
        assertEquals(setOf(manual("off"), manual("high"), manual("low"), auto), sent(livingRoom))
    }
}
