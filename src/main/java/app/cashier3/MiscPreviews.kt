/*
 * Holds preview lambdas: an empty column-scoped one and a private one that calls iconButton with
 * UnitSupplier.
 */
package app.cashier3

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.flow.UnitSupplier
import app.ui.components2.iconButton

public val scopePreview: @Composable ColumnScope.() -> Unit = {}

private val mailPreview: @Composable () -> Unit = {
    iconButton(UnitSupplier)
}
