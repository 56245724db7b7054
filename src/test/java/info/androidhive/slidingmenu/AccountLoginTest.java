package info.androidhive.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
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

/** Login (activity, fragment, LoginActivity), remember-me and the forgotten-password dialog. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

	@Before
	public void startServer() {
		TestSupport.server();
	}

	/** The server keeps its users for the whole JVM: every test signs up its own address. */
	static String email(String tag) {
		return tag + System.nanoTime() + "@correo.com";
	}

	/** Creates a user through the same backend call the signup screen makes; returns its id. */
	static int createUser(String email, String password) {
		List<NameValuePair> p = new ArrayList<NameValuePair>();
		p.add(new BasicNameValuePair("fname", "Ana"));
		p.add(new BasicNameValuePair("lname", "Pérez"));
		p.add(new BasicNameValuePair("Email", email));
		p.add(new BasicNameValuePair("Pwd", password));
		p.add(new BasicNameValuePair("Device_Type", "2"));
		p.add(new BasicNameValuePair("Device_Id", "222233"));
		String body = new JSONParser().makeHttpRequest(CommanConstant.SERVICE_URI_SIGNUP, "POST", p);
		SignUpData data = new Gson().fromJson(body, SignUpData.class);
		assertEquals(0, data.getErrNum());
		return data.getUid();
	}

	/** Message of the dialog shown last ("" when none is showing). */
	static String dialogText() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null || !d.isShowing() ? "" : String.valueOf(shadowOf(d).getMessage());
	}

	static void waitDialog(String part) {
		assertTrue("no dialog with '" + part + "', last: " + dialogText(),
				TestSupport.waitFor(() -> dialogText().contains(part), 15000));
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
		shadowOf(a).setCurrentFocus(a.findViewById(R.id.email));
		click(a, R.id.loginbtn);
	}

	@Test
	public void loginChecksTheFieldsAndTheServerAnswer() {
		String mail = email("login");
		int uid = createUser(mail, "clave1");
		LoginPagesActivty a = Robolectric.setupActivity(LoginPagesActivty.class);
		click(a, R.id.loginbtn);
		assertTrue(dialogText().contains("Email es necesario"));
		type(a, R.id.email, "ana.correo.com");
		click(a, R.id.loginbtn);
		assertTrue(dialogText().contains("Se requiere una contrase"));
		login(a, "ana@correo", "clave1");
		assertTrue(dialogText().contains("Email inv"));

		login(a, mail, "mala");
		waitDialog("Compruebe su nombre de usuario o contrase");
		login(a, email("nadie"), "clave1");
		waitDialog("Usuario no existe");
		login(a, mail, "clave1");
		assertTrue(TestSupport.waitFor(a::isFinishing, 15000));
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
		CheckBox box = (CheckBox) a.findViewById(R.id.chkAndroid);
		assertTrue(box.isChecked());
		box.setChecked(false);
		login(a, mail, "clave2");
		assertTrue(TestSupport.waitFor(a::isFinishing, 15000));

		LoginPagesActivty b = Robolectric.setupActivity(LoginPagesActivty.class);
		assertEquals(mail, ((EditText) b.findViewById(R.id.email)).getText().toString());
		assertEquals("clave2", ((EditText) b.findViewById(R.id.password)).getText().toString());
		assertFalse(((CheckBox) b.findViewById(R.id.chkAndroid)).isChecked());
		assertTrue(new SessionManager(b).isLoggedIn());

		((CheckBox) b.findViewById(R.id.chkAndroid)).setChecked(true);
		click(b, R.id.loginbtn);
		assertTrue(TestSupport.waitFor(b::isFinishing, 15000));
		LoginPagesActivty c = Robolectric.setupActivity(LoginPagesActivty.class);
		assertEquals("", ((EditText) c.findViewById(R.id.email)).getText().toString());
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
		EditText input = (EditText) shadowOf(ask).getView();
		input.setText("olvido@");
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(ask.isShowing());
		assertTrue(dialogText().contains("Email inv"));
		input.setText(mail);
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertFalse(ask.isShowing());
		waitDialog("Consultar su correo");

		click(a, R.id.btnforgotpassword);
		ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(ask).getView()).setText(email("nadie"));
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitDialog("Compruebe su nombre de usuario");
	}

	@Test
	public void loginActivityAndFragmentOpenTheNews() {
		String mail = email("variante");
		createUser(mail, "clave4");
		LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
		login(a, mail, "clave4");
		assertTrue(TestSupport.waitFor(a::isFinishing, 15000));
		assertEquals(MainActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		Activity host = Robolectric.setupActivity(Activity.class);
		host.getFragmentManager().beginTransaction()
				.add(android.R.id.content, new LoginPagesFragment()).commitNow();
		login(host, mail, "clave4");
		assertTrue(TestSupport.waitFor(host::isFinishing, 15000));
		assertEquals(MainActivity.class.getName(),
				shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}
}
