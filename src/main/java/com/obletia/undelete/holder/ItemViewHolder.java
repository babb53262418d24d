/*
 * Binds one collapsible group row of an expandable list: sender title, preview line, relative
 * time, a counter and a round thumbnail. bind reads a MediaSection, turns its stored thumbnail
 * bytes back into a bitmap, and uses a generated letter placeholder when that yields no bitmap.
 * Glide then loads the chosen image into the thumbnail view with a cross-fade. The expandable-list
 * library calls expand and collapse when the group opens or closes.
 */
package com.obletia.undelete.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obletia.undelete.R;
import com.obletia.undelete.model.MediaSection;
import com.obletia.undelete.utils.FileUtils;
import com.obletia.undelete.utils.db.BitmapCodec;
import com.obletia.undelete.utils.view.counter.CounterView;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

public class ItemViewHolder extends GroupViewHolder {

    /**
     * Found once in the constructor, so each bind only updates their contents.
     */
    private TextView firstLine, secondLine, timeView;
    private CounterView counterView;
    CardView cardView;
    Drawable drawable;
    /**
     * Kept between binds of this recycled holder; it is only rebuilt when the next section has a
     * non-null title.
     */
    Bitmap placeholder;
    private ImageView thumbView;

    public ItemViewHolder(View view) {
        super(view);

        cardView = view.findViewById(R.id.all_item);
        firstLine = view.findViewById(R.id.firstLine);
        secondLine = view.findViewById(R.id.secondLine);
        timeView = view.findViewById(R.id.time);
        thumbView = view.findViewById(R.id.thumb);
        counterView = view.findViewById(R.id.counterView);
    }

    /**
     * Draws a transparent bitmap of the given size with a 1-pixel light-gray rounded outline and
     * the text in gray. The corner radius is 100dp, scaled by screen density.
     */
    public static Bitmap createPlaceholderBitmap(Context context, int width, int height, String text) {

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        Paint textPaint = new Paint();

        Rect rect = new Rect(0, 0, width, height);
        RectF rectF = new RectF(rect);

        float roundPx = 100 * context.getResources().getDisplayMetrics().density;

        paint.setColor(Color.LTGRAY);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(72);
        // The text is centered on a 50dp-wide area whatever width is passed, with its baseline at
        // y = 100 pixels. If FileUtils.dpToPx(50) gives 150, a letter 40 pixels wide starts at x =
        // 75 - 20 = 55.
        canvas.drawText(text, (FileUtils.dpToPx(50) / 2 - (textPaint.measureText(text) / 2)), 100, textPaint);
        return bitmap;
    }

    /**
     * Groups that are not a MediaSection are left unbound. count is shown as is in the counter
     * view.
     */
    public void bind(Context context, ExpandableGroup section, int count) {
        if (section instanceof MediaSection) {
            firstLine.setText(section.getTitle());
            secondLine.setText(((MediaSection) section).getSecondLine());

            counterView.setCounter(count);

            String time = ((MediaSection) section).getTime();
            // Only the first element of the array that getTimeAgo returns is displayed.
            timeView.setText(FileUtils.getTimeAgo(context, time)[0]);
            if (section.getTitle() != null) {
                // The placeholder shows the first character of the title.
                placeholder = createPlaceholderBitmap(context, (int) FileUtils.dpToPx(50), (int) FileUtils.dpToPx(50), section.getTitle().substring(0, 1));
            }
            // The section's thumbnail bytes go through BitmapCodec and are wrapped as a drawable.
            drawable = new BitmapDrawable(context.getResources(), BitmapCodec.bytesToBitmap(((MediaSection) section).getThumbnail()));
            // A wrapped null bitmap means there is no usable thumbnail. The placeholder is loaded
            // instead, which may still be the previous section's if this title was null.
            if (((BitmapDrawable) drawable).getBitmap() == null) {
                Glide.with(context).load(placeholder).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(thumbView);
            } else {
                Glide.with(context).load(drawable).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(thumbView);
            }
        }
    }

    @Override
    public void expand() {
        animateExpand();
    }

    @Override
    public void collapse() {
        animateCollapse();
    }

    private void animateExpand() {
        // Rotates from 360 to 180 degrees about the view's center over 300 ms and keeps the end
        // state. animateCollapse runs the reverse.
        RotateAnimation rotate = new RotateAnimation(360, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation
                .RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
    }

    private void animateCollapse() {
        RotateAnimation rotate = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation
                .RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
    }
}
