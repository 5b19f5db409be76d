/*
 * Shows a dialog, prefilled with the stored app version, that saves whatever is typed as the new
 * current version.
 */
package me.sysanor.insecticide.appManagement

import android.content.Context
import cn.pedant.SweetAlert.SweetAlertDialog
import me.sysanor.insecticide.storage.LocalUser
import me.sysanor.insecticide.ui.dialog.SweetAlertDialogWithInput

object AppUpdateHelper {

    /** Lets the current app version be edited, to try the update check against other versions. */
    fun showEditCurrentAppVersionPopup(context: Context?) {
        SweetAlertDialogWithInput(context, SweetAlertDialog.NORMAL_TYPE).apply {
            setTitleText("Current app version")
            setInputHint("Version")
            // Falls back to BuildConfig.VERSION_NAME while no version has been saved.
            setInputText(LocalUser.currentAppVersion())
            setConfirmText("Save")
            setCancelText("Cancel")
            setConfirmClickListener {
                // Saved exactly as typed, with no format check; later reads of currentAppVersion
                // return it.
                LocalUser.currentAppVersion(inputText)
                dismissWithAnimation()
            }
        }.show()
    }
}
