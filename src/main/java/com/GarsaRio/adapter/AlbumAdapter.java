/*
 * Backs a list of albums: each row shows an album's name, its photo count and a thumbnail that
 * Picasso loads from the album's thumbnail URL, and a tap on the row opens ActivityImage for that
 * album. Rows are recycled through a ViewHolder kept in the row's tag, while the row's image view
 * keeps, in its own tag, the Target of its latest load. The list passed in is kept, not copied, so
 * counts and rows follow changes made to it.
 */
package com.GarsaRio.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.GarsaRio.R;
import com.GarsaRio.activities.ActivityImage;
import com.GarsaRio.model.AlbumModel;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

public class AlbumAdapter extends BaseAdapter {

    Context context;
    /**
     * Raw list of AlbumModel items; getView casts each element, and an element of another type
     * makes that cast throw inside the try, so the error is only logged.
     */
    ArrayList data;

    private static LayoutInflater inflater = null;
    AlbumModel albumModel = null;

    public AlbumAdapter(Context context, ArrayList rowItem) {
        this.context = context;
        data = rowItem;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // indexOf returns the first position holding an equal element, so with distinct items the
        // id equals the position, while equal items all get the id of the first one.
        return data.indexOf(getItem(position));
    }

    /* view holder class */
    public static class ViewHolder {
        public ImageView albumIcon;
        public TextView albumCount;
        public TextView albumName;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflate custom layout for each ListView item
        ViewHolder holder = null;

        // A null convertView means the list has no row to recycle: inflate one and cache its child
        // views in a holder; otherwise reuse the holder cached in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.album_list, null);
            holder = new ViewHolder();
            holder.albumIcon = (ImageView) convertView.findViewById(R.id.albumScreen);
            holder.albumCount = (TextView) convertView.findViewById(R.id.imageCount);
            holder.albumName = (TextView) convertView.findViewById(R.id.albumName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {

            albumModel = (AlbumModel) data.get(position);

            holder.albumName.setText(albumModel.getAlbum_name());
            holder.albumCount.setText(albumModel.getPhotos_count());

            final String imageUrl = albumModel.getAlbum_thumbnail();

            final ViewHolder itemHolder = holder;

            // Picasso holds a Target only weakly: the row's image view keeps the one for the album
            // it shows now, and a load for an album the row showed before is dropped.
            Target target = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            if (itemHolder.albumIcon.getTag() != this) {
                                return;
                            }
                            itemHolder.albumIcon.setImageBitmap(bitmap);
                            itemHolder.albumIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }
                    };
            holder.albumIcon.setTag(target);
            Picasso
                    .with(context)
                    .load(imageUrl)
                    .placeholder(R.drawable.blank)   // optional
                    .into(target);


            // Replaced on every bind, so the listener uses the position this row shows now; the
            // item is read from the list at tap time, not from the shared albumModel field.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent imageIntent = new Intent(context, ActivityImage.class);
                    imageIntent.putExtra("ALBUM_ID", ((AlbumModel) (data.get(position))).getId());
                    imageIntent.putExtra("ALBUM_NAME", ((AlbumModel) (data.get(position))).getAlbum_name());
                    context.startActivity(imageIntent);
                }
            });

        } catch (Exception e) {
            // Any failure while binding is logged and the row is still returned, keeping whatever
            // text and image it already had.
            Log.e("Exception", "" + e.getMessage());
        }

        return convertView;
    }
}
