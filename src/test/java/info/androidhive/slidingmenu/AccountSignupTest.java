package info.androidhive.slidingmenu;

import static info.androidhive.slidingmenu.AccountLoginTest.click;
import static info.androidhive.slidingmenu.AccountLoginTest.dialogText;
import static info.androidhive.slidingmenu.AccountLoginTest.email;
import static info.androidhive.slidingmenu.AccountLoginTest.type;
import static info.androidhive.slidingmenu.AccountLoginTest.waitDialog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.example.constant.SessionManager;
import com.nex.panama.R;
import com.nex.panama.TestSupport;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Signup with a gallery photo (crop, resize, upload) and the signup form's rules. */
@RunWith(RobolectricTestRunner.class)
public class AccountSignupTest {

	@Before
	public void setUp() {
		TestSupport.server();
		// no SD card: the temp photo lives in the app's files dir
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
	}

	static void fill(Activity a, String mail, String pwd, String confirm) {
		type(a, R.id.firstname, "Luis");
		type(a, R.id.lastname, "Gómez");
		type(a, R.id.email, mail);
		type(a, R.id.password, pwd);
		type(a, R.id.confirmpassword, confirm);
	}

	/** Answers the crop screen the caller started: runs the stand-in and presses its save button. */
	static void crop(Activity caller) {
		IntentForResult req = shadowOf(caller).getNextStartedActivityForResult();
		CropImage c = Robolectric.buildActivity(CropImage.class, req.intent).setup().get();
		pressButton(c.getWindow().getDecorView(), "Guardar");
		shadowOf(caller).receiveResult(req.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		// the resize task shows a progress dialog until the photo is in the view
		assertTrue(TestSupport.waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing(), 15000));
	}

	/** Presses a button of the "Choose From...." dialog (Gallery / Camera). */
	static void choose(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static boolean pressButton(View v, String text) {
		if (v instanceof Button && text.equals(((Button) v).getText().toString()))
			return v.performClick();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (pressButton(((ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}

	static byte[] get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void signupWithGalleryPhotoThenProfileShowsItAndTheEmailIsTaken() throws Exception {
		String mail = email("alta");
		SignupActivity a = Robolectric.setupActivity(SignupActivity.class);
		click(a, R.id.nex_logo1);
		choose(AlertDialog.BUTTON_POSITIVE);
		IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		File picked = new File(a.getCacheDir(), "galeria.png");
		Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(picked)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		crop(a);

		fill(a, mail, "clave5", "clave5");
		click(a, R.id.signup);
		waitDialog("Usuario creado");
		SessionManager session = new SessionManager(a);
		assertTrue(session.isLoggedIn());

		GetProfileFindPeopleActivity p = Robolectric.setupActivity(GetProfileFindPeopleActivity.class);
		assertTrue(TestSupport.waitFor(() -> mail.equals(p.email_value.getText().toString()), 15000));
		assertEquals("Luis", p.fname_value.getText().toString());
		byte[] uploaded = Files.readAllBytes(new File(a.getFilesDir(), SignupActivity.TEMP_PHOTO_FILE_NAME).toPath());
		assertArrayEquals(uploaded, get(p.GetUserDetailDataResponce.getImage_Url()));

		SignupActivity again = Robolectric.setupActivity(SignupActivity.class);
		fill(again, mail, "otra", "otra");
		click(again, R.id.signup);
		waitDialog("Usuario ya existente");
	}

	@Test
	public void signupFormRulesStopBeforeTheServer() {
		SignupActivity a = Robolectric.setupActivity(SignupActivity.class);
		click(a, R.id.signup);
		assertTrue(dialogText().contains("Ingresar nombre"));
		fill(a, "luis@correo.com", "clave", "");
		click(a, R.id.signup);
		assertTrue(dialogText().contains("Confirmar contrase"));
		fill(a, "luis@correo.com", "clave", "Clave");
		click(a, R.id.signup);
		assertTrue(dialogText().contains("no coincide"));
		// the e-mail pattern: name@domain.tld, tld of 2 to 4 letters
		for (String bad : new String[] { "luis@correo", "luis correo@x.com", "luis@correo.c", "luis@correo.comercial", "@correo.com" }) {
			fill(a, bad, "clave", "clave");
			click(a, R.id.signup);
			assertTrue(bad, dialogText().contains("email v"));
		}
		for (String good : new String[] { "luis.gomez-2@correo.com.pa", "L_G@Correo.INFO" })
			assertTrue(good, a.isEmailValid(good));
	}
}
