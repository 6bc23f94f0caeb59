/*
 * Inflates a plain description screen and binds its host's image-clicked callback. The callback
 * and the album passed to newInstance sit in static fields, so every instance shares them and each
 * newer attach or newInstance replaces them. The parent fragment is tried before the activity, and
 * a host lacking the interface makes attach throw.
 */
package com.GarsaRio.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.GarsaRio.R;
import com.GarsaRio.model.AlbumModel;

/**
 * Shows the description screen and keeps the image clicked callback of its host.
 */
public class FragmentImageDesc extends Fragment
{

  public static ImageClickedCallBack callback;

  static AlbumModel albumModel;

  public static FragmentImageDesc newInstance(AlbumModel detail) {
    FragmentImageDesc fragment = new FragmentImageDesc();
    // The model goes into a static field, not the arguments bundle, so it is not restored when the
    // system recreates the fragment from its arguments.
    albumModel = detail;
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }


  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    Fragment parent = (Fragment) getParentFragment();
    if (parent != null) {
      try {
        callback = (ImageClickedCallBack) parent;
      } catch (ClassCastException e) {
        throw new ClassCastException("The parent fragment" + parent.getClass().getName()
            + " should implement ListFragmentCallBack");
      }
    } else {
      try {
        callback = (ImageClickedCallBack) activity;
      } catch (ClassCastException e) {
        throw new ClassCastException("The activity " + activity.getClass().getName()
            + " should implement ListFragmentCallBack");
      }
    }
  }



  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View rootView = inflater.inflate(R.layout.activity_video_desc, container, false);

    // False keeps this screen from adding items to the options menu.
    setHasOptionsMenu(false);
    return rootView;
  }

  public interface ImageClickedCallBack
  {
    void onImageClicked(String value);


  }
}
