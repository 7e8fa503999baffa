package blocks

/**
 * An image element of a receipt; printing.ReceiptPrinter leaves it out of the printout.
 */
class Image
