/*
 * Draws two variants of a 960-by-280 banner onto an Android Canvas: a coral background shape, a
 * gradient wave over it, caller-supplied text centered in white, and white icons. Each draw call
 * first asks fitRect to place the 960x280 design box inside the caller's bounds for the chosen
 * ScaleType. It then translates and scales the canvas so that every later coordinate is written in
 * design units. The Paint, Path and RectF objects are static members of one nested cache class per
 * variant, so they persist across calls and each block resets them before use. Every save or
 * saveLayerAlpha is matched by a restore, so the caller's canvas state is left as it was.
 */
package com.obletia.undelete.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.Stack;

public class BannerRenderer
{
	/**
	 * Chooses how fitRect places the 960x280 design box inside the caller's bounds; each value's
	 * arithmetic is traced in fitRect.
	 */
	public enum ScaleType
	{
		AspectFit,
		AspectFill,
		Stretch,
		Center
	}

	/**
	 * Static drawing objects for drawBanner, created once with the class and reused on every call
	 * to it.
	 */
	private static class TrashBannerCache
	{
		private static Paint paint = new Paint();
		/**
		 * Design coordinate space: every constant in drawBanner is a position in this 960 by 280
		 * box, and the scale factors in drawBanner divide by the same 960 and 280.
		 */
		private static RectF viewBox = new RectF(0, 0, 960, 280);
		/**
		 * Overwritten by fitRect on each call, so it holds no state between calls.
		 */
		private static RectF fitBounds = new RectF();

		private static RectF backgroundBounds = new RectF();
		private static Path backgroundPath = new Path();

		private static RectF waveBounds = new RectF();
		private static Path wavePath = new Path();
		private static GradientCache shaderBuilder = new GradientCache();
		
		private static RectF textBounds = new RectF();
		private static TextPaint textPaint = new TextPaint();
		private static TextLayoutCache textLayoutBuilder = new TextLayoutCache();

		private static RectF topLineBounds = new RectF();
		private static Path topLinePath = new Path();
		private static RectF midLineBounds = new RectF();
		private static Path midLinePath = new Path();
		private static RectF bottomLineBounds = new RectF();
		private static Path bottomLinePath = new Path();

		private static RectF trashBounds = new RectF();
		private static Path trashPath = new Path();
		private static RectF trashOutlineBounds = new RectF();
		private static Path trashOutlinePath = new Path();
	}

	/**
	 * Same kind of static store for drawArrowBanner; it has its own Paint and Paths, so the two
	 * draw methods never reset each other's objects.
	 */
	private static class ArrowBannerCache
	{
		private static Paint paint = new Paint();
		private static RectF viewBox = new RectF(0, 0, 960, 280);
		private static RectF fitBounds = new RectF();

		private static RectF backgroundBounds = new RectF();
		private static Path backgroundPath = new Path();

		private static RectF waveBounds = new RectF();
		private static Path wavePath = new Path();
		private static GradientCache shaderBuilder = new GradientCache();

		private static RectF textBounds = new RectF();
		private static TextPaint textPaint = new TextPaint();
		private static TextLayoutCache textLayoutBuilder = new TextLayoutCache();

		private static RectF arrowBounds = new RectF();
		private static Path arrowPath = new Path();
	}

	/**
	 * Opaque ARGB colors; coralColor fills the background shape, and peach and rose feed
	 * bannerGradient.
	 */
	public static int roseColor = Color.argb(255, 224, 100, 123);
	public static int peachColor = Color.argb(255, 252, 191, 137);
	public static int coralColor = Color.argb(255, 229, 126, 146);
	/**
	 * Four stops for the wave: peach at 0, the ColorBlend.blend result of peach, 0.5 and rose at
	 * 0.3, rose at 0.59 and rose again at 1.0, so the last 41 percent is solid rose. It is built
	 * once at class initialization from the values above, so later assignments to those public
	 * fields leave it unchanged.
	 */
	public static GradientSpec bannerGradient = new GradientSpec(
		new int[] { peachColor, ColorBlend.blend(peachColor, 0.5f, roseColor), roseColor, roseColor },
		new float[] { 0.0f, 0.3f, 0.59f, 1.0f });

	/**
	 * Draws the trash variant in this order: background, wave, text, then two translucent icon
	 * groups, three lines centered at (90,140) and a trash can centered at (870,140); later draws
	 * cover earlier ones.
	 */
	public static void drawBanner(Canvas canvas, Context context, RectF bounds, ScaleType scaleType, String bannerText)
	{
		Stack<Matrix> matrixStack = new Stack<Matrix>();
		matrixStack.push(new Matrix());

		// One Paint shared by every block; each block calls reset() first so that a value left by
		// the previous block, such as the wave's shader, does not carry into the next draw.
		Paint paint = TrashBannerCache.paint;
		// Opaque white for every icon; the group layers below supply the translucency.
		int fillColor = Color.argb(255, 255, 255, 255);

		// Matched by the final restore, which undoes the fit translation and scale for the caller.
		canvas.save();

		RectF fitBounds = TrashBannerCache.fitBounds;
		fitRect(scaleType, TrashBannerCache.viewBox, bounds, fitBounds);
		canvas.translate(fitBounds.left, fitBounds.top);
		// Maps design units to pixels. Example: bounds 0,0,480,280 with AspectFit give fitBounds
		// 0,70,480,210, so the canvas moves by (0,70) and scales by 0.5 on both axes; with Stretch
		// the two factors differ and shapes distort.
		canvas.scale(fitBounds.width() / 960.0f, fitBounds.height() / 280.0f);

		// Path
		{
			TrashBannerCache.backgroundBounds.set(0.0f, 0.0f, 596.72f, 256.00f);

			// The Path is static, so reset() clears last call's geometry before the outline is
			// rebuilt; it is filled coral.
			Path path = TrashBannerCache.backgroundPath;
			path.reset();
			path.moveTo(596.00f, 0.00f);
			path.cubicTo(596.00f, 0.00f, 596.00f, 81.75f, 596.00f, 95.09f);
			path.lineTo(596.72f, 95.09f);
			path.lineTo(596.00f, 95.99f);
			path.cubicTo(596.00f, 96.59f, 596.00f, 96.91f, 596.00f, 96.91f);
			path.lineTo(595.26f, 96.91f);
			path.cubicTo(559.33f, 141.53f, 508.35f, 176.68f, 446.32f, 195.10f);
			path.lineTo(286.80f, 242.49f);
			path.cubicTo(184.24f, 272.95f, 76.77f, 250.25f, 0.00f, 191.04f);
			path.cubicTo(0.00f, 191.04f, 0.00f, 110.17f, 0.00f, 96.91f);
			path.cubicTo(0.00f, 96.91f, 0.00f, 96.27f, 0.00f, 95.09f);
			path.cubicTo(0.00f, 81.75f, 0.00f, 0.00f, 0.00f, 0.00f);
			path.lineTo(596.00f, 0.00f);
			path.lineTo(596.00f, 0.00f);
			path.close();

			paint.reset();
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(coralColor);

			canvas.drawPath(path, paint);
		}

		// Path
		{
			TrashBannerCache.waveBounds.set(90.00f, 0.00f, 960.00f, 278.00f);

			// Wave covering x 90 to 960; drawn after the background, it covers the background
			// where the two overlap.
			Path path = TrashBannerCache.wavePath;
			path.reset();
			path.moveTo(960.00f, 0.00f);
			path.cubicTo(960.00f, 0.00f, 960.00f, 89.42f, 960.00f, 104.00f);
			path.cubicTo(960.00f, 105.30f, 960.00f, 106.00f, 960.00f, 106.00f);
			path.cubicTo(960.00f, 106.00f, 960.00f, 245.13f, 960.00f, 245.13f);
			path.cubicTo(908.88f, 272.43f, 847.83f, 283.81f, 786.02f, 275.15f);
			path.lineTo(362.50f, 213.21f);
			path.cubicTo(292.78f, 203.44f, 232.58f, 169.17f, 189.42f, 120.36f);
			path.cubicTo(185.30f, 115.71f, 93.80f, 4.91f, 90.00f, 0.00f);
			path.lineTo(328.00f, 0.00f);
			path.lineTo(960.00f, 0.00f);
			path.lineTo(960.00f, 0.00f);
			path.close();

			// reset() also clears the shader, so the gradient below has to be set again on every
			// call.
			paint.reset();
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			paint.setStyle(Paint.Style.FILL);

			{
				// Shader from GradientCache for bannerGradient and four coordinates in design
				// units; Android applies a paint's shader in local canvas coordinates, so the fit
				// scale applies to the gradient too.
				paint.setShader(TrashBannerCache.shaderBuilder.getGradient(
					bannerGradient,
					803.78f,
					-156.22f,
					357.93f,
					289.63f));
			}
			canvas.drawPath(path, paint);
		}

		// Text
		{
			// Text box spans the full 960 width and is 118 units tall, from y 80 to 198.
			TrashBannerCache.textBounds.set(0.00f, 80.00f, 960.00f, 198.00f);

			TextPaint paint2 = TrashBannerCache.textPaint;
			paint2.reset();
			paint2.setFlags(Paint.ANTI_ALIAS_FLAG);
			paint2.setColor(Color.WHITE);
			// Size is in design units and is scaled by the canvas with everything else.
			paint2.setTextSize(44.00f);

			RectF textBounds = TrashBannerCache.textBounds;
			TextLayoutCache textLayoutBuilder = TrashBannerCache.textLayoutBuilder;
			String text = bannerText;
			// Wrap width for the layout: (int)960.0 = 960.
			int textWidth = (int)textBounds.width();
			Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
			// StaticLayout wraps bannerText at 960 units and centers each line horizontally.
			StaticLayout staticLayout = textLayoutBuilder.getLayout(textWidth, alignment, text, paint2);

			canvas.save();
			// The clip stops overflowing lines from spilling onto the banner; the save/restore
			// pair limits both the clip and the translation to this block.
			canvas.clipRect(textBounds);
			// Centers the layout vertically: a layout 60 tall gets its top at 80 + (118 - 60) / 2
			// = 109. A layout taller than 118 gets a negative offset, so equal amounts overflow
			// above and below and the clip trims both.
			canvas.translate(textBounds.left, textBounds.top + ((textBounds.height() - staticLayout.getHeight()) / 2.0f));
			staticLayout.draw(canvas);
			canvas.restore();
		}

		// Group
		{
			// Offscreen layer composited at alpha 230 of 255 on restore, so the strokes are drawn
			// opaque inside it and the group fades as one unit.
			canvas.saveLayerAlpha(null, 230, Canvas.ALL_SAVE_FLAG); // SaveFlags: Matrix, Clip, HasAlpha, FullColorLayer, ClipToLayer
			// Holds the translation; the first restore below pops it and the second composites the
			// layer.
			canvas.save();
			// SetPosition: 90 140

			canvas.translate(90.00f, 140.00f);
			matrixStack.peek().postTranslate(90.00f, 140.00f);
			

			// Path
			{
				TrashBannerCache.topLineBounds.set(-26.77f, -16.60f, 26.77f, -16.60f);

				// Three horizontal strokes of width 8 at y -16.6, 0 and 16.6 relative to (90,140);
				// round caps extend each end by 4 units, half the stroke width.
				Path path = TrashBannerCache.topLinePath;
				path.reset();
				path.moveTo(-26.77f, -16.60f);
				path.lineTo(26.77f, -16.60f);

				paint.reset();
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setStrokeWidth(8.00f);
				paint.setStrokeJoin(Paint.Join.ROUND);
				paint.setStrokeCap(Paint.Cap.ROUND);
				paint.setStrokeMiter(10.00f);

				canvas.save();
				// STROKE is needed here because reset() returned the style to FILL.
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(fillColor);
				canvas.drawPath(path, paint);
				canvas.restore();
			}

			// Path
			{
				TrashBannerCache.midLineBounds.set(-26.77f, -0.00f, 26.77f, 0.00f);

				Path path = TrashBannerCache.midLinePath;
				path.reset();
				path.moveTo(-26.77f, 0.00f);
				path.lineTo(26.77f, 0.00f);

				paint.reset();
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setStrokeWidth(8.00f);
				paint.setStrokeJoin(Paint.Join.ROUND);
				paint.setStrokeCap(Paint.Cap.ROUND);
				paint.setStrokeMiter(10.00f);

				canvas.save();
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(fillColor);
				canvas.drawPath(path, paint);
				canvas.restore();
			}

			// Path
			{
				TrashBannerCache.bottomLineBounds.set(-26.77f, 16.60f, 10.43f, 16.60f);

				Path path = TrashBannerCache.bottomLinePath;
				path.reset();
				path.moveTo(-26.77f, 16.60f);
				// This bottom line ends at x 10.43, so it is shorter than the two lines above,
				// which reach 26.77.
				path.lineTo(10.43f, 16.60f);

				paint.reset();
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setStrokeWidth(8.00f);
				paint.setStrokeJoin(Paint.Join.ROUND);
				paint.setStrokeCap(Paint.Cap.ROUND);
				paint.setStrokeMiter(10.00f);

				canvas.save();
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(fillColor);
				canvas.drawPath(path, paint);
				canvas.restore();
			}

			// Pops the translation save.
			canvas.restore();

			// Pops the layer and blends the group onto the banner at alpha 230.
			canvas.restore();
		}

		// Group
		{
			// Second layer, alpha 229, for the trash can, with the same save, translate, restore,
			// restore pairing as the first group.
			canvas.saveLayerAlpha(null, 229, Canvas.ALL_SAVE_FLAG); // SaveFlags: Matrix, Clip, HasAlpha, FullColorLayer, ClipToLayer
			canvas.save();
			// SetPosition: 870 140

			canvas.translate(870.00f, 140.00f);
			matrixStack.peek().postTranslate(870.00f, 140.00f);
			

			// Path
			{
				TrashBannerCache.trashBounds.set(-31.00f, -26.23f, 31.00f, 26.23f);

				// Trash can about 62 by 52 units around (870,140), built from several subpaths
				// with the Path's default fill type, which is never changed here.
				Path path = TrashBannerCache.trashPath;
				path.reset();
				path.moveTo(28.62f, 19.08f);
				path.cubicTo(28.62f, 21.71f, 26.48f, 23.85f, 23.85f, 23.85f);
				path.lineTo(-18.52f, 23.85f);
				path.cubicTo(-17.38f, 22.58f, -16.69f, 20.91f, -16.69f, 19.08f);
				path.lineTo(-16.69f, -10.73f);
				path.cubicTo(-16.69f, -11.39f, -16.16f, -11.92f, -15.50f, -11.92f);
				path.lineTo(27.42f, -11.92f);
				path.cubicTo(28.08f, -11.92f, 28.62f, -11.39f, 28.62f, -10.73f);
				path.lineTo(28.62f, 19.08f);
				path.close();
				// Each moveTo starts a new subpath and each close joins it back to its start, so
				// fill and stroke treat it as a closed contour.
				path.moveTo(-22.65f, 23.68f);
				path.lineTo(-22.65f, 19.08f);
				path.lineTo(-19.08f, 19.08f);
				path.cubicTo(-19.08f, 21.29f, -20.60f, 23.14f, -22.65f, 23.68f);
				path.close();
				path.moveTo(-19.08f, 2.38f);
				path.lineTo(-22.65f, 2.38f);
				path.lineTo(-22.65f, -2.38f);
				path.lineTo(-19.08f, -2.38f);
				path.lineTo(-19.08f, 2.38f);
				path.close();
				path.moveTo(-19.08f, 9.54f);
				path.lineTo(-22.65f, 9.54f);
				path.lineTo(-22.65f, 4.77f);
				path.lineTo(-19.08f, 4.77f);
				path.lineTo(-19.08f, 9.54f);
				path.close();
				path.moveTo(-19.08f, 16.69f);
				path.lineTo(-22.65f, 16.69f);
				path.lineTo(-22.65f, 11.92f);
				path.lineTo(-19.08f, 11.92f);
				path.lineTo(-19.08f, 16.69f);
				path.close();
				path.moveTo(-28.62f, 19.08f);
				path.lineTo(-28.62f, -22.65f);
				path.cubicTo(-28.62f, -23.31f, -28.08f, -23.85f, -27.42f, -23.85f);
				path.lineTo(-12.21f, -23.85f);
				path.cubicTo(-11.75f, -23.85f, -11.34f, -23.59f, -11.14f, -23.19f);
				path.lineTo(-10.07f, -21.05f);
				path.cubicTo(-9.46f, -19.84f, -8.24f, -19.08f, -6.87f, -19.08f);
				path.lineTo(15.50f, -19.08f);
				path.cubicTo(16.16f, -19.08f, 16.69f, -18.54f, 16.69f, -17.88f);
				path.lineTo(16.69f, -14.31f);
				path.lineTo(-15.50f, -14.31f);
				path.cubicTo(-17.47f, -14.31f, -19.08f, -12.70f, -19.08f, -10.73f);
				path.lineTo(-19.08f, -4.77f);
				path.lineTo(-22.65f, -4.77f);
				path.cubicTo(-23.97f, -4.77f, -25.04f, -3.70f, -25.04f, -2.38f);
				path.lineTo(-25.04f, 23.68f);
				path.cubicTo(-27.09f, 23.14f, -28.62f, 21.29f, -28.62f, 19.08f);
				path.close();
				path.moveTo(27.42f, -14.31f);
				path.lineTo(19.08f, -14.31f);
				path.lineTo(19.08f, -17.88f);
				path.cubicTo(19.08f, -19.86f, 17.47f, -21.46f, 15.50f, -21.46f);
				path.lineTo(-6.87f, -21.46f);
				path.cubicTo(-7.33f, -21.46f, -7.74f, -21.71f, -7.94f, -22.12f);
				path.lineTo(-9.01f, -24.25f);
				path.cubicTo(-9.62f, -25.47f, -10.84f, -26.23f, -12.21f, -26.23f);
				path.lineTo(-27.42f, -26.23f);
				path.cubicTo(-29.40f, -26.23f, -31.00f, -24.63f, -31.00f, -22.65f);
				path.lineTo(-31.00f, 19.08f);
				path.cubicTo(-31.00f, 23.02f, -27.79f, 26.23f, -23.85f, 26.23f);
				path.lineTo(23.85f, 26.23f);
				path.cubicTo(27.79f, 26.23f, 31.00f, 23.02f, 31.00f, 19.08f);
				path.lineTo(31.00f, -10.73f);
				path.cubicTo(31.00f, -12.70f, 29.40f, -14.31f, 27.42f, -14.31f);
				path.close();

				paint.reset();
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setStyle(Paint.Style.FILL);
				// Filled opaque white; the layer supplies the alpha.
				paint.setColor(fillColor);

				canvas.drawPath(path, paint);
			}

			// Path
			{
				TrashBannerCache.trashOutlineBounds.set(-31.00f, -26.23f, 31.00f, 26.23f);

				// Same geometry again, stroked 1.19 wide over the fill, so each edge grows by
				// about 0.6 units on either side.
				Path path = TrashBannerCache.trashOutlinePath;
				path.reset();
				path.moveTo(28.62f, 19.08f);
				path.cubicTo(28.62f, 21.71f, 26.48f, 23.85f, 23.85f, 23.85f);
				path.lineTo(-18.52f, 23.85f);
				path.cubicTo(-17.38f, 22.58f, -16.69f, 20.91f, -16.69f, 19.08f);
				path.lineTo(-16.69f, -10.73f);
				path.cubicTo(-16.69f, -11.39f, -16.16f, -11.92f, -15.50f, -11.92f);
				path.lineTo(27.42f, -11.92f);
				path.cubicTo(28.08f, -11.92f, 28.62f, -11.39f, 28.62f, -10.73f);
				path.lineTo(28.62f, 19.08f);
				path.close();
				path.moveTo(-22.65f, 23.68f);
				path.lineTo(-22.65f, 19.08f);
				path.lineTo(-19.08f, 19.08f);
				path.cubicTo(-19.08f, 21.29f, -20.60f, 23.14f, -22.65f, 23.68f);
				path.close();
				path.moveTo(-19.08f, 2.38f);
				path.lineTo(-22.65f, 2.38f);
				path.lineTo(-22.65f, -2.38f);
				path.lineTo(-19.08f, -2.38f);
				path.lineTo(-19.08f, 2.38f);
				path.close();
				path.moveTo(-19.08f, 9.54f);
				path.lineTo(-22.65f, 9.54f);
				path.lineTo(-22.65f, 4.77f);
				path.lineTo(-19.08f, 4.77f);
				path.lineTo(-19.08f, 9.54f);
				path.close();
				path.moveTo(-19.08f, 16.69f);
				path.lineTo(-22.65f, 16.69f);
				path.lineTo(-22.65f, 11.92f);
				path.lineTo(-19.08f, 11.92f);
				path.lineTo(-19.08f, 16.69f);
				path.close();
				path.moveTo(-28.62f, 19.08f);
				path.lineTo(-28.62f, -22.65f);
				path.cubicTo(-28.62f, -23.31f, -28.08f, -23.85f, -27.42f, -23.85f);
				path.lineTo(-12.21f, -23.85f);
				path.cubicTo(-11.75f, -23.85f, -11.34f, -23.59f, -11.14f, -23.19f);
				path.lineTo(-10.07f, -21.05f);
				path.cubicTo(-9.46f, -19.84f, -8.24f, -19.08f, -6.87f, -19.08f);
				path.lineTo(15.50f, -19.08f);
				path.cubicTo(16.16f, -19.08f, 16.69f, -18.54f, 16.69f, -17.88f);
				path.lineTo(16.69f, -14.31f);
				path.lineTo(-15.50f, -14.31f);
				path.cubicTo(-17.47f, -14.31f, -19.08f, -12.70f, -19.08f, -10.73f);
				path.lineTo(-19.08f, -4.77f);
				path.lineTo(-22.65f, -4.77f);
				path.cubicTo(-23.97f, -4.77f, -25.04f, -3.70f, -25.04f, -2.38f);
				path.lineTo(-25.04f, 23.68f);
				path.cubicTo(-27.09f, 23.14f, -28.62f, 21.29f, -28.62f, 19.08f);
				path.close();
				path.moveTo(27.42f, -14.31f);
				path.lineTo(19.08f, -14.31f);
				path.lineTo(19.08f, -17.88f);
				path.cubicTo(19.08f, -19.86f, 17.47f, -21.46f, 15.50f, -21.46f);
				path.lineTo(-6.87f, -21.46f);
				path.cubicTo(-7.33f, -21.46f, -7.74f, -21.71f, -7.94f, -22.12f);
				path.lineTo(-9.01f, -24.25f);
				path.cubicTo(-9.62f, -25.47f, -10.84f, -26.23f, -12.21f, -26.23f);
				path.lineTo(-27.42f, -26.23f);
				path.cubicTo(-29.40f, -26.23f, -31.00f, -24.63f, -31.00f, -22.65f);
				path.lineTo(-31.00f, 19.08f);
				path.cubicTo(-31.00f, 23.02f, -27.79f, 26.23f, -23.85f, 26.23f);
				path.lineTo(23.85f, 26.23f);
				path.cubicTo(27.79f, 26.23f, 31.00f, 23.02f, 31.00f, 19.08f);
				path.lineTo(31.00f, -10.73f);
				path.cubicTo(31.00f, -12.70f, 29.40f, -14.31f, 27.42f, -14.31f);
				path.close();

				paint.reset();
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				// Only width and miter limit are set; after reset() cap and join stay at the Paint
				// defaults.
				paint.setStrokeWidth(1.19f);
				paint.setStrokeMiter(10.00f);

				canvas.save();
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(fillColor);
				canvas.drawPath(path, paint);
				canvas.restore();
			}

			// Pops the translation to (870,140).
			canvas.restore();

			// Composites the trash can layer at alpha 229.
			canvas.restore();
		}

		// Restores the save made before fitting.
		canvas.restore();
	}

	/**
	 * Arrow variant: same background, wave and text as drawBanner, drawn with ArrowBannerCache
	 * objects, then a single opaque white arrow centered at (86,140).
	 */
	public static void drawArrowBanner(Canvas canvas, Context context, RectF bounds, ScaleType scaleType, String bannerText)
	{
		Stack<Matrix> matrixStack = new Stack<Matrix>();
		matrixStack.push(new Matrix());

		Paint paint = ArrowBannerCache.paint;
		int fillColor = Color.argb(255, 255, 255, 255);

		canvas.save();

		RectF fitBounds = ArrowBannerCache.fitBounds;
		fitRect(scaleType, ArrowBannerCache.viewBox, bounds, fitBounds);
		canvas.translate(fitBounds.left, fitBounds.top);
		// The divisors repeat the viewBox size, so changing one means changing the other.
		canvas.scale(fitBounds.width() / 960.0f, fitBounds.height() / 280.0f);

		// Path
		{
			ArrowBannerCache.backgroundBounds.set(0.0f, 0.0f, 596.72f, 256.00f);

			Path path = ArrowBannerCache.backgroundPath;
			path.reset();
			path.moveTo(596.00f, 0.00f);
			path.cubicTo(596.00f, 0.00f, 596.00f, 81.75f, 596.00f, 95.09f);
			path.lineTo(596.72f, 95.09f);
			path.lineTo(596.00f, 95.99f);
			path.cubicTo(596.00f, 96.59f, 596.00f, 96.91f, 596.00f, 96.91f);
			path.lineTo(595.26f, 96.91f);
			path.cubicTo(559.33f, 141.53f, 508.35f, 176.68f, 446.32f, 195.10f);
			path.lineTo(286.80f, 242.49f);
			path.cubicTo(184.24f, 272.95f, 76.77f, 250.25f, 0.00f, 191.04f);
			path.cubicTo(0.00f, 191.04f, 0.00f, 110.17f, 0.00f, 96.91f);
			path.cubicTo(0.00f, 96.91f, 0.00f, 96.27f, 0.00f, 95.09f);
			path.cubicTo(0.00f, 81.75f, 0.00f, 0.00f, 0.00f, 0.00f);
			path.lineTo(596.00f, 0.00f);
			path.lineTo(596.00f, 0.00f);
			path.close();

			paint.reset();
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(coralColor);

			canvas.drawPath(path, paint);
		}

		// Path
		{
			ArrowBannerCache.waveBounds.set(90.00f, 0.00f, 960.00f, 278.00f);

			Path path = ArrowBannerCache.wavePath;
			path.reset();
			path.moveTo(960.00f, 0.00f);
			path.cubicTo(960.00f, 0.00f, 960.00f, 89.42f, 960.00f, 104.00f);
			path.cubicTo(960.00f, 105.30f, 960.00f, 106.00f, 960.00f, 106.00f);
			path.cubicTo(960.00f, 106.00f, 960.00f, 245.13f, 960.00f, 245.13f);
			path.cubicTo(908.88f, 272.43f, 847.83f, 283.81f, 786.02f, 275.15f);
			path.lineTo(362.50f, 213.21f);
			path.cubicTo(292.78f, 203.44f, 232.58f, 169.17f, 189.42f, 120.36f);
			path.cubicTo(185.30f, 115.71f, 93.80f, 4.91f, 90.00f, 0.00f);
			path.lineTo(328.00f, 0.00f);
			path.lineTo(960.00f, 0.00f);
			path.lineTo(960.00f, 0.00f);
			path.close();

			paint.reset();
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			paint.setStyle(Paint.Style.FILL);

			{
				// Same spec and coordinates as the trash variant, taken from this variant's own
				// GradientCache.
				paint.setShader(ArrowBannerCache.shaderBuilder.getGradient(
					bannerGradient,
					803.78f,
					-156.22f,
					357.93f,
					289.63f));
			}
			canvas.drawPath(path, paint);
		}

		// Text
		{
			ArrowBannerCache.textBounds.set(0.00f, 80.00f, 960.00f, 198.00f);

			TextPaint paint2 = ArrowBannerCache.textPaint;
			paint2.reset();
			paint2.setFlags(Paint.ANTI_ALIAS_FLAG);
			paint2.setColor(Color.WHITE);
			paint2.setTextSize(44.00f);

			RectF textBounds = ArrowBannerCache.textBounds;
			TextLayoutCache textLayoutBuilder = ArrowBannerCache.textLayoutBuilder;
			String text = bannerText;
			int textWidth = (int)textBounds.width();
			Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
			StaticLayout staticLayout = textLayoutBuilder.getLayout(textWidth, alignment, text, paint2);

			canvas.save();
			canvas.clipRect(textBounds);
			// Same vertical centering as drawBanner: top 80 plus half of 118 minus the layout
			// height.
			canvas.translate(textBounds.left, textBounds.top + ((textBounds.height() - staticLayout.getHeight()) / 2.0f));
			staticLayout.draw(canvas);
			canvas.restore();
		}

		// Path
		{
			// A plain save with no saveLayerAlpha, so the arrow is drawn at full opacity, unlike
			// the trash variant's icons.
			canvas.save();
			// SetPosition: 86 140

			canvas.translate(86.00f, 140.00f);
			matrixStack.peek().postTranslate(86.00f, 140.00f);
			

			ArrowBannerCache.arrowBounds.set(-22.00f, -22.00f, 22.00f, 22.00f);

			Path path = ArrowBannerCache.arrowPath;
			path.reset();
			// Left-pointing arrow in a 44-unit square: tip at (-22,0), head edges back to (0,22)
			// and (0,-22), and a shaft 5.5 units thick (y -2.75 to 2.75) out to x 22.
			path.moveTo(-22.00f, 0.00f);
			path.lineTo(0.00f, 22.00f);
			path.lineTo(3.85f, 18.15f);
			path.lineTo(-11.55f, 2.75f);
			path.lineTo(22.00f, 2.75f);
			path.lineTo(22.00f, -2.75f);
			path.lineTo(-11.55f, -2.75f);
			path.lineTo(3.85f, -18.15f);
			path.lineTo(0.00f, -22.00f);
			path.lineTo(-22.00f, 0.00f);
			path.close();

			paint.reset();
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(fillColor);

			canvas.drawPath(path, paint);
			// Undoes the translation to (86,140).
			canvas.restore();
		}

		// Restores the save made before fitting.
		canvas.restore();
	}

	// Places src inside dst according to scaleType and stores the result in ret.
	public static void fitRect(ScaleType scaleType, RectF src, RectF dst, RectF ret)
	{
		// A null dst reaches the second test because src.equals(null) is false. Equal boxes or a
		// null dst return the design box unchanged, which gives scale 1 at the origin.
		if (src.equals(dst) || dst == null)
		{
			ret.set(src);
			return;
		}

		// Stretch fills dst exactly, so the draw methods' width and height factors differ whenever
		// dst's aspect differs from 960:280.
		if (scaleType == ScaleType.Stretch)
		{
			ret.set(dst);
			return;
		}

		// Ratios per axis; abs keeps them positive if a rectangle is inverted.
		float scaleX = Math.abs(dst.width() / src.width());
		float scaleY = Math.abs(dst.height() / src.height());
		float scale = 0.0f;

		// A null scaleType passes the Stretch test and then throws NullPointerException here, as a
		// switch on a null enum does.
		switch (scaleType)
		{
		case AspectFit:
			// AspectFit takes the smaller ratio so the whole box fits: src 960x280 in dst 480x280
			// gives ratios 0.5 and 1.0, scale 0.5 and a 480x140 result.
			scale = Math.min(scaleX, scaleY);
			break;
		case AspectFill:
			// AspectFill takes the larger ratio so dst is covered; the same example gives scale
			// 1.0 and a 960x280 result wider than dst.
			scale = Math.max(scaleX, scaleY);
			break;
		case Center:
			// Center keeps the design size, at one design unit per pixel.
			scale = 1.0f;
			break;
		default:
			break;
		}

		float w = Math.abs(src.width() * scale);
		float h = Math.abs(src.height() * scale);
		// Centers the result on dst's center: dst 0,0,480,280 with AspectFill gives left -240, top
		// 0, right 720, bottom 280. The draw methods do not clip to bounds, so this overflow is
		// drawn outside dst.
		ret.set(
			dst.centerX() - (w / 2.0f),
			dst.centerY() - (h / 2.0f),
			dst.centerX() + (w / 2.0f),
			dst.centerY() + (h / 2.0f));
	}
}
