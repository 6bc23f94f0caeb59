package com.GarsaRio.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.GarsaRio.R;
import com.GarsaRio.adapter.VideoListAdapter;
import com.GarsaRio.model.VideoModel;
import com.GarsaRio.services.RequestService;
import com.GarsaRio.services.ServiceCallBack;
import com.GarsaRio.services.ServiceURL;
import com.GarsaRio.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to show the list of videos and calling the webservice to get the list
 * of videos.
 */
public class FragmentVideo extends Fragment
{

  private ProgressDialog progressBar;
  private ListView listVideoDetails;
  /**
   * Cleared at the start of each fetch so repeated calls do not duplicate entries.
   */
  ArrayList<VideoModel> videoModelArrayList = new ArrayList<>();
  private VideoListAdapter adapter;
  private VideoModel videoModel;
  private ProgressBar pb;
  Utils utils;
    ListView mListVideos;
    private int videosCount;

  public static FragmentVideo newInstance() {
    FragmentVideo fragment = new FragmentVideo();
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    utils = Utils.getInstance();
    View rootView = inflater.inflate(R.layout.video_activity, container, false);
    listVideoDetails = (ListView) rootView.findViewById(R.id.list);
    pb = (ProgressBar) rootView.findViewById(R.id.pb);
    getVideoDownloadURLs();


    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Adapter exists only after the first successful response.
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  public void getVideoDownloadURLs() {
    // Cleared before the request, so the list is empty until the new response arrives.
    videoModelArrayList.clear();
    RequestService rs = new RequestService();
    String url = ServiceURL.VIDEO_DETAILS;
    /*Calling the webservice to get the video details.*/
    rs.CallGetWebServices(getActivity(), url, new ServiceCallBack()
    {
      @Override
      public void SuccessCallbak(String resp) {
        // Failures reach ErrorCallbak, which hides the progress bar, tells the user and leaves
        // the list unchanged.
        // A fragment already detached has no activity: the reply is then dropped.
        if (resp != null && getActivity() != null) {
          // Parsing and view updates run on the UI thread because views may be touched only there.
          getActivity().runOnUiThread(new Runnable()
          {
            public void run() {
              // On a malformed reply the items parsed so far stay in the list, but no adapter is
              // set; the progress bar goes and the user is told.
              try {
                JSONObject jsonObj = new JSONObject(resp);
                JSONArray videoArray = jsonObj.getJSONArray("videos");
                videosCount = videoArray.length();
                /*accessing all the fields of the json array of the video elements.*/
                for (int i = 0; i < videosCount; i++) {
                  videoModel = new VideoModel();
                  JSONObject videoObject = videoArray.getJSONObject(i);
                  videoModel.id = videoObject.getString("id");
                  videoModel.url = videoObject.getString("url");
                  Log.d("URL : ", "Vid url : " + videoModel.url);
                  videoModel.title = videoObject.getString("title");
                  videoModel.thumbnail = videoObject.getString("thumbnail");
                  videoModel.duration = videoObject.getString("duration");
                  videoModel.description = videoObject.getString("description");
                  // The size field is read as a string and parsed; a non-numeric value throws
                  // NumberFormatException, caught below.
                  Float size = convertByteToMb(Long.valueOf(videoObject.getString("size")));
                  // Keeps up to two decimals with no padding, e.g. 3,670,016 bytes gives 3.5.
                  videoModel.size = new DecimalFormat("##.##").format(size);
                  videoModelArrayList.add(videoModel);
                }
                adapter = new VideoListAdapter(getActivity(), videoModelArrayList);
                listVideoDetails.setAdapter(adapter);
                listVideoDetails.setVisibility(View.VISIBLE);
                pb.setVisibility(View.GONE);

                adapter.notifyDataSetChanged();
              } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
                ErrorCallbak(e.toString());
              }
            }
          });
        }
      }

      @Override
      public void ErrorCallbak(String resp) {
        pb.setVisibility(View.GONE);
        Toast.makeText(pb.getContext(), R.string.service_error, Toast.LENGTH_LONG).show();
      }
    });

  }

  /*used to convert bytes into mb.*/
  public Float convertByteToMb(long bytes) {
    long MEGABYTE = 1024 * 1024;

    Float sizeMb = (float) (bytes) / (float) (MEGABYTE);
    return sizeMb;

  }


}
