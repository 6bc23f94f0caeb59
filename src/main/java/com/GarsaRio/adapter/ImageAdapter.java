/*
 * Backs a list of photos in one album: each row shows the photo title and an image taken, when
 * possible, from a PNG cached under the album's folder on external storage, and otherwise
 * downloaded by Picasso from the photo's thumbnail URL. A downloaded bitmap is shown if the row
 * still wants it and is then written to the cache on a new thread by ImageSave, so a later bind
 * can read it from disk. Every cache path passes through isInImageFolder, which keeps reads and
 * writes inside the album folder.
 */
package com.GarsaRio.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.GarsaRio.R;
import com.GarsaRio.model.ImageModel;
import com.GarsaRio.services.ImageSave;
import com.GarsaRio.utils.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {

    String imageFolder, extStorageDirectory;
    Context context;
    ArrayList data;
    ImageModel imageModel = null;
    File imageFile = null;
    Utils utils;
    String albumName;
    private static LayoutInflater inflater = null;

    public ImageAdapter(Context context, ArrayList rowItem, String album_name) {
        this.context = context;
        data = rowItem;
        this.albumName = album_name;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        utils = Utils.getInstance();
        // For album "Trip" the folder becomes the external storage root followed by
        // /Michigan/Images/Trip/, and a photo titled "sea" maps to .../Trip/sea.png.
        imageFolder = "/Michigan/Images/" + album_name + "/";
        extStorageDirectory = Environment.getExternalStorageDirectory().toString();
        imageFolder = extStorageDirectory + imageFolder;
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
        return data.indexOf(getItem(position));
    }

    /* view holder class */
    public static class ViewHolder {
        public ImageView imgIcon;
        public TextView txtTitle;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflate custom layout for each ListView item
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.album_image_list, null);
            holder = new ViewHolder();
            holder.imgIcon = (ImageView) convertView.findViewById(R.id.imageScreen);
            holder.txtTitle = (TextView) convertView.findViewById(R.id.imageTitle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {

            imageModel = (ImageModel) data.get(position);

            holder.txtTitle.setText(imageModel.getTitle());
            // A load still running for the photo this row showed before must not draw over it.
            holder.imgIcon.setTag(null);
            String completeFilePath = imageFolder.toString() + imageModel.getTitle() + ".png";
            imageFile = new File(completeFilePath);

            // Three cases lead to a download: the path leaves the album folder or the file is
            // missing, the file is empty, or decoding it gives null.
            if (isInImageFolder(completeFilePath) && imageFile.exists()) {
                if (imageFile.length() == 0) {
                    startDownloadingImage(holder.imgIcon, imageModel);
                } else {
                    try {
                        // An Error thrown while decoding, such as running out of memory, is caught
                        // below and ignored: the row keeps its current image and no download
                        // starts.
                        Bitmap imageBitmap = utils.getBitmapFromDisk(completeFilePath);

                        if (imageBitmap != null) {
                            holder.imgIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                            holder.imgIcon.setImageBitmap(imageBitmap);
                        } else {
                            startDownloadingImage(holder.imgIcon, imageModel);
                        }
                    } catch (Error e) {
                    }
                }
            } else {
                startDownloadingImage(holder.imgIcon, imageModel);
            }
        } catch (Exception e) {
            Log.e("Exception in adapter error ", "" + e.getMessage());
        }

        return convertView;
    }

    private void startDownloadingImage(final ImageView imgView, final ImageModel imageModel) {
        String imageUrl = imageModel.getThumbNail();

        Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                        // A row rebound since then skips the display step, but the bitmap is still
                        // saved below, so the cache fills even for rows that have scrolled away.
                        if (imgView.getTag() == this) {
                            imgView.setScaleType(ImageView.ScaleType.FIT_XY);
                            imgView.setImageBitmap(bitmap);
                        }
                        // A title or album name that resolves outside the album folder is shown
                        // but never written to disk.
                        if (!isInImageFolder(imageFolder + imageModel.getTitle() + ".png")) {
                            return;
                        }
                        // Writing is moved off the thread that delivered the bitmap.
                        new Thread(new Runnable() {

                            public void run() {
                                ImageSave imgSave = new ImageSave((Activity) context, albumName, imageModel.getTitle(), bitmap);
                                imgSave.startSave();
                            }
                        }).start();
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        // Only logged; no retry is made.
                        Log.e("Image ", "Failed IMAGE");
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                };
        // Picasso holds a Target only weakly: the row's image view keeps this one until it loads,
        // or until the row is bound to another photo.
        imgView.setTag(target);
        Picasso
                .with(context)
                .load(imageUrl)
                .placeholder(R.drawable.blank)   // optional
                .into(target);
    }

    /**
     * Resolves each path with getCanonicalPath, which removes . and .. segments, then requires the
     * album folder to lie inside /Michigan/Images/ and the file inside the album folder; both
     * prefixes end with a separator so that a sibling folder Trip2 does not match Trip. A title
     * "../x" gives .../Images/x.png, which fails the second test. Any IOException counts as
     * outside.
     */
    private boolean isInImageFolder(String filePath) {
        try {
            String rootPath = new File(extStorageDirectory + "/Michigan/Images/").getCanonicalPath() + File.separator;
            String folderPath = new File(imageFolder).getCanonicalPath() + File.separator;
            String path = new File(filePath).getCanonicalPath();
            return folderPath.startsWith(rootPath) && path.startsWith(folderPath);
        } catch (IOException e) {
            return false;
        }
    }
}
