/*
 * Wraps one required string as the cell's display text.
 */
package ru.cybezo.modules.cells

class GameOverHeaderCell(text: String) : Cell(text)
