/*
 * Callbacks the presenter uses to push static texts, cells and errors.
 */
package ru.cybezo.modules.best

import ru.cybezo.modules.cells.Cell

interface BestViewInterface {
    fun setStaticTexts(strings: List<String>)
    fun updateView(with: List<Cell>)
    fun setError(error: String)
}
