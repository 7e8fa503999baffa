/*
 * Holds one flag telling the screen whether any bill failed to print.
 */
package quasaria

data class BillIxviVexUiState(
    val ixviVexFailed:Boolean = false
)
