package me.sysanor.insecticide.countryConfiguration

import android.support.annotation.StringRes
import com.common.android.utils.extensions.string
import com.henkel.homemat.R

/**
 * Texts that differ from country to country; the resources of the app's locale hold them.
 */
object CountryConfiguration {

    enum class Field(@StringRes val stringId: Int) {
        SMART_MODE_NAME(R.string.mode_name_smart),
        OFF_MODE_NAME(R.string.mode_name_off),
        LOW_MODE_NAME(R.string.mode_name_low),
        HIGH_MODE_NAME(R.string.mode_name_high)
    }

    class Value(val stringValue: String?)

    fun get(field: Field): Value? = Value(field.stringId.string)
}
