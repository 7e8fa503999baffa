/*
 * Declares the documents feature's navigation destinations as serializable routes nested under one
 * DocumentsRoute object. Destinations that carry a Bill.BillId provide a typeMap whose NavType
 * writes the id into a Bundle and into route strings as JSON text, and reads it back the same way.
 * That typeMap has to be supplied when the destination is registered, or the navigation library
 * cannot encode that argument type.
 */
package sk.aldatra.kit.feature.documents

import android.os.Bundle
import androidx.annotation.Keep
import androidx.navigation.NavType
import app.bill.Bill
import sk.aldatra.kit.feature.documents.overview.presentation.DocumentListPagerPage
import routes.Route
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import kotlin.reflect.KType
import kotlin.reflect.typeOf

@Serializable
data object DocumentsRoute : Route {

    /**
     * Both arguments default to null, so Overview() is a valid destination with no page and no
     * after-checkout target.
     */
    @Serializable
    data class Overview(
        val initialPage: DocumentListPagerPage? = null,
        val afterCheckoutDestination: AfterCheckoutDestination? = null,
    ) : Route

    @Suppress("MemberVisibilityCanBePrivate")
    @Keep
    enum class AfterCheckoutDestination {
        INVOICE,
    }

    @Serializable
    data class CompletedDocumentCompact(val billId: Bill.BillId) : Route {
        companion object {
            // Navigation type for passing a bill id as a JSON-encoded argument.
            val typeMap: Map<KType, NavType<Bill.BillId>> = mapOf(
                typeOf<Bill.BillId>() to object : NavType<Bill.BillId>(isNullableAllowed = false) {
                    // Returns null when the bundle holds no string under the key.
                    override fun get(bundle: Bundle, key: String): Bill.BillId? =
                        bundle.getString(key)?.let { Json.decodeFromString(Bill.BillId.serializer(), it) }

                    override fun parseValue(value: String): Bill.BillId =
                        Json.decodeFromString(Bill.BillId.serializer(), value)

                    // Uses the same JSON encoding that get and parseValue decode, so an id
                    // round-trips unchanged through both the Bundle and the route string.
                    override fun put(bundle: Bundle, key: String, value: Bill.BillId) {
                        bundle.putString(key, Json.encodeToString(Bill.BillId.serializer(), value))
                    }

                    override fun serializeAsValue(value: Bill.BillId): String =
                        Json.encodeToString(Bill.BillId.serializer(), value)
                },
            )
        }
    }

    @Serializable
    data class ParkedDocuments(
        val billId: Bill.BillId? = null,
        val isLaunchedFromSale: Boolean = false,
    ) : Route {
        companion object {
            // Navigation type for passing an optional bill id as a JSON-encoded argument.
            val typeMap: Map<KType, NavType<Bill.BillId?>> = mapOf(
                typeOf<Bill.BillId?>() to object : NavType<Bill.BillId?>(isNullableAllowed = true) {
                    // The nullable serializer writes a null id as the JSON literal null and reads
                    // it back as null.
                    override fun get(bundle: Bundle, key: String): Bill.BillId? =
                        bundle.getString(key)?.let { Json.decodeFromString(Bill.BillId.serializer().nullable, it) }

                    override fun parseValue(value: String): Bill.BillId? =
                        Json.decodeFromString(Bill.BillId.serializer().nullable, value)

                    override fun put(bundle: Bundle, key: String, value: Bill.BillId?) {
                        bundle.putString(key, Json.encodeToString(Bill.BillId.serializer().nullable, value))
                    }

                    override fun serializeAsValue(value: Bill.BillId?): String =
                        Json.encodeToString(Bill.BillId.serializer().nullable, value)
                },
            )
        }
    }

    /**
     * Carries no arguments, so it needs no typeMap.
     */
    @Serializable
    data object ExternalDocument : Route
}
