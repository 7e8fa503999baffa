/*
 * Collects unrelated UI and platform helpers. They animate a border stroke from interaction state,
 * build JVM method descriptors by reflection, and classify the window width into WindowSize. They
 * also answer a tablet check, copy a text field's state into the input-method ExtractedText form,
 * and add a typed creation callback to ViewModel creation extras.
 */
package app.common.presentation

import android.view.inputmethod.ExtractedText
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.window.core.layout.WindowWidthSizeClass
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory

/**
 * Builds a border stroke. Its colour follows the enabled flag and the pressed parameter, then
 * hover; its width follows the interaction source's own pressed state.
 */
@Composable
fun rememberAnimatedStyle(
    enabled: Boolean,
    pressed: Boolean,
    interactionSource: InteractionSource,
    colors: StateColors,
    pressedSize: Float,
    restingSize: Float
): State<BorderStroke> {
    val isPressed by interactionSource.collectIsPressedAsState()
    val isHovered by interactionSource.collectIsHoveredAsState()
    // Priority: disabled beats pressed, pressed beats hovered, otherwise default.
    val bgTarget = when {
        !enabled -> colors.disabled
        pressed -> colors.pressed
        isHovered -> colors.hovered
        else -> colors.default
    }
    // When disabled, colour and width switch at once instead of animating over 150 ms, and the
    // width is always the resting size.
    val bgColor = if (enabled) animateColorAsState(bgTarget, tween(150))
                  else rememberUpdatedState(bgTarget)

    val sizeTarget = if (isPressed) pressedSize else restingSize
    val size = if (enabled) animateDpAsState(sizeTarget.dp, tween(150))
               else rememberUpdatedState(restingSize.dp)

    // The returned State holds a stroke rebuilt from the current animated width and colour on each
    // recomposition.
    val sizeModWidthValue = rememberUpdatedState(BorderStroke(size.value, SolidColor(bgColor.value)))
    return sizeModWidthValue
}

/** JVM type descriptor of a class: a primitive's letter, `[` before an array's component, else `Lpkg/Name;`. */
private val Class<*>.desc: String
    get() = when {
        // Recurses per array dimension: int[][] gives "[[I", and String[] gives
        // "[Ljava/lang/String;".
        isArray -> "[" + componentType.desc
        this == Void.TYPE -> "V"
        this == java.lang.Boolean.TYPE -> "Z"
        this == java.lang.Byte.TYPE -> "B"
        this == java.lang.Character.TYPE -> "C"
        this == java.lang.Short.TYPE -> "S"
        this == java.lang.Integer.TYPE -> "I"
        this == java.lang.Long.TYPE -> "J"
        this == java.lang.Float.TYPE -> "F"
        this == java.lang.Double.TYPE -> "D"
        else -> "L" + name.replace('.', '/') + ";"
    }

/**
 * Name, then parameter descriptors joined with no separator, then the return descriptor:
 * indexOf(String, int) returning int gives "indexOf(Ljava/lang/String;I)I".
 */
internal fun getMethodSignature(method: java.lang.reflect.Method): String =
    "${method.name}(${method.parameterTypes.joinToString("") { it.desc }})${method.returnType.desc}"

@Composable
fun windowSize(): WindowSize {
    // Only an expanded width class is split further; compact and medium classes both yield
    // COMPACT.
    return if (currentWindowAdaptiveInfo().windowSizeClass.windowWidthSizeClass == WindowWidthSizeClass.EXPANDED) {
        // For example, an expanded window 1280 dp wide gives MEDIUM, and 1600 dp gives LARGE.
        if (LocalConfiguration.current.screenWidthDp > 1400) {
            WindowSize.LARGE
        } else {
            WindowSize.MEDIUM
        }
    } else {
        WindowSize.COMPACT
    }
}

@Composable
fun isTablet(): Boolean {
    // In inspection mode the raw width is compared with 840 dp; elsewhere the window width size
    // class decides.
    return if (LocalInspectionMode.current) {
        LocalConfiguration.current.screenWidthDp > 840
    } else {
        currentWindowAdaptiveInfo().windowSizeClass.windowWidthSizeClass == WindowWidthSizeClass.EXPANDED
    }
}

/**
 * Reports the whole text as the extracted content, not a partial change, with the field's
 * selection copied over.
 */
fun TextFieldValue.toExtractedText() = ExtractedText().apply {
    text = annotatedString.text
    startOffset = 0
    partialEndOffset = annotatedString.text.length
    // -1 marks that text holds the full content rather than a changed range.
    partialStartOffset = -1
    selectionStart = selection.start
    selectionEnd = selection.end
    // Single-line flag is set only when the text has no newline.
    flags = if (annotatedString.text.contains('\n')) 0 else ExtractedText.FLAG_SINGLE_LINE
}

/**
 * Copies the extras and stores, under Hilt's creation-callback key, a lambda that casts the
 * factory to T. The cast is unchecked, so a wrong T surfaces only when callback uses the factory.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> CreationExtras.withCallback(callback: (T) -> ViewModel): MutableCreationExtras =
    MutableCreationExtras(this).also {
        it[HiltViewModelFactory.CREATION_CALLBACK_KEY] = { factory: Any? -> callback(factory as T) }
    }
