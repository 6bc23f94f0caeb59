/*
 * Fills a list with one row per VideoModel, showing its title, duration and thumbnail, and a tap
 * on a row opens ActivityVideoDesc for that video. Rows are recycled, and each row's views are
 * found once and kept in a ViewHolder set as the row's tag.
 */
package com.GarsaRio.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.GarsaRio.R;
import com.GarsaRio.activities.ActivityVideoDesc;
import com.GarsaRio.model.VideoModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VideoListAdapter extends BaseAdapter {

    Context context;
    /**
     * This is the caller's list itself, not a copy, and getCount, getItem and getView all read it
     * directly.
     */
    ArrayList<VideoModel> data;
    private LayoutInflater inflater;

    public VideoListAdapter(Context context, ArrayList<VideoModel> rowItem) {
        this.context = context;
        data = rowItem;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position doubles as its id, so ids do not stay the same if the list order
        // changes.
        return position;
    }

    /* view holder class */
    public static class ViewHolder {
        public ImageView videoIcon;
        public TextView videoName;
        public TextView videoDuration;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The row is inflated without attaching it to parent, because the list view attaches
            // rows itself.
            convertView = inflater.inflate(R.layout.video_list, parent, false);
            holder = new ViewHolder();
            holder.videoIcon = (ImageView) convertView.findViewById(R.id.videoScreen);
            holder.videoName = (TextView) convertView.findViewById(R.id.videoName);
            holder.videoDuration = (TextView) convertView.findViewById(R.id.videoDuration);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final VideoModel video = data.get(position);
        holder.videoName.setText(video.getTitle());
        // duration is shown as it arrives, with no formatting, and is read from the field because
        // it has no getter.
        holder.videoDuration.setText(video.duration);
        // Picasso refuses an empty address, so a video without a thumbnail keeps the placeholder.
        if (TextUtils.isEmpty(video.getThumbnail())) {
            // The placeholder is set in this branch too, so a recycled row never keeps the
            // previous video's thumbnail.
            holder.videoIcon.setImageResource(R.drawable.blank);
        } else {
            Picasso.with(context).load(video.getThumbnail()).placeholder(R.drawable.blank).into(holder.videoIcon);
        }

        // The listener is set on every bind, so a recycled row opens the video it now shows rather
        // than the one it was first made for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent videoIntent = new Intent(context, ActivityVideoDesc.class);
                videoIntent.putExtra("VIDEO_MODEL", video);
                context.startActivity(videoIntent);
            }
        });
        return convertView;
    }
}
