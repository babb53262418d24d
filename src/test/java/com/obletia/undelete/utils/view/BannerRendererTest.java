/*
 * Renders each toolbar into a 960 by 280 bitmap and checks sample pixels against BannerRenderer's
 * colors, then checks where fitRect places a view box for each ScaleType. Native graphics mode
 * makes Robolectric draw real pixels, which getPixel needs.
 */
package com.obletia.undelete.utils.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;

import com.obletia.undelete.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BannerRendererTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.closeDatabase();
    }

    /**
     * Exact measure and layout give the toolbar its 960 by 280 size before it draws into a bitmap
     * of the same size.
     */
    private Bitmap draw(View toolbar) {
        toolbar.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(280, View.MeasureSpec.EXACTLY));
        toolbar.layout(0, 0, 960, 280);
        Bitmap bitmap = Bitmap.createBitmap(960, 280, Bitmap.Config.ARGB_8888);
        toolbar.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void toolbarsDrawTheirBanners() {
        // The coral background at the left, white menu lines on the main banner, a white arrow on
        // the others, and the gradient wave at the right.
        Bitmap main = draw(new CustomToolBar(RuntimeEnvironment.getApplication()));
        assertEquals(BannerRenderer.coralColor, main.getPixel(20, 60));
        // A blue channel above 230 marks the white menu lines while allowing pixels a little short
        // of pure white.
        assertTrue(Color.blue(main.getPixel(90, 140)) > 230);
        assertEquals(BannerRenderer.roseColor, main.getPixel(400, 205));

        for (View toolbar : new View[]{new AboutCustomToolBar(RuntimeEnvironment.getApplication()),
                new PoliciesCustomToolBar(RuntimeEnvironment.getApplication()),
                new MediaCustomToolBar(RuntimeEnvironment.getApplication())}) {
            Bitmap arrow = draw(toolbar);
            assertEquals(BannerRenderer.coralColor, arrow.getPixel(20, 60));
            // The arrow pixel must be exact white.
            assertEquals(Color.WHITE, arrow.getPixel(96, 140));
        }
    }

    @Test
    public void fitRectPlacesTheViewBoxByScaleType() {
        RectF box = new RectF(0, 0, 960, 280);
        RectF dst = new RectF(0, 0, 480, 280);
        RectF ret = new RectF();

        // AspectFit scales by min(480/960, 280/280) = 0.5 to 480 by 140 and centres it, so top is
        // (280-140)/2 = 70.
        BannerRenderer.fitRect(BannerRenderer.ScaleType.AspectFit, box, dst, ret);
        assertEquals(new RectF(0, 70, 480, 210), ret);
        // AspectFill scales by max(0.5, 1) = 1 to 960 by 280 and centres it, so left is
        // (480-960)/2 = -240.
        BannerRenderer.fitRect(BannerRenderer.ScaleType.AspectFill, box, dst, ret);
        assertEquals(new RectF(-240, 0, 720, 280), ret);
        BannerRenderer.fitRect(BannerRenderer.ScaleType.Stretch, box, dst, ret);
        assertEquals(dst, ret);
        // Center keeps the box's size and centres it; with the heights already equal, this matches
        // AspectFill.
        BannerRenderer.fitRect(BannerRenderer.ScaleType.Center, box, dst, ret);
        assertEquals(new RectF(-240, 0, 720, 280), ret);
        // When the box already equals the destination, fitting returns it unchanged.
        BannerRenderer.fitRect(BannerRenderer.ScaleType.AspectFit, box, new RectF(box), ret);
        assertEquals(box, ret);
    }
}
