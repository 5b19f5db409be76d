/*
 * These tests tap debug-drawer entries through AppTest's tap helper and check what each opens.
 * They cover screen titles, the text of content screens, the URL a web page loads, SweetAlert
 * popup titles and tutorial dialog messages. Each test reads the result right after the tap,
 * through screen(), screenText(), the activity's fragment manager or Robolectric's latest dialog.
 */
package me.sysanor.insecticide

import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.support.v4.app.DialogFragment
import android.webkit.WebView
import android.widget.TextView
import cn.pedant.SweetAlert.SweetAlertDialog
import com.henkel.homemat.R
import me.sysanor.insecticide.ui.debugMenu.DebugMenu
import me.sysanor.insecticide.ui.tutorial.TutorialHelper
import me.sysanor.insecticide.ui.tutorial.schedules.ScheduleTutorialFragment
import me.sysanor.insecticide.ui.webview.WebViewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class ScreensTest : AppTest() {

    @Test
    fun setupAndSettingsScreensOpenWithDebugArgumentsAndShowTheirTitle() {
        // Each entry maps a drawer item to the title string expected on the opened screen. Most
        // map to themselves. Three differ: the v2 getting-started item expects
        // screen_getting_started, the v2 connecting item expects screen_connecting_dispenser, and
        // DebugMenu.playGround (not a string id) expects play_ground.
        val screens = mapOf(
                R.string.screen_v2_splash to R.string.screen_v2_splash, R.string.screen_v2_settings to R.string.screen_v2_settings,
                R.string.screen_device_management to R.string.screen_device_management, R.string.screen_getting_started to R.string.screen_getting_started,
                R.string.screen_v2_getting_started to R.string.screen_getting_started, R.string.screen_v2_provide_email to R.string.screen_v2_provide_email,
                R.string.screen_provide_dispenser to R.string.screen_provide_dispenser, R.string.screen_provide_wifi to R.string.screen_provide_wifi,
                R.string.screen_provide_wifi_password to R.string.screen_provide_wifi_password, R.string.screen_provide_dispenser_name to R.string.screen_provide_dispenser_name,
                R.string.screen_provide_dispenser_name_manual to R.string.screen_provide_dispenser_name_manual,
                R.string.screen_provide_dispenser_group_name to R.string.screen_provide_dispenser_group_name,
                R.string.screen_provide_dispenser_group_name_manual to R.string.screen_provide_dispenser_group_name_manual,
                R.string.screen_provide_network_details to R.string.screen_provide_network_details,
                R.string.screen_connecting_dispenser to R.string.screen_connecting_dispenser, R.string.screen_v2_connecting_dispenser to R.string.screen_connecting_dispenser,
                R.string.screen_setup_wizard_done to R.string.screen_setup_wizard_done, R.string.screen_setup_wizard to R.string.screen_setup_wizard,
                R.string.screen_v2_accu_weather_question to R.string.screen_v2_accu_weather_question, R.string.screen_v2_setup_done to R.string.screen_v2_setup_done,
                R.string.debug_screen_list_firmwares to R.string.debug_screen_list_firmwares, DebugMenu.playGround to R.string.play_ground,
                R.string.debug_smart_wifi_configurations to R.string.debug_smart_wifi_configurations)
        // mapOf keeps insertion order, so the screens open one after another in the listed order,
        // and each is checked before the next tap.
        screens.forEach { (item, title) ->
            tap(item)
            assertEquals(activity.getString(title), screenText())
        }
        // The setup wizard is opened again after the loop to check that a screen opened from the
        // drawer carries debug arguments.
        tap(R.string.screen_setup_wizard)
        assertTrue(DebugMenu.isDebug(screen()!!))
    }

    @Test
    fun contentScreensShowWhatTheyAreAbout() {
        tap(R.string.debug_add_dummy_dispenser)
        tap(R.string.screen_raw_dispenser)
        assertTrue(DebugMenu.isDebug(screen()!!) && screenText().contains("\"deviceNameBase64Encoded\": \"S2l0Y2hlbg\\u003d\\u003d\""))
        tap(R.string.screen_v2_dispenser_list)
        // The list screen has one line per dispenser, "name (group)", in this order.
        assertEquals("Kitchen (Ground floor)\nLiving room (Ground floor)\nGarden shed (Garden)", screenText())

        val wifi = activity.applicationContext.getSystemService(WifiManager::class.java)!!
        // WifiConfiguration takes an ASCII SSID wrapped in double quotes, so the quotes belong to
        // the stored value.
        listOf("\"Home\"", "\"Office\"").forEach { wifi.addNetwork(WifiConfiguration().apply { SSID = it }) }
        tap(R.string.debug_wifi_configurations)
        // Each line's text after its first ": " must be an SSID, in the order the networks were
        // added.
        assertEquals(listOf("\"Home\"", "\"Office\""), screenText().lines().map { it.substringAfter(": ") })

        // The readme and changelog screens are checked only by their opening heading.
        tap(R.string.screen_markdown_readme)
        assertTrue(screenText().startsWith("# Insecticide Dispenser"))
        tap(R.string.screen_markdown_changelog)
        assertTrue(screenText().startsWith("# Changelog"))
    }

    @Test
    fun webPagesLoadTheirUrlFromTheParamsStoredUnderTheirClassName() {
        tap(R.string.screen_security_information)
        // The most recently added fragment is taken as the web screen. The cast fails if any other
        // fragment was added later.
        val fragment = activity.supportFragmentManager.fragments.last() as WebViewFragment
        assertTrue(DebugMenu.isDebug(fragment))
        // The WebView shadow records the last URL passed to it, and that URL must equal the string
        // resource.
        assertEquals(activity.getString(R.string.security_information_url), shadowOf(fragment.view as WebView).lastLoadedUrl)
    }

    @Test
    fun messagePopupsAndRatingShowTheirTexts() {
        val popups = listOf(R.string.screen_message_lost_wifi_connection, R.string.screen_message_server_unavailable, R.string.screen_message_no_dispenser_found,
                R.string.screen_message_add_dispenser_connection, R.string.screen_message_dispenser_cant_find_wifi, R.string.screen_message_mobile_wifi_connection,
                R.string.screen_message_email_address_already_in_use, R.string.screen_message_setup_dispenser_problem, R.string.screen_message_dispenser_connect_wifi,
                R.string.screen_message_dispenser_cant_be_reached, R.string.screen_message_currently_controlled_by_group, R.string.screen_message_corrupted_attachment,
                R.string.screen_message_firmware_update_failed, R.string.screen_message_setup_restore_error, R.string.screen_message_dispenser_deletion_failed,
                R.string.screen_message_dispenser_removal_confirmation, R.string.screen_message_bottle_change_confirmation, R.string.rating_title)
        // The same string id serves both as the drawer item to tap and as the expected dialog
        // title. Each tap must leave a showing SweetAlertDialog on top.
        popups.forEach {
            tap(it)
            val dialog = ShadowDialog.getLatestDialog() as SweetAlertDialog
            assertTrue(dialog.isShowing)
            assertEquals(activity.getString(it), dialog.titleText)
        }
        // After the loop, the latest dialog comes from the last entry, rating_title, so its
        // content text is checked here as well.
        assertEquals(activity.getString(R.string.rating_text), (ShadowDialog.getLatestDialog() as SweetAlertDialog).contentText)
    }

    @Test
    fun tutorialsShow() {
        tap(R.string.screen_tutorial_schedules)
        // The schedules tutorial is looked up by a tag equal to its class's simple name, and its
        // message is read from the dialog's android.R.id.message view.
        val tutorial = activity.supportFragmentManager.findFragmentByTag(ScheduleTutorialFragment::class.java.simpleName) as DialogFragment
        assertEquals(activity.getString(R.string.tutorial_schedules_text), tutorial.dialog!!.findViewById<TextView>(android.R.id.message)!!.text)
        listOf(R.string.screen_tutorial_schedule_actionbar, R.string.screen_tutorial_schedule_controls, R.string.screen_tutorial_reset_bottle).forEach {
            tap(it)
            // The other three tutorials are checked only for being shown.
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
        }
    }

    @Test
    fun smartTutorialItemsShowTheirTutorial() {
        val items = listOf(DebugMenu.tutorialFirstDispenser, DebugMenu.tutorialSecondDispenser, DebugMenu.smartScheduleReminder,
                DebugMenu.tutorialSmartSchedule, DebugMenu.tutorialForecastReminder, DebugMenu.tutorialSettings, DebugMenu.tutorialUserGuide)
        val types = listOf(TutorialHelper.TutorialTypes.TutorialFirstDispenser, TutorialHelper.TutorialTypes.TutorialSecondDispenser,
                TutorialHelper.TutorialTypes.SmartScheduleReminder, TutorialHelper.TutorialTypes.TutorialSmartSchedule,
                TutorialHelper.TutorialTypes.TutorialForecastReminder, TutorialHelper.TutorialTypes.TutorialSettings, TutorialHelper.TutorialTypes.TutorialUserGuide)
        // zip pairs items and types by position and silently drops any extra entries. Both lists
        // hold seven entries and must stay in the same order.
        items.zip(types).forEach { (item, type) ->
            tap(item)
            // type.text is a string resource id, resolved here for the comparison.
            assertEquals(activity.getString(type.text), ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text)
        }
    }
}
