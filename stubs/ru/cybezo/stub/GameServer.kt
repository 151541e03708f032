// Stand-in for the game's score server (the host in ru.cybezo.ServerApi): a local HTTP server
// that keeps posted records and error reports in memory and answers "best", "record" and "error".
package ru.cybezo.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.put

/**
 * Serves GET /best, POST /record and POST /error on 127.0.0.1; [port] 0 picks a free port.
 */
class GameServer(port: Int = 0) {
    private val server: HttpServer =
        HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
    private val lock = Any()
    private val storedRecords = mutableListOf<JsonObject>()
    private val storedErrors = mutableListOf<String>()

    /** Base address ending with a slash, to be used as the API host. */
    val url: String = "http://127.0.0.1:${server.address.port}/"

    /** Posted records with their "total" points, in the order received. */
    val records: List<JsonObject>
        get() = synchronized(lock) { storedRecords.toList() }

    /** Bodies posted to "error", in the order received. */
    val errors: List<String>
        get() = synchronized(lock) { storedErrors.toList() }

    init {
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } finally {
                exchange.close()
            }
        }
    }

    fun start() = server.start()

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        when (exchange.requestMethod to exchange.requestURI.path) {
            "GET" to "/best" -> reply(exchange, 200, best())
            "POST" to "/record" -> {
                val record = runCatching { withTotal(Json.parseToJsonElement(body(exchange)).jsonObject) }
                    .getOrNull()
                if (record == null) {
                    reply(exchange, 400, SUCCESS_FALSE)
                } else {
                    synchronized(lock) { storedRecords.add(record) }
                    reply(exchange, 200, SUCCESS_TRUE)
                }
            }
            "POST" to "/error" -> {
                val error = body(exchange)
                synchronized(lock) { storedErrors.add(error) }
                reply(exchange, 200, SUCCESS_TRUE)
            }
            else -> reply(exchange, 404, SUCCESS_FALSE)
        }
    }

    /** The ResponseModel answer: records best first, and the factors as criteria. */
    private fun best(): String = buildJsonObject {
        put("success", true)
        put("best", JsonArray(records.sortedByDescending { it.getValue("total").jsonPrimitive.long }))
        put("criteria", JsonArray(FACTORS.map { JsonPrimitive(it.toFloat()) }))
    }.toString()

    private fun body(exchange: HttpExchange): String =
        exchange.requestBody.readBytes().toString(Charsets.UTF_8)

    private fun reply(exchange: HttpExchange, code: Int, text: String) {
        val bytes = text.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    companion object {
        // Copied from ru.cybezo.modules.gameOver.GameOverInteractor.factors: the divisor of each
        // result value, by position. Keep the two in step.
        private val FACTORS = listOf(
            0.1,
            10000.0,
            50000.0,
            1000000.0,
            200000.0,
            100000.0,
            10000000.0,
            0.2,
            -0.02,
            1.0,
            10.0,
        )

        private const val SUCCESS_TRUE = """{"success":true}"""
        private const val SUCCESS_FALSE = """{"success":false}"""

        /** Points of [results]: each divided by its factor, truncated, summed. Extra values count 0. */
        private fun total(results: List<Long>): Long =
            results.zip(FACTORS).sumOf { (result, factor) -> (result / factor).toLong() }

        /** [record] with "total" set from its "results"; throws if "results" is not a list of whole numbers. */
        private fun withTotal(record: JsonObject): JsonObject {
            val results = record.getValue("results").jsonArray.map { it.jsonPrimitive.long }
            return JsonObject(record + ("total" to JsonPrimitive(total(results))))
        }
    }
}

/** Runs the server on port args[0] (8080 by default) until the process is stopped. */
fun main(args: Array<String>) {
    val server = GameServer(args.firstOrNull()?.toInt() ?: 8080)
    server.start()
    println(server.url)
}
