/*
 * Non-null items joined with ", " form the text, with no icon.
 */
package ru.cybezo.modules.cells

class TableItemOnceCell(val items: List<String>) : Cell(items.joinToString(", "))
