/*
 * Plain text cell; the non-null string becomes the base text.
 */
package ru.cybezo.modules.cells

class GameOverTextCell(text: String) : Cell(text)
