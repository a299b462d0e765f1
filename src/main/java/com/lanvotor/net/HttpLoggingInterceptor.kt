/*
 * Logs each call through java.util.logging under the given tag. It prints the request line, then
 * headers and text bodies depending on the print level, then the response line with elapsed time.
 * printLevel and level are volatile and may be changed between calls; each intercept reads the
 * print level once at its start. Nothing is logged until a print level other than NONE is set.
 * Response bodies are read with peekBody, capped at MAX_BODY_LOG, so the caller still receives the
 * whole body.
 */
package com.lanvotor.net

import java.io.IOException
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import java.util.logging.Logger
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okio.Buffer

/**
 * 打印请求和响应的日志
 *
 * @param tag 日志的 tag
 */
class HttpLoggingInterceptor(tag: String) : Interceptor {

    /**
     * 打印的内容
     */
    enum class PrintLevel {
        /**
         * 不打印
         */
        NONE,

        /**
         * 请求行和响应行
         */
        BASIC,

        /**
         * 加上请求头和响应头
         */
        HEADERS,

        /**
         * 加上请求体和响应体
         */
        BODY
    }

    /**
     * Logger named by the tag. Every line goes out at the current level field, so setLevel changes
     * how all later lines are logged.
     */
    private val logger: Logger = Logger.getLogger(tag)

    @Volatile
    private var printLevel = PrintLevel.NONE

    @Volatile
    private var level: Level = Level.INFO

    /**
     * 日志的级别
     */
    fun setLevel(level: Level) {
        // Level.OFF makes intercept skip logging entirely, whatever the print level.
        this.level = level
    }

    /**
     * Until this is called the print level is NONE and intercept passes requests through without
     * logging.
     */
    fun setPrintLevel(level: PrintLevel) {
        printLevel = level
    }

    private fun log(message: String) {
        logger.log(level, message)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Read once so a single call logs at one consistent level even if another thread changes
        // printLevel meanwhile.
        val print = printLevel
        if (print == PrintLevel.NONE || level == Level.OFF) {
            return chain.proceed(request)
        }
        // Levels build on each other: HEADERS adds headers to the BASIC lines, and BODY adds
        // bodies to HEADERS.
        val logHeaders = print == PrintLevel.HEADERS || print == PrintLevel.BODY
        val logBody = print == PrintLevel.BODY

        log("--> ${request.method} ${request.url}")
        if (logHeaders) {
            request.headers.forEach { (name, value) -> log("$name: $value") }
        }
        val requestBody = request.body
        // Bodies with no content type, or a non-text one such as image/png, are not printed; their
        // request line and headers still are.
        if (logBody && requestBody != null && isText(requestBody.contentType())) {
            val buffer = Buffer()
            // The body is copied into a separate buffer for printing, and proceed then sends the
            // same body object.
            requestBody.writeTo(buffer)
            log(buffer.readString(charset(requestBody.contentType())))
        }
        log("--> END ${request.method}")

        // Timing starts after the request is logged, so tookMs covers only the rest of the chain
        // and the server.
        val start = System.nanoTime()
        val response = try {
            chain.proceed(request)
        } catch (e: IOException) {
            log("<-- HTTP FAILED: $e")
            // Rethrown unchanged, so logging never hides a network failure from the caller.
            throw e
        }
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start)
        // response.request.url is the URL of the final request, which can differ from the logged
        // request URL after redirects.
        log("<-- ${response.code} ${response.message} ${response.request.url} (${tookMs}ms)")
        if (logHeaders) {
            response.headers.forEach { (name, value) -> log("$name: $value") }
        }
        val responseBody = response.body
        if (logBody && responseBody != null && isText(responseBody.contentType())) {
            // peekBody leaves the body unread for the caller.
            log(response.peekBody(MAX_BODY_LOG).string())
        }
        log("<-- END HTTP")
        return response
    }

    /**
     * Uses the media type's charset parameter, else UTF-8: "text/plain; charset=GBK" gives GBK,
     * while "application/json" gives UTF-8.
     */
    private fun charset(mediaType: MediaType?): Charset =
        mediaType?.charset(Charsets.UTF_8) ?: Charsets.UTF_8

    private fun isText(mediaType: MediaType?): Boolean {
        if (mediaType == null) return false
        if (mediaType.type == "text") return true
        // Lowercased so a subtype written as "JSON" still matches.
        val subtype = mediaType.subtype.lowercase()
        return subtype.contains("json") || subtype.contains("xml") ||
                subtype.contains("html") || subtype.contains("x-www-form-urlencoded")
    }

    companion object {
        /**
         * 1024 × 1024 = 1,048,576 bytes; peekBody returns at most this many, so larger response
         * bodies are logged cut off.
         */
        private const val MAX_BODY_LOG = 1024 * 1024L
    }
}
