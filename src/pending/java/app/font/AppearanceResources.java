/*
 * Resolves color state lists and drawables from styled attributes. A resource id is looked up
 * first through ColorResources or DrawableResources, and the array's own value is used when the id
 * is absent, zero or yields null. Also reports whether the configured font scale counts as large.
 */
package app.font;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import app.attrs.StyledAttributes;
import app.content.ColorResources;
import app.resources.DrawableResources;

public final class AppearanceResources {
    /**
     * A reference to a selector resource resolves through ColorResources. A literal color has id 0
     * and comes from the array instead. The result is null when the attribute holds neither.
     */
    public static ColorStateList resolveTextColor(Context context, TypedArray attributesTypedArray, int attribute) {
        if (attributesTypedArray.hasValue(attribute)) {
            int resourceId = attributesTypedArray.getResourceId(attribute, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = ColorResources.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }

        ColorStateList resourceId = attributesTypedArray.getColorStateList(attribute);
        return resourceId;
    }

    /**
     * Same order as the TypedArray overload, but the fallback goes through the wrapper's own
     * getColorStateList.
     */
    public static ColorStateList resolveTextColor(Context context, StyledAttributes attributes, int i) {
        TypedArray array = attributes.array;
        if (array.hasValue(i)) {
            int resourceId = array.getResourceId(i, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = ColorResources.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return attributes.getColorStateList(i);
    }

    /**
     * Same lookup order for drawables, falling back to the array's getDrawable.
     */
    public static Drawable resolveDrawable(Context context, TypedArray typedArray, int i) {
        if (typedArray.hasValue(i)) {
            int resourceId = typedArray.getResourceId(i, 0);
            if (resourceId != 0) {
                Drawable drawable = DrawableResources.getDrawable(context, resourceId);
                if (drawable != null) {
                    return drawable;
                }
            }
        }
        return typedArray.getDrawable(i);
    }

    public static boolean isLargeFontScale(Context context) {
        // The threshold is inclusive: a scale of exactly 1.3 counts as large.
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }
}
