/*
 * Applies a retrieved typeface to the TextHelper held by a FontAction, or the constructor's
 * typeface on failure. It refreshes only when setTypeface reports a change. Setting cancelled
 * turns both callbacks into no-ops.
 */
package app.font;

import android.graphics.Typeface;

import app.action.FontAction;
import app.callback.FontCallback;
import app.widget.TextHelper;

public final class ResourceTypefaceCallback extends FontCallback {
    public final FontAction holder;
    /**
     * Checked first in each callback; once true, late font results are ignored.
     */
    public boolean cancelled;
    public final Typeface typeface;

    public ResourceTypefaceCallback(FontAction holder, Typeface typeface) {
        super(0);
        this.typeface = typeface;
        this.holder = holder;
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean isDefaultFont) {
        if (cancelled) {
            return;
        }
        // holder.target must be a TextHelper, or the cast throws ClassCastException.
        TextHelper textHelper = (TextHelper) holder.target;
        if (textHelper.setTypeface(typeface)) {
            textHelper.refresh(false);
        }
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        if (cancelled) {
            return;
        }
        // Fall back to the typeface given at construction
        TextHelper textHelper = (TextHelper) holder.target;
        if (textHelper.setTypeface(this.typeface)) {
            textHelper.refresh(false);
        }
    }
}
