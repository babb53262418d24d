/*
 * Shows the videos of one media-store bucket in a two-column vertical grid. setupRecyclerView
 * configures the RecyclerView and queries the bucket newest first by date taken. It converts the
 * rows to MessageRecord items through FileUtils.cursorToMediaFiles and passes the list to
 * VideoGalleryAdapter. When the bucket has no rows, the empty-state view is shown and videos stays
 * null.
 */
package com.obletia.undelete.ui.gallery;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obletia.undelete.R;
import com.obletia.undelete.model.MediaType;
import com.obletia.undelete.model.MessageRecord;
import com.obletia.undelete.ui.adapter.VideoGalleryAdapter;
import com.obletia.undelete.utils.FileUtils;

import java.util.ArrayList;

public class VideoFragment extends Fragment {

    private View rootView;

    private VideoGalleryAdapter videoAdapter;
    /**
     * Remains null until a query returns at least one row.
     */
    private ArrayList<MessageRecord> videos;

    private RecyclerView recyclerView;
    private TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_videos, container, false);
        setupRecyclerView();

        return rootView;
    }

    private void setupRecyclerView() {
        recyclerView = rootView.findViewById(R.id.rv_videos);
        emptyView = rootView.findViewById(R.id.novideos);
        // Declares that item changes do not change the RecyclerView's own size, so it can skip
        // relayout of itself.
        recyclerView.setHasFixedSize(true);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        try{
            loadBucketVideos("WhatsApp Video");
        } catch (Exception ignored ){

        }
        videoAdapter = new VideoGalleryAdapter(videos, getActivity());
        recyclerView.setAdapter(videoAdapter);
    }


    private void loadBucketVideos(String bucketName) {
        Cursor cursor = null;
        try {
            // The bucket name is bound as a selection argument rather than concatenated into the
            // selection text.
            String selection = "bucket_display_name = ?";
            cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    null,
                    selection,
                    new String[]{bucketName},
                    MediaStore.Video.Media.DATE_TAKEN+" DESC");
            if (cursor.getCount() > 0) {
                videos = new ArrayList<>();
                // cursorToMediaFiles closes the cursor after reading every row. The finally block
                // still closes it on every path, including the empty case and errors.
                videos.addAll(FileUtils.cursorToMediaFiles(cursor, MediaType.VIDEO));
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
