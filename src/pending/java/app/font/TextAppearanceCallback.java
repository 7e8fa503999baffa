/*
 * Wraps a FontCallback so that a font arriving later is first applied to the stored TextPaint
 * through TextAppearance.applyToPaint and then passed on. Failures are forwarded unchanged and
 * leave the paint alone.
 */
package app.font;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import app.callback.FontCallback;

public final class TextAppearanceCallback extends FontCallback {
    public final TextAppearance textAppearance;
    public final Context context;
    public final TextPaint paint;
    public final FontCallback delegate;

    public TextAppearanceCallback(TextAppearance textAppearance, Context context, TextPaint paint, FontCallback callback) {
        super(0);
        this.textAppearance = textAppearance;
        this.context = context;
        this.paint = paint;
        this.delegate = callback;
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean isDefaultFont) {
        // The paint is updated before delegating, so the delegate sees the new typeface already in
        // the paint.
        this.textAppearance.applyToPaint(context, paint, typeface);
        delegate.onFontRetrieved(typeface, isDefaultFont);
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        delegate.onFontRetrievalFailed(reason);
    }
}
