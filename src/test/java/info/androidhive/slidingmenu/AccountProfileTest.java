package info.androidhive.slidingmenu;

import static info.androidhive.slidingmenu.AccountLoginTest.click;
import static info.androidhive.slidingmenu.AccountLoginTest.createUser;
import static info.androidhive.slidingmenu.AccountLoginTest.email;
import static info.androidhive.slidingmenu.AccountLoginTest.login;
import static info.androidhive.slidingmenu.AccountLoginTest.type;
import static info.androidhive.slidingmenu.AccountLoginTest.waitDialog;
import static info.androidhive.slidingmenu.AccountSignupTest.choose;
import static info.androidhive.slidingmenu.AccountSignupTest.crop;
import static info.androidhive.slidingmenu.AccountSignupTest.get;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.example.constant.SessionManager;
import com.nex.panama.R;
import com.nex.panama.TestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

/** Profile (activity, fragment, GetUserProfile): load, edit, photo, logout, password change. */
@RunWith(RobolectricTestRunner.class)
public class AccountProfileTest {

	String mail;

	@Before
	public void loggedIn() {
		TestSupport.server();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		mail = email("perfil");
		SessionManager s = new SessionManager(Robolectric.setupActivity(Activity.class));
		s.setUserId(createUser(mail, "clave6"));
		s.createLoginSession();
	}

	GetProfileFindPeopleActivity openProfile() {
		GetProfileFindPeopleActivity p = Robolectric.setupActivity(GetProfileFindPeopleActivity.class);
		assertTrue(TestSupport.waitFor(() -> mail.equals(p.email_value.getText().toString()), 15000));
		return p;
	}

	@Test
	public void profileLoadsSavesNewNamesAndLogsOut() {
		GetProfileFindPeopleActivity p = openProfile();
		assertEquals("Ana", p.fname_value.getText().toString());
		type(p, R.id.fname_value, "Anabel");
		type(p, R.id.lname_value, "Ruiz");
		click(p, R.id.save_button);
		waitDialog("Perfil actualizado");
		GetProfileFindPeopleActivity again = openProfile();
		assertEquals("Anabel", again.fname_value.getText().toString());
		assertEquals("Ruiz", again.lname_value.getText().toString());
		click(again, R.id.logout_button);
		assertTrue(again.isFinishing());
		assertFalse(new SessionManager(again).isLoggedIn());
	}

	@Test
	public void changedPasswordWorksForTheNextLogin() {
		GetProfileFindPeopleActivity p = openProfile();
		click(p, R.id.changepassword);
		Intent open = shadowOf(p).getNextStartedActivity();
		ForgotPassword f = Robolectric.buildActivity(ForgotPassword.class, open).setup().get();
		type(f, R.id.password, "nueva7");
		type(f, R.id.confirmpassword, "nueva8");
		click(f, R.id.changepassword_button);
		assertTrue(AccountLoginTest.dialogText().contains("no coincide"));
		type(f, R.id.confirmpassword, "nueva7");
		click(f, R.id.changepassword_button);
		waitDialog("Contraseña cambiada");

		LoginPagesActivty l = Robolectric.setupActivity(LoginPagesActivty.class);
		login(l, mail, "clave6");
		waitDialog("Compruebe su nombre de usuario o contrase");
		login(l, mail, "nueva7");
		assertTrue(TestSupport.waitFor(l::isFinishing, 15000));
	}

	/** The fragment's photo by camera: the camera writes through the provider, then crop, resize, upload. */
	@Test
	public void fragmentTakesACameraPhotoAndSavesIt() throws Exception {
		Activity host = Robolectric.setupActivity(Activity.class);
		GetProfileFindPeopleFragment frag = new GetProfileFindPeopleFragment();
		host.getFragmentManager().beginTransaction().add(android.R.id.content, frag).commitNow();
		assertTrue(TestSupport.waitFor(() -> mail.equals(frag.email_value.getText().toString()), 15000));
		click(host, R.id.nex_logo);
		choose(AlertDialog.BUTTON_NEGATIVE);
		IntentForResult shot = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(InternalStorageContentProvider.CONTENT_URI, out);
		Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		// the camera writes through the provider (closed with the JDK stream: closing the
		// ParcelFileDescriptor itself needs --add-opens java.base/java.io under Robolectric)
		try (FileOutputStream o = new FileOutputStream(host.getContentResolver().openFileDescriptor(out, "w").getFileDescriptor())) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
		shadowOf(host).receiveResult(shot.intent, Activity.RESULT_OK, null);
		crop(host);
		click(host, R.id.save_button);
		waitDialog("Perfil actualizado");
		byte[] uploaded = Files.readAllBytes(new File(host.getFilesDir(), SignupActivity.TEMP_PHOTO_FILE_NAME).toPath());
		GetProfileFindPeopleActivity p = openProfile();
		assertArrayEquals(uploaded, get(p.GetUserDetailDataResponce.getImage_Url()));
	}

	@Test
	public void getUserProfileLoadsAndSaves() {
		GetUserProfile g = Robolectric.setupActivity(GetUserProfile.class);
		assertTrue(TestSupport.waitFor(() -> mail.equals(g.email_value.getText().toString()), 15000));
		type(g, R.id.lname_value, "Soto");
		click(g, R.id.save_button);
		waitDialog("Profile Updated");
		assertEquals("Soto", openProfile().lname_value.getText().toString());
	}

	/** A photo over 1 MiB goes up in 1 MiB base64 chunks under one name and comes back whole. */
	@Test
	public void uploadIsSentInChunksAndReassembled() throws Exception {
		GetProfileFindPeopleActivity p = openProfile();
		byte[] big = new byte[1500000];
		new Random(7).nextBytes(big);
		Files.write(new File(p.getFilesDir(), GetProfileFindPeopleActivity.TEMP_PHOTO_FILE_NAME).toPath(), big);
		p.imagecontent = true;
		click(p, R.id.save_button);
		waitDialog("Perfil actualizado");
		assertArrayEquals(big, get(openProfile().GetUserDetailDataResponce.getImage_Url()));
	}
}
