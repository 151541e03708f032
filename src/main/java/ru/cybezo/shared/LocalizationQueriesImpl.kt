/*
 * Reads and writes rows of the localization table through a SqlDriver. Each select method returns
 * a Query whose mapper turns cursor columns into a caller-chosen type, or into a generated row
 * class by default. Each query registers with the listener list for its kind. After an insert,
 * both lists are notified, so live queries of either kind re-run and see the new row.
 */
package ru.cybezo.shared

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList
import ru.cybezo.sqldelight.Localization
import ru.cybezo.sqldelight.LocalizationQueries
import ru.cybezo.sqldelight.SelectLoadedLocalizations

internal class LocalizationQueriesImpl(
  private val database: DatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), LocalizationQueries {
  /**
   * Holds live queries from selectLoadedLocalizations so insertLocalization can notify them. A
   * copy-on-write list lets notification iterate while listeners are added or removed.
   */
  internal val selectLoadedLocalizations: MutableList<Query<*>> = copyOnWriteList()

  internal val selectLocalizationByLanguage: MutableList<Query<*>> = copyOnWriteList()

  override fun <T : Any> selectLoadedLocalizations(mapper: (language: String, name: String) ->
      T): Query<T> = Query(-1_241_248_690, selectLoadedLocalizations, driver,
      "Localization.sq", "selectLoadedLocalizations", "SELECT language, name FROM localization") {
      // Both columns are forced non-null, so a null language or name throws NullPointerException
      // when a row is mapped.
      mapper(
    it.getString(0)!!,
    it.getString(1)!!
  )
  }

  override fun selectLoadedLocalizations(): Query<SelectLoadedLocalizations> =
      selectLoadedLocalizations { language, name ->
    SelectLoadedLocalizations(
      language,
      name
    )
  }

  /**
   * The cursor comes from SELECT *, so the indices follow the table's column order. Columns 0 to 5
   * are forced non-null and 6 to 12 may be null; reordering the table would shift values into the
   * wrong parameters.
   */
  override fun <T : Any> selectLocalizationByLanguage(language: String, mapper:
      (
    language: String,
    name: String,
    phrases: String,
    reports: String,
    questions: String,
    plurals: String,
    pager: String?,
    warHeader: String?,
    armyNames: String?,
    menuResources: String?,
    bestResources: String?,
    gameOverResources: String?,
    rules: String?
  ) -> T): Query<T> = SelectLocalizationByLanguageQuery(language) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12)
    )
  }

  /**
   * The lambda names its first parameter language_ because the method's own language parameter is
   * already in scope.
   */
  override fun selectLocalizationByLanguage(language: String): Query<Localization> =
      selectLocalizationByLanguage(language) { language_, name, phrases, reports, questions, plurals,
      pager, warHeader, armyNames, menuResources, bestResources, gameOverResources, rules ->
    Localization(
      language_,
      name,
      phrases,
      reports,
      questions,
      plurals,
      pager,
      warHeader,
      armyNames,
      menuResources,
      bestResources,
      gameOverResources,
      rules
    )
  }

  override fun insertLocalization(
    language: String,
    name: String,
    phrases: String,
    reports: String,
    questions: String,
    plurals: String,
    pager: String?,
    warHeader: String?,
    armyNames: String?,
    menuResources: String?,
    gameOverResources: String?,
    rules: String?
  ) {
    // Only twelve columns are listed; bestResources is not set here and takes whatever default the
    // table gives it.
    driver.execute(-1_975_176_291, """
        |INSERT INTO localization (language, name, phrases, reports, questions, plurals, pager,
        |warHeader, armyNames, menuResources, gameOverResources, rules)
        |VALUES (?,?,?,?,?,?,?,
        |?,?,?,?,?)
        """.trimMargin(), 12) {
          // Bind indices are 1-based and follow the column list, so index 11 is gameOverResources,
          // the eleventh listed column, even though bestResources comes before it in the mapper.
          bindString(1, language)
          bindString(2, name)
          bindString(3, phrases)
          bindString(4, reports)
          bindString(5, questions)
          bindString(6, plurals)
          bindString(7, pager)
          bindString(8, warHeader)
          bindString(9, armyNames)
          bindString(10, menuResources)
          bindString(11, gameOverResources)
          bindString(12, rules)
        }
    // Uses the same identifier as the execute call. Combining both listener lists means
    // loaded-language lists and single-language lookups both refresh after the insert.
    notifyQueries(-1_975_176_291) {
      database.localizationQueries.selectLoadedLocalizations +
          database.localizationQueries.selectLocalizationByLanguage
    }
  }

  /**
   * A dedicated subclass is needed because this query carries a parameter that execute must bind
   * on every run.
   */
  private inner class SelectLocalizationByLanguageQuery<out T : Any>(
    public val language: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectLocalizationByLanguage, mapper) {
    /**
     * LIMIT 1 returns at most one row for a language even if several rows share it.
     */
    override fun execute(): SqlCursor = driver.executeQuery(1_579_137_615,
        """
    |SELECT * FROM localization WHERE language = ? LIMIT 1
    """.trimMargin(), 1) {
      bindString(1, language)
    }

    override fun toString(): String = "Localization.sq:selectLocalizationByLanguage"
  }
}
