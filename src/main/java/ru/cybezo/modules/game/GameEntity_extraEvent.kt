/*
 * Runs one random side event per call: a roll from 0 to 100 picks among a battle, a merchant raid,
 * a metropolitan event, events over kinds, wife and betrothal, a war or impostor proposal, and,
 * when none of these yields a question, a possible serf uprising. Each branch either returns a
 * pair of the next question index and its dictionary, or changes GameEntity state and queues
 * center text in preparedData, returning null so control falls to the next fallback. The stages
 * are chained by elvis operators. question is replaced only at the end, so question.first and
 * question.second read the same values throughout.
 */
package ru.cybezo.modules.game

import kotlin.math.absoluteValue
import ru.cybezo.extension.Logi
import ru.cybezo.extension.random
import ru.cybezo.modules.cells.addCell
import ru.cybezo.modules.cells.addCenterText

fun GameEntity.extraEvent() {
    // Kotlin's IntRange.random is inclusive, so 101 outcomes, and roll == 100 is reachable for the
    // uprising check below.
    val roll = (0..100).random()
    // Captured before any change to question; later question keys are built as offsets from this
    // index.
    val index = question.first

    // battle is tried first only while at war and fight is set; a null result, like the else
    // branch, falls through to the roll table.
    val (nextIndex, nextDictionary) = when {
        war != null && fight -> battle(war!!, roll, index)
        else -> null
    } ?: run {
        // A roll of 0 grants this bonus and then still hits roll < 10 below, so it goes on to the
        // uprising check.
        if (roll == 0) {
            angry -= 20
            createResourcesTable(true).forEachIndexed { i, resource ->
                resources[i] += resource
                tables.addCell(36, i, listOf(resource))
            }
        }
        when {
            roll < 10 -> null
            // Skipped entirely when blockCaravan is set or money is 100 or less.
            roll < 20 -> if (blockCaravan || money <= 100) null else when {
                // With no merchant value the event becomes question 11 and sets a warning instead
                // of resolving the raid.
                merchant <= 0 -> {
                    warning = 15 to emptyMap()
                    11 to mutableMapOf("0" to index + 10000L)
                }
                else -> {
                    val factor = (30..100).random()
                    when {
                        // An even factor is a loss. For example, merchant 700 and factor 40 give
                        // robbing 400, leaving 300; factor 80 gives 800, driving merchant below 1,
                        // so both merchant and caravan are zeroed.
                        factor % 2 == 0 -> {
                            val robbing = merchant * factor / 70
                            merchant -= robbing
                            if (merchant < 1) {
                                merchant = 0
                                caravan = 0
                            }
                            // Shows the robbed amount only when some merchant value survived;
                            // otherwise it shows 0.
                            preparedData.addCenterText(18, mapOf("money" to if (merchant > 0) robbing else 0L))
                        }
                        else -> {
                            // An odd factor pays out. For example, merchant 700 and factor 41 give
                            // success 1435, and protection is that minus caravan, which picks
                            // option 0, 1 or 2 by its sign.
                            val success = merchant * factor / 20
                            val protection = success - caravan
                            money += success
                            merchant = 0
                            caravan = 0
                            preparedData.addCenterText(19, mapOf("money1" to success, "money2" to protection,
                                "option" to when {
                                    protection < 0 -> 0L
                                    protection > 0 -> 2L
                                    else -> 1L
                                }
                            ))
                        }
                    }
                    null
                }
            }
            // The metropolitan flag is set on the first hit, so this question is offered at most
            // once.
            roll < 35 -> if (metropolitan || money <= 1000) null else {
                metropolitan = true
                20 to mutableMapOf("0" to index + 10200L, "money" to (100000 - alms), "temples" to temples)
            }
            roll < 50 -> null
            // Only reached for roll 50 or more, so this fires only while kingAge exceeds the roll
            // and ail is false.
            roll < kingAge && !ail ->
                23 to mapOf("money" to money.random(0.05, 0.5), "0" to index + 5000L, "1" to index + 5100L)
            roll < 80 && money >= 10000 -> {
                val desire = money.random(0.05, 0.2)
                // The parity of desire picks the list: even gives prince, odd gives princess.
                val gender = (desire % 2).toInt()
                val sex = listOf("prince", "princess")[gender]
                if (kinds[sex]!!.size > 0 && !children && money > 5000) {
                    // For example, desire 1001 with three princesses gives childIndex 2, the last
                    // entry, so queue becomes 2; a single child always gives 3.
                    val childIndex = (desire % kinds[sex]!!.size).toInt()
                    val queue = mapOf("money" to desire,
                        "queue" to when {
                            kinds[sex]!!.size == 1 -> 3L
                            childIndex == 0 -> 0L
                            childIndex == kinds[sex]!!.size - 1 -> 2L
                            else -> 1L
                        }
                    )
                    when {
                        kinds[sex]!![childIndex] > 0 -> {
                            children = true
                            when {
                                // roll % 5 is tested before roll % 9, so 60 takes the first
                                // branch. A roll matching neither resets children to false.
                                roll % 5 == 0 -> {
                                    preparedData.addCenterText(40 + 1 + gender, queue)
                                    money -= desire
                                }
                                roll % 9 == 0 -> {
                                    preparedData.addCenterText(40 + 3 + gender,
                                        queue + mapOf("age" to kinds[sex]!![childIndex],
                                            "kind" to if (kinds[sex]!![childIndex] > 15) 0L else 1L)
                                    )
                                    blockWife = true
                                    // The chosen child is removed after its age has been put into
                                    // the text map above.
                                    kinds[sex]!!.removeAt(childIndex)
                                    money -= desire
                                }
                                else -> children = false
                            }
                            null
                        }
                        else -> null
                    }
                } else if (wife) if (blockWife) when {
                    roll > 70 -> {
                        wife = false
                        preparedData.addCenterText(49, mapOf("money" to desire))
                        money -= desire
                        null
                    }
                    else -> null
                } else when {
                    kingdomValue > 300000 && money > 50000 -> when {
                        // A desire below a tenth of money becomes question 22, blocks further wife
                        // events and sets a warning built from desire % 5.
                        desire < money / 10 -> {
                            blockWife = true
                            warning = 45 to mapOf("desire" to desire % 5)
                            22 to mutableMapOf("money" to desire, "0" to index + 15100L,
                                "1" to index + 15200L)
                        }
                        (kinds.entries
                            .flatMap { it.value }
                            .minOrNull() ?: 2L) > 1 && kinds[sex]!!.size < 3 -> {
                            // 2 - gender doubles the cost for a prince. Desire 1000 for a prince
                            // charges 2000, for a princess 1000; a new entry of 0 is added to the
                            // list.
                            val sexIndex = 2 - gender
                            kinds[sex]!!.add(0)
                            preparedData.addCenterText(46, mapOf("sex" to gender.toLong(), "money" to (desire * sexIndex)))
                            money -= desire * sexIndex
                            null
                        }
                        else -> null
                    }
                    kingAge > 26 -> {
                        preparedData.addCenterText(47, mapOf("queen" to (roll % 4).toLong()))
                        blockWife = true
                        null
                    }
                    else -> null
                } else when {
                    // Without a wife, a betrothal is proposed once when there is no war or truce,
                    // ratio is below 3 and kingAge is above 17.
                    war == null && ratio < 3 && !truce && !betrothal && kingAge > 17 -> {
                        betrothal = true
                        val dowry = createResourcesTable(true).mapIndexed { i, it ->
                            tables.addCell(38, i, listOf(it))
                            "dowry_$i" to it
                        }.toMap()
                        21 to (dowry + mapOf("option" to 0L, "0" to index + 15000L, "1" to index + 19500L))
                    }
                    else -> {
                        Logi("ratio = $ratio, truce = $truce, betrothal = $betrothal, kingAge = $kingAge")
                        null
                    }
                }
            }
            roll < 90 -> if (war != null || truce) null else {
                Logi("Рассматриваем возможность войны, ratio:$ratio")
                val dictionary = question.second
                // No numeric key of the current question is 100 or more in absolute value
                val nature = dictionary.isEmpty() || dictionary.all {
                    it.key.toIntOrNull()?.absoluteValue?.let { value -> value < 100 } != false }
                when {
                    // && binds tighter than ||, so either ratio > 10 alone or a multiple-of-5 roll
                    // with more than 100 guards suffices.
                    nature && (ratio > 10 || roll % 5 == 0 && guards > 100) -> {
                        index to (mutableMapOf("option" to 1L) + question.second
                            .map { dict ->
                                dict.key to when (dict.key.toIntOrNull()) {
                                    null -> dict.value
                                    else -> 20000 + (dict.value % 10000)
                                }
                            }.toMap())
                    }
                    ratio > 5 -> 12 to mutableMapOf("option" to 1L, "0" to index + 19000L, "1" to index + 20000L)
                    // Offered once, as impostor stays set afterwards.
                    ratio < 1 && !impostor -> {
                        impostor = true
                        13 to mutableMapOf("0" to index + 20100L, "1" to index + 20200L)
                    }
                    else -> null
                }
            }
            else -> null
        }
    } ?: run {
        // Serf uprising when no other event took place
        if (serfs > 9 && (angry > 50 || roll == 100)) when {
            // Revolution ends the game when, for example, 700 serfs give 116, above 100 guards,
            // while angry exceeds 66.
            serfs / 6 > guards && angry > 66 -> gameOver = mapOf("reason" to "revolution")
            else -> {
                val power = guards / 2
                val guardPower = minOf(serfs, power).random(0.05, 0.15)
                // The + 1 guarantees at least one loss, while the text reports deaths - 1.
                val deaths = serfs.random(0.1, 0.4) + 1
                preparedData.addCenterText(53, mapOf(
                    "guard1" to guardPower,
                    "soul" to (deaths - 1),
                    "serf2" to (deaths - 1),
                ))
                guards -= guardPower
                serfs -= deaths
                angry /= 2
            }
        }
        // A null dictionary leaves question unchanged at the final assignment.
        index to null
    }

    nextDictionary?.let { question = nextIndex to it }
}
