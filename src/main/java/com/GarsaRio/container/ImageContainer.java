/*
 * Hosts the image flow as nested fragments: it starts with the album list and, through the two
 * callback interfaces it implements, swaps in the next screen on each user choice. Tapping a photo
 * leads to a cardboard confirmation screen, whose yes answer opens FragmentImagePutInCardBoard and
 * whose no answer opens FragmentImageOrientation.
 */
package com.GarsaRio.container;

import android.app.Activity;

import com.GarsaRio.fragment.FragmentAlbum;
import com.GarsaRio.fragment.FragmentImage;
import com.GarsaRio.fragment.FragmentImageCardBoard;
import com.GarsaRio.fragment.FragmentImageOrientation;
import com.GarsaRio.fragment.FragmentImagePutInCardBoard;
import com.GarsaRio.model.ImageModel;

public class ImageContainer extends BaseContainerFragment implements FragmentImage.ImageClickedCallBack, FragmentImageCardBoard.CardBoardConfirmationCallBack {
    private boolean init;

    public static ImageContainer newInstance() {
        ImageContainer container = new ImageContainer();
        return container;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach may run again after a detach; the flag keeps the album list from being added a
        // second time.
        if (!init) {
            addListFragment();
            init = true;
        }
    }

    private void addListFragment() {
        replaceFragment(FragmentAlbum.newInstance(), false);
    }

    private void addDetailFragment(String detail, String albumName) {
        replaceFragment(FragmentImage.newInstance(detail, albumName), true);
    }

    private void gotoCardboardFragment(String detail) {
        replaceFragment(FragmentImageCardBoard.newInstance(detail), true);
    }

    private void playInCardBoard(String detail) {
        replaceFragment(FragmentImagePutInCardBoard.newInstance(detail), true);
    }

    private void playInDevice(String detail) {
        replaceFragment(FragmentImageOrientation.newInstance(detail), true);
    }

    @Override
    public void onYesClicked(String detail) {
        playInCardBoard("Sample");
    }

    @Override
    public void onNoClicked(String detail) {
        playInDevice("sample");
    }

    @Override
    public void onImageClicked(ImageModel model) {
        // The clicked model is not passed on; the next screen always gets a fixed string, as do
        // the yes and no answers.
        gotoCardboardFragment("sample");
    }
}
