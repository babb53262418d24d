/*
 * Static helpers shared by the gallery screens. They cover relative and absolute labels for
 * timestamps stored as dd/MM/yyyy HH:mm:ss text, a sorted symmetric difference of two string
 * arrays, and display conversions. They also load images through Glide and convert media-store
 * cursors into MessageRecord lists. No method keeps state between calls; each builds its
 * formatters and lists fresh.
 */
package com.obletia.undelete.utils;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obletia.undelete.R;
import com.obletia.undelete.model.MediaType;
import com.obletia.undelete.model.MessageRecord;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class FileUtils {

    private static Date currentDate() {
        Calendar calendar = Calendar.getInstance();
        return calendar.getTime();
    }

    /**
     * Returns a one-element label relative to now, or delegates to formatDateParts (two parts)
     * once the age reaches 48 hours. Thresholds are in milliseconds: a difference of 150000 ms is
     * at least 2 minutes and under an hour, so it yields 150000 / 60000 = 2 followed by the
     * minutes-ago string.
     */
    public static String[] getTimeAgo(Context context, String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        Date convertedDate = null;
        try {
            convertedDate = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long time = convertedDate.getTime();


        // Values below 10^12 are treated as seconds and multiplied by 1000.
        if (time < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            time *= 1000;
        }

        long now = currentDate().getTime();
        // Future and non-positive times both return the fixed text in the future, which is not
        // taken from string resources.
        if (time > now || time <= 0) {
            return new String[]{"in the future"};
        }

        final long diff = now - time;
        if (diff < 60000) {
            return new String[]{context.getString(R.string.moments_ago)};
        } else if (diff < 2 * 60000) {
            return new String[]{context.getString(R.string.a_minute_ago)};
        } else if (diff < 60 * 60000) {
            return new String[]{diff / 60000 + " " + context.getString(R.string.minutes_ago)};
        } else if (diff < 2 * 60 * 60000) {
            return new String[]{context.getString(R.string.an_hour_ago)};
        } else if (diff < 24 * 60 * 60000) {
            return new String[]{diff / (60 * 60000) + " " + context.getString(R.string.hours_ago)};
        } else if (diff < 48 * 60 * 60000) {
            return new String[]{context.getString(R.string.yesterday)};
        } else {
            return formatDateParts(date);
        }
    }

    /**
     * Returns {day, time}: an upper-cased short month name with a two-digit day, and an HH:mm
     * time. The day and time are assigned only after both parses succeed, so if either parse
     * throws, both parts come back empty.
     */
    public static String[] formatDateParts(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        String day = "", time = "";

        try {
            Date d = sdf.parse(date);
            Date d2 = new Date(date);
            SimpleDateFormat outputFormat = new SimpleDateFormat("MMM dd");
            SimpleDateFormat outputFormat2 = new SimpleDateFormat("HH:mm");
            day = outputFormat.format(d).toUpperCase();
            time = outputFormat2.format(d2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String[]{day, time};
    }

    /**
     * Appends a[i] through the last element to result; i is advanced only locally.
     */
    public static void addRemaining(LinkedList<String> result, CharSequence[] a, int i) {
        for (; i < a.length; i++) {
            result.add(a[i].toString());
        }
    }

    /**
     * Strings present in both inputs are dropped. For example, a={x,y} and b={y,z} give [x,z]. The result is sorted, and the inputs are copied rather than reordered.
     */
    public static String[] symmetricDifference(CharSequence[] a, CharSequence[] b) {
        CharSequence[] aSorted = Arrays.copyOf(a, a.length);
        CharSequence[] bSorted = Arrays.copyOf(b, b.length);
        Arrays.sort(aSorted);
        Arrays.sort(bSorted);
        LinkedList<String> result = new LinkedList<>();

        int i = 0;
        int j = 0;
        // Merge walk over both sorted copies: the smaller string is kept and its index advanced,
        // while equal strings are skipped on both sides. A duplicate within one input survives as
        // often as it outnumbers the other, so {x,x} and {x} give [x].
        while (i < aSorted.length && j < bSorted.length) {
            // signum reduces compareTo to -1, 0 or 1, so the three cases cover every outcome.
            int c = (int) Math.signum(aSorted[i].toString().compareTo(bSorted[j].toString()));
            switch (c) {
                case -1:
                    result.add(aSorted[i].toString());
                    i++;
                    break;
                case 0:
                    i++;
                    j++;
                    break;
                case 1:
                    result.add(bSorted[j].toString());
                    j++;
                    break;
            }
        }
        // At most one input has leftovers, and each of them sorts after everything already added,
        // so appending keeps the result sorted.
        if (i < aSorted.length) {
            addRemaining(result, aSorted, i);
        } else if (j < bSorted.length) {
            addRemaining(result, bSorted, j);
        }

        return result.toArray(new String[result.size()]);
    }

    public static float dpToPx(float dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // densityDpi / 160 is the dp scale, so 8 dp at 480 dpi gives 24 px. The value is rounded
        // but returned as a float.
        return Math.round(dp * (displayMetrics.densityDpi / 160.0f));
    }

    public static void loadImage(ImageView view, Context context, String path) {
        Glide.with(context)
                .load(Uri.fromFile(new File(path)))
                .into(view);
    }

    /**
     * Reads column 0 as an int id and column 1 as the file path, taking each modification time
     * from the file system (0 when File.lastModified cannot read it). A null or empty cursor
     * yields an empty list without being closed; otherwise the cursor is closed after the last
     * row.
     */
    public static List<MessageRecord> cursorToMediaFiles(Cursor c, MediaType mediaType) {
        List<MessageRecord> result = new ArrayList<>();
        if (c == null || !c.moveToFirst()) {
            return result;
        }
        do {
            String filePath = c.getString(1);
            long lastModified = getLastModified(filePath);
            result.add(new MessageRecord(c.getInt(0), filePath, mediaType, lastModified));
        } while (c.moveToNext());
        c.close();
        return result;
    }

    private static long getLastModified(String filePath) {
        File file = new File(filePath);
        return file.lastModified();
    }

    /**
     * Returns the text after the last dot, so a.tar.gz gives gz. Names with no dot, or only a
     * leading dot such as .nomedia, give an empty string.
     */
    public static String getFileExtension(String fileName) {
        String ext = "";
        int i = fileName.lastIndexOf('.');
        if (i > 0) {
            ext = fileName.substring(i + 1);
        }
        return ext;
    }

    public static int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform status_bar_height dimension; when no resource id is found, 0 is
        // returned.
        int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = Resources.getSystem().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }


    /**
     * Reuses a BitmapDrawable's own bitmap when it has one. Otherwise it draws into a new
     * ARGB_8888 bitmap of the intrinsic size, or 1x1 when either intrinsic dimension is zero or
     * negative.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        Bitmap bitmap;
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // Single color bitmap will be created of 1x1 pixel
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        final Canvas canvas = new Canvas(bitmap);
        // This resizes the caller's drawable bounds to the canvas size, and the change stays on
        // that drawable.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
