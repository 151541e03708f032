/*
 * Shows a cell's goods in a looping ViewPager, with arrow buttons and a label naming the current
 * good. GoodsAdapter repeats the goods so that there is a middle copy to start from, and the row
 * starts there, offset by the number in cell.text. When scrolling settles near either end, the
 * pager jumps back to the same good in the middle. Each page reports buy or sell amounts through
 * onClick. currentPosition is shared by the page listener, the arrows and setPosition.
 */
package ru.cybezo.android.ui.adapter.cellsAndRows

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import kotlin.math.max
import ru.cybezo.android.R
import ru.cybezo.android.ui.adapter.RecyclerAdapter
import ru.cybezo.android.ui.helpers.AppKeyboard
import ru.cybezo.extension.Logd
import ru.cybezo.extension.USER_TRANSACTION
import ru.cybezo.modules.cells.Cell
import ru.cybezo.modules.cells.SwapPagerCell

class SwapPagerRow(
    parent: ViewGroup, res: Int,
    private val keyboard: AppKeyboard?, private val onClick: (map: Map<String, String>) -> Unit
) : RecyclerAdapter.Holder(parent, res) {

    private var currentPosition: Int = 0

    /**
     * Maps a pager position to a goods index. max(1, …) avoids division by zero when goods is
     * empty. For example, with 3 goods, position 7 gives index 1.
     */
    fun SwapPagerCell.getIndex() = currentPosition % max(1, goods.size)
    /**
     * Posted to run after the pager has taken the new adapter; currentPosition changes only when
     * the posted action runs.
     */
    private fun setPosition(position: Int, smooth: Boolean) =
        marketGoods.post {
            currentPosition = position
            marketGoods.setCurrentItem(position, smooth)
        }

    private val marketGoods: ViewPager = itemView.findViewById(R.id.market_goods)
    private val marketName: TextView = itemView.findViewById(R.id.market_resource)
    private val marketLeft: Button = itemView.findViewById(R.id.market_left)
    private val marketRight: Button = itemView.findViewById(R.id.market_right)

    override fun onBindHolderWith(cell: Cell) {
        cell as SwapPagerCell
        var initial = 0
        // With 3 goods the adapter has 12 pages, so center is 6. With a single good there is 1
        // page and center is 0.
        val adapter = GoodsAdapter(keyboard, cell.goods, cell.broker, onClick).also { initial = it.center }
        marketGoods.adapter = adapter
        // cell.text must hold an integer, otherwise this throws. For example, initial 6 plus "2"
        // opens page 8, which is good 8 % 3 = 2.
        setPosition(initial + cell.text!!.toInt(), false)

        marketName.text = cell.goods[cell.getIndex()]["name"]
        // A recycled holder drops the listener of the cell it showed before.
        marketGoods.clearOnPageChangeListeners()
        marketGoods.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit
            override fun onPageSelected(position: Int) {
                currentPosition = position
                marketName.text = cell.goods[cell.getIndex()]["name"]
            }

            // Jump back to the middle copy of the goods once the pager nears either end
            override fun onPageScrollStateChanged(state: Int) {
                // initial != 0 excludes the single-page case. With 3 goods and initial 6, the jump
                // happens at positions below 3 or from 10 upward. For example, position 2 jumps to
                // 6 + 2 = 8, the same good.
                if (state == ViewPager.SCROLL_STATE_IDLE && initial != 0 && (currentPosition < cell.goods.size || currentPosition + cell.goods.size > initial * 2)) {
                    setPosition(initial + cell.getIndex(), false)
                }
            }
        })
        marketRight.setOnClickListener(onClickArrow)
        marketLeft.setOnClickListener(onClickArrow)

    }

    private val onClickArrow = View.OnClickListener {
        // The left arrow steps back one page and the right arrow steps forward one, with a smooth
        // scroll.
        setPosition(currentPosition - (if (it == marketLeft) 1 else -1), true)
    }

    class GoodsAdapter(
        val keyboard: AppKeyboard?, goods: List<Map<String, String?>>, val broker: Boolean,
        val onClick: (map: Map<String, String>) -> Unit
    ) :
        PagerAdapter() {
        /**
         * Kept for mapping page indexes back to goods indexes in the click handler.
         */
        private var size: Int = goods.size
        // Several copies of the goods let the pager scroll endlessly in both directions
        private var pages = List(if (size > 1) 4 else 1) { goods }.flatten()
        /**
         * Starting position for the row. It is 0 when there is only one page.
         */
        val center: Int = pages.size / 2

        init {
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return pages.size
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            Logd("Удаляется элемент #$position")
            // The page root inflated from row_swap_item has to be a ConstraintLayout, or this cast
            // fails.
            container.removeView(`object` as ConstraintLayout)
        }

        override fun instantiateItem(container: ViewGroup, index: Int): Any {
            val root = LayoutInflater.from(container.context).inflate(R.layout.row_swap_item, container, false)
            val goods = pages[index]

            val stock = root.findViewById<TextView>(R.id.goods_stock)
            stock.text = goods["stock"]

            val value = root.findViewById<EditText>(R.id.goods_value)
            value.hint = goods["hint"]
            value.isLongClickable = false
            // Each page field is registered with the keyboard separately as its page is created.
            keyboard?.registerEditText(value)
            mapOf("buy" to R.id.goods_buy, "sell" to R.id.goods_sell).forEach { (action, viewId) ->
                val button: Button = root.findViewById(viewId)
                button.text = goods[action]
                button.setOnClickListener {
                    if (buyVerify(goods["stock"], action, value.text.toString())) {
                        value.clearFocus()
                        (button.parent.parent as ViewPager).clearOnPageChangeListeners()
                        // Reduces the page index to a goods index. For example, page 8 with 3
                        // goods reports 2.
                        onClick(mapOf(USER_TRANSACTION to (index % size).toString(), action to value.text.toString()))
                        value.setText("")
                    } else {
                        stock.startAnimation(AnimationUtils.loadAnimation(button.context, R.anim.shake))
                    }
                }
            }
            // The broker text is filled only for cells flagged as broker.
            if (broker) root.findViewById<TextView>(R.id.goods_broker).text = goods["broker"]

            container.addView(root)
            return root
        }

        /**
         * Strips every non-digit, so "1 200 kg" gives 1200. Null, blank, or too many digits for a
         * Long give 0.
         */
        private fun String?.getDigits(): Long =
            if (isNullOrBlank()) 0 else replace("\\D".toRegex(), "").toLongOrNull() ?: 0

        // Buying is limited by the digits in the stock value; selling is always allowed
        fun buyVerify(max: String?, action: String, value: String): Boolean {
            // For example, stock "15 pcs" with a buy of "20" compares 20 <= 15, fails, and shakes
            // the stock view. An empty amount counts as 0 and passes.
            val canSell = max.getDigits()
            val inputValue = value.getDigits()
            return max.isNullOrBlank() || action == "sell" || inputValue <= canSell
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // instantiateItem returns the page root itself as the key, so identity comparison is
            // enough.
            return view == `object`
        }

    }
}
