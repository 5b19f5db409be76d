/*
 * Finds the group named in its arguments and fills a RecyclerView with one row per dispenser, all
 * rows sharing one presenter. It then attaches GroupActionBar to the same view and to this
 * fragment.
 */
package me.sysanor.insecticide.ui.groups

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.henkel.homemat.R
import kotlinx.android.synthetic.main.fragment_group.view.*
import me.sysanor.insecticide.dispenser.Dispenser
import me.sysanor.insecticide.models.Group
import me.sysanor.insecticide.rx.DispenserRx
import me.sysanor.insecticide.ui.BaseFragment
import net.kibotu.android.recyclerviewpresenter.PresenterAdapter

/** One group's dispensers as rows, with the bar that sets the mode of them all. */
class GroupFragment : BaseFragment() {

    override val layout = R.layout.fragment_group

    /**
     * This stays null when no group matches GROUP_NAME, and then the list stays empty.
     */
    var group: Group? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Groups are matched by name and the first match wins, so of two groups with the same name
        // only the first is shown.
        group = DispenserRx.groups().firstOrNull { it.name == arguments?.getString(GROUP_NAME) }
        val adapter = PresenterAdapter<Dispenser>()
        // One presenter instance serves every row the adapter holds.
        val presenter = DispenserGroupItemPresenter(adapter)
        group?.dispensers?.forEach { adapter.append(it, presenter) }
        view.dispenser_list.layoutManager = LinearLayoutManager(view.context)
        view.dispenser_list.adapter = adapter
        GroupActionBar(view, this)
    }

    companion object {
        const val GROUP_NAME = "GROUP_NAME"
    }
}
