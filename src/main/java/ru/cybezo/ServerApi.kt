package ru.cybezo

import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.cybezo.extension.Logd
import ru.cybezo.extension.Logv

/**
 * Работа с сервером
 */

object ServerApi {
    /**
     * The system property ru.cybezo.server points the app at another server, such as a stand-in on
     * this machine.
     */
    private val host get() = System.getProperty("ru.cybezo.server", "https://api.example/v2/")

    private val defaultScope = CoroutineScope(Dispatchers.Default)
    private val client = HttpClient()

    private suspend fun get(url: String): String {
        return client.get(url).bodyAsText()
    }

    private suspend fun post(url: String, data: Any): String {
        return client.post(url) {
            contentType(ContentType.Application.Json.withParameter("charset", "utf-8"))
            setBody(data)
        }.bodyAsText()
    }

    /**
     * Returns at once. The result reaches onComplete later, or is dropped when onComplete is null.
     */
    fun request(path: String, data: Any? = null, onComplete: ((Result<String>) -> Unit)? = null) {
        // host already ends with a slash, so path is appended without a leading one.
        val url = "${host}${path}"
        Logd("Запрос к серверу: $url\n$data")
        defaultScope.launch {
            // Without data a GET request is sent, otherwise a POST with the data as JSON
            val result: Result<String> = runCatching { data?.let { post(url, data) } ?: get(url) }
            // The callback runs on the main dispatcher. Network errors arrive as Result.failure
            // rather than being thrown.
            launch(Dispatchers.Main) {
                Logv("Ответ сервера:\n$result")
                onComplete?.invoke(result)
            }
        }
    }
}
