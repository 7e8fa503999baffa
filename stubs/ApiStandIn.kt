/*
 * A local stand-in for the app's HTTP API server, which can't be had here. It answers the requests
 * that the start makes, from the data in stubs/data: the currencies and countries changed since
 * the time stamp that the app sends, and the state of the device with the serial number it sends
 * (a device it does not know is a new one, not activated). For the activation it answers the
 * detail of a company by its registration number and country, the request of a device's activation
 * by phone number (the device then waits for approval, unless it is activated already) and the
 * activation with a PIN that the data holds for the company; the devices activated so far are kept
 * in memory while it runs. Runs and tests start it on the loopback interface and point the app at
 * it with the fiskalpro.api.url setting (see app.di.HttpClients).
 * It is not the real server: it holds no accounts, sends no PINs and holds no sales.
 */
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

class ApiStandIn(dataDir: File) {

    private val currencies = Json.parseToJsonElement(File(dataDir, "currencies.json").readText()).jsonArray
    private val countries = Json.parseToJsonElement(File(dataDir, "countries.json").readText()).jsonArray
    private val devices = Json.parseToJsonElement(File(dataDir, "devices.json").readText()).jsonObject
    private val companies = Json.parseToJsonElement(File(dataDir, "companies.json").readText()).jsonArray
        .map { it.jsonObject }

    /** The serial numbers of the devices activated with a PIN since the start. */
    private val activated: MutableSet<String> = java.util.Collections.synchronizedSet(mutableSetOf())

    private var server: HttpServer? = null

    /** The requests served so far, as "POST /path", in order. */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    /**
     * Starts serving on the loopback interface; port 0 takes a free one. Returns the base URL.
     */
    fun start(port: Int = 0): String {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        http.createContext("/") { exchange -> exchange.use { serve(it) } }
        http.start()
        server = http
        return "http://127.0.0.1:${http.address.port}"
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun serve(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimEnd('/').lowercase()
        requests += "${exchange.requestMethod} ${exchange.requestURI.path}"
        // Every call of the app carries its API key.
        if (exchange.requestHeaders.getFirst("ApiKey").isNullOrBlank()) {
            return respond(exchange, 401, error("Missing ApiKey header."))
        }
        if (exchange.requestMethod != "POST") {
            return respond(exchange, 405, error("Only POST is served."))
        }
        val request = runCatching { Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()).jsonObject }
            .getOrElse { return respond(exchange, 400, error("The body is not a JSON object.")) }
        when (path) {
            "/currencies/v1.0/getcurrencies" -> respond(exchange, 200, changedSince(request, currencies, "currencies"))
            "/countries/v1.0/getcountries" -> respond(exchange, 200, changedSince(request, countries, "countries"))
            "/devices/v1.0/getdeviceinfo" -> respond(exchange, 200, deviceInfo(request))
            "/companies/v1.0/get" -> companyDetail(exchange, request)
            "/devices/v1.0/initactivation" -> initActivation(exchange, request)
            "/devices/v1.0/activate" -> activate(exchange, request)
            else -> respond(exchange, 404, error("No such endpoint: ${exchange.requestURI.path}"))
        }
    }

    /**
     * The records changed after the request's TimeStamp (all of them without one), and the newest
     * change as the time stamp for the next request.
     */
    private fun changedSince(request: JsonObject, records: JsonArray, key: String): JsonObject {
        val since = request["TimeStamp"]?.jsonPrimitive?.content?.toLongOrNull()
        val changed = records.map { it.jsonObject }.filter { since == null || changedAt(it) > since }
        val newest = records.maxOfOrNull { changedAt(it.jsonObject) } ?: 0L
        return buildJsonObject {
            put(key, JsonArray(changed.map { JsonObject(it - "changedAt") }))
            if (key == "countries") put("imagesBaseUrl", JsonPrimitive("images/"))
            put("newTimeStamp", JsonPrimitive(newest.toString()))
        }
    }

    private fun changedAt(record: JsonObject) = record["changedAt"]?.jsonPrimitive?.longOrNull ?: 0L

    /**
     * The device registered under the request's serial number, or an unregistered one.
     */
    private fun deviceInfo(request: JsonObject): JsonObject {
        val serialNumber = request["SerialNumber"]?.jsonPrimitive?.content
        val device = devices["devices"]!!.jsonArray.map { it.jsonObject }
            .firstOrNull { it["SerialNumber"]?.jsonPrimitive?.content == serialNumber }
        return JsonObject((device ?: devices["unregistered"]!!.jsonObject) - "SerialNumber")
    }

    /**
     * The company with the request's registration number in the request's country: no content when
     * there is none, a bad request when the number is not one.
     */
    private fun companyDetail(exchange: HttpExchange, request: JsonObject) {
        val companyId = request.text("CompanyId")
        if (companyId.isNullOrBlank() || !companyId.all { it.isLetterOrDigit() }) {
            return respond(exchange, 400, error("Not a registration number."))
        }
        val company = company(companyId, request.text("CountryCode"))
            ?: return respond(exchange, 204, null)
        respond(exchange, 200, JsonObject(company - "pins"))
    }

    /**
     * A device asks to be activated for a company by the phone number of the one who approves it:
     * it waits for approval, unless it is activated already.
     */
    private fun initActivation(exchange: HttpExchange, request: JsonObject) {
        val serialNumber = request.text("SerialNumber")
        if (serialNumber.isNullOrBlank() || request.text("PhoneNumber").isNullOrBlank()) {
            return respond(exchange, 400, error("SerialNumber and PhoneNumber are required."))
        }
        company(request.text("CompanyId"), request.text("CountryCode"))
            ?: return respond(exchange, 400, error("No such company."))
        val status = if (isActivated(serialNumber)) "ALREADY_ACTIVATED" else "AWAITING_ACTIVATION"
        respond(exchange, 200, buildJsonObject { put("status", JsonPrimitive(status)) })
    }

    /**
     * Activates the device for the company when the PIN is one that the data holds for it.
     */
    private fun activate(exchange: HttpExchange, request: JsonObject) {
        val serialNumber = request.text("SerialNumber")
            ?: return respond(exchange, 400, error("SerialNumber is required."))
        val pins = company(request.text("CompanyId"), request.text("CountryCode"))?.get("pins")?.jsonArray
            ?.map { it.jsonPrimitive.content }.orEmpty()
        val status = when {
            isActivated(serialNumber) -> "ALREADY_ACTIVATED"
            request.text("Pin") !in pins -> "NON_EXISTENT"
            else -> "COMPLETED".also { activated += serialNumber }
        }
        respond(exchange, 200, buildJsonObject { put("status", JsonPrimitive(status)) })
    }

    private fun company(companyId: String?, countryCode: String?) =
        companies.firstOrNull { it.text("companyId") == companyId && it.text("countryCode") == countryCode }

    private fun isActivated(serialNumber: String) = serialNumber in activated ||
        devices["devices"]!!.jsonArray.map { it.jsonObject }
            .any { it.text("SerialNumber") == serialNumber && it.text("Status") == "ACTIVATED" }

    private fun JsonObject.text(key: String) = (this[key] as? JsonPrimitive)?.takeIf { it.isString }?.content

    private fun error(message: String) = buildJsonObject { put("message", JsonPrimitive(message)) }

    private fun respond(exchange: HttpExchange, status: Int, body: JsonElement?) {
        if (body == null) return exchange.sendResponseHeaders(status, -1)
        val bytes = body.toString().encodeToByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    companion object {
        /**
         * Serves until stopped: `ApiStandIn [port] [data dir]`.
         */
        @JvmStatic
        fun main(args: Array<String>) {
            val standIn = ApiStandIn(File(args.getOrElse(1) { "stubs/data" }))
            println("API stand-in at " + standIn.start(args.getOrNull(0)?.toInt() ?: 8089))
        }
    }
}
