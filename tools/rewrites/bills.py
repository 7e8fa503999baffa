"""Bill-level actions, parking and tables (wave 2 part "bills").

- vat.VatGroup.Index is declared as VatGroup.VatGroupIndex (the name most callers use).
- Bill.Status2 is the decompiler's second name of the declared Bill.Status.
- ArticleError.OutOfRangePrice / NotGreaterThanZeroPrice are the declared OutOfRange / NotGreaterThanZero.
"""

RULES = [
    (r"^app/billing2/BillProcessedVatInfoEntity\.kt$", r"\bVatGroup\.Index\b", "VatGroup.VatGroupIndex"),
    (r"^(?:app/bills/discount/ItemDiscountValidationUseCase|app/discount/ui/DiscountSelector)\.kt$",
     r"\bArticleError\.(OutOfRange|NotGreaterThanZero)Price\b", r"ArticleError.\1"),
    (r"^app/evvovio/PaymentWithdrawal\.kt$", r"\bBill\.Status2\b", "Bill.Status"),
]
