/*
 * Covers signup with a cropped photo, the three profile screens (GetProfileFindPeopleActivity, its
 * fragment and GetUserProfile), the password change and the photo upload, all against the
 * StubServer. setUp reports external storage as removed, so the temp photo is written in the app's
 * files dir. A photo is picked through the chooser dialog and answered with receiveResult. crop
 * then builds the CropImage activity from the captured intent and passes its result back. Sent
 * takes the place of a screen's jsonParser to record the posted fields while still sending them.
 * Uploads are named by the second, so nextUploadSecond keeps them apart.
 */
package info.androidhive.slidingmenu;

import static info.androidhive.slidingmenu.AccountLoginTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.example.constant.JSONParser;
import com.example.constant.SessionManager;
import com.nex.panama.R;
import com.nex.panama.TestSupport;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Signup with a photo, the profile (activity, fragment, GetUserProfile) and the password change. */
@RunWith(RobolectricTestRunner.class)
public class AccountProfileTest {

	/**
	 * JUnit creates a new instance for each test, so each test gets its own address.
	 */
	String mail = email("perfil");

	@Before
	public void setUp() {
		TestSupport.server();
		// no SD card: the temp photo lives in the app's files dir, the camera writes through the provider
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
	}

	/**
	 * Logs in without the UI: the session gets the uid of a freshly created user and is then
	 * marked as logged in.
	 */
	void loggedIn() {
		SessionManager s = new SessionManager(RuntimeEnvironment.getApplication());
		s.setUserId(createUser(mail, "clave6"));
		s.createLoginSession();
	}

	GetProfileFindPeopleActivity openProfile() {
		GetProfileFindPeopleActivity p = Robolectric.setupActivity(GetProfileFindPeopleActivity.class);
		// The profile loads asynchronously; the e-mail field being filled is the sign that loading
		// has finished.
		assertTrue(TestSupport.waitFor(() -> mail.equals(p.email_value.getText().toString()), 15000));
		return p;
	}

	/** The picture the profile shows, as the server serves it. */
	static byte[] profilePicture(GetProfileFindPeopleActivity p) throws Exception {
		// Downloads the image URL that the server returned for the profile, so the test compares
		// the bytes actually stored.
		try (InputStream in = new URL(p.GetUserDetailDataResponce.getImage_Url()).openStream()) {
			return in.readAllBytes();
		}
	}

	static byte[] tempPhoto() throws Exception {
		return Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(), SignupActivity.TEMP_PHOTO_FILE_NAME).toPath());
	}

	/** Taps the photo, picks Gallery (positive) or Camera (negative) and returns the intent sent out. */
	static Intent choosePhoto(Activity a, int id, int which) {
		click(a, id);
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		// Runs the work posted by the button click before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(a).getNextStartedActivityForResult().intent;
	}

	/** The screens name an upload by the second and the file name: the next upload gets a second of its own. */
	static void nextUploadSecond() throws InterruptedException {
		// Example: at 12.300 s, 1100 - 300 = 800 ms of sleep lands at 13.100 s, 100 ms into the
		// next second.
		Thread.sleep(1100 - System.currentTimeMillis() % 1000);
	}

	/** Answers the crop screen the caller started: runs the stand-in, presses its save button. */
	static void crop(Activity caller) throws InterruptedException {
		nextUploadSecond();
		// Takes the crop request the caller started and builds CropImage from its intent. Pressing
		// "Guardar" sets CropImage's result, which is handed back with the original request
		// intent.
		IntentForResult req = shadowOf(caller).getNextStartedActivityForResult();
		CropImage c = Robolectric.buildActivity(CropImage.class, req.intent).setup().get();
		assertTrue(press(c.getWindow().getDecorView(), "Guardar"));
		shadowOf(caller).receiveResult(req.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		// the resize task shows its progress dialog until the photo is in the view
		assertTrue(TestSupport.waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing(), 15000));
	}

	static boolean press(View v, String label) {
		// Searches depth-first, clicks the first button whose text matches, and returns what
		// performClick returns.
		if (v instanceof Button && label.equals(((Button) v).getText().toString()))
			return v.performClick();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (press(((ViewGroup) v).getChildAt(i), label))
				return true;
		return false;
	}

	/** Keeps the fields the requests send. */
	static class Sent extends JSONParser {
		final Map<String, String> fields = new HashMap<String, String>();

		@Override
		public String makeHttpRequest(String url, String method, List<NameValuePair> params) {
			// Records every field and then delegates, so the real request still reaches the
			// server; a later request overwrites fields with the same name.
			params.forEach(p -> fields.put(p.getName(), p.getValue()));
			return super.makeHttpRequest(url, method, params);
		}
	}

	static void fillSignup(Activity a, String email, String pwd, String confirm) {
		type(a, R.id.firstname, "Luis");
		type(a, R.id.lastname, "Gómez");
		type(a, R.id.email, email);
		type(a, R.id.password, pwd);
		type(a, R.id.confirmpassword, confirm);
	}

	@Test
	public void signupWithGalleryPhotoThenProfileShowsItAndTheEmailIsTaken() throws Exception {
		SignupActivity a = Robolectric.setupActivity(SignupActivity.class);
		Intent pick = choosePhoto(a, R.id.nex_logo1, AlertDialog.BUTTON_POSITIVE);
		// The gallery pick is answered with a file Uri pointing to a 300x200 PNG in the cache dir.
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picked = new File(a.getCacheDir(), "galeria.png");
		Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(picked)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		crop(a);
		fillSignup(a, mail, "clave5", "clave5");
		click(a, R.id.signup);
		waitDialog("Usuario creado");
		assertTrue(new SessionManager(a).isLoggedIn());

		GetProfileFindPeopleActivity p = openProfile();
		assertEquals("Luis", text(p, R.id.fname_value));
		// The picture the server holds equals the cropped temp photo on disk.
		assertArrayEquals(tempPhoto(), profilePicture(p));
		// a save without a new photo sends the loaded e-mail and picture back
		Sent sent = new Sent();
		p.jsonParser = sent;
		click(p, R.id.save_button);
		waitDialog("Perfil actualizado");
		assertEquals(mail, sent.fields.get("Email"));
		// Without a new photo, the existing Image_Url is sent back as profilePic.
		assertEquals(p.GetUserDetailDataResponce.getImage_Url(), sent.fields.get("profilePic"));

		SignupActivity again = Robolectric.setupActivity(SignupActivity.class);
		fillSignup(again, mail, "otra", "otra");
		click(again, R.id.signup);
		// Registering the same e-mail again is refused by the server.
		waitDialog("Usuario ya existente");
	}

	/** Empty fields, password match and the e-mail pattern (name@domain.tld, a tld of 2 letters or more). */
	@Test
	public void signupFormRules() {
		SignupActivity a = Robolectric.setupActivity(SignupActivity.class);
		// The checks run in order: names first, then an empty confirmation, then a mismatch
		// (case-sensitive, "clave" against "Clave"), then the e-mail format.
		click(a, R.id.signup);
		assertTrue(dialogText().contains("Ingresar nombre"));
		fillSignup(a, mail, "clave", "");
		click(a, R.id.signup);
		assertTrue(dialogText().contains("Confirmar contrase"));
		fillSignup(a, mail, "clave", "Clave");
		click(a, R.id.signup);
		assertTrue(dialogText().contains("no coincide"));
		// The bad addresses cover a domain without a dot, a space, a one-letter ending and an
		// empty name part.
		for (String bad : new String[] { "luis@correo", "luis correo@x.com", "luis@correo.c", "@correo.com" }) {
			fillSignup(a, bad, "clave", "clave");
			click(a, R.id.signup);
			assertTrue(bad, dialogText().contains("email v"));
		}
		// The accepted addresses show dots, hyphens, underscores, capitals, a multi-part domain
		// and an ending longer than four letters.
		assertTrue(a.isEmailValid("luis.gomez-2@correo.com.pa") && a.isEmailValid("L_G@Correo.INFO") && a.isEmailValid("luis@correo.comercial"));
	}

	@Test
	public void profileLoadsSavesNewNamesAndLogsOut() {
		loggedIn();
		GetProfileFindPeopleActivity p = openProfile();
		// "Ana" is the first name that createUser registers.
		assertEquals("Ana", text(p, R.id.fname_value));
		type(p, R.id.fname_value, "Anabel");
		type(p, R.id.lname_value, "Ruiz");
		click(p, R.id.save_button);
		waitDialog("Perfil actualizado");
		// Reopening reads the profile from the server again, so the new names show that the save
		// reached it.
		GetProfileFindPeopleActivity again = openProfile();
		assertEquals("Anabel Ruiz", text(again, R.id.fname_value) + " " + text(again, R.id.lname_value));
		click(again, R.id.logout_button);
		// Logout finishes the screen during the click and clears the session.
		assertTrue(again.isFinishing());
		assertFalse(new SessionManager(again).isLoggedIn());
	}

	@Test
	public void changedPasswordWorksForTheNextLogin() {
		loggedIn();
		GetProfileFindPeopleActivity p = openProfile();
		click(p, R.id.changepassword);
		// The change-password screen is ForgotPassword, built from the intent that the profile
		// started.
		ForgotPassword f = Robolectric.buildActivity(ForgotPassword.class, shadowOf(p).getNextStartedActivity()).setup().get();
		type(f, R.id.password, "nueva7");
		type(f, R.id.confirmpassword, "nueva8");
		click(f, R.id.changepassword_button);
		// The mismatch is caught locally, so the alert is there without waiting.
		assertTrue(dialogText().contains("no coincide"));
		type(f, R.id.confirmpassword, "nueva7");
		click(f, R.id.changepassword_button);
		waitDialog("Contraseña cambiada");

		LoginPagesActivty l = Robolectric.setupActivity(LoginPagesActivty.class);
		// The old password is now refused, and the new one logs in.
		login(l, mail, "clave6");
		waitDialog("Compruebe su nombre de usuario o contrase");
		loginOk(l, mail, "nueva7");
	}

	@Test
	public void fragmentTakesACameraPhotoAndSavesIt() throws Exception {
		loggedIn();
		Activity host = Robolectric.setupActivity(Activity.class);
		GetProfileFindPeopleFragment frag = new GetProfileFindPeopleFragment();
		host.getFragmentManager().beginTransaction().add(android.R.id.content, frag).commitNow();
		assertTrue(TestSupport.waitFor(() -> mail.equals(text(host, R.id.email_value)), 15000));
		Intent shot = choosePhoto(host, R.id.nex_logo, AlertDialog.BUTTON_NEGATIVE);
		// The camera intent is told to write to the provider's URI, not to a file path.
		assertEquals(InternalStorageContentProvider.CONTENT_URI, shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		// the camera writes through the provider (JDK stream: closing the descriptor needs --add-opens)
		try (FileOutputStream o = new FileOutputStream(host.getContentResolver().openFileDescriptor(InternalStorageContentProvider.CONTENT_URI, "w").getFileDescriptor())) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
		// The camera result carries no data; the fragment reads the photo that was written through
		// the provider.
		shadowOf(host).receiveResult(shot, Activity.RESULT_OK, null);
		crop(host);
		Sent sent = new Sent();
		frag.jsonParser = sent;
		click(host, R.id.save_button);
		waitDialog("Perfil actualizado");
		assertEquals(mail, sent.fields.get("Email"));
		// The photo that was uploaded is the one the profile serves.
		assertArrayEquals(tempPhoto(), profilePicture(openProfile()));
	}

	@Test
	public void getUserProfileLoadsAndSaves() {
		loggedIn();
		GetUserProfile g = Robolectric.setupActivity(GetUserProfile.class);
		assertTrue(TestSupport.waitFor(() -> mail.equals(text(g, R.id.email_value)), 15000));
		type(g, R.id.lname_value, "Soto");
		Sent sent = new Sent();
		g.jsonParser = sent;
		click(g, R.id.save_button);
		waitDialog("Profile Updated");
		assertEquals(mail, sent.fields.get("Email"));
		assertEquals("Soto", text(openProfile(), R.id.lname_value));
	}

	@Test
	public void getUserProfileOfflineSaysSo() {
		loggedIn();
		// A null active network makes the screen report no connection, both when it opens and when
		// saving.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		GetUserProfile g = Robolectric.setupActivity(GetUserProfile.class);
		assertTrue(dialogText().contains("compruebe la conexi"));
		click(g, R.id.save_button);
		assertTrue(dialogText().contains("compruebe la conexi"));
	}

	/** The server answers with an error page: signup and the profile's photo upload close their progress dialog. */
	@Test
	public void anErrorPageClosesTheProgressDialog() throws Exception {
		SignupActivity a = Robolectric.setupActivity(SignupActivity.class);
		// Only the next "SignUp" answer is replaced by the HTML page.
		TestSupport.server().answerOnce("SignUp", "<html>Bad Gateway</html>");
		fillSignup(a, mail, "clave5", "clave5");
		click(a, R.id.signup);
		assertTrue(TestSupport.waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing(), 15000));

		loggedIn();
		GetProfileFindPeopleActivity p = openProfile();
		// Three arbitrary bytes are written as the temp photo, and imagecontent makes the save
		// take the upload path.
		Files.write(new File(p.getFilesDir(), GetProfileFindPeopleActivity.TEMP_PHOTO_FILE_NAME).toPath(), new byte[] { 1, 2, 3 });
		p.imagecontent = true;
		TestSupport.server().answerOnce("uploadSnap", "<html>Bad Gateway</html>");
		click(p, R.id.save_button);
		assertTrue(TestSupport.waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing(), 15000));
	}

	/** A photo over 1 MiB goes up in 1 MiB base64 chunks under one name and comes back whole. */
	@Test
	public void uploadIsSentInChunksAndReassembled() throws Exception {
		loggedIn();
		GetProfileFindPeopleActivity p = openProfile();
		// 1,500,000 bytes is more than 1 MiB (1,048,576), so the upload cannot fit in one chunk;
		// seed 7 makes the content the same on every run.
		byte[] big = new byte[1500000];
		new Random(7).nextBytes(big);
		Files.write(new File(p.getFilesDir(), GetProfileFindPeopleActivity.TEMP_PHOTO_FILE_NAME).toPath(), big);
		p.imagecontent = true;
		// Gives this upload a second of its own, so that its name cannot clash with an earlier
		// upload.
		nextUploadSecond();
		click(p, R.id.save_button);
		waitDialog("Perfil actualizado");
		assertArrayEquals(big, profilePicture(openProfile()));
	}
}
