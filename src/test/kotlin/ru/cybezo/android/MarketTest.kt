/*
 * Robolectric tests of the market's goods pager. Each test drives a game to the market, pages to a
 * good, types an amount on the grain page and presses buy or sell. It then reads the money and
 * grain counts back from the header views. The first test checks a sale, a purchase, a refused
 * over-stock purchase and the fine for selling more than is held. The second restores two saved
 * turns, steps back one turn with the icon sequence and checks where paging left lands.
 */
package ru.cybezo.android

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.cybezo.android.ui.game.GameActivity

@RunWith(RobolectricTestRunner::class)
class MarketTest {

    /**
     * Keeps only the digits before parsing, so "1'900" gives 1900 and a minus sign is dropped. A
     * text with no digits makes toLong throw.
     */
    private fun String.number() = filter(Char::isDigit).toLong()
    private val GameActivity.money get() = findViewById<TextView>(R.id.moneyView).text.toString().number()
    /**
     * Collects every resourceQty view in the header list in traversal order and takes the third.
     * The text is kept raw with its apostrophe separator, so it is compared with strings such as
     * "1'900".
     */
    private val GameActivity.grain
        get() = findViewById<RecyclerView>(R.id.headerResources).all()
            .filter { it.id == R.id.resourceQty }.map { (it as TextView).text.toString() }[2]

    /** The grain page of the goods pager: a deal there is typed on the keypad and pressed. */
    private val GameActivity.page
        get() = findViewById<View>(R.id.market_goods).all()
            .first { it is EditText && it.hint.endsWith(" in the granary") }.parent as View

    /**
     * The price is read from the button before the click, which may change it. The amount goes
     * into the field found by its hint. The page is looked up again on each call. The returned
     * price × amount is the expected change in money, even when the deal is refused.
     */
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
        // Two steps right from the pager's first page reach Grain, as the next line asserts.
        repeat(2) { game.findViewById<View>(R.id.market_right).performClick(); idle() }
        assertEquals("Grain", game.findViewById<TextView>(R.id.market_resource).text)

        // a sale fills the stock, so the purchase below is within it
        val income = game.deal(R.id.goods_sell, 100).also { idle() }
        // Money starts at 10'000 and grain at 2'000. Selling 100 gives 2000 − 100 = 1'900, and
        // buying 50 afterwards gives 1'950.
        assertEquals(10_000 + income, game.money)
        assertEquals("1'900", game.grain)
        val cost = game.deal(R.id.goods_buy, 50).also { idle() }
        assertEquals(10_000 + income - cost, game.money)
        assertEquals("1'950", game.grain)

        val stock = game.page.findViewById<TextView>(R.id.goods_stock)
        // Asks for one unit more than the shown stock, so the purchase is refused.
        game.deal(R.id.goods_buy, stock.text.toString().number() + 1)
        // The refusal is seen as an animation on the stock view, asserted before idle() runs the
        // looper. Money and grain stay as they were.
        assertNotNull(stock.animation)
        idle()
        assertEquals(10_000 + income - cost, game.money)
        assertEquals("1'950", game.grain)

        game.page.findViewById<EditText>(R.id.goods_value).setText("")
        // 5000 is more than the 1'950 grain held, which brings up the fine question.
        game.deal(R.id.goods_sell, 5000).also { idle() }
        // The fine is a tenth of the money, by integer division, grouped with apostrophes. For
        // example, 12'345 gives 1234, printed "1,234" under Locale.ROOT and shown as "1'234".
        val fine = "%,d".format(Locale.ROOT, (10_000 + income - cost) / 10).replace(',', '\'')
        assertTrue(game.screen, game.screen.startsWith("Either you can't count\nor you're trying to cheat!\n" +
            "Either way, the brokers are demanding a fine of $fine\u00a0thalers.\nPay the fine?"))
    }

    /** Draws the screen's frames while the goods pager settles (at most 600 ms), as a device does. */
    private fun GameActivity.frames() = repeat(3) {
        // Drawing the decor view into a 1×1 bitmap makes a draw pass run. Each of the three rounds
        // then advances the main looper by 600 ms.
        window.decorView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
        shadowOf(mainLooper).idleFor(Duration.ofMillis(600))
    }

    @Test
    fun theGoodsPagerShownAgainRecentersByItsOwnGoods() {
        // the turn before the last met the market in wartime, with four goods; the last one with five
        fun goods(count: Int) = List(count) { mapOf("stock" to 100L, "buy" to 10L, "sell" to 8L, "course" to 100L) }
        val market = listOf(mapOf(12002 to mapOf("0" to 1103L)))
        // Saved in this order, the four-goods turn is the one before the last.
        saveTurn(emptyMap(), market, pager = goods(4))
        saveTurn(emptyMap(), market, pager = goods(5))
        val game = launchMenu().open(R.id.continueGameButton, GameActivity::class.java)
        // The digits of "42300" are child indices of the icon list, clicked in that order with
        // idling after each, which goes back to the previous, four-goods turn.
        val icons = game.findViewById<RecyclerView>(R.id.headerResources)
        "42300".forEach { icons.getChildAt(it - '0').performClick(); idle() }

        // four pages back from the middle: the first copy's Gold, where four goods need no recentering
        repeat(4) { game.findViewById<View>(R.id.market_left).performClick(); idle(); game.frames() }
        // Four steps left from the middle page must land on Gold.
        assertEquals("Gold", game.findViewById<TextView>(R.id.market_resource).text)
    }
}
