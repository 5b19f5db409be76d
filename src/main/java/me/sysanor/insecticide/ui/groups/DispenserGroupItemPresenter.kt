/*
 * Renders one Dispenser as a row in the group list: the presenter supplies the row layout, creates
 * a plain holder for it, and fills it in bindViewHolder. Each bind sets the LED icon, the device
 * name decoded from Base64 and upper-cased, the bottle icon and a status label. The label text
 * comes from CountryConfiguration fields, picked by the dispenser's mode and then its heater
 * status.
 */
package me.sysanor.insecticide.ui.groups

import android.view.ViewGroup
import com.common.android.utils.extensions.string
import com.henkel.homemat.R
import kotlinx.android.synthetic.main.group_item.view.*
import me.sysanor.insecticide.countryConfiguration.CountryConfiguration
import me.sysanor.insecticide.dispenser.Dispenser
import me.sysanor.insecticide.dispenser.DispenserHeaterStatus
import me.sysanor.insecticide.dispenser.DispenserMode
import me.sysanor.insecticide.misc.log
import net.kibotu.android.recyclerviewpresenter.BaseViewHolder
import net.kibotu.android.recyclerviewpresenter.Presenter
import net.kibotu.android.recyclerviewpresenter.PresenterAdapter

class DispenserGroupItemPresenter(presenterAdapter: PresenterAdapter<Dispenser>) : Presenter<Dispenser, DispenserGroupItemPresenter.ViewHolder>(presenterAdapter) {

    override fun getLayout(): Int {
        return R.layout.group_item;
    }

    override fun createViewHolder(layout: Int, parent: ViewGroup): ViewHolder {
        return DispenserGroupItemPresenter.ViewHolder(layout, parent)
    }

    /**
     * Sets every view in the row on each call, so nothing left over from an earlier bind of the
     * same holder stays on screen.
     */
    override fun bindViewHolder(viewHolder: ViewHolder, item: Dispenser, position: Int) {
        log("[bindViewHolder] $item")

        setLeds(viewHolder, item)

        // Selecting the TextView lets a marquee ellipsize, if the layout sets one, scroll a name
        // too long for the row.
        viewHolder.itemView.name.isSelected = true
        viewHolder.itemView.name.text = item.info.getDeviceNameBase64Decoded().toUpperCase()

        viewHolder.itemView.liquid.setImageResource(item.groupBottleIcon)

        setHeaterStatusText(item, viewHolder)
    }

    private fun setHeaterStatusText(item: Dispenser, holder: ViewHolder) {
        val heaterMode   = item.heaterStatus()
        val mode = item.mode()

        // AUTO is tested first, so a dispenser in AUTO with heater HIGH shows the smart-mode name.
        // A missing configuration field gives "", and any other heater status falls through to the
        // empty_string resource.
        holder.itemView.statusText.text = when {
            mode == DispenserMode.AUTO -> CountryConfiguration.get(CountryConfiguration.Field.SMART_MODE_NAME)?.stringValue ?: ""
            heaterMode == DispenserHeaterStatus.OFF -> CountryConfiguration.get(CountryConfiguration.Field.OFF_MODE_NAME)?.stringValue ?: ""
            heaterMode == DispenserHeaterStatus.LOW -> CountryConfiguration.get(CountryConfiguration.Field.LOW_MODE_NAME)?.stringValue ?: ""
            heaterMode == DispenserHeaterStatus.HIGH -> CountryConfiguration.get(CountryConfiguration.Field.HIGH_MODE_NAME)?.stringValue ?: ""
            else -> R.string.empty_string.string
        }
    }

    /**
     * Mode and heater status are read here only for logging; the icon comes solely from
     * dispenserLedImage.
     */
    private fun setLeds(holder: ViewHolder, dispenser: Dispenser) {
        log("[setLeds]")
        val heaterMode = dispenser.heaterStatus()
        log("[setLeds] heaterStatus: $heaterMode")
        val mode = dispenser.mode()
        log("[setLeds] mode: $mode")
        holder.itemView.statusIcon.setImageResource(dispenser.dispenserLedImage)
    }

    /**
     * Adds nothing to BaseViewHolder; it gives the presenter its concrete holder type.
     */
    class ViewHolder(layout: Int, parent: ViewGroup) : BaseViewHolder(layout, parent)
}
