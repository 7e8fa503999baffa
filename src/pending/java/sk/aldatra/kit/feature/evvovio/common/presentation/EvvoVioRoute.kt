package sk.aldatra.kit.feature.evvovio.common.presentation

import android.os.Bundle
import androidx.annotation.Keep
import androidx.navigation.NavType
import distribution.model.DistributionDocument
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import routes.NavRoute
import kotlin.reflect.typeOf

@Serializable
data object EvvoVioRoute : NavRoute {

    @Serializable
    data object Overview : NavRoute

    @Serializable
    data object Deposit : NavRoute

    @Serializable
    data object Withdraw : NavRoute

    @Serializable
    data object Transactions : NavRoute

    @Serializable
    data object Drawer : NavRoute

    @Keep
    enum class AfterInvoiceDestination {
        DISTRIBUTION,
        DOCUMENTS_EXTERNAL,
        INVOICE,
        PARAGON,
    }

    /**
     * Every argument has a default, so Invoice() is a valid route.
     */
    @Serializable
    data class Invoice(
        val isCancellation: Boolean = false,
        val reference: String? = null,
        val amount: Double? = null,
        val allowedPaymentTypes: List<Int>? = null,
        val pairingId: String? = null,
        val afterCheckoutDestination: AfterInvoiceDestination? = null,
    ) : NavRoute {
        /**
         * Navigation has no built-in argument type for DocumentId, so this map supplies one that
         * reads and writes it as JSON.
         */
        companion object {
            // Custom navigation argument types, stored in the bundle as JSON strings
            val typeMap = mapOf(
                typeOf<DistributionDocument.DocumentId>() to object :
                    NavType<DistributionDocument.DocumentId?>(isNullableAllowed = true) {
                    // A missing key yields null without any decoding.
                    override fun get(bundle: Bundle, key: String): DistributionDocument.DocumentId? =
                        bundle.getString(key)?.let {
                            Json.decodeFromString(DistributionDocument.DocumentId.serializer().nullable, it)
                        }

                    override fun parseValue(value: String): DistributionDocument.DocumentId? =
                        Json.decodeFromString(DistributionDocument.DocumentId.serializer().nullable, value)

                    // A null value is stored as the JSON text "null" rather than left out of the
                    // bundle, and decoding that text gives null back.
                    override fun put(bundle: Bundle, key: String, value: DistributionDocument.DocumentId?) {
                        bundle.putString(
                            key,
                            Json.encodeToString(DistributionDocument.DocumentId.serializer().nullable, value)
                        )
                    }

                    override fun serializeAsValue(value: DistributionDocument.DocumentId?): String =
                        Json.encodeToString(DistributionDocument.DocumentId.serializer().nullable, value)
                },
            )
        }
    }

    @Serializable
    data object Paragon : NavRoute

    @Serializable
    data object PelneVelDepositDialog : NavRoute

}
