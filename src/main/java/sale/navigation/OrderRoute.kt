/*
 * Declares the serializable navigation destinations of the order flow; only Checkout carries an
 * argument, a bill id. Since BillId is not a built-in argument type, Checkout supplies a type map
 * whose custom NavType turns the id into JSON for bundles and route strings.
 */
package sale.navigation

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import app.bill.Bill.BillId
import app.routes.Route
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlin.reflect.KType
import kotlin.reflect.typeOf

@Serializable
data object OrderRoute : Route {

    @Serializable
    data object Sale : Route

    @Serializable
    data object DeviceInfo : Route

    @Serializable
    data class Checkout(val billId: BillId) : Route {
        companion object {
            // Navigation argument type that stores a BillId as JSON.
            val typeMap: Map<KType, NavType<*>> = mapOf(
                typeOf<BillId>() to object : NavType<BillId>(isNullableAllowed = false) {
                    override fun put(bundle: Bundle, key: String, value: BillId) {
                        // The bundle holds JSON text, which get decodes with the same serializer.
                        bundle.putString(key, Json.encodeToString(BillId.serializer(), value))
                    }

                    override fun get(bundle: Bundle, key: String): BillId? {
                        // An absent key gives null instead of throwing.
                        return bundle.getString(key)?.let { Json.decodeFromString(BillId.serializer(), it) }
                    }

                    override fun parseValue(value: String): BillId {
                        return Json.decodeFromString(BillId.serializer(), value)
                    }

                    override fun serializeAsValue(value: BillId): String {
                        // Percent-encoded so JSON quotes and braces survive inside the route URI.
                        return Uri.encode(Json.encodeToString(BillId.serializer(), value))
                    }
                },
            )
        }
    }
}
