/*
 * Holds a single input field and exposes its text through cellValues as one pair, keyed by the
 * bound cell's key. An EditTextCell gets numeric input and a GameOverNameCell gets person-name
 * text. The field is registered with the optional AppKeyboard the first time it is used.
 */
package ru.cybezo.android.ui.adapter.cellsAndRows

import android.text.InputType
import android.view.ViewGroup
import android.widget.EditText
import ru.cybezo.android.R
import ru.cybezo.android.ui.adapter.RecyclerAdapter
import ru.cybezo.android.ui.helpers.AppKeyboard
import ru.cybezo.modules.cells.Cell
import ru.cybezo.modules.cells.EditTextCell
import ru.cybezo.modules.cells.GameOverNameCell

class EditTextRow(parent: ViewGroup, res: Int, private val appKeyboard: AppKeyboard?) : RecyclerAdapter.Holder(parent, res) {

    /**
     * Set only in onBindHolderWith, so reading cellValues before any bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mapKey: String
    private val editText: EditText by lazy {
        itemView.findViewById<EditText>(R.id.editText).also {
            appKeyboard?.registerEditText(it)
        }
    }

    override val cellValues get() = mutableListOf(mapKey to editText.text.toString())

    override fun onBindHolderWith(cell: Cell) {
        if (cell is EditTextCell) {
            mapKey = cell.key
            editText.inputType = InputType.TYPE_CLASS_NUMBER
            editText.hint = cell.text
            // The text is cleared so a recycled holder does not keep what was typed for another
            // cell.
            editText.setText("")
        } else {
            // Any cell type other than these two fails this cast with ClassCastException.
            cell as GameOverNameCell
            editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME
            mapKey = cell.key
            editText.hint = cell.text
            editText.setText("")
        }
    }
}
