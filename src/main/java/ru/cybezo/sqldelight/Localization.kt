/*
 * Holds one localization record for a language: a name and four required text fields, plus seven
 * optional resource strings that may be null.
 */
package ru.cybezo.sqldelight

data class Localization(
    val language: String,
    val name: String,
    val phrases: String,
    val reports: String,
    val questions: String,
    val plurals: String,
    val pager: String?,
    val warHeader: String?,
    val armyNames: String?,
    val menuResources: String?,
    val bestResources: String?,
    val gameOverResources: String?,
    val rules: String?
) {
    /**
     * A null optional field prints as the word null, because Kotlin string templates render null
     * that way.
     */
    override fun toString(): String = """
  |Localization [
  |  language: $language
  |  name: $name
  |  phrases: $phrases
  |  reports: $reports
  |  questions: $questions
  |  plurals: $plurals
  |  pager: $pager
  |  warHeader: $warHeader
  |  armyNames: $armyNames
  |  menuResources: $menuResources
  |  bestResources: $bestResources
  |  gameOverResources: $gameOverResources
  |  rules: $rules
  |]
  """.trimMargin()
}
