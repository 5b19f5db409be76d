package me.sysanor.insecticide.ui

import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.henkel.homemat.R

/**
 * A screen of the app. Unless a screen has a layout of its own, it shows text: its title, or
 * what it overrides text() with.
 */
abstract class BaseFragment : Fragment() {

    @StringRes
    open val title: Int = 0

    @LayoutRes
    open val layout: Int = R.layout.fragment_text

    fun setArgument(arguments: Bundle): BaseFragment = apply { this.arguments = arguments }

    open fun text(): CharSequence = getString(title)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.text)?.text = text()
    }
}
