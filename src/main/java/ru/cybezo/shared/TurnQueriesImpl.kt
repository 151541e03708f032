/*
 * Runs the turn table's SQL through the SqlDriver and maps each cursor row into a caller's mapper,
 * by default into the generated Turn, SelectAllTurns or SelectAllGames types. Each select creates
 * a Query that is listed in one of four listener lists. Each write executes its statement and then
 * passes all four lists to notifyQueries, so live queries of the table run again. Selects bound to
 * a game go through GameIdQuery, which binds the id on every execution; the others use the
 * library's Query with fixed SQL.
 */
package ru.cybezo.shared

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

import ru.cybezo.sqldelight.SelectAllGames
import ru.cybezo.sqldelight.SelectAllTurns
import ru.cybezo.sqldelight.Turn
import ru.cybezo.sqldelight.TurnQueries

internal class TurnQueriesImpl(
  private val database: DatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), TurnQueries {
  /**
   * Listeners of the queries made by selectLastTurn. The three lists below do the same for their
   * own selects, and every write notifies all four.
   */
  internal val selectLastTurn: MutableList<Query<*>> = copyOnWriteList()

  internal val selectAllTurns: MutableList<Query<*>> = copyOnWriteList()

  internal val selectLastTurnByGameId: MutableList<Query<*>> = copyOnWriteList()

  internal val selectAllGames: MutableList<Query<*>> = copyOnWriteList()

  /**
   * created aliases the rowid, so the newest turn has the largest created.
   */
  override fun <T : Any> selectLastTurn(mapper: (
    created: Long,
    gameId: String,
    numbers: String,
    resources: String,
    prepared: String?,
    kinds: String?,
    pager: String?,
    tables: String?,
    report: String?,
    war: String?
  ) -> T): Query<T> = Query(1_004_281_911, selectLastTurn, driver, "Turn.sq", "selectLastTurn",
      "SELECT * FROM turn ORDER BY created DESC LIMIT 1") { cursor ->
    cursor.toTurn(mapper)
  }

  /**
   * Maps each row straight into Turn through its constructor. LIMIT 1 leaves one row, or none when
   * the table is empty.
   */
  override fun selectLastTurn(): Query<Turn> = selectLastTurn(::Turn)

  /**
   * Newest first: numbers and resources of each turn of the game.
   */
  override fun <T : Any> selectAllTurns(gameId: String, mapper: (
    numbers: String,
    resources: String
  ) -> T): Query<T> = GameIdQuery(selectAllTurns, gameId, 1_420_735_662,
      "SELECT numbers, resources FROM turn WHERE gameId = ? ORDER BY created DESC") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!
    )
  }

  override fun selectAllTurns(gameId: String): Query<SelectAllTurns> =
      selectAllTurns(gameId, ::SelectAllTurns)

  /**
   * Takes the same columns in the same order as selectLastTurn, limited to one game. A gameId with
   * no turns gives no row.
   */
  override fun <T : Any> selectLastTurnByGameId(gameId: String, mapper: (
    created: Long,
    gameId: String,
    numbers: String,
    resources: String,
    prepared: String?,
    kinds: String?,
    pager: String?,
    tables: String?,
    report: String?,
    war: String?
  ) -> T): Query<T> = GameIdQuery(selectLastTurnByGameId, gameId, -688_151_930,
      "SELECT * FROM turn WHERE gameId = ? ORDER BY created DESC LIMIT 1") { cursor ->
    cursor.toTurn(mapper)
  }

  override fun selectLastTurnByGameId(gameId: String): Query<Turn> =
      selectLastTurnByGameId(gameId, ::Turn)

  /**
   * The newest turn of each game.
   */
  override fun <T : Any> selectAllGames(mapper: (
    created: Long,
    gameId: String,
    numbers: String,
    resources: String
  ) -> T): Query<T> = Query(-1_535_690_117, selectAllGames, driver, "Turn.sq", "selectAllGames",
      "SELECT created, gameId, numbers, resources FROM turn WHERE created IN (SELECT MAX(created) FROM turn GROUP BY gameId)") { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!
    )
  }

  /**
   * Since created is unique, each game's MAX matches one row. For example, turns created 1 and 3
   * of game a and 2 of game b give the rows 3 and 2.
   */
  override fun selectAllGames(): Query<SelectAllGames> = selectAllGames(::SelectAllGames)

  override fun insertTurn(
    gameId: String,
    numbers: String,
    resources: String,
    prepared: String?,
    kinds: String?,
    pager: String?,
    tables: String?,
    report: String?,
    war: String?
  ) {
    // created is left out, so SQLite gives the row the next rowid.
    driver.execute(-1_201_353_271, """
        |INSERT INTO turn (gameId, numbers, resources, prepared, kinds, pager, tables, report, war)
        |VALUES (?,?,?,?,?,?,?,?,?)
        """.trimMargin(), 9) {
          // Parameters 1 to 9 follow the INSERT's column list, and the six nullable ones may be
          // bound as null.
          bindString(1, gameId)
          bindString(2, numbers)
          bindString(3, resources)
          bindString(4, prepared)
          bindString(5, kinds)
          bindString(6, pager)
          bindString(7, tables)
          bindString(8, report)
          bindString(9, war)
        }
    // A new row can change every select here, so all four lists are notified.
    notifyQueries(-1_201_353_271, { allQueries })
  }

  override fun deleteGame(gameId: String) {
    // Removes every turn of the game. Listeners are notified even when no row matched.
    driver.execute(-1_863_526_520, """DELETE FROM turn WHERE gameId = ?""", 1) {
      bindString(1, gameId)
    }
    notifyQueries(-1_863_526_520, { allQueries })
  }

  override fun deleteTurn(created: Long) {
    // created is unique per row, so at most one turn is removed.
    driver.execute(1_785_310_233, """DELETE FROM turn WHERE created = ?""", 1) {
      bindLong(1, created)
    }
    notifyQueries(1_785_310_233, { allQueries })
  }

  /**
   * Rebuilt on each call from the lists of database.turnQueries, so the listeners notified are the
   * ones registered there.
   */
  private val allQueries: List<Query<*>>
    get() = database.turnQueries.selectLastTurn + database.turnQueries.selectAllTurns +
        database.turnQueries.selectLastTurnByGameId + database.turnQueries.selectAllGames

  /**
   * Reads the columns in the order SELECT * returns them: created, gameId, numbers and resources,
   * then six nullable texts. The first four are read with !! as never null.
   */
  private fun <T : Any> SqlCursor.toTurn(mapper: (Long, String, String, String, String?, String?,
      String?, String?, String?, String?) -> T): T = mapper(
    getLong(0)!!,
    getString(1)!!,
    getString(2)!!,
    getString(3)!!,
    getString(4),
    getString(5),
    getString(6),
    getString(7),
    getString(8),
    getString(9)
  )

  /**
   * A select bound to one game.
   */
  private inner class GameIdQuery<out T : Any>(
    queries: MutableList<Query<*>>,
    private val gameId: String,
    private val identifier: Int,
    private val sql: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(queries, mapper) {
    // Binds gameId each time it runs, so a re-run after a write reads the same game's current
    // rows.
    override fun execute(): SqlCursor = driver.executeQuery(identifier, sql, 1) {
      bindString(1, gameId)
    }

    override fun toString(): String = "Turn.sq:$sql"
  }
}
