/*
 * Lists voice-note audio files found under a fixed folder of external storage. onCreateView builds
 * the folder path and starts LoadAudioTask. That task clears the two shared lists, walks the
 * folder tree off the main thread, then hands both lists to a SoundAdapter on the main thread.
 * audioPaths and audioNames are filled together, so index k of one matches index k of the other.
 * When no names were found, the empty-state view is shown.
 */
package com.obletia.undelete.ui.gallery;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obletia.undelete.R;
import com.obletia.undelete.ui.adapter.SoundAdapter;
import com.obletia.undelete.utils.FileUtils;
import com.obletia.undelete.utils.cache.BitmapCache;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class AudioFragment extends Fragment {

    private View rootView;

    private SoundAdapter adapter;

    ProgressBar progressBar;

    String voiceNotesPath;
    /**
     * Parallel lists: each match adds its absolute path here and its name without the .opus suffix
     * to audioNames, at the same index.
     */
    ArrayList<String> audioPaths = new ArrayList<String>();
    ArrayList<String> audioNames = new ArrayList<String>();
    private ListView listView;
    private TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.sound_gallery, container, false);

        progressBar = rootView.findViewById(R.id.circular_progress);
        voiceNotesPath = Environment.getExternalStorageDirectory().getPath() + "/WhatsApp/Media/WhatsApp Voice Notes/";
        // The task starts before listView and emptyView are looked up. This still works because
        // onPostExecute runs on the main thread, which cannot happen until onCreateView has
        // returned and both fields are set.
        new LoadAudioTask().execute();
        BitmapCache.initCache();
        listView = rootView.findViewById(R.id.soundGallery);
        emptyView = rootView.findViewById(R.id.noaudio);

        return rootView;
    }



    /**
     * Recursively collects .opus files under directoryName, creating the folder first if it is
     * absent. Files in each folder are sorted newest first by modification time. Subfolders are
     * descended into where they fall in that order, so results are grouped per folder rather than
     * sorted globally. Returns the shared audioNames list, which it also appends to.
     */
    private List<String> scanDirectory(String directoryName) {
        File f = new File(directoryName);
        if (!f.exists()) {
            f.mkdir();
        }
        File[] files = f.listFiles();
        Arrays.sort(files, new Comparator<Object>()
        {
            public int compare(Object o1, Object o2)
            {

                return compareFiles((File) o1, (File) o2);
            }

            // newest first
            public int compareFiles(File first, File second) {
                return Long.valueOf(second.lastModified()).compareTo(Long.valueOf(first.lastModified()));
            }
        });

        for (File file : files) {
            if (file.isFile()) {
                String extension = FileUtils.getFileExtension(file.getName());
                // The extension match ignores case, so a.OPUS is accepted, but the replace below
                // strips only a lowercase .opus from the name.
                if (extension.equalsIgnoreCase("opus")) {
                    audioPaths.add(file.getAbsolutePath());
                    audioNames.add(file.getName().replace(".opus",""));
                }
            } else {
                scanDirectory(file.getAbsolutePath());
            }
        }
        return audioNames;
    }


    private class LoadAudioTask extends AsyncTask<String, String, Boolean> {
        @Override
        protected void onPreExecute() {
            // Clearing on the main thread before the scan keeps a rerun from appending to the
            // lists left by an earlier run.
            audioPaths.clear();
            audioNames.clear();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            try {
                // Any exception from the scan is swallowed and the task still returns true, so
                // whatever was collected before the failure is shown.
                scanDirectory(voiceNotesPath);
            }catch (Exception ignored){

            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            showResults(result);
        }

        protected void showResults(Boolean result) {

            try {
                adapter = new SoundAdapter(getActivity(), audioPaths, audioNames);
                listView.setAdapter(adapter);
            }catch (Exception ignored){

            }

            progressBar.setVisibility(View.GONE);
            if (audioNames.size()==0){
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

}
