/*
 * Registers a kotlinx JSON converter for application/json bodies, built with JsonConfigBlock so
 * that keys unknown to the model classes are skipped rather than failing decoding.
 */
package app.net

import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.http.ContentType
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

object ContentNegotiationBlock : (ContentNegotiationConfig) -> Unit {

    override fun invoke(config: ContentNegotiationConfig) {
        val json: Json = Json(
            builderAction = JsonConfigBlock
        )
        val contentType = ContentType.Application.Json
        config.json(json, contentType)
    }
}
