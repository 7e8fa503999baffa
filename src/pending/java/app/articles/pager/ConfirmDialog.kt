/*
 * Shows a modal dialog that asks the user for a whole number, with the caller's text as the hint
 * inside the input. The typed string lives in one remembered state. The keyboard done action reads
 * that state directly, and the same state object goes to DialogButtons together with onCancel and
 * onConfirm. This function passes the string on exactly as typed and never parses it.
 */
package app.articles.pager

import N0.K0
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import app.ui.dialog.DialogBox
import app.ui.numberinput.NumberInput
import ui.common.DecimalMode

/**
 * text only sets the input hint; the title above the input always comes from a fixed string
 * resource.
 */
@Composable
fun show(
    onCancel: () -> Unit,
    onConfirm: (String) -> Unit,
    modifier: Modifier = Modifier,
    text: String,
) {
    // remember keeps the typed string across recompositions. It starts empty, so pressing done
    // before typing anything calls onConfirm with an empty string.
    val textState = remember {
        mutableStateOf(value = "")
    }
    DialogBox {
        Surface(
            shape = RoundedCornerShape(20),
            modifier = modifier,
        ) {
            val spacing = LocalSpacing.current
            Column(
                modifier = Modifier.padding(spacing.large),
                verticalArrangement = Arrangement.spacedBy(spacing.large),
                horizontalAlignment = Alignment.CenterHorizontally,
                content = {
                    Text(
                        text = stringResource(id = R.string.enter_number),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = LocalExtendedTypography.current.material.a
                    )
                    NumberInput(
                        mode = DecimalMode.NON_DECIMAL,
                        onValueChange = { textState.value = it },
                        onDone = { onConfirm(textState.value) },
                        modifier = Modifier.fillMaxWidth(),
                        hint = text
                    )
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(spacing.small),
                        verticalAlignment = Alignment.Top,
                        content = {
                            K0.a(false) {
                                // DialogButtons gets the state object rather than its current
                                // value, so it is not tied to the string that existed when this
                                // composition ran.
                                DialogButtons(
                                    onCancel = onCancel,
                                    onConfirm = onConfirm,
                                    textState = textState
                                )
                            }
                        }
                    )
                }
            )
        }
    }
}
