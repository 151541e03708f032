/*
 * Shows an optional drawable icon named by cell.iconName, plus up to four texts in views resolved
 * by the names rowText0 to rowText3. The icon or any text view that has no data for this cell is
 * hidden, which matters because holders are recycled.
 */
package ru.cybezo.android.ui.adapter.cellsAndRows

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import ru.cybezo.android.R
import ru.cybezo.android.extensions.asResId
import ru.cybezo.android.ui.adapter.RecyclerAdapter
import ru.cybezo.modules.cells.Cell
import ru.cybezo.modules.cells.TableItemCell

class TableItemRow(parent: ViewGroup, res: Int) : RecyclerAdapter.Holder(parent, res) {

    private val icon: ImageView by lazy { itemView.findViewById(R.id.rowIcon) }

    override fun onBindHolderWith(cell: Cell) {
        cell as TableItemCell
        val icon = cell.iconName
        if (icon != null) {
            val resource = icon.asResId(R.drawable::class.java)
            if (resource != null) this.icon.setImageResource(resource)
        }
        // Visibility depends only on whether iconName is null, not on whether the name resolved to
        // a drawable.
        this.icon.visibility = if (icon!=null) View.VISIBLE else View.GONE

        // Items past the fourth are ignored. A null or missing item hides its view, while a
        // present one sets the text and shows it.
        repeat(4) { i ->
            val id = "rowText$i".asResId(R.id::class.java)
            if (id != null) itemView.findViewById<TextView>(id).apply {
                val it = cell.items.getOrNull(i)
                // A hidden view keeps its old text, which is never seen because the view is gone.
                if (it != null) text = it
                visibility = if (it!=null) View.VISIBLE else View.GONE

            }
        }
    }
}
