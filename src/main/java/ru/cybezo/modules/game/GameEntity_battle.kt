/*
 * Runs one battle round between the entity's army and its enemy count. The army is a map of rows
 * keyed 0 to 3, one per troop kind, and slot 3 of each row holds its current head count. battle
 * first applies one-off events guarded by flags, then calls fight. It then returns a choice event
 * or settles the outcome, returning null when no choice is needed.
 */
package ru.cybezo.modules.game

import kotlin.math.max
import kotlin.math.round
import ru.cybezo.extension.random
import ru.cybezo.modules.cells.addCell
import ru.cybezo.modules.cells.addCenterText
import ru.cybezo.modules.game.GameEntity.Companion.GUARDS

fun GameEntity.battle(war : Map<Int, MutableList<Long>>, chance : Int, ask : Int) : Pair<Int, Map<String, Long>>?
{
    if(wife && (chance % 5 == 0) && !relatives)
    {
        val relatives = max(enemy, war.our / 3).random(0.75, 1.25)
        war.guards += relatives
        preparedData.addCenterText(28, mapOf("guards" to relatives))

        this.relatives = true
    }

    if( (war.mercenary > 0) && (chance % 7 == 3) && !defectors)
    {
        // A zero draw is dropped by takeIf, so defectors stays false and defection can still
        // happen in a later round.
        war.mercenary.random(0.01, 1.0).takeIf { it > 0L }?.let { mercenaries ->
            defectors = true
            war.mercenary -= mercenaries

            enemy += mercenaries
            preparedData.addCenterText(29, mapOf("mercenary" to mercenaries))
        }
    }

    // fight rewrites slots 0 to 3 of every row and returns the enemies left; guards then takes the
    // whole army total, not just row 0.
    enemy = war.fight(enemy)
    guards = war.our

    // силы сопоставимы, битва продолжается
    if((war.our > enemy / 5) && (enemy > war.our / 5) && (minOf(enemy, war.our) >= 25))
    {
        // вражеские рыцари
        if( (chance % 7 == 0) && (gold > 0) && !traitors )
        {
            traitors = true
            val knights= (4..7).random()
            // The ransom is a random part of the enemy split across the knights, and it never
            // exceeds gold.
            val ransom = minOf(enemy.random(0.15, 0.33) / knights, gold)

            //освобождаем или берем в плен
            val cArg = mapOf(
                "lb" to ransom,
                "mercenary" to knights * ransom,
                "0" to 21800L + ask,
                "1" to 20200L + ask
            )

            // The returned pair holds the event number and its text arguments; keys "0" and "1"
            // carry the two option codes offset by ask.
            return 17 to cArg
        }
        // вражеские союзники
        if ((chance % 5 == 3) && !allies)
        {
            allies = true
            val lAllies = (enemy + war.our).random(0.125, 0.25)

            //нанимаем
            if(lAllies > 10L)
            {
                val cArg = mapOf(
                    "ofGuard" to lAllies,
                    "0" to 22100L + ask,
                    "1" to 20200L + ask
                )

                return 18 to cArg
            }
        }
    }

    // битва окончена
    else
    {
        // This branch is reached when one side is at most a fifth of the other or the smaller side
        // is under 25, for example our 100 against an enemy of 24.
        truce = true

        val ans = war.our >= enemy

        val item = createResourcesTable(ans)
        item[GUARDS] = 0

        // side is 1 on a win and -1 on a loss, so resources gain or lose the table, the cell
        // column is 2 or 0, and angry falls or rises by 20.
        val side = if(ans) 1
                        .also{ wins++ }
                    else (-1)
                                .also { looser++ }

        item.forEachIndexed { index, resource ->
            resources[index] += side * resource
            tables.addCell(30, index, listOf(resource), side + 1)
        }

        angry -= 20 * side

        // ищем пленных наёмников
        war.mercenary.takeIf { it > 0L }?.let {
            // Mercenaries still counted in row 2 after the fight raise warning 32 and are taken
            // off guards.
            warning = 32 to mapOf("mercenary" to it)
            guards -= it
        }

        onceWar = 0L

        	// ищем пленных холопов
        war.serf.takeIf { it > 0L }?.let {
            return 16 to mapOf(
                "serf" to it,
                "0" to 21500L + ask,
                "1" to 21600L + ask
            )
        }
    }

    return null
}


/**
 * Each accessor reads and writes slot 3 of one row; !! throws if that row key is absent.
 */
var Map<Int, MutableList<Long>>.guards : Long
    get() = this[0]!![3]
    set(value)
    {
        this[0]!![3] = value
    }

var Map<Int, MutableList<Long>>.serf : Long
    get() = this[1]!![3]
    set(value)
    {
        this[1]!![3] = value
    }

var Map<Int, MutableList<Long>>.mercenary : Long
    get() = this[2]!![3]
    set(value)
    {
        this[2]!![3] = value
    }

var Map<Int, MutableList<Long>>.allies : Long
    get() = this[3]!![3]
    set(value)
    {
        this[3]!![3] = value
    }

val Map<Int, MutableList<Long>>.our : Long get() = this.values.sumOf { it[3] }

fun Map<Int, MutableList<Long>>.fight(enemies : Long) : Long
{
    val constraint = minOf(our, enemies) // answer can't be greater than min in initial game state

    val effectiveness = constraint.random(0.25, 0.75) // my effectiveness
    val enemyEffectiveness = constraint.random(0.25, 0.75) // enemy effectiveness

    var remains = enemies
    // Each row's share is of the army as it was before the fight, so the shares add up to one.
    val total = our
    // With rows of 60, 30 and 10 and an effectiveness of 40, the attacks are 24, 12 and 4, each
    // capped by the enemies still left, so remains falls by 40.
    forEach { (_, row) ->
        val ratio = row[3].toDouble() / total

        // attack value : effectiveness * ratio
        row[1] = minOf(remains, round(effectiveness * ratio).toLong())

        // losses : enemyEffectiveness * ratio
        row[0] = minOf(row[3], round(enemyEffectiveness * ratio).toLong())

        remains -= row[1]

        // Slot 2 keeps the count before the fight and slot 3 the survivors, never below zero.
        row[2] = row[3]
        row[3] = maxOf(0L, row[2] - row[0])
    }

    return remains
}

/**
 * Keeps only the rows that took losses in the last fight.
 */
val Map<Int, MutableList<Long>>.notEmpty : Map<Int, MutableList<Long>> get() = this.filterValues { it[0] > 0 }
