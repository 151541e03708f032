/*
 * Text cell with a center flag that defaults to true.
 */
package ru.cybezo.modules.cells

class TextOnlyCell(text: String, val center: Boolean = true): Cell(text)
