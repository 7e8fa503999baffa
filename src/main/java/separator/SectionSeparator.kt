package separator

import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import app.dimens.LocalDimensions

/** The line between the tablet checkout's payment types and its keypad. */
@Composable
fun SectionSeparator() = Divider(thickness = LocalDimensions.current.dividerThickness)
