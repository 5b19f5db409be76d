package me.sysanor.insecticide.ui.markdown

import me.sysanor.insecticide.ui.BaseFragment

/** Shows a markdown file from the app's assets. */
class MarkdownFragment : BaseFragment() {

    override fun text(): CharSequence = requireContext().assets.open(arguments!!.getString(MARKDOWN_FILENAME)!!).reader().use { it.readText() }

    companion object {
        const val MARKDOWN_FILENAME = "MARKDOWN_FILENAME"
    }
}
