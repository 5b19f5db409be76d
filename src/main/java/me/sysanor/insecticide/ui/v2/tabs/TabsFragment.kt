/*
 * Builds one ViewPager page per group from DispenserRx.groups(), each page a GroupFragment given
 * the group's name as GROUP_NAME. Each GroupFragment looks its group up again by that name.
 */
package me.sysanor.insecticide.ui.v2.tabs

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import com.henkel.homemat.R
import com.ogaclejapan.smarttablayout.utils.v4.Bundler
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import me.sysanor.insecticide.rx.DispenserRx
import me.sysanor.insecticide.ui.BaseFragment
import me.sysanor.insecticide.ui.groups.GroupFragment

/** The main screen: a page for each group of dispensers. */
class TabsFragment : BaseFragment() {

    override val layout = R.layout.fragment_tabs

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Groups are read once, when the view is created, so groups added later appear only after
        // the view is rebuilt.
        val pages = FragmentPagerItems.with(requireContext())
        DispenserRx.groups().forEach {
            // Each tab's title is the group name, which is also the lookup key.
            pages.add(it.name, GroupFragment::class.java, Bundler().putString(GroupFragment.GROUP_NAME, it.name).get())
        }
        (view as ViewPager).adapter = FragmentPagerItemAdapter(childFragmentManager, pages.create())
    }
}
