/*
 * Holds one turn row: its creation time, game id and two required text fields, plus six nullable
 * ones.
 */
package ru.cybezo.sqldelight

data class Turn (
	val created: Long,
	val gameId: String,
	val numbers: String,
	val resources: String,
	val prepared: String?,
	val kinds: String?,
	val pager: String?,
	val tables: String?,
	val report: String?,
	val war: String?
) {
	override fun toString(): String {
		// trimMargin strips each line's margin up to the bar, and null fields print as null.
		return """
  |Turn [
  |  created: $created
  |  gameId: $gameId
  |  numbers: $numbers
  |  resources: $resources
  |  prepared: $prepared
  |  kinds: $kinds
  |  pager: $pager
  |  tables: $tables
  |  report: $report
  |  war: $war
  |]
  """.trimMargin()
	}
}
