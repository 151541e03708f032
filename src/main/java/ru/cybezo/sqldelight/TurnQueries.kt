/*
 * Declares the turn queries, extending Transacter so calls can be grouped in one transaction. Each
 * select has two forms: one takes a mapper lambda given the selected columns and builds any
 * non-null T, the other returns a ready row type.
 */
package ru.cybezo.sqldelight

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface TurnQueries : Transacter {
	fun deleteGame(gameId: String): Unit

	fun <T: Any> selectLastTurn(mapper: (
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
	) -> T): Query<T>

	fun selectLastTurn(): Query<Turn>

	/**
	 * Identifies the turn by its created value alone.
	 */
	fun deleteTurn(created: Long): Unit

	/**
	 * Only numbers and resources are passed here, both non-null.
	 */
	fun <T: Any> selectAllTurns(gameId: String, mapper: (
		numbers: String,
		resources: String
	) -> T): Query<T>

	fun selectAllTurns(gameId: String): Query<SelectAllTurns>

	fun <T: Any> selectLastTurnByGameId(gameId: String, mapper: (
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
	) -> T): Query<T>

	fun selectLastTurnByGameId(gameId: String): Query<Turn>

	/**
	 * The mapper gets only four columns, leaving out the six nullable ones.
	 */
	fun <T: Any> selectAllGames(mapper: (
		created: Long,
		gameId: String,
		numbers: String,
		resources: String
	) -> T): Query<T>

	fun selectAllGames(): Query<SelectAllGames>

	/**
	 * There is no created parameter, so callers never supply the creation time.
	 */
	fun insertTurn(
		gameId: String,
		numbers: String,
		resources: String,
		prepared: String?,
		kinds: String?,
		pager: String?,
		tables: String?,
		report: String?,
		war: String?
	): Unit
}
