/*
 * Shows one video's details and lets the user download it to a fixed folder on external storage,
 * then play it. onCreate reads a VideoModel from the intent, and setUpSizes checks the file on
 * disk to decide whether the round button means Download or Play, deleting a file shorter than the
 * model's size. A tap on the bottom area goes through onClick to startDownload, which starts,
 * cancels or plays depending on downloadVideoTask and the partiallyDownloaded flag.
 * DownloadVideoTask writes the file on a background thread and drives the circular progress bar.
 * Its failure path and the cancel path both reset the screen to the download state and delete the
 * partial file.
 */
package com.GarsaRio.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.GarsaRio.model.VideoModel;
import com.GarsaRio.utils.Common;
import com.GarsaRio.utils.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.pie.holocircularprogressbar.HoloCircularProgressBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class ActivityVideoDesc extends Activity implements View.OnClickListener {

    public static PlayVideoCallBack callback;
    /**
     * These views and the model are static, so every instance of this screen shares them; each
     * onCreate binds them again to its own layout.
     */
    public static TextView txtVideoDescription;
    public static MenuItem menuItem;
    public static String TAG = "VideoDesc";
    /**
     * The ring starts at 0.01 of a full circle, and setPbProgress only moves it once progress is
     * above this value.
     */
    public static float INIT_PERCENTAGE = .01F;
    public static TextView txtMb;
    public static LinearLayout lnrDownload;
    static HoloCircularProgressBar btnDownload;
    static VideoModel videoModel;
    static String alertOption;
    private static TextView txtDownload;
    Boolean downloadStarted;
    Utils utils;
    ArrayList<String> deviceVideoList = new ArrayList<>();
    /**
     * True while the video is not fully on disk. It chooses between the download and play paths in
     * onClick and startDownload, and deleteInCompleteFile only acts while it is set.
     */
    Boolean partiallyDownloaded = false;
    private RelativeLayout bottomRL;
    private Context context;
    /**
     * Null when no download has started since the last reset. A finished task is kept, so
     * startDownload then sees a task that is not running.
     */
    private DownloadVideoTask downloadVideoTask;
    private TextView header, txtDescription, txtVideoTitle;
    private ImageView imgThumbNail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        utils = Utils.getInstance();
        context = this;
        setContentView(R.layout.activity_video_desc);
        // The model is read from the intent on every start: a recreated screen gets the same
        // intent back, even after the process was ended.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // When the intent has no extras, videoModel keeps whatever an earlier instance stored,
            // because the field is static.
            videoModel = getIntent().getParcelableExtra("VIDEO_MODEL");
        }
        setUpViews();
    }

    private void setUpViews() {

        btnDownload = (HoloCircularProgressBar) findViewById(R.id.holoCircularDownload);
        txtDownload = (TextView) findViewById(R.id.txtDownload);

        bottomRL = (RelativeLayout) findViewById(R.id.bottom_r1);
        header = (TextView) findViewById(R.id.header);
        imgThumbNail = (ImageView) findViewById(R.id.videoThumbnail);
        txtDescription = (TextView) findViewById(R.id.desc);
        txtMb = (TextView) findViewById(R.id.mb);
        lnrDownload = (LinearLayout) findViewById(R.id.lnrDownload);

        txtVideoTitle = (TextView) findViewById(R.id.txtvideoTitle);
        txtVideoDescription = (TextView) findViewById(R.id.txtVideoDescription);

        bottomRL.setOnClickListener(this);
        // setUpSizes runs before the size check, so the button state is set even when the bottom
        // area is then hidden.
        setUpSizes();
        String size = videoModel.getSize().trim();
        try {
            // An empty size or one that parses to zero hides the whole bottom area. A size that
            // does not parse throws, is logged, and leaves the area visible.
            if (TextUtils.isEmpty(size) || (Double.parseDouble(size)) == 0) {
                bottomRL.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("Error", "Size Crashed " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Divides by 1,048,576. For example, 5,242,880 bytes gives 5.0 and 1,572,864 gives 1.5.
     */
    public Float convertByteToMb(long bytes) {
        long MEGABYTE = 1024L * 1024L;
        Float sizeMb = (float) bytes / (float) MEGABYTE;
        return sizeMb;
    }

    private void setUpSizes() {
        btnDownload.setProgressBackgroundColor(getResources().getColor(R.color.circle_btn));
        txtDownload.setTypeface(Common.getInstance().getRoboto(this));
        btnDownload.setMarkerEnabled(false);
        txtDownload.setTextSize(13f);
        btnDownload.setVisibility(View.VISIBLE);

        Common.getInstance().setVideoTitle(this, videoModel.title);
        txtVideoTitle.setText(Common.getInstance().getVideoTitle(this));
        txtVideoTitle.setTypeface(Common.getInstance().getGothic(this));
        txtVideoTitle.setTextSize(27f);

        deviceVideoList.clear();
        // The list is replaced by a new one holding the base names of files already in the video
        // folder.
        deviceVideoList = getDeviceVideoPath();

        txtVideoDescription.setText(videoModel.getDescription());
        txtVideoDescription.setTypeface(Common.getInstance().getRoboto(this));
        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
        File videofolder = new File(extStorageDirectory + "/Michigan/Videos");
        // The file name is the model title plus .mp4. deleteInCompleteFile and DownloadVideoTask
        // build the same path from the same title.
        String completePath = videofolder + File.separator + videoModel.title + ".mp4";
        File curFile = new File(completePath);
        try {
            // The size from the model is in Mb, rounded to two decimals. A file smaller than
            // that is left from a download that did not finish: it is deleted, so the screen
            // falls back to the download state below. A size that does not parse skips this check.
            Double originalSize = Double.parseDouble(videoModel.getSize());
            if (curFile.exists()) {
                // For a model size of 12.50, a file of 12.48 Mb is below 12.49 and is deleted,
                // while a file of 12.495 Mb is kept. The 0.01 margin absorbs the rounding of the
                // model size.
                if (convertByteToMb(curFile.length()) < originalSize - 0.01) {
                    curFile.delete();
                }
            }
        }catch (Exception e){
            Log.e("EX ", "ERR  : "+e.getMessage());
        }
        // Checked again because the step above may have just deleted the file.
        if (curFile.exists()) {
            partiallyDownloaded = false;
            txtDownload.setText(getResources().getString(R.string.play));
            txtDownload.setTypeface(Common.getInstance().getRoboto(this));
            lnrDownload.setVisibility(View.GONE);
            txtMb.setVisibility(View.GONE);
            txtDownload.setTextSize(20f);
            Log.d("File", "file exists success");
        } else {
            // A missing file counts as partial, so onClick takes the download path and
            // deleteInCompleteFile may clear the path before writing.
            partiallyDownloaded = true;
            lnrDownload.setVisibility(View.VISIBLE);
            txtMb.setVisibility(View.VISIBLE);
            txtMb.setText(videoModel.getSize() + " Mb");
            txtDownload.setText(getResources().getString(R.string.download));
        }


        header.setTypeface(Common.getInstance().getGothic(this));
        header.setText(videoModel.getTitle() + " ");
        txtMb.setText(videoModel.getSize() + " Mb");

        Log.d(TAG, "Downlading videos thumb from " + videoModel.getThumbnail());
        // With no thumbnail URL the image view keeps its layout default.
        if (!TextUtils.isEmpty(videoModel.getThumbnail())) {
            Target target = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            Log.d("Picasso", "VideoDesc Done");
                            // Picasso calls Target methods on the main thread, so the view can be
                            // set directly here.
                            imgThumbNail.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                            Log.d("Picasso", "VideoDesc onBitmapFailed");
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                            Log.d("Picasso", "VideoDesc onPrepareLoad");
                        }
                    };
            // Picasso holds a Target only weakly: the image view keeps this one until it loads.
            imgThumbNail.setTag(target);
            Picasso.with(this)
                    .load(videoModel.getThumbnail())
                    .into(target);
        }
    }

    /**
     * Works as a three-way toggle on downloadVideoTask. With no task, it clears any leftover file
     * and starts one. With a running task, it cancels it, deletes what was written and resets the
     * button. With a finished task, it plays only if the video is complete; a finished task while
     * the flag is still set does nothing.
     */
    void startDownload() {
        if (downloadVideoTask == null) {
            // Callers reach this with partiallyDownloaded true, so any file left by an earlier
            // attempt is removed before writing starts again.
            deleteInCompleteFile();
            toggleViewVisibility(false);
            downloadVideoTask = new DownloadVideoTask();
            downloadVideoTask.execute(videoModel.getUrl());
        } else if (downloadVideoTask.getStatus() == AsyncTask.Status.RUNNING) {
            // Set before the delete so deleteInCompleteFile removes the half-written file. A
            // cancelled AsyncTask never runs onPostExecute, so the screen does not switch to Play.
            partiallyDownloaded = true;
            downloadVideoTask.cancel(true);
            // Cleared so the next tap takes the first branch and starts over.
            downloadVideoTask = null;
            deleteInCompleteFile();
            toggleViewVisibility(true);
        } else if (!partiallyDownloaded) {
            playVideo();
        }


    }

    /**
     * True restores the download look. False switches to the in-progress look: the label shows the
     * x string and the ring starts yellow at INIT_PERCENTAGE.
     */
    private void toggleViewVisibility(Boolean toggleVisibility) {
        if (toggleVisibility) {
            setNewDownloadUI();
        } else {
            txtDownload.setText(getResources().getString(R.string.x));
            txtDownload.setTextSize(30f);
            lnrDownload.setVisibility(View.GONE);
            txtMb.setVisibility(View.GONE);
            btnDownload.setMarkerEnabled(false);
            btnDownload.setProgress(INIT_PERCENTAGE);
            btnDownload.setProgressColor(getResources().getColor(R.color.yellow));
        }
    }

    private void setNewDownloadUI() {
        // Posted to the UI thread because the download task also calls this from its background
        // thread after a failure.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Marks the video as not complete, so the next tap downloads it again.
                partiallyDownloaded = true;
                txtDownload.setText(getResources().getString(R.string.download));
                txtDownload.setTextSize(13f);
                lnrDownload.setVisibility(View.VISIBLE);
                txtMb.setVisibility(View.VISIBLE);
                btnDownload.setProgressBackgroundColor(getResources().getColor(R.color.circle_btn));
                btnDownload.setProgressColor(getResources().getColor(R.color.circle_btn));
                btnDownload.setProgress(0);
                btnDownload.setMarkerProgress(0);
                btnDownload.setMarkerEnabled(false);
            }
        });
    }

    /**
     * OK calls startDownload and Cancel only closes the dialog. setCancelable(false) stops a back
     * press from dismissing it without a choice.
     */
    public void customAlert(Activity activity, String alertOption, String title, String description) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(description)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startDownload();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Stores the title in preferences before opening the player screen.
     */
    public void playVideo() {
        /* Save Title in preference */
        Common.getInstance().saveTitleInPreference(context, videoModel.getTitle());
        /* Go to Video main class */
        Intent cardboardIntent = new Intent(context, ActivityVideoCardBoard.class);
        startActivity(cardboardIntent);
    }

    @Override
    public void onClick(View view) {
        // Off Wi-Fi, a new download first asks for confirmation. Otherwise a tap goes straight to
        // startDownload, which cancels a running download, or plays when the video is complete.
        if (view == bottomRL) {
            if (!Common.getInstance().checkWifiConnected(context)) {
                // Only a new start is confirmed off Wi-Fi; a running download is cancelled without
                // asking.
                if (partiallyDownloaded && downloadVideoTask == null) {
                    String title = context.getResources().getString(R.string.wifi_alert_title);
                    String description = context.getResources().getString(R.string.wifi_alert_desc);
                    customAlert((Activity) context, alertOption, title, description);
                } else if (partiallyDownloaded) {
                    startDownload();
                } else {
                    playVideo();
                }
            } else {
                if (partiallyDownloaded) {
                    startDownload();
                } else {
                    playVideo();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The screen finishes first, then the task is cancelled. If the video is not complete its
        // file is deleted, so a complete video survives leaving the screen.
        super.onBackPressed();
        cancelRunningTask();
        deleteInCompleteFile();
    }

    private void cancelRunningTask() {
        // Only a running task is cancelled; a finished or never-started task is left alone.
        if (downloadVideoTask != null && downloadVideoTask.getStatus() == AsyncTask.Status.RUNNING) {
            downloadVideoTask.cancel(true);
            Log.e("asynC status", downloadVideoTask.getStatus().toString());
        }
    }

    private void deleteInCompleteFile() {
        // Does nothing for a complete video, so callers control deletion through the flag rather
        // than through the file size.
        if (partiallyDownloaded) {
            Log.d("File", "Deleting file");
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File videofolder = new File(extStorageDirectory + "/Michigan/Videos");
            // The path matches the one built in setUpSizes and DownloadVideoTask.
            if (videofolder.exists()) {
                Log.d("File", "Video Folder Exists");
                Log.e("Video Model Title", videoModel.title);
                final File videofile = new File(videofolder + File.separator + videoModel.title + ".mp4");
                Log.d("Deleted or not", videofolder + File.separator + videoModel.title + ".mp4");
                if (videofile.exists()) {
                    Log.d("Video File", "Video File Exists");
                    try {
                        videofile.delete();
                    } catch (Exception e) {
                        Log.d("FILE ERR", "Deleting file " + e.getMessage());
                    }

                    Log.d("File", "Deleting file success");
                } else {
                    Log.d("Video File", "Video File Does Not Exists");
                }
            }
        }
    }

    /**
     * Returns each plain file's name without its last extension: a.mp4 gives a, and a.b.mp4 gives
     * a.b. A name with no dot is kept whole, and a missing folder gives an empty list.
     */
    private ArrayList<String> getDeviceVideoPath() {
        ArrayList<String> videoList = new ArrayList<>();
        videoList.clear();
        String videopath = "/Michigan/Videos";
        File sdCardRoot = Environment.getExternalStorageDirectory();
        File videoDir = new File(sdCardRoot, videopath);
        if (videoDir.exists()) {
            for (File file : videoDir.listFiles()) {
                if (file.isFile()) {
                    String path = file.getName();
                    int endIndex = path.lastIndexOf(".");
                    if (endIndex != -1) {
                        path = path.substring(0, endIndex);
                    }
                    videoList.add(path);
                }
            }
        }
        return videoList;
    }


    private void setPbProgress(String progress) {
        // progress is a whole percent as text, so 50 becomes 0.5 of the ring. Values up to 1
        // percent leave the ring at INIT_PERCENTAGE, and exactly 100 marks the video complete.
        Float progressValue = (Float.parseFloat(progress)) / 100;
        if (progressValue > INIT_PERCENTAGE) {
            btnDownload.setProgress(progressValue);
        }
        if (progressValue == 1) {
            partiallyDownloaded = false;
        }
    }

    public interface PlayVideoCallBack {
        void onPlayButtonClicked(String title);
    }

    /**
     * Downloads the URL passed to execute into the video folder and publishes whole percentages.
     * The file name comes from the static videoModel.
     */
    class DownloadVideoTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            int count;
            InputStream input = null;
            OutputStream out = null;
            try {
                String videopath = "/Michigan/Videos";
                String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                File videofolder = new File(extStorageDirectory + videopath);
                // Creates the folder along with any missing parents.
                if (!videofolder.exists())
                    videofolder.mkdirs();
                try {
                    URL url = new URL(params[0]);
                    URLConnection conexion = url.openConnection();
                    conexion.connect();
                    // The length from this first connection scales the progress, while the bytes
                    // are read through the second stream opened by url.openStream.
                    int lenghtOfFile = conexion.getContentLength();
                    input = new BufferedInputStream(url.openStream(), 1024000);
                    String filepath = videofolder + "/" + videoModel.title + ".mp4";
                    //Create an output file stream
                    out = new FileOutputStream(filepath);
                    byte buffer[] = new byte[1024];
                    long total = 0;
                    while ((count = input.read(buffer)) != -1) {
                        total += count;
                        // publishing the progress....
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        out.write(buffer, 0, count);
                        // stop when the task was cancelled
                        if (isCancelled()) {
                            break;
                        }
                    }
                    // Reached both after a full read and after a cancel, so a cancelled download
                    // leaves the bytes written so far on disk until deleteInCompleteFile removes
                    // them.
                    out.flush();
                    out.close();
                    input.close();
                } catch (Exception e) {
                    // Runs on the background thread. The flag is set so deleteInCompleteFile
                    // removes the partial file, and cancel(true) keeps onPostExecute from
                    // switching the screen to Play.
                    partiallyDownloaded = true;
                    // The task reference is cleared, unless a newer task took it, so the next
                    // tap starts a new download rather than trying to cancel this one.
                    if (downloadVideoTask == this) {
                        downloadVideoTask = null;
                    }
                    this.cancel(true);
                    deleteInCompleteFile();
                    Log.e("Error: ", "" + e.getMessage());
                    setNewDownloadUI();
                }
            } finally {
                // Closes the streams on every exit. Errors here are ignored because the main path
                // may already have closed them.
                try {
                    if (out != null) {
                        out.flush();
                        out.close();
                    }
                    if (input != null)
                        input.close();
                } catch (Exception e) {
                }
            }
            return null;
        }

        protected void onProgressUpdate(String... progress) {
            // Runs on the UI thread with the strings passed to publishProgress.
            setPbProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            /* Save Title into preference */
            Common.getInstance().saveTitleInPreference(context, videoModel.title);
            // The whole file is written, even when no length came to count the percent by.
            partiallyDownloaded = false;
            txtDownload.setText(getResources().getString(R.string.play));
            txtDownload.setTextSize(20f);
            lnrDownload.setVisibility(View.GONE);
            txtMb.setVisibility(View.GONE);
            // Both ring colors are set to the same button color, so the finished progress no
            // longer shows.
            btnDownload.setProgressBackgroundColor(getResources().getColor(R.color.circle_btn));
            btnDownload.setProgressColor(getResources().getColor(R.color.circle_btn));
        }
    }
}
