/*
 * Tests login through LoginPagesActivty, through LoginActivity, and through LoginPagesFragment
 * hosted in a plain Activity, all against the shared StubServer. Users are created directly
 * through the signup endpoint with JSONParser. Because the server keeps its users for the whole
 * JVM, every test uses a unique e-mail. Form validation shows its alert during the click, whereas
 * server answers arrive after an asynchronous request and are awaited with waitDialog. The static
 * helpers here are reused by AccountProfileTest through a static import.
 */
package info.androidhive.slidingmenu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.branenex.nex.MainActivity;
import com.example.constant.CommanConstant;
import com.example.constant.JSONParser;
import com.example.constant.SessionManager;
import com.google.gson.Gson;
import com.news.Data.SignUpData;
import com.nex.panama.R;
import com.nex.panama.TestSupport;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Login (activity, fragment, LoginActivity), remember-me and the forgotten-password dialog. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

	@Before
	public void startServer() {
		TestSupport.server();
	}

	/** The server keeps its users for the whole JVM: every test uses its own address. */
	static String email(String tag) {
		// The nanoTime suffix keeps addresses distinct, even for the same tag within one JVM.
		return tag + System.nanoTime() + "@correo.com";
	}

	/** Creates a user with the backend call the signup screen makes; returns its id. */
	static int createUser(String email, String password) {
		List<NameValuePair> p = new ArrayList<NameValuePair>();
		// Read in pairs of field name and value by the loop below.
		String[] form = { "fname", "Ana", "lname", "Pérez", "Email", email, "Pwd", password, "Device_Type", "2", "Device_Id", "1" };
		for (int i = 0; i < form.length; i += 2)
			p.add(new BasicNameValuePair(form[i], form[i + 1]));
		// Gson maps the server's JSON; errNum 0 is taken as success and the new uid is returned.
		SignUpData data = new Gson().fromJson(new JSONParser().makeHttpRequest(CommanConstant.SERVICE_URI_SIGNUP, "POST", p), SignUpData.class);
		assertEquals(0, data.getErrNum());
		return data.getUid();
	}

	/** Message of the dialog shown last ("" when none is showing). */
	static String dialogText() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// A dismissed dialog counts as none, so a wait for text cannot be satisfied by an old,
		// closed message.
		return d == null || !d.isShowing() ? "" : String.valueOf(shadowOf(d).getMessage());
	}

	static void waitDialog(String part) {
		// Waits up to 15 s; on failure the message shows the text that was last on screen.
		assertTrue("no '" + part + "', last: " + dialogText(), TestSupport.waitFor(() -> dialogText().contains(part), 15000));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void login(Activity a, String email, String password) {
		type(a, R.id.email, email);
		type(a, R.id.password, password);
		shadowOf(a).setCurrentFocus(a.findViewById(R.id.email)); // the user typed there
		click(a, R.id.loginbtn);
	}

	static void loginOk(Activity a, String email, String password) { // success closes the screen
		login(a, email, password);
		// Success is observed only as the screen finishing, within 15 s.
		assertTrue(TestSupport.waitFor(a::isFinishing, 15000));
	}

	@Test
	public void loginChecksTheFieldsAndTheServerAnswer() {
		String mail = email("login") + "ercial"; // an ending longer than four letters
		int uid = createUser(mail, "clave1");
		LoginPagesActivty a = Robolectric.setupActivity(LoginPagesActivty.class);
		// The checks run in order: an empty e-mail first, then an empty password, then the e-mail
		// format. These are caught locally, so each alert is there at once without waiting.
		click(a, R.id.loginbtn);
		assertTrue(dialogText().contains("Email es necesario"));
		type(a, R.id.email, mail);
		click(a, R.id.loginbtn);
		assertTrue(dialogText().contains("Se requiere una contrase"));
		// "ana@correo" has no dot in its domain, so it fails the format check before any request
		// is sent.
		login(a, "ana@correo", "clave1");
		assertTrue(dialogText().contains("Email inv"));
		// A wrong password and an unknown user both need the server's answer, hence the waits.
		login(a, mail, "mala");
		waitDialog("Compruebe su nombre de usuario o contrase");
		login(a, email("nadie"), "clave1");
		waitDialog("Usuario no existe");
		loginOk(a, mail, "clave1");
		// The session ends up with the uid that signup returned.
		SessionManager session = new SessionManager(a);
		assertTrue(session.isLoggedIn());
		assertEquals(uid, (int) session.getUserId().get(SessionManager.USER_ID));
	}

	/** The box reads "no recordar": unticked, the next visit fills the fields; ticked, it forgets and logs out. */
	@Test
	public void rememberMeIsTheInverseOfTheCheckbox() {
		String mail = email("recuerda");
		createUser(mail, "clave2");
		LoginPagesActivty a = Robolectric.setupActivity(LoginPagesActivty.class);
		// The box starts ticked, which here means "do not remember".
		assertTrue(((CheckBox) a.findViewById(R.id.chkAndroid)).isChecked());
		((CheckBox) a.findViewById(R.id.chkAndroid)).setChecked(false);
		loginOk(a, mail, "clave2");

		// Second visit: the e-mail is restored and the session is still logged in.
		LoginPagesActivty b = Robolectric.setupActivity(LoginPagesActivty.class);
		assertEquals(mail, text(b, R.id.email));
		assertEquals("", text(b, R.id.password)); // the password itself is never kept
		assertFalse(b.getSharedPreferences("PURK", Context.MODE_PRIVATE).getAll().containsValue("clave2"));
		assertFalse(((CheckBox) b.findViewById(R.id.chkAndroid)).isChecked());
		assertTrue(new SessionManager(b).isLoggedIn());
		((CheckBox) b.findViewById(R.id.chkAndroid)).setChecked(true);
		loginOk(b, mail, "clave2");

		// Third visit shows the effect of logging in with the box ticked.
		LoginPagesActivty c = Robolectric.setupActivity(LoginPagesActivty.class);
		assertEquals("", text(c, R.id.email));
		assertTrue(((CheckBox) c.findViewById(R.id.chkAndroid)).isChecked());
		assertFalse(new SessionManager(c).isLoggedIn());
	}

	@Test
	public void forgottenPasswordDialogAnswers() {
		String mail = email("olvido");
		createUser(mail, "clave3");
		LoginPagesActivty a = Robolectric.setupActivity(LoginPagesActivty.class);
		click(a, R.id.btnforgotpassword);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The forgotten-password dialog's custom view is the EditText itself.
		EditText input = (EditText) shadowOf(ask).getView();
		input.setText("olvido@");
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// An invalid address keeps the dialog open and raises an error alert over it.
		assertTrue(ask.isShowing());
		assertTrue(dialogText().contains("Email inv"));
		input.setText(mail);
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// A valid address closes the dialog at once; the server's answer arrives afterwards in a
		// new alert.
		assertFalse(ask.isShowing());
		waitDialog("Consultar su correo");

		click(a, R.id.btnforgotpassword);
		ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(ask).getView()).setText(email("nadie"));
		// An unknown address gets the same answer as a wrong password.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitDialog("Compruebe su nombre de usuario");
	}

	/** An error page in place of the JSON answer closes the progress and leaves the user on the form. */
	@Test
	public void loginSurvivesAnErrorPage() {
		String mail = email("proxy");
		createUser(mail, "clave5");
		Activity host = Robolectric.setupActivity(Activity.class);
		host.getFragmentManager().beginTransaction().add(android.R.id.content, new LoginPagesFragment()).commitNow();
		// Only the next "login" answer is replaced, so the retry at the end gets the normal JSON
		// and succeeds.
		TestSupport.server().answerOnce("login", "<html><body>502 Bad Gateway</body></html>");
		login(host, mail, "clave5");
		// Taken right after the click, while the progress dialog is still the latest dialog.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(TestSupport.waitFor(() -> !progress.isShowing(), 15000));
		assertFalse(host.isFinishing());
		loginOk(host, mail, "clave5");
	}

	@Test
	public void loginActivityAndFragmentOpenTheNews() {
		String mail = email("variante") + "ercial";
		createUser(mail, "clave4");
		LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
		loginOk(a, mail, "clave4");
		// Both variants open MainActivity from com.branenex.nex once login succeeds.
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		Activity host = Robolectric.setupActivity(Activity.class);
		host.getFragmentManager().beginTransaction().add(android.R.id.content, new LoginPagesFragment()).commitNow();
		loginOk(host, mail, "clave4");
		assertEquals(MainActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}
}
