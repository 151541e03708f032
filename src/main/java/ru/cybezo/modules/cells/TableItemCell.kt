/*
 * The text joins items with ", ", and a null item prints as null.
 */
package ru.cybezo.modules.cells

class TableItemCell(val items: List<String?>, val iconName: String? = null) : Cell(items.joinToString(", "))
