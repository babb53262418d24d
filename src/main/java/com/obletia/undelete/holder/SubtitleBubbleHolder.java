/*
 * Child row of the expandable list, showing one chat line as a bubble with its time tinted after
 * the text. setBubbleBackground picks the API that fits the device's version. openGallery opens
 * the gallery screen only when write access to external storage is already granted. Otherwise it
 * asks the system for that permission with request code 123 and does not open the gallery in that
 * call, so the activity's permission-result handling must take over.
 */
package com.obletia.undelete.holder;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletia.undelete.R;
import com.obletia.undelete.ui.activity.GalleryActivity;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

public class SubtitleBubbleHolder extends ChildViewHolder {

    private TextView subtitleView;
    public LinearLayout bubbleView;
    public SubtitleBubbleHolder(View view) {
        super(view);

        subtitleView = view.findViewById(R.id.subtitle);
        bubbleView = view.findViewById(R.id.bubble_item);
    }
    public void setSubtitle(String subtitle, String time) {
        // Subtitle and time are joined as HTML, with three non-breaking spaces between them and a
        // font tag to color the time. The subtitle is parsed as HTML too, so markup characters in
        // it are interpreted rather than shown.
        subtitleView.setText(Html.fromHtml(subtitle + "<font color=\"#FDE2CB\">" + "&nbsp;&nbsp;&nbsp;" + time));
    }
    public void setBubbleBackground(Context context, int drawable) {
        // setBackground only exists from API 16, so older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < 16){
            bubbleView.setBackgroundDrawable(ContextCompat.getDrawable(context, drawable));
        } else {
            bubbleView.setBackground(ContextCompat.getDrawable(context, drawable));
        }
    }
    public void openGallery(Activity activity, Context context) {
        checkStoragePermission(activity, context);
    }
    private void checkStoragePermission(Activity activity, Context context) {
        int permission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // The intent is built on the activity, but the start goes through context.
        if (permission == PackageManager.PERMISSION_GRANTED) {
            // Storage permission granted
            Intent intent = new Intent(activity, GalleryActivity.class);
            // The new-task flag lets startActivity work when context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            if (!android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // The request code 123 is what the activity's permission-result callback receives
                // to recognise this request.
                android.support.v4.app.ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        123);
            } else {
                android.support.v4.app.ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        123);
            }
        }
    }
}
