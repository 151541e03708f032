/*
 * Button label and value pairs plus params; the cell text is the buttons encoded as JSON.
 */
package ru.cybezo.modules.cells

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class ButtonsCell(val buttons: List<Pair<String, Long?>>, val params: Map<String, String>) : Cell(Json.encodeToString<List<Pair<String, Long?>>>(buttons))
