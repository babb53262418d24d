/*
 * Keeps the last StaticLayout and reuses it while width, alignment, text and paint match the
 * previous call; otherwise it builds a new one with spacing multiplier 1, no extra spacing and no
 * font padding.
 */
package com.obletia.undelete.utils.view;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

class TextLayoutCache {
        private int width;
        private Layout.Alignment alignment;
        private CharSequence text;
        private TextPaint paint;
        private StaticLayout layout;

        StaticLayout getLayout(int width, Layout.Alignment alignment, CharSequence text, TextPaint paint) {
            // The null layout check guards the first call, when text and paint are still unset.
            if (layout == null
                    || this.width != width || this.alignment != alignment
                    || !this.text.equals(text) || !this.paint.equals(paint)) {
                this.width = width;
                this.alignment = alignment;
                this.text = text;
                this.paint = paint;
                layout = new StaticLayout(text, paint, width, alignment, 1f, 0f, false);
            }

            return layout;
        }
    }
