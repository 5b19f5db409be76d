/*
 * Handles clicks in the debug navigation drawer by mapping the clicked item's identifier to at
 * most one debug action. onItemClick computes the device channel, branches on the identifier, and
 * then does one of several things: opens a fragment with debug arguments, shows a popup or
 * tutorial, flips a persisted LocalUser flag, sends a dispenser command over the local socket or
 * PubNub, or resets and restarts the app. Most identifiers are string resource ids; a few are
 * DebugMenu constants. The state it touches lives outside this object: the drawer and RAM monitor
 * in DebugMenu, flags and keys in LocalUser, and the dispenser list in DispenserRx. After the
 * action the drawer is closed for any item except the section identifier.
 */
package me.sysanor.insecticide.ui.debugMenu

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import cn.pedant.SweetAlert.SweetAlertDialog
import com.common.android.utils.ContextHelper
import com.common.android.utils.ContextHelper.getContext
import com.common.android.utils.extensions.FragmentExtensions
import com.common.android.utils.extensions.FragmentExtensions.printBackStack
import com.common.android.utils.extensions.FragmentExtensions.replaceByFading
import com.common.android.utils.extensions.FragmentExtensions.replaceToBackStackByFading
import com.common.android.utils.extensions.ResourceExtensions
import com.common.android.utils.misc.GsonProvider
import com.henkel.homemat.R
import com.mikepenz.materialdrawer.Drawer
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import com.ogaclejapan.smarttablayout.utils.v4.Bundler
import com.orhanobut.hawk.Hawk
import me.sysanor.insecticide.MainActivity
import me.sysanor.insecticide.MainApplication
import me.sysanor.insecticide.appManagement.AppUpdateHelper
import me.sysanor.insecticide.dispenser.Dispenser
import me.sysanor.insecticide.dispenser.commands.FactoryResetCmd
import me.sysanor.insecticide.dispenser.commands.ForceFirmwareUpdateCmd
import me.sysanor.insecticide.dispenser.commands.InfoCmd
import me.sysanor.insecticide.dispenser.commands.ModeCmd
import me.sysanor.insecticide.dispenser.commands.RebootCmd
import me.sysanor.insecticide.dispenser.commands.ResetEolCmd
import me.sysanor.insecticide.dispenser.commands.ScanCmd
import me.sysanor.insecticide.dispenser.commands.SetupCmd
import me.sysanor.insecticide.messaging.MessagingConfig
import me.sysanor.insecticide.misc.Extensions
import me.sysanor.insecticide.misc.addToBackStackByFading
import me.sysanor.insecticide.misc.addToBackStackBySlidingHorizontally
import me.sysanor.insecticide.misc.log
import me.sysanor.insecticide.misc.toJsonPrettyPrinting
import me.sysanor.insecticide.models.Firmware
import me.sysanor.insecticide.models.tracking.TrackingMessageEvent
import me.sysanor.insecticide.network.DispenserSocketClient
import me.sysanor.insecticide.network.WifiHelper
import me.sysanor.insecticide.rx.DispenserRx
import me.sysanor.insecticide.services.MessageServiceProvider
import me.sysanor.insecticide.services.pubnub.PubNubPam
import me.sysanor.insecticide.storage.LocalUser
import me.sysanor.insecticide.ui.ViewHelper
import me.sysanor.insecticide.ui.debugDispenser.RawDispenserDataFragment
import me.sysanor.insecticide.ui.debugTracking.RawOutputFragment
import me.sysanor.insecticide.ui.debugWifiConnections.SmartWifiConfigurationsFragment
import me.sysanor.insecticide.ui.debugWifiConnections.WifiConfigurationsFragment
import me.sysanor.insecticide.ui.deviceManagement.DeviceManagementFragment
import me.sysanor.insecticide.ui.dialog.SweetAlertDialogWithInput
import me.sysanor.insecticide.ui.dispenser.DispenserListFragment
import me.sysanor.insecticide.ui.firmwares.FirmwareFragment
import me.sysanor.insecticide.ui.markdown.MarkdownFragment
import me.sysanor.insecticide.ui.playGround.PlayGroundFragment
import me.sysanor.insecticide.ui.popups.AddDispenserErrorPopup
import me.sysanor.insecticide.ui.popups.BottleChangeConfirmationPopup
import me.sysanor.insecticide.ui.popups.ControlledByGroupErrorPopup
import me.sysanor.insecticide.ui.popups.CorruptedAttachementPopup
import me.sysanor.insecticide.ui.popups.DispenserDeletionErrorPopup
import me.sysanor.insecticide.ui.popups.DispenserNotFoundPopup
import me.sysanor.insecticide.ui.popups.DispenserReachErrorPopup
import me.sysanor.insecticide.ui.popups.DispenserRemovalConfirmationPopup
import me.sysanor.insecticide.ui.popups.DispenserSetupFailedPopup
import me.sysanor.insecticide.ui.popups.DispenserWifiConnectionErrorPopup
import me.sysanor.insecticide.ui.popups.DispenserWifiFindErrorPopup
import me.sysanor.insecticide.ui.popups.EmailAlreadyTakenPopup
import me.sysanor.insecticide.ui.popups.FirmwareUpdateErrorPopup
import me.sysanor.insecticide.ui.popups.LostWifiConnectionPopup
import me.sysanor.insecticide.ui.popups.MobileWifiConnectionErrorPopup
import me.sysanor.insecticide.ui.popups.RatingPopup
import me.sysanor.insecticide.ui.popups.ServerUnavailablePopup
import me.sysanor.insecticide.ui.popups.SetupRestoreErrorPopup
import me.sysanor.insecticide.ui.pubnubHistory.PubnubHistoryFragment
import me.sysanor.insecticide.ui.settings.SettingsFragment
import me.sysanor.insecticide.ui.setup.ProvideDispenserNameFragment
import me.sysanor.insecticide.ui.setup.ProvideDispenserNameManualFragment
import me.sysanor.insecticide.ui.setup.ProvideGroupNameFragment
import me.sysanor.insecticide.ui.setup.ProvideGroupNameManualFragment
import me.sysanor.insecticide.ui.setup.ProvideNetworkDetailsFragment
import me.sysanor.insecticide.ui.setup.SetupWizardDoneFragment
import me.sysanor.insecticide.ui.setup.SetupWizardQuizFragment
import me.sysanor.insecticide.ui.splash.SplashScreenFragment
import me.sysanor.insecticide.ui.tutorial.TutorialHelper
import me.sysanor.insecticide.ui.tutorial.resetBottle.ResetBottleTutorialFragment
import me.sysanor.insecticide.ui.tutorial.scheduleActionBar.ScheduleActionBarTutorialFragment
import me.sysanor.insecticide.ui.tutorial.scheduleControls.ScheduleControlsTutorialFragment
import me.sysanor.insecticide.ui.tutorial.schedules.ScheduleTutorialFragment
import me.sysanor.insecticide.ui.v2.setup.AccuWeatherQuestionFragment
import me.sysanor.insecticide.ui.v2.setup.ConnectingDispenserFragment
import me.sysanor.insecticide.ui.v2.setup.GettingStartedFragment
import me.sysanor.insecticide.ui.v2.setup.ProvideEmailFragment
import me.sysanor.insecticide.ui.v2.setup.SetupDoneFragment
import me.sysanor.insecticide.ui.v2.setup.manualSetup.ProvideDispenserFragment
import me.sysanor.insecticide.ui.v2.setup.manualSetup.ProvideWifiFragment
import me.sysanor.insecticide.ui.v2.setup.manualSetup.ProvideWifiPasswordFragment
import me.sysanor.insecticide.ui.v2.tabs.TabsFragment
import me.sysanor.insecticide.ui.webview.WebViewFragment
import me.sysanor.insecticide.ui.webview.WebViewParams
import net.kibotu.android.deviceinfo.library.memory.RamUsage
import org.parceler.Parcels

/**
 * Stateless singleton, so one instance serves as the drawer's listener for its whole lifetime;
 * every mutable value it changes belongs to DebugMenu, LocalUser or DispenserRx.
 */
internal object DebugMenuItemClickListener:Drawer.OnDrawerItemClickListener{
    override fun onItemClick(view:View?, position:Int, drawerItem:IDrawerItem<Any, RecyclerView.ViewHolder>):Boolean{
        // Haptic feedback is given before branching, so it happens for every click, including
        // identifiers that match no branch.
        ViewHelper.vibrateOnPressed()
        // Built on every click even though only the PubNub command branches use it. It takes the
        // stored DEVICE_CHANNEL value, or the default_device_uuid resource when none is stored,
        // and appends ".in"; a stored "abc" gives "abc.in".
        val deviceChannel = Hawk.get("DEVICE_CHANNEL", ResourceExtensions.getString(R.string.default_device_uuid)) + ".in"
        // The drawer identifier is a Long and toInt() keeps only its low 32 bits, which is enough
        // because the items are registered with Int resource ids or DebugMenu Int constants. An
        // identifier that matches no branch does nothing here but still reaches the drawer-closing
        // check at the end.
        when (drawerItem.identifier.toInt()){
            DebugMenu.playGround -> {PlayGroundFragment().addToBackStackBySlidingHorizontally()}
            R.string.setup_wlan_infos -> {
                // A success-type dialog with two input fields, labelled SSID and Password by their
                // hints; confirming hands control to the shared WifiCredentialsClickListener
                // object.
                SweetAlertDialogWithInput(getContext(), SweetAlertDialog.SUCCESS_TYPE).apply {
                    setInputHint("SSID")
                    setInputHint2("Password")
                    setTitleText("Set WifiHelper Credentials")
                    setConfirmText("Save")
                    setCancelText("Cancel")

                    setConfirmClickListener(WifiCredentialsClickListener)
                }.show()

            }
            R.string.restart_app -> DebugMenu.restartApp()
            // Order matters here: local state is reset first, then PubNub is re-initialised and
            // the language set back to default, and the restart comes last so the new process
            // starts from the cleared state.
            R.string.reset_app -> {
                DebugMenu.resetApp()
                MessageServiceProvider.pubNubService().reInitPubNub()
                Extensions.switchToDefault()
                DebugMenu.restartApp()
            }
            // Passes the current context (possibly null) to the app-version editor popup.
            R.string.debug_app_version -> {AppUpdateHelper.showEditCurrentAppVersionPopup(getContext())}
            R.string.open_date_settings -> {
                // With no current context the safe call skips the block and nothing opens.
                getContext()?.apply {
                    startActivity(Intent(android.provider.Settings.ACTION_DATE_SETTINGS))
                }
            }
            R.string.debug_ram -> {
                // Any monitor from an earlier click is stopped and cleared first, so repeated
                // clicks leave at most one RamUsage running.
                DebugMenu.ramUsage?.apply {
                    stop()
                    DebugMenu.ramUsage = null
                }

                // A fresh monitor is created, RamUsageUpdateListener is attached as its observer,
                // the update interval is set to 10000, and start() is called last, after the
                // observer is in place.
                DebugMenu.ramUsage = RamUsage()
                DebugMenu.ramUsage!!.addObserver(RamUsageUpdateListener())
                        .setUpdateInterval(10000)
                        .start()
            }
            R.string.debug_enable_dispenser_cache -> {
                // The flag is written only when it is currently off, so clicking while the cache
                // is already on just resets and restarts.
                if(!LocalUser.useDispenserCache()) LocalUser.useDispenserCache(true)

                DebugMenu.resetApp()
                MessageServiceProvider.pubNubService().reInitPubNub()
                DebugMenu.restartApp()
            }
            R.string.debug_lines -> {
                // Reads the current flag and stores its inverse, so each click toggles it; the
                // same read-then-invert pattern is used for smart schedules and the empty-bottle
                // animation below.
                LocalUser.enableDebugLines(!LocalUser.debugLinesEnabled())
            }
            R.string.screen_raw_dispenser -> {
                // Inspection screens go through replaceToBackStackByFading, while the setup
                // screens further down use replaceByFading; in both cases the
                // DebugMenu.createDebugArguments bundle becomes the fragment's arguments.
                replaceToBackStackByFading(RawDispenserDataFragment()
                        .setArgument(DebugMenu.createDebugArguments()))
            }
            R.string.debug_show_smart_schedules -> LocalUser.showSmartSchedules(!LocalUser.showSmartSchedules())
            R.string.debug_wifi_configurations -> {
                replaceToBackStackByFading(WifiConfigurationsFragment()
                        .setArgument(DebugMenu.createDebugArguments()))
            }
            R.string.debug_smart_wifi_configurations -> {
                replaceToBackStackByFading(SmartWifiConfigurationsFragment()
                        .setArgument(DebugMenu.createDebugArguments()))
            }
            // printBackStack only outputs the current back stack and does not change it.
            R.string.debug_current_backstack -> printBackStack()
            R.string.debug_current_fragment -> DebugMenu.log("Current Fragment ${FragmentExtensions.currentFragment()}")
            R.string.debug_build_info -> {
                // Collects app build info and adds the device build entries through putAll, so on
                // a duplicate key the device build value wins. The buildInfo label is needed
                // because inside the nested apply, this refers to the RawOutputFragment, not the
                // map being serialised.
                MainApplication.createAppBuildInfo(getContext()!!).apply buildInfo@{
                    putAll(Extensions.createDeviceBuild(getContext()!!))

                    RawOutputFragment().apply {
                        Bundler()
                                .putString(RawOutputFragment.RAW_OUTPUT_TEXT, GsonProvider.getGsonPrettyPrinting().toJson(this@buildInfo))
                                .into(this)

                        replaceToBackStackByFading(this)
                    }
                }
            }
            R.string.screen_setup_dispenser -> {
                // Shows the same setup command that the setup_cmd_setup item sends, as
                // pretty-printed JSON, without sending anything to the dispenser.
                RawOutputFragment().apply {
                    Bundler()
                            .putString(RawOutputFragment.RAW_OUTPUT_TEXT, Dispenser.createSetupCommand().toJsonPrettyPrinting())
                            .into(this)

                    replaceToBackStackByFading(this)
                }
            }
            R.string.screen_shared_preferences_encrypted -> {
                // The boolean passed to sharedPreferencesToJson is the only difference from the
                // next item: false here, true there. The context is force-unwrapped, so having no
                // context throws.
                RawOutputFragment().apply {
                    Bundler()
                            .putString(RawOutputFragment.RAW_OUTPUT_TEXT, LocalUser.sharedPreferencesToJson(ContextHelper.getContext()!!, false))
                            .into(this)

                    replaceToBackStackByFading(this)
                }
            }
            R.string.screen_shared_preferences_decrypted -> {
                RawOutputFragment().apply {
                    Bundler()
                            .putString(RawOutputFragment.RAW_OUTPUT_TEXT, LocalUser.sharedPreferencesToJson(ContextHelper.getContext()!!, true))
                            .into(this)

                    replaceToBackStackByFading(this)
                }
            }
            R.string.debug_forget_dispenser -> {
                // Empties the shared DispenserRx dispenser collection in place; every observer of
                // that collection sees the cleared state.
                DispenserRx.dispensers.clear()
            }
            R.string.debug_current_threads -> {
                // Thread.getAllStackTraces maps each live thread to its stack frames, and one log
                // line is written per frame. A thread with an empty stack produces no lines at
                // all.
                for (entry in Thread.getAllStackTraces().entries) {
                    for(v in entry.value){
                        DebugMenu.log("${entry.key} -> $v")
                    }
                }
            }
            R.string.debug_show_empty_bottle_animation -> LocalUser.showEmptyBottleAnimation(!LocalUser.showEmptyBottleAnimation())
            R.string.rating_title -> RatingPopup().show()
            // Each tutorial item casts the current activity to MainActivity; any other activity,
            // or none, makes the cast throw. It then asks observableShowTutorials to show the
            // tutorial type that matches the item.
            DebugMenu.tutorialFirstDispenser -> (ContextHelper.getActivity() as MainActivity).observableShowTutorials.showTutorial(TutorialHelper.TutorialTypes.TutorialFirstDispenser)
            DebugMenu.tutorialSecondDispenser -> (ContextHelper.getActivity() as MainActivity).observableShowTutorials.showTutorial(TutorialHelper.TutorialTypes.TutorialSecondDispenser)
            DebugMenu.smartScheduleReminder -> (ContextHelper.getActivity() as MainActivity).observableShowTutorials.showTutorial(TutorialHelper.TutorialTypes.SmartScheduleReminder)
            DebugMenu.tutorialSmartSchedule -> (ContextHelper.getActivity() as MainActivity).observableShowTutorials.showTutorial(TutorialHelper.TutorialTypes.TutorialSmartSchedule)
            DebugMenu.tutorialForecastReminder -> (ContextHelper.getActivity() as MainActivity).observableShowTutorials.showTutorial(TutorialHelper.TutorialTypes.TutorialForecastReminder)
            DebugMenu.tutorialSettings -> (ContextHelper.getActivity() as MainActivity).observableShowTutorials.showTutorial(TutorialHelper.TutorialTypes.TutorialSettings)
            DebugMenu.tutorialUserGuide -> (ContextHelper.getActivity() as MainActivity).observableShowTutorials.showTutorial(TutorialHelper.TutorialTypes.TutorialUserGuide)
            R.string.debug_reporting_keys_yana -> {
                LocalUser.pubnubDeviceSubscribeKey(R.string.pubnub_device_publish_key_yana)
                LocalUser.pubnubDevicePublishKey(R.string.pubnub_device_publish_key_yana)
                LocalUser.pubnubReportingPublishKey(R.string.pubnub_reporting_publish_key_yana)

                DebugMenu.restartApp()

                LocalUser.pubnubDeviceSubscribeKey(R.string.pubnub_device_publish_key)
                LocalUser.pubnubDevicePublishKey(R.string.pubnub_device_publish_key)
                LocalUser.pubnubReportingPublishKey(R.string.pubnub_reporting_publish_key)

                DebugMenu.restartApp()
            }
            // Stores the default subscribe and publish key resource ids, then restarts so the app
            // starts again with these ids stored.
            R.string.debug_reporting_keys -> {
                LocalUser.pubnubDeviceSubscribeKey(R.string.pubnub_device_publish_key)
                LocalUser.pubnubDevicePublishKey(R.string.pubnub_device_publish_key)
                LocalUser.pubnubReportingPublishKey(R.string.pubnub_reporting_publish_key)
                DebugMenu.restartApp()
            }
            // Switches the language without a restart, unlike the reset item above, which also
            // calls switchToDefault before restarting.
            R.string.language_default -> {
                Extensions.switchToDefault()
            }
            R.string.language_korean -> {
                Extensions.switchToKorean()
            }
            // All ten reminder items share this branch, and the clicked identifier is passed on
            // unchanged so the sender can tell which reminder was chosen.
            R.string.pop_up_five_day_reminder_1, R.string.pop_up_five_day_reminder_2, R.string.pop_up_five_day_reminder_3, R.string.pop_up_five_day_reminder_4,R.string.pop_up_five_day_reminder_5,R.string.pop_up_five_day_reminder_6,R.string.pop_up_five_day_reminder_7,R.string.pop_up_five_day_reminder_8,R.string.pop_up_five_day_reminder_9,R.string.pop_up_five_day_reminder_10 -> {
                MessagingConfig.sendOpenAppRemainderNotification(getContext(), drawerItem.identifier.toInt())
            }
            // The setup_* items talk to the dispenser through DispenserSocketClient and
            // WifiHelper, whereas the cmd_* items further down publish through the PubNub service
            // to deviceChannel.
            R.string.setup_connect -> {DispenserSocketClient.start()}
            R.string.setup_disconnect -> {WifiHelper.onStop()}
            // Each command goes out as a new instance; the socket is not checked first, so start()
            // from the connect item is expected to have been called.
            R.string.setup_cmd_info -> {DispenserSocketClient.send(InfoCmd())}
            R.string.setup_cmd_wscan -> {DispenserSocketClient.send(ScanCmd())}
            R.string.setup_cmd_setup -> {DispenserSocketClient.send(Dispenser.createSetupCommand())}
            // Every cmd_* item publishes a freshly built command to the channel computed at the
            // top of the method, for example "abc.in" when "abc" is stored.
            R.string.cmd_info -> {MessageServiceProvider.pubNubService().publish(InfoCmd(), deviceChannel)}
            R.string.cmd_wscan -> {MessageServiceProvider.pubNubService().publish(ScanCmd(), deviceChannel)}
            R.string.cmd_setup -> {MessageServiceProvider.pubNubService().publish(SetupCmd(), deviceChannel)}
            R.string.cmd_reboot -> {MessageServiceProvider.pubNubService().publish(RebootCmd(), deviceChannel)}
            R.string.cmd_reset_eol -> {MessageServiceProvider.pubNubService().publish(ResetEolCmd(), deviceChannel)}
            R.string.cmd_factory_reset -> {MessageServiceProvider.pubNubService().publish(FactoryResetCmd(), deviceChannel)}
            R.string.cmd_mode -> {MessageServiceProvider.pubNubService().publish(ModeCmd(), deviceChannel)}
            R.string.debug_screen_list_firmwares -> {replaceToBackStackByFading(FirmwareFragment())}
            // The Firmware carries fixed file and host literals, so this item always requests the
            // same image, whatever the firmware list screen shows.
            R.string.cmd_firmware_update -> {MessageServiceProvider.pubNubService().publish(ForceFirmwareUpdateCmd(Firmware()
                    .setFile("smartfw/ota_pubnub_l2a_v1_1_3.bin")
                    .setHost("s3.eu-central-1.amazonaws.com")

            ), deviceChannel)}
            // Publishes LocalUser's share message built with the fixed argument "syncPamToken" to
            // the device channel.
            R.string.cmd_share -> {MessageServiceProvider.pubNubService().publish(LocalUser.shareMessage("syncPamToken"), deviceChannel)}
            R.string.cmd_pam_token -> {
                // Requests a PAM token. Success and failure go to two separate callback objects,
                // and both listeners are set before request() is called.
                PubNubPam.with(getContext())
                        .withPamToken()
                        .setOnAuthTokenSuccessListener(PamTokenSuccessCallback)
                        .setOnAuthTokenErrorListener(PamTokenErrorCallback)
                        .request()
            }
            R.string.screen_v2_tabs -> {
                replaceToBackStackByFading(TabsFragment()
                        .setArgument(DebugMenu.createDebugArguments()))
            }
            R.string.screen_v2_dispenser_list -> {
                replaceToBackStackByFading(DispenserListFragment()
                        .setArgument(DebugMenu.createDebugArguments()))
            }
            R.string.screen_markdown_readme -> {
                // Bundler.get() yields a plain Bundle for setArgument, whereas other branches use
                // into() to attach arguments directly to the fragment; only the file name differs
                // from the changelog item.
                replaceToBackStackByFading(MarkdownFragment().setArgument(Bundler().putString(MarkdownFragment.MARKDOWN_FILENAME, "README.md").get()))
            }
            R.string.screen_markdown_changelog -> {
                replaceToBackStackByFading(MarkdownFragment().setArgument(Bundler().putString(MarkdownFragment.MARKDOWN_FILENAME, "CHANGELOG.md").get()))
            }
            R.string.screen_v2_splash -> {
                // replaceByFading is used here instead of replaceToBackStackByFading, unlike the
                // inspection screens above; every setup and settings screen from here on gets the
                // same debug arguments bundle.
                replaceByFading(SplashScreenFragment()
                        .setArgument(DebugMenu.createDebugArguments()))
            }
            R.string.screen_v2_settings -> {
                replaceByFading(SettingsFragment()
                        .setArgument(DebugMenu.createDebugArguments()))
            }
            R.string.screen_device_management -> {
                replaceByFading(DeviceManagementFragment()
                        .setArgument(DebugMenu.createDebugArguments()))
            }
            R.string.screen_getting_started -> {
                replaceByFading(GettingStartedFragment()
                        .setArgument(DebugMenu.createDebugArguments()))
            }
            // Opens the same GettingStartedFragment as the previous item under a second menu
            // identifier; the two connecting-dispenser items below pair up in the same way.
            R.string.screen_v2_getting_started -> {
                replaceByFading(GettingStartedFragment()
                        .setArgument(DebugMenu.createDebugArguments()))
            }
            R.string.screen_v2_provide_email -> {
                replaceByFading(ProvideEmailFragment()
                        .setArgument(DebugMenu.createDebugArguments()))
            }
            R.string.screen_provide_dispenser -> {
                replaceByFading(ProvideDispenserFragment()
                        .setArgument(DebugMenu.createDebugArguments()))
            }
            R.string.screen_provide_wifi -> {
                replaceByFading(ProvideWifiFragment()
                        .setArgument(DebugMenu.createDebugArguments()))
            }
            R.string.screen_provide_wifi_password -> {
                replaceByFading(ProvideWifiPasswordFragment()
                        .setArgument(DebugMenu.createDebugArguments()))
            }
            R.string.screen_provide_dispenser_name -> {
                replaceByFading(ProvideDispenserNameFragment()
                        .setArgument(DebugMenu.createDebugArguments()))
            }
            R.string.screen_provide_dispenser_name_manual -> {
                replaceByFading(ProvideDispenserNameManualFragment()
                        .setArgument(DebugMenu.createDebugArguments()))
            }
            R.string.screen_provide_dispenser_group_name -> {
                replaceByFading(ProvideGroupNameFragment()
                        .setArgument(DebugMenu.createDebugArguments()))
            }
            R.string.screen_provide_dispenser_group_name_manual -> {
                replaceByFading(ProvideGroupNameManualFragment()
                        .setArgument(DebugMenu.createDebugArguments()))
            }
            R.string.screen_provide_network_details -> {
                replaceByFading(ProvideNetworkDetailsFragment()
                        .setArgument(DebugMenu.createDebugArguments()))
            }
            R.string.screen_connecting_dispenser -> {
                replaceByFading(ConnectingDispenserFragment()
                        .setArgument(DebugMenu.createDebugArguments()))
            }
            R.string.screen_v2_connecting_dispenser -> {
                replaceByFading(ConnectingDispenserFragment()
                        .setArgument(DebugMenu.createDebugArguments()))
            }
            R.string.screen_setup_wizard_done -> {
                replaceByFading(SetupWizardDoneFragment()
                        .setArgument(DebugMenu.createDebugArguments()))
            }
            R.string.screen_setup_wizard -> {
                replaceByFading(SetupWizardQuizFragment()
                        .setArgument(DebugMenu.createDebugArguments()))
            }
            R.string.screen_v2_accu_weather_question -> {
                replaceByFading(AccuWeatherQuestionFragment()
                        .setArgument(DebugMenu.createDebugArguments()))
            }
            R.string.screen_consumer_support -> {
                // The WebViewParams are wrapped with Parceler under the class's canonical name as
                // key, so a reader has to use that same key. The three web view items differ only
                // in the URL string resource, and each pushes a fresh fragment with DEBUG set to
                // true.
                Bundler().putBoolean(DebugMenu.DEBUG, true).putParcelable(WebViewParams::class.java.canonicalName, Parcels.wrap(WebViewParams(ResourceExtensions.getString(R.string.consumer_support_url), R.color.bg_save_top_gradient))).into(WebViewFragment()).addToBackStackByFading()
            }
            R.string.screen_security_information -> {
                Bundler().putBoolean(DebugMenu.DEBUG, true).putParcelable(WebViewParams::class.java.canonicalName, Parcels.wrap(WebViewParams(ResourceExtensions.getString(R.string.security_information_url), R.color.bg_save_top_gradient))).into(WebViewFragment()).addToBackStackByFading()
            }
            R.string.screen_legal_information -> {
                Bundler().putBoolean(DebugMenu.DEBUG, true).putParcelable(WebViewParams::class.java.canonicalName, Parcels.wrap(WebViewParams(ResourceExtensions.getString(R.string.legal_information_url), R.color.bg_save_top_gradient))).into(WebViewFragment()).addToBackStackByFading()
            }
            R.string.screen_v2_setup_done -> {
                replaceByFading(SetupDoneFragment()
                        .setArgument(DebugMenu.createDebugArguments()))
            }
            R.string.screen_message_lost_wifi_connection -> {
                // Each popup item shows a new instance with no arguments; nothing is passed in to
                // say why it appears.
                LostWifiConnectionPopup().show()
            }
            R.string.screen_message_server_unavailable -> {
                ServerUnavailablePopup().show()
            }
            R.string.screen_message_no_dispenser_found -> {
                DispenserNotFoundPopup().show()
            }
            R.string.screen_message_add_dispenser_connection -> {
                AddDispenserErrorPopup().show()
            }
            R.string.screen_message_dispenser_cant_find_wifi -> {
                DispenserWifiFindErrorPopup().show()
            }
            R.string.screen_message_mobile_wifi_connection -> {
                MobileWifiConnectionErrorPopup().show()
            }
            R.string.screen_message_email_address_already_in_use -> {
                EmailAlreadyTakenPopup().show()
            }
            R.string.screen_message_setup_dispenser_problem -> {
                DispenserSetupFailedPopup().show()
            }
            R.string.screen_message_dispenser_connect_wifi -> {
                DispenserWifiConnectionErrorPopup().show()
            }
            R.string.screen_message_dispenser_cant_be_reached -> {
                DispenserReachErrorPopup().show()
            }
            R.string.screen_message_currently_controlled_by_group -> {
                ControlledByGroupErrorPopup().show()
            }
            R.string.screen_message_corrupted_attachment -> {
                CorruptedAttachementPopup().show()
            }
            R.string.screen_message_firmware_update_failed -> {
                FirmwareUpdateErrorPopup().show()
            }
            R.string.screen_message_setup_restore_error -> {
                SetupRestoreErrorPopup().show()
            }
            R.string.screen_message_dispenser_deletion_failed -> {
                DispenserDeletionErrorPopup().show()
            }
            R.string.screen_message_dispenser_removal_confirmation -> {
                DispenserRemovalConfirmationPopup().show()
            }
            R.string.screen_message_bottle_change_confirmation -> {
                BottleChangeConfirmationPopup().show()
            }
            R.string.screen_tutorial_schedule_actionbar -> {
                // The tutorial fragments are shown directly through their own show(), without any
                // fragment transaction from this listener.
                ScheduleActionBarTutorialFragment().show()
            }
            R.string.screen_tutorial_schedule_controls -> {
                ScheduleControlsTutorialFragment().show()
            }
            R.string.screen_tutorial_schedules -> {
                ScheduleTutorialFragment().show()
            }
            R.string.screen_tutorial_reset_bottle -> {
                ResetBottleTutorialFragment().show()
            }
            R.string.screen_tracking_app_start -> {
                // Each tracking item only builds its event and displays it as pretty-printed JSON;
                // no tracking message is sent.
                RawOutputFragment().apply {
                    Bundler()
                            .putString(RawOutputFragment.RAW_OUTPUT_TEXT, TrackingMessageEvent.createAppStartTrackingEvent().toJsonPrettyPrinting())
                            .into(this)

                    replaceToBackStackByFading(this)
                }
            }
            R.string.screen_tracking_new_user -> {
                RawOutputFragment().apply {
                    Bundler()
                            .putString(RawOutputFragment.RAW_OUTPUT_TEXT, TrackingMessageEvent.createNewUserTrackEvent().toJsonPrettyPrinting())
                            .into(this)

                    replaceToBackStackByFading(this)
                }
            }
            R.string.screen_tracking_new_dispenser -> {
                val selectedDispenserWifi = LocalUser.selectedDispenserWifi
                // With no selected dispenser Wi-Fi the fixed literal is used; otherwise the SSID
                // of the selected entry is passed as ssid.
                val ssid: String = if (selectedDispenserWifi == null) "HomeMat-4017bb" else selectedDispenserWifi.SSID
                // toBlocking().first() waits on the calling thread until currentList emits, and
                // throws if it completes without emitting. The let block runs only for a non-null
                // first value, so a null list opens nothing.
                DispenserRx.dispensers.currentList.toBlocking().first()?.let {dispenser ->
                    RawOutputFragment().apply {
                        Bundler()
                                .putString(RawOutputFragment.RAW_OUTPUT_TEXT, TrackingMessageEvent.createAddDispenserTrackingEvent(dispenser, ssid).toJsonPrettyPrinting())
                                .into(this)

                        replaceToBackStackByFading(this)
                    }
                }

            }
            R.string.screen_tracking_schedules -> {
                // Same blocking read as the new-dispenser item; the schedules event is built from
                // whatever non-null value currentList emits first.
                DispenserRx.dispensers.currentList.toBlocking().first()?.let {dispenser ->
                    RawOutputFragment().apply {
                        Bundler()
                                .putString(RawOutputFragment.RAW_OUTPUT_TEXT, TrackingMessageEvent.createSchedulesTrackingEvent(dispenser).toJsonPrettyPrinting())
                                .into(this)

                        replaceToBackStackByFading(this)
                    }

                }

            }
            R.string.screen_tracking_shop -> {
                // Quantity and link are fixed literals, so the output only shows the event's
                // shape, not real shop data.
                RawOutputFragment().apply {
                    Bundler()
                            .putString(RawOutputFragment.RAW_OUTPUT_TEXT, TrackingMessageEvent.createShopTrackingEvent("1", "http://www.amazon.con/homemat-refill").toJsonPrettyPrinting())
                            .into(this)

                    replaceToBackStackByFading(this)
                }
            }
            R.string.debug_screen_pubub_history -> {
                // Unlike most screens, this one gets only the DEBUG flag rather than the
                // createDebugArguments bundle.
                replaceToBackStackByFading(Bundler().putBoolean(DebugMenu.DEBUG, true).into(PubnubHistoryFragment()))
            }
            R.string.debug_add_dummy_dispenser ->
            {
                // The context is force-unwrapped, so the click throws if no context is available.
                DebugMenu.addDummyDispenser(getContext()!!)
            }
        }

        // Section headers keep the drawer open; every other item closes it here, including
        // identifiers no branch handled. The drawer is force-unwrapped, so DebugMenu.drawer must
        // have been set before any click.
        if(drawerItem.identifier.toInt() != R.string.section) DebugMenu.drawer!!.closeDrawer()
        // Always reports the click as handled, so closing the drawer is left to the explicit call
        // above.
        return true
    }

}
