/*
 * Exercises the debug drawer's app-level items: restart and reset, dummy dispensers, stored
 * switches and toggles, raw JSON screens, the version dialog, Scalpel, the RAM monitor, reporting
 * keys and language. Items that restart the process are wrapped in reachesExit, which turns
 * System.exit into a SecurityException. restarted() then checks that the next started activity is
 * ProcessPhoenix's. State is read back through LocalUser, Hawk, DispenserRx and the resources'
 * configuration.
 */
package me.sysanor.insecticide

import android.provider.Settings
import android.widget.Button
import cn.pedant.SweetAlert.SweetAlertDialog
import com.henkel.homemat.R
import com.jakewharton.processphoenix.ProcessPhoenix
import com.jakewharton.scalpel.ScalpelFrameLayout
import com.mikepenz.materialdrawer.model.SecondarySwitchDrawerItem
import com.orhanobut.hawk.Hawk
import me.sysanor.insecticide.dispenser.DispenserHeaterStatus
import me.sysanor.insecticide.dispenser.DispenserMode
import me.sysanor.insecticide.rx.DispenserRx
import me.sysanor.insecticide.storage.LocalUser
import me.sysanor.insecticide.ui.debugMenu.DebugMenu
import me.sysanor.insecticide.ui.dialog.SweetAlertDialogWithInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import java.util.Locale
import java.util.concurrent.TimeUnit

class DebugSectionTest : AppTest() {

    /**
     * Robolectric's nextStartedActivity removes the start it returns, so each recorded start can
     * be checked only once.
     */
    private fun restarted() = shadowOf(activity.application).nextStartedActivity?.component?.className == ProcessPhoenix::class.java.name

    @Test
    fun restartAppRestartsTheProcess() {
        // reachesExit gives true only when exit is called with status 0.
        assertTrue(reachesExit { tap(R.string.restart_app) })
        assertTrue(restarted())
    }

    @Test
    fun resetAppClearsDispensersRetagsTheLoggerAndRestarts() {
        // Dummy dispensers are added first so the reset has something to clear.
        tap(R.string.debug_add_dummy_dispenser)
        val logger = (activity.application as MainApplication).grayLogger!!
        // "old" is a marker: after the reset, the logger's device tag must be
        // LocalUser.pubNubClientUuid() again.
        logger.setDeviceId("old")
        // Switching to Korean first shows that the reset brings the locale back to Locale.US.
        tap(R.string.language_korean)
        assertTrue(reachesExit { tap(R.string.reset_app) })
        assertTrue(DispenserRx.dispensers.isEmpty())
        assertEquals(LocalUser.pubNubClientUuid(), logger.deviceTag)
        assertEquals(Locale.US, activity.resources.configuration.locales[0])
        assertTrue(restarted())
    }

    @Test
    fun dummyDispensersLandOnceByUuidAndForgetEmptiesThem() {
        tap(R.string.debug_add_dummy_dispenser)
        val uuids = DispenserRx.dispensers.map { it.uuid }
        // A second tap adds nothing: the list keeps the same three distinct uuids in the same
        // order.
        tap(R.string.debug_add_dummy_dispenser)
        assertEquals(uuids, DispenserRx.dispensers.map { it.uuid })
        assertEquals(3, uuids.toSet().size)
        // Destructuring takes the first three entries; the dummies differ in heater status and
        // mode, checked in order below.
        val (first, second, third) = DispenserRx.dispensers
        assertEquals("Kitchen", first.info.getDeviceNameBase64Decoded())
        assertEquals("Garden", third.info.getGroupNameBase64Decoded())
        assertEquals(listOf(DispenserHeaterStatus.LOW, DispenserHeaterStatus.HIGH, DispenserHeaterStatus.OFF), listOf(first, second, third).map { it.heaterStatus() })
        assertEquals(listOf(DispenserMode.AUTO, DispenserMode.TIMER_1, DispenserMode.TIMER_2), listOf(first, second, third).map { it.mode() })
        assertTrue(first.info.schedule.single().smart)
        // The second dummy's owner channel is the local user's own channel.
        assertEquals(LocalUser.ownerChannel(), second.ownerChannel)

        // Forget empties the whole list, not just one entry.
        tap(R.string.debug_forget_dispenser)
        assertTrue(DispenserRx.dispensers.isEmpty())
    }

    @Test
    fun dispenserCacheIsOnlyEverSwitchedOn() {
        // Each tap stores the flag and restarts; the second tap leaves the flag on rather than
        // toggling it.
        assertTrue(reachesExit { tap(R.string.debug_enable_dispenser_cache) })
        assertTrue(LocalUser.useDispenserCache())
        assertTrue(reachesExit { tap(R.string.debug_enable_dispenser_cache) })
        assertTrue(LocalUser.useDispenserCache())
        assertTrue(restarted())
    }

    @Test
    fun switchesStoreTheirStateAndShowItWhenTheDrawerIsBuiltAgain() {
        // Nine switches, all expected off on a fresh start.
        val switches = listOf(R.string.debug_use_sao_paulo, R.string.debug_use_empty_shop_list, R.string.debug_enable_encryption,
                R.string.debug_enable_pam_encryption, R.string.enable_time_based_encryption, R.string.debug_limit_sync_link_to_24_hours,
                R.string.debug_tab_animation, R.string.debug_google_home_force_200, R.string.debug_app_update)
        fun switch(id: Int) = drawerItems().first { it.identifier == id.toLong() } as SecondarySwitchDrawerItem
        switches.forEach { assertFalse(switch(it).isChecked) }
        // Each switch's listener is called directly with true, as a user's check would call it.
        switches.forEach { switch(it).onCheckedChangeListener.onCheckedChanged(switch(it), null, true) }
        // Rebuilding the drawer reads the stored values back, so every switch must now show as
        // checked.
        DebugMenu.init()
        switches.forEach { assertTrue(switch(it).isChecked) }
        // Two of the flags are spot-checked through LocalUser; useEncryption needs a context.
        assertTrue(LocalUser.useEncryption(activity) && LocalUser.googleHomeForce200())
    }

    @Test
    fun togglesFlipTheirFlags() {
        // One tap turns each flag on, and a second tap on debug lines turns it off again.
        tap(R.string.debug_lines)
        tap(R.string.debug_show_smart_schedules)
        tap(R.string.debug_show_empty_bottle_animation)
        assertTrue(LocalUser.debugLinesEnabled() && LocalUser.showSmartSchedules() && LocalUser.showEmptyBottleAnimation())
        tap(R.string.debug_lines)
        assertFalse(LocalUser.debugLinesEnabled())
    }

    @Test
    fun rawOutputScreensShowTheirJson() {
        tap(R.string.debug_build_info)
        // Build info renders as pretty-printed JSON, hence the space after each colon.
        assertTrue(screenText().contains("\"versionName\": \"1.0.0\"") && screenText().contains("\"sdk\": \"35\""))

        LocalUser.wifiSsid("Home")
        // The setup screen shows the setup command built from the stored SSID.
        tap(R.string.screen_setup_dispenser)
        assertTrue(screenText().contains("\"cmd\": \"setup\"") && screenText().contains("\"ssid\": \"Home\""))

        // The encrypted view lists the key but not the plain value; the decrypted view shows both.
        Hawk.put("PLAIN", "readable-value")
        tap(R.string.screen_shared_preferences_encrypted)
        assertTrue(screenText().contains("\"PLAIN\"") && !screenText().contains("readable-value"))
        tap(R.string.screen_shared_preferences_decrypted)
        assertTrue(screenText().contains("\"PLAIN\": \"readable-value\""))
    }

    @Test
    fun dateSettingsOpen() {
        tap(R.string.open_date_settings)
        // Robolectric records the intent instead of opening settings, so only its action is
        // checked.
        assertEquals(Settings.ACTION_DATE_SETTINGS, shadowOf(activity.application).nextStartedActivity.action)
    }

    @Test
    fun appVersionPopupEditsTheCurrentVersion() {
        tap(R.string.debug_app_version)
        val dialog = ShadowDialog.getLatestDialog() as SweetAlertDialogWithInput
        // setInputText fills the first input, which the confirm click then stores as the current
        // app version.
        dialog.setInputText("0.9.0")
        dialog.findViewById<Button>(cn.pedant.SweetAlert.R.id.confirm_button)!!.performClick()
        assertEquals("0.9.0", LocalUser.currentAppVersion())
    }

    @Test
    fun scalpelSwitchTogglesTheMainFrame() {
        val frame = activity.findViewById<ScalpelFrameLayout>(R.id.main_background)!!
        val switch = drawerItems().first { it.identifier == R.string.debug_scalpel.toLong() } as SecondarySwitchDrawerItem
        // Turning the switch on enables layer interaction and id drawing on the main frame;
        // turning it off disables interaction.
        switch.onCheckedChangeListener.onCheckedChanged(switch, null, true)
        assertTrue(frame.isLayerInteractionEnabled && frame.isDrawingIds)
        switch.onCheckedChangeListener.onCheckedChanged(switch, null, false)
        assertFalse(frame.isLayerInteractionEnabled)
    }

    @Test
    fun ramMonitorReportsEveryTenSecondsAndATapReplacesIt() {
        // Each tap replaces ramUsage with a new monitor and stops the old one. With both running,
        // the second ten seconds would give 3 log entries instead of 2.
        tap(R.string.debug_ram)
        val first = DebugMenu.ramUsage
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        assertEquals(1, ShadowLog.getLogsForTag("RamUsageUpdateListener").size)
        tap(R.string.debug_ram)
        assertNotSame(first, DebugMenu.ramUsage)
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        assertEquals(2, ShadowLog.getLogsForTag("RamUsageUpdateListener").size)
    }

    @Test
    fun currentThreadsAreLogged() {
        tap(R.string.debug_current_threads)
        // Each thread is logged as "thread -> …" under the DebugMenu tag, and the test's own
        // thread must be among them.
        assertTrue(ShadowLog.getLogsForTag("DebugMenu").any { it.msg.startsWith(Thread.currentThread().toString() + " -> ") })
    }

    @Test
    fun reportingKeysAreStoredBeforeTheRestart() {
        // The yana keys are stored before the exit, and tapping the default item afterwards
        // replaces them with the default keys.
        assertTrue(reachesExit { tap(R.string.debug_reporting_keys_yana) })
        assertEquals(activity.getString(R.string.pubnub_device_publish_key_yana), LocalUser.pubnubDevicePublishKey())
        assertTrue(reachesExit { tap(R.string.debug_reporting_keys) })
        assertEquals(activity.getString(R.string.pubnub_device_publish_key), LocalUser.pubnubDeviceSubscribeKey())
        // The reporting publish key is stored in Hawk under "PUBNUB_REPORTING_PUBLISH_KEY".
        assertEquals(activity.getString(R.string.pubnub_reporting_publish_key), Hawk.get<String>("PUBNUB_REPORTING_PUBLISH_KEY"))
    }

    @Test
    fun languageSwitchesTheAppLocale() {
        // The language items change the application's resources, and the default item sets
        // Locale.US.
        tap(R.string.language_korean)
        assertEquals(Locale.KOREAN, activity.application.resources.configuration.locales[0])
        tap(R.string.language_default)
        assertEquals(Locale.US, activity.application.resources.configuration.locales[0])
    }
}
