/*
 * Renders the body of an info message: an icon chosen by the message's variant, the resolved text,
 * an optional countdown ring, and the buttons that variant allows. InfoMessageContent wraps the
 * top row in showDialog and reports every outcome through the one onInfoMessageResult callback as
 * a SnackbarResult. ActionButtons adds a separate button row only for the two-actions-only
 * variant, and MessageIcon picks the drawable and its padding. The duration passed in decides
 * whether a countdown appears at all.
 */
package app.infomessage

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.R
import app.common.presentation.isTablet
import app.common.progress.CountdownCircularProgressBar
import app.dimens.LocalDimensions
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import app.ui.components2.LabelButton
import app.ui.dialog.showDialog
import ui.common.ActionVariant
import ui.common.ActionVariant.ProgressVariant
import ui.common.ActionVariant.SingleActionVariant
import ui.common.ActionVariant.SuccessVariant
import ui.common.ActionVariant.TwoActionsVariant
import ui.common.SnackbarResult
import ui.infomessage.InfoMessageUiState

/**
 * Displays the content of the informational message along with the appropriate icon and actions if
 * necessary, and regulates the view states based on the provided [infoMessageUiState].
 */
@Composable
fun InfoMessageContent(
  infoMessageUiState: InfoMessageUiState,
  duration: Long?,
  onInfoMessageResult: (SnackbarResult) -> Unit
) {
  // The three variants whose only way out is one of their buttons cannot be dismissed by clicking
  // outside; every other variant can.
  val dismissOnClickOutside =
    when (infoMessageUiState.type) {
      ProgressVariant.DefaultProgressVariant,
      SingleActionVariant.DefaultSingleActionVariant,
      SuccessVariant,
      TwoActionsVariant.DefaultTwoActionsVariant,
      ProgressVariant.SingleActionWithProgressVariant -> true
      SingleActionVariant.SingleActionOnlyVariant,
      TwoActionsVariant.SingleActionTwoActionsVariant,
      TwoActionsVariant.TwoActionsOnlyVariant -> false
    }
  Column(modifier = Modifier.padding(LocalSpacing.current.medium)) {
    showDialog(
      onDismiss = { onInfoMessageResult(SnackbarResult.DISMISSED) },
      modifier = Modifier.padding(top = LocalSpacing.current.medium),
      dismissOnClickOutside = dismissOnClickOutside
    ) {
      Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
      ) {
        MessageIcon(infoMessageUiState.type)
        Text(
          text = infoMessageUiState.message.resolve(),
          modifier = Modifier.alignByBaseline().weight(1f),
          style = LocalExtendedTypography.current.material.h6
        )

        // A null duration means no timeout, so no ring is drawn. When the ring's animation ends
        // the message reports SHOWN rather than DISMISSED, so callers can tell a timeout apart
        // from a user dismissal.
        duration?.let {
          CountdownCircularProgressBar(
            modifier = Modifier.alignByBaseline(),
            durationMillis = it,
            onAnimationFinished = { onInfoMessageResult(SnackbarResult.SHOWN) },
          )
        }

        // Only these three variants get an inline button next to the text; if actionLabel1 is
        // null, no button is drawn even for them.
        if (
          infoMessageUiState.type == SingleActionVariant.SingleActionOnlyVariant ||
            infoMessageUiState.type == TwoActionsVariant.SingleActionTwoActionsVariant ||
            infoMessageUiState.type == ProgressVariant.SingleActionWithProgressVariant
        ) {
          infoMessageUiState.actionLabel1?.let { label ->
            LabelButton(
              label = label.resolve(),
              onClick = { onInfoMessageResult(SnackbarResult.PERFORM_ACTION_1) }
            )
          }
        }
      }
    }

    // The two-actions-only variant puts its buttons in their own row below the message instead of
    // inline, leaving the top row with just the icon, text and optional ring.
    if (infoMessageUiState.type is TwoActionsVariant.TwoActionsOnlyVariant) {
      ActionButtons(
        actionLabel1 = infoMessageUiState.actionLabel1?.resolve(),
        actionLabel2 = infoMessageUiState.actionLabel2?.resolve(),
        onResult = onInfoMessageResult
      )
    }
  }
}

/**
 * A row containing action buttons.
 *
 * @param actionLabel1 the label for the first (primary) action.
 * @param actionLabel2 the label for the second (secondary) action.
 * @param onResult Invoked when an action is clicked.
 */
@Composable
fun ActionButtons(
  actionLabel1: String?,
  actionLabel2: String?,
  onResult: (SnackbarResult) -> Unit,
) {
  Row(
    modifier = Modifier.fillMaxWidth(),
    horizontalArrangement = Arrangement.End,
  ) {
    // The row is end-aligned, so placing action 2 first leaves action 1 at the far end. Either
    // button is skipped when its label is null, so a single label still yields one button.
    actionLabel2?.let {
      // Secondary action is first.
      LabelButton(
        label = it,
        onClick = { onResult(SnackbarResult.PERFORM_ACTION_2) }
      )
    }
    actionLabel1?.let {
      LabelButton(
        label = it,
        onClick = { onResult(SnackbarResult.PERFORM_ACTION_1) }
      )
    }
  }
}

@Composable
fun MessageIcon(type: ActionVariant) {
  // The result of isTablet() becomes the receiver here, so this below is that Boolean.
  with(isTablet()) {
    // The bottom padding between the icon and the message.
    val bottomPadding = if (this) LocalSpacing.current.medium else LocalSpacing.current.medium
    // Tablets get a small top margin above the icon; phones get none.
    val topPadding = if (this) LocalSpacing.current.small else 0.dp

    val modifier = Modifier.padding(top = topPadding, bottom = bottomPadding)
      .size(LocalDimensions.current.iconSize)

    // The drawable depends only on the variant's family, so, for example, both single-action
    // variants show the same icon.
    val resId =
      when (type) {
        is SingleActionVariant -> R.drawable.ic_covidmessageinfo
        SuccessVariant -> R.drawable.ic_special
        is TwoActionsVariant -> R.drawable.ic_message
        is ProgressVariant -> R.drawable.ic_progress
      }

    Image(
      painter = painterResource(id = resId),
      contentDescription = null,
      modifier = modifier
    )
  }
}
