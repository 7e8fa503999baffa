package app.infomessage

import android.view.KeyEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalAccessibilityManager
import androidx.compose.ui.window.Dialog
import app.dimens.LocalExtendedColors
import ui.common.ActionVariant.ProgressVariant
import ui.common.ActionVariant.SingleActionVariant
import ui.common.ActionVariant.SuccessVariant
import ui.common.ActionVariant.TwoActionsVariant
import ui.common.SnackbarDuration
import ui.common.SnackbarResult
import ui.infomessage.InfoMessageUiState

/** Shows the info message in a dialog that can also be dismissed with the Enter key. */
@Composable
fun InfoMessageDialog(
  uiState: InfoMessageUiState?,
  onInfoMessageResult: (SnackbarResult) -> Unit
) {
  // A null state shows no dialog at all.
  uiState?.let {
    val focusRequester = remember { FocusRequester() }
    val accessibilityManager = LocalAccessibilityManager.current

    // A custom display duration takes priority and skips the accessibility adjustment below.
    val duration: Long? =
      it.customDisplayDuration?.let { it1 -> it1.inWholeMilliseconds }
        ?: run {
          val duration =
            when (it.type) {
              SingleActionVariant.DefaultSingleActionVariant,
              SuccessVariant,
              TwoActionsVariant.DefaultTwoActionsVariant -> SnackbarDuration.SHORT
              SingleActionVariant.SingleActionOnlyVariant,
              ProgressVariant.SingleActionWithProgressVariant -> SnackbarDuration.LONG
              ProgressVariant.DefaultProgressVariant,
              TwoActionsVariant.SingleActionTwoActionsVariant,
              TwoActionsVariant.TwoActionsOnlyVariant -> SnackbarDuration.INDEFINITE
            }

          // Only the first label counts as controls when the recommended timeout is worked out.
          val containsActionLabel = it.actionLabel1 != null

          val timeout: Long? =
            when (duration) {
              // For example, SHORT gives 4000 ms before any accessibility extension.
              SnackbarDuration.SHORT -> 4000L
              SnackbarDuration.LONG -> 10000L
              // INDEFINITE gives a null duration, so no countdown is shown and nothing closes the
              // message on a timer.
              SnackbarDuration.INDEFINITE -> null
            }

          // Lets the accessibility manager extend the timeout to its recommended value.
          timeout?.let {
            if (accessibilityManager != null) {
              accessibilityManager.calculateRecommendedTimeoutMillis(
                originalTimeoutMillis = it,
                containsIcons = false,
                containsText = true,
                containsControls = containsActionLabel
              )
            } else it
          }
        }

    // Back presses and outside taps report DISMISSED only when the state allows it. Otherwise they
    // are ignored.
    Dialog(onDismissRequest = { if(it.dismissOnClickOutside) onInfoMessageResult(SnackbarResult.DISMISSED) }) {
      Surface(
        modifier =
        Modifier.clip(RoundedCornerShape(16))
          .background(LocalExtendedColors.current.surfaceSecondary)
          .focusRequester(focusRequester)
          .focusable()
          .onPreviewKeyEvent { keyEvent ->
            if (
              keyEvent.type == KeyEventType.KeyDown &&
              keyEvent.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_ENTER
            ) {
              // Enter dismisses even when dismissOnClickOutside is false. Returning true consumes
              // the event, so child views never receive it.
              onInfoMessageResult(SnackbarResult.DISMISSED)
              true
            } else false
          }
      ) {
        InfoMessageContent(it, duration, onInfoMessageResult)
      }
      // The key is the remembered requester, so focus is requested once each time the dialog enters
      // composition: the dialog's own, whose window holds the requester (from the outer one, the
      // request could come before that window was attached and threw "not initialized").
      LaunchedEffect(focusRequester) {
        // Let the message take focus so that key presses reach it.
        focusRequester.requestFocus()
      }
    }
  }
}
