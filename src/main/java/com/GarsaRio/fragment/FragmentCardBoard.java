/*
 * Asks the user yes or no through two buttons, records the answer under Common as "yep" or "nope",
 * and then reports it to whoever hosts the fragment through CardBoardConfirmationCallBack. The
 * host is found in onAttach: the parent fragment when the fragment is nested, otherwise the
 * activity.
 */
package com.GarsaRio.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.GarsaRio.R;
import com.GarsaRio.utils.Common;

public class FragmentCardBoard extends Fragment {
    private static final String ARG_DETAIL = "ARG_DETAIL";
    Button yep, nope;
    private CardBoardConfirmationCallBack callback;

    public FragmentCardBoard() {
    }

    public static FragmentCardBoard newInstance(String detail) {
        FragmentCardBoard fragment = new FragmentCardBoard();
        Bundle args = new Bundle();
        // Concatenation turns a null detail into the text "null".
        args.putString(ARG_DETAIL, "" + detail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the interface makes the cast throw, which is rethrown
        // with the host's class name, so attaching fails.
        Fragment parent = (Fragment) getParentFragment();
        if (parent != null) {
            try {
                callback = (CardBoardConfirmationCallBack) parent;
            } catch (ClassCastException e) {
                throw new ClassCastException("The parent fragment" + parent.getClass().getName() + " " +
                        "should implement ListFragmentCallBack");
            }
        } else {
            try {
                callback = (CardBoardConfirmationCallBack) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException("The activity " + activity.getClass().getName() + " " +
                        "should implement ListFragmentCallBack");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_card_board, container, false);
        yep = (Button) rootView.findViewById(R.id.yep);
        nope = (Button) rootView.findViewById(R.id.nope);
        yep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer is stored before the callback runs, so a host reacting to it can
                // already read the saved status.
                if (callback != null) {
                    Common.getInstance().setYepNopeStatus(getActivity(), "yep");
                    // Passes a fixed string, not the ARG_DETAIL argument.
                    callback.onYesClicked("sample");
                }
            }
        });
        nope.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Implemented by the host to act on the answer; each button calls one of the two methods.
     */
    public interface CardBoardConfirmationCallBack {
        void onYesClicked(String detail);
        void onNoClicked(String detail);
    }
}
