/*
 * Shows video thumbnails in a RecyclerView and opens SelectedVideoActivity for the one tapped. The
 * recycler calls onCreateViewHolder and onBindViewHolder, which hand off to createVideoViewHolder
 * and bindVideoViewHolder. Binding loads the thumbnail from the record's path and attaches the
 * click handler.
 */
package com.obletia.undelete.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obletia.undelete.R;
import com.obletia.undelete.model.MessageRecord;
import com.obletia.undelete.ui.activity.SelectedVideoActivity;
import com.obletia.undelete.utils.FileUtils;

import java.util.ArrayList;

public class VideoGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private ArrayList<MessageRecord> videos;

    public VideoGalleryAdapter(ArrayList<MessageRecord> videos, Context context) {
        this.videos = videos;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the recycler shows no rows instead of failing.
        return videos == null ? 0: videos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createVideoViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindVideoViewHolder((VideoViewHolder)holder, position);
    }

    public VideoViewHolder createVideoViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_gallery_videos, parent, false));
    }

    public void bindVideoViewHolder(VideoViewHolder holder, int position) {
        final MessageRecord video = videos.get(position);
        // TextUtils.isEmpty treats null as empty, so records without a path get no image load.
        if (!TextUtils.isEmpty(video.getPath())){
            FileUtils.loadImage(holder.thumbnail, context, video.getPath());
        }
        // The tapped record's path is passed to the video screen under the "videoPath" extra.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SelectedVideoActivity.class);
                intent.putExtra("videoPath", video.getPath());
                context.startActivity(intent);
            }
        });

    }

    /**
     * Holds the thumbnail view found once per inflated row, so binding does no lookup.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        public VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.album_thumbnail);
        }
    }
}
