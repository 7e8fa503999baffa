package app.ui.components

import androidx.compose.runtime.Composable

/** The thin divider between sections (app.indicator.SectionDivider). */
@Composable
fun SectionDivider() = app.indicator.SectionDivider.render()
