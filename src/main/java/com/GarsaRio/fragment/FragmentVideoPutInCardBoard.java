/*
 * Shows the put-in-cardboard layout for video and enables free rotation while attached. Landscape
 * changes are ignored and portrait changes reset sensor mode. Unlike the image variant, it has no
 * menu and does not lock portrait on detach, so the sensor mode set on attach stays on the host
 * afterwards.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.GarsaRio.R;

public class FragmentVideoPutInCardBoard extends Fragment
{
  private static final String ARG_DETAIL = "ARG_DETAIL";
  View rootView;

  public int TIME_OUT = 2000;

  ImageView play;

  public static FragmentVideoPutInCardBoard newInstance(String detail) {
    FragmentVideoPutInCardBoard fragment = new FragmentVideoPutInCardBoard();
    Bundle args = new Bundle();
    args.putString(ARG_DETAIL, "" + detail);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    Log.e("Attach", "attach");
    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // A landscape change takes no action, so the screen is left free to stay sideways.
    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

    } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
      Log.e("POTR", "POTR");

      // Reasserts sensor mode so later rotations keep producing configuration changes.
      getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.activity_put_in_cardboard, container, false);

    System.out.println("onCreateView");
    return rootView;
  }

}
