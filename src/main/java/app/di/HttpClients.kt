package app.di

import fiscal.http.config.ProdRequestConfig
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.http.takeFrom
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

/**
 * The setting that points the HTTP API at another server than the one the code names: a base URL
 * such as http://127.0.0.1:8089, given as a system property. Runs and tests set it to the local
 * stand-in (stubs/); without it requests go to the host of [ProdRequestConfig].
 */
const val API_URL_PROPERTY = "fiskalpro.api.url"

/**
 * The client of the HTTP API: JSON bodies both ways, the defaults of [ProdRequestConfig], and the
 * base URL of the [API_URL_PROPERTY] setting when it is set.
 */
fun apiHttpClient(): HttpClient =
    HttpClient(OkHttp) {
        install(ContentNegotiation) {
            json(Json { ignoreUnknownKeys = true })
        }
        defaultRequest {
            ProdRequestConfig()(this)
            System.getProperty(API_URL_PROPERTY)?.let { url.takeFrom(it) }
        }
    }
