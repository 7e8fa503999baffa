"""Call-site fixes of the graphdeps part (websocket client, articles, rounding)."""

RULES = [
    # The pinned fingerprint is optional: PinnedTrustManager checks the certificate's common name
    # while none is stored, and the WebSocket client connects before it has one.
    (r"^fiscal/http/config/FiscalHttpClientFactory\.kt$", r"fun createClient\(certificateHash: String\)",
     "fun createClient(certificateHash: String?)"),
    # LoadState takes the data and the error type; the when names the cast state so that its
    # branches read it.
    (r"^app/measureunits/MeasureUnitsFlowCollector\.kt$", r"when \(value as LoadState<\*>\) \{",
     "when (val state = value as LoadState<*, *>) {"),
    (r"^app/measureunits/MeasureUnitsFlowCollector\.kt$", r"\(value\.data as HttpResponse\)", "(state.data as HttpResponse)"),
    (r"^app/measureunits/MeasureUnitsFlowCollector\.kt$", r"LoadState\.Failure\(value\.type\)", "LoadState.Failure(state.type)"),
    # The decoding collectors of the article code lists: LoadState takes the error type too.
    (r"^(app/articles2/ArticleGroupTypesCollector|server/codelists/quarenex/QuareNexEmitter|codelist/remote/ArticleTypesFlowCollector)\.kt$",
     r"\bLoadState<(\w+)>", r"LoadState<\1, PaymentError>"),
    (r"^(app/articles2/ArticleGroupTypesCollector|server/codelists/quarenex/QuareNexEmitter|codelist/remote/ArticleTypesFlowCollector)\.kt$",
     r"^import app\.status\.LoadState$", "import app.status.LoadState\nimport app.status.PaymentError"),
]

