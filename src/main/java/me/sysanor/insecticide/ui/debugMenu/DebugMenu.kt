/*
 * Builds a developer drawer and attaches it to the current activity, but only when the
 * enable_debug_menu boolean resource is set. It also offers helpers for debug fragment arguments,
 * app reset and restart, Scalpel view inspection and fake dispensers. init builds the drawer from
 * createDebugMenuItems; until then, or when the flag is off, drawer stays null, so isDrawerOpen,
 * closeDrawer and the long-press listener have nothing to act on. Most items use a string resource
 * id as their identifier, and createDebugMenuClickListener switches on that id to pick an action.
 * Switch items read their start state from LocalUser when the drawer is built and write each
 * change straight back.
 */
package me.sysanor.insecticide.ui.debugMenu

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.MotionEvent
import android.view.View
import com.common.android.utils.ContextHelper
import com.common.android.utils.extensions.MathExtensions
import com.common.android.utils.extensions.ResourceExtensions
import com.common.android.utils.extensions.StringExtensions
import com.common.android.utils.extensions.ViewExtensions
import com.henkel.homemat.BuildConfig
import com.henkel.homemat.R
import com.jakewharton.processphoenix.ProcessPhoenix
import com.jakewharton.scalpel.ScalpelFrameLayout
import com.mikepenz.materialdrawer.Drawer
import com.mikepenz.materialdrawer.DrawerBuilder
import com.mikepenz.materialdrawer.model.DividerDrawerItem
import com.mikepenz.materialdrawer.model.ExpandableDrawerItem
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem
import com.mikepenz.materialdrawer.model.SecondarySwitchDrawerItem
import com.mikepenz.materialdrawer.model.SectionDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import com.ogaclejapan.smarttablayout.utils.v4.Bundler
import java.util.Calendar
import java.util.UUID
import me.sysanor.insecticide.MainApplication
import me.sysanor.insecticide.dispenser.Dispenser
import me.sysanor.insecticide.dispenser.DispenserHeaterStatus
import me.sysanor.insecticide.dispenser.DispenserMode
import me.sysanor.insecticide.firmwareConfig.FWVersion
import me.sysanor.insecticide.messaging.OpenAppRemainderReceiver
import me.sysanor.insecticide.misc.Extensions
import me.sysanor.insecticide.models.Info
import me.sysanor.insecticide.models.Schedule
import me.sysanor.insecticide.models.ScheduleExtentions
import me.sysanor.insecticide.rx.DispenserRx
import me.sysanor.insecticide.storage.LocalUser
import net.kibotu.android.deviceinfo.library.memory.RamUsage

/**
 * Holds process-wide state, so the drawer and the dummy dispenser ids last as long as the process
 * and are shared by every caller.
 */
object DebugMenu {

    /**
     * Stays null until initInternal runs, so every use goes through a safe call and is a no-op
     * while the debug menu is disabled.
     */
    internal var drawer: Drawer? = null

    internal var ramUsage: RamUsage? = null

    /**
     * Filled once when the object is first used, so every dummy dispenser built in this process
     * reuses the same three ids; a restart through ProcessPhoenix creates a new process and
     * therefore new ids.
     */
    private val uuids = arrayOf(
            UUID.randomUUID().toString(),
            UUID.randomUUID().toString(),
            UUID.randomUUID().toString()
    )

    /**
     * simpleName gives the unqualified class name, here "DebugMenu".
     */
    private val TAG = DebugMenu::class.java.simpleName

    /**
     * Returns the top-level drawer items in display order: a title section, the version and
     * changelog entries, a play-ground entry, then one collapsible group per topic, each group
     * preceded by a divider.
     */
    private fun createDebugMenuItems():  Array<IDrawerItem<*, *>> {
        // The array is sized to exactly 40 slots, and every index from 0 to 39 is assigned below;
        // adding a top-level item means raising this size and filling the new index, or
        // requireNoNulls at the end throws.
        val items = arrayOfNulls<IDrawerItem<*, *>>(40)
        // The build type is lowercased before StringExtensions.capitalize is applied, so the title
        // does not depend on how the build type is cased. The section reuses R.string.section as
        // its identifier, the same id every group header below uses.
        items[0] = SectionDrawerItem()
                .withName(ResourceExtensions.getString(R.string.app_name) + " - " + StringExtensions.capitalize(BuildConfig.BUILD_TYPE.toLowerCase()) + " Menu")
                .withIdentifier(R.string.section.toLong())
                .withDivider(false)
        items[1] = DividerDrawerItem()
        // Shows the version as name followed by the code in parentheses, for example "name
        // (code)". Its identifier is the readme string id, not a version id, so a click is routed
        // as the readme entry.
        items[2] = SecondaryDrawerItem()
                .withIdentifier(R.string.screen_markdown_readme.toLong())
                .withName(BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ")")
        items[3] = SecondaryDrawerItem()
                .withName(R.string.screen_markdown_changelog)
                .withIdentifier(R.string.screen_markdown_changelog.toLong())
        items[4] = DividerDrawerItem()
        // playGround is a plain integer constant, not a resource id. The click listener in this
        // object has no branch for it, so a click there only closes the drawer.
        items[5] = SecondaryDrawerItem()
                .withIdentifier(playGround.toLong())
                .withName("Play Ground")
        items[6] = DividerDrawerItem()
        // Starts collapsed. Each withSubItems call adds to the item's existing child list rather
        // than replacing it, which the long chain depends on. All group headers share
        // R.string.section as their identifier, so that id does not tell one header from another.
        items[7] = ExpandableDrawerItem()
                .withName("App")
                .withIdentifier(R.string.section.toLong())
                .withIsExpanded(false)
                .withSubItems(SecondaryDrawerItem()
                        .withName(R.string.restart_app)
                        .withIdentifier(R.string.restart_app.toLong()))
                .withSubItems(SecondaryDrawerItem()
                        .withName(R.string.reset_app)
                        .withIdentifier(R.string.reset_app.toLong()))
                .withSubItems(SecondaryDrawerItem()
                        .withName(R.string.debug_build_info)
                        .withIdentifier(R.string.debug_build_info.toLong()))
                .withSubItems(SecondaryDrawerItem()
                        .withName(R.string.debug_screen_list_firmwares)
                        .withIdentifier(R.string.debug_screen_list_firmwares.toLong()))
                .withSubItems(SecondaryDrawerItem()
                        .withName(R.string.screen_raw_dispenser)
                        .withIdentifier(R.string.screen_raw_dispenser.toLong()))
                .withSubItems(SecondaryDrawerItem()
                        .withName(R.string.screen_shared_preferences_encrypted)
                        .withIdentifier(R.string.screen_shared_preferences_encrypted.toLong()))
                .withSubItems(SecondaryDrawerItem()
                        .withName(R.string.screen_shared_preferences_decrypted)
                        .withIdentifier(R.string.screen_shared_preferences_decrypted.toLong()))
                .withSubItems(SecondaryDrawerItem()
                        .withName(R.string.screen_setup_dispenser)
                        .withIdentifier(R.string.screen_setup_dispenser.toLong()))
                .withSubItems(SecondaryDrawerItem()
                        .withName(R.string.open_date_settings)
                        .withIdentifier(R.string.open_date_settings.toLong()))
                .withSubItems(SecondaryDrawerItem()
                        .withName(R.string.screen_quiz)
                        .withIdentifier(R.string.screen_quiz.toLong()))
                .withSubItems(SecondaryDrawerItem()
                        .withName(R.string.debug_add_dummy_dispenser)
                        .withIdentifier(R.string.debug_add_dummy_dispenser.toLong()))
                .withSubItems(SecondarySwitchDrawerItem()
                        .withName(R.string.debug_use_sao_paulo)
                        .withIdentifier(R.string.debug_use_sao_paulo.toLong())
                        .withOnCheckedChangeListener { drawerItem, buttonView, isChecked -> LocalUser.useSoaPauloLocation(isChecked) }
                        .withChecked(LocalUser.useSoaPauloLocation()))
                .withSubItems(SecondarySwitchDrawerItem()
                        .withName(R.string.debug_use_empty_shop_list)
                        .withIdentifier(R.string.debug_use_empty_shop_list.toLong())
                        .withOnCheckedChangeListener { drawerItem, buttonView, isChecked -> LocalUser.useEmptyShopList(isChecked) }
                        .withChecked(LocalUser.useEmptyShopList()))
                .withSubItems(SecondarySwitchDrawerItem()
                        .withName(R.string.debug_enable_encryption)
                        .withIdentifier(R.string.debug_enable_encryption.toLong())
                        .withOnCheckedChangeListener { drawerItem, buttonView, isChecked -> LocalUser.useEncryption(isChecked, ContextHelper.getContext()!!) }
                        .withChecked(LocalUser.useEncryption(ContextHelper.getContext())))
                .withSubItems(SecondarySwitchDrawerItem()
                        .withName(R.string.debug_enable_pam_encryption)
                        .withIdentifier(R.string.debug_enable_pam_encryption.toLong())
                        .withOnCheckedChangeListener { drawerItem, buttonView, isChecked -> LocalUser.usePamEncryption(isChecked, ContextHelper.getContext()!!) }
                        .withChecked(LocalUser.usePamEncryption(ContextHelper.getContext()!!)))
                .withSubItems(SecondarySwitchDrawerItem()
                        .withName(R.string.enable_time_based_encryption)
                        .withIdentifier(R.string.enable_time_based_encryption.toLong())
                        .withOnCheckedChangeListener { drawerItem, buttonView, isChecked -> LocalUser.useTimeBasedEncryption(isChecked) }
                        .withChecked(LocalUser.useTimeBasedEncryption()))
                .withSubItems(SecondarySwitchDrawerItem()
                        .withName(R.string.debug_limit_sync_link_to_24_hours)
                        .withIdentifier(R.string.debug_limit_sync_link_to_24_hours.toLong())
                        .withOnCheckedChangeListener { drawerItem, buttonView, isChecked -> LocalUser.enableSharedLinkExpiration(isChecked) }
                        .withChecked(LocalUser.enableSharedLinkExpiration()))
        items[8] = DividerDrawerItem()
        // A single switch that stores the tab reveal animation flag through LocalUser.
        items[9] = ExpandableDrawerItem()
                .withName("Tab Animation")
                .withIdentifier(R.string.section.toLong())
                .withIsExpanded(false)
                .withSubItems(SecondarySwitchDrawerItem()
                        .withName(R.string.debug_tab_animation)
                        .withIdentifier(R.string.debug_tab_animation.toLong())
                        .withOnCheckedChangeListener { drawerItem, buttonView, isChecked -> LocalUser.tabAnimationReveal(isChecked) }
                        .withChecked(LocalUser.tabAnimationReveal()))
        items[10] = DividerDrawerItem()
        // The switch persists the force-200 flag through LocalUser, with the same read-at-build,
        // write-on-change pattern as the App group.
        items[11] = ExpandableDrawerItem()
                .withName("Google Home")
                .withIdentifier(R.string.section.toLong())
                .withIsExpanded(false)
                .withSubItems(SecondarySwitchDrawerItem()
                        .withName(R.string.debug_google_home_force_200)
                        .withIdentifier(R.string.debug_google_home_force_200.toLong())
                        .withOnCheckedChangeListener { drawerItem, buttonView, isChecked -> LocalUser.googleHomeForce200(isChecked) }
                        .withChecked(LocalUser.googleHomeForce200()))
        items[12] = DividerDrawerItem()
        // Pairs the update-check switch with a plain item whose identifier has no branch in this
        // object's click listener.
        items[13] = ExpandableDrawerItem()
                .withName("App Update")
                .withIdentifier(R.string.section.toLong())
                .withIsExpanded(false)
                .withSubItems(SecondarySwitchDrawerItem()
                        .withName(R.string.debug_app_update)
                        .withIdentifier(R.string.debug_app_update.toLong())
                        .withOnCheckedChangeListener { drawerItem, buttonView, isChecked -> LocalUser.checkForUpdates(isChecked) }
                        .withChecked(LocalUser.checkForUpdates()))
                .withSubItems(SecondaryDrawerItem()
                        .withName(R.string.debug_app_version)
                        .withIdentifier(R.string.debug_app_version.toLong()))
        items[14] = DividerDrawerItem()
        // Groups view inspection, diagnostics and dispenser-cache entries; only
        // debug_enable_dispenser_cache and debug_forget_dispenser have branches in this object's
        // click listener.
        items[15] = ExpandableDrawerItem()
                .withName("Debug")
                .withIdentifier(R.string.section.toLong())
                .withIsExpanded(false)
                .withSubItems(SecondarySwitchDrawerItem()
                        .withName(R.string.debug_scalpel)
                        .withIdentifier(R.string.debug_scalpel.toLong())
                        .withOnCheckedChangeListener { drawerItem, buttonView, isChecked -> DebugMenu.toggleScalpel() }
                        .withChecked(false))
                .withSubItems(SecondaryDrawerItem()
                        .withName(R.string.debug_ram)
                        .withIdentifier(R.string.debug_ram.toLong()))
                .withSubItems(SecondaryDrawerItem()
                        .withName(R.string.debug_enable_dispenser_cache)
                        .withIdentifier(R.string.debug_enable_dispenser_cache.toLong()))
                .withSubItems(SecondaryDrawerItem()
                        .withName(R.string.debug_show_smart_schedules)
                        .withIdentifier(R.string.debug_show_smart_schedules.toLong()))
                .withSubItems(SecondaryDrawerItem()
                        .withName(R.string.debug_wifi_configurations)
                        .withIdentifier(R.string.debug_wifi_configurations.toLong()))
                .withSubItems(SecondaryDrawerItem()
                        .withName(R.string.debug_smart_wifi_configurations)
                        .withIdentifier(R.string.debug_smart_wifi_configurations.toLong()))
                .withSubItems(SecondaryDrawerItem()
                        .withName(R.string.debug_forget_dispenser)
                        .withIdentifier(R.string.debug_forget_dispenser.toLong()))
                .withSubItems(SecondaryDrawerItem()
                        .withName(R.string.debug_current_threads)
                        .withIdentifier(R.string.debug_current_threads.toLong()))
                .withSubItems(SecondaryDrawerItem()
                        .withName(R.string.debug_reporting_keys)
                        .withIdentifier(R.string.debug_reporting_keys.toLong()))
                .withSubItems(SecondaryDrawerItem()
                        .withName(R.string.debug_reporting_keys_yana)
                        .withIdentifier(R.string.debug_reporting_keys_yana.toLong()))
                .withSubItems(SecondaryDrawerItem()
                        .withName(R.string.debug_screen_pubub_history)
                        .withIdentifier(R.string.debug_screen_pubub_history.toLong()))
                .withSubItems(SecondaryDrawerItem()
                        .withName(R.string.debug_lines)
                        .withIdentifier(R.string.debug_lines.toLong()))
        items[16] = DividerDrawerItem()
        // Language entries carry only identifiers; choosing one has no branch in this object's
        // click listener.
        items[17] = ExpandableDrawerItem()
                .withName("Language")
                .withIdentifier(R.string.section.toLong())
                .withIsExpanded(false)
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.language_default.toLong())
                        .withName(R.string.language_default))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.language_korean.toLong())
                        .withName(R.string.language_korean))
        items[18] = DividerDrawerItem()

        // Built before the items array so that its children can be added in a loop over an enum
        // instead of a fixed chain.
        var remainderItem = ExpandableDrawerItem()
                .withName("Open App Remainder Notifications")
                .withIdentifier(R.string.section.toLong())
                .withIsExpanded(false)

        // Adds one child per OpenAppRemainderOptions constant, in declaration order; with three
        // constants there are three children, and with none the group is empty but still shown.
        for (option in OpenAppRemainderReceiver.OpenAppRemainderOptions.values()) {
            // withSubItems returns this same item, so the result is not reassigned. Each option's
            // stringId is used both as the label resource and as the identifier.
            remainderItem
                    .withSubItems(SecondaryDrawerItem()
                            .withIdentifier(option.stringId.toLong())
                            .withName(option.stringId))
        }
        items[19] = remainderItem
        items[20] = DividerDrawerItem()
        items[21] = ExpandableDrawerItem()
                .withName("Rating popup")
                .withIdentifier(R.string.section.toLong())
                .withIsExpanded(false)
                .withSubItems(SecondaryDrawerItem()
                        .withName(R.string.rating_title)
                        .withIdentifier(R.string.rating_title.toLong()))
        items[22] = DividerDrawerItem()
        // These children use the constants 101 to 107 declared at the bottom of the object rather
        // than string ids, and their names are literal strings, not resources.
        items[23] = ExpandableDrawerItem()
                .withName("Smart Tutorials")
                .withIdentifier(R.string.section.toLong())
                .withIsExpanded(false)
                .withSubItems(SecondaryDrawerItem()
                        .withName("TutorialFirstDispenser")
                        .withIdentifier(tutorialFirstDispenser.toLong()))
                .withSubItems(SecondaryDrawerItem()
                        .withName("TutorialSecondDispenser")
                        .withIdentifier(tutorialSecondDispenser.toLong()))
                .withSubItems(SecondaryDrawerItem()
                        .withName("SmartScheduleReminder")
                        .withIdentifier(smartScheduleReminder.toLong()))
                .withSubItems(SecondaryDrawerItem()
                        .withName("TutorialSmartSchedule")
                        .withIdentifier(tutorialSmartSchedule.toLong()))
                .withSubItems(SecondaryDrawerItem()
                        .withName("TutorialForecastReminder")
                        .withIdentifier(tutorialForecastReminder.toLong()))
                .withSubItems(SecondaryDrawerItem()
                        .withName("TutorialSettings")
                        .withIdentifier(tutorialSettings.toLong()))
                .withSubItems(SecondaryDrawerItem()
                        .withName("TutorialUserGuide")
                        .withIdentifier(tutorialUserGuide.toLong()))
        items[24] = DividerDrawerItem()
        items[25] = ExpandableDrawerItem()
                .withName("Bottle")
                .withIdentifier(R.string.section.toLong())
                .withIsExpanded(false)
                .withSubItems(SecondaryDrawerItem()
                        .withName(R.string.debug_show_empty_bottle_animation)
                        .withIdentifier(R.string.debug_show_empty_bottle_animation.toLong()))
        items[26] = DividerDrawerItem()
        // Connection entries carry setup_* string ids as identifiers and have no listeners of
        // their own.
        items[27] = ExpandableDrawerItem()
                .withName("Connection")
                .withIdentifier(R.string.section.toLong())
                .withIsExpanded(false)
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.setup_wlan_infos.toLong())
                        .withName(R.string.setup_wlan_infos))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.setup_connect.toLong())
                        .withName(R.string.setup_connect))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.setup_disconnect.toLong())
                        .withName(R.string.setup_disconnect))
        items[28] = DividerDrawerItem()
        // Lists three socket commands by identifier; as built here they carry no action of their
        // own.
        items[29] = ExpandableDrawerItem()
                .withName("Socket Commands")
                .withIdentifier(R.string.section.toLong())
                .withIsExpanded(false)
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.setup_cmd_info.toLong())
                        .withName(R.string.setup_cmd_info))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.setup_cmd_wscan.toLong())
                        .withName(R.string.setup_cmd_wscan))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.setup_cmd_setup.toLong())
                        .withName(R.string.setup_cmd_setup))
        items[30] = DividerDrawerItem()
        // Eleven command entries, from cmd_info to cmd_pam_token, each keyed by its own string id
        // with no item-level listener.
        items[31] = ExpandableDrawerItem()
                .withName("PubNub Commands")
                .withIdentifier(R.string.section.toLong())
                .withIsExpanded(false)
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.cmd_info.toLong())
                        .withName(R.string.cmd_info))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.cmd_wscan.toLong())
                        .withName(R.string.cmd_wscan))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.cmd_setup.toLong())
                        .withName(R.string.cmd_setup))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.cmd_reboot.toLong())
                        .withName(R.string.cmd_reboot))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.cmd_reset_eol.toLong())
                        .withName(R.string.cmd_reset_eol))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.cmd_factory_reset.toLong())
                        .withName(R.string.cmd_factory_reset))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.cmd_schedule.toLong())
                        .withName(R.string.cmd_schedule))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.cmd_mode.toLong())
                        .withName(R.string.cmd_mode))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.cmd_firmware_update.toLong())
                        .withName(R.string.cmd_firmware_update))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.cmd_share.toLong())
                        .withName(R.string.cmd_share))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.cmd_pam_token.toLong())
                        .withName(R.string.cmd_pam_token))
        items[32] = DividerDrawerItem()
        // Alternates a screen_tracking_* entry and a send_tracking_* entry for each of five
        // tracking events; only the send entries carry an item-level listener.
        items[33] = ExpandableDrawerItem()
                .withName("Tracking Messages")
                .withIdentifier(R.string.section.toLong())
                .withIsExpanded(false)
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_tracking_app_start.toLong())
                        .withName(R.string.screen_tracking_app_start))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.send_tracking_app_start.toLong())
                        .withName(R.string.send_tracking_app_start)
                        .withOnDrawerItemClickListener{
                            // The item listener returns false, so it does not report the click as
                            // consumed and does nothing else.
                            view, position, drawerItem ->
                            false
                        })
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_tracking_new_user.toLong())
                        .withName(R.string.screen_tracking_new_user))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.send_tracking_new_user.toLong())
                        .withName(R.string.send_tracking_new_user)
                        .withOnDrawerItemClickListener{
                            // Same non-consuming listener as the other send entries.
                            view, position, drawerItem ->
                            false
                        })
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_tracking_new_dispenser.toLong())
                        .withName(R.string.screen_tracking_new_dispenser))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.send_tracking_new_dispenser.toLong())
                        .withName(R.string.send_tracking_new_dispenser)
                        .withOnDrawerItemClickListener{
                            // Same non-consuming listener as the other send entries.
                            view, position, drawerItem ->
                            false
                        })
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_tracking_schedules.toLong())
                        .withName(R.string.screen_tracking_schedules))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.send_tracking_schedules.toLong())
                        .withName(R.string.send_tracking_schedules)
                        .withOnDrawerItemClickListener{
                            // Same non-consuming listener as the other send entries.
                            view, position, drawerItem ->
                            false
                        })
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_tracking_shop.toLong())
                        .withName(R.string.screen_tracking_shop))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.send_tracking_shop.toLong())
                        .withName(R.string.send_tracking_shop)
                        .withOnDrawerItemClickListener{
                            // Same non-consuming listener as the other send entries.
                            view, position, drawerItem ->
                            false
                        })
        items[34] = DividerDrawerItem()
        // Five tutorial screens, identified by their screen_tutorial_* string ids.
        items[35] = ExpandableDrawerItem()
                .withName("Tutorials")
                .withIdentifier(R.string.section.toLong())
                .withIsExpanded(false)
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_tutorial_dispenser.toLong())
                        .withName(R.string.screen_tutorial_dispenser))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_tutorial_schedule_actionbar.toLong())
                        .withName(R.string.screen_tutorial_schedule_actionbar))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_tutorial_schedule_controls.toLong())
                        .withName(R.string.screen_tutorial_schedule_controls))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_tutorial_schedules.toLong())
                        .withName(R.string.screen_tutorial_schedules))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_tutorial_reset_bottle.toLong())
                        .withName(R.string.screen_tutorial_reset_bottle))
        items[36] = DividerDrawerItem()
        // Eighteen message entries, each keyed by its screen_message_* string id and labelled from
        // the same resource.
        items[37] = ExpandableDrawerItem()
                .withName("Messages")
                .withIdentifier(R.string.section.toLong())
                .withIsExpanded(false)
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_message_lost_wifi_connection.toLong())
                        .withName(R.string.screen_message_lost_wifi_connection))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_message_server_unavailable.toLong())
                        .withName(R.string.screen_message_server_unavailable))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_message_no_dispenser_found.toLong())
                        .withName(R.string.screen_message_no_dispenser_found))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_message_add_dispenser_connection.toLong())
                        .withName(R.string.screen_message_add_dispenser_connection))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_message_dispenser_cant_find_wifi.toLong())
                        .withName(R.string.screen_message_dispenser_cant_find_wifi))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_message_mobile_wifi_connection.toLong())
                        .withName(R.string.screen_message_mobile_wifi_connection))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_message_email_address_already_in_use.toLong())
                        .withName(R.string.screen_message_email_address_already_in_use))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_message_setup_dispenser_problem.toLong())
                        .withName(R.string.screen_message_setup_dispenser_problem))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_message_dispenser_connect_wifi.toLong())
                        .withName(R.string.screen_message_dispenser_connect_wifi))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_message_dispenser_cant_be_reached.toLong())
                        .withName(R.string.screen_message_dispenser_cant_be_reached))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_message_currently_controlled_by_group.toLong())
                        .withName(R.string.screen_message_currently_controlled_by_group))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_message_corrupted_attachment.toLong())
                        .withName(R.string.screen_message_corrupted_attachment))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_message_firmware_update_failed.toLong())
                        .withName(R.string.screen_message_firmware_update_failed))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_message_setup_restore_error.toLong())
                        .withName(R.string.screen_message_setup_restore_error))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_message_dispenser_deletion_failed.toLong())
                        .withName(R.string.screen_message_dispenser_deletion_failed))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_message_bottle_changed_confirmation.toLong())
                        .withName(R.string.screen_message_bottle_changed_confirmation))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_message_dispenser_removal_confirmation.toLong())
                        .withName(R.string.screen_message_dispenser_removal_confirmation))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_message_bottle_change_confirmation.toLong())
                        .withName(R.string.screen_message_bottle_change_confirmation))
        items[38] = DividerDrawerItem()
        // The only group built expanded, so the screen list is visible as soon as the drawer
        // opens.
        items[39] = ExpandableDrawerItem()
                .withName("Screens")
                .withIdentifier(R.string.section.toLong())
                .withIsExpanded(true)
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_v2_tabs.toLong())
                        .withName(R.string.screen_v2_tabs))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_v2_dispenser_list.toLong())
                        .withName(R.string.screen_v2_dispenser_list))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_v2_splash.toLong())
                        .withName(R.string.screen_v2_splash))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_v2_getting_started.toLong())
                        .withName(R.string.screen_v2_getting_started))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_v2_settings.toLong())
                        .withName(R.string.screen_v2_settings))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_v2_provide_email.toLong())
                        .withName(R.string.screen_v2_provide_email))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_v2_connecting_dispenser.toLong())
                        .withName(R.string.screen_v2_connecting_dispenser))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_v2_accu_weather_question.toLong())
                        .withName(R.string.screen_v2_accu_weather_question))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_v2_setup_done.toLong())
                        .withName(R.string.screen_v2_setup_done))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_device_management.toLong())
                        .withName(R.string.screen_device_management))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_getting_started.toLong())
                        .withName(R.string.screen_getting_started))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_provide_dispenser.toLong())
                        .withName(R.string.screen_provide_dispenser))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_provide_wifi.toLong())
                        .withName(R.string.screen_provide_wifi))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_provide_wifi_password.toLong())
                        .withName(R.string.screen_provide_wifi_password))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_provide_dispenser_name.toLong())
                        .withName(R.string.screen_provide_dispenser_name))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_provide_dispenser_name_manual.toLong())
                        .withName(R.string.screen_provide_dispenser_name_manual))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_provide_dispenser_group_name.toLong())
                        .withName(R.string.screen_provide_dispenser_group_name))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_provide_dispenser_group_name_manual.toLong())
                        .withName(R.string.screen_provide_dispenser_group_name_manual))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_provide_network_details.toLong())
                        .withName(R.string.screen_provide_network_details))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_connecting_dispenser.toLong())
                        .withName(R.string.screen_connecting_dispenser))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_setup_wizard_done.toLong())
                        .withName(R.string.screen_setup_wizard_done))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_setup_wizard.toLong())
                        .withName(R.string.screen_setup_wizard))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_consumer_support.toLong())
                        .withName(R.string.screen_consumer_support))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_shop.toLong())
                        .withName(R.string.screen_shop))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_security_information.toLong())
                        .withName(R.string.screen_security_information))
                .withSubItems(SecondaryDrawerItem()
                        .withIdentifier(R.string.screen_legal_information.toLong())
                        .withName(R.string.screen_legal_information))

        // requireNoNulls returns the same elements typed as non-null, or throws
        // IllegalArgumentException if any of the 40 slots was left unset.
        return items.requireNoNulls()
    }

    /**
     * Maps a clicked item to an action by its identifier; items without a branch, group headers
     * included, just close the drawer.
     */
    private fun createDebugMenuClickListener(): Drawer.OnDrawerItemClickListener {
        // Identifiers are stored as Long because the items were given R.string ids via toLong();
        // toInt() recovers the original Int so the branches can compare against R.string
        // constants.
        return Drawer.OnDrawerItemClickListener { view, position, drawerItem ->
            when (drawerItem.identifier.toInt()) {
                R.string.reset_app -> DebugMenu.resetApp()
                R.string.restart_app -> DebugMenu.restartApp()
                // Force-unwraps the registered context, so this branch throws NullPointerException
                // if none is set.
                R.string.debug_add_dummy_dispenser -> DebugMenu.addDummyDispenser(ContextHelper.getContext()!!)
                // Flips the stored cache flag: a stored true becomes false and the reverse, read
                // and written through LocalUser in one step.
                R.string.debug_enable_dispenser_cache -> LocalUser.useDispenserCache(!LocalUser.useDispenserCache())
                // Empties the in-memory dispenser list without touching LocalUser or the logger,
                // unlike resetApp, which also resets the logger's device id.
                R.string.debug_forget_dispenser -> DispenserRx.dispensers.clear()
                else -> drawer?.closeDrawer()
            }

            // Returns false for every branch, so the click is never reported as consumed.
            false
        }
    }

    /**
     * Reports false whenever the drawer was never built.
     */
    fun isDrawerOpen(): Boolean = drawer?.isDrawerOpen ?: false

    /**
     * Returns null rather than Unit when the drawer was never built, since the call is made
     * through a safe call.
     */
    fun closeDrawer() = drawer?.closeDrawer()

    /**
     * Attaches a touch listener that opens the drawer after the press has been held for
     * durationMillis; for example, with 3000 a press released after 2 seconds opens nothing, while
     * one held for 3 seconds opens the drawer.
     */
    fun setLongPressListener(view: View, durationMillis: Long) {
        // Created once per call so that the same Runnable instance is both posted and removed; a
        // new instance inside the touch listener could not be cancelled by removeCallbacks.
        val openDrawer = Runnable { drawer?.openDrawer() }
        // Both button and touch events are handled, so a press from a stylus or mouse button is
        // timed as well as one from a finger.
        view.setOnTouchListener { v, event ->
            when (event.action) {

                // opens the debug drawer once the press has been held long enough
                MotionEvent.ACTION_BUTTON_PRESS, MotionEvent.ACTION_DOWN ->
                    v.postDelayed(openDrawer, durationMillis)

                // a release before then cancels the pending open
                MotionEvent.ACTION_BUTTON_RELEASE, MotionEvent.ACTION_UP -> {
                    // Stops any running animation on the view before the pending open is dropped.
                    v.clearAnimation()
                    // Removes only this listener's Runnable, so other callbacks posted on the view
                    // are left in place.
                    v.removeCallbacks(openDrawer)
                }

                else -> {

                }
            }

            // Never consumes the event, so the view still receives normal clicks and other touch
            // handling while the long press is timed.
            false
        }
    }

    /**
     * Entry point for building the menu; call it once an activity is available through
     * ContextHelper, since initInternal needs one.
     */
    fun init() {
        // When the resource is false, nothing is built and drawer stays null for the life of the
        // process unless init is called again later with the flag set.
        if (Extensions.getBoolean(R.bool.enable_debug_menu)) {
            initInternal()
        }
    }

    /**
     * Replaces any drawer built earlier, so a second call attaches a new drawer to the current
     * activity.
     */
    private fun initInternal() {
        // withActivity force-unwraps ContextHelper.getActivity(), so this throws
        // NullPointerException when no activity is registered. The spread operator passes the 40
        // built items as varargs.
        drawer = DrawerBuilder()
                .withTranslucentStatusBar(true)
                .withActivity(ContextHelper.getActivity()!!)
                .addDrawerItems(*createDebugMenuItems())
                .withOnDrawerItemClickListener(DebugMenuItemClickListener)
                .build()
    }

    @JvmStatic
    fun toggleScalpel() {
        // The cast fails with an exception if the content root has no main_background view or if
        // that view is not a ScalpelFrameLayout.
        val scalpelFrameLayout = ViewExtensions.getContentRoot().findViewById<View>(R.id.main_background) as ScalpelFrameLayout

        // Each of the three flags is flipped from its own current value, so they stay in step only
        // while they start out equal.
        scalpelFrameLayout.isLayerInteractionEnabled = !scalpelFrameLayout.isLayerInteractionEnabled
        scalpelFrameLayout.setDrawIds(!scalpelFrameLayout.isDrawingIds)
        scalpelFrameLayout.setDrawViews(!scalpelFrameLayout.isDrawingViews)
    }

    /**
     * Bundle key under which createDebugArguments stores true and isDebug reads it back.
     */
    val DEBUG = "SHOW_DEBUG_LOGS"

    /**
     * Returns a new Bundle holding only DEBUG set to true, for use as fragment arguments.
     */
    @JvmStatic
    fun createDebugArguments(): Bundle {
        return Bundler()
                .putBoolean(DEBUG, true)
                .get()
    }

    @JvmStatic
    fun isDebug(bundle: Bundle?): Boolean {
        // A null bundle or a missing key both give false, because Bundle.getBoolean defaults to
        // false.
        return bundle?.getBoolean(DEBUG) ?: false
    }

    @JvmStatic
    fun isDebug(fragment: Fragment): Boolean {
        // Delegates to the Bundle overload, so a fragment without arguments counts as not in debug
        // mode.
        return isDebug(fragment.arguments)
    }

    /**
     * Clears the dispenser list and then, if the application is MainApplication, gives the logger
     * the client UUID from LocalUser again.
     */
    @JvmStatic
    fun resetApp() {
        DispenserRx.dispensers.clear()

        // ContextHelper.getApplication may return null; the is-check below then fails and the
        // method returns after the list has been cleared.
        val application = ContextHelper.getApplication()

        if (application !is MainApplication)
            return

        // grayLogger may be null, in which case the device id is left unset with no error.
        application.grayLogger?.setDeviceId(LocalUser.pubNubClientUuid())
    }

    @JvmStatic
    fun restartApp() {
        // ProcessPhoenix.triggerRebirth starts the app's default activity in a new process and
        // kills the current one, so all in-memory state here, the uuids included, is rebuilt.
        ProcessPhoenix.triggerRebirth(ContextHelper.getContext()!!)
    }

    /**
     * Offers each of the three dummy dispensers to DispenserRx.updateOrAdd, always with the same
     * uuids within one process.
     */
    @JvmStatic
    fun addDummyDispenser(context: Context) {
        // The list is rebuilt on every call, so the eol values and the timer start times are fresh
        // each time.
        getDummyDispensers(context).forEach { DispenserRx.updateOrAdd(it) }
    }

    /**
     * Builds three demo dispensers with the same firmware string and protocol version but
     * different heater levels, modes, names and signal values, so the screens can be shown without
     * real hardware.
     */
    @JvmStatic
    fun getDummyDispensers(context: Context): MutableList<Dispenser> {

        val dispenser1 = Dispenser().apply {

            // Every dummy dispenser is flagged as a demo device.
            demoMode = true

            uuid = uuids[0]

            // Uses the current user's owner channel, so the fakes appear to belong to whoever is
            // logged in when this runs.
            ownerChannel = LocalUser.ownerChannel()

            info = Info().apply {
                firmwareVersion = "l2b-2.1.12-20180104.100815"

                // Wraps the completed default schedule in a list and drops nulls, so the list
                // holds one schedule, or is empty if completeSmartScheduleSetup returns null.
                schedule = mutableListOf(ScheduleExtentions.completeSmartScheduleSetup(Schedule.defaultSchedule(FWVersion.NEW), FWVersion.NEW)).filterNotNull().toMutableList()

                // Takes the preset name from a string resource and stores it as returned by
                // getString, with no encoding step here.
                deviceNameBase64Encoded = context.getString(R.string.preset_dispenser_name_01)
                groupNameBase64Encoded = context.getString(R.string.preset_group_name_01)
                // Real and requested heater status are set to the same LOW value, for
                // FWVersion.NEW.
                realHeaterStatus = DispenserHeaterStatus.LOW.getValue(FWVersion.NEW)
                requestedHeaterStatus = DispenserHeaterStatus.LOW.getValue(FWVersion.NEW)
                mode = DispenserMode.AUTO.value

                // A random level between 0 and 100 from MathExtensions.random, stored as a String,
                // so each call gives a different value.
                eol = MathExtensions.random(0, 100).toString()
                // Signal strength is a fixed string that differs for each dummy, 32 here, 12 and
                // 45 in the others.
                rssi = "32"
                protocolVersion = "2"
            }
        }

        // Second demo device: HIGH heater and TIMER_1 mode with a start time taken from the clock.
        val dispenser2 = Dispenser().apply {

            demoMode = true

            uuid = uuids[1]

            ownerChannel = LocalUser.ownerChannel()

            info = Info().apply {
                firmwareVersion = "l2b-2.1.12-20180104.100815"

                schedule = mutableListOf(ScheduleExtentions.completeSmartScheduleSetup(Schedule.defaultSchedule(FWVersion.NEW), FWVersion.NEW)).filterNotNull().toMutableList()

                deviceNameBase64Encoded = context.getString(R.string.preset_dispenser_name_02)
                groupNameBase64Encoded = context.getString(R.string.preset_group_name_02)
                // Real and requested heater status both use the HIGH value for FWVersion.NEW.
                realHeaterStatus = DispenserHeaterStatus.HIGH.getValue(FWVersion.NEW)
                requestedHeaterStatus = DispenserHeaterStatus.HIGH.getValue(FWVersion.NEW)
                // Only the timer-mode dummies set startTime and duration; the AUTO dummy leaves
                // them at their defaults.
                mode = DispenserMode.TIMER_1.value

                // Reads the device's current local time when the list is built.
                var calendar = Calendar.getInstance()
                // Joins hour and minute without zero padding, so at 14:07 this gives "14:7", and
                // at 9:30 it gives "9:30".
                startTime = calendar.get(Calendar.HOUR_OF_DAY).toString() + ":" + calendar.get(Calendar.MINUTE)
                // A fixed string value; the third dummy uses "1440".
                duration = "480"

                eol = MathExtensions.random(0, 100).toString()
                rssi = "12"
                protocolVersion = "2"
            }
        }

        // Third demo device: heater OFF and TIMER_2 mode.
        val dispenser3 = Dispenser().apply {

            demoMode = true

            uuid = uuids[2]

            ownerChannel = LocalUser.ownerChannel()

            info = Info().apply {
                firmwareVersion = "l2b-2.1.12-20180104.100815"

                schedule = mutableListOf(ScheduleExtentions.completeSmartScheduleSetup(Schedule.defaultSchedule(FWVersion.NEW), FWVersion.NEW)).filterNotNull().toMutableList()

                deviceNameBase64Encoded = context.getString(R.string.preset_dispenser_name_03)
                groupNameBase64Encoded = context.getString(R.string.preset_group_name_03)
                // Real and requested heater status both use the OFF value for FWVersion.NEW.
                realHeaterStatus = DispenserHeaterStatus.OFF.getValue(FWVersion.NEW)
                requestedHeaterStatus = DispenserHeaterStatus.OFF.getValue(FWVersion.NEW)
                mode = DispenserMode.TIMER_2.value

                var calendar = Calendar.getInstance()
                // Same unpadded hour:minute format as the second dummy, taken from a separate
                // Calendar instance.
                startTime = calendar.get(Calendar.HOUR_OF_DAY).toString() + ":" + calendar.get(Calendar.MINUTE)
                duration = "1440"

                eol = MathExtensions.random(0, 100).toString()
                rssi = "45"
                protocolVersion = "2"
            }
        }

        // Returns a mutable list in the fixed order 1, 2, 3, matching uuids index 0, 1 and 2.
        return mutableListOf(dispenser1, dispenser2, dispenser3)
    }

    /**
     * These seven constants, 101 to 107, are used as identifiers for the Smart Tutorials entries;
     * each value is distinct so the entries can be told apart by identifier.
     */
    internal val tutorialFirstDispenser = 101
    internal val tutorialSecondDispenser = 102
    internal val smartScheduleReminder = 103
    internal val tutorialForecastReminder = 104
    internal val tutorialSettings = 105
    internal val tutorialUserGuide = 106
    internal val tutorialSmartSchedule = 107

    /**
     * Identifier of the Play Ground entry, items[5].
     */
    internal val playGround = 2001
}
