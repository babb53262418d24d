/*
 * Listens to WhatsApp notifications and infers deleted messages by comparing what a notification
 * shows with what the previous one showed. The previous lines and the last single text live in
 * PreferenceStore. When the comparison shows a line replaced by the localized deletion notice, the
 * replaced text is stored as a DeletedMessage through the message DAO on a background thread. The
 * listener is then refreshed and an optional alert is posted. The sender avatar comes from the
 * notification's large icon, and a broadcast to the inner receiver writes it as that sender's
 * thumbnail. Helpers read instance fields that onNotificationPosted fills, so they depend on it
 * running first.
 */
package com.obletia.undelete.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.obletia.undelete.MyApplication;
import com.obletia.undelete.R;
import com.obletia.undelete.model.DeletedMessage;
import com.obletia.undelete.ui.activity.MainActivity;
import com.obletia.undelete.utils.FileUtils;
import com.obletia.undelete.utils.PreferenceStore;
import com.obletia.undelete.utils.Refreshable;
import com.obletia.undelete.utils.db.BitmapCodec;
import com.obletia.undelete.utils.db.MessageDatabase;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class NLService extends NotificationListenerService {

    /**
     * Static so an activity can install itself. saveMessage calls refresh on it after each insert
     * and skips the call while it is null.
     */
    public static Refreshable listener;
    private String tag = this.getClass().getSimpleName();
    CommandReceiver receiver;
    /**
     * Shared state that onNotificationPosted overwrites on each notification, then reads back in
     * saveMessageAt and CommandReceiver.
     */
    String senderName, messageText, timestamp, title, tickerText;
    CharSequence[] lastMessages = new CharSequence[1], textLines;
    PreferenceStore reader;
    Calendar calendar;
    SimpleDateFormat sdf;
    TimeZone tz;
    List<String> messages;
    List messageList;
    Context context;
    MessageDatabase database;
    /**
     * Set or cleared only for notifications from the exact package in whatsapp_package. Other
     * com.whatsapp packages reuse whatever icon was last stored.
     */
    Bitmap largeIcon = null;

    @Override
    public void onCreate() {
        super.onCreate();
        receiver = new CommandReceiver();
        IntentFilter filter = new IntentFilter();
        // This action must match the broadcast built in onNotificationPosted, or the thumbnail
        // update never happens.
        filter.addAction("com.obletia.undelete.NOTIFICATION_LISTENER_EXAMPLE");
        registerReceiver(receiver, filter);

        this.context = getApplicationContext();
        reader = new PreferenceStore(context);
        // The application's onCreate runs before any service's onCreate, so the static database is
        // already set here.
        database = MyApplication.getDatabase();
        // The shown list's activity sets its own listener; this one stands in until it does.
        if (listener == null) {
            listener = new MainActivity();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {

        Bundle extras = sbn.getNotification().extras;

        if (sbn.getPackageName().equalsIgnoreCase(getString(R.string.whatsapp_package))) {
            tickerText = String.valueOf(sbn.getNotification().tickerText);
            if (extras.getParcelable("android.largeIcon") != null) {


                // Before API 23 the extra holds a Bitmap. From API 23 the icon is read from
                // Notification.getLargeIcon as an Icon and converted to a bitmap.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    largeIcon = extras.getParcelable("android.largeIcon");
                } else {
                    largeIcon = FileUtils.drawableToBitmap(sbn.getNotification().getLargeIcon().loadDrawable(this));
                }
                // The title rides along so CommandReceiver can store the icon just read as this
                // sender's thumbnail.
                Intent intent = new Intent("com.obletia.undelete.NOTIFICATION_LISTENER_EXAMPLE");
                intent.putExtra("command", "list");
                intent.putExtra("android.title", extras.getString("android.title"));
                sendBroadcast(intent);
            } else {
                largeIcon = null;
            }
        }
        String packageName = sbn.getPackageName();
        Bundle msgRcv = sbn.getNotification().extras;
        try {
            // contains also matches other packages whose names include com.whatsapp. Any exception
            // in this block, such as a missing text extra, is logged and the notification is
            // skipped.
            if (packageName.contains("com.whatsapp")) {
                tickerText = sbn.getNotification().tickerText.toString();
                senderName = msgRcv.getString("android.title");
                messageText = msgRcv.getCharSequence("android.text").toString();

                title = msgRcv.getString("android.title");
                updateTimestamp();

                try {
                    // lastMessages holds the lines saved from the previous multi-line
                    // notification. textLines is null for a single-message notification.
                    lastMessages = reader.loadArray();
                    textLines = sbn.getNotification().extras.getCharSequenceArray("android.textLines");
                    withoutItem(lastMessages, getResources().getString(R.string.delete_msg));
                    withoutItem(textLines, getResources().getString(R.string.delete_msg));
                } catch (Exception e) {
                }

                // Single-message case: a normal text is remembered as the first line. When the
                // text contains the deletion notice, the remembered text is saved as deleted under
                // the current sender.
                if (textLines == null) {
                    if (!messageText.contains(getResources().getString(R.string.delete_msg))) {
                        reader.setFirstLineItem(messageText);
                    } else {
                        saveMessage(new DeletedMessage(senderName, reader.getFirstLineItem(), timestamp, 0, BitmapCodec.bitmapToBytes(largeIcon)));
                    }
                    // The single text is stored whether or not it was a deletion.
                    reader.saveSingleItem(messageText);
                } else {

                    messageList = Arrays.asList(FileUtils.symmetricDifference(lastMessages, textLines));
                    messages = Arrays.asList(FileUtils.symmetricDifference(lastMessages, textLines));

                    // Only a two-entry difference in which one entry contains the deletion notice
                    // counts as a deletion. index ends at the last entry that contains it.
                    if (messages.size() == 2 && messageList.toString().contains(getResources().getString(R.string.delete_msg))) {
                        int index = -1;
                        for (int u = 0; u < messages.size(); u++) {
                            if (messages.get(u).contains(getResources().getString(R.string.delete_msg))) {
                                index = u;
                            }
                        }
                        // With seven lines, the deletion is treated as already recorded when the
                        // previous first line already held the notice and both arrays match once
                        // the new seventh line and the old first line are removed.
                        if (textLines.length == 7) {
                            if (!lastMessages[0].toString().contains(getResources().getString(R.string.delete_msg)) || !Arrays.equals(withoutItem(textLines, textLines[6].toString()), withoutItem(lastMessages, lastMessages[0].toString()))) {
                                saveMessageAt(index);
                            } else {
                                Log.i(tag, "Deletion already seen");
                            }
                        } else {
                            saveMessageAt(index);
                        }
                    }
                    // Saved after every multi-line notification so the next one is compared
                    // against it.
                    reader.saveArray(textLines); //Save the latest incoming message
                }
            }
        } catch (Exception e) {
            Log.e(tag, "Notification not read", e);
        }
    }

    /**
     * Stamps the capture time as dd/MM/yyyy HH:mm:ss in the device's zone, into the timestamp
     * field that the save calls read.
     */
    private void updateTimestamp() {
        calendar = Calendar.getInstance();
        tz = calendar.getTimeZone();
        sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        sdf.setTimeZone(tz);
        timestamp = sdf.format(calendar.getTime());
    }

    /**
     * Each call starts a new thread for the insert, and refresh runs on that thread. The alert is
     * posted at once, possibly before the insert finishes, and id 0 makes each alert replace the
     * last.
     */
    void saveMessage(final DeletedMessage message) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                database.getMessageDao().insert(message);
                // Null once the list's activity is gone.
                if (listener != null) {
                    listener.refresh();
                }
            }
        };
        Thread t = new Thread(runnable);
        t.start();
        if (reader.isNotificationsEnabled()) {
            showNotification(message.getUserName(), message.getMessage(), 0, "WhatsUndo - New WhatsApp message delete");
        }
    }

    /**
     * j is the index of the notice entry, so the other entry holds the deleted text. Nothing is
     * saved when that text equals the notification's newest first line.
     */
    void saveMessageAt(int j) {
        if (j == 0) {
            if (!textLines[0].toString().equalsIgnoreCase(messages.get(1))) {

                // A title equal to the whatsapp string marks a summary of several chats, whose
                // entries read "Sender: text". The entry is split at the first colon and the text
                // starts two characters later, so "Ann: hi" gives Ann and hi. If that text is
                // itself the notice, the other entry is parsed instead.
                if (title.equalsIgnoreCase(getString(R.string.whatsapp))) {
                    senderName = messages.get(1).substring(0, messages.get(1).indexOf(":"));
                    messageText = messages.get(1).substring(messages.get(1).indexOf(":") + 2);

                    if (messageText.equalsIgnoreCase(getResources().getString(R.string.delete_msg))) {
                        senderName = messages.get(0).substring(0, messages.get(0).indexOf(":"));
                        messageText = messages.get(0).substring(messages.get(0).indexOf(":") + 2, messages.get(0).length());
                    }
                    saveMessage(new DeletedMessage(senderName, messageText, timestamp, 0, BitmapCodec.bitmapToBytes(largeIcon)));
                } else {
                    // In a single chat the title is already the sender, so the entry is saved
                    // whole.
                    saveMessage(new DeletedMessage(senderName, messages.get(1), timestamp, 0, BitmapCodec.bitmapToBytes(largeIcon)));
                }
            }
        } else {
            if (!textLines[0].toString().equalsIgnoreCase(messages.get(0))) {

                if (title.equalsIgnoreCase(getString(R.string.whatsapp))) {
                    senderName = messages.get(0).substring(0, messages.get(0).indexOf(":"));
                    messageText = messages.get(0).substring(messages.get(0).indexOf(":") + 2);

                    if (messageText.equalsIgnoreCase(getResources().getString(R.string.delete_msg))) {
                        senderName = messages.get(1).substring(0, messages.get(1).indexOf(":"));
                        messageText = messages.get(1).substring(messages.get(1).indexOf(":") + 2, messages.get(1).length());
                    }
                    saveMessage(new DeletedMessage(senderName, messageText, timestamp, 0, BitmapCodec.bitmapToBytes(largeIcon)));
                } else {
                    saveMessage(new DeletedMessage(senderName, messages.get(0), timestamp, 0, BitmapCodec.bitmapToBytes(largeIcon)));
                }
            }
        }
    }

    private void showNotification(String title, String message, int id, String ticker) {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // The channel id is "channel_" plus id, so id 0 gives channel_0. Creating a channel with
        // an existing id does not add a second one.
        String NOTIFICATION_CHANNEL_ID = "channel_" + id;
        // The user-visible name of the channel.
        CharSequence NOTIFICATION_CHANNEL_NAME = "Undelete Notifications";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Create the notification channel.
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, importance);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_launcher);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(NLService.this)
                .setLargeIcon(largeIcon)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(ticker)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setChannelId(NOTIFICATION_CHANNEL_ID)
                .setContentText(message)
                .setOnlyAlertOnce(true);
        Intent resultIntent = new Intent(this, MainActivity.class);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for all alerts. Tapping
        // an alert opens MainActivity.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                this,
                0,
                resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        mBuilder.setContentIntent(resultPendingIntent);
        mNotificationManager.notify(id, mBuilder.build());
    }

    /**
     * Returns a copy without the first element equal to item, compared with null-safe
     * TextUtils.equals, or the same array when none matches. For example, removing a from [a, b,
     * a] gives [b, a]. arr must not be null.
     */
    public CharSequence[] withoutItem(CharSequence[] arr, String item) {
        for (int i = 0; i < arr.length; ++i) {
            if (TextUtils.equals(arr[i], item)) {
                String[] newarr = new String[arr.length - 1];
                System.arraycopy(arr, 0, newarr, 0, i);
                System.arraycopy(arr, i + 1, newarr, i, arr.length - i - 1);
                return newarr;
            }
        }
        return arr;
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }

    /**
     * Receives the broadcast sent when a WhatsApp icon is read and stores that icon as the
     * thumbnail of the sender named in the title.
     */
    class CommandReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                Bundle bundle = intent.getExtras();
                bundle.putBundle("android.car.EXTENSIONS", new Bundle());
                if (bundle != null) {
                    senderName = bundle.getString("android.title");
                    if (senderName != null) {
                        // Summary titles carry a count in parentheses. Cutting at the last "(" and
                        // trimming turns "Ann (2 messages):" into Ann.
                        if (senderName.contains("):")) {
                            senderName = senderName.substring(0, senderName.lastIndexOf("(")).trim();
                        }
                        Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                // The update runs on its own thread and reads senderName and
                                // largeIcon only when it runs, so a later notification may already
                                // have changed them.
                                database.getMessageDao().updateThumb(senderName, BitmapCodec.bitmapToBytes(largeIcon));
                            }
                        };
                        Thread t = new Thread(r);
                        t.start();
                    }
                }
            }
        }
    }
}//end class
