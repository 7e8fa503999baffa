/*
 * Reads text appearance attributes from a style resource and applies them to a TextPaint,
 * including a font that may arrive at once or later. Construction reads size, colors, style,
 * typeface index, font resource and shadow values from two attribute sets. loadFont and
 * resolveTypeface fill typefaceInstance, and fontResolved marks that no more loading is needed;
 * once it is true, loadFont returns the cached face. updateDrawState sets the font, then the color
 * and shadow. When the font is not ready, a fallback face is drawn first and fetchFont later
 * applies the loaded one through TextAppearanceCallback.
 */
package app.font;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import app.callback.FontCallback;
import app.res.FontResources;
import app.ui.styles.StyleableIds;

public final class TextAppearance {
    public final ColorStateList shadowColor;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;
    public ColorStateList textColor;
    public float textSize;
    public final String fontFamily;
    public final int fontId;
    public final int textStyle;
    public final int typefaceIndex;
    public final boolean hasLetterSpacing;
    public final float letterSpacing;
    public boolean fontResolved = false;
    public Typeface typefaceInstance;

    public TextAppearance(Context context, int textAppearanceResourceId) {
        // Indices are positions in StyleableIds.fontAttrs; this array is recycled before the
        // second attribute set is read.
        TypedArray typedArray = context.obtainStyledAttributes(textAppearanceResourceId, StyleableIds.fontAttrs);
        textSize = typedArray.getDimension(0, 0.0f);
        textColor = AppearanceResources.resolveTextColor(context, typedArray, 3);
        AppearanceResources.resolveTextColor(context, typedArray, 4);
        AppearanceResources.resolveTextColor(context, typedArray, 5);
        textStyle = typedArray.getInt(2, 0);
        // The default of 1 makes resolveTypeface pick sans serif.
        typefaceIndex = typedArray.getInt(1, 1);
        // Index 12 wins over 10 when present, so fontId and fontFamily always come from the same
        // attribute.
        int resolvedFontId = typedArray.hasValue(12) ? 12 : 10;
        fontId = typedArray.getResourceId(resolvedFontId, 0);
        fontFamily = typedArray.getString(resolvedFontId);
        typedArray.getBoolean(14, false);
        this.shadowColor = AppearanceResources.resolveTextColor(context, typedArray, 6);
        this.shadowDx = typedArray.getFloat(7, 0.0f);
        this.shadowDy = typedArray.getFloat(8, 0.0f);
        this.shadowRadius = typedArray.getFloat(9, 0.0f);
        typedArray.recycle();
        TypedArray typedArray2 = context.obtainStyledAttributes(textAppearanceResourceId, StyleableIds.chipAttrs);
        // Lets applyToPaint leave the paint's letter spacing alone when the style sets none.
        this.hasLetterSpacing = typedArray2.hasValue(0);
        this.letterSpacing = typedArray2.getFloat(0, 0.0f);
        typedArray2.recycle();
    }

    /**
     * Does nothing if a typeface is already cached. Otherwise a family name wins; failing that,
     * index 1 gives sans serif, 2 serif, 3 monospace and anything else the default, each given
     * textStyle.
     */
    public final void resolveTypeface() {
        if (typefaceInstance == null && fontFamily != null) {
            typefaceInstance = Typeface.create(fontFamily, textStyle);
        }

        if (typefaceInstance == null) {
            int index = typefaceIndex;
            if (index != 1) {
                if (index != 2) {
                    if (index != 3) {
                        typefaceInstance = Typeface.DEFAULT;
                    } else {
                        typefaceInstance = Typeface.MONOSPACE;
                    }
                } else {
                    typefaceInstance = Typeface.SERIF;
                }
            } else {
                typefaceInstance = Typeface.SANS_SERIF;
            }
            typefaceInstance = Typeface.create(typefaceInstance, textStyle);
        }
    }

    /**
     * The synchronous load runs at most once per instance. After the first call, fontResolved is
     * true and later calls return the cached face even if loading failed.
     */
    public final Typeface loadFont(Context context) {
        if (fontResolved) {
            return typefaceInstance;
        } else {
            // In a restricted context the loader is skipped and only the resolveTypeface fallback
            // is used.
            if (!context.isRestricted()) {
                try {
                    ThreadLocal<TypedValue> typedValueHolder = FontResources.typedValueHolder;
                    Typeface typeface;
                    if (context.isRestricted()) {
                        typeface = null;
                    } else {
                        // A missing resource or an unsupported operation is ignored silently,
                        // leaving the fallback to resolveTypeface.
                        typeface = FontResources.loadFont(context, fontId, new TypedValue(), 0, null, false, false);
                    }
                    typefaceInstance = typeface;
                    if (typefaceInstance != null) {
                        typefaceInstance = Typeface.create(typefaceInstance, textStyle);
                    }
                } catch (UnsupportedOperationException | Resources.NotFoundException e) {
                } catch (Exception e) {
                    Log.d("TextAppearance", "Error loading font " + fontFamily, e);
                }
            }

            resolveTypeface();
            fontResolved = true;
            return typefaceInstance;
        }
    }

    /**
     * Calls back at once when the font is already resolved or fontId is 0. Otherwise it reports
     * through the listener, or with code 1 for a missing resource and -3 for other errors raised
     * while starting the load.
     */
    public final void fetchFont(Context context, FontCallback callback) {
        if (isFontAvailable(context)) {
            loadFont(context);
        } else {
            resolveTypeface();
        }
        // With no font resource there is nothing to fetch, so the fallback face counts as final.
        if (fontId == 0) {
            fontResolved = true;
        }

        if (fontResolved) {
            callback.onFontRetrieved(typefaceInstance, true);
            return;
        }

        try {
            int i = fontId;
            FontResources.FontLoadListener listener = new FontResources.FontLoadListener() {
                @Override
                public final void onFontRetrievalFailed(int reason) {
                    fontResolved = true;
                    callback.onFontRetrievalFailed(reason);
                }

                @Override
                public final void onFontRetrieved(Typeface typeface) {
                    // The loaded face gets textStyle and is cached, so later loadFont calls return
                    // it.
                    typefaceInstance = Typeface.create(typeface, textStyle);
                    fontResolved = true;
                    callback.onFontRetrieved(typefaceInstance, false);
                }
            };
            ThreadLocal<TypedValue> typedValueHolder = FontResources.typedValueHolder;
            if (context.isRestricted()) {
                // A restricted context reports failure code -4 through the listener, which also
                // marks the font resolved.
                listener.notifyFailure(-4);
            } else {
                FontResources.loadFont(context, i, new TypedValue(), 0, listener, false, false);
            }
        } catch (Resources.NotFoundException e) {
            fontResolved = true;
            callback.onFontRetrievalFailed(1);
        } catch (Exception e) {
            Log.d("TextAppearance", "Error loading font " + fontFamily, e);
            fontResolved = true;
            callback.onFontRetrievalFailed(-3);
        }
    }

    /**
     * True only when fontId is set, the context is not restricted and the loader returns a
     * typeface. The result is not stored, so each call asks FontResources again.
     */
    public final boolean isFontAvailable(Context context) {
        Typeface typeface = null;
        int i = fontId;
        if (i != 0) {
            ThreadLocal<TypedValue> typedValueHolder = FontResources.typedValueHolder;
            if (!context.isRestricted()) {
                typeface = FontResources.loadFont(context, i, new TypedValue(), 0, null, false, true);
            }
        }
        return typeface != null;
    }

    public final void updateDrawState(Context context, TextPaint textPaint, FontCallback callback) {
        updatePaintWithFont(context, textPaint, callback);
        ColorStateList colorStateList = textColor;
        // The color is chosen for the paint's drawable state. Without a text color the paint gets
        // -16777216, opaque black in ARGB; without a shadow color the shadow gets 0.
        textPaint.setColor(colorStateList != null ? colorStateList.getColorForState(textPaint.drawableState, colorStateList.getDefaultColor()) : -16777216);
        ColorStateList colorStateList2 = shadowColor;
        textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, colorStateList2 != null ? colorStateList2.getColorForState(textPaint.drawableState, colorStateList2.getDefaultColor()) : 0);
    }

    /**
     * An available font is applied directly. Otherwise the fallback face is applied now, and
     * fetchFont later applies the loaded face to the same paint via TextAppearanceCallback.
     */
    public final void updatePaintWithFont(Context context, TextPaint textPaint, FontCallback fontCallback) {
        if (isFontAvailable(context)) {
            applyToPaint(context, textPaint, loadFont(context));
        } else {
            resolveTypeface();
            applyToPaint(context, textPaint, typefaceInstance);
            TextAppearanceCallback callback = new TextAppearanceCallback(this, context, textPaint, fontCallback);
            fetchFont(context, callback);
        }
    }

    public final void applyToPaint(Context context, TextPaint textPaint, Typeface typeface) {
        // The adjusted typeface replaces the given one only when TypefaceAdjuster returns
        // non-null.
        Typeface adjustedTypeface = TypefaceAdjuster.adjust(context.getResources().getConfiguration(), typeface);
        if (adjustedTypeface != null) {
            typeface = adjustedTypeface;
        }

        textPaint.setTypeface(typeface);

        // Only the style bits the typeface lacks are faked. textStyle BOLD_ITALIC (3) on a bold
        // face (1) gives 3 & ~1 = 2: no fake bold, but a -0.25 skew for italic.
        int fakeStyle = textStyle & ~typeface.getStyle();
        textPaint.setFakeBoldText((fakeStyle & Typeface.BOLD) != 0);
        textPaint.setTextSkewX((fakeStyle & Typeface.ITALIC) != 0 ? -0.25f : 0.0f);
        textPaint.setTextSize(textSize);
        if (hasLetterSpacing) textPaint.setLetterSpacing(letterSpacing);
    }
}
