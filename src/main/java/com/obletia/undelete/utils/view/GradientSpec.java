/*
 * Holds gradient colors with their stop positions, builds a clamped LinearGradient from them, and
 * compares by array contents so GradientCache can tell when a rebuild is needed.
 */
package com.obletia.undelete.utils.view;

import android.graphics.LinearGradient;
import android.graphics.Shader;

import java.util.Arrays;

class GradientSpec {

        private int[] colors;
        private float[] positions;

        public GradientSpec(int colors[], float positions[]) {
            // Without positions, stops are spread evenly: three colors give 0, 0.5 and 1.
            if (positions == null) {
                positions = new float[colors.length];

                int l = colors.length;
                for (int i = 0; i < l; i++)
                    positions[i] = ((float) i) / (l - 1);
            }

            this.colors = colors;
            this.positions = positions;
        }

        /**
         * CLAMP repeats the end colors past the two endpoints.
         */
        public LinearGradient createGradient(float x0, float y0, float x1, float y1) {
            return new LinearGradient(x0, y0, x1, y1, colors, positions, Shader.TileMode.CLAMP);
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof GradientSpec))
                return false;

            GradientSpec gradientSpec = (GradientSpec) obj;

            // Content equality lets a freshly built spec with identical arrays count as unchanged.
            return Arrays.equals(colors, gradientSpec.colors)
                    && Arrays.equals(positions, gradientSpec.positions);
        }
    }
