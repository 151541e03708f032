package ru.cybezo.android

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.cybezo.android.ui.game.GameActivity

@RunWith(RobolectricTestRunner::class)
class MarketTest {

    private fun String.number() = filter(Char::isDigit).toLong()
    private val GameActivity.money get() = findViewById<TextView>(R.id.moneyView).text.toString().number()
    private val GameActivity.grain
        get() = findViewById<RecyclerView>(R.id.headerResources).all()
            .filter { it.id == R.id.resourceQty }.map { (it as TextView).text.toString() }[2]

    /** The grain page of the goods pager: a deal there is typed on the keypad and pressed. */
    private val GameActivity.page
        get() = findViewById<View>(R.id.market_goods).all()
            .first { it is EditText && it.hint.endsWith(" in the granary") }.parent as View

    private fun GameActivity.deal(action: Int, amount: Long): Long {
        val price = page.findViewById<Button>(action).text.toString().number()
        type(page.findViewById<EditText>(R.id.goods_value).hint.toString(), "$amount")
        page.findViewById<Button>(action).performClick()
        return price * amount
    }

    @Test
    fun brokerRefusedThenDealsInTheGoodsPager() {
        val game = newRuling()
        game.press("Yes")
        assertTrue(game.screen, "The broker offers you assistance in trading for only 1'000\u00a0thalers" in game.screen)
        game.press("Refuse")
        repeat(2) { game.findViewById<View>(R.id.market_right).performClick(); idle() }
        assertEquals("Grain", game.findViewById<TextView>(R.id.market_resource).text)

        // a sale fills the stock, so the purchase below is within it
        val income = game.deal(R.id.goods_sell, 100).also { idle() }
        assertEquals(10_000 + income, game.money)
        assertEquals("1'900", game.grain)
        val cost = game.deal(R.id.goods_buy, 50).also { idle() }
        assertEquals(10_000 + income - cost, game.money)
        assertEquals("1'950", game.grain)

        val stock = game.page.findViewById<TextView>(R.id.goods_stock)
        game.deal(R.id.goods_buy, stock.text.toString().number() + 1)
        assertNotNull(stock.animation)
        idle()
        assertEquals(10_000 + income - cost, game.money)
        assertEquals("1'950", game.grain)

        game.page.findViewById<EditText>(R.id.goods_value).setText("")
        game.deal(R.id.goods_sell, 5000).also { idle() }
        val fine = "%,d".format(Locale.ROOT, (10_000 + income - cost) / 10).replace(',', '\'')
        assertTrue(game.screen, game.screen.startsWith("Either you can't count\nor you're trying to cheat!\n" +
            "Either way, the brokers are demanding a fine of $fine\u00a0thalers.\nPay the fine?"))
    }
}
