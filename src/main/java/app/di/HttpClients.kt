package app.di

import fiscal.http.config.ProdRequestConfig
import app.net.NetworkErrorMapper
import io.ktor.client.HttpClient
import io.ktor.client.plugins.defaultRequest
import io.ktor.http.takeFrom

/**
 * The setting that points the HTTP API at another server than the one the code names: a base URL
 * such as http://127.0.0.1:8089, given as a system property. Runs and tests set it to the local
 * stand-in (stubs/); without it requests go to the host of [ProdRequestConfig].
 */
const val API_URL_PROPERTY = "fiskalpro.api.url"

/**
 * The client of the HTTP API: the app's client setup ([NetworkErrorMapper.create]: timeouts, JSON
 * bodies, BOM removal, errors for failed responses), the defaults of [ProdRequestConfig], and the
 * base URL of the [API_URL_PROPERTY] setting when it is set.
 */
fun apiHttpClient(): HttpClient =
    NetworkErrorMapper.create(null).config {
        defaultRequest {
            ProdRequestConfig()(this)
            System.getProperty(API_URL_PROPERTY)?.let { url.takeFrom(it) }
        }
    }
