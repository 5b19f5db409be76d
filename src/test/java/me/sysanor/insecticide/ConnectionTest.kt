/*
 * Drives the debug drawer's connection and messaging items through AppTest.tap and checks their
 * effects: stored Wi-Fi credentials, socket commands that the dispenser from startStandIns
 * receives and answers, messages on PubNub channels, PAM token callbacks, notifications, tracking
 * screens and the history screen. Work that runs off the main thread is awaited with eventually,
 * which idles the main looper and polls for up to five seconds. Results are read from ShadowLog by
 * tag, or from the objects startStandIns returns.
 */
package me.sysanor.insecticide

import android.app.NotificationManager
import android.net.wifi.ScanResult
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.henkel.homemat.R
import com.orhanobut.hawk.Hawk
import me.sysanor.insecticide.dispenser.Dispenser
import me.sysanor.insecticide.rx.DispenserRx
import me.sysanor.insecticide.storage.LocalUser
import me.sysanor.insecticide.ui.debugMenu.DebugMenu
import me.sysanor.insecticide.ui.dialog.SweetAlertDialogWithInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

class ConnectionTest : AppTest() {

    @Test
    fun wifiCredentialsAreSavedAndTheSetupCommandCarriesThem() {
        tap(R.string.setup_wlan_infos)
        // ShadowDialog gives the most recently shown dialog, which must be the input dialog this
        // item opened.
        val dialog = ShadowDialog.getLatestDialog() as SweetAlertDialogWithInput
        // The custom view container holds the vertical LinearLayout, whose child 0 is the SSID
        // input and child 1 the password input.
        val custom = dialog.findViewById<ViewGroup>(cn.pedant.SweetAlert.R.id.custom_view_container)!!.getChildAt(0) as ViewGroup
        (custom.getChildAt(0) as EditText).setText("Home")
        (custom.getChildAt(1) as EditText).setText("secret")
        // The confirm click runs WifiCredentialsClickListener, which stores both values before the
        // setup command is built below.
        dialog.findViewById<Button>(cn.pedant.SweetAlert.R.id.confirm_button)!!.performClick()
        val setup = Dispenser.createSetupCommand()
        assertEquals("Home" to "secret", setup.ssid to setup.password)
    }

    @Test
    fun setupSocketCommandsReachTheDispenserAndAreAnswered() {
        // startStandIns must run before connecting; otherwise nothing answers, as
        // aDispenserThatCannotBeReachedIsLoggedNotThrown shows.
        val dispenser = startStandIns().dispenser
        tap(R.string.setup_connect)
        tap(R.string.setup_cmd_info)
        tap(R.string.setup_cmd_wscan)
        // The SSID is stored just before the setup command is sent, so the dispenser's ssid can be
        // checked afterwards.
        LocalUser.wifiSsid("Home")
        tap(R.string.setup_cmd_setup)
        // Each answered command logs one "[send] " line under DispenserSocketClient, so three
        // commands give three lines.
        fun answers() = ShadowLog.getLogsForTag("DispenserSocketClient").map { it.msg }.filter { it.startsWith("[send] ") }
        assertTrue(eventually { answers().size == 3 })
        // The regex takes the cmd value out of each JSON message, and the dispenser must have
        // received info, wscan and setup in tap order.
        assertEquals(listOf("info", "wscan", "setup"), dispenser.received.map { Regex("\"cmd\":\"(\\w+)\"").find(it)!!.groupValues[1] })
        // The info answer is logged as "[send] info -> " followed by a reply that contains the
        // dispenser's uuid.
        assertTrue(answers()[0].startsWith("[send] info -> ") && answers()[0].contains(dispenser.uuid))
        assertEquals("Home", dispenser.ssid)

        // After disconnecting, a command only logs "[send] not connected", and the dispenser's
        // count stays at three.
        tap(R.string.setup_disconnect)
        tap(R.string.setup_cmd_info)
        assertTrue(eventually { ShadowLog.getLogsForTag("DispenserSocketClient").any { it.msg == "[send] not connected" } })
        assertEquals(3, dispenser.received.size)
    }

    @Test
    fun aDispenserThatCannotBeReachedIsLoggedNotThrown() {
        // No startStandIns here, so the connection fails and is logged with the "[work] " prefix
        // instead of failing the test.
        tap(R.string.setup_connect)
        assertTrue(eventually { ShadowLog.getLogsForTag("DispenserSocketClient").any { it.msg.startsWith("[work] java.net.ConnectException") } })
    }

    @Test
    fun pubNubCommandsArePublishedToTheDeviceChannel() {
        val pubNub = startStandIns().pubNub
        // Nine commands, each expected once on "demo-dispenser.in", the channel used while no
        // DEVICE_CHANNEL is stored.
        val commands = listOf(R.string.cmd_info, R.string.cmd_wscan, R.string.cmd_setup, R.string.cmd_reboot, R.string.cmd_reset_eol,
                R.string.cmd_factory_reset, R.string.cmd_mode, R.string.cmd_firmware_update, R.string.cmd_share)
        commands.forEach { tap(it) }
        // The count is checked first so the set comparison below sees every message; the set
        // ignores arrival order.
        assertTrue(eventually { pubNub.channel("demo-dispenser.in").size == commands.size })
        assertEquals(setOf("info", "wscan", "setup", "reboot", "reset_eol", "factory_reset", "mode", "firmware_update", "share"),
                pubNub.channel("demo-dispenser.in").map { Regex("\"cmd\":\"(\\w+)\"").find(it)!!.groupValues[1] }.toSet())
        // The firmware update command carries a "file" field with this exact path.
        assertTrue(pubNub.channel("demo-dispenser.in").any { it.contains("\"file\":\"smartfw/ota_pubnub_l2a_v1_1_3.bin\"") })

        // A stored DEVICE_CHANNEL changes the target: "abc" publishes to "abc.in".
        Hawk.put("DEVICE_CHANNEL", "abc")
        tap(R.string.cmd_reboot)
        assertTrue(eventually { pubNub.channel("abc.in").size == 1 })
    }

    @Test
    fun pamTokenRequestReachesItsCallbacks() {
        val standIns = startStandIns()
        tap(R.string.cmd_pam_token)
        assertTrue(eventually { ShadowLog.getLogsForTag("PamTokenSuccessCallback").isNotEmpty() })
        // single() also asserts that exactly one token was issued.
        val token = standIns.pamTokens.issued.values.single()
        assertEquals("[onAuthToken] $token", ShadowLog.getLogsForTag("PamTokenSuccessCallback").single().msg)

        // Closing pamTokens makes the next request fail, so the error callback logs instead.
        standIns.pamTokens.close()
        tap(R.string.cmd_pam_token)
        assertTrue(eventually { ShadowLog.getLogsForTag("PamTokenErrorCallback").isNotEmpty() })
    }

    @Test
    fun reminderItemsPostTheirNotification() {
        // Reminder items post their notification without waiting: exactly one must exist, and its
        // text is the item's own string.
        tap(R.string.pop_up_five_day_reminder_3)
        val notification = shadowOf(activity.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(activity.getString(R.string.pop_up_five_day_reminder_3), shadowOf(notification).contentText)
    }

    @Test
    fun trackingScreensShowTheEventsAsJson() {
        tap(R.string.screen_tracking_app_start)
        assertTrue(screenText().contains("\"event\": \"app_start\""))
        tap(R.string.screen_tracking_new_user)
        val newUser = screen()
        // Without a dispenser, the next two taps keep the new-user screen. settle then runs the
        // drawer's slide to its end, so isDrawerOpen reads false.
        DebugMenu.drawer!!.openDrawer()
        tap(R.string.screen_tracking_new_dispenser)
        tap(R.string.screen_tracking_schedules)
        settle()
        assertTrue(screen() === newUser && screenText().contains("\"event\": \"new_user\"") && !DebugMenu.isDrawerOpen())
        // Once the dummy dispensers exist, the tracking JSON carries the first one's uuid, and the
        // new-dispenser event also carries the selected Wi-Fi's SSID.
        tap(R.string.debug_add_dummy_dispenser)
        val first = DispenserRx.dispensers.first().uuid!!
        LocalUser.selectedDispenserWifi = ScanResult().apply { SSID = "HomeMat-02"; BSSID = "02:00:00:00:40:17" }
        tap(R.string.screen_tracking_new_dispenser)
        assertTrue(screenText().contains("\"dispenserUuid\": \"$first\"") && screenText().contains("\"ssid\": \"HomeMat-02\""))
        tap(R.string.screen_tracking_schedules)
        assertTrue(screenText().contains("\"dispenserUuid\": \"$first\"") && screenText().contains("\"smart\": true"))
        tap(R.string.screen_tracking_shop)
        // The shop event reports shopId "1".
        assertTrue(screenText().contains("\"shopId\": \"1\""))
    }

    @Test
    fun historyScreenListsTheChannelsMessages() {
        val pubNub = startStandIns().pubNub
        tap(R.string.cmd_info)
        // This waits until info has been published, so the history has a message to list.
        assertTrue(eventually { pubNub.channel("demo-dispenser.in").isNotEmpty() })
        tap(R.string.debug_screen_pubub_history)
        // The history screen fetches on its own thread, so its text is polled.
        assertTrue(eventually { screenText().contains("{\"cmd\":\"info\"}") })
    }
}
