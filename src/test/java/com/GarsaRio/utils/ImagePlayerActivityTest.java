package com.GarsaRio.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.GarsaRio.Host;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImagePlayerActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static ViewGroup eyes(String status) {
		Context context = RuntimeEnvironment.getApplication();
		Common.getInstance().setYepNopeStatus(context, status);
		ImagePlayerActivity viewer = Robolectric.buildActivity(ImagePlayerActivity.class).setup().get();
		return (ViewGroup) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void showsTheSavedPhotoSideBySideForTheHeadset_andOnceWithout() throws Exception {
		File photo = new File(folder.getRoot(), "Sand_HD.png");
		Host.png(photo, 0xFFE0C070);
		Common.getInstance().saveImageTitleInPreference(RuntimeEnvironment.getApplication(), photo.getPath());
		ViewGroup headset = eyes("yep");
		ImageView left = (ImageView) headset.getChildAt(0);
		assertEquals(0xFFE0C070, ((BitmapDrawable) left.getDrawable()).getBitmap().getPixel(4, 4));
		assertEquals(View.VISIBLE, left.getVisibility());
		assertEquals(View.VISIBLE, headset.getChildAt(1).getVisibility());

		ViewGroup device = eyes("nope");
		assertEquals(View.VISIBLE, device.getChildAt(0).getVisibility());
		assertEquals(View.GONE, device.getChildAt(1).getVisibility());
	}
}
