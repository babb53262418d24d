package com.obletia.undelete.utils.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.obletia.undelete.ui.gallery.PictureFragment;

/**
 * Loads the thumbnail of one grid cell off the UI thread and keeps it in BitmapCache under the
 * cell's reversed position. RequestCounter counts the loads under way, so PictureFragment starts a
 * new one only below its limit; once the last load is done the grid is asked again, and the cells
 * that had to wait start theirs.
 */
public class ThumbnailLoadTask extends AsyncTask<Integer, Void, Bitmap> {

    /**
     * The longer side of a thumbnail is brought down to about this many pixels.
     */
    private static final int THUMBNAIL_SIZE = 200;

    private final ImageView imageView;
    private final String path;
    private final PictureFragment.PictureAdapter adapter;
    private final Integer index;
    private final PictureFragment.ViewHolder viewHolder;

    public ThumbnailLoadTask(ImageView imageView, String path, PictureFragment.PictureAdapter adapter,
                             Integer index, PictureFragment.ViewHolder viewHolder) {
        this.imageView = imageView;
        this.path = path;
        this.adapter = adapter;
        this.index = index;
        this.viewHolder = viewHolder;
    }

    @Override
    protected void onPreExecute() {
        RequestCounter.increment();
    }

    @Override
    protected Bitmap doInBackground(Integer... params) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / THUMBNAIL_SIZE);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        RequestCounter.decrement();
        if (bitmap != null) {
            BitmapCache.put(index, bitmap);
            viewHolder.imageView = imageView;
            imageView.setImageBitmap(bitmap);
            if (RequestCounter.getCount() == 0) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
