/*
 * Holds the changing state of one kingdom game and derives values from it. Six resource counts
 * live in a list indexed by the companion constants and priced by a matching price list. Most
 * other numbers sit in a string-keyed map, reached through load and save. Groups of yes/no flags
 * are packed as bits into three of those stored numbers. A read of a stored property always yields
 * a number, since a missing key is filled with its default on first read. kingdomValue and ratio
 * are recomputed on every read, and createResourcesTable builds a six-entry table from the current
 * resources.
 */
package ru.cybezo.modules.game

import kotlin.math.max
import kotlin.math.min
import ru.cybezo.extension.random

abstract class GameEntity {
    var gameOver: Map<String, String>? = null
    var loadedAd = false
    var pager: List<Map<String, Long>>? = null
    var report: MutableList<Long>? = null
    var rewardAd: Map<String, String>? = null
    var war: Map<Int, MutableList<Long>>? = null
    var warning: Pair<Int, Map<String, Long>>? = null

    var preparedData = mutableListOf<Map<Int, Map<String, Long>>>()
    var tables = mutableMapOf<Int, MutableList<Map<String, Long>>>()
    var question = 0 to mapOf("0" to 1L, "1" to 3L)

    /**
     * Price per unit of each resource, in the index order of the companion constants: gold 998,
     * lands 200, corn 10, serfs 50, guards 100, money 1.
     */
    val prices = listOf(998L, 200L, 10L, 50L, 100L, 1L)
    private val startQty = listOf(5L, 150L, 2000L, 100L, 25L, 10000L)
    /**
     * Starts as a copy of startQty, so a new entity has 5 gold, 150 lands, 2000 corn, 100 serfs,
     * 25 guards and 10000 money.
     */
    var resources = MutableList(startQty.size) { startQty[it] }
    var kinds = mutableMapOf("prince" to mutableListOf<Long>(), "princess" to mutableListOf<Long>())

    // Stored values, keyed by property name
    var long = mutableMapOf<String, Long>()
    /**
     * Reading a stored property whose key is absent writes the default into long, so the key
     * exists after the first read; tableIndex starts at 1.
     */
    var tableIndex: Long
        get() = load("tableIndex", 1L)
        set(v) = save("tableIndex", v)
    var dynastyAge: Long
        get() = load("dynastyAge", 1L)
        set(v) = save("dynastyAge", v)
    var kingAge: Long
        get() = load("kingAge", 16L)
        set(v) = save("kingAge", v)
    var pagerPosition: Long
        get() = load("pagerPosition", 0L)
        set(v) = save("pagerPosition", v)
    /**
     * Getter and setter both floor at zero, so a negative count written straight into resources
     * still reads as 0; the other five resource properties work the same way.
     */
    var money: Long
        get() = max(resources[MONEY], 0L)
        set(q) { resources[MONEY] = max(q, 0L) }
    var guards: Long
        get() = max(resources[GUARDS], 0L)
        set(q) { resources[GUARDS] = max(q, 0L) }
    var serfs: Long
        get() = max(resources[SERFS], 0L)
        set(q) { resources[SERFS] = max(q, 0L) }
    var corn: Long
        get() = max(resources[CORN], 0L)
        set(q) { resources[CORN] = max(q, 0L) }
    var lands: Long
        get() = max(resources[LANDS], 0L)
        set(q) { resources[LANDS] = max(q, 0L) }
    var gold: Long
        get() = max(resources[GOLD], 0L)
        set(q) { resources[GOLD] = max(q, 0L) }
    val people get() = guards + serfs

    var enemy: Long
        get() = load("enemy", 0L)
        set(v) = save("enemy", v)
    var minFood: Long
        get() = load("minFood", 3L)
        set(v) = save("minFood", v)
    var minSown: Long
        get() = load("minSown", 2L)
        set(v) = save("minSown", v)
    var food: Long
        get() = load("food", 0L)
        set(v) = save("food", v)
    var sown: Long
        get() = load("sown", 0L)
        set(v) = save("sown", v)
    /**
     * The setter clamps to the range -100 to 100, so setting 150 stores 100. The getter does not
     * clamp, so a value placed directly into long comes back unchanged.
     */
    var angry: Long
        get() = load("angry", 0L)
        set(v) = save("angry", max(-100L, min(v, 100L)))
    var temples: Long
        get() = load("temples", 0L)
        set(v) = save("temples", v)
    var alms: Long
        get() = load("alms", 0L)
        set(v) = save("alms", v)
    var stolen: Long
        get() = load("stolen", 0L)
        set(v) = save("stolen", v)
    var caravan: Long
        get() = load("caravan", 0L)
        set(v) = save("caravan", v)
    var merchant: Long
        get() = load("merchant", 0L)
        set(v) = save("merchant", v)
    /**
     * Bit field behind the eight flags below, bits 0 to 7 from broker to ail; setting it to 0
     * clears them all at once.
     */
    var onceYear: Long
        get() = load("onceYear", 0L)
        set(v) = save("onceYear", v)
    var broker: Boolean
        get() = onceYear.bit(0)
        set(v) { onceYear = onceYear.bit(0, v) }
    var blockCaravan: Boolean
        get() = onceYear.bit(1)
        set(v) { onceYear = onceYear.bit(1, v) }
    var impostor: Boolean
        get() = onceYear.bit(2)
        set(v) { onceYear = onceYear.bit(2, v) }
    var metropolitan: Boolean
        get() = onceYear.bit(3)
        set(v) { onceYear = onceYear.bit(3, v) }
    var betrothal: Boolean
        get() = onceYear.bit(4)
        set(v) { onceYear = onceYear.bit(4, v) }
    var blockWife: Boolean
        get() = onceYear.bit(5)
        set(v) { onceYear = onceYear.bit(5, v) }
    var children: Boolean
        get() = onceYear.bit(6)
        set(v) { onceYear = onceYear.bit(6, v) }
    var ail: Boolean
        get() = onceYear.bit(7)
        set(v) { onceYear = onceYear.bit(7, v) }
    var wins: Long
        get() = load("wins", 0L)
        set(v) = save("wins", v)
    var looser: Long
        get() = load("looser", 0L)
        set(v) = save("looser", v)
    /**
     * Bit field behind allies, relatives, traitors and defectors, bits 0 to 3.
     */
    var onceWar: Long
        get() = load("onceWar", 0L)
        set(v) = save("onceWar", v)
    var allies: Boolean
        get() = onceWar.bit(0)
        set(v) { onceWar = onceWar.bit(0, v) }
    var relatives: Boolean
        get() = onceWar.bit(1)
        set(v) { onceWar = onceWar.bit(1, v) }
    var traitors: Boolean
        get() = onceWar.bit(2)
        set(v) { onceWar = onceWar.bit(2, v) }
    var defectors: Boolean
        get() = onceWar.bit(3)
        set(v) { onceWar = onceWar.bit(3, v) }
    /**
     * Bit field behind wife, aggressor, truce and fight, bits 0 to 3.
     */
    private var bool: Long
        get() = load("bool", 0L)
        set(v) = save("bool", v)
    var wife: Boolean
        get() = bool.bit(0)
        set(v) { bool = bool.bit(0, v) }
    var aggressor: Boolean
        get() = bool.bit(1)
        set(v) { bool = bool.bit(1, v) }
    var truce: Boolean
        get() = bool.bit(2)
        set(v) { bool = bool.bit(2, v) }
    var fight: Boolean
        get() = bool.bit(3)
        set(v) { bool = bool.bit(3, v) }

    /**
     * Sums price times count over the raw, unclamped resources entries; for the starting counts
     * this gives 4990 + 30000 + 20000 + 5000 + 2500 + 10000 = 72490.
     */
    val kingdomValue get() = prices.indices.map { prices[it] * resources[it] }.sum()
    /**
     * At the start this is 72490 / 5000 / 25, about 0.58. With zero guards the floating-point
     * division gives infinity or NaN instead of throwing.
     */
    val ratio get() = kingdomValue.toDouble() / 5000 / guards

    private fun load(name: String) = long[name]
    /**
     * Returns the stored value, or stores the default and returns it when the key is missing.
     */
    private fun load(name: String, value: Long) = load(name) ?: value.also { save(name, it) }

    /**
     * A null value removes the key, so the next defaulting read recreates it with its default.
     */
    private fun save(name: String, value: Long?) {
        value?.let { long[name] = it } ?: long.remove(name)
    }

    // Flags are packed into the bits of a stored value
    private fun Long.bit(index: Int, value: Boolean) =
        if (value) this or (1L shl index) else this and (1L shl index).inv()

    /**
     * Shifts the wanted bit to position 0 and masks it: 4L.bit(2) gives 1, so it is true. Setting
     * bit 2 to true on 0 gives 4.
     */
    private fun Long.bit(index: Int) = (this shr index and 1L) == 1L

    companion object {
        const val GOLD = 0
        const val LANDS = 1
        const val CORN = 2
        const val SERFS = 3
        const val GUARDS = 4
        const val MONEY = 5
        const val REVOLUTION = 1000
        private const val MAXIMUM = Long.MAX_VALUE / 5
    }

    /**
     * Builds six entries in resources index order. With unlimited, each count is first raised to
     * at least 10000 divided by its price, so 5 gold becomes about 10.02 and fewer than 200 serfs
     * become 200. That value is passed to random with bounds 0.4 and 1.3 and truncated to Long.
     * Otherwise the raw count goes to random with bounds 0.3 and 0.7.
     */
    fun createResourcesTable(unlimited: Boolean): MutableList<Long> =
        ArrayList<Long>(6).apply {
            for (i in 0..5) add(
                if (unlimited) max(resources[i].toDouble(), 10000.0 / prices[i]).random(0.4, 1.3).toLong() else resources[i].random(
                    0.3,
                    0.7
                )
            )
        }
}
