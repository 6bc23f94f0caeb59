/*
 * Lets the device rotate while this screen is attached and starts SimplePlayerActivity on each
 * turn to landscape. A portrait change re-enables the sensor and detach locks portrait. Unlike the
 * image variant it inflates no menu.
 */
package com.GarsaRio.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.GarsaRio.R;
import com.GarsaRio.utils.SimplePlayerActivity;

/**
 * This class is used to change the orientation of the device n make an intent for opening the full player.
 */
public class FragmentOrientation extends Fragment
{
  private static final String ARG_DETAIL = "ARG_DETAIL";
  View rootView;

  public static FragmentOrientation newInstance(String detail) {
    FragmentOrientation fragment = new FragmentOrientation();
    Bundle args = new Bundle();
    args.putString(ARG_DETAIL, "" + detail);
    fragment.setArguments(args);
    return fragment;
  }
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

  }
  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {


      // Unlike the image variant, the activity is not locked to portrait first, so it stays in
      // sensor mode while the player starts.
      Intent intent = new Intent(getActivity(), SimplePlayerActivity.class);
      startActivity(intent);

    }

    else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
    {    Log.e("POTR","POTR");
      // Re-enabling the sensor lets the next turn to landscape launch the player again.
      getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

    }
  }
  @Nullable
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    rootView = inflater.inflate(R.layout.activity_orientation, container, false);
    return rootView;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Locking portrait on detach keeps the sensor mode from onAttach from outliving this fragment.
    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  }


}
