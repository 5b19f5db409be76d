/*
 * Hosts the screens: lays out the main view, points the fragment helpers at its container, arms
 * the debug menu and shows the tabs on a fresh start.
 */
package me.sysanor.insecticide

import android.os.Bundle
import android.view.View
import android.support.v7.app.AppCompatActivity
import com.common.android.utils.extensions.FragmentExtensions
import com.henkel.homemat.R
import me.sysanor.insecticide.ui.debugMenu.DebugMenu
import me.sysanor.insecticide.ui.tutorial.TutorialHelper
import me.sysanor.insecticide.ui.v2.tabs.TabsFragment

class MainActivity : AppCompatActivity() {

    val observableShowTutorials = TutorialHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The drawer takes the content view over, so it is set before the drawer is built.
        setContentView(R.layout.activity_main)
        // Must be set before any fragment is added, because the fading and back-stack helpers add
        // into this container.
        FragmentExtensions.containerId = R.id.fragment_container
        DebugMenu.init()
        DebugMenu.setLongPressListener(findViewById<View>(R.id.main_background)!!, 1500)
        // On recreation the fragment manager restores the tabs itself, so adding them again would
        // stack a copy.
        if (savedInstanceState == null) FragmentExtensions.replaceByFading(TabsFragment())
    }
}
