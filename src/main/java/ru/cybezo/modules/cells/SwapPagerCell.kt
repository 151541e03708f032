/*
 * Position is stored as decimal text beside a broker flag and goods.
 */
package ru.cybezo.modules.cells

class SwapPagerCell(position: Long, val broker: Boolean, val goods: List<Map<String, String>>) : Cell(position.toString())
