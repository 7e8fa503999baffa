/*
 * Lays out a bordered panel with a caption and two equal buttons side by side. The left button
 * reports AccountLevel.PRIMARY to onAction through ActionCallbackRunner, and the right reports
 * AccountLevel.SECONDARY through DeferredActionRunner, both with variant 0.
 */
package buttons2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.account.AccountLevel
import app.common.presentation.AppColors
import app.datepicker.ContentPanel
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import components.ActionSurface

@Composable
fun ButtonRow(onAction: (AccountLevel) -> Unit) {
  ContentPanel(
    bordered = true,
    content = PrimaryButtonLambdaHolder.primaryButtonLambda,
    supportingContent = {
      Row(
        modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Max),
        horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium),
      ) {
        // Weight 1f on both buttons splits the row width evenly. The row's IntrinsicSize.Max
        // height with fillMaxHeight gives both buttons the height of the taller label. remember
        // keyed on onAction builds a new callback only when onAction changes.
        ActionButton(
          modifier = Modifier.weight(1f).fillMaxHeight(),
          text = stringResource(2131756537),
          onClick = remember(onAction) { ActionCallbackRunner(0, onAction) },
        )
        // DeferredActionRunner returns Any, so the cast lets it serve as the () -> Unit click
        // handler; with variant 0 it only calls onAction.
        @Suppress("UNCHECKED_CAST")
        ActionButton(
          modifier = Modifier.weight(1f).fillMaxHeight(),
          text = stringResource(2131756538),
          onClick = remember(onAction) { DeferredActionRunner(0, onAction) as () -> Unit },
        )
      }
    },
  )
}

@Composable
private fun ActionButton(
  `text`: String,
  onClick: () -> Unit,
  modifier: Modifier
) {
  // The medium spacing value also serves as the corner radius.
  val shape = LocalSpacing.current.medium
  ActionSurface(
    color = LocalExtendedColors.current.material,
    onClick = onClick,
    modifier = modifier,
    cornersRadius = shape,
    content = {
      Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
      ) {
        // The label is centred in a box that fills the whole surface, so the button does not clip
        // or shift a wrapped label.
        Text(
          text = text,
          textAlign = TextAlign.Center,
          style = LocalExtendedTypography.current.material.h6,
        )
      }
    },
  )
}
