package me.sysanor.insecticide.ui.debugTracking

import me.sysanor.insecticide.ui.BaseFragment

/** Shows the text handed to it under RAW_OUTPUT_TEXT. */
class RawOutputFragment : BaseFragment() {

    override fun text(): CharSequence = arguments?.getString(RAW_OUTPUT_TEXT) ?: ""

    companion object {
        const val RAW_OUTPUT_TEXT = "RAW_OUTPUT_TEXT"
    }
}
