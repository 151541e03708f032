/*
 * Holds one row from selectAllPlayers. It is a subset of BestPlayer without total or uploaded,
 * with dateTime first.
 */
package ru.cybezo.sqldelight

data class SelectAllPlayers(
    val dateTime: Long,
    val gameId: String,
    val name: String,
    val results: String,
    val device: String
) {
    override fun toString(): String = """
  |SelectAllPlayers [
  |  dateTime: $dateTime
  |  gameId: $gameId
  |  name: $name
  |  results: $results
  |  device: $device
  |]
  """.trimMargin()
}
