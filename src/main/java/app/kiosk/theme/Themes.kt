/*
 * Defines the kiosk theme's values and chooses among them by window size. One colour set, spacing
 * scale, border set and shape set are built once at top level. Typography comes in three variants,
 * and the medium and large ones are derived from the compact one by passing each style to
 * TextStyleScaler.scale with a factor. branding() picks the typography for a WindowSize and packs
 * it with the shared values into a Branding.
 */
package app.kiosk.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.material.Typography
import androidx.compose.material.lightColors
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import text.TextStyleScaler
import app.common.presentation.WindowSize

/**
 * Every text style below reads this for its colour, so it must stay declared above them. Top-level
 * properties in a file are initialized in textual order, and a style placed earlier would read it
 * before it is set. Slots left out of the lightColors call, such as primaryVariant, take that
 * function's defaults.
 */
val defaultColors: ExtendedColors = ExtendedColors(
    material = lightColors(
        primary = Color(0xFF7CD056),
        onPrimary = Color(0xFF24381C),
        secondary = Color(0xFF5585C0),
        onSecondary = Color(0xFFE9EFF7),
        background = Color(0xFFEAEDF0),
        onBackground = Color(0xFF2C2C2E),
        surface = Color.White,
        onSurface = Color(0xFF2C2C2E),
        error = Color(0xFFE76C40),
        onError = Color.White
    ),
    primaryMediumEmphasis = Color(0xFFBBDBAD),
    onPrimaryMediumEmphasis = Color(0xFF61695D),
    secondaryMediumEmphasis = Color(0xFFA9C1DF),
    onSecondaryMediumEmphasis = Color(0xFF2A4260),
    surfaceMediumEmphasis = Color(0xFFFBFCFE),
    onSurfaceMediumEmphasis = Color(0xFF66778C),
    backgroundSecondary = Color(0xFFEEF3F9),
    onBackgroundSecondary = Color.Black,
    surfaceSecondary = Color.White,
    onSurfaceSecondary = Color(0xFF2C2C2E),
    success = Color(0xFF34C759),
    onSuccess = Color.White,
    caution = Color(0xFFFF9522),
    errorMediumEmphasis = Color(0xFFED906F),
    onErrorMediumEmphasis = Color.White,
    onCaution = Color(0xFFEDDF7C),
    neutral80 = Color(0xFF3A3A3C),
    neutral70 = Color(0xFF48484A),
    neutral60 = Color(0xFF636366),
    neutral50 = Color(0xFF8E8E93),
    neutral40 = Color(0xFFAEAEB2),
    neutral30 = Color(0xFFC7C7CC),
    neutral20 = Color(0xFFD1D1D6),
    neutral10 = Color(0xFFE5E5EA),
    neutral5 = Color(0xFFF2F2F7),
    outline = Color(0x332C2C2D),
    saleItem = Color(0xFFE9EFF7),
    saleGroup = Color(0xFFBED0E7)
)

// Start from the base Material typography tokens.
private val baseMatTypo = Typography(
    h5 = TextStyle(color = defaultColors.material.onBackground, fontSize = 25.sp, fontWeight = FontWeight.Bold),
    h6 = TextStyle(color = defaultColors.material.onBackground, fontSize = 20.sp, fontWeight = FontWeight.Medium),
    subtitle1 = TextStyle(color = defaultColors.material.onBackground.copy(alpha = 0.5f), fontSize = 18.sp, fontWeight = FontWeight.Normal),
    subtitle2 = TextStyle(color = defaultColors.onSecondaryMediumEmphasis, fontSize = 16.sp, fontWeight = FontWeight.Medium, lineHeight = 24.sp),
    body1 = TextStyle(color = defaultColors.onSecondaryMediumEmphasis, fontSize = 16.sp, fontWeight = FontWeight.Normal, lineHeight = 24.sp),
    body2 = TextStyle(color = defaultColors.material.onBackground, fontSize = 14.sp, fontWeight = FontWeight.Medium),
    button = TextStyle(color = defaultColors.material.onPrimary, fontSize = 14.sp, fontWeight = FontWeight.Medium),
    caption = TextStyle(color = defaultColors.onSurfaceMediumEmphasis, fontSize = 12.sp, fontWeight = FontWeight.Normal, lineHeight = 16.sp)
)
/**
 * These extra body styles sit outside Material's Typography. body3, body5 and body6 share the
 * medium-emphasis surface colour and differ only in size: 14, 12 and 10 sp.
 */
private val baseBody3 = TextStyle(color = defaultColors.onSurfaceMediumEmphasis, fontSize = 14.sp, fontWeight = FontWeight.Normal)
private val baseBody4 = TextStyle(color = defaultColors.material.onBackground, fontSize = 13.sp, fontWeight = FontWeight.Medium)
private val baseBody5 = TextStyle(color = defaultColors.onSurfaceMediumEmphasis, fontSize = 12.sp, fontWeight = FontWeight.Normal)
private val baseBody6 = TextStyle(color = defaultColors.onSurfaceMediumEmphasis, fontSize = 10.sp, fontWeight = FontWeight.Normal)
/**
 * Its colour comes from primaryVariant, which the lightColors call above does not set, so it is
 * the library's default rather than one of this theme's own colours.
 */
private val base7 = TextStyle(color = defaultColors.material.primaryVariant, fontSize = 14.sp, fontWeight = FontWeight.Medium)
/**
 * This becomes numPad. The medium and large variants pass it to the scaler and then replace this
 * SemiBold weight with Bold.
 */
private val base1 = TextStyle(color = defaultColors.material.onBackground, fontSize = 25.sp, fontWeight = FontWeight.SemiBold, platformStyle = PlatformTextStyle()
)

/**
 * This is the base set that medium and large are built from, so a change here carries into both
 * unless a variant overrides that slot. h1 to h4 and overline are not given in baseMatTypo, so
 * they come from the Typography defaults.
 */
val compactTypography: ExtendedTypography = ExtendedTypography(
    material = baseMatTypo,
    body3 = baseBody3,
    body4 = baseBody4,
    body5 = baseBody5,
    body6 = baseBody6,
    buttonSecondary = base7,
    numPad = base1
)

/**
 * The scaler receives this factor for every medium style except body6, which gets its own 1.17f.
 * numPad's weight is also reset to Bold after scaling.
 */
private const val mediumFactor = 1.3f

// The overline style is carried over unscaled.
val mediumTypography: ExtendedTypography = ExtendedTypography(
    material = compactTypography.material.copy(
        h1 = TextStyleScaler.scale(compactTypography.material.h1, mediumFactor),
        h2 = TextStyleScaler.scale(compactTypography.material.h2, mediumFactor),
        h3 = TextStyleScaler.scale(compactTypography.material.h3, mediumFactor),
        h4 = TextStyleScaler.scale(compactTypography.material.h4, mediumFactor),
        h5 = TextStyleScaler.scale(compactTypography.material.h5, mediumFactor),
        h6 = TextStyleScaler.scale(compactTypography.material.h6, mediumFactor),
        subtitle1 = TextStyleScaler.scale(compactTypography.material.subtitle1, mediumFactor),
        subtitle2 = TextStyleScaler.scale(compactTypography.material.subtitle2, mediumFactor),
        body1 = TextStyleScaler.scale(compactTypography.material.body1, mediumFactor),
        body2 = TextStyleScaler.scale(compactTypography.material.body2, mediumFactor),
        button = TextStyleScaler.scale(compactTypography.material.button, mediumFactor),
        caption = TextStyleScaler.scale(compactTypography.material.caption, mediumFactor),

    ),
    body3 = TextStyleScaler.scale(compactTypography.body3, mediumFactor),
    body4 = TextStyleScaler.scale(compactTypography.body4, mediumFactor),
    body5 = TextStyleScaler.scale(compactTypography.body5, mediumFactor),
    body6 = TextStyleScaler.scale(compactTypography.body6, 1.17f),
    buttonSecondary = TextStyleScaler.scale(compactTypography.buttonSecondary, mediumFactor),
    numPad = TextStyleScaler.scale(compactTypography.numPad, mediumFactor).copy(
        fontWeight = FontWeight.Bold
    )
)

/**
 * The large width follows the same scheme as mediumFactor, but body6 gets 1.665f instead. numPad
 * passes the literal 1.85f rather than this constant, so changing largeFactor alone leaves
 * numPad's scaling as it is.
 */
private const val largeFactor = 1.85f

// The overline style is carried over unscaled.
val largeTypography: ExtendedTypography = ExtendedTypography(
    material = compactTypography.material.copy(
        h1 = TextStyleScaler.scale(compactTypography.material.h1, largeFactor),
        h2 = TextStyleScaler.scale(compactTypography.material.h2, largeFactor),
        h3 = TextStyleScaler.scale(compactTypography.material.h3, largeFactor),
        h4 = TextStyleScaler.scale(compactTypography.material.h4, largeFactor),
        h5 = TextStyleScaler.scale(compactTypography.material.h5, largeFactor),
        h6 = TextStyleScaler.scale(compactTypography.material.h6, largeFactor),
        subtitle1 = TextStyleScaler.scale(compactTypography.material.subtitle1, largeFactor),
        subtitle2 = TextStyleScaler.scale(compactTypography.material.subtitle2, largeFactor),
        body1 = TextStyleScaler.scale(compactTypography.material.body1, largeFactor),
        body2 = TextStyleScaler.scale(compactTypography.material.body2, largeFactor),
        button = TextStyleScaler.scale(compactTypography.material.button, largeFactor),
        caption = TextStyleScaler.scale(compactTypography.material.caption, largeFactor),

    ),
    body3 = TextStyleScaler.scale(compactTypography.body3, largeFactor),
    body4 = TextStyleScaler.scale(compactTypography.body4, largeFactor),
    body5 = TextStyleScaler.scale(compactTypography.body5, largeFactor),
    body6 = TextStyleScaler.scale(compactTypography.body6, 1.665f),
    buttonSecondary = TextStyleScaler.scale(compactTypography.buttonSecondary, largeFactor),
    numPad = TextStyleScaler.scale(compactTypography.numPad, 1.85f).copy(
        fontWeight = FontWeight.Bold
    )
)


/**
 * All window sizes share this spacing. The kiosk keyboard's input, keyboard and button-icon
 * spacings are all zero dp.
 */
val spacing: Spacing = Spacing(
    extraSmall = 4.dp,
    small = 8.dp,
    mediumSmall = 10.dp,
    medium = 12.dp,
    mediumLarge = 14.dp,
    large = 16.dp,
    custom = CustomSpacing(
        kioskKeyboardSpacing = KioskKeyboardSpacing(
            inputHorizontalSpacing = 0.dp,
            keyboardHorizontalSpacing = 0.dp,
            keyboardButtonIconSpacing = 0.dp
        )
    )
)

/**
 * Borders.thin and Borders.regular read small and medium, so the cart's strokes are 0.5 dp and 1
 * dp.
 */
val borders: Borders = Borders(
    small = 0.5.dp,
    medium = 1.dp,
    large = 3.dp
)

/**
 * Small and medium components get 5 dp and 7 dp corners, and the zero radius leaves large shapes
 * square-cornered.
 */
val shapes: Shapes = Shapes(
    small = RoundedCornerShape(5.dp),
    medium = RoundedCornerShape(7.dp),
    large = RoundedCornerShape(0.dp)
)

/**
 * The window size only chooses the typography. Every call returns a new Branding, but it holds the
 * same top-level colour, spacing, border and shape objects each time.
 */
fun branding(windowWidthState: WindowSize): Branding {

    // This is a when expression with no else branch, so it must cover every WindowSize case.
    // Adding a new size will not compile until it gets a typography here.
    val typography = when (windowWidthState) {
        WindowSize.COMPACT -> compactTypography
        WindowSize.MEDIUM -> mediumTypography
        WindowSize.LARGE -> largeTypography
    }

    return Branding(
        colors = defaultColors,
        typography = typography,
        spacing=spacing,
        borders=borders,
        shapes=shapes
    )
}
