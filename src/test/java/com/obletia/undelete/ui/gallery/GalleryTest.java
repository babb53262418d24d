/*
 * Robolectric tests that drive GalleryActivity through its photo, video and voice-note tabs and
 * check what each list shows and what a tap starts. Photos and videos come from MediaStoreStandIn,
 * registered under the "media" authority before every test, with real PNG files written under
 * external storage so each row's _data path exists; voice notes are plain files in a WhatsApp
 * folder. open builds the activity with an optional tab index, waits for the chosen list to get an
 * adapter and lays it out, and the tests then read the activity field it sets. Storage write
 * permission is granted in setUp, so tests other than the permission one start with access already
 * allowed.
 */
package com.obletia.undelete.ui.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.obletia.undelete.R;
import com.obletia.undelete.TestSupport;
import com.obletia.undelete.ui.activity.GalleryActivity;
import com.obletia.undelete.ui.activity.SelectedVideoActivity;
import com.obletia.undelete.utils.FileUtils;
import com.obletia.undelete.utils.cache.BitmapCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import top.oply.opuslib.OpusPlayer;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Kept so media() can insert rows directly into the provider object that the activity's
     * queries reach.
     */
    private MediaStoreStandIn mediaStore;
    /**
     * Set by open or directly by a test; visibility and the assertions read it, so it must be
     * built before they run.
     */
    private GalleryActivity activity;

    @Before
    public void setUp() {
        // "media" is MediaStore's authority, so content URIs such as
        // MediaStore.Images.Media.EXTERNAL_CONTENT_URI resolve to this provider.
        mediaStore = Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        // Granted before each test so the activity can use external storage without asking;
        // photosLoadOnceStorageIsGrantedFromTheGallery denies it to test the request path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        // JUnit runs @After methods even when the test fails, so this close happens after every
        // test.
        TestSupport.closeDatabase();
    }

    /**
     * Writes a real 400 by 300 PNG at path under external storage and sets its modified time in
     * milliseconds, so a test controls both that the file exists and how files sort by time.
     */
    private File file(String path, long modified) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Creates nested folders such as WhatsApp/Media/WhatsApp Images; without them the
        // FileOutputStream below would throw FileNotFoundException.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Set after the stream closes, because writing the file would otherwise replace the chosen
        // time.
        file.setLastModified(modified);
        return file;
    }

    /**
     * Writes the file and inserts a row pointing at it into the table that uri names; datetaken
     * and the file's modified time share the value taken, and the column names match the tables
     * MediaStoreStandIn creates.
     */
    private void media(Uri uri, String path, String bucket, long taken) throws Exception {
        ContentValues values = new ContentValues();
        values.put("_data", file(path, taken).getPath());
        values.put("bucket_display_name", bucket);
        values.put("datetaken", taken);
        mediaStore.insert(uri, values);
    }

    /**
     * A null index leaves the "index" extra out, so the activity picks its own default tab; viewId
     * must name a RecyclerView or an AdapterView, since the wait casts to one of the two.
     */
    private View open(Integer index, final int viewId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class);
        if (index != null) {
            intent.putExtra("index", index.intValue());
        }
        activity = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        // Polls until the view exists and has an adapter, which the checks below need before they
        // count items.
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                View view = activity.findViewById(viewId);
                return view != null && (view instanceof RecyclerView ? ((RecyclerView) view).getAdapter()
                        : ((android.widget.AdapterView) view).getAdapter()) != null;
            }
        });
        View view = activity.findViewById(viewId);
        // Measures and lays the list out at 320 by 2000 pixels so it creates child views for
        // getChildAt and findViewHolderForAdapterPosition.
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 2000);
        return view;
    }

    /**
     * Reads from the activity last built, so call it only after open or a direct build.
     */
    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void tabsFollowTheIndexAndTheArrowGoesBack() throws Exception {
        // Without an index the view pager starts on tab 0, Photos.
        open(null, R.id.lstGallery);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        assertEquals("Photos", tabs.getTabAt(0).getText());
        assertEquals("Videos", tabs.getTabAt(1).getText());
        assertEquals("Audios", tabs.getTabAt(2).getText());
        assertEquals(0, activity.viewPager.getCurrentItem());

        // Reopening replaces the activity field, so the touch below goes to this second activity.
        open(2, R.id.soundGallery);
        assertEquals(2, activity.viewPager.getCurrentItem());
        // The touch lands 28 dp from the left and 28 dp plus the status bar height from the top,
        // where the back arrow is expected; a handled tap finishes the activity.
        float y = FileUtils.dpToPx(28) + FileUtils.getStatusBarHeight();
        activity.findViewById(R.id.toolbar).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, FileUtils.dpToPx(28), y, 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void photosFillTheGridLastFirstAndOpenOnTap() throws Exception {
        // Three images with datetaken 1, 2 and 3; only a.png and b.png are in the WhatsApp Images
        // bucket.
        media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "WhatsApp/Media/WhatsApp Images/a.png", "WhatsApp Images", 1);
        media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera/c.png", "Camera", 2);
        media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "WhatsApp/Media/WhatsApp Images/b.png", "WhatsApp Images", 3);
        final GridView grid = (GridView) open(0, R.id.lstGallery);
        // Two cells, because the Camera row is filtered out by its bucket.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.GONE, visibility(R.id.nopictures));

        // The cell at position 0 shows b.png, cached under the reversed position 1.
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // Waiting for both cache keys, 0 and 1, means the two cells have had bitmaps
                // stored before the drawable is checked.
                return BitmapCache.get(1) != null && BitmapCache.get(0) != null;
            }
        });
        assertNotNull(((ImageView) grid.getChildAt(0).findViewById(R.id.list_item_photo)).getDrawable());

        // Tapping cell 0 (b.png, datetaken 3, the newest) must start a viewer through the app's
        // file provider; the read grant flag is what lets the viewing app open that content URI.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        assertEquals("com.obletia.undelete.provider", view.getData().getAuthority());
        assertTrue(view.getData().getPath().endsWith("b.png"));
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void photosLoadOnceStorageIsGrantedFromTheGallery() throws Exception {
        // Denied before the build so the activity has to ask for storage when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "WhatsApp/Media/WhatsApp Images/a.png", "WhatsApp Images", 1);
        activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // The request the shadow recorded supplies the code and permissions replayed to
        // onRequestPermissionsResult below.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        // The shadow grant and the result array agree, so a fresh permission check and the grant
        // results both read as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return ((GridView) activity.findViewById(R.id.lstGallery)).getAdapter() != null;
            }
        });
        // The one WhatsApp image appears once the grant is delivered.
        assertEquals(1, ((GridView) activity.findViewById(R.id.lstGallery)).getAdapter().getCount());
    }

    @Test
    public void cacheIsDroppedWhenImagesWereRemoved() throws Exception {
        // Initialises the cache and stores a bitmap under key 7, so its removal can be seen.
        BitmapCache.initCache();
        BitmapCache.put(7, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // A stored count of 9 while the provider holds no images; commit writes synchronously, so
        // the activity reads 9 when it opens.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("cursor_size", 9).commit();
        open(0, R.id.lstGallery);
        // With fewer images than the stored count the cache is cleared, and with none the
        // empty-state view shows.
        assertNull(BitmapCache.get(7));
        assertEquals(View.VISIBLE, visibility(R.id.nopictures));
    }

    @Test
    public void videosOfTheWhatsAppBucketNewestFirstPlayOnTap() throws Exception {
        // Three videos with datetaken 1, 2 and 3; old.mp4 and new.mp4 are in the WhatsApp Video
        // bucket, other.mp4 is not.
        media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "WhatsApp/Media/WhatsApp Video/old.mp4", "WhatsApp Video", 1);
        media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera/other.mp4", "Camera", 2);
        media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "WhatsApp/Media/WhatsApp Video/new.mp4", "WhatsApp Video", 3);
        RecyclerView videos = (RecyclerView) open(1, R.id.rv_videos);
        assertEquals(2, videos.getAdapter().getItemCount());
        assertEquals(View.GONE, visibility(R.id.novideos));

        // Position 0 holds new.mp4, datetaken 3, so the tap must start SelectedVideoActivity with
        // its path in the videoPath extra.
        videos.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SelectedVideoActivity.class.getName(), intent.getComponent().getClassName());
        String path = intent.getStringExtra("videoPath");
        assertTrue(path.endsWith("new.mp4"));

        // Builds the player from the started intent to check that the path reaches the VideoView
        // and playback begins.
        SelectedVideoActivity player = Robolectric.buildActivity(SelectedVideoActivity.class, intent).setup().get();
        // The video_view is found inside the first child of the content frame.
        VideoView videoView = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0).findViewById(R.id.video_view);
        assertEquals(path, shadowOf(videoView).getVideoPath());
        assertTrue(videoView.isPlaying());
    }

    @Test
    public void emptyBucketShowsNoVideos() throws Exception {
        // No video rows at all, so the empty-state view shows.
        open(1, R.id.rv_videos);
        assertEquals(View.VISIBLE, visibility(R.id.novideos));
    }

    @Test
    public void voiceNotesAreListedNewestFirstAndPlayAndStop() throws Exception {
        // Times: PTT-1 1000, PTT-2 2000, notes.txt 3000, and PTT-3 500 in a subfolder dated 1500.
        String folder = "WhatsApp/Media/WhatsApp Voice Notes/";
        file(folder + "PTT-1.opus", 1000);
        file(folder + "PTT-2.opus", 2000);
        file(folder + "notes.txt", 3000);
        File nested = file(folder + "201812/PTT-3.opus", 500);
        // Set after file() because writing PTT-3 into the folder updates the folder's time.
        nested.getParentFile().setLastModified(1500);
        ListView list = (ListView) open(2, R.id.soundGallery);
        ListAdapter adapter = list.getAdapter();
        // Three rows: notes.txt is left out and the nested PTT-3 is included.
        assertEquals(3, adapter.getCount());
        assertEquals(View.GONE, visibility(R.id.circular_progress));
        View first = list.getChildAt(0);
        // The order PTT-2 (2000), PTT-3 (1500), PTT-1 (1000) places PTT-3 by its folder's time
        // rather than its own 500, and names show without the .opus extension.
        assertEquals("PTT-2", ((TextView) first.findViewById(R.id.sound_name)).getText().toString());
        assertEquals("PTT-3", ((TextView) list.getChildAt(1).findViewById(R.id.sound_name)).getText().toString());
        assertEquals("PTT-1", ((TextView) list.getChildAt(2).findViewById(R.id.sound_name)).getText().toString());

        // Gives the shadow media player a 5000 ms duration for PTT-2's path; ShadowMediaPlayer
        // needs an entry for each data source it is given.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(Environment.getExternalStorageDirectory(),
                folder + "PTT-2.opus").getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ImageView play = (ImageView) first.findViewById(R.id.play_pic);
        // The play button's background tracks state: play before, ic_stop while the note plays,
        // and play again after the second tap stops it.
        assertEquals(R.drawable.play, shadowOf(play.getBackground()).getCreatedFromResId());
        play.performClick();
        assertTrue(OpusPlayer.getInstance().isWorking());
        assertEquals(R.drawable.ic_stop, shadowOf(play.getBackground()).getCreatedFromResId());
        play.performClick();
        assertEquals(false, OpusPlayer.getInstance().isWorking());
        assertEquals(R.drawable.play, shadowOf(play.getBackground()).getCreatedFromResId());
    }

    @Test
    public void missingVoiceNotesFolderIsMadeAndShowsNoAudio() throws Exception {
        // Only the parent folder exists, so opening the audio tab must create the WhatsApp Voice
        // Notes folder and show the empty-state view.
        new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media").mkdirs();
        open(2, R.id.soundGallery);
        assertEquals(View.VISIBLE, visibility(R.id.noaudio));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/WhatsApp Voice Notes").isDirectory());
    }
}
