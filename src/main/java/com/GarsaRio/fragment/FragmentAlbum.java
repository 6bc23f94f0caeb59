/*
 * Fetches the album list from the album-details service URL, turns the JSON reply into AlbumModel
 * objects and shows them through an AlbumAdapter, with a progress bar visible until the reply is
 * handled. Parsing and all view changes are posted to the UI thread, and the adapter is built only
 * once the whole array has parsed. Tapping an album opens ActivityImage with that album's id and
 * name as extras.
 */
package com.GarsaRio.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.GarsaRio.R;
import com.GarsaRio.activities.ActivityImage;
import com.GarsaRio.adapter.AlbumAdapter;
import com.GarsaRio.model.AlbumModel;
import com.GarsaRio.services.RequestService;
import com.GarsaRio.services.ServiceCallBack;
import com.GarsaRio.services.ServiceURL;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentAlbum extends Fragment {
    /**
     * Shared with the adapter, which keeps this same list object, so a list position maps directly
     * to an index here.
     */
    ArrayList<AlbumModel> albumModelArrayList = new ArrayList<>();
    /**
     * Number of entries in the reply's albums array, set before parsing them, so it can exceed the
     * number of models added if parsing stops early.
     */
    public int albumCount;
    private AlbumModel albumModel;
    private ListView listImageDetails;
    private AlbumAdapter albumadapter;
    private ProgressDialog progressBar;
    private ProgressBar pb;

    public static FragmentAlbum newInstance() {
        FragmentAlbum fragment = new FragmentAlbum();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The request starts on each new view, so a recreated view fetches the albums again.
        View rootView = inflater.inflate(R.layout.image_activity, container, false);
        listImageDetails = (ListView) rootView.findViewById(R.id.image_list);
        pb = (ProgressBar) rootView.findViewById(R.id.pb);
        getAlbumDownloadURLS();
        listImageDetails.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adpView, View arg1, int position, long arg3) {

                // Uses the tapped position as an index into the list the adapter shows.
                Intent imageIntent = new Intent(getActivity(), ActivityImage.class);
                imageIntent.putExtra("ALBUM_ID", albumModelArrayList.get(position).getId());
                imageIntent.putExtra("ALBUM_NAME", albumModelArrayList.get(position).getAlbum_name());
                startActivity(imageIntent);
            }
        });
        return rootView;
    }

    public void getAlbumDownloadURLS() {
        RequestService rs = new RequestService();
        String url = ServiceURL.ALBUM_DETAILS;
        // Cleared before each request so a repeated fetch does not append to the albums already
        // loaded.
        albumModelArrayList.clear();
        rs.CallGetWebServices(getActivity(), url, new ServiceCallBack() {
            @Override
            public void SuccessCallbak(String resp) {
                // getActivity returns null if the fragment is detached when the response
                // arrives: the reply is then dropped.
                if (resp != null && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            JSONArray albumArray;
                            try {
                                // Expected shape: an object whose albums key holds an array of
                                // objects, each with id, album_name, album_thumbnail and
                                // photos_count, all read as strings.
                                JSONObject rootresp = new JSONObject(resp);
                                albumArray = rootresp.getJSONArray("albums");
                                // Any missing key throws a JSONException and ends parsing, so
                                // albums parsed before that point stay in the list but no adapter
                                // is attached, and the user is told.
                                albumCount = albumArray.length();
                                for (int i = 0; i < albumCount; i++) {
                                    albumModel = new AlbumModel();
                                    JSONObject albumObject = albumArray.getJSONObject(i);
                                    albumModel.id = albumObject.getString("id");
                                    albumModel.album_name = albumObject.getString("album_name");
                                    albumModel.album_thumbnail = albumObject.getString("album_thumbnail");
                                    albumModel.photos_count = albumObject.getString("photos_count");
                                    albumModelArrayList.add(albumModel);
                                }
                                albumadapter = new AlbumAdapter(getActivity(), albumModelArrayList);
                                listImageDetails.setAdapter(albumadapter);
                                listImageDetails.setVisibility(View.VISIBLE);
                                pb.setVisibility(View.GONE);
                                albumadapter.notifyDataSetChanged();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                // Called directly here on the UI thread, so a reply that fails to
                                // parse ends the same way as a failed request.
                                ErrorCallbak(ex.toString());
                            }
                        }
                    });
                }
            }

            // On a failure the progress bar goes and the user is told; the list stays hidden.
            @Override
            public void ErrorCallbak(String resp) {
                pb.setVisibility(View.GONE);
                // Takes the progress bar's context in place of getActivity().
                Toast.makeText(pb.getContext(), R.string.service_error, Toast.LENGTH_LONG).show();
            }
        });
    }
}
