/*
 * Bundles one theme's colours, text styles, spacing, borders and shapes together.
 */
package app.kiosk.theme

import androidx.compose.material.Shapes

data class Branding(
    val colors: ExtendedColors,
    val typography: ExtendedTypography,
    val spacing: Spacing,
    val borders: Borders,
    val shapes: Shapes,
)
