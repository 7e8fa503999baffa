/*
 * Exposes each shared icon and title lambda as a top-level value, so callers reuse the single
 * instance stored in each holder object.
 */
package app.datetime.picker

import androidx.compose.runtime.Composable

val titleText: @Composable () -> Unit = TitleTextLambda.instance
val leadingIcon: @Composable () -> Unit = LeadingIconLambda.instance
val trailingIcon: @Composable () -> Unit = TrailingIconLambda.instance
val dividerLeading: @Composable () -> Unit = DividerLeadingLambda.instance
val dividerTrailing: @Composable () -> Unit = DividerTrailingLambda.instance
