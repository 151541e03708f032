/*
 * Binds a row of up to two answer buttons. Each button is labelled from the cell's buttons list.
 * Tapping one disables both and sends the chosen answer, merged with the cell's params, to
 * onClick.
 */
package ru.cybezo.android.ui.adapter.cellsAndRows

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import ru.cybezo.android.R
import ru.cybezo.android.ui.adapter.RecyclerAdapter
import ru.cybezo.extension.Logd
import ru.cybezo.extension.USER_RESPONSE
import ru.cybezo.modules.cells.ButtonsCell
import ru.cybezo.modules.cells.Cell

class ButtonsRow(parent: ViewGroup, res: Int, private val onClick: (map: Map<String, String>) -> Unit) : RecyclerAdapter.Holder(parent, res) {

    /**
     * The list order matches cell.buttons by index, so a cell with more than two buttons would
     * make button[index] throw IndexOutOfBoundsException.
     */
    val button: List<Button> by lazy {
        listOf<Button>(
            itemView.findViewById(R.id.firstButton),
            itemView.findViewById(R.id.secondButton)
        )
    }

    override fun onBindHolderWith(cell: Cell) {
        cell as ButtonsCell
        cell.Logd(cell.params.toString())
        button[1].visibility = if (cell.buttons.size == 1) View.GONE else View.VISIBLE
        cell.buttons.forEachIndexed { index, pair ->
            val buttonView = button[index]
            // Holders are recycled and a click disables every button, so each bind has to
            // re-enable them.
            buttonView.isEnabled = true
            buttonView.text = pair.first
            buttonView.setOnClickListener {
                // Lock all buttons once an answer has been chosen
                button.forEach { b -> b.isEnabled = false }
                // In Kotlin's Map plus, the right-hand entries win, so a USER_RESPONSE key inside
                // cell.params would replace the chosen answer.
                onClick(mutableMapOf(USER_RESPONSE to pair.second.toString()) + cell.params)
            }
        }
    }

}
