/*
 * Renders the language picker as one horizontal row of equal square tiles, one per language passed
 * in. showLanguageList maps each Language to its label string and flag drawable, marks the tile
 * equal to selectedLanguage and hands both to showLanguageRow, which draws the tile and reports
 * taps. A tap only calls the viewModel callback with that language; the highlight moves only when
 * the caller passes a new selectedLanguage.
 */
package app.ui.language

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.R
import common.model.Language
import app.dimens.LocalExtendedColors
import app.dimens.LocalSpacing
import app.dimens.LocalExtendedTypography
import androidx.compose.ui.graphics.Color

/**
 * Must be called inside a Row because it uses RowScope.weight; each tile gets weight 1, so three
 * tiles each take a third of the row width left after the two gaps.
 */
@Composable
fun RowScope.showLanguageRow(
    @StringRes labelRes: Int,
    @DrawableRes iconRes: Int,
    selected: Boolean,
    onClick: () -> Unit
) {
    // A selected tile is filled with the theme's primary medium-emphasis colour, any other with
    // plain white.
    val background = if (selected) LocalExtendedColors.current.primaryMediumEmphasis else Color.White

    // aspectRatio(1f) after weight makes the tile as tall as it is wide; clip comes before
    // background and clickable so both the fill and the click ripple keep the 20 dp rounded
    // corners.
    Box(
        modifier = Modifier
            .weight(1f, fill = true)
            .aspectRatio(1f)
            .clip(RoundedCornerShape(20.dp))
            .background(background)
            .clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        // SpaceBetween pushes the image to the top and the label to the bottom of the padded tile.
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 32.dp)
                .fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The icon takes 90% of the width left after its padding, at a 3:2 ratio, is cropped
            // to fill that box and gets a 1 dp outline on the same rounded shape it is clipped to.
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth(0.9f)
                    .aspectRatio(1.5f)
                    .clip(RoundedCornerShape(20.dp))
                    .border(1.dp, LocalExtendedColors.current.outline, RoundedCornerShape(20.dp)),
                contentScale = ContentScale.Crop
            )
            // Long labels are cut to one line with an ellipsis so every tile keeps the same
            // layout.
            Text(
                text = stringResource(id = labelRes),
                color = LocalExtendedColors.current.material.onSurface,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = LocalExtendedTypography.current.material.h6
            )
        }
    }
}

@Composable
fun showLanguageList(
    languages: List<Language>,
    selectedLanguage: Language,
    viewModel: (Language) -> Unit,
    modifier: Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.large),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Tiles appear in list order; each when below has no else branch, so it must cover every
        // Language and a new constant will not compile until it gets a label and an icon here.
        languages.forEach { language ->
            val labelRes = when (language) {
                Language.English -> R.string.language_selection_item_en
                Language.Czech -> R.string.language_selection_item_cs
                Language.Slovak -> R.string.language_selection_item_sk
            }

            val iconRes = when (language) {
                Language.English -> R.drawable.ic_en
                Language.Czech -> R.drawable.ic_cs
                Language.Slovak -> R.drawable.ic_sk
            }

            // If selectedLanguage is not in the list, no tile is highlighted.
            val selected = language == selectedLanguage

            // The lambda captures this iteration's language, so each tile reports its own language
            // to the callback.
            showLanguageRow(
                labelRes = labelRes,
                iconRes = iconRes,
                selected = selected,
                onClick = { viewModel(language) }
            )
        }
    }
}
