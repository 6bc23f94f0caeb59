package com.GarsaRio.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.GarsaRio.Host;
import com.GarsaRio.R;
import com.GarsaRio.activities.ActivityImage;
import com.GarsaRio.model.ImageModel;
import com.squareup.picasso.Picasso;

import contentserver.ContentServer;

import java.io.File;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageAdapterTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void thumbnailsAreSavedAndReadBack_andAnEmptyOneIsFetchedAgain() throws Exception {
		File album = new File(Environment.getExternalStorageDirectory(), "Michigan/Images/Beach");
		File sand = new File(album, "Sand.png");
		File waves = new File(album, "Waves.png");
		album.mkdirs();
		waves.createNewFile();
		ContentServer server = Host.serve(folder.newFolder("media"));
		ActivityImage images;
		ListView list;
		try {
			Intent intent = new Intent().putExtra("ALBUM_ID", "Beach").putExtra("ALBUM_NAME", "Beach");
			images = Robolectric.buildActivity(ActivityImage.class, intent).setup().get();
			list = images.findViewById(R.id.image_list);
			Host.idleUntil("saved thumbnails", () -> sand.length() > 0 && waves.length() > 0);
		} finally {
			server.stop();
		}
		ImageModel model = (ImageModel) list.getAdapter().getItem(0);
		ArrayList<ImageModel> rows = new ArrayList<>();
		rows.add(model);
		// Only the disk can answer now: the server is down and Picasso forgets its copy.
		Picasso.with(images).invalidate(model.getThumbNail());
		View row = new ImageAdapter(images, rows, "Beach").getView(0, null, list);
		BitmapDrawable shown = (BitmapDrawable) ((ImageView) row.findViewById(R.id.imageScreen)).getDrawable();
		assertEquals(0xFFE0C070, shown.getBitmap().getPixel(4, 4));
	}
}
