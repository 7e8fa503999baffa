/*
 * Lays out the closure overview as a full-size column of six action buttons, each turning a click
 * into a call. innerPadding is applied first, then the small spacing, and the background comes
 * after both paddings, so it fills only the inner area. Five buttons report through onAction with
 * a fixed action. The daily button calls dialogAction instead, so that click never reaches the
 * onAction handler.
 */
package app.closures.overview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import app.closures.model.ClosureType
import app.closures.overview.OverviewScreenAction.HideAction
import app.closures.overview.OverviewScreenAction.ResetAction
import app.closures.overview.OverviewScreenAction.ShowClosure
import app.closures.theme.NorroRelColor
import app.datetime.picker.ActionButton
import app.dimens.LocalExtendedColors
import app.dimens.LocalSpacing
import app.imageloader.ImageSource

/**
 * The column spaces its children by the same small spacing used for the outer padding and aligns
 * them to the start edge.
 */
@Composable
fun OverviewContent(
    onAction: (OverviewScreenAction) -> Unit,
    dialogAction: () -> Unit,
    innerPadding: PaddingValues
) = Column(
    modifier = Modifier
        .fillMaxSize()
        .padding(innerPadding)
        .padding(LocalSpacing.current.small)
        .background(color = LocalExtendedColors.current.material.background, shape = RectangleShape),
    verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.small),
    horizontalAlignment = Alignment.Start
) {
    // Calls dialogAction directly instead of onAction: the daily closure's question is the daily
    // closure view model's.
    ActionButton(
        title = stringResource(R.string.closure_dailyClosures),
        icon = ImageSource.Factory.fromResId(R.drawable.small_ic_calendar_and_clock),
        color = NorroRelColor,
        onClick = dialogAction
    )
    // The continuous and interval buttons share one color and differ only in the icon and in the
    // ClosureType carried by ShowClosure.
    ActionButton(
        title = stringResource(R.string.closure_continuousClosures),
        icon = ImageSource.Factory.fromResId(R.drawable.small_ic_calendar_and_arrows),
        color = Color(0xFFEBD3D4),
        onClick = { onAction(ShowClosure(ClosureType.CONTINUOUS)) }
    )
    // Reuses the lines icon that the PLU button also shows; only ClosureType.INTERVAL tells this
    // click apart from the continuous one.
    ActionButton(
        title = stringResource(R.string.closure_intervalClosures),
        icon = ImageSource.Factory.fromResId(R.drawable.small_ic_calendar_and_lines),
        color = Color(0xFFEBD3D4),
        onClick = { onAction(ShowClosure(ClosureType.INTERVAL)) }
    )
    // Sends HideAction, which opens the PLU closure's interval dialog; this button issues no
    // ShowClosure.
    ActionButton(
        title = stringResource(R.string.closure_pluClosure),
        icon = ImageSource.Factory.fromResId(R.drawable.small_ic_calendar_and_lines),
        color = Color(0xFFEFE2EE),
        onClick = { onAction(HideAction) }
    )
    // The cashier closure goes through the same ShowClosure path as the continuous and interval
    // buttons.
    ActionButton(
        title = stringResource(R.string.closure_cashierClosure),
        icon = ImageSource.Factory.fromResId(R.drawable.small_ic_cash_register),
        color = Color(0xFFD1D6D8),
        onClick = { onAction(ShowClosure(ClosureType.CASHIERS)) }
    )
    // The hourly button sends ResetAction rather than ShowClosure, so no ClosureType reaches the
    // handler from this click.
    ActionButton(
        title = stringResource(R.string.closure_hourlyClosure),
        icon = ImageSource.Factory.fromResId(R.drawable.small_ic_sand_clock),
        color = Color(0xFFD5D9E8),
        onClick = { onAction(ResetAction) }
    )
}
