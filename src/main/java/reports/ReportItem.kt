/*
 * Maps each closure receipt row to a string resource id through stateless constant lookups, so any
 * instance returns the same ids. The methods come in two runs, one ending in Id and one not. Five
 * methods in the second run call their Id counterpart instead of naming a resource.
 */
package reports

import app.R
import app.provider.articles.Country

/**
 * The string resources that label the rows of the closure receipts. Both call forms of one label,
 * such as cashLabelId() and cashLabel(), name the same resource.
 */
class ReportItem {
    /**
     * This is not the same resource as title() below: this gives closure_cashierClosure, that
     * gives documents.
     */
    fun titleId(): Int = R.string.closure_cashierClosure
    fun salesHeadingId(): Int = R.string.closure_report_continuous_closure
    fun salesHeadingWithHeaderId(): Int = R.string.closure_report_daily_closure
    fun sectionsHeadingId(): Int = R.string.closure_report_interval_closure
    fun summaryHeadingId(): Int = R.string.closure_pluClosure
    /**
     * headerHeadingId gives closure_report_header, while headerLabelId gives the card payments and
     * tips resource.
     */
    fun headerHeadingId(): Int = R.string.closure_report_header
    fun shortHeadingId(): Int = R.string.closure_report_closure
    fun headerLabelId(): Int = R.string.closure_report_card_payments_and_tips
    fun totalsHeadingId(): Int = R.string.closure_report_counters
    fun paymentsHeadingId(): Int = R.string.closure_report_payments
    /**
     * Same id as totalLabel(). The two are separate lookups, so changing one leaves the other as
     * it is.
     */
    fun sectionLabelId(): Int = R.string.total
    fun reportLabelId(): Int = R.string.closure_report_plu_groups
    fun closureNumberLabelId(): Int = R.string.closure_report_closure_number
    fun coinsTitleId(): Int = R.string.closure_report_coins

    /** Takes the currency symbol as its format argument. */
    fun currencyLabelId(): Int = R.string.closure_report_currency_symbol
    /**
     * cashLabel(), cardLabel(), cardOfflineLabel(), qrLabel() and voucherLabel() get their ids by
     * calling these five methods, so an id changed here changes both forms.
     */
    fun cashLabelId(): Int = R.string.cash
    fun cardLabelId(): Int = R.string.card
    fun cardOfflineLabelId(): Int = R.string.card_offline
    fun qrLabelId(): Int = R.string.qr_payment
    fun voucherLabelId(): Int = R.string.closure_report_voucher
    fun cardTipsLabelId(): Int = R.string.closure_report_card_tips
    fun cancelLabelId(): Int = R.string.closure_report_cancellations
    fun discountLabelId(): Int = R.string.discount
    fun returnLabelId(): Int = R.string.bills_type_return
    fun saleDocumentsLabelId(): Int = R.string.closure_report_sale_documents
    /**
     * simplifiedInvoiceLabelId and returnLabelId reuse the bills_type_ resources rather than
     * closure_report_ ones.
     */
    fun simplifiedInvoiceLabelId(): Int = R.string.bills_type_simplified
    fun cardDebitsLabelId(): Int = R.string.closure_report_card_debits
    fun cardDebitsCountLabelId(): Int = R.string.closure_report_card_debits_count
    fun cardCreditsLabelId(): Int = R.string.closure_report_card_credits
    fun cardCreditsCountLabelId(): Int = R.string.closure_report_card_credits_count
    fun tipsCountLabelId(): Int = R.string.closure_report_tips_count
    /**
     * tipsTotalLabelId and tipsLabel() below name different resources: closure_report_tips_total
     * and closure_report_tips.
     */
    fun tipsTotalLabelId(): Int = R.string.closure_report_tips_total
    fun drawerBalanceLabelId(): Int = R.string.closure_report_drawer_balance
    fun currentBalanceLabelId(): Int = R.string.closure_report_current_balance
    fun diffLabelId(): Int = R.string.closure_report_difference
    fun sinceLabelId(): Int = R.string.closure_report_since
    fun tillLabelId(): Int = R.string.closure_report_till
    fun unknownGroupNameId(): Int = R.string.closure_report_unknown_group
    fun cashierLabelId(): Int = R.string.general_cashier

    fun title(): Int = R.string.documents
    fun documentsCountLabel(): Int = R.string.closure_report_documents_count
    /**
     * currencyLabel() gives closure_report_currency, a different resource from the one
     * currencyLabelId() gives, which takes the currency symbol as its format argument.
     */
    fun currencyLabel(): Int = R.string.closure_report_currency
    fun executionDateLabel(): Int = R.string.closure_report_executed
    fun periodLabel(): Int = R.string.closure_report_period
    fun fromLabel(): Int = R.string.closure_report_from
    fun toLabel(): Int = R.string.closure_report_to
    fun amountsLabel(): Int = R.string.closure_report_amounts
    fun cashLabel(): Int = cashLabelId()
    fun cardLabel(): Int = cardLabelId()
    /**
     * cardExternalLabel has no Id-form counterpart and names its own resource.
     */
    fun cardExternalLabel(): Int = R.string.closure_report_card_external
    fun cardOfflineLabel(): Int = cardOfflineLabelId()
    fun qrLabel(): Int = qrLabelId()
    fun voucherLabel(): Int = voucherLabelId()
    fun roundingLabel(): Int = R.string.rounding
    fun incomeLabel(): Int = R.string.closure_report_income
    fun expenseLabel(): Int = R.string.closure_report_expenses
    fun tipsLabel(): Int = R.string.closure_report_tips
    fun invoiceLabel(): Int = R.string.invoice_name
    fun invoiceCancellationLabel(): Int = R.string.invoice_cancellation_name
    fun negativeSalesLabel(): Int = R.string.closure_report_negative_sales
    fun salesRevenueLabel(): Int = R.string.closure_report_sales_revenue
    fun vatLabel(): Int = R.string.closure_report_vat_total
    fun vatBaseLabel(): Int = R.string.closure_report_vat_base
    fun vatDetailLabel(): Int = R.string.closure_report_vat
    fun noVatLabel(): Int = R.string.closure_report_no_vat
    fun rateLabel(): Int = R.string.closure_report_vat_rate
    fun totalLabel(): Int = R.string.total
}

/**
 * create ignores its argument and returns a new ReportItem on each call. Since ReportItem holds no
 * state, every result gives the same ids.
 */
object ReportItemFactory {
    /** The labels are the same for every country. */
    @Suppress("UNUSED_PARAMETER")
    fun create(country: Country): ReportItem = ReportItem()
}
