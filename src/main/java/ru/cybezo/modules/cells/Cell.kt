/*
 * Sealed base for list cells with optional text, plus builders for script lists whose one-key
 * entries are a kind offset plus a phrase, report or question number. Keys stay distinct only
 * while those numbers are below 1000.
 */
package ru.cybezo.modules.cells

sealed class Cell(val text: String? = null)

const val CENTER_TEXT_CELL = 10000
const val REPORT_TEXT_CELL = 11000
const val ASK_CELLS = 12000

fun MutableList<Map<Int, Map<String, Long>>>.addCenterText(
    phrase: Int,
    params: Map<String, Long> = mapOf()
) {
    add(mapOf(CENTER_TEXT_CELL + phrase to params))
}

fun MutableList<Map<Int, Map<String, Long>>>.addReportText(
    report: Int,
    params: Map<String, Long> = mapOf()
) {
    add(mapOf(REPORT_TEXT_CELL + report to params))
}

fun MutableList<Map<Int, Map<String, Long>>>.addQuestion(question: Pair<Int, Map<String, Long>>) {
    add(mapOf(ASK_CELLS + question.first to question.second))
}

// Each phrase list starts with an "option" entry, followed by the value maps keyed by position plus "index"
fun MutableMap<Int, MutableList<Map<String, Long>>>.addCell(
    phrase: Int,
    imageIndex: Int = -1,
    values: List<Long>,
    option: Int = 0
) {
    val content: Map<String, Long> = values
        .mapIndexed { index, amount -> index.toString() to amount }
        .toMap()
        .plus("index" to imageIndex.toLong())
    // The first call for a phrase seeds its list with the option entry, and later option arguments
    // are ignored. For example, values [5, 7] with imageIndex 2 append {0=5, 1=7, index=2}.
    if (this[phrase] == null) {
        this[phrase] = mutableListOf(mapOf("option" to option.toLong()))
    }
    this[phrase]!!.add(content)
}
