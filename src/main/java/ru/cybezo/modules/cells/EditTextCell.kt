/*
 * Text input cell identified by key; its hint becomes the text.
 */
package ru.cybezo.modules.cells

class EditTextCell(val key: String, hint: String?) : Cell(hint)
