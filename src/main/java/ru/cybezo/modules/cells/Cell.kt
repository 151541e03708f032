package ru.cybezo.modules.cells

/**
 * Sealed: subclasses must share this package and module, keeping when-checks exhaustive.
 */
sealed class Cell(val text: String? = null)
