/*
 * Lets the device rotate while this screen is attached and opens the image player on a turn to
 * landscape. Attach puts the activity in sensor mode; a landscape change locks portrait and starts
 * ImagePlayerActivity, a portrait change unlocks the sensor again, and detach locks portrait.
 * hideMenu hides the static item captured when the menu was inflated.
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.GarsaRio.R;
import com.GarsaRio.utils.ImagePlayerActivity;

/**
 * This class is used to change the orientation of the device n make an intent for opening the full player.
 */
public class FragmentImageOrientation extends Fragment
{
  private static final String ARG_DETAIL = "ARG_DETAIL";



  View rootView;

  public static FragmentImageOrientation newInstance(String detail) {
    FragmentImageOrientation fragment = new FragmentImageOrientation();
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
      // Portrait is locked before the player starts, so this activity does not stay sideways
      // behind it; the portrait change that follows re-enables the sensor below.
      getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

      Intent intent = new Intent(getActivity(), ImagePlayerActivity.class);
      startActivity(intent);

    }

    else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
    {    Log.e("POTR","POTR");
          // Re-enabling the sensor lets the next turn to landscape reach the branch above again.
          getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

    }
  }

  @Nullable
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // Needed for onCreateOptionsMenu to run, which is where menuItem is set.
    setHasOptionsMenu(true);
    rootView = inflater.inflate(R.layout.activity_orientation, container, false);

    return rootView;
  }

  public static MenuItem menuItem;
  public static void hideMenu() {
    if (menuItem != null) {
      menuItem.setVisible(false);
      Log.e("hide","hide");
    }
  }
  @Override
  public void onCreateOptionsMenu(Menu menu,
                                  MenuInflater inflater) {
    inflater.inflate(R.menu.empty_menu, menu);
    menuItem = menu.findItem(R.id.action_remove);

  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Locking portrait here keeps the sensor mode set in onAttach from outliving this fragment in
    // the host.
    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  }

}
