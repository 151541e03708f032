/*
 * Holds one turn row as an immutable pair of numbers and resources text.
 */
package ru.cybezo.sqldelight

data class SelectAllTurns(
    val numbers: String,
    val resources: String
) {
    override fun toString(): String = """
  |SelectAllTurns [
  |  numbers: $numbers
  |  resources: $resources
  |]
  """.trimMargin()
}
