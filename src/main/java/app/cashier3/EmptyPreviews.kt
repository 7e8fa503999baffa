/*
 * Defines a no-op column-scoped composable lambda for previews that need empty content.
 */
package app.cashier3

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

public val emptyPreview: @Composable ColumnScope.() -> Unit = {}
