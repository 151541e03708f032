/*
 * Applies a player's buy or sell order to one trading page. Goods move between the page stock and
 * the resources, and money moves with them; an order that cannot be met produces a fine instead.
 */
package ru.cybezo.modules.game

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import ru.cybezo.extension.Logd
import ru.cybezo.extension.Logi
import ru.cybezo.extension.Logw
import ru.cybezo.extension.USER_TRANSACTION
import ru.cybezo.modules.cells.addCenterText

internal fun GameEntity.transaction(userData: Map<String, Long?>): Int {
    fight = false
    Logi("transaction: ${Json.encodeToString(userData)}" )
    // A missing index selects page 0, and the same index addresses both the page list and the
    // resources.
    pagerPosition = userData[USER_TRANSACTION] ?: 0L
    val currentTransaction = pager!![pagerPosition.toInt()] as MutableMap<String, Long>
    Logw("$pagerPosition: ${Json.encodeToString(currentTransaction)}" )
    // Fine for an impossible deal: a tenth of the treasury, or nothing for a small one
    fun penalty(): Int {
        val penalty = if (money < 10000) 0 else money/10
        preparedData.addCenterText(4, mapOf("money" to penalty))
        // Money below 10000 gives a penalty of 0, so this branch clears the page and returns 3;
        // money 25000 gives 2500, which asks question 10 instead.
        return if (penalty < 1000) {
            pager = null
            3
        } else {
            question = 10 to mutableMapOf("0" to 1002L, "1" to 1103L, "money" to penalty)
            -1
        }
    }
    // The sell block yields Unit, so the buy branch runs only when no sell amount was sent.
    userData["sell"]?.run {
        if (this > resources[pagerPosition.toInt()]) return penalty()
        currentTransaction["stock"] = currentTransaction["stock"]!! + this
        money += pager!![pagerPosition.toInt()]["sell"]!! * this
        resources[pagerPosition.toInt()] -= this
    } ?: userData["buy"]?.run {
        if (this * pager!![pagerPosition.toInt()]["buy"]!! > money) return penalty()
        currentTransaction["stock"] = currentTransaction["stock"]!! - this
        money -= this * pager!![pagerPosition.toInt()]["buy"]!!
        resources[pagerPosition.toInt()] += this
    }
    Logd("$pagerPosition: ${Json.encodeToString(currentTransaction)}" )
    return -1
}
