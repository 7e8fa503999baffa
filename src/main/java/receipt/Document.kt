package receipt

/**
 * A receipt to print on an ESC/POS printer: its elements in print order (TextElement,
 * TwoColumnRow, Separator, EmptyLine). printing.ReceiptPrinter sends it.
 */
class Document(val components: List<Any>)
