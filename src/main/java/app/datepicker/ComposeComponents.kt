/*
 * Composable building blocks for dialogs. ContentPanel wraps a Dialog around an outlined card
 * whose column stacks an optional headline slot, a content slot and a supporting slot.
 * MessagePanel and the first DefaultConfirmDialog overload fill those slots, while
 * ConfirmDialogContent and ActionButton supply the weighted button rows placed in the supporting
 * slot. The text helpers set a single style each from LocalExtendedTypography, so they must be
 * called from composition.
 */
package app.datepicker

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.ui.components.PreviewTinySpacing
import app.ui.components2.StyledTextButton
import app.ui.components2.outlinedTextButton
import app.ui.node.ContentHost
import app.flow.UnitSupplier
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography

@Composable
fun MessagePanel(
    text : String, modifier : Modifier = Modifier,
    properties : DialogProperties = DialogProperties(usePlatformDefaultWidth = false),
    title : String = stringResource(R.string.ota_error_resolved),
    supportingContent : @Composable () -> Unit, onDismiss : () -> Unit = UnitSupplier
) {
    // The title goes into the content slot and the message into the headline slot. ContentPanel
    // invokes headline before content.
    ContentPanel(
        modifier = modifier,
        properties = properties,
        content = { CaptionText(title) },
        headline = { BodyText(text) },
        supportingContent = supportingContent,
        bordered = false,
        onDismiss = onDismiss
    )
}

@Composable
fun ConfirmDialogContent(
    modifier : Modifier = Modifier,
    onCancel : () -> Unit = {}, onConfirm : () -> Unit = {},
    cancelWeight : Float = 0.36f, confirmWeight : Float = 0.64f,
    cancelEnabled : Boolean = true, confirmEnabled : Boolean = true,
    cancelText : String = stringResource(R.string.cancel),
    confirmText : String = stringResource(R.string.yes),
    colors : TextStyle = LocalExtendedTypography.current.material.button,
    confirmColor : Color = LocalExtendedColors.current.material.primary
) {
    // Both buttons carry a weight, so the row's width left after the spacer is split in the ratio
    // cancelWeight to confirmWeight. For example, with the defaults and 300dp left, cancel gets
    // 108dp and confirm gets 192dp.
    Row(modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top) {
        ContentHost(false) {
            outlinedTextButton(
                text = cancelText,
                onClick = onCancel,
                enabled = cancelEnabled,
                modifier = Modifier.weight(cancelWeight)
            )
            PreviewTinySpacing()
            StyledTextButton(
                text = confirmText,
                onClick = onConfirm,
                enabled = confirmEnabled,
                modifier = Modifier.weight(confirmWeight),
                style = colors,
                backgroundColor = confirmColor
            )
        }
    }
}

@Composable
fun BodyText(text : String) {
    Text(
        text = text, modifier = Modifier.fillMaxWidth(),
        style = LocalExtendedTypography.current.material.body1
    )
}

@Composable
fun ContentPanel(
    modifier : Modifier = Modifier,
    properties : DialogProperties = DialogProperties(usePlatformDefaultWidth = false),
    content : @Composable () -> Unit = ExampleComposables.titleComposable,
    headline : (@Composable () -> Unit)? = null,
    supportingContent : @Composable () -> Unit,
    onDismiss : () -> Unit = UnitSupplier,
    bordered : Boolean = false
) {
    // usePlatformDefaultWidth = false drops the platform's default dialog width, leaving the
    // card's modifier to decide how wide it is.
    Dialog(onDismissRequest = onDismiss, properties = properties) {
        OutlinedCard(modifier = modifier) {
            Column(modifier = Modifier.fillMaxWidth()) {
                // When headline is null nothing is drawn here, so the body is the card's first
                // child.
                headline?.invoke()
                content()
                // supportingContent has no default, so every caller must supply it; the panels
                // here pass their button rows.
                supportingContent()
            }
        }
    }
}

@Composable
fun ActionButton(
    modifier : Modifier = Modifier,
    onClick : () -> Unit,
    textRes : Int,
    enabled : Boolean = true,
    weight : Float = 0.64f
) {
    // There is only one weighted child, and weight fills by default. The button therefore takes
    // all of the row's width whatever weight is passed, for example 0.64 or 1.
    Row(modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        ContentHost(false) {
            StyledTextButton(
                text = stringResource(textRes),
                onClick = onClick,
                modifier = Modifier.weight(weight),
                enabled = enabled,
                style = LocalExtendedTypography.current.material.button,
                backgroundColor = LocalExtendedColors.current.material.primary
            )
        }
    }
}

@Composable
fun CaptionText(text : String, modifier: Modifier = Modifier.fillMaxWidth()) {
    Text(
        text = text, modifier = modifier,
        style = LocalExtendedTypography.current.material.h6
    )
}

@Composable
fun LabeledText(
    text : String,
    supportingContent : (@Composable () -> Unit)?
) {
    // Children are centred as a group. The text sizes to its content, and a null supportingContent
    // leaves only the text.
    Row(modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = text,
            style = LocalExtendedTypography.current.material.h6
        )
        supportingContent?.invoke()
    }
}

/** A dialog of its title (or a header), a body, then its buttons. */
@Composable
fun DefaultConfirmDialog(
    modifier : Modifier = Modifier,
    properties : DialogProperties = DialogProperties(usePlatformDefaultWidth = false),
    title : String? = null,
    header : (@Composable () -> Unit)? = null,
    body : @Composable () -> Unit = {},
    buttons : @Composable () -> Unit
) = ContentPanel(
    modifier = modifier, properties = properties,
    headline = header ?: title?.let { text -> { CaptionText(text) } },
    content = body, supportingContent = buttons
)

/**
 * Unlike the other overload, this one draws no Dialog, only the two-button row. It uses the
 * question_no and answer_yes strings instead of the cancel and yes defaults, so it is meant to go
 * into a panel's button slot.
 */
@Composable
fun DefaultConfirmDialog(onCancel : () -> Unit, onConfirm : () -> Unit) {
    ConfirmDialogContent(
        cancelText = stringResource(R.string.question_no),
        confirmText = stringResource(R.string.answer_yes),
        onCancel = onCancel, onConfirm = onConfirm
    )
}
