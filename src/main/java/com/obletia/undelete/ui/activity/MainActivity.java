/*
 * Runs the main screen: a list of stored messages grouped into sections, a navigation drawer, a
 * toolbar with two touch zones, a hint bottom sheet and a rating prompt on exit. onCreate binds
 * the views, reads and then bumps the launch counter, syncs the notification switch with
 * preferences and starts a LoadMessagesTask. That task reads the messages from the database on a
 * background thread, turns them into sections with buildListItems and swaps a new
 * ConversationAdapter into the static recyclerView on the main thread. The same task runs again
 * whenever the listener service calls its refresh hook, so the list is rebuilt from scratch each
 * time rather than patched. Each onResume checks that notification access is granted and asks for
 * it if not.
 */
package com.obletia.undelete.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obletia.undelete.MyApplication;
import com.obletia.undelete.R;
import com.obletia.undelete.model.ChatLine;
import com.obletia.undelete.model.DeletedMessage;
import com.obletia.undelete.model.MediaSection;
import com.obletia.undelete.service.NLService;
import com.obletia.undelete.ui.adapter.ConversationAdapter;
import com.obletia.undelete.utils.FileUtils;
import com.obletia.undelete.utils.PreferenceStore;
import com.obletia.undelete.utils.Refreshable;
import com.obletia.undelete.utils.db.BitmapCodec;
import com.obletia.undelete.utils.db.MessageDatabase;
import com.obletia.undelete.utils.view.CustomToolBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Shows the recovered messages together with the navigation drawer
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, RatingBar.OnRatingBarChangeListener, Refreshable {
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @BindView(R.id.toolbar)
    CustomToolBar toolBar;

    @BindView(R.id.bottom_sheet)
    CardView layoutBottomSheet;

    @BindView(R.id.ok)
    Button mOk;

    @BindView(R.id.dont_show)
    Button mDontshow;

    MessageDatabase database;
    /**
     * Raw list of MediaSection items. onPreExecute clears it on the main thread, doInBackground
     * replaces it with a new list, and updateAdapter hands that reference to the adapter.
     */
    List messages = new ArrayList();
    NavigationView navigationView;
    SwitchCompat notificationSwitch;
    PreferenceStore preferences;
    /**
     * Holds the counter as read before this launch's increment, so it is 0 on the first launch.
     * handleBackExit asks for a rating only when it is at least 1.
     */
    int launchCount;
    AlertDialog ratingDialog;
    /**
     * Static, so updateAdapter can reach it from the task. It is reassigned on every onCreate and
     * checked for null before use.
     */
    public static RecyclerView recyclerView;
    /**
     * Written only in doInBackground, as the timestamp of the welcome message.
     */
    String currentDate;
    View ratingView;

    /**
     * Decoded in the background task only to become the welcome message's thumbnail bytes.
     */
    Bitmap appIcon;
    BottomSheetBehavior bottomSheetBehavior;
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Static, and replaced by a fresh instance on every completed load.
     */
    public static ConversationAdapter adapter;
    /**
     * Kept so onDestroy can tell whether NLService.listener still points at this instance's hook.
     */
    Refreshable serviceListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get window instance
        Window window = getWindow();

        // let the layout extend behind the system bars
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        // The @BindView fields are filled from the content view, so bind must come after
        // setContentView. Before that call they are null.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        navigationView = findViewById(R.id.nav_view);
        recyclerView = findViewById(R.id.recycler);
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);
        preferences = new PreferenceStore(getApplicationContext());
        database = MyApplication.getDatabase();
        // Read before the increment, so this launch sees the previous count: 0 on a fresh install,
        // 1 on the second launch.
        launchCount = preferences.getRunCounter();
        preferences.incrementRunCounter();
        final MenuItem menuItem = navigationView.getMenu().findItem(R.id.notifications);
        // The switch is the action view of the drawer's notifications item, not a view in the main
        // layout, so ButterKnife does not bind it.
        notificationSwitch = menuItem.getActionView().findViewById(R.id.notification_switch);
        notificationSwitch.setOnClickListener(this);
        boolean checkNotification = preferences.isNotificationsEnabled();

        // Shows the stored preference. Taps are then handled in onClick, which reads the
        // preference again rather than the switch state.
        if (checkNotification)
            notificationSwitch.setChecked(true);
        else
            notificationSwitch.setChecked(false);

        //load all messages
        new LoadMessagesTask().execute();
        // A static hook, replaced on every onCreate and released at onDestroy. Each refresh call
        // through it starts a fresh load of the list.
        NLService.listener = serviceListener = new Refreshable() {
            @Override
            public void refresh() {
                new LoadMessagesTask().execute();
            }
        };

        // The bottom sheet starts expanded unless the user has chosen not to see it again. Both
        // the drawer zone and the sheet's buttons collapse it.
        setupToolbarTouchListener();
        bottomSheetBehavior = BottomSheetBehavior.from(layoutBottomSheet);
        if (!preferences.isBottomSheetDontShow())
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        // Persists the choice, so on the next onCreate the sheet is left in its default state
        // instead of being expanded.
        mDontshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferences.setBottomSheetDontShow(true);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
    }

    /**
     * sets on touch listener for toolbar
     */
    @SuppressLint("ClickableViewAccessibility")
    void setupToolbarTouchListener() {
        // Checks two zones in raw screen pixels, with the dp values converted by FileUtils.dpToPx
        // and the status bar height added to y. The left zone, 10 to 46 dp from the left edge,
        // opens the drawer. The right zone, from screen width minus 52 dp to width minus 10 dp,
        // opens the gallery. Both zones span 10 to 46 dp below the status bar. Only ACTION_DOWN is
        // tested.
        toolBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getRawX();
                float y = event.getRawY();

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (x > FileUtils.dpToPx(10.0F) && x < FileUtils.dpToPx(46.0F) && y > (FileUtils.dpToPx(10.0F) + FileUtils.getStatusBarHeight()) && y < (FileUtils.dpToPx(46.0F) + FileUtils.getStatusBarHeight())) {
                        mDrawerLayout.openDrawer(Gravity.START);
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }

                    if (x > FileUtils.getScreenWidth() - FileUtils.dpToPx(52.0F) && x < FileUtils.getScreenWidth() - FileUtils.dpToPx(10.0F) && y > (FileUtils.dpToPx(10.0F) + FileUtils.getStatusBarHeight()) && y < (FileUtils.dpToPx(46.0F) + FileUtils.getStatusBarHeight())) {
                        // From API 23 the storage permission is granted at runtime, so the gallery
                        // opens only once it has been granted. Otherwise the request is shown, and
                        // the gallery does not open on this touch.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (hasStoragePermission()) {
                                Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else {
                                requestStoragePermission();
                            }
                        } else {
                            Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                        // Only the gallery zone consumes the touch. The drawer zone and every
                        // other touch return false, so the toolbar's own handling still runs.
                        return true;
                    }
                }

                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A newer screen may already have set its own listener.
        if (NLService.listener == serviceListener) {
            NLService.listener = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including the return from the listener settings screen, so the
        // dialog keeps coming back until access is granted.
        checkNotificationAccess();
        super.onResume();
    }

    /**
     * Shows the notification access dialog when the listener service is not enabled
     */
    private void checkNotificationAccess() {
        ComponentName name = new ComponentName(getApplicationContext(), NLService.class);
        // The secure setting holds the flattened component names of every enabled listener in one
        // string. A null value means no listener is enabled, and a substring match on this
        // service's flattened name counts as enabled.
        String enabledListeners = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                "enabled_notification_listeners");
        if (enabledListeners == null || !enabledListeners.contains(name.flattenToString())) {
            showNotificationAccessDialog();
        }
    }

    /**
     * Creates intent to open device's settings for access to notifications
     */
    private void openNotificationSettings() {
        // Uses request code 2. Whether access was granted is found out by the check in onResume,
        // not from a result.
        startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), 2);
    }

    /**
     * Creates and shows a custom dialog explaining notification access permission concerning background service
     */
    private void showNotificationAccessDialog() {
        // The final setCancelable(false) leaves the dialog not cancelable, so back or an outside
        // tap cannot close it. The only way out is the button, which opens the listener settings.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(R.string.notification_access_popup_description)
                .setTitle(R.string.notification_access_popup_title)
                .setIconAttribute(android.R.attr.alertDialogIcon)
                .setCancelable(true)
                .setCancelable(false)
                .setPositiveButton(R.string.enable_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        openNotificationSettings();
                    }
                }).create();
        dialog.show();
    }

    /**
     * Builds one list section per stored message, holding the chat lines stored under its title
     */
    private List buildListItems(List<DeletedMessage> deletedMessages) {
        // Called from doInBackground, so its database queries run off the main thread. It adds one
        // section for each row of the input list and runs one query per row. If two input rows
        // share a user name, each of them gets a section holding the same lines.
        List items = new ArrayList();
        List<ChatLine> chatLineList;
        for (DeletedMessage deletedMessage : deletedMessages) {
            chatLineList = new ArrayList<>();

            for (DeletedMessage msg : MyApplication.getDatabase().getMessageDao().getByUserName(deletedMessage.getUserName())) {
                // Keeps only element 1 of the parts returned by FileUtils.formatDateParts, stored
                // with the message text in the ChatLine.
                chatLineList.add(new ChatLine(msg.getMessage(), FileUtils.formatDateParts(msg.getDate())[1]));
            }
            // The section keeps the source row, its lines and that row's thumbnail, so the
            // thumbnail comes from whichever row started the group.
            items.add(new MediaSection(deletedMessage, chatLineList, deletedMessage.getThumb()));
        }
        return items;
    }

    /**
     * Opens the gallery when the gallery button area of the toolbar is touched
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Receives only the touches that no child view consumed. It tests the same right-hand
        // gallery zone as the toolbar listener and then passes the event to super.
        float x = motionEvent.getRawX();
        float y = motionEvent.getRawY();

        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

            if (x > FileUtils.getScreenWidth() - FileUtils.dpToPx(52.0F) && x < FileUtils.getScreenWidth() - FileUtils.dpToPx(10.0F) && y > (FileUtils.dpToPx(10.0F) + FileUtils.getStatusBarHeight()) && y < (FileUtils.dpToPx(46.0F) + FileUtils.getStatusBarHeight())) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        requestStoragePermission();
                    }
                } else {
                    Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void requestStoragePermission() {
        // The request is made also when the system says a rationale should be shown, as after a
        // denial, so the gallery can still be opened.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    123);
        } else {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    123);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Acts as a listener for item selected in the navigation drawer
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The about, policies and rate items start their screen 300 ms later. By then closeDrawer,
        // further down, has already begun closing the drawer.
        switch (item.getItemId()) {
            case R.id.reset:
                openNotificationSettings();
                Toast.makeText(this, getString(R.string.restart_service_toast), Toast.LENGTH_LONG).show();
                break;

            case R.id.rate_us:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.obletia.undelete")));
                    }
                }, 300);

                break;
            case R.id.share:
                shareApp();
                break;


            case R.id.like:
                openFacebookPage();
                break;

            case R.id.about:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(MainActivity.this, AboutActivity.class));
                    }
                }, 300);
                break;

            case R.id.policies:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openPrivacyPolicy();
                    }
                }, 300);
                break;
        }
        mDrawerLayout.closeDrawer(Gravity.START);
        // Returning false leaves the tapped item unhighlighted in the drawer.
        return false;
    }

    public void openPrivacyPolicy() {
        Intent intent = new Intent(this, PrivacyActivity.class);
        startActivity(intent);
    }

    private void shareApp() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Recover back your privacy on social networks and chats with Undelete");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Recover back your privacy on social networks and chats with Undelete" +
                " \n\n" + "https://play.google.com/store/apps/details?id=com.obletia.undelete");
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
    }

    public void openFacebookPage() {
        try {
            getPackageManager().getPackageInfo("com.facebook.katana", 0);

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "fb://page/000000000000000"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {

            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.facebook.com/ExamplePage/")));
        }
    }

    @Override
    public void onClick(View v) {
        // The stored preference decides the new state, not the switch. When the stored value is
        // true, both the switch and the preference become false, which overrides the toggle the
        // switch has just made on its own.
        switch (v.getId()) {
            case R.id.notification_switch:
                if (preferences.isNotificationsEnabled()) {
                    notificationSwitch.setChecked(false);
                    preferences.setNotificationsEnabled(false);
                } else {
                    notificationSwitch.setChecked(true);
                    preferences.setNotificationsEnabled(true);
                }
                break;
        }
    }

    /**
     * Asks for a rating if the app was launched before and has not been rated yet, else exits
     */
    private void handleBackExit() {
        // On the first launch launchCount is 0, so back simply finishes. From the second launch
        // on, an unrated app shows the dialog instead.
        if (launchCount >= 1 && !preferences.isRated()) {
            showRatingDialog();
        } else {
            finish();
        }
    }

    /**
     * Shows a dialog asking user to rate the app
     */
    private void showRatingDialog() {
        // Kept in a field because onRatingChanged looks up the low-rating note inside it.
        ratingView = LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(null);

        final RatingBar ratingBar = ratingView.findViewById(R.id.ratingBar);
        Button mDontShowAgain = ratingView.findViewById(R.id.dontshowagain);
        Button mRemindLater = ratingView.findViewById(R.id.later);

        mDontShowAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the app as rated and closes the dialog without finishing, so the screen
                // stays open and the next back press finishes at once.
                preferences.setRated(true);
                ratingDialog.dismiss();
            }
        });

        mRemindLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without marking the app rated, so the dialog appears again on a later
                // exit.
                ratingDialog.dismiss();
                finish();
            }
        });

        ratingBar.setOnRatingBarChangeListener(this);
        alertDialogBuilder.setView(ratingView);
        ratingDialog = alertDialogBuilder.create();
        ratingDialog.show();
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // A rating below 4, such as 3.5, shows the note and closes the dialog 3 s later, marking
        // the app as rated but leaving the activity open. A rating of 4 or more opens the store
        // listing and finishes the activity.
        if (rating < 4) {
            TextView lowRatingNote = ratingView.findViewById(R.id.mauvaise_note);
            lowRatingNote.setVisibility(View.VISIBLE);
            final Handler handler = new Handler();
            final Runnable r = new Runnable() {
                @Override
                public void run() {
                    preferences.setRated(true);
                    ratingDialog.dismiss();
                }
            };
            handler.postAtTime(r, SystemClock.uptimeMillis() + 3000);
            handler.postDelayed(r, 3000);

        } else {
            // Refer user to Play Store
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.obletia.undelete"));
            startActivity(intent);
            // don't show this dialog again next time
            preferences.setRated(true);
            finish();
            ratingDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        if (!preferences.isRated()) {
            handleBackExit();
        } else {
            finish();
        }
    }

    @Override
    public void refresh() {
        // The activity's own Refreshable hook. It starts a full reload, just as the service hook
        // does.
        new LoadMessagesTask().execute();
    }

    /**
     * Asynchronous task that loads the stored messages in the background and shows them in the list
     */
    private class LoadMessagesTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the background work, so the old sections are gone
            // before the new list is built.
            messages.clear();
        }

        @Override
        protected Boolean doInBackground(String... args) {
            try {
                // The flag is set by code outside this file. While it is true, the welcome message
                // is inserted once and the flag is then cleared, so later loads skip this block.
                if (preferences.getActivityExecuted()) {

                    Calendar now = Calendar.getInstance();
                    TimeZone tz = now.getTimeZone();
                    SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                    sdf2.setTimeZone(tz);//set time zone.
                    currentDate = sdf2.format(now.getTime());
                    appIcon = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.ic_launcher);
                    //store a welcome message with the current date and the app icon, then clear the activityExecuted flag
                    database.getMessageDao().insert(new DeletedMessage(getResources().getString(R.string.app_name), getString(R.string.welcome_msg), currentDate, 0, BitmapCodec.bitmapToBytes(appIcon)));
                    preferences.setActivityExecuted(false);

                }
            } catch (final Exception e) {
            }
            // Reads the rows after the optional insert, so the welcome message shows up in the
            // same load that inserts it.
            messages = buildListItems(MyApplication.getDatabase().getMessageDao().getAll());

            // Returns true whether or not the welcome insert succeeded.
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Runs on the main thread, which is where the RecyclerView's adapter may be replaced.
            updateAdapter(success);
        }

        protected void updateAdapter(Boolean success) {
            // A new adapter is built on each load over the list that doInBackground just assigned.
            // This check protects the static recyclerView and the application context.
            if (MyApplication.getAppContext() != null && recyclerView != null) {
                adapter = new ConversationAdapter(MainActivity.this, MyApplication.getAppContext(), messages);
                recyclerView.setAdapter(adapter);
            }
        }

    }
}
