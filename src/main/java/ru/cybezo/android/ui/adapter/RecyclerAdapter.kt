/*
 * Feeds a list of cells into a RecyclerView. updateCells replaces the whole list and redraws every
 * row. Each cell's type chooses a layout id, and that id picks the row holder; the keyboard and
 * the userAction callback go to the rows that need them. userAction must be set before a buttons
 * or swap-pager row is created.
 */
package ru.cybezo.android.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import ru.cybezo.android.R
import ru.cybezo.android.ui.adapter.cellsAndRows.ButtonsRow
import ru.cybezo.android.ui.adapter.cellsAndRows.EditTextRow
import ru.cybezo.android.ui.adapter.cellsAndRows.SwapPagerRow
import ru.cybezo.android.ui.adapter.cellsAndRows.TableItemOnceRow
import ru.cybezo.android.ui.adapter.cellsAndRows.TableItemRow
import ru.cybezo.android.ui.adapter.cellsAndRows.TextOnlyRow
import ru.cybezo.android.ui.helpers.AppKeyboard
import ru.cybezo.modules.cells.ButtonsCell
import ru.cybezo.modules.cells.Cell
import ru.cybezo.modules.cells.EditTextCell
import ru.cybezo.modules.cells.GameOverHeaderCell
import ru.cybezo.modules.cells.GameOverNameCell
import ru.cybezo.modules.cells.GameOverTextCell
import ru.cybezo.modules.cells.HeaderCell
import ru.cybezo.modules.cells.SwapPagerCell
import ru.cybezo.modules.cells.TableItemCell
import ru.cybezo.modules.cells.TableItemOnceCell
import ru.cybezo.modules.cells.TextOnlyCell

class RecyclerAdapter : RecyclerView.Adapter<RecyclerAdapter.Holder>() {

    /**
     * Handed to edit-text and swap-pager rows when they are created, so rows built earlier keep
     * the old value.
     */
    var keyboard         : AppKeyboard? = null
    private val cells    : MutableList<Cell> = mutableListOf()
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var userAction: (Map<String, String>) -> Unit

    /**
     *
     * Caches | Кэши
     *
     * AdapterScreenOutValues - all values in one map
     * AdapterScreenOutValues - все значения в 1 карте
     *
     */
    private val screenOutValues: MutableMap<String, String> = mutableMapOf()

    fun updateCells(from: List<Cell>) {
        screenOutValues.clear()
        cells.clear()
        cells.addAll(from)
        // Rebinds every row, because the old and new lists are not compared.
        notifyDataSetChanged()
    }

    /**
     * The view type is a layout id. This when has no else branch, so it must cover every Cell
     * subtype. HeaderCell maps to -1, which onCreateViewHolder does not handle, so it would throw
     * there.
     */
    @LayoutRes
    override fun getItemViewType(position: Int) = when (val cell = cells[position]) {
        is HeaderCell -> -1
        is EditTextCell, is GameOverNameCell -> R.layout.row_edit_text
        is TableItemCell -> R.layout.row_table_item
        is TableItemOnceCell -> R.layout.row_table_once
        is TextOnlyCell, is GameOverHeaderCell, is GameOverTextCell -> R.layout.row_text_only
        is ButtonsCell -> R.layout.row_buttons
        is SwapPagerCell -> R.layout.row_swap_pager
    }

    /**
     * Several cell types share one layout; for example, EditTextCell and GameOverNameCell both get
     * an EditTextRow.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = when (viewType) {
        R.layout.row_buttons -> ButtonsRow(parent, viewType, userAction)
        R.layout.row_table_once -> TableItemOnceRow(parent, viewType)
        R.layout.row_table_item -> TableItemRow(parent, viewType)
        R.layout.row_swap_pager -> SwapPagerRow(parent, viewType, keyboard, userAction)
        R.layout.row_edit_text -> EditTextRow(parent, viewType, keyboard)
        R.layout.row_text_only -> TextOnlyRow(parent, viewType)
        else -> throw IllegalArgumentException("Unknown type: $viewType")
    }

    override fun getItemCount(): Int = cells.size
    /**
     * Each row type reads its own values from the cell it is given.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) = holder.onBindHolderWith(cells[position])

    /**
     *
     * Main holder class.
     *
     * OnBind used to set the row's values from its cell
     *
     */

    abstract class Holder(parent: ViewGroup, res: Int) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(res, parent, false)) {
        // Open, so row subclasses can replace this list of key-value pairs.
        open val cellValues = mutableListOf<Pair<String, String>>()
        abstract fun onBindHolderWith(cell: Cell)
    }
}
