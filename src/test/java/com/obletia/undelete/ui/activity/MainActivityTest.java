/*
 * Drives MainActivity through Robolectric: the conversation list built from stored rows, expanding
 * a sender into their lines, the notification-access dialog, the drawer and its items, the
 * notification switch, the tips sheet, the back and rating dialog, the gallery zone behind the
 * storage permission, and ChatLine's parcel. Rows are inserted on a worker thread and the list
 * loads in the background, so every test waits on the main looper before reading the static
 * MainActivity.recyclerView. The list always holds a welcome row and the database's seed row
 * besides the stored ones. The database singleton is closed after every test so that the next one
 * starts empty.
 */
package com.obletia.undelete.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.view.GravityCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obletia.undelete.MyApplication;
import com.obletia.undelete.R;
import com.obletia.undelete.TestSupport;
import com.obletia.undelete.holder.ItemViewHolder;
import com.obletia.undelete.model.ChatLine;
import com.obletia.undelete.model.DeletedMessage;
import com.obletia.undelete.service.NLService;
import com.obletia.undelete.utils.FileUtils;
import com.obletia.undelete.utils.PreferenceStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.Callable;

/**
 * Graphics stay in the default mode except in the one test that compares thumbnail pixels, which
 * opts in to native graphics.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Milliseconds in a minute, used to backdate stored messages.
     */
    private static final long MINUTE = 60000;
    /**
     * Action of the intent that requesting a runtime permission starts, which Robolectric records
     * as a started activity.
     */
    private static final String PERMISSION_REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS";

    @After
    public void tearDown() throws Exception {
        TestSupport.closeDatabase();
    }

    /**
     * Formats now minus the given minutes in the layout that DeletedMessage keeps; date(5) is five
     * minutes before the call and date(30 * 60) thirty hours before it.
     */
    private static String date(long minutesAgo) {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() - minutesAgo * MINUTE));
    }

    /**
     * Stores the messages, then waits for the seed row that opening the database writes.
     */
    private void store(final DeletedMessage... messages) throws Exception {
        // Inserts run on a worker because Room refuses the main thread.
        TestSupport.offMain(new Callable<Void>() {
            @Override
            public Void call() {
                for (DeletedMessage message : messages) {
                    MyApplication.getDatabase().getMessageDao().insert(message);
                }
                return null;
            }
        });
        // The seed row is written when the database opens; waiting for it means later row counts
        // already include it.
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() throws Exception {
                return TestSupport.offMain(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return !MyApplication.getDatabase().getMessageDao().getByUserName("alex").isEmpty();
                    }
                });
            }
        });
    }

    /**
     * setup() takes the activity through create, start and resume; the adapter is attached only
     * once the background load finishes, which is what the wait checks.
     */
    private MainActivity launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return MainActivity.recyclerView.getAdapter() != null;
            }
        });
        return activity;
    }

    /**
     * Waits for the exact row count, then measures with an unspecified spec and lays out a 320 by
     * 2000 box so the RecyclerView binds a view holder for every row; without this layout row()
     * would find no holder.
     */
    private void waitForRows(final int rows) throws Exception {
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return MainActivity.recyclerView.getAdapter().getItemCount() == rows;
            }
        });
        MainActivity.recyclerView.measure(0, 0);
        MainActivity.recyclerView.layout(0, 0, 320, 2000);
    }

    /**
     * Drives the frames that a drawer's slide needs: it moves only while its window is drawn.
     */
    private void drawFrames(MainActivity activity) {
        // Forty rounds of 50 ms give the drawer two seconds of frames, each drawn into a 320 by
        // 470 bitmap.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            idleFor(50);
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    private View row(int position) {
        // Depends on the layout done in waitForRows; a position that has no bound holder makes
        // this throw.
        return MainActivity.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The thumb may still be cross-fading, in which case layer 1 of the TransitionDrawable holds
     * the final picture; any drawable that is not a bitmap gives null, so a wait on it keeps
     * polling.
     */
    private Bitmap thumb(View row) {
        Drawable drawable = ((ImageView) row.findViewById(R.id.thumb)).getDrawable();
        if (drawable instanceof TransitionDrawable) {
            drawable = ((TransitionDrawable) drawable).getDrawable(1);
        }
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void touchBanner(MainActivity activity, float xDp, boolean fromRight) {
        // With fromRight the x position is measured from the screen's right edge, so 28 dp lands
        // near the banner's right end; the y position matches the toolbar touch used for the
        // arrow.
        float x = fromRight ? FileUtils.getScreenWidth() - FileUtils.dpToPx(xDp) : FileUtils.dpToPx(xDp);
        float y = FileUtils.dpToPx(28) + FileUtils.getStatusBarHeight();
        activity.toolBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    private Intent nextStarted(MainActivity activity) {
        // Robolectric removes the intent it returns, so each call yields the next intent started
        // since the previous call, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void grantStorage() {
        // The grant is made on the application, so later permission checks from the activity
        // succeed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void idleFor(long millis) {
        // Advances the main looper's clock and runs every task that falls due within that time,
        // which is how the delayed steps are reached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * With nothing stored, the list's first row is the welcome row: the app name as sender, the
     * welcome text, "moments ago" and a count of 1.
     */
    @Test
    public void firstLaunchListsTheWelcomeMessage() throws Exception {
        MainActivity activity = launch();
        waitForRows(1);
        View row = row(0);
        assertEquals(activity.getString(R.string.app_name), text(row, R.id.firstLine));
        assertEquals(activity.getString(R.string.welcome_msg), text(row, R.id.secondLine));
        assertEquals(activity.getString(R.string.moments_ago), text(row, R.id.time));
        assertEquals("1", text(row, R.id.counterView));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listShowsOneRowPerSenderNewestFirst() throws Exception {
        // Two lines from Anna about thirty hours back and one from Bob five minutes back, plus the
        // welcome and seed rows, make four rows, newest first.
        store(new DeletedMessage("Anna", "first", date(30 * 60), 0, null),
                new DeletedMessage("Anna", "second", date(29 * 60), 0, null),
                new DeletedMessage("Bob", "hello", date(5), 0, null));
        launch();
        waitForRows(4);
        assertEquals("Bob", text(row(1), R.id.firstLine));
        assertEquals("hello", text(row(1), R.id.secondLine));
        assertEquals("5 minutes ago", text(row(1), R.id.time));
        assertEquals("Anna", text(row(2), R.id.firstLine));
        assertEquals("yesterday", text(row(2), R.id.time));
        assertEquals("2", text(row(2), R.id.counterView));
        assertEquals("alex", text(row(3), R.id.firstLine));
        // The seed row carries a fixed timestamp, shown through the same formatter's first part.
        assertEquals(FileUtils.formatDateParts("12/04/2018 14:45:52")[0], text(row(3), R.id.time));
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return thumb(row(0)) != null && thumb(row(1)) != null;
            }
        });
        // Bob's notification had no picture: his row shows the placeholder that ItemViewHolder builds.
        int size = (int) FileUtils.dpToPx(50);
        // The placeholder is built from the sender's first letter at 50 dp square; sameAs compares
        // pixels, so any change to the placeholder's drawing breaks this check.
        assertTrue(thumb(row(1)).sameAs(ItemViewHolder.createPlaceholderBitmap(RuntimeEnvironment.getApplication(), size, size, "B")));
        // Row 0 is the welcome row, whose thumb is not a placeholder.
        assertFalse(thumb(row(0)).sameAs(thumb(row(1))));

        // A later launch stores no second welcome message.
        launch();
        // Still four rows and a count of 1 on the welcome row after a second launch.
        waitForRows(4);
        assertEquals("1", text(row(0), R.id.counterView));
    }

    /**
     * Two posts from the same sender, the Photo line and then the deletion text, make the service
     * store the Photo line, and the already shown list reloads without a new launch.
     */
    @Test
    public void messageStoredByTheServiceReloadsTheList() throws Exception {
        MainActivity activity = launch();
        waitForRows(1);
        NLService service = Robolectric.buildService(NLService.class).create().get();
        for (String text : new String[]{"\uD83D\uDCF7 Photo", "This message was deleted"}) {
            Notification notification = new Notification.Builder(service)
                    .setContentTitle("Anna").setContentText(text).setTicker(text).build();
            // Both posts carry a post time of 0, so nothing in the order depends on the clock.
            service.onNotificationPosted(new StatusBarNotification("com.whatsapp", "com.whatsapp", 1, null,
                    Process.myUid(), 0, notification, Process.myUserHandle(), null, 0));
        }
        // Three rows: welcome, seed and Anna.
        waitForRows(3);
        // Anna's row and the welcome row are both recent, so her position is looked up instead of
        // assumed.
        int anna = "Anna".equals(text(row(0), R.id.firstLine)) ? 0 : 1;
        assertEquals("Anna", text(row(anna), R.id.firstLine));
        assertEquals("\uD83D\uDCF7 Photo", text(row(anna), R.id.secondLine));

        // The reloaded list belongs to the shown activity: its photo line asks that activity for storage.
        row(anna).performClick();
        // Expanding Anna adds her single line as row anna + 1.
        waitForRows(4);
        row(anna + 1).performClick();
        // The permission request is started from the activity created at the test's start, which
        // shows the reloaded adapter is tied to it.
        assertEquals(PERMISSION_REQUEST, nextStarted(activity).getAction());
    }

    @Test
    public void tappingASenderOpensAndClosesTheirLines() throws Exception {
        store(new DeletedMessage("Anna", "first", date(12), 0, null),
                new DeletedMessage("Anna", "\uD83D\uDCF7 Photo", date(11), 0, null),
                new DeletedMessage("Anna", "third", date(10), 0, null));
        MainActivity activity = launch();
        waitForRows(3);

        row(1).performClick();
        // Expanding inserts her three lines at positions 2 to 4, right below her row.
        waitForRows(6);
        String firstTime = new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis() - 12 * MINUTE));
        // A line's subtitle is its text, three no-break spaces and its time as HH:mm; a line
        // stored at 14:18 reads "first", the spaces, then "14:18".
        assertEquals("first\u00a0\u00a0\u00a0" + firstTime, text(row(2), R.id.subtitle));
        // Every line but the last gets the upper bubble.
        assertEquals(R.mipmap.upper_chat_bubble, shadowOf(row(2).getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.upper_chat_bubble, shadowOf(row(3).getBackground()).getCreatedFromResId());
        // The last line of the sender gets the bottom bubble.
        assertEquals(R.mipmap.bottom_chat_bubble, shadowOf(row(4).getBackground()).getCreatedFromResId());

        // A line without a media emoji opens nothing; the photo line asks for storage, then opens
        // the gallery once it is granted.
        row(2).performClick();
        // A plain text line starts nothing.
        assertNull(nextStarted(activity));
        row(3).performClick();
        assertEquals(PERMISSION_REQUEST, nextStarted(activity).getAction());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // After the grant, the same tap goes straight to the gallery instead of asking again.
        grantStorage();
        row(3).performClick();
        assertEquals(GalleryActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        // Tapping the sender again removes the three line rows.
        row(1).performClick();
        waitForRows(3);
    }

    /**
     * Until notification access is granted, every launch shows a dialog that cannot be cancelled
     * and whose positive button opens the listener settings.
     */
    @Test
    public void accessDialogShowsUntilNotificationAccessIsGiven() throws Exception {
        MainActivity activity = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Zero-length idling runs the tasks the click posted, which is where the settings screen
        // is started.
        idleFor(0);
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, nextStarted(activity).getAction());

        ShadowAlertDialog.reset();
        // The secure setting lists granted listeners as flattened component names; putting
        // NLService there counts as access given.
        Settings.Secure.putString(activity.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(activity, NLService.class).flattenToString());
        // The next launch finds access granted and shows no dialog.
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * A touch 28 dp from the banner's left edge opens the start drawer once frames are drawn, and
     * the tips sheet, which is otherwise expanded at launch, ends collapsed.
     */
    @Test
    public void bannerLeftZoneOpensTheDrawerAndItsItemsAct() throws Exception {
        MainActivity activity = launch();
        touchBanner(activity, 28, false);
        drawFrames(activity);
        assertTrue(activity.mDrawerLayout.isDrawerOpen(GravityCompat.START));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, activity.bottomSheetBehavior.getState());

        // The reset item opens the listener settings, shows the restart toast and closes the
        // drawer.
        activity.navigationView.getMenu().performIdentifierAction(R.id.reset, 0);
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, nextStarted(activity).getAction());
        assertEquals(activity.getString(R.string.restart_service_toast), ShadowToast.getTextOfLatestToast());
        drawFrames(activity);
        assertFalse(activity.mDrawerLayout.isDrawerOpen(GravityCompat.START));

        // The rate item starts nothing at once; the store page opens only after a delay of at most
        // 300 ms.
        activity.navigationView.getMenu().performIdentifierAction(R.id.rate_us, 0);
        assertNull(nextStarted(activity));
        idleFor(300);
        assertEquals("market://details?id=com.obletia.undelete", nextStarted(activity).getDataString());

        // Share wraps a text intent that contains the app's id in a chooser.
        activity.navigationView.getMenu().performIdentifierAction(R.id.share, 0);
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.obletia.undelete"));

        // Without the checked app installed, the like item opens a web link.
        activity.navigationView.getMenu().performIdentifierAction(R.id.like, 0);
        assertEquals("https://www.facebook.com/ExamplePage/", nextStarted(activity).getDataString());
        // Installing that package through the shadow package manager makes the same item open a
        // URI with the "fb" scheme instead.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        activity.navigationView.getMenu().performIdentifierAction(R.id.like, 0);
        assertEquals("fb", nextStarted(activity).getData().getScheme());

        // About and policies each open their screen only after a delay of at most 300 ms.
        activity.navigationView.getMenu().performIdentifierAction(R.id.about, 0);
        idleFor(300);
        assertEquals(AboutActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        activity.navigationView.getMenu().performIdentifierAction(R.id.policies, 0);
        idleFor(300);
        assertEquals(PrivacyActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    /**
     * The switch starts checked; each click flips both the stored preference and the switch.
     */
    @Test
    public void notificationSwitchTurnsTheNotificationOffAndOn() throws Exception {
        MainActivity activity = launch();
        PreferenceStore preferences = new PreferenceStore(activity);
        assertTrue(activity.notificationSwitch.isChecked());
        activity.notificationSwitch.performClick();
        assertFalse(preferences.isNotificationsEnabled());
        assertFalse(activity.notificationSwitch.isChecked());
        activity.notificationSwitch.performClick();
        assertTrue(preferences.isNotificationsEnabled());
        assertTrue(activity.notificationSwitch.isChecked());
    }

    /**
     * The tips sheet opens expanded on every launch; OK closes it for that launch only, while the
     * don't-show button keeps it collapsed on later launches.
     */
    @Test
    public void tipsSheetShowsOnEachLaunchUntilDontShow() throws Exception {
        MainActivity activity = launch();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, activity.bottomSheetBehavior.getState());
        activity.mOk.performClick();
        // A second of idling lets the sheet settle into its collapsed state.
        idleFor(1000);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, activity.bottomSheetBehavior.getState());

        activity = launch();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, activity.bottomSheetBehavior.getState());
        activity.mDontshow.performClick();
        idleFor(1000);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, activity.bottomSheetBehavior.getState());

        // After don't-show, a new launch starts collapsed.
        activity = launch();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, activity.bottomSheetBehavior.getState());
    }

    /**
     * Back on a later launch shows the rating dialog instead of finishing; the latest dialog is
     * returned for the caller to drive.
     */
    private AlertDialog backToRatingDialog(MainActivity activity) {
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void backClosesOnFirstLaunchAndAsksForARatingLater() throws Exception {
        // On the very first launch back finishes at once, with no rating dialog.
        MainActivity activity = launch();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // Below 4 stars: the low-rating text, then rated and closed 3 s later.
        activity = launch();
        AlertDialog dialog = backToRatingDialog(activity);
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(2);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.mauvaise_note).getVisibility());
        assertTrue(dialog.isShowing());
        // Below 4 stars the dialog closes three seconds after the rating and the app is marked as
        // rated.
        idleFor(3000);
        assertFalse(dialog.isShowing());
        assertTrue(new PreferenceStore(activity).isRated());

        // Once rated, back closes the app.
        activity.onBackPressed();
        // Once rated, back no longer asks and finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratingDialogButtonsAndHighRating() throws Exception {
        // This first launch only spends the first-launch case, so the next launch's back shows the
        // dialog.
        launch();
        PreferenceStore preferences = new PreferenceStore(RuntimeEnvironment.getApplication());

        MainActivity activity = launch();
        AlertDialog dialog = backToRatingDialog(activity);
        // Later finishes the activity without marking it rated, so the next launch asks again.
        dialog.findViewById(R.id.later).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(preferences.isRated());

        // Five stars open the store page, mark the app rated, finish the activity and dismiss the
        // dialog.
        activity = launch();
        dialog = backToRatingDialog(activity);
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(5);
        assertEquals("market://details?id=com.obletia.undelete", nextStarted(activity).getDataString());
        assertTrue(preferences.isRated());
        assertTrue(activity.isFinishing());
        assertFalse(dialog.isShowing());

        // Clearing the flag brings the dialog back for the last case.
        preferences.setRated(false);
        activity = launch();
        dialog = backToRatingDialog(activity);
        // Don't-show-again marks the app rated and dismisses the dialog but leaves the activity
        // running.
        dialog.findViewById(R.id.dontshowagain).performClick();
        assertTrue(preferences.isRated());
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    /**
     * A touch 28 dp from the banner's right edge asks for storage until it is granted, and then
     * opens the gallery.
     */
    @Test
    public void bannerRightZoneOpensTheGalleryOnceStorageIsGranted() throws Exception {
        MainActivity activity = launch();
        touchBanner(activity, 28, true);
        Intent request = nextStarted(activity);
        assertEquals(PERMISSION_REQUEST, request.getAction());
        // Once denied, the system asks for a rationale; the tap still asks again.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        // With a denial delivered and the rationale flag set, the next tap still starts a new
        // request rather than giving up.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        touchBanner(activity, 28, true);
        assertEquals(PERMISSION_REQUEST, nextStarted(activity).getAction());

        grantStorage();
        touchBanner(activity, 28, true);
        assertEquals(GalleryActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void chatLineKeepsItsTextAndTimeThroughAParcel() {
        Parcel parcel = Parcel.obtain();
        new ChatLine("see you", "14:05").writeToParcel(parcel, 0);
        // Without the rewind the read would start after the written data.
        parcel.setDataPosition(0);
        ChatLine line = ChatLine.CREATOR.createFromParcel(parcel);
        assertEquals("see you", line.getText());
        assertEquals("14:05", line.getTime());
    }
}
