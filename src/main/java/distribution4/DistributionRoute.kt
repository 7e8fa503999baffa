/*
 * Defines the typed navigation destinations for the Distribution feature: an overview route and a
 * detail route carrying a document id. The id is a custom serializable type, so the detail route
 * supplies a NavType map that stores it as a JSON string in the back stack Bundle and in route
 * strings, and decodes it back. The navigation graph passes this map when it registers the detail
 * destination.
 */
package distribution4

import app.routes.Route
import distribution.model.DistributionDocument.Id as DocumentId
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlin.reflect.KType
import kotlin.reflect.typeOf
import androidx.navigation.NavType
import android.os.Bundle

/**
 * Navigation routes for the Distribution feature.
 */
@Serializable
public data object DistributionRoute : Route {
    @Serializable
    public data object Overview : Route

    @Serializable
    public data class DocumentDetail(
        val id: DocumentId,
    ) : Route {
        public companion object {
            /**
             * The false passed to NavType marks the id argument as non-nullable.
             */
            public val typeMap: Map<KType, NavType<DocumentId>> =
                mapOf(
                    typeOf<DocumentId>() to
                        object : NavType<DocumentId>(false) {
                            // Returns null when the Bundle holds no string under the key; a
                            // malformed string makes decoding throw.
                            override fun get(
                                bundle: Bundle,
                                key: String,
                            ): DocumentId? = bundle.getString(key)?.let { Json.decodeFromString(DocumentId.serializer(), it) }

                            override fun parseValue(value: String): DocumentId = Json.decodeFromString(DocumentId.serializer(), value)

                            override fun put(
                                bundle: Bundle,
                                key: String,
                                value: DocumentId,
                            ) {
                                // Uses the same JSON encoding that get and parseValue decode, so
                                // an id round-trips unchanged.
                                bundle.putString(key, Json.encodeToString(DocumentId.serializer(), value))
                            }

                            override fun serializeAsValue(value: DocumentId): String = Json.encodeToString(DocumentId.serializer(), value)
                        },
                )
        }
    }
}
