/*
 * Shows a title and a description and, when an action label is given, an underlined link that
 * reveals that label once clicked. The expanded flag lives in remembered state and changes only
 * through StateUpdateLambda with tag 0, which sets it to true. Nothing here sets it back to false,
 * so the label stays visible for as long as the state is remembered.
 */
package app.ui.status

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextDecoration
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import app.ui.components.PreviewSmallSpacing
import layout.StringResources

@Composable
fun DescriptionContent(
    modifier: Modifier,
    title: String = StringResources.read(2131755879),
    descriptionText: String,
    actionLabel: String?
) {
    // The state is typed Any so it can be passed to StateUpdateLambda, whose state field is
    // MutableState<Any>. It is read back below with a Boolean cast.
    val expanded = remember { mutableStateOf<Any>(false) }
    val spacing = LocalSpacing.current
    val typography = LocalExtendedTypography.current
    Column(
        modifier = modifier.padding(horizontal = spacing.medium, vertical = spacing.small).fillMaxWidth()
    ) {
        Text(text = title, style = typography.body3)
        PreviewSmallSpacing()
        Text(
            text = descriptionText,
            style = typography.body4
        )
        if (actionLabel != null) {
            PreviewSmallSpacing()
            val expandText = StringResources.read(2131755876)
            // Underlined link; clicking it reveals the action label below
            val underlinedText = AnnotatedString(
                expandText,
                listOf(
                    AnnotatedString.Range(
                        SpanStyle(textDecoration = TextDecoration.Underline),
                        0,
                        expandText.length
                    )
                )
            )
            // Keyed on expanded, so the same handler is reused across recompositions while the
            // state object stays the same. For tag 0 the click offset that ClickableText passes is
            // ignored.
            val onExpand = remember(expanded) { StateUpdateLambda(expanded, 0) }
            ClickableText(
                text = underlinedText,
                style = typography.buttonSecondary,
                onClick = onExpand
            )
            if (expanded.value as Boolean) {
                Text(text = actionLabel, style = typography.buttonSecondary)
            }
        }
    }
}
