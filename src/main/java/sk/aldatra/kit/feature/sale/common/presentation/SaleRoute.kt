/*
 * Defines the sale feature's navigation destinations as serializable route objects and classes
 * nested in SaleRoute, along with the argument type that carries their custom-typed fields. Each
 * route that has bill ids, item ids, table ids, checkout results, pending actions or partner ids
 * exposes a typeMap in its companion. Each map links the property's exact KType to a NavType from
 * jsonNavType, which stores the value as a JSON string in the Bundle and in the route URI. A
 * destination built from one of these routes needs its matching typeMap, because the navigation
 * library has no built-in NavType for these types. Fields typed as Boolean, String or an enum are
 * left to the library.
 */
package sk.aldatra.kit.feature.sale.common.presentation

import partner.Partner
import android.net.Uri
import android.os.Bundle
import androidx.annotation.Keep
import androidx.navigation.NavType
import app.bill.Bill
import app.bill.BillItem
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import app.routes.Route
import sk.aldatra.kit.feature.sale.parking.presentation.tables.model.ParkBillSourceScreen
import tables2.Table
import kotlin.reflect.KType
import kotlin.reflect.typeOf

// Navigation argument type that passes values as JSON strings.
private inline fun <reified T> jsonNavType(isNullableAllowed: Boolean = false): NavType<T> =
    object : NavType<T>(isNullableAllowed) {
        // Returns null when the key is absent. Otherwise it decodes the stored JSON string, and a
        // string that is not valid JSON for T throws a serialization exception.
        override fun get(bundle: Bundle, key: String): T? =
            bundle.getString(key)?.let { Json.decodeFromString(serializer<T>(), it) }

        // Decodes the argument's text form as JSON with no null check. Any text reaching here must
        // be valid JSON for T.
        override fun parseValue(value: String): T = Json.decodeFromString(serializer<T>(), value)

        // Writes the same JSON string form that get reads back, so a put followed by a get returns
        // an equal value.
        override fun put(bundle: Bundle, key: String, value: T) {
            bundle.putString(key, Json.encodeToString(serializer<T>(), value))
        }

        // The JSON is URI-encoded because its quotes, braces and slashes would otherwise break the
        // route URI that the value is placed into.
        override fun serializeAsValue(value: T): String = Uri.encode(Json.encodeToString(serializer<T>(), value))
    }

/**
 * Acts only as a namespace, so each destination is referred to as SaleRoute.X. It is a Route
 * itself, so the whole sale graph can be addressed by it.
 */
@Serializable
data object SaleRoute : Route {

    @Serializable
    data object SearchArticle : Route

    @Keep
    enum class AfterLoginDestination {
        SALE,
        SALE_RETURN
    }

    @Keep
    enum class AfterCheckoutDestination {
        SALE,
        SALE_RETURN,
        DISTRIBUTION,
        INVOICE,
        DASHBOARD,
        PARAGON,
        DOCUMENTS_EXTERNAL
    }

    /**
     * Every field has a default, so Overview() opens the sale screen with no bill, table, result
     * or action. Its five nullable custom-typed fields are the ones covered by typeMap below.
     */
    @Serializable
    data class Overview(
        val billId: Bill.BillId? = null,
        val tableId: Table.Id? = null,
        val checkoutResult: CheckoutResult? = null,
        val isPayback: Boolean = false,
        val afterCheckoutDestination: AfterCheckoutDestination? = null,
        val launchedFromHomeScreen: Boolean = false,
        // Shown inside another screen rather than as its own destination
        val isEmbedded: Boolean = false,
        // Payment starts as soon as the screen opens
        val startPayment: Boolean = false,
        // A fresh bill is created instead of loading the current one
        val isNew: Boolean = false,
        // Run as the screen opens: Open navigates to it, Notify shows a message
        val pendingAction: PendingAction? = null,
        // Applied to the bill as the screen opens, as the parking dialog would
        val partner: Partner.Id? = null
    ) : Route {

        companion object {
            /**
             * Keys must match the property type including nullability. typeOf<Bill.BillId?>() and
             * typeOf<Bill.BillId>() are different KTypes, so each nullable field needs its own
             * nullable entry with isNullableAllowed set.
             */
            val typeMap = mapOf(
                typeOf<Bill.BillId?>() to jsonNavType<Bill.BillId?>(isNullableAllowed = true),
                typeOf<Table.Id?>() to jsonNavType<Table.Id?>(isNullableAllowed = true),
                typeOf<CheckoutResult?>() to jsonNavType<CheckoutResult?>(isNullableAllowed = true),
                typeOf<PendingAction?>() to jsonNavType<PendingAction?>(isNullableAllowed = true),
                typeOf<Partner.Id?>() to jsonNavType<Partner.Id?>(isNullableAllowed = true)
            )
        }
    }

    /**
     * As a sealed hierarchy, each value is encoded by kotlinx.serialization with a type
     * discriminator holding the class's serial name. Renaming or moving Open or Notify therefore
     * changes the JSON it is passed as.
     */
    @Serializable
    sealed interface PendingAction {
        @Serializable
        data object Open : PendingAction

        @Serializable
        data object Notify : PendingAction
    }

    /**
     * Travels back into Overview as one JSON argument. Success optionally carries
     * CheckoutSuccessData, and the other three cases carry no data.
     */
    @Serializable
    sealed interface CheckoutResult {

        @Serializable
        data class Success(
            val data: CheckoutSuccessData? = null
        ) : CheckoutResult

        @Serializable
        data object Error : CheckoutResult

        @Serializable
        data object ErrorPrintingWillContinue : CheckoutResult

        @Serializable
        data object Unknown : CheckoutResult
    }

    /**
     * billId is non-null here, so the key is typeOf<Bill.BillId>() without a question mark. A
     * nullable key would not match this property.
     */
    @Serializable
    data class Checkout(
        val billId: Bill.BillId,
        val afterCheckoutDestination: AfterCheckoutDestination
    ) : Route {

        companion object {
            val typeMap: Map<KType, NavType<*>> = mapOf(typeOf<Bill.BillId>() to jsonNavType<Bill.BillId>())
        }
    }

    @Serializable
    data class FillCustomerData(val billId: Bill.BillId) : Route {

        companion object {
            val typeMap: Map<KType, NavType<*>> = mapOf(typeOf<Bill.BillId>() to jsonNavType<Bill.BillId>())
        }
    }

    /**
     * predefinedInput is a plain String, which the library handles itself, and it defaults to
     * empty when not given.
     */
    @Serializable
    data class SelectCustomer(
        val billId: Bill.BillId,
        val predefinedInput: String = ""
    ) : Route {

        companion object {
            val typeMap: Map<KType, NavType<*>> = mapOf(typeOf<Bill.BillId>() to jsonNavType<Bill.BillId>())
        }
    }

    /**
     * Like the other single-item routes below, this one builds its own identical map for
     * BillItem.BillItemId rather than sharing one.
     */
    @Serializable
    data class ItemDiscount(val billItemId: BillItem.BillItemId) : Route {

        companion object {
            val typeMap = mapOf(typeOf<BillItem.BillItemId>() to jsonNavType<BillItem.BillItemId>())
        }
    }

    @Serializable
    data class DraroNo(val billId: Bill.BillId) : Route {

        companion object {
            val typeMap = mapOf(typeOf<Bill.BillId>() to jsonNavType<Bill.BillId>())
        }
    }

    @Serializable
    data class StockStatus(val billItemId: BillItem.BillItemId) : Route {

        companion object {
            val typeMap = mapOf(typeOf<BillItem.BillItemId>() to jsonNavType<BillItem.BillItemId>())
        }
    }

    @Serializable
    data class AddBillItemNotes(val billItemId: BillItem.BillItemId) : Route {

        companion object {
            val typeMap = mapOf(typeOf<BillItem.BillItemId>() to jsonNavType<BillItem.BillItemId>())
        }
    }

    @Serializable
    data class AddTelneBex(val billId: Bill.BillId) : Route {

        companion object {
            val typeMap: Map<KType, NavType<*>> = mapOf(typeOf<Bill.BillId>() to jsonNavType<Bill.BillId>())
        }
    }

    @Serializable
    data class SelectBillItemSecondaryAction(val billItemId: BillItem.BillItemId) : Route {

        companion object {
            val typeMap = mapOf(typeOf<BillItem.BillItemId>() to jsonNavType<BillItem.BillItemId>())
        }
    }

    @Serializable
    data class SelectBillItemSecondaryVat(val billItemId: BillItem.BillItemId) : Route {

        companion object {
            val typeMap = mapOf(typeOf<BillItem.BillItemId>() to jsonNavType<BillItem.BillItemId>())
        }
    }

    @Serializable
    data class UpdateBillItemVat(val billItemId: BillItem.BillItemId) : Route {

        companion object {
            val typeMap = mapOf(typeOf<BillItem.BillItemId>() to jsonNavType<BillItem.BillItemId>())
        }
    }

    @Serializable
    data class UpdateBillItemQuantity(val billItemId: BillItem.BillItemId) : Route {

        companion object {
            val typeMap = mapOf(typeOf<BillItem.BillItemId>() to jsonNavType<BillItem.BillItemId>())
        }
    }

    /**
     * Two different id types need two keys. Both are non-null, so neither entry allows null.
     */
    @Serializable
    data class SelectBillItemQuantityToMove(
        val billItemId: BillItem.BillItemId,
        val toBillId: Bill.BillId
    ) : Route {

        companion object {
            val typeMap = mapOf(
                typeOf<BillItem.BillItemId>() to jsonNavType<BillItem.BillItemId>(),
                typeOf<Bill.BillId>() to jsonNavType<Bill.BillId>()
            )
        }
    }

    /**
     * afterCheckoutDestination is an enum, so only billId needs an entry.
     */
    @Serializable
    data class AddBillCancellationData(
        val billId: Bill.BillId,
        val afterCheckoutDestination: AfterCheckoutDestination
    ) : Route {

        companion object {
            val typeMap = mapOf(typeOf<Bill.BillId>() to jsonNavType<Bill.BillId>())
        }
    }

    @Serializable
    data class AddExternalCustomer(val billId: Bill.BillId) : Route {

        companion object {
            val typeMap: Map<KType, NavType<*>> = mapOf(typeOf<Bill.BillId>() to jsonNavType<Bill.BillId>())
        }
    }

    /**
     * Kept for the same reason as the other enums here. It is serialized by name inside
     * CheckoutSuccessData.
     */
    @Keep
    enum class CheckoutReturnType {
        TO_BE_RETURNED,
        TO_BE_PAID_OUT
    }

    /**
     * Not a Route and has no typeMap of its own. It is only ever encoded inside
     * CheckoutResult.Success, which is part of Overview's checkoutResult JSON. For example, a
     * Success carrying amountToReturn = 2.5 and TO_BE_RETURNED is embedded whole in that single
     * string.
     */
    @Serializable
    data class CheckoutSuccessData(
        val amountToReturn: Double,
        val returnType: CheckoutReturnType
    )

    /**
     * Both ids are required, so both keys use the non-nullable types.
     */
    @Serializable
    data class ParkedBillsTableJoin(
        val billId: Bill.BillId,
        val tableId: Table.Id,
        val parkBillSourceScreen: ParkBillSourceScreen
    ) : Route {

        companion object {
            val typeMap = mapOf(
                typeOf<Bill.BillId>() to jsonNavType<Bill.BillId>(),
                typeOf<Table.Id>() to jsonNavType<Table.Id>()
            )
        }
    }

    @Serializable
    data class ParkBillWithName(
        val billId: Bill.BillId,
        val tableId: Table.Id? = null,
        val sourceScreen: ParkBillSourceScreen = ParkBillSourceScreen.SALE
    ) : Route {

        companion object {
            /**
             * billId is non-null and tableId is nullable, so Bill.BillId and Table.Id? are separate
             * keys. Only the nullable one allows null.
             */
            val typeMap = mapOf(
                typeOf<Bill.BillId>() to jsonNavType<Bill.BillId>(),
                typeOf<Table.Id?>() to jsonNavType<Table.Id?>(isNullableAllowed = true)
            )
        }
    }

    /**
     * sourceScreen defaults to SALE when the caller does not name where parking started. The same
     * holds for ParkBillToTableMap.
     */
    @Serializable
    data class ParkBillToTable(
        val billId: Bill.BillId,
        val sourceScreen: ParkBillSourceScreen = ParkBillSourceScreen.SALE
    ) : Route {

        companion object {
            val typeMap: Map<KType, NavType<*>> = mapOf(typeOf<Bill.BillId>() to jsonNavType<Bill.BillId>())
        }
    }

    @Serializable
    data class ParkBillToTableMap(
        val billId: Bill.BillId,
        val sourceScreen: ParkBillSourceScreen = ParkBillSourceScreen.SALE
    ) : Route {

        companion object {
            val typeMap: Map<KType, NavType<*>> = mapOf(typeOf<Bill.BillId>() to jsonNavType<Bill.BillId>())
        }
    }

    /**
     * Object routes carry no arguments, so they need no typeMap.
     */
    @Serializable
    data object IxviVexList : Route

    @Serializable
    data object OpenTabsMap : Route

    /**
     * tableId may be omitted and then stays null. That is why its key is the nullable Table.Id?
     * with isNullableAllowed set.
     */
    @Serializable
    data class OpenTabs(val tableId: Table.Id? = null) : Route {

        companion object {
            val typeMap = mapOf(typeOf<Table.Id?>() to jsonNavType<Table.Id?>(isNullableAllowed = true))
        }
    }

    @Serializable
    data object DaldenorBlocked : Route
}
