/*
 * Defines the payment flow's navigation destinations as serializable route types nested under
 * PaymentRoute. Routes that carry custom-typed arguments (BillId, ArticleId) expose a typeMap.
 * Each map pairs a KType with a NavType built by serializableNavType, which writes the value as
 * JSON into a Bundle and reads it back from a route string. The navigation library needs these
 * maps wherever such a destination is registered, because it cannot encode those argument types by
 * itself.
 */
package sk.aldatra.kit.mode.payment

import android.net.Uri
import android.os.Bundle
import androidx.annotation.Keep
import androidx.navigation.NavType
import app.provider.articles.Article.ArticleId
import app.bill.Bill.BillId
import kotlin.reflect.KType
import kotlin.reflect.typeOf
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import routes.Route

/** Navigation argument type that stores a serializable value as a JSON string. */
private inline fun <reified T : Any> serializableNavType(
    json: Json = Json,
): NavType<T> = object : NavType<T>(isNullableAllowed = false) {
    // Returns null only when the key is absent; a present but malformed string throws from
    // decodeFromString instead of yielding null.
    override fun get(bundle: Bundle, key: String): T? =
        bundle.getString(key)?.let { json.decodeFromString(serializer<T>(), it) }

    // With isNullableAllowed set to false there is no null path here, so text that is not valid
    // JSON for T throws.
    override fun parseValue(value: String): T = json.decodeFromString(serializer<T>(), value)

    // Stores the same JSON text that get decodes, so put followed by get with the same key
    // round-trips the value.
    override fun put(bundle: Bundle, key: String, value: T) {
        bundle.putString(key, json.encodeToString(serializer<T>(), value))
    }

    // Route strings carry this JSON text URI-encoded and parseValue reads it back, so both
    // directions must use the same json instance.
    override fun serializeAsValue(value: T): String =
        Uri.encode(json.encodeToString(serializer<T>(), value))
}

/**
 * PaymentRoute is itself a Route, so the flow as a whole can be addressed while the nested types
 * name its individual screens.
 */
@Serializable
data object PaymentRoute : Route {

    @Serializable
    data object Intro : Route

    @Serializable
    data object Selection : Route

    @Serializable
    data class Checkout(
        val billId: BillId,
        val quantityControlsEnabled: Boolean,
        val allowMultipleBillItems: Boolean = false
    ) : Route {
        companion object {
            /**
             * BillId is not a built-in argument type, so it needs this entry; the two Boolean
             * fields need none.
             */
            val typeMap: Map<KType, NavType<out Any>> = mapOf(
                typeOf<BillId>() to serializableNavType<BillId>()
            )
        }
    }

    @Serializable
    data object CheckoutPaymentFailure : Route

    /**
     * The default lets the screen be opened as CheckoutPaymentSuccess() when paper status is not
     * reported.
     */
    @Serializable
    data class CheckoutPaymentSuccess(
        val isOutOfPaper: Boolean = false
    ) : Route

    @Serializable
    data object Catalog : Route

    @Serializable
    data object CatalogSearch : Route

    @Serializable
    data object NorvoTo : Route {

        @Serializable
        data object Invalid : Route
    }

    @Serializable
    data class QrScan(
        val qrScanMode: QrScanMode = QrScanMode.INVOICE_VALIDATE_AND_OPEN_CHECKOUT
    ) : Route {

        @Keep
        enum class QrScanMode {
            INVOICE_VALIDATE_AND_OPEN_CHECKOUT,
            INVOICE_RETURN_VARIABLE_SYMBOL,
            DOCUMENT_PAY_GET_DATA_AND_OPEN_CHECKOUT,
        }

        @Serializable
        data object Invalid : Route

        @Serializable
        data object Failure : Route

        @Serializable
        data object IbanValidationFailed : Route

        @Serializable
        data object GetDocumentFailed : Route
    }

    @Serializable
    data object OutOfPaperError : Route

    @Serializable
    data object NativeProtocolCommunicationFailed : Route

    @Serializable
    data object Inactivity : Route

    @Serializable
    data object DeviceInfo : Route

    @Serializable
    data object PrintDocumentCopyFailure : Route

    @Serializable
    data object BillAlreadyPaid : Route

    @Serializable
    data class PriceInput(
        val articleId: ArticleId,
        val billId: BillId,
        val allowMultipleBillItems: Boolean = false
    ) : Route {
        companion object {
            /**
             * Both id types need entries here, while allowMultipleBillItems is a plain Boolean and
             * needs none.
             */
            val typeMap: Map<KType, NavType<out Any>> = mapOf(
                typeOf<ArticleId>() to serializableNavType<ArticleId>(),
                typeOf<BillId>() to serializableNavType<BillId>()
            )
        }
    }
}
