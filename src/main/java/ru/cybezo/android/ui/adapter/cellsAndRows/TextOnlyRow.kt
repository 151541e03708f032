/*
 * Binds one text view for two kinds of cell. A TextOnlyCell shows its text, and when centred it
 * also gets verticalMargin(4) and centre gravity; otherwise it gets margin 0 and start gravity.
 * Any other cell is cast to GameOverHeaderCell and shown centred with no margin.
 */
package ru.cybezo.android.ui.adapter.cellsAndRows

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import ru.cybezo.android.R
import ru.cybezo.android.extensions.verticalMargin
import ru.cybezo.android.ui.adapter.RecyclerAdapter
import ru.cybezo.modules.cells.Cell
import ru.cybezo.modules.cells.GameOverHeaderCell
import ru.cybezo.modules.cells.TextOnlyCell

class TextOnlyRow(parent: ViewGroup, res: Int) : RecyclerAdapter.Holder(parent, res) {
    private val textView: TextView by lazy { itemView.findViewById<TextView>(R.id.textView) }

    override fun onBindHolderWith(cell: Cell) {
        if (cell is TextOnlyCell) {
            textView.text = cell.text
            if (cell.center) {
                textView.verticalMargin(4)
                textView.gravity = Gravity.CENTER
            } else {
                textView.verticalMargin(0)
                textView.gravity = Gravity.START
            }

        } else {
            // Any cell that is not a TextOnlyCell is expected to be a game-over header
            cell as GameOverHeaderCell
            // Reset the margin to 0 because holders are reused and this one may still carry the 4
            // from a centred TextOnlyCell.
            textView.verticalMargin(0)
            textView.text = cell.text
            textView.gravity = Gravity.CENTER
        }
    }
}
