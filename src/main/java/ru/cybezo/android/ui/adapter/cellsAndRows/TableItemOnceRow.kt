/*
 * Fills the text views rowText0 to rowText2, resolved by name through asResId, with the cell's
 * items in order. Items past the third are ignored, and missing items set the text to null, which
 * shows as empty.
 */
package ru.cybezo.android.ui.adapter.cellsAndRows

import android.view.ViewGroup
import android.widget.TextView
import ru.cybezo.android.R
import ru.cybezo.android.extensions.asResId
import ru.cybezo.android.ui.adapter.RecyclerAdapter
import ru.cybezo.modules.cells.Cell
import ru.cybezo.modules.cells.TableItemOnceCell

class TableItemOnceRow(parent: ViewGroup, res: Int) : RecyclerAdapter.Holder(parent, res) {

    override fun onBindHolderWith(cell: Cell) {
        cell as TableItemOnceCell
        repeat(3) { i ->
            val id = "rowText$i".asResId(R.id::class.java)
            // Names that asResId cannot resolve are skipped, so a layout may contain fewer than
            // three of these views.
            if (id != null) itemView.findViewById<TextView>(id).text = cell.items.getOrNull(i)
        }
    }

}
