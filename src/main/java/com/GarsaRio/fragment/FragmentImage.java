/*
 * Lists the photos of one album: it requests the album's photo list from the service, parses the
 * JSON reply into ImageModel objects and shows them through an ImageAdapter that caches thumbnails
 * under the album's name. The album id and name are read from the arguments Bundle set by
 * newInstance. A tap on a photo saves its position through Common and reports the photo to the
 * static callback, and the static hideMenu hides the remove action once the options menu exists.
 */
package com.GarsaRio.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.GarsaRio.R;
import com.GarsaRio.adapter.ImageAdapter;
import com.GarsaRio.model.ImageModel;
import com.GarsaRio.services.DownloadThumbnail;
import com.GarsaRio.services.ImageSave;
import com.GarsaRio.services.RequestService;
import com.GarsaRio.services.ServiceCallBack;
import com.GarsaRio.services.ServiceURL;
import com.GarsaRio.utils.Common;
import com.GarsaRio.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentImage extends Fragment {
    ArrayList<ImageModel> imageModelArrayList = new ArrayList<>();
    /**
     * Static fields: newInstance sets the album id and name for whichever instance is created
     * next, and later instances overwrite them. Each instance reads its own from the arguments
     * Bundle, which is restored together with the fragment.
     */
    public static String albumId, albumname;
    public static MenuItem menuItem;
    /**
     * Static, so one listener serves all instances; a tap is ignored while it is null.
     */
    public static ImageClickedCallBack callback;
    ImageAdapter imgAdapter;
    ProgressDialog progressBar;
    ImageModel imageModel;
    Utils utils;
    ImageSave imgsave;
    DownloadThumbnail getImageFromThumb;
    private ListView listImage;

    public FragmentImage() {
    }

    public static FragmentImage newInstance(String id, String albname) {
        FragmentImage fragment = new FragmentImage();
        albumId = id;
        albumname = albname;
        Bundle args = new Bundle();
        args.putString("ALBUM_ID", id);
        args.putString("ALBUM_NAME", albname);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this the host would not call onCreateOptionsMenu, and menuItem would stay null.
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.activity_image, container, false);
        listImage = (ListView) rootView.findViewById(R.id.image_list);
        utils = Utils.getInstance();
        progressBar = utils.getProgressBar(getActivity());

        // Issued on each new view, so returning to this fragment fetches the list again.
        getImageDownloadURLS();
        listImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is saved even when no callback is set.
                Common.getInstance().saveImagePositionInPreference(getActivity(), position);
                if (callback != null) {
                    callback.onImageClicked(imageModelArrayList.get(position));
                }
            }
        });
        return rootView;
    }

    /**
     * Works only once onCreateOptionsMenu has run; before that menuItem is null and the call does
     * nothing.
     */
    public static void hideMenu() {
        if (menuItem != null) {
            menuItem.setVisible(false);
            Log.e("hide", "hide");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.empty_menu, menu);
        // Kept in a static field, so it refers to the menu of whichever instance built its options
        // menu last.
        menuItem = menu.findItem(R.id.action_remove);
    }

    public void getImageDownloadURLS() {
        RequestService rs = new RequestService();
        // For album id 12 this gives IMAGE_DETAILS followed by 12/photoList.
        String url = ServiceURL.IMAGE_DETAILS + getArguments().getString("ALBUM_ID") + "/photoList";
        // Cleared first so a repeated fetch replaces the list rather than appending to it.
        imageModelArrayList.clear();
        rs.CallGetWebServices(getActivity(), url, new ServiceCallBack() {
            @Override
            public void SuccessCallbak(String resp) {
                Log.d("IMAGES", "LIST >> IMAGES");
                // A fragment already detached has no activity: the reply is then dropped.
                if (resp != null && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            JSONArray imageArray;
                            try {
                                JSONObject rootresp = new JSONObject(resp);
                                // Expected shape: an object whose photos key holds an array of
                                // objects, each with id and title; the title also names the cached
                                // file in ImageAdapter.
                                imageArray = rootresp.getJSONArray("photos");

                                for (int i = 0; i < imageArray.length(); i++) {
                                    imageModel = new ImageModel();
                                    JSONObject imageObject = imageArray.getJSONObject(i);
                                    imageModel.id = imageObject.getString("id");
                                    imageModel.title = imageObject.getString("title");
                                    imageModelArrayList.add(imageModel);
                                }
                                imgAdapter = new ImageAdapter(getActivity(), imageModelArrayList, getArguments().getString("ALBUM_NAME"));
                                listImage.setAdapter(imgAdapter);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ErrorCallbak(e.toString());
                            }
                        }
                    });
                }
            }

            @Override
            public void ErrorCallbak(String resp) {
                // Uses the list view's context rather than getActivity().
                Toast.makeText(listImage.getContext(), R.string.service_error, Toast.LENGTH_LONG).show();
            }
        });
    }

    public interface ImageClickedCallBack {

        void onImageClicked(ImageModel model);
    }
}
