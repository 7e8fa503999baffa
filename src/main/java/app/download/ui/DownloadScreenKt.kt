/*
 * Renders a scrollable, themed list of synchronization items, each showing its title and a status
 * indicator chosen from its state, followed by an end-aligned action panel wired to onCancel. The
 * screen keeps no state of its own and draws only from the SynchronizationDialogUiState it is
 * given, so progress changes appear when the caller passes a new state.
 */
package app.download.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Done
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import app.ui.components.PreviewColumnSpacer
import app.ui.components.TopSpacer
import app.ui.components2.actionPanel
import app.common.presentation.optionalPadding
import app.dimens.Theme as AppTheme
import synchronization.SynchronizationDialogUiState
import synchronization.SynchronizationState

@Composable
public fun DownloadScreen(
	state: SynchronizationDialogUiState,
	onCancel: () -> Unit,
	modifier: Modifier = Modifier
) {
	AppTheme {
		Surface(modifier = modifier) {
			val spacing = LocalSpacing.current
			// verticalScroll lets a long item list scroll instead of being clipped, while the full
			// width and horizontal padding apply to the whole column, including the title and
			// panel.
			Column(
				modifier = Modifier
					.fillMaxWidth()
					.padding(horizontal = spacing.medium)
					.verticalScroll(rememberScrollState()),
			) {
				TopSpacer()
				Text(
					text = stringResource(R.string.download_list_title),
					modifier = Modifier.fillMaxWidth(),
					fontWeight = FontWeight.Bold,
					textAlign = TextAlign.Center,
					style = LocalExtendedTypography.current.material.h6,
				)
				PreviewColumnSpacer()
				// One row is drawn per item, in list order; an empty list leaves only the title,
				// the spacers and the action panel.
				state.items.forEach { item ->
					Row(
						horizontalArrangement = Arrangement.SpaceBetween
					) {
						// weight(1f) gives the title all the row width the indicator does not
						// take, which pushes the indicator to the row's end.
						Text(
							modifier = Modifier
								.weight(1f)
								.optionalPadding(spacing.medium, null, null, 0.dp),
							text = stringResource(item.title),
							fontWeight = FontWeight.Medium,
							style = LocalExtendedTypography.current.material.body1,
						)
						// Status indicator for the item
						Box(modifier = Modifier.alignByBaseline()) {
							// Only PROGRESS, SUCCESS and FAILURE draw anything; any other state
							// leaves the box empty, so that row shows just its title.
							when (item.state) {
								SynchronizationState.PROGRESS -> {
									// A 24 dp size with a 2 dp stroke keeps the spinner close to
									// icon size, and the start padding keeps it apart from the
									// title.
									CircularProgressIndicator(
										modifier = Modifier
											.padding(start = spacing.small)
											.size(24.dp),
										color = LocalExtendedColors.current.material.primary,
										strokeWidth = 2.dp,
									)
								}
								SynchronizationState.SUCCESS -> Icon(
									imageVector = Icons.Filled.Done,
									contentDescription = stringResource(R.string.ok),
									tint = LocalExtendedColors.current.success
								)
								SynchronizationState.FAILURE -> Icon(
									imageVector = Icons.Filled.Close,
									contentDescription = stringResource(R.string.ok),
									tint = LocalExtendedColors.current.material.error
								)
								else -> Unit
							}
						}
					}
				}
				PreviewColumnSpacer()
				// CenterEnd inside a full-width box places the action panel at the column's end
				// edge.
				Box(
					modifier = Modifier.fillMaxWidth(),
					contentAlignment = Alignment.CenterEnd
				) {
					actionPanel(onCancel)
				}
				PreviewColumnSpacer()
			}
		}
	}
}
