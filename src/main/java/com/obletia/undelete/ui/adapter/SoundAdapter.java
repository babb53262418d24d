/*
 * Lists audio files by title, with a play/stop button on each row that drives the shared
 * OpusPlayer instance. paths and titles are parallel lists, and getCount follows paths, so titles
 * must be at least as long. selectedPosition records the row that started playback, or -1 when
 * nothing is playing. Each click ends with notifyDataSetChanged, so getView redraws every row from
 * it.
 */
package com.obletia.undelete.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obletia.undelete.R;

import top.oply.opuslib.OpusPlayer;

import java.util.List;

public class SoundAdapter extends BaseAdapter {
    private final Context context;
    List<String> paths;

    List<String> titles;
    /**
     * -1 means no row is playing.
     */
    public int selectedPosition = -1;
    private OpusPlayer player;

    public SoundAdapter(Context context, List<String> paths, List<String> titles) {
        this.context = context;
        this.paths = paths;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return paths.size();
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
        SoundViewHolder holder;
        if (convertView == null) {
            // inflate the layout
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.sound_gallery_list_item, parent, false);

            // well set up the ViewHolder
            holder = new SoundViewHolder();
            holder.position = position;

            // store the holder with the view.
            convertView.setTag(holder);
        } else {
            holder = (SoundViewHolder) convertView.getTag();
        }

        final ImageView playPic = convertView.findViewById(R.id.play_pic);
        TextView soundName = convertView.findViewById(R.id.sound_name);

        soundName.setText(titles.get(position));

        // Rows other than the playing one are reset to the play icon, because a recycled view may
        // still show stop.
        if (selectedPosition != position)
            playPic.setBackgroundResource(R.drawable.play);
        playPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player = OpusPlayer.getInstance();
                // A click while anything is playing stops it, whichever row started it; a click
                // while idle plays this row's file.
                if (player.isWorking()) {
                    player.stop();
                    playPic.setBackgroundResource(R.drawable.play);
                    // The row that was playing, maybe another one, shows play again.
                    selectedPosition = -1;
                    notifyDataSetChanged();
                } else {
                    // Set before the redraw so getView leaves this row's stop icon in place.
                    selectedPosition = position;
                    player.play(paths.get(position));
                    playPic.setBackgroundResource(R.drawable.ic_stop);

                    notifyDataSetChanged();
                }


            }
        });

        return convertView;
    }

    //our ViewHolder.
    public static class SoundViewHolder{
        public int position;
    }
}
