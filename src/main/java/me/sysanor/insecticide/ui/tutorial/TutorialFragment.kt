/*
 * withTexts stores a title and a text resource id in the arguments, and onCreateDialog turns them
 * into an AlertDialog with a single OK button. Because the ids live in arguments, a fragment the
 * system recreates rebuilds the same dialog. show() adds the fragment to the current activity's
 * support fragment manager, tagged with the class's simple name.
 */
package me.sysanor.insecticide.ui.tutorial

import android.app.Dialog
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import com.common.android.utils.ContextHelper
import com.ogaclejapan.smarttablayout.utils.v4.Bundler

/** A tutorial shown as a dialog over the current activity, with a title and a text. */
open class TutorialFragment : DialogFragment() {

    fun withTexts(@StringRes title: Int, @StringRes text: Int) = apply {
        arguments = Bundler().putInt(TITLE, title).putInt(TEXT, text).get()
    }

    /**
     * withTexts must have run first; without arguments the !! throws.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
            .setTitle(arguments!!.getInt(TITLE))
            .setMessage(arguments!!.getInt(TEXT))
            .setPositiveButton(android.R.string.ok, null)
            .create()

    fun show() = show(ContextHelper.getActivity()!!.supportFragmentManager, javaClass.simpleName)

    companion object {
        private const val TITLE = "TITLE"
        private const val TEXT = "TEXT"
    }
}
