/*
 * Builds a full-screen picker titled by the to_page string, plus a square labelled tile meant to
 * sit inside a Row. showPicker covers the screen and blocks touches behind it. It splits its
 * column into three equal bands: the title, the PageOptions row and a cancel button. The value
 * chosen in PageOptions goes out unchanged through onSelect, and onCancel is wired only to the
 * cancel button.
 */
package app.articles.pager

import N0.K0
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import app.ui.components.PreviewLargeSpacing
import app.ui.components2.OutlinedTextButton
import app.ui.selectable.SelectableItem

/**
 * Nothing in this function removes the picker after onSelect or onCancel fires; whatever shows the
 * picker decides when to stop.
 */
@Composable
fun showPicker(
    onSelect: (String) -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val spacing = LocalSpacing.current
    val colors = LocalExtendedColors.current
    // fillMaxSize with an opaque surface background hides the screen beneath. Inside the column,
    // each of the three boxes uses weight(1f), so they share the height left after padding
    // equally. For example, 600 dp of space gives each band 200 dp. The title sits at the bottom
    // of its band, next to the options, and the cancel button is centred in the last band.
    Box(modifier = modifier
        .fillMaxSize()
        .background(color = colors.material.surface())
        // swallows clicks so they don't reach what lies underneath
        .clickable {},
        contentAlignment = Alignment.Center,
        content = {
            Column(modifier = Modifier.padding(spacing.large),
                horizontalAlignment = Alignment.CenterHorizontally,
                content = {
                    Box(modifier = Modifier
                        .weight(1f)
                        .padding(bottom = spacing.medium),
                        contentAlignment = Alignment.BottomCenter,
                        content = {
                            Text(text = stringResource(id = R.string.to_page),
                                textAlign = TextAlign.Center,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2,
                                style = LocalExtendedTypography.current.material.a
                            )
                        }
                    )
                    Box(modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                        contentAlignment = Alignment.Center,
                        content = {
                            Row(horizontalArrangement = Arrangement.spacedBy(spacing.small),
                                verticalAlignment = Alignment.Top,
                                content = {
                                    K0.a(false) {
                                        // PageOptions receives onSelect directly, so any String it
                                        // reports reaches the caller without passing through code
                                        // here.
                                        PageOptions(onSelect = onSelect)
                                    }
                                }
                            )
                        }
                    )
                    Box(modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.Center,
                        content = {
                            OutlinedTextButton(
                                onClick = onCancel,
                                text = stringResource(id = R.string.cancel),
                                modifier = Modifier.fillMaxWidth(),
                                textStyle = LocalExtendedTypography.current.material.h.copy(
                                    platformStyle = PlatformTextStyle(includeFontPadding = false)
                                ),
                                shape = CircleShape
                            )
                        }
                    )
                }
            )
        }
    )
}

/**
 * This is a RowScope extension because weight is only available in a Row. The tile takes an equal
 * share of the row's width with siblings of the same weight, and aspectRatio(1f) then makes its
 * height match that width. For example, two tiles in a 208 dp row with 8 dp spacing each become
 * 100 by 100 dp.
 */
@Composable
fun RowScope.showLabelled(
    text: String,
    icon: Painter,
    onClick: () -> Unit
) {
    val colors = LocalExtendedColors.current
    // SelectableItem receives neutral70 as the tile colour and onClick as the tile's only click
    // handler.
    SelectableItem(
        onClick = onClick,
        color = colors.neutral70,
        modifier = Modifier
            .weight(1f)
            .aspectRatio(1f)
    ) {
        // The icon stays a fixed 96 dp whatever the tile size, and its null content description
        // makes accessibility services skip it, so the text label below is what describes the
        // tile.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
            content = {
                Icon(
                    tint = colors.material.onSurface(),
                    painter = icon,
                    contentDescription = null,
                    modifier = Modifier.size(96.dp)
                )
                PreviewLargeSpacing()
                Text(
                    text = text,
                    style = LocalExtendedTypography.current.material.b.copy(
                        color = colors.material.onSurface(),
                        platformStyle = PlatformTextStyle(includeFontPadding = false)
                    ),
                )
            }
        )
    }
}
