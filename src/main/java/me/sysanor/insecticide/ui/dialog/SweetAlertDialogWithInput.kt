/*
 * Places two EditTexts in a vertical LinearLayout as the dialog's custom view. Callers read the
 * typed values through inputText and inputText2 after a click.
 */
package me.sysanor.insecticide.ui.dialog

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import cn.pedant.SweetAlert.SweetAlertDialog

/**
 * A SweetAlertDialog with a text input, and a second one that shows once it has a hint.
 */
class SweetAlertDialogWithInput(context: Context?, alertType: Int) : SweetAlertDialog(context, alertType) {

    private val input = EditText(context)

    /**
     * GONE keeps it from taking any layout space until setInputHint2 reveals it.
     */
    private val input2 = EditText(context).apply { visibility = View.GONE }

    /**
     * The order of addView matters: input is child 0 and input2 is child 1, and ConnectionTest
     * types into them by those positions.
     */
    init {
        setCustomView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(input)
            addView(input2)
        })
    }

    /**
     * This is read fresh on each access, so empty input gives "".
     */
    val inputText: String
        get() = input.text.toString()

    val inputText2: String
        get() = input2.text.toString()

    fun setInputText(text: String) = input.setText(text)

    fun setInputHint(hint: String) {
        input.hint = hint
    }

    fun setInputHint2(hint: String) {
        input2.hint = hint
        input2.visibility = View.VISIBLE
    }
}
