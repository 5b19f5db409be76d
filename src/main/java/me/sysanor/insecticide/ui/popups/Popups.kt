/*
 * Shows SweetAlertDialog messages on whichever activity ContextHelper reports as current. Each
 * subclass fixes only a title resource and a text resource, plus the alert type where it differs
 * from the WARNING_TYPE default. show() builds a new dialog on every call and keeps no reference
 * to it, so one popup object can be shown again and again. Strings are resolved at show time, so
 * they follow the activity's current locale.
 */
package me.sysanor.insecticide.ui.popups

import android.support.annotation.StringRes
import cn.pedant.SweetAlert.SweetAlertDialog
import com.common.android.utils.ContextHelper
import com.henkel.homemat.R

/** A message over the current activity: a title and a text from resources. */
open class MessagePopup(@StringRes private val title: Int, @StringRes private val text: Int, private val alertType: Int = SweetAlertDialog.WARNING_TYPE) {

    /**
     * The !! throws when no current activity is known. The dialog is built, filled and shown in
     * one chain and is not returned, so callers cannot dismiss it.
     */
    fun show() {
        val activity = ContextHelper.getActivity()!!
        SweetAlertDialog(activity, alertType)
                .setTitleText(activity.getString(title))
                .setContentText(activity.getString(text))
                .show()
    }
}

/**
 * This is the only subclass that passes NORMAL_TYPE; every other class below uses the WARNING_TYPE
 * default.
 */
class RatingPopup : MessagePopup(R.string.rating_title, R.string.rating_text, SweetAlertDialog.NORMAL_TYPE)

/**
 * This class and every one after it differ only in their pair of string resources: a title, and a
 * text resource named like the title with "_text" added.
 */
class LostWifiConnectionPopup : MessagePopup(R.string.screen_message_lost_wifi_connection, R.string.screen_message_lost_wifi_connection_text)

class ServerUnavailablePopup : MessagePopup(R.string.screen_message_server_unavailable, R.string.screen_message_server_unavailable_text)

class DispenserNotFoundPopup : MessagePopup(R.string.screen_message_no_dispenser_found, R.string.screen_message_no_dispenser_found_text)

class AddDispenserErrorPopup : MessagePopup(R.string.screen_message_add_dispenser_connection, R.string.screen_message_add_dispenser_connection_text)

class DispenserWifiFindErrorPopup : MessagePopup(R.string.screen_message_dispenser_cant_find_wifi, R.string.screen_message_dispenser_cant_find_wifi_text)

class MobileWifiConnectionErrorPopup : MessagePopup(R.string.screen_message_mobile_wifi_connection, R.string.screen_message_mobile_wifi_connection_text)

class EmailAlreadyTakenPopup : MessagePopup(R.string.screen_message_email_address_already_in_use, R.string.screen_message_email_address_already_in_use_text)

class DispenserSetupFailedPopup : MessagePopup(R.string.screen_message_setup_dispenser_problem, R.string.screen_message_setup_dispenser_problem_text)

class DispenserWifiConnectionErrorPopup : MessagePopup(R.string.screen_message_dispenser_connect_wifi, R.string.screen_message_dispenser_connect_wifi_text)

class DispenserReachErrorPopup : MessagePopup(R.string.screen_message_dispenser_cant_be_reached, R.string.screen_message_dispenser_cant_be_reached_text)

class ControlledByGroupErrorPopup : MessagePopup(R.string.screen_message_currently_controlled_by_group, R.string.screen_message_currently_controlled_by_group_text)

class CorruptedAttachementPopup : MessagePopup(R.string.screen_message_corrupted_attachment, R.string.screen_message_corrupted_attachment_text)

class FirmwareUpdateErrorPopup : MessagePopup(R.string.screen_message_firmware_update_failed, R.string.screen_message_firmware_update_failed_text)

class SetupRestoreErrorPopup : MessagePopup(R.string.screen_message_setup_restore_error, R.string.screen_message_setup_restore_error_text)

class DispenserDeletionErrorPopup : MessagePopup(R.string.screen_message_dispenser_deletion_failed, R.string.screen_message_dispenser_deletion_failed_text)

class DispenserRemovalConfirmationPopup : MessagePopup(R.string.screen_message_dispenser_removal_confirmation, R.string.screen_message_dispenser_removal_confirmation_text)

/**
 * Like the others, it only shows a message; MessagePopup attaches no click listeners.
 */
class BottleChangeConfirmationPopup : MessagePopup(R.string.screen_message_bottle_change_confirmation, R.string.screen_message_bottle_change_confirmation_text)
