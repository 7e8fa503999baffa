package receipt.element

/**
 * A full-width line of dashes.
 */
class Separator
