/*
 * Holds SectionStyle, a composable lambda that draws the actions string as caption text.
 */
package app.settings.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R
import app.datepicker.CaptionText

val SectionStyle = @Composable { SectionHeader() }

@Composable
private fun SectionHeader() = CaptionText(stringResource(R.string.actions))
