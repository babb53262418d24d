/*
 * Keeps one LinearGradient and rebuilds it through GradientSpec.createGradient only when the
 * endpoints or the spec change, so repeated draws with equal inputs reuse the same shader.
 */
package com.obletia.undelete.utils.view;

import android.graphics.LinearGradient;

class GradientCache {
        private float x0, y0, x1, y1;
        private GradientSpec spec;
        private LinearGradient gradient;

        LinearGradient getGradient(GradientSpec spec, float x0, float y0, float x1, float y1) {
            // The null check runs first, so the first call never dereferences the still-unset spec
            // field.
            if (gradient == null
                    || this.x0 != x0 || this.y0 != y0 || this.x1 != x1 || this.y1 != y1
                    || !this.spec.equals(spec)) {
                this.x0 = x0;
                this.y0 = y0;
                this.x1 = x1;
                this.y1 = y1;
                this.spec = spec;
                this.gradient = spec.createGradient(x0, y0, x1, y1);
            }

            return this.gradient;
        }
    }
