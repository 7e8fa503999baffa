package app.articles.events

// The answers of the marking prompts (app.marking.quantity.StateRenderer) that carry no value. They stay in
// this package to implement the sealed ConfirmableArticleEvent.

/** Return mode confirmed: scan the article's barcode. */
data object ScanBarcodeAction : ArticleEvent.ConfirmableArticleEvent

/** Return mode declined: the barcode is dropped. */
data object ClearBarcodeAction : ArticleEvent.ConfirmableArticleEvent

/** The article list closed without a choice. */
data object CloseItemListAction : ArticleEvent.ConfirmableArticleEvent

/** The variant sheet dismissed. */
data object DismissBarcodeAction : ArticleEvent.ConfirmableArticleEvent

/** The variant sheet with its own quantity dismissed. */
data object ConfirmVatAction : ArticleEvent.ConfirmableArticleEvent

/** The document reference being typed changed. */
data object ClearSearch : ArticleEvent.ConfirmableArticleEvent
