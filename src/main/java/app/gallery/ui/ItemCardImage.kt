/*
 * Wraps content in a SelectableCard, mapping onClick to onSelect and onSecondaryClick to
 * onLongClick. With no imageUri, the caller's placeholder is the whole card content. Otherwise a
 * Column splits the height between the placeholder strip and an image loaded asynchronously with
 * Coil, with an optional caption drawn over the image. During inspection mode, a fixed drawable
 * resource is shown while the image loads.
 */
package app.gallery.ui

import app.datepicker.CaptionText

import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.dimens.LocalSpacing
import androidx.compose.ui.graphics.Color
import app.ui.selectable.SelectableCard
import coil3.compose.AsyncImage

/**
 * Selectable container that shows the placeholder content above an image when an image is set
 */
@Composable
fun ItemCardImage(onClick: () -> Unit,
                  backgroundColor: Color,
                  selected: Boolean,
                  modifier: Modifier,
                  imageUri: Uri?,
                  caption: String? = null,
                  onSecondaryClick: (() -> Unit)? = null,
                  placeholder: @Composable () -> Unit) {

    SelectableCard(color = backgroundColor,
                        selected = selected,
                        onSelect = onClick,
                        onLongClick = onSecondaryClick,
                        modifier = modifier,
                        content = {
                            if (imageUri == null) {
                                // Here the placeholder is the only content, so it gets the full
                                // card area.
                                placeholder()
                            } else {
                                Column {
                                    // The weights 0.25 and 0.75 split the Column's height one to
                                    // three, so a 200dp card gives a 50dp placeholder strip above
                                    // a 150dp image.
                                    Box(Modifier.weight(0.25f)) {
                                        placeholder()
                                    }
                                    // The weight decides the height, and fillMaxSize stretches the
                                    // box to the full width.
                                    Box(Modifier.fillMaxSize().weight(0.75f)) {
                                        // ContentScale.Crop fills the box while keeping the aspect
                                        // ratio and cuts off the overflow. A null
                                        // contentDescription marks the image as decorative for
                                        // accessibility services. Outside inspection mode there is
                                        // no placeholder painter, so the box stays empty until
                                        // loading finishes.
                                        AsyncImage(model = imageUri,
                                                   contentDescription = null,
                                                   modifier = Modifier.fillMaxSize(),
                                                   // Stand-in image for previews
                                                   placeholder = if (LocalInspectionMode.current) painterResource(2131165338) else null,
                                                   contentScale = ContentScale.Crop)
                                        // The caption is declared after the image inside the same
                                        // Box, so it draws on top. It only ever appears when an
                                        // image is set.
                                        if (caption != null) {
                                            CaptionText(text = caption,
                                                        modifier = Modifier.align(Alignment.BottomEnd)
                                                            .padding(start = LocalSpacing.current.small,
                                                                     end = LocalSpacing.current.small,
                                                                     bottom = LocalSpacing.current.extraSmall))
                                        }
                                    }
                                }
                            }
                        })

}
