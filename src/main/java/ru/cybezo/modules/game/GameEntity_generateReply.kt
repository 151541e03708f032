/*
 * Applies one player answer to the game state and returns the event code to show next. The
 * response code is split into a base event and a reply, and each `if` block below handles one
 * reply. Some blocks change `reply` so that later blocks also run: 195 to 200, 200 and 201 to 203,
 * 203 and 205 to 208, 208 to 210, and 50 and 51 to 55. For that reason the order of the blocks
 * matters. A result of -1 means a dialog (ad, warning or question) has been queued and the turn
 * stops there. The war state is reconciled once at the end.
 */
package ru.cybezo.modules.game

import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.round
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import ru.cybezo.extension.Logd
import ru.cybezo.extension.Logi
import ru.cybezo.extension.Logv
import ru.cybezo.extension.USER_RESPONSE
import ru.cybezo.extension.random
import ru.cybezo.modules.cells.addCell
import ru.cybezo.modules.cells.addCenterText
import ru.cybezo.modules.game.GameEntity.Companion.GUARDS

/**
 * Returns the value for the key clamped to zero or more, or null when the key is absent.
 */
private fun Map<String, Long>.amount(key: String): Long? = this[key]?.coerceAtLeast(0L)

fun GameEntity.generateReply(data: Map<String, Long>): Int {
    Logv("generateReply: ${Json.encodeToString(data)}")

    // The low two digits are the base event and the rest is the reply, e.g. 3104 gives basicEvent
    // 4 and reply 31; with no response both are 0.
    var (basicEvent, reply) = data[USER_RESPONSE]?.let {
        val replyCode = it.toInt()
        replyCode % 100 to replyCode / 100
    } ?: (0 to 0)

    // Включить войну
    fight = war != null && !truce
    Logd("basicEvent: $basicEvent, reply: $reply")

    // Попытка откупиться деньгами
    if (reply == 10) {
        fight = false
        broker = true
        // The paid amount is clamped to zero or more, and money is unchanged when the key is
        // missing.
        money -= data.amount("money") ?: 0L
    }

    // Отказ от откупа
    if (reply == 11) {
        broker = false
        pager = null
    }

    // Распределение зерна на еду и посев
    if (reply == 20) {
        fight = false
        val food = data.amount("food")
        // A missing "sown" counts as 0 only when there is no land; otherwise it stays null and
        // triggers warning 8.
        val sown = data.amount("sown") ?: if (lands == 0L) {
            lands
        } else {
            null
        }
        // Both invalid cases redirect to base event 4, with warning 8 for missing input or warning
        // 7 when food plus sown exceeds the grain stock.
        if ((food == null) || (sown == null)) {
            warning = 8 to emptyMap()
            basicEvent = 4
        } else if (food + sown <= corn) {
            preparedData.addCenterText(9, mapOf(
                "corn0" to food + sown,
                "corn1" to sown,
                "food" to food)
            )
            corn -= food + sown
            this.food = food
            // Sowing is capped by land and by labour, and the excess goes to food at one third.
            // For example, with lands 100, minSown 2 and serfs 15 the cap is 150; sown 240 becomes
            // 150 and food gains 30.
            min(lands * minSown, serfs * 10).let {
                this.sown = if (it < sown) {
                    // Излишек посева уходит в еду
                    this.food += (sown - it) / 3
                    it
                } else sown
            }
        } else {
            warning = 7 to emptyMap()
            basicEvent = 4
        }
    }

    if (reply == 30) { // Вызываем диалог на смотрение рекламы
        // Keeps the current base event so the follow-up answer returns to it, e.g. basicEvent 4
        // encodes "3104", which decodes as reply 31.
        rewardAd = mapOf(USER_RESPONSE to (basicEvent.toLong() + 31 * 100).toString())
        return -1
    }

    if (reply == 31) { // Реклама просмотрена, выдаём награду.
        rewardAd = null
        val reward = data["reward"]
        if (reward != null) {
            if (reward == 1L) {
                // During war the reward is always guards, which are also added to the war record;
                // in peace it is a random resource index from 0 to 5.
                val i = if (war == null) (0..5).random() else GUARDS
                val nAward = max(resources[i], 10_000L / prices[i]).random(0.1, 0.25)
                if (i == GUARDS) war?.let { it.guards = it.guards + nAward }
                resources[i] += nAward
                // Text keys follow the resource index order 0 to 5 used by `resources` and
                // `prices`.
                val key = arrayOf("lb", "acr", "corn", "serfs1", "guards2", "money")[i]
                preparedData.addCenterText(12, mapOf(key to nAward, "resource" to i.toLong()))
            } else {
                preparedData.addCenterText(11, mapOf("gone" to 1L))
            }
        } else {
            // The "gone" value tells the text which case happened: 0 for an ad refusal, 1 for a
            // reward value other than 1, and 2 to 4 for a missing reward.
            preparedData.addCenterText(11, mapOf("gone" to (2L..4L).random()))
        }
    }

    if (reply == 35) { // Укод от рекламы
        preparedData.addCenterText(11, mapOf("gone" to 0L))
    }

    if (reply == 40) { // переход года
        Logi("Новый год!!!")
        // Spending more than the treasury gives text 13 and no effect. Otherwise happy is
        // round(spent / (people*3+1)), e.g. 3100 with 10 people gives 100. Only a happy value
        // above 5 also costs souls, capped at one fifth of serfs plus one.
        val (happy, soul) = data.amount("newYear")?.let {
            if (it > money) {
                preparedData.addCenterText(13)
                0L to 0L
            } else {
                money -= it
                val happy = round(it.toDouble() / (people * 3 + 1L)).toLong()
                happy to when {
                    happy > 5 -> 1 + min(serfs.random(0.0, happy / 100.0), serfs / 5)
                    else -> 0L
                }
            }
        } ?: (0L to 0L)
        // Discontent falls with happiness but less when more souls were taken.
        angry -= happy.random(0.7, 1.4) / (soul + 1)
        preparedData.addCenterText(14, mapOf("happy" to happy, "soul1" to soul))
        serfs -= soul

        // Снятие ограничений на ежегодные операции
        report = null
        onceYear = 0

        // Добавляем возраст всем членам династии
        kingAge++
        dynastyAge++
        for ((kind, nums) in kinds) kinds[kind] = nums.map { it + 1 }.toMutableList()
    }

    // Ответы 50 и 51; при неудаче переход к ответу 55
    if (reply in 50 until 52) {
        // Paying for the magician (reply 50 with a money value) gives the pair (1, 2.0); otherwise
        // it is (0, 1.5) and nothing is charged. Success needs a roll from 1 to 60 below
        // factor*(80-kingAge), e.g. age 60 with factor 2.0 passes on 1 to 39. At age 80 or more it
        // never succeeds.
        val goodMagician =
            data.amount("money")?.takeIf { reply == 50 }?.let {
                money -= it
                1L to 2.0
            } ?: (0L to 1.5)
        if ((1..60).random() < goodMagician.second * (80 - kingAge)) {
            preparedData.addCenterText(50, mapOf("money" to goodMagician.first))
        } else {
            // Falls through to the succession block below.
            reply = 55
        }
    }

    if (reply == 55) {
        // The oldest prince takes over only if older than 13, and the king's age becomes his. An
        // empty list ends the game as "died" and a missing list as "childless". In every case all
        // children and the wife are cleared.
        kinds["prince"]?.let {
            if (it.maxOrNull() != null && it.maxOrNull()!! > 13) {
                preparedData.addCenterText(51)
                kingAge = it.maxOrNull()!!
            } else {
                gameOver = mapOf("reason" to "died")
            }
        } ?: run {
            gameOver = mapOf("reason" to "childless")
        }
        kinds["prince"]?.clear()
        kinds["princess"]?.clear()
        wife = false
        blockWife = false
    }

    if (reply == 100) {
        // A budget above the treasury shows warning 16 and returns before the caravan is blocked.
        // A zero or missing budget still blocks the caravan and reports the existing one.
        data["caravan"]?.takeIf { it > 0L }?.let { caravanBudget ->
            if (caravanBudget > money) {
                warning = Pair(16, mapOf("money" to caravanBudget))
                return -1
            }
            money -= caravanBudget
            caravan = caravanBudget
            merchant = caravanBudget
        }
        blockCaravan = true
        preparedData.addCenterText(17, mapOf("money" to caravan))
    }

    if (reply == 102) { // Пожертвование в храм
        val gift = data.amount("alms")?.let {
            if (it > money) 0L else it
        } ?: 0L
        // Bounty is measured against money before the gift is deducted, e.g. a gift of 2000 with
        // money 9999 gives ceil(1.0) = 1. A gift above the treasury becomes 0.
        val bounty = ceil((gift.toDouble() / (money + 1)) * 5).toLong()
        alms += gift
        val addBounty = mapOf<String, Long>("bounty" to bounty)
        val addBuild: Map<String, Long> =
            if (alms > 99_999L) (alms / 100_000L).let {
                temples += it.toInt()
                alms -= 100_000L * it
                mapOf("temples" to it, "build" to 1L)
            }
            else mapOf("build" to 0L)

        money -= gift
        preparedData.addCenterText(37,
            addBounty + addBuild
        )
    }

    if (reply == 150) { // Сватовство
        wife = true
        for (resId in resources.indices) {
            // Every resource index needs a "dowry_N" entry; a missing one throws.
            resources[resId] += data.amount("dowry_${resId}")!!
        }
        money.random(0.1, 0.25).let {
            money -= it
            preparedData.addCenterText(39, mapOf("money" to it))
        }
        angry -= 25 //Уменьшение недовольства в связи с обретением супруги
    }

    if (reply == 151) {
        preparedData.addCenterText(48, mapOf("garb" to 2L))
        money -= data.amount("money")!!
    }

    if (reply == 152) {
        preparedData.addCenterText(
            48,
            mapOf("garb" to (if (kinds["prince"]!!.isEmpty()) 0L else 1L))
        )
    }

    if (reply == 190) {
        truce = true
        angry += 10
        // The truce takes a third, by integer division, of every non-guard resource above 2, e.g.
        // 10 loses 3, and logs each loss in table 35.
        resources.forEachIndexed { res, nResources ->
            if (nResources > 2 && res != GUARDS) {
                resources[res] -= nResources / 3
                tables.addCell(35, res, listOf(nResources / 3))
            }
        }
    }

    if (reply == 195) {
        // Integer division maps 0..4 to 0 and 5..9 to 1, so aggression is triggered half of the
        // time.
        val aggression = (0..9).random() / 5
        if (aggression == 1) reply = 200
        preparedData.addCenterText(40, mapOf("aggression" to aggression.toLong()))
    }
    if (reply == 200) {
        aggressor = false
        preparedData.addCenterText(20, data)
        reply = 203
    }
    if (reply == 201) {
        aggressor = true
        reply = 203
    }
    if (reply == 202) {
        preparedData.addCenterText(
            33,
            mapOf("option" to (0L..9L).random() % 2)
        )
    }

    // Начало войны
    if (reply == 203) {
        fight = false
        // Enemy strength grows with serfs, guards and money, plus a random 25 to 50.
        enemy = (serfs / 5 + guards + money / 1000).random(0.5, 1.5) +
                (25..50).random()
        war = mapOf(0 to mutableListOf(0L, 0L, 0L, guards), 1 to mutableListOf(0L, 0L, 0L, 0L),
            2 to mutableListOf(0L, 0L, 0L, 0L), 3 to mutableListOf(0L, 0L, 0L, 0L))
        allies = false
        relatives = false

        preparedData.addCenterText(21, mapOf("enemy" to enemy.random(0.75, 1.25)))
        // With more than 9 serfs the player is asked to conscript, and the answer codes carry the
        // base event, e.g. 4 gives 20504, which decodes as reply 205. Otherwise the game goes
        // straight to hiring.
        if (serfs > 9) {
            if (angry > 32) {Logi("ОЧЕНЬ НИЗКИЙ РЕЙТИНГ")}
            question = 14 to mapOf(
                "man" to serfs.random(0.25, 0.45),
                "0" to 20500 + basicEvent.toLong(), "1" to 20800 + basicEvent.toLong()
            )
            warning = 22 to question.second
            return -1
        }
        preparedData.addCenterText(23)
        reply = 208
    }
    if (reply == 205) {
        // Conscripted serfs leave the population and raise discontent by 20, then hiring follows.
        data.amount("man")!!.let {
            fight = false
            serfs -= it
            war!!.serf = it
            preparedData.addCenterText(24, mapOf("serf" to it))
            angry += 20
        }
        reply = 208
    }
    if (reply == 208) {
        fight = false
        // With money above 100 the player is asked how much to spend on hiring. Otherwise block
        // 210 runs with no money value and hires nobody.
        if (money > 100) {
            question = 15 to mutableMapOf<String, Long>("0" to (21000 + basicEvent.toLong()))
            basicEvent = -1
        } else {
            reply = 210
        }
    }
    if (reply == 210) {
        val warriors = war!!
        fight = false
        // One mercenary per 100 coins, rounded, e.g. 2540 gives 25.
        val mercenaries = data.amount("money")?.let {
            money -= it
            round(it.toFloat() / 100).toLong()
        } ?: 0L
        warriors.mercenary = mercenaries
        preparedData.addCenterText(
            25,
            mapOf("mercenary1" to warriors.mercenary, "soul" to warriors.our)
        )
    }
    if (reply == 215) {
        // Serfs returned here are added without clamping.
        data["serf"]?.let { serfs += it }
    } else if (reply == 216) {
        angry += 15
    }

    if (reply == 218) {
        // Each purchased mercenary also reduces the enemy by one.
        data.amount("mercenary")!!.let { count ->
            gold -= data.amount("lb")!!
            war!!.let { it.mercenary = it.mercenary + count }
            enemy -= count
        }
    }

    if (reply == 221) {
        data["ofGuard"]!!.let { count ->
            war!!.let { it.allies = it.allies + count }
            allies = true
        }
    }

    // A truce drops the war in every branch; otherwise guards are mirrored from the war record.
    if (truce) war = null
    war?.let {
        guards = it.our
    }

    // This may be 4 after a grain warning or -1 after the hiring question.
    return basicEvent
}
