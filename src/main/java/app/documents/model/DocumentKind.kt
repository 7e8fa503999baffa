/*
 * Kinds of document, each exposing through Valued the string it stands for. The three
 * user-document entries carry their number in the constant name and in the string, such as
 * UserDoc_106.
 */
package app.documents.model

import app.flow.Valued

enum class DocumentKind(override val value: String) : Valued
{
    SALE_DOCUMENT(value = "SaleDocument"),
    INVOICE_PAYMENT(value = "InvoicePayment"),
    CLOSE_DAY(value = "CloseDay"),
    MONEY_IN(value = "MoneyIn"),
    MONEY_OUT(value = "MoneyOut"),
    DELIVERY_NOTE(value = "DeliveryNote"),
    REPRICING(value = "Repricing"),
    USER_DOC_106_OPEN_ACCOUNT(value = "UserDoc_106"),
    USER_DOC_108_NON_TAX(value = "UserDoc_108"),
    USER_DOC_107_CARD_PAYMENT(value = "UserDoc_107"),
    USER_DOC_112_PREAUTH(value = "UserDoc_112"),
    FINANCIAL_MOVEMENT(value = "FinancialMovement"),
    Z_REPORT(value = "ZReport")
}
