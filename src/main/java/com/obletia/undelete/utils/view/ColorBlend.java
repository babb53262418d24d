package com.obletia.undelete.utils.view;

import android.graphics.Color;

class ColorBlend extends Color {

    /**
     * Gives the color which corresponds to the position between <code>src</code> and <code>dest</code>
     * specified by <code>t</code>.
     *
     * @param src  Start color
     * @param t    Blending factor, between 0 and 1.
     *             When 0 the color <code>src</code> is returned, when 1 <code>dest</code>.
     * @param dest Stop color
     * @return Blended color
     */
    public static int blend(int src, float t, int dest) {
        // Each channel mixes linearly and is truncated. For example, red going from 0 to 200 at t
        // = 0.25 gives (int)(0 * 0.75 + 200 * 0.25) = 50.
        float t1 = 1 - t;
        int a = (int) (alpha(src) * t1 + alpha(dest) * t);
        int r = (int) (red(src) * t1 + red(dest) * t);
        int g = (int) (green(src) * t1 + green(dest) * t);
        int b = (int) (blue(src) * t1 + blue(dest) * t);
        return argb(a, r, g, b);
    }
}
