/*
 * Drives two share screens with a real PNG passed as the "filePath" extra: MainActivity of this
 * package for Facebook, and ConnectActivity for Twitter. The Facebook post is read back from
 * static fields on AsyncFacebookRunner, and the Twitter post from static fields on
 * ConnectActivity, so each test checks what was sent without a network. The Facebook test resets
 * those statics first and waits for the asynchronous answer. The Twitter test expects the post to
 * be done by the time the click returns.
 */
package com.example.msampleappfirest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.android.AsyncFacebookRunner;
import com.nex.panama.R;
import com.nex.panama.TestSupport;

import java.io.File;
import java.io.FileOutputStream;

import net.londatiga.android.twitpic.ConnectActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Sharing a report photo on Facebook and on Twitter. */
@RunWith(RobolectricTestRunner.class)
public class PhotoShareTest {

	/**
	 * Each test gets a fresh folder that is deleted afterwards, so the fixed name share.png never
	 * collides between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes a solid 300x200 PNG; these sizes are checked again on the bytes posted, to show that
	 * the photo goes up unresized.
	 */
	private String writePng() throws Exception {
		File file = tmp.newFile("share.png");
		Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getAbsolutePath();
	}

	private static Intent intentFor(Class<?> activity, String path) {
		// A null path is a legal extra value and stands for the case with no file to share.
		return new Intent(RuntimeEnvironment.getApplication(), activity).putExtra("filePath", path);
	}

	@Test
	public void facebookShare_postsPhotoAndCaption_showsMessage_andCloses() throws Exception {
		// Cleared so that a graph path left by an earlier test cannot satisfy the assertion below.
		AsyncFacebookRunner.lastGraphPath = null;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intentFor(MainActivity.class, writePng()))
				.setup().get();
		ImageView preview = (ImageView) activity.findViewById(R.id.userImageview);
		Button share = (Button) activity.findViewById(R.id.loginbutton);
		assertNotNull(preview.getDrawable());
		assertTrue(share.isEnabled());

		((EditText) activity.findViewById(R.id.messageedttext)).setText("Inundación en la vía");
		// The click starts an asynchronous post: a ProgressDialog shows first, so the wait below
		// skips it and holds, for up to 5 s, until a plain alert is showing.
		share.performClick();

		// the progress dialog shows first; the message comes once the stand-in has answered
		assertTrue(TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5000));
		assertEquals("me/photos", AsyncFacebookRunner.lastGraphPath);
		assertEquals("Inundación en la vía", AsyncFacebookRunner.lastParameters.getString("caption"));
		byte[] photo = AsyncFacebookRunner.lastParameters.getByteArray("photo");
		// Decoding the posted bytes back to 300x200 proves the caption and the whole image travel
		// together in lastParameters.
		Bitmap sent = BitmapFactory.decodeByteArray(photo, 0, photo.length);
		assertArrayEquals(new int[] { 300, 200 }, new int[] { sent.getWidth(), sent.getHeight() });

		AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.facebooksharingmassage),
				((TextView) message.findViewById(android.R.id.message)).getText().toString());
		// Confirming the message is what closes the screen; isFinishing is polled for up to 1 s.
		message.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(TestSupport.waitFor(activity::isFinishing, 1000));
	}

	@Test
	public void facebookShare_withoutFile_keepsButtonOff() {
		// Without a file the share button stays disabled, and a toast reports the missing path.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intentFor(MainActivity.class, null))
				.setup().get();
		assertFalse(activity.findViewById(R.id.loginbutton).isEnabled());
		assertEquals("File path not foundd", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void twitterShare_postsPhotoAndCaption_andCloses() throws Exception {
		String path = writePng();
		ConnectActivity activity = Robolectric.buildActivity(ConnectActivity.class, intentFor(ConnectActivity.class, path))
				.setup().get();
		// The Twitter layout is searched by type instead of by id: the first child of the content
		// view is scanned, keeping the last EditText and the last Button it holds.
		ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		EditText caption = null;
		Button post = null;
		for (int i = 0; i < root.getChildCount(); i++) {
			View child = root.getChildAt(i);
			if (child instanceof EditText) {
				caption = (EditText) child;
			} else if (child instanceof Button) {
				post = (Button) child;
			}
		}
		caption.setText("Bache en la calle 50");
		assertTrue(post.isEnabled());
		post.performClick();

		// No wait is needed: the path and caption are recorded, and the activity finishes, within
		// performClick.
		assertEquals(path, ConnectActivity.lastPostedPath);
		assertEquals("Bache en la calle 50", ConnectActivity.lastPostedCaption);
		assertTrue(activity.isFinishing());
	}
}
