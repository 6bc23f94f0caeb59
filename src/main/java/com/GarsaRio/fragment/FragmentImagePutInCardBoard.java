/*
 * Controls the host's orientation while the put-in-cardboard screen shows, with the same attach,
 * menu and detach steps as the image orientation fragment but without starting any player. Attach
 * enables the sensor; each turn to landscape is answered by locking portrait, and the portrait
 * change that follows unlocks the sensor again. Detach leaves the host locked in portrait.
 */
package com.GarsaRio.fragment;

import android.app.Activity;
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

/**
 * This class is used to change the orientation while put cardboard screen is open.
 *
 */
public class FragmentImagePutInCardBoard extends Fragment
{
  private static final String ARG_DETAIL = "ARG_DETAIL";
  View rootView;

  public static FragmentImagePutInCardBoard newInstance(String detail) {
    FragmentImagePutInCardBoard fragment = new FragmentImagePutInCardBoard();
    Bundle args = new Bundle();
    args.putString(ARG_DETAIL, "" + detail);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    Log.e("Attach","attach");
    // Sensor mode is what lets rotation produce the configuration changes handled below.
    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

  }
  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      // Only the orientation lock changes here; no activity is started.
      getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);



    }

    else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
    {    Log.e("POTR","POTR");
      // Turning the sensor back on lets a later turn to landscape be caught again.
      getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

    }
  }
  @Nullable
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // Required so onCreateOptionsMenu runs and stores the menu item hideMenu uses.
    setHasOptionsMenu(true);
    rootView = inflater.inflate(R.layout.activity_put_in_cardboard, container, false);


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
    // Static and overwritten on each inflation, so hideMenu acts on the latest item.
    menuItem = menu.findItem(R.id.action_remove);

  }
  @Override
  public void onDetach() {
    super.onDetach();
    System.out.println("onDetach");
    // Restores portrait on leaving, undoing the sensor mode set in onAttach.
    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

  }

  @Override
  public void onResume() {
    super.onResume();
    System.out.println("onResume");

  }
}
