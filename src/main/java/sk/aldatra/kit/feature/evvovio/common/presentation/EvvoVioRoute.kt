/*
 * Declares the feature's navigation destinations as serializable route objects nested inside one
 * parent route. Invoice is the only destination that carries arguments. They are all optional, and
 * one is an enum that says where to go after checkout. Invoice also supplies a type map so
 * navigation can store a nullable document id in a Bundle as a JSON string. The put/get and
 * serializeAsValue/parseValue pairs use the same nullable serializer, so a value written by one is
 * read back unchanged by the other.
 */
package sk.aldatra.kit.feature.evvovio.common.presentation

import android.os.Bundle
import androidx.annotation.Keep
import androidx.navigation.NavType
import distribution.model.DistributionDocument
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import app.routes.Route
import kotlin.reflect.typeOf

@Serializable
data object EvvoVioRoute : Route {

    @Serializable
    data object Overview : Route

    @Serializable
    data object Deposit : Route

    @Serializable
    data object Withdraw : Route

    @Serializable
    data object Transactions : Route

    @Serializable
    data object Drawer : Route

    /**
     * Keep tells code shrinkers to retain this enum and its constants.
     */
    @Keep
    enum class AfterInvoiceDestination {
        DISTRIBUTION,
        DOCUMENTS_EXTERNAL,
        INVOICE,
        PARAGON,
    }

    /**
     * Every parameter has a default, so Invoice() is a valid route with no arguments.
     */
    @Serializable
    data class Invoice(
        val isCancellation: Boolean = false,
        val reference: String? = null,
        val amount: Double? = null,
        val allowedPaymentTypes: List<Int>? = null,
        val pairingId: String? = null,
        val afterCheckoutDestination: AfterInvoiceDestination? = null,
    ) : Route {
        companion object {
            // Custom navigation argument types, stored in the bundle as JSON strings
            val typeMap = mapOf(
                typeOf<DistributionDocument.Id>() to object :
                    NavType<DistributionDocument.Id?>(isNullableAllowed = true) {
                    override fun get(bundle: Bundle, key: String): DistributionDocument.Id? =
                        bundle.getString(key)?.let {
                            Json.decodeFromString(DistributionDocument.Id.serializer().nullable, it)
                        }

                    override fun parseValue(value: String): DistributionDocument.Id? =
                        Json.decodeFromString(DistributionDocument.Id.serializer().nullable, value)

                    // A null value is still written, as the JSON literal null, so the key is
                    // present in the bundle.
                    override fun put(bundle: Bundle, key: String, value: DistributionDocument.Id?) {
                        bundle.putString(
                            key,
                            Json.encodeToString(DistributionDocument.Id.serializer().nullable, value)
                        )
                    }

                    override fun serializeAsValue(value: DistributionDocument.Id?): String =
                        Json.encodeToString(DistributionDocument.Id.serializer().nullable, value)
                },
            )
        }
    }

    @Serializable
    data object Paragon : Route

    @Serializable
    data object PelneVelDepositDialog : Route

}
