/*
 * A local stand-in for the app's HTTP API server, which can't be had here. It answers the requests
 * that the start makes, from the data in stubs/data: the currencies and countries changed since
 * the time stamp that the app sends, and the state of the device with the serial number it sends
 * (a device it does not know is a new one, not activated). For the activation it answers the
 * detail of a company by its registration number and country, the request of a device's activation
 * by phone number (the device then waits for approval, unless it is activated already) and the
 * activation with a PIN that the data holds for the company, or by the approval that a test gives
 * ([approve]); the devices activated so far are kept
 * in memory while it runs, and their state is then that of a device activated for the company. Runs and tests start it on the loopback interface and point the app at
 * it with the fiskalpro.api.url setting (see app.di.HttpClients).
 * The code lists (cashiers, texts, printers, payment types, tables, articles and their groups, types
 * and measure units, VAT groups, bank accounts, customers and the address book) come from their
 * data files, the records changed since the time stamp that the app sends; a test may replace a
 * list while it runs. It keeps the device settings that a device sends, the documents that it
 * saves and the status reports that it sends, so that later requests see them; the paths in
 * [failing] answer a server error. It pairs a secondary device with an activated primary ([pairs]).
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

    private val dataDir = dataDir

    /**
     * The code lists by path, each answered from its data file in stubs/data (a JSON object whose
     * arrays hold the records; see [codeList]). The tree names these paths; other parts add theirs.
     */
    private val codeListFiles = mapOf(
        "/users/v2.0/getcashiers" to "cashiers.json",
        "/codelists/v2.0/gettexts" to "texts.json",
        "/codelists/v1.0/getprinters" to "printers.json",
        "/codelists/v2.1/getpaymentscollection" to "payment-types.json",
        "/codelists/v2.0/getrestauranttablescollection" to "tables.json",
        "/articles/v2.0/getitems" to "articles.json",
        "/articles/v2.0/getgroups" to "article-groups.json",
        "/articles/v2.0/getgrouptypes" to "article-group-types.json",
        "/articles/v2.0/gettypes" to "article-types.json",
        "/articles/v2.0/getmeasureunits" to "measure-units.json",
        "/articles/v2.1/getvatgroups" to "vat-groups.json",
        "/companies/v1.0/getbankaccounts" to "bank-accounts.json",
        "/customers/v2.0/get" to "person-customers.json",
        "/addressbook/v2.0/getcollection" to "address-book.json",
    )

    /** Data files replaced while it runs (as the portal's user changes a code list), by file name. */
    private val replaced: MutableMap<String, JsonObject> = java.util.concurrent.ConcurrentHashMap()

    /**
     * The settings that the portal's user set for every device, by parameter (as text): a test hands it
     * the fiscal module's address here (printer_ip, printer_port), which each settings download stores.
     */
    val settings: MutableMap<String, String> = java.util.concurrent.ConcurrentHashMap()

    /** The device settings that devices sent (updatesettings), by serial number and parameter. */
    private val settingsSent: MutableMap<String, MutableMap<String, String>> = java.util.concurrent.ConcurrentHashMap()

    /** The bodies of the documents that devices saved, in order. */
    val documents: MutableList<JsonObject> = java.util.concurrent.CopyOnWriteArrayList()

    /** The status reports that devices sent (devices/v1.0/updatestatus), in order. */
    val statuses: MutableList<JsonObject> = java.util.concurrent.CopyOnWriteArrayList()

    /** The results of runtime app operations that devices reported, in order. */
    val runtimeResults: MutableList<JsonObject> = java.util.concurrent.CopyOnWriteArrayList()

    /** Paths (lower case) that answer a server error (500) while they stay here. */
    val failing: MutableSet<String> = java.util.Collections.synchronizedSet(mutableSetOf())

    /** The devices activated with a PIN since the start: serial number to the company. */
    private val activated: MutableMap<String, JsonObject> = java.util.Collections.synchronizedMap(mutableMapOf())

    /** The secondary devices paired with an activated primary: secondary serial number to the primary's. */
    val pairs: MutableMap<String, String> = java.util.Collections.synchronizedMap(mutableMapOf())

    /** The devices that asked for an activation by phone number and wait for its approval: serial number to the company. */
    private val awaiting: MutableMap<String, JsonObject> = java.util.Collections.synchronizedMap(mutableMapOf())

    /** The one who was asked approves the activations that wait: those devices are activated for their companies. */
    fun approve() = synchronized(awaiting) { activated += awaiting; awaiting.clear() }

    private var server: HttpServer? = null

    /** The requests served so far, as "POST /path", in order. */
    val requests: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()

    /** The bodies of the log files uploaded (`files/v1.0/uploadfile`), in order. */
    val uploads: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()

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
        // The management server's update config is a plain file that the app fetches without a key.
        if (exchange.requestMethod == "GET" && path == "/update/update_config_ext.json") {
            return respond(exchange, 200, replaced["update-config.json"] ?: Json.parseToJsonElement(File(dataDir, "update-config.json").readText()))
        }
        // An article's image where the image settings' base URL points (below): the file of its image id in
        // stubs/data/images, fetched without a key like any image.
        if (exchange.requestMethod == "GET" && path.startsWith("/images/")) {
            val image = File(dataDir, "images/" + path.substringAfterLast('/')).takeIf { it.isFile }
                ?: return respond(exchange, 404, error("No such image."))
            exchange.sendResponseHeaders(200, image.length())
            return exchange.responseBody.write(image.readBytes())
        }
        // An app operation's package file where the update config's resource URL points: the file of
        // that name in stubs/data/packages, fetched without a key (its size is read from the same GET).
        if (exchange.requestMethod == "GET" && path.startsWith("/packages/")) {
            val file = File(dataDir, "packages/" + path.substringAfterLast('/')).takeIf { it.isFile }
                ?: return respond(exchange, 404, error("No such package."))
            exchange.sendResponseHeaders(200, file.length())
            return exchange.responseBody.write(file.readBytes())
        }
        // Every call of the app carries its API key.
        if (exchange.requestHeaders.getFirst("ApiKey").isNullOrBlank()) {
            return respond(exchange, 401, error("Missing ApiKey header."))
        }
        if (exchange.requestMethod != "POST") {
            return respond(exchange, 405, error("Only POST is served."))
        }
        // A log file arrives as a multipart form, not as JSON: its body is kept as sent.
        if (path == "/files/v1.0/uploadfile") {
            uploads += exchange.requestBody.readBytes().decodeToString()
            return respond(exchange, 200, null)
        }
        val request = runCatching { Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()).jsonObject }
            .getOrElse { return respond(exchange, 400, error("The body is not a JSON object.")) }
        if (path in failing) return respond(exchange, 500, error("Server error."))
        codeListFiles[path]?.takeIf { it in replaced || File(dataDir, it).isFile }
            ?.let { return respond(exchange, 200, codeList(request, it)) }
        when (path) {
            "/devices/v1.0/getsettings" -> respond(exchange, 200, deviceSettings(request))
            "/devices/v1.0/updatesettings" -> updateSettings(exchange, request)
            "/devices/v1.0/confirmdownloadedsettings" -> respond(exchange, 200, null)
            "/documents/v2.0/save" -> saveDocument(exchange, request)
            "/devices/v1.0/updatestatus" -> {
                statuses += request
                respond(exchange, 200, null)
            }
            "/documents/v1.0/searchexternal" -> searchExternal(exchange, request)
            "/documents/v1.0/getdocument" -> externalDocument(exchange, request)
            "/documents/v1.0/getparked" -> parkedDocuments(exchange, request)
            "/documents/v1.0/updateparkedstatus" -> updateParkedStatus(exchange, request)
            "/currencies/v1.0/getcurrencies" -> respond(exchange, 200, changedSince(request, currencies, "currencies"))
            "/countries/v1.0/getcountries" -> respond(exchange, 200, changedSince(request, countries, "countries"))
            "/devices/v1.0/getdeviceinfo" -> respond(exchange, 200, deviceInfo(request))
            "/devices/v1.0/pairsecondarydevice" -> pairSecondaryDevice(exchange, request)
            // The article image settings (article-images.json), their base URL this stand-in's images.
            "/settings/v1.0/getarticleimages" -> respond(exchange, 200, JsonObject(
                Json.parseToJsonElement(File(dataDir, "article-images.json").readText()).jsonObject +
                    ("baseUrl" to JsonPrimitive("http://127.0.0.1:${exchange.localAddress.port}/images"))))
            "/companies/v1.0/get" -> companyDetail(exchange, request)
            "/devices/v1.0/initactivation" -> initActivation(exchange, request)
            "/devices/v1.0/activate" -> activate(exchange, request)
            "/closures/v1.0/getposintervalclosure" -> intervalClosure(exchange, request)
            // The results of the runtime app operations (the path is this stand-in's choice).
            "/update/runtime_result" -> {
                runtimeResults += request
                respond(exchange, 200, null)
            }
            "/articles/v1.0/getitemstockstatus" -> itemStock(exchange, request)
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

    /**
     * A code list from its data file: each array of records keeps those changed after the
     * request's TimeStamp (all of them without one), and newTimeStamp is the newest change.
     */
    private fun codeList(request: JsonObject, file: String): JsonObject {
        val data = replaced[file] ?: Json.parseToJsonElement(File(dataDir, file).readText()).jsonObject
        val since = request["TimeStamp"]?.jsonPrimitive?.content?.toLongOrNull()
        var newest = 0L
        val answer = data.mapValues { (_, value) ->
            if (value !is JsonArray) return@mapValues value
            val records = value.map { it.jsonObject }
            records.forEach { newest = maxOf(newest, changedAt(it)) }
            JsonArray(records.filter { since == null || changedAt(it) > since }.map { JsonObject(it - "changedAt") })
        }
        return JsonObject(answer + ("newTimeStamp" to JsonPrimitive(newest.toString())))
    }

    /** Replaces a code list's data file while it runs (the file on disk stays). */
    fun replace(file: String, data: JsonObject) {
        replaced[file] = data
    }

    /** The settings of the device: the defaults of device-settings.json with the values set for every device ([settings]) and those it sent, and the other settings of either. */
    private fun deviceSettings(request: JsonObject): JsonArray {
        val sent = settings + settingsSent[request.text("SerialNumber")].orEmpty()
        val defaults = Json.parseToJsonElement(File(dataDir, "device-settings.json").readText()).jsonArray.map { it.jsonObject }
        // A setting that the file doesn't name is answered as the device sent it (as text).
        val named = defaults.mapNotNull { it.text("p") }.toSet()
        return JsonArray(defaults.map { setting ->
            sent[setting.text("p")]?.let { JsonObject(setting + ("v" to JsonPrimitive(it))) } ?: setting
        } + sent.filterKeys { it !in named }.map { (name, value) ->
            JsonObject(mapOf("p" to JsonPrimitive(name), "t" to JsonPrimitive(1), "v" to JsonPrimitive(value), "vch" to JsonPrimitive(1)))
        })
    }

    /** The settings that the device with [serialNumber] sent. */
    fun sentSettings(serialNumber: String): Map<String, String> = settingsSent[serialNumber].orEmpty()

    /** Keeps the settings that a device sends, so that its next getsettings answers them. */
    private fun updateSettings(exchange: HttpExchange, request: JsonObject) {
        val serialNumber = request.text("SerialNumber")
            ?: return respond(exchange, 400, error("SerialNumber is required."))
        val settings = settingsSent.getOrPut(serialNumber) { java.util.concurrent.ConcurrentHashMap() }
        request["Parameters"]?.jsonArray?.forEach { parameter ->
            val name = parameter.jsonObject.text("parameter") ?: return@forEach
            settings[name] = parameter.jsonObject.text("value").orEmpty()
        }
        respond(exchange, 200, null)
    }

    /** Keeps a document that a device saves (a bill, or a closed closure) and confirms it with status 200. */
    private fun saveDocument(exchange: HttpExchange, request: JsonObject) {
        if (request.text("SerialNumber").isNullOrBlank() || request["SaveDocument"] !is JsonObject) {
            return respond(exchange, 400, error("SerialNumber and SaveDocument are required."))
        }
        documents += request
        respond(exchange, 200, buildJsonObject {
            put("statusCode", JsonPrimitive(200))
            put("message", JsonPrimitive("Saved."))
        })
    }

    /** External documents (stubs/data/external-documents.json) and distribution documents, read once. */
    private val externalDocuments by lazy { records("external-documents.json") }
    private val distributionDocuments by lazy { records("distribution-documents.json") }

    private fun records(file: String) =
        Json.parseToJsonElement(File(dataDir, file).readText()).jsonObject["documents"]!!.jsonArray.map { it.jsonObject }

    /** The status numbers that devices sent for distribution documents (updateparkedstatus), by UId. */
    val distributionStatus: MutableMap<String, Int> = java.util.concurrent.ConcurrentHashMap()

    /**
     * The external documents of the request's company (as issuer or payee) dated on or after the
     * day of DateFrom, with the request's Reference when it has one.
     */
    private fun searchExternal(exchange: HttpExchange, request: JsonObject) {
        val companyId = request.text("CompanyId")
            ?: return respond(exchange, 400, error("CompanyId is required."))
        val fromDay = request.text("DateFrom")?.take(10).orEmpty()
        val reference = request.text("Reference")?.takeIf { it.isNotBlank() }
        val found = externalDocuments.filter { document ->
            (document.text("companyId") == companyId || document.text("companyId2") == companyId) &&
                document.text("date").orEmpty().take(10) >= fromDay &&
                (reference == null || document.text("reference") == reference)
        }
        respond(exchange, 200, buildJsonObject {
            put("count", JsonPrimitive(found.size))
            put("documents", JsonArray(found.map { JsonObject(it - "id" - "uId" - "items") }))
        })
    }

    /** The external document with the request's DocumentUId, not found when there is none. */
    private fun externalDocument(exchange: HttpExchange, request: JsonObject) {
        val document = externalDocuments.firstOrNull { it.text("uId") == request.text("DocumentUId") }
            ?: return respond(exchange, 404, error("No such document."))
        respond(exchange, 200, buildJsonObject {
            put("Document", buildJsonObject {
                listOf("id", "uId", "documentType", "reference", "items").forEach { key -> document[key]?.let { put(key, it) } }
                put("priceTotalInclVat", document["amount"]!!)
            })
        })
    }

    /**
     * The distribution documents waiting for the device: those whose status is ready to download
     * (0, as at the start, or sent back by a release), for the request's Designation when the
     * document names one.
     */
    private fun parkedDocuments(exchange: HttpExchange, request: JsonObject) {
        if (request.text("SerialNumber").isNullOrBlank()) return respond(exchange, 400, error("SerialNumber is required."))
        val designation = request.text("Designation")
        val waiting = distributionDocuments.filter { document ->
            val uId = document.text("uId").orEmpty()
            (distributionStatus[uId] ?: 0) == 0 && (document.text("designation") ?: designation) == designation
        }
        respond(exchange, 200, JsonArray(waiting.map { JsonObject(it - "designation") }))
    }

    /** Keeps the status that the device sends for each distribution document; an unknown UId is not found. */
    private fun updateParkedStatus(exchange: HttpExchange, request: JsonObject) {
        val updates = request["Documents"]?.jsonArray?.map { it.jsonObject }
            ?: return respond(exchange, 400, error("Documents are required."))
        val known = distributionDocuments.mapNotNull { it.text("uId") }.toSet()
        if (updates.any { it.text("UId") !in known }) return respond(exchange, 404, error("No such document."))
        updates.forEach { distributionStatus[it.text("UId")!!] = it["Status"]!!.jsonPrimitive.content.toInt() }
        respond(exchange, 200, null)
    }

    private fun changedAt(record: JsonObject) = record["changedAt"]?.jsonPrimitive?.longOrNull ?: 0L

    /**
     * The device registered under the request's serial number, or an unregistered one.
     */
    private fun deviceInfo(request: JsonObject): JsonObject {
        val serialNumber = request["SerialNumber"]?.jsonPrimitive?.content
        // A test may replace devices.json (as the portal's user changes a device's details).
        val devices = replaced["devices.json"] ?: devices
        val device = devices["devices"]!!.jsonArray.map { it.jsonObject }
            .firstOrNull { it["SerialNumber"]?.jsonPrimitive?.content == serialNumber }
            ?: activated[serialNumber]?.let { activatedDevice(serialNumber!!, it) }
        return JsonObject((device ?: devices["unregistered"]!!.jsonObject) - "SerialNumber")
    }

    /** A device that a PIN activated, with the company's details. */
    private fun activatedDevice(serialNumber: String, company: JsonObject): JsonObject {
        val fields = mapOf(
            "Status" to "ACTIVATED", "PairingId" to "pin-$serialNumber", "CountryCode" to company.text("countryCode"),
            "BusinessCountryCode" to company.text("businessCountryCode"), "CompanyId" to company.text("companyId"),
            "CompanyVat" to company.text("vatNumber"), "CompanyName" to company.text("companyName"),
            "CompanyStreet" to company.text("street"), "CompanyZipCode" to company.text("zipCode"),
            "CompanyCity" to company.text("city"),
        )
        return JsonObject(devices["unregistered"]!!.jsonObject + fields.mapValues { JsonPrimitive(it.value.orEmpty()) } +
            ("CompanyVatPayer" to (company["vatPayer"] ?: JsonPrimitive(false))))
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
        val company = company(request.text("CompanyId"), request.text("CountryCode"))
            ?: return respond(exchange, 400, error("No such company."))
        val status = if (isActivated(serialNumber)) "ALREADY_ACTIVATED" else "AWAITING_ACTIVATION".also { awaiting[serialNumber] = company }
        respond(exchange, 200, buildJsonObject { put("status", JsonPrimitive(status)) })
    }

    /**
     * Activates the device for the company when the PIN is one that the data holds for it.
     */
    private fun activate(exchange: HttpExchange, request: JsonObject) {
        val serialNumber = request.text("SerialNumber")
            ?: return respond(exchange, 400, error("SerialNumber is required."))
        val company = company(request.text("CompanyId"), request.text("CountryCode"))
        val pins = company?.get("pins")?.jsonArray?.map { it.jsonPrimitive.content }.orEmpty()
        val status = when {
            isActivated(serialNumber) -> "ALREADY_ACTIVATED"
            request.text("Pin") !in pins -> "NON_EXISTENT"
            else -> "COMPLETED".also { activated[serialNumber] = company!! }
        }
        respond(exchange, 200, buildJsonObject { put("status", JsonPrimitive(status)) })
    }

    /** Pairs a secondary device with a primary that is activated. */
    private fun pairSecondaryDevice(exchange: HttpExchange, request: JsonObject) {
        val primary = request.text("PrimarySerialNumber")
        val secondary = request.text("SecondarySerialNumber")
        if (primary == null || secondary.isNullOrBlank() || !isActivated(primary)) {
            return respond(exchange, 400, error("An activated primary and a secondary serial number are required."))
        }
        pairs[secondary] = primary
        respond(exchange, 200, null)
    }

    private fun company(companyId: String?, countryCode: String?) =
        companies.firstOrNull { it.text("companyId") == companyId && it.text("countryCode") == countryCode }

    private fun isActivated(serialNumber: String) = serialNumber in activated ||
        devices["devices"]!!.jsonArray.map { it.jsonObject }
            .any { it.text("SerialNumber") == serialNumber && it.text("Status") == "ACTIVATED" }

    /**
     * The interval closure of the documents that devices saved (documents/v2.0/save), created
     * between the request's DateFrom and DateTo (local times, as the app writes them): their count
     * and totals.
     */
    private fun intervalClosure(exchange: HttpExchange, request: JsonObject) {
        val format = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS")
        fun local(key: String) = request.text(key)?.let {
            runCatching { java.time.LocalDateTime.parse(it, format).atZone(java.time.ZoneId.systemDefault()).toInstant() }.getOrNull()
        }
        val from = local("DateFrom")
        val to = local("DateTo")
        if (request.text("SerialNumber").isNullOrBlank() || from == null || to == null) {
            return respond(exchange, 400, error("SerialNumber, DateFrom and DateTo are required."))
        }
        val saved = documents.mapNotNull { it["SaveDocument"] as? JsonObject }.filter { document ->
            val created = document.text("CreatedAtUtc")?.let { runCatching { java.time.Instant.parse(it) }.getOrNull() }
            created != null && created >= from && created <= to
        }
            // The bills only: a closure's document (DocumentKind CloseDay, which no bill sends) is no sale.
            .filter { it.text("DocumentKind") == null }
        fun sum(key: String) = saved.sumOf { (it[key] as? JsonPrimitive)?.content?.toDoubleOrNull() ?: 0.0 }
        respond(exchange, 200, buildJsonObject {
            put("dateFrom", JsonPrimitive(request.text("DateFrom")))
            put("dateTo", JsonPrimitive(request.text("DateTo")))
            put("documentsCount", JsonPrimitive(saved.size))
            put("turnoverTotal", JsonPrimitive(sum("ProcessedTotalSumInclDisc")))
            put("discounts", JsonPrimitive(sum("TotalDiscount")))
            put("paymentTypeRounding", JsonPrimitive(sum("Rounding")))
        })
    }

    /**
     * The stock of the request's Article in each store (item-stock.json, one record per store and
     * variant), or none when the file holds none for it.
     */
    private fun itemStock(exchange: HttpExchange, request: JsonObject) {
        val article = request.text("Article") ?: return respond(exchange, 400, error("Article is required."))
        val records = Json.parseToJsonElement(File(dataDir, "item-stock.json").readText()).jsonArray
        respond(exchange, 200, JsonArray(records.filter { it.jsonObject.text("art") == article }))
    }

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
