package sale.snackbar

/**
 * Snackbar styling choices form one closed hierarchy: variant, severity and placement groups, plus
 * a separate unspecified value, so a when over SnackbarType can be checked exhaustively.
 */
sealed interface SnackbarType {
    sealed interface SnackbarVariant : SnackbarType {
        object SnackbarVariantPrimary : SnackbarVariant
        object SnackbarVariantSecondary : SnackbarVariant
    }

    sealed interface SnackbarSeverity : SnackbarType {
        object SnackbarSeverityInfo : SnackbarSeverity
        object SnackbarSeverityError : SnackbarSeverity
    }

    object SnackbarUnspecified : SnackbarType

    sealed interface SnackbarPlacement : SnackbarType {
        object SnackbarPlacementTop : SnackbarPlacement
        object SnackbarPlacementBottom : SnackbarPlacement
        object SnackbarPlacementCenter : SnackbarPlacement
    }
}
