/*
 * Shows a yes/no screen and reports the user's choice to its host. onAttach binds the host
 * callback, trying the parent fragment first and the activity only when there is none; a host that
 * doesn't implement the interface makes attach throw. Each click records "yep" or "nope" through
 * the shared Common instance, then notifies the host. The inflated menu item is kept static so
 * hideMenu can hide it from anywhere.
 */
package com.GarsaRio.fragment;

import android.app.Activity;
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
import android.widget.Button;

import com.GarsaRio.R;
import com.GarsaRio.utils.Common;

/**
 * This class is used to give the callback on onclick of Yes and no
 * buttons.
 */
public class FragmentImageCardBoard extends Fragment
{

private static final String ARG_DETAIL = "ARG_DETAIL";

Button yep, nope;

private CardBoardConfirmationCallBack callback;

public static FragmentImageCardBoard newInstance(String detail) {
  FragmentImageCardBoard fragment = new FragmentImageCardBoard();
  Bundle args = new Bundle();
  // Concatenating with the empty string stores the text "null" when detail is null, so the stored
  // argument is never a null reference.
  args.putString(ARG_DETAIL, "" + detail);
  fragment.setArguments(args);
  return fragment;
}

@Override
public void onAttach(Activity activity) {
  super.onAttach(activity);

  Fragment parent = (Fragment) getParentFragment();
  if (parent != null) {
    try {
      // The failed cast is rethrown with the host's class name, so a wrong host fails at attach
      // time instead of at the first click.
      callback = (CardBoardConfirmationCallBack) parent;
    } catch (ClassCastException e) {
      throw new ClassCastException("The parent fragment" + parent.getClass().getName()
          + " should implement ListFragmentCallBack");
    }
  } else {
    try {
      callback = (CardBoardConfirmationCallBack) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException("The activity " + activity.getClass().getName()
          + " should implement ListFragmentCallBack");
    }
  }
}

@Nullable
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

  // Without this call onCreateOptionsMenu is not invoked and menuItem stays unset.
  setHasOptionsMenu(true);
  View rootView = inflater.inflate(R.layout.activity_card_board, container, false);
  yep = (Button) rootView.findViewById(R.id.yep);
  nope = (Button) rootView.findViewById(R.id.nope);
  yep.setOnClickListener(new View.OnClickListener()
  {
    @Override
    public void onClick(View v) {
      if (callback != null) {
        // The status is stored before the host is notified, so the host can already read it inside
        // onYesClicked.
        Common.getInstance().setYepNopeStatus(getActivity(), "yep");
        callback.onYesClicked("sample");
      }
    }
  });


  nope.setOnClickListener(new View.OnClickListener()
  {
    @Override
    public void onClick(View v) {
      if (callback != null) {
        Common.getInstance().setYepNopeStatus(getActivity(), "nope");
        callback.onNoClicked("sample");
      }
    }
  });


  return rootView;
}


public interface CardBoardConfirmationCallBack
{
  void onYesClicked(String value);

  void onNoClicked(String value);
}

/**
 * Static, so it holds the item from whichever instance inflated its menu last; hideMenu acts on
 * that one only and does nothing before any menu exists.
 */
public static MenuItem menuItem;

public static void hideMenu() {
  if (menuItem != null) {
    menuItem.setVisible(false);
    Log.e("hide", "hide");
  }
}

@Override
public void onCreateOptionsMenu(Menu menu,
                                MenuInflater inflater) {
  inflater.inflate(R.menu.empty_menu, menu);
  menuItem = menu.findItem(R.id.action_remove);

}
}
