/*
 * Holds the language and name pair returned by selectLoadedLocalizations for each row.
 */
package ru.cybezo.sqldelight

data class SelectLoadedLocalizations(
    val language: String,
    val name: String
) {
    override fun toString(): String = """
  |SelectLoadedLocalizations [
  |  language: $language
  |  name: $name
  |]
  """.trimMargin()
}
