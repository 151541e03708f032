/*
 * Keyed cell whose nullable hint is stored as its text.
 */
package ru.cybezo.modules.cells

class GameOverNameCell(val key: String, hint: String?) : Cell(hint)
