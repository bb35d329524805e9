/*
 * Stand-in for the public currency API at APIConfig's base URL, which can't be reached here: a small
 * HTTP server on this machine that answers the two calls the app makes from the rate table below.
 *   GET /convert?q=FROM_TO&compact=ultra&apiKey=...  ->  {"FROM_TO": rate}
 *   GET /currency_list.php?api_key=...                ->  the list in ResponseCurrencyList's shape
 * An unknown code or a malformed q answers 400, any other path 404. Run alone with a port as its
 * argument, or start it in-process with CurrencyServer.start.
 */
package currencyapi

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder

object CurrencyServer {
    /** Each code of assets/currency_list_json.json: its description and its units per US dollar. */
    val RATES = mapOf(
        "USD" to ("United States Dollar" to 1.0),
        "EUR" to ("Euro" to 0.92),
        "GBP" to ("British Pound Sterling" to 0.79),
        "JPY" to ("Japanese Yen" to 150.0),
        "INR" to ("Indian Rupee" to 83.0),
        "BDT" to ("Bangladeshi Taka" to 110.0),
        "CAD" to ("Canadian Dollar" to 1.36),
        "AUD" to ("Australian Dollar" to 1.52)
    )

    /** Serves on 127.0.0.1 at the port (0 takes any free one) until the process ends. */
    fun start(port: Int): HttpServer {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/convert") { reply(it, convert(query(it)["q"])) }
        server.createContext("/currency_list.php") { reply(it, 200 to currencyList()) }
        server.start()
        return server
    }

    private fun convert(q: String?): Pair<Int, Any> {
        val codes = q?.split("_")
        if (codes == null || codes.size != 2 || codes.any { it !in RATES }) {
            return 400 to mapOf("error" to "unknown currency or malformed q: $q")
        }
        return 200 to mapOf(q to RATES.getValue(codes[1]).second / RATES.getValue(codes[0]).second)
    }

    private fun currencyList() = mapOf(
        "currencies" to RATES.map { (code, entry) -> mapOf("currency" to code, "description" to entry.first) },
        "error" to 0,
        "error_message" to ""
    )

    private fun query(exchange: HttpExchange) = exchange.requestURI.rawQuery.orEmpty().split("&")
        .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8") }

    private fun reply(exchange: HttpExchange, answer: Pair<Int, Any>) {
        val body = Gson().toJson(answer.second).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(answer.first, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    @JvmStatic
    fun main(args: Array<String>) {
        val server = start(args.first().toInt())
        println("Currency API stand-in at http://127.0.0.1:${server.address.port}/")
    }
}
