/*
 * Holds one games-listing row with a creation time, a game id, and numbers and resources text.
 */
package ru.cybezo.sqldelight

data class SelectAllGames(
    val created: Long,
    val gameId: String,
    val numbers: String,
    val resources: String
) {
    override fun toString(): String = """
  |SelectAllGames [
  |  created: $created
  |  gameId: $gameId
  |  numbers: $numbers
  |  resources: $resources
  |]
  """.trimMargin()
}
