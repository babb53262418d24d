/*
 * Shows a grid of images from the device media store whose stored path contains a fixed marker
 * substring. Once the storage permission is confirmed or granted under request code 100,
 * LoadPicturesTask queries all external images off the main thread into the static pictureUris
 * list. It then attaches PictureAdapter on the main thread. The adapter draws thumbnails from
 * BitmapCache keyed by an index and starts a ThumbnailLoadTask for each miss while RequestCounter
 * stays below loadLimit. The previous row count is kept in shared preferences under cursor_size,
 * so a shrinking media store clears the cache.
 */
package com.obletia.undelete.ui.gallery;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obletia.undelete.R;
import com.obletia.undelete.utils.SquareImageView;
import com.obletia.undelete.utils.cache.BitmapCache;
import com.obletia.undelete.utils.cache.RequestCounter;
import com.obletia.undelete.utils.cache.ThumbnailLoadTask;

import java.io.File;
import java.util.ArrayList;

public class PictureFragment extends Fragment {
    private View rootView;
    private PictureAdapter adapter;
    private GridView gridView;
    /**
     * Static, so it outlives this fragment instance. The query inserts each match at index 0,
     * leaving the list in reverse cursor order.
     */
    private static ArrayList<Uri> pictureUris;
    /**
     * Upper bound on RequestCounter.getCount() for starting new thumbnail loads; at or above it,
     * cache misses are left unloaded.
     */
    private final int loadLimit = 50;
    int cursorSize;
    Cursor cursor;
    SharedPreferences prefs;
    private TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.picture_gallery, container, false);

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Row count from the previous query, or 0 on first run. It is compared with the new count
        // to decide whether cached thumbnails are stale.
        cursorSize = prefs.getInt("cursor_size", 0);
        adapter = new PictureAdapter(getActivity());
        gridView = rootView.findViewById(R.id.lstGallery);
        emptyView = rootView.findViewById(R.id.nopictures);

        BitmapCache.initCache();

        checkPermissionAndLoad();

        adapter.notifyDataSetChanged();
        adapter.notifyDataSetInvalidated();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The grid position indexes pictureUris directly. Each Uri was parsed from a plain
                // file path, so its string form serves as the file path handed to FileProvider.
                File imagePath = new File(String.valueOf(pictureUris.get(i)));
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                // The authority is the package name plus .provider, which must match a provider
                // the app declares. The read grant added below lets the receiving viewer open the
                // content Uri.
                Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", imagePath);
                intent.setDataAndType(uri, "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            }
        });

        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Loading starts only for request 100 when the first permission is granted; otherwise
        // gridView never receives an adapter.
        if (requestCode == 100 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new LoadPicturesTask().execute();
        }
    }

    private void checkPermissionAndLoad() {
        boolean havePermission = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        if (!havePermission) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    100);
        } else {
            new LoadPicturesTask().execute();
        }
    }

    private class LoadPicturesTask extends AsyncTask<String, String, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            return queryImages(strings);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            updateGrid(result);
        }

        protected Boolean queryImages(String... strings){
                cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        null, null, null, null);

                // When fewer images exist than last time, cached bitmaps are dropped, because the
                // cache is keyed by list index and an index may now refer to a different image.
                if (cursorSize > cursor.getCount()) {
                    BitmapCache.clear();
                }

                try {
                    cursor.moveToFirst();
                    pictureUris = new ArrayList<Uri>(cursor.getCount());
                    for (int i = 0; i < cursor.getCount(); i++) {
                        cursor.moveToPosition(i);
                        // Column 1 is read as the file path. Rows whose value is null or lacks the
                        // marker substring are skipped.
                        if (cursor.getString(1) != null && cursor.getString(1).contains("WhatsApp")){
                        // Inserting at 0 reverses the order: matches A, B, C in cursor order
                        // become [C, B, A].
                        pictureUris.add(0, Uri.parse(cursor.getString(1)));
                        }
                    }
                } catch (Exception e) {
                    Log.e("GalleryInListView", "onCreate error: " + e.toString());
                }

            return true;
        }

        protected void updateGrid(Boolean result) {
            // commit writes synchronously. The stored value is the full cursor count, not the
            // filtered match count, which is what queryImages compares against on the next run.
            prefs.edit().putInt("cursor_size", cursor.getCount()).commit();
            cursor.close();
            gridView.setAdapter(adapter);
            if (pictureUris.size()==0){
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    public class PictureAdapter extends BaseAdapter {

        private final Context context;

        public PictureAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return pictureUris.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view = convertView;

            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                view = inflater.inflate(R.layout.picture_gallery_list_item, parent, false);
                holder = new ViewHolder();
                holder.position = position;
                view.setTag(holder);

            } else {
                holder = (ViewHolder) view.getTag();
            }

            SquareImageView icon = view.findViewById(R.id.list_item_photo);
            // The position is mirrored to form the cache key; with 3 items, position 0 becomes
            // index 2. loadThumbnail mirrors it back to pick the Uri (3 - 1 - 2 = 0), so position
            // 0 still shows pictureUris[0].
            int reversePosition = getCount() - 1 - position;
            Integer index = Integer.valueOf(reversePosition);

            loadThumbnail(icon, index, holder);
            return view;
        }

        public void loadThumbnail(ImageView imageView, Integer index, ViewHolder viewHolder) {
            // A cache hit is drawn at once. On a miss while too many loads are counted, nothing is
            // set, so a recycled view keeps its previous image.
            final Bitmap bitmap = BitmapCache.get(index);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else if (RequestCounter.getCount() < loadLimit) {
                ThumbnailLoadTask t = new ThumbnailLoadTask(
                        imageView,
                        pictureUris.get(getCount() - 1 - index).getPath(),
                        adapter, index, viewHolder);
                // The serial executor runs thumbnail loads one at a time in submission order. The
                // task receives the view, path, adapter, index and holder through its constructor
                // instead of execute parameters.
                t.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, (Integer[]) null);
            }
        }
    }

    /**
     * getView sets position only when it inflates a new row, so a recycled row keeps its first
     * position; imageView is never assigned in this class.
     */
    public static class ViewHolder {
        public ImageView imageView;
        public int position;
    }
}
