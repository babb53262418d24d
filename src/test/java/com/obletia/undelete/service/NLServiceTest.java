/*
 * Feeds hand-built status-bar notifications straight into NLService.onNotificationPosted and
 * checks what it stores, which notification it posts and when it tells its listener. Most tests
 * post a message and then a follow-up from the same sender, and a row is written only when the
 * follow-up carries the deletion text. Storing runs off the main thread, so the listener callback
 * counts finished stores and the tests wait on that count before reading rows back through the DAO
 * on a worker thread. The database singleton is closed after every test so that the next test's
 * application opens its own.
 */
package com.obletia.undelete.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.obletia.undelete.MyApplication;
import com.obletia.undelete.TestSupport;
import com.obletia.undelete.model.DeletedMessage;
import com.obletia.undelete.utils.PreferenceStore;
import com.obletia.undelete.utils.Refreshable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNotificationManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Native graphics mode gives the test real bitmaps, so a large icon compresses to actual PNG bytes
 * that can be compared.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NLServiceTest {

    /**
     * Posted after a real message from the same sender, this text makes the service store that
     * earlier message; the deletion text itself is never the stored message in these tests.
     */
    private static final String DELETED = "This message was deleted";
    /**
     * Thumbs are written through BitmapCodec as PNG, so the first four bytes of every stored thumb
     * are compared with these.
     */
    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G'};

    private NLService service;
    private ShadowNotificationManager notifications;
    /**
     * Incremented once per listener callback; a test reads rows only after the count shows that
     * the background store has finished.
     */
    private final AtomicInteger refreshes = new AtomicInteger();

    @Before
    public void setUp() {
        // Building through Robolectric runs the service's onCreate without binding it to the
        // system.
        service = Robolectric.buildService(NLService.class).create().get();
        // The listener is a static field, so each test replaces the previous test's counter with
        // its own.
        NLService.listener = new Refreshable() {
            @Override
            public void refresh() {
                refreshes.incrementAndGet();
            }
        };
        // The shadow records every notification the service posts itself, which is how the tests
        // tell whether it notified the user.
        notifications = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, including the ones that only post notifications, because opening
        // the database is a side effect of storing.
        TestSupport.closeDatabase();
    }

    /**
     * Delivers the notification as the system would: the package name serves as both package and
     * op package, and the uid and user are this process's, so the service sees a post from that
     * package on the current user.
     */
    private void post(String packageName, String title, String text, CharSequence[] lines, Bitmap icon) {
        Notification.Builder builder = new Notification.Builder(service)
                .setContentTitle(title).setContentText(text);
        if (icon != null) {
            builder.setLargeIcon(icon);
        }
        Notification notification = builder.build();
        // A styled ticker, as a messaging app may post.
        SpannableString ticker = new SpannableString(title + ": " + text);
        // Only the title part of the ticker is bold: for "Anna: hi" the span covers characters 0
        // to 4, so the service is shown a styled CharSequence rather than a plain String.
        ticker.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), 0);
        notification.tickerText = ticker;
        if (lines != null) {
            // This is the extras key that Notification.EXTRA_TEXT_LINES names, which inbox-style
            // notifications use for their separate lines.
            notification.extras.putCharSequenceArray("android.textLines", lines);
        }
        service.onNotificationPosted(new StatusBarNotification(packageName, packageName, 1, null,
                Process.myUid(), 0, notification, Process.myUserHandle(), null, System.currentTimeMillis()));
    }

    /**
     * A single-text message from the package the service watches, with no lines and no picture.
     */
    private void postWhatsApp(String title, String text) {
        post("com.whatsapp", title, text, null, null);
    }

    private void postLines(String title, CharSequence... lines) {
        // The content text is only a summary such as "2 messages"; the real messages travel in the
        // lines.
        post("com.whatsapp", title, lines.length + " messages", lines, null);
    }

    /**
     * Room refuses queries on the main thread, which is the test's thread, so the DAO is queried
     * on a worker.
     */
    private List<DeletedMessage> stored(final String userName) throws Exception {
        return TestSupport.offMain(new Callable<List<DeletedMessage>>() {
            @Override
            public List<DeletedMessage> call() {
                return MyApplication.getDatabase().getMessageDao().getByUserName(userName);
            }
        });
    }

    /**
     * Waits for an exact match, so a second store arriving before the check makes the wait fail
     * after its ten seconds instead of passing.
     */
    private void waitForRefreshes(final int count) throws Exception {
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return refreshes.get() == count;
            }
        });
    }

    /**
     * Any non-null picture serves; an 8 by 8 bitmap filled with one colour keeps the PNG encoding
     * small.
     */
    private Bitmap picture() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        return bitmap;
    }

    /**
     * The stored row keeps the earlier text rather than the deletion text, starts unseen, carries
     * a timestamp close to now and holds the sender's large icon as PNG.
     */
    @Test
    public void deletedMessageIsStoredWithSenderDateAndPicture() throws Exception {
        post("com.whatsapp", "Anna", "see you at noon", null, picture());
        post("com.whatsapp", "Anna", DELETED, null, picture());
        waitForRefreshes(1);

        List<DeletedMessage> rows = stored("Anna");
        assertEquals(1, rows.size());
        DeletedMessage row = rows.get(0);
        assertEquals("see you at noon", row.getMessage());
        assertEquals(0, row.getSeen());
        // Parsing with the layout that DeletedMessage documents turns any change of the stored
        // layout into a ParseException that fails the test.
        Date date = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(row.getDate());
        // A tolerance of 60000 ms covers the time between storing and checking as well as a minute
        // boundary passed in between.
        assertTrue(Math.abs(System.currentTimeMillis() - date.getTime()) < 60000);
        // Arrays.copyOf pads a thumb shorter than four bytes with zeros, so the comparison fails
        // instead of throwing; a null thumb would still throw here.
        assertArrayEquals(PNG_SIGNATURE, Arrays.copyOf(row.getThumb(), 4));
    }

    /**
     * Both posts carry the same first line; the second line changes to the deletion text, and it
     * is that line's earlier text, "secret plan", that gets stored.
     */
    @Test
    public void inboxLinesOfASenderStoreTheLineThatWasDeleted() throws Exception {
        postLines("Anna", "hi", "secret plan");
        postLines("Anna", "hi", DELETED);
        waitForRefreshes(1);

        assertEquals("secret plan", stored("Anna").get(0).getMessage());
    }

    /**
     * When the title does not name a sender and each line reads "name: text", the part before ": "
     * becomes the user name and the rest the message.
     */
    @Test
    public void summaryLinesAreSplitIntoSenderAndText() throws Exception {
        postLines("WhatsApp", "Bob: hey", "Bob: secret plan");
        postLines("WhatsApp", "Bob: hey", "Bob: " + DELETED);
        waitForRefreshes(1);

        List<DeletedMessage> rows = stored("Bob");
        // "hey" appears unchanged in both posts, so it yields no row and only the deleted line is
        // stored.
        assertEquals(1, rows.size());
        assertEquals("secret plan", rows.get(0).getMessage());
    }

    /**
     * The app's own notification is checked before any wait, so it is posted while the second
     * onNotificationPosted call is still running, before the store finishes.
     */
    @Test
    public void storingPostsTheAppsOwnNotification() throws Exception {
        postWhatsApp("Anna", "see you at noon");
        postWhatsApp("Anna", DELETED);

        assertEquals(1, notifications.getAllNotifications().size());
        Notification posted = notifications.getAllNotifications().get(0);
        assertEquals("Anna", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("see you at noon", posted.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the posted notification must lead to MainActivity, which the pending intent's
        // saved component shows.
        assertEquals("com.obletia.undelete.ui.activity.MainActivity",
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        // This closing wait keeps tearDown from closing the database while the background store is
        // still writing.
        waitForRefreshes(1);
    }

    /**
     * With the preference switched off, the row is still stored but no notification is posted.
     */
    @Test
    public void switchOffStoresWithoutNotification() throws Exception {
        new PreferenceStore(service).setNotificationsEnabled(false);
        postWhatsApp("Anna", "see you at noon");
        postWhatsApp("Anna", DELETED);
        waitForRefreshes(1);

        assertEquals(1, stored("Anna").size());
        assertTrue(notifications.getAllNotifications().isEmpty());
    }

    /**
     * A picture arriving after the row was stored is written into the sender's existing row; the
     * title "Anna (2 messages):" still matches the stored name "Anna", so the count suffix is not
     * part of the name.
     */
    @Test
    public void largeIconBecomesTheThumbOfTheSendersRows() throws Exception {
        postWhatsApp("Anna", "see you at noon");
        postWhatsApp("Anna", DELETED);
        waitForRefreshes(1);
        // The first two posts had no large icon, so the row starts without a thumb.
        assertNull(stored("Anna").get(0).getThumb());

        post("com.whatsapp", "Anna (2 messages):", "hello again", null, picture());
        // Each round of the wait queries the database again on a worker, since the thumb is
        // written in the background.
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() throws Exception {
                return stored("Anna").get(0).getThumb() != null;
            }
        });
        assertArrayEquals(PNG_SIGNATURE, Arrays.copyOf(stored("Anna").get(0).getThumb(), 4));
    }

    /**
     * Opening the database writes a seed row for the user "alex"; reading through
     * MyApplication.getDatabase is enough to open it.
     */
    @Test
    public void openingTheDatabaseWritesTheSeedRow() throws Exception {
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() throws Exception {
                return !stored("alex").isEmpty();
            }
        });
        assertEquals("salut", stored("alex").get(0).getMessage());
    }

    @Test
    public void otherPackagesAndUpdatesThatDeleteNothingStoreNothing() throws Exception {
        // A package other than the watched one stores nothing, even when its follow-up carries the
        // deletion text.
        post("org.example.chat", "Anna", "see you at noon", null, null);
        post("org.example.chat", "Anna", DELETED, null, null);
        // Two different texts from one sender without the deletion text store nothing.
        postWhatsApp("Bob", "hello");
        postWhatsApp("Bob", "how are you");
        // Lines that only grow, with every earlier line kept, also store nothing.
        postLines("Carl", "one", "two");
        postLines("Carl", "one", "two", "three");
        // A single pass of the main looper is all that runs before the checks, since no store is
        // expected.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, refreshes.get());
        assertTrue(notifications.getAllNotifications().isEmpty());
        assertTrue(stored("Anna").isEmpty());
        assertTrue(stored("Bob").isEmpty());
        assertTrue(stored("Carl").isEmpty());
    }
}
