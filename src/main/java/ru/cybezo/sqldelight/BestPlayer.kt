/*
 * Holds one best-player record as an immutable value whose equality and copy cover all its fields,
 * including the nullable uploaded.
 */
package ru.cybezo.sqldelight

data class BestPlayer(
    val gameId: String,
    val name: String,
    val results: String,
    val total: Long,
    val device: String,
    val dateTime: Long,
    val uploaded: Long?
) {
    /**
     * trimMargin strips each line up to its bar, so every field prints on its own line.
     */
    override fun toString(): String = """
  |BestPlayer [
  |  gameId: $gameId
  |  name: $name
  |  results: $results
  |  total: $total
  |  device: $device
  |  dateTime: $dateTime
  |  uploaded: $uploaded
  |]
  """.trimMargin()
}
