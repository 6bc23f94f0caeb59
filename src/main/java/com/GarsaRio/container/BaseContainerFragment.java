/*
 * Hosts child fragments swapped in and out of a single frame layout, through this fragment's own
 * child fragment manager, so the children stay nested inside this fragment.
 */
package com.GarsaRio.container;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.GarsaRio.R;

/**
 * A fragment whose view is one frame, showing the child fragment given to replaceFragment.
 */
public class BaseContainerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.container_fragment, container, false);
    }

    public void replaceFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (addToBackStack) {
            // With a back-stack entry, Back undoes the replace and the earlier child returns.
            // Without one, the earlier child is simply removed.
            transaction.addToBackStack(null);
        }
        transaction.replace(R.id.container_framelayout, fragment);
        transaction.commit();
    }
}
