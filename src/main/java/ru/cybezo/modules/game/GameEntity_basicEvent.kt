/*
 * Runs one step of the game dialog. The requested stage number falls through a chain of if-blocks,
 * and each block may rewrite ask so that a later block handles the same call. The stage left at
 * the end is stored in question together with the answer codes it produced, and the function
 * returns whether the step counts as received. Stages read and write shared GameEntity state such
 * as pager, warning, report and resources. The report stage rolls a fixed sequence of random
 * events only while report is null, then adds the totals to resources.
 */
package ru.cybezo.modules.game

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import ru.cybezo.extension.random
import ru.cybezo.modules.cells.addCenterText
import ru.cybezo.modules.cells.addReportText
import ru.cybezo.modules.game.GameEntity.Companion.CORN
import ru.cybezo.modules.game.GameEntity.Companion.GOLD
import ru.cybezo.modules.game.GameEntity.Companion.GUARDS
import ru.cybezo.modules.game.GameEntity.Companion.MONEY
import ru.cybezo.modules.game.GameEntity.Companion.SERFS

/***************************************************************************************************
 * ask = 0 -> Menu
 * ask = 1 -> market access
 * ask = 2 -> market present
 * ask = 3 -> warehouse info
 * ask = 4 -> plant
 * ask = 5 -> thatch + buy
 * ask = 6 -> build + buy
 * ask = 7 -> prevision dialog
 * ask = 8 -> prevision report
 * ask = 9 -> ads content
 **************************************************************************************************/

fun GameEntity.basicEvent(_basicAsk: Int): Boolean {
    // Negative stages are rejected before any state changes, so question keeps its previous value.
    when {_basicAsk < 0 -> return false}

    var ask: Int = _basicAsk
    // Keys "0" and "1" hold answer codes, and named keys carry values for the text; if no block
    // matches, question gets this zero pair.
    var answer: MutableMap<String, Long> = mutableMapOf("0" to 0L, "1" to 0L)
    var isReceived = true

    // Menu
    if (ask==0) {
        // Clearing pager makes the market stage roll new offers on its next visit.
        pager = null
        // An aggressor at war skips the menu and falls straight into the warehouse check below.
        if (aggressor && war!=null) {
            preparedData.addCenterText(27, emptyMap())
            ask = 3
            isReceived = true
        } else {
            answer= mutableMapOf("0" to 1L, "1" to 3L)
            isReceived = false
        }
    }

    // Market access
    if (ask==1) {
        isReceived = false
        fight      = false
        // Below 1000 money the access step is skipped and the market opens directly; otherwise the
        // answer offers access for a tenth of the money.
        if (money<1000) ask = 2
        else answer= mutableMapOf("0" to 1002L, "1" to 2L, "money" to money/10)
    }

    // Market
    if (ask==2) {

        isReceived = false
        fight      = false
        // Offers are rolled only while pager is null, so reopening the market keeps the same
        // prices until the menu clears pager.
        if (pager==null) {

            // During war only the first four price entries are offered.
            val times = if (war!=null) 4 else 5

            pager= List(times) { i ->
                val buy = prices[i].random(0.5, 1.5)
                val sell = buy.random(0.75, 0.95)
                // course compares the sum of buy and sell with the base price on a percent scale:
                // buy 120, sell 100 and price 100 give 220*50/100 = 110.
                val course = (buy + sell)*50 / prices[i]

                mutableMapOf(
                    "stock"  to (0..19).random() * course / prices[i] * (5..10000 * dynastyAge).random(),
                    "buy"    to buy,
                    "sell"   to sell,
                    "course" to course
                )
            }
        }

        answer = mutableMapOf("0" to 1103L)

    }

    // These limits are computed for every stage because the warehouse and plant stages both read
    // them. Seeding is capped at 10 per serf: with minSown 2 and 50 lands sownMax is 100, and 8
    // serfs cut sownNeed to 80.
    val foodMax  = minFood * people
    val sownMax  = minSown * lands
    val sownNeed = min(sownMax, serfs * 10)

    // warehouse info
    if (ask==3) {
        isReceived = true
        truce      = false
        warning    = null

        // With no people the plant stage is skipped, and the step goes to the prevision dialog
        // with warning 5.
        if (people==0L) {
            ask     = 7
            warning = 5 to mapOf("corn" to corn)
        } else if (corn < foodMax+sownNeed) {
            // Too little corn for food plus seed leads to planting, or straight to prevision when
            // there is no corn at all.
            if (corn==0L) ask = 7
            else ask = 4
            warning = 6 to mapOf("corn" to corn)
        } else {
            answer = mutableMapOf("0" to 4L, "1" to 2007L, "food" to foodMax, "sown" to sownNeed)
        }
    }

    // plant
    if (ask==4) {
        isReceived = false
        answer = mutableMapOf("0" to 2007L, "corn0" to corn, "corn1" to foodMax, "sown" to sownNeed)
        // No serfs overrides no lands. Stages 5 and 6 have no block here, so question carries that
        // stage with the plant answer.
        if (lands==0L) ask = 5
        if (serfs==0L) ask = 6
    }

    // prevision
    if (ask==7) answer = mutableMapOf("0" to 8L)

    // prevision report
    if (ask==8) {

        // report initialization
        if (report==null) {

            isReceived = true
            // report collects this turn's changes, indexed by the resource constants, and they
            // reach resources only at the end. While report is non-null, entering stage 8 again
            // shows the same result without rolling.
            report     = MutableList(6) { 0L }

            preparedData.addCenterText(10)

            // event #0 => corn position
            val cornDelta = sown.random(3.0, 15.0)
            run {
                preparedData.addReportText(0, mapOf("corn" to cornDelta, "maximum" to sown*15))
                report!![CORN] += cornDelta
            }

            // event #1 => angry and birth
            run {
                // food per person
                val feed = food.toDouble() / (serfs + guards + 1)
                // Anger falls as food rises: feed 0 adds 120, feed 4 gives 8 - 8 - 8 = -8, and
                // feed 7 gives 1 - 14 - 8 = -21.
                angry += (2.0.pow(7.0 - feed) - 2 * feed).toInt() - 8

                // Feed is capped at 12, so the reported maximum of 0.24 times serfs equals 12
                // times the upper rate of 0.02.
                val kids = (min(feed, 12.0) * serfs.toDouble().random(0.01, 0.02)).toLong()
                preparedData.addReportText(1, mapOf("kid" to kids, "maximum" to (serfs * 0.24).toLong()))
                report!![SERFS] += kids
            }

            // event #2 => stolen corn, cats
            run {
                // check corn stolen
                val stealCorn = corn.random(-0.1, 0.30) + cornDelta.random(-0.05, 0.1)
                if (stealCorn > 0) {
                    preparedData.addReportText(2, mapOf("corn" to stealCorn))
                    report!![CORN] -= stealCorn
                }

                // The upper bound is people per land times 3, capped at 5. Serfs lose cat per
                // hundred and guards cat per two hundred, so 500 serfs with cat 4 lose 20.
                val cat = 10.random(-5.0, min(abs(people.toDouble() / lands * 3), 5.0)).toDouble()
                val serfCats = (serfs.toDouble()/100*cat).toLong()
                // Guards are spared while a war is on.
                val guardCats = if (war!=null) 0L else (guards.toDouble()/200*cat).toLong()
                val cats = serfCats + guardCats
                if (cats>0) {
                    preparedData.addReportText(3, mapOf("leper" to cats, "soul" to cats, "life" to cats, "people" to cats,
                        "ofGuard" to guardCats, "extended" to min(guardCats, 1L)))
                    report!![SERFS] -= serfCats
                    report!![GUARDS] -= guardCats
                }
            }

            // event #3 => death
            run {
                // general death
                val soulLoss = (serfs + report!![SERFS] - lands).random(0.25, 1.0)
                // The loss is drawn from the serfs beyond the number of lands, counting births and
                // losses so far; a positive loss also adds 10 anger.
                if (soulLoss>0) {
                    preparedData.addReportText(4, mapOf("soul" to soulLoss))
                    angry += 10
                    report!![SERFS] -= soulLoss
                }
            }

            // event #4 => Debt
            run {
                val gb = guards + report!![GUARDS]
                // Upkeep is 30 per guard plus 100, so 10 guards cost 400, and no more than the
                // current money is paid.
                val debt = gb * 30 + 100

                // calculate debt
                preparedData.addReportText(5, mapOf("money" to min(debt, money), "maximum" to debt))
                report!![MONEY] -= min(debt, money)

                // debt falling
                val minusGuard = min((gb - (money - 100) / 30).random(0.5, 1.0), gb)

                // Guards leave only outside war and when debt exceeds money, and never more than
                // gb. With 10 guards and 250 money, (250 - 100) / 30 covers 5, so up to 5 may go.
                if (war==null && debt>money && minusGuard>0) {

                    preparedData.addReportText(6, mapOf("guard" to minusGuard, "maximum" to gb))

                    // if not enough money, than guards leave
                    report!![GUARDS] -= minusGuard
                }
            }

            // event #5 => gold loss and alms
            run {
                val bail = gold.random(-0.5, 0.25)
                if (bail>0) {
                    preparedData.addReportText(7, mapOf("lb" to bail))
                    report!![GOLD] -= bail
                }

                // Alms are reduced directly instead of through report, so they change even though
                // they are outside the summation.
                val pay = alms.random(-1.0, 0.75)

                if (pay>0) {
                    preparedData.addReportText(8, mapOf("money" to pay))
                    alms-=pay
                }
            }

            // event #6 => stolen money
            run {
                // fall off stolen money
                if (stolen>0) {

                    // got money back
                    val scolded = max(stolen.random(-0.8, 0.8), 0L)

                    preparedData.addReportText(10, mapOf("money" to scolded, "maximum" to stolen))
                    report!![MONEY] += scolded
                    // Resetting stolen allows only one recovery attempt per theft.
                    stolen = 0
                } else {

                    // check stealing
                    val thief = (0..9).random()

                    // A theft happens when the draw from 0 to 9 hits 5, one chance in ten. The
                    // amount is kept in stolen so that the next report can return part of it.
                    if (thief==5) {

                        // stealing
                        val steal = money.random(0.2, 0.5).run { if (this<=0) null else this }

                        // if succes
                        if (steal!=null) {
                            preparedData.addReportText(9, mapOf("money" to steal))
                            report!![MONEY] -= steal
                            stolen       = steal
                        }
                    }
                }
            }

            // event #7 => angry serfs
            run {
                // Serf mood is reported only above 1000 serfs, shown as 100 minus anger out of
                // 200.
                if (serfs>1000) {
                    preparedData.addReportText(11, emptyMap())
                    preparedData.addReportText(12, mapOf("angry" to (100 - angry), "maximum" to 200L))
                }
            }

            /*******************************************************************************
             * event #8 & #9 => Prince and Princess.
             * key 13 - prince, key 14 - princess
            *******************************************************************************/


            listOf("prince", "princess").forEachIndexed { index, s ->
                kinds[s]?.run {
                    (isNotEmpty()).let {if (it) this else null}
                }?.let {objects->
                    preparedData.addReportText(index + 13,
                        mutableMapOf("option" to objects.lastIndex.toLong(), "extended" to if (objects.contains(0L)) 0L else 1L).apply {
                            // option is the last index, extended is 0 when any value is 0, and the
                            // values are listed largest first under keys age0, age1 and so on.
                            putAll(kinds[s]!!.sortedByDescending { it }.mapIndexed { index, l -> index to l }.associate { "age${it.first}" to it.second })
                        }
                    )
                }
            }

            // result summation
            report!!.forEachIndexed { index, l -> resources[index] += l }
        }

        // With an ad loaded two choices are offered; otherwise the step moves directly to the ad
        // stage.
        answer = if (loadedAd) mutableMapOf("0" to 3009L, "1" to 3509L)
        else {
            ask = 9
            mutableMapOf("0" to 4000L)
        }

    }

    // show ads
    if (ask==9) answer = mutableMapOf("0" to 4000L)

    // The final stage, not the requested one, is stored with its answer.
    question = ask to answer

    return isReceived
}
