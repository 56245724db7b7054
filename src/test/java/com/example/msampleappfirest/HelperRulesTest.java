/*
 * Checks shared helpers under Robolectric against the shared StubServer. One test posts the
 * current-program request and parses the answer with Gson, and another checks how two helpers
 * report a port where nothing listens. The rest cover 24-to-12-hour conversion, the CROP and FIT
 * scaling modes, and downloading an image into the image directory and then deleting that
 * directory. The server is started once in @BeforeClass, so every request in the class goes to the
 * same running instance.
 */
package com.example.msampleappfirest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.example.constant.CommanConstant;
import com.example.constant.JSONParser;
import com.google.gson.Gson;
import com.miviren.next.modelclass.CurrentProgramData;
import com.nex.panama.TestSupport;
import com.nextstep.helper.ScalingUtilities;
import com.nextstep.helper.ScalingUtilities.ScalingLogic;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.NameValuePair;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules of the shared helpers that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class HelperRulesTest {

	@BeforeClass
	public static void startServer() {
		// before any class reads CommanConstant.hosturl
		TestSupport.server();
	}

	@Test
	public void latestProgramParams_areTheOnesTheServerReads() {
		// The POST body is built by getCurrentParamsList from a time and a weekday; the asserted
		// titles are what the server returns for 10:30:00 on a Wednesday.
		com.nextstep.helper.Utility utility = new com.nextstep.helper.Utility();
		String body = utility.makeHttpRequest(CommanConstant.getCurrentProgramation, "POST",
				utility.getCurrentParamsList(new String[] { "10:30:00", "Wednesday" }));
		CurrentProgramData data = new Gson().fromJson(body, CurrentProgramData.class);
		assertEquals(0, data.getErrNum());
		assertEquals("Magazine Nex", data.getProgramTitle());
		assertEquals("Nex Noticias Mediodía", data.getNextProgram());
	}

	@Test
	public void unreachableServer_givesNullOrIOException() throws Exception {
		// Binding port 0 lets the system choose a free port, and closing it at once leaves an
		// address nobody listens on, so the connection is refused.
		ServerSocket socket = new ServerSocket(0);
		String url = "http://127.0.0.1:" + socket.getLocalPort() + "/process.php/login";
		socket.close();
		// The two helpers fail differently: JSONParser answers null, while doPost throws
		// IOException, which the callers must catch.
		assertNull(new JSONParser().makeHttpRequest(url, "POST", new ArrayList<NameValuePair>()));
		try {
			com.miviren.next.utility.Utility.doPost(url, Collections.singletonMap("Uid", "1"));
			fail("doPost must throw for the callers' catch");
		} catch (IOException expected) {
		}
	}

	@Test
	public void changeDateTimeFormate_converts24To12Hours_andKeepsWhatItCannotParse() {
		// hh prints hour 14 as 02 with PM, and hour 0 as 12 with AM; input that does not match
		// HH:mm, such as "--", comes back unchanged.
		assertEquals("02:30 PM", com.miviren.next.utility.Utility.changeDateTimeFormate("14:30", "HH:mm", "hh:mm a"));
		assertEquals("12:05 AM", com.miviren.next.utility.Utility.changeDateTimeFormate("00:05", "HH:mm", "hh:mm a"));
		assertEquals("--", com.miviren.next.utility.Utility.changeDateTimeFormate("--", "HH:mm", "hh:mm a"));
	}

	@Test
	public void scaling_cropFillsTheSize_fitKeepsTheAspect() {
		// Worked case for a 400x100 source into 100x100: CROP fills the whole target, while FIT
		// divides by the larger ratio 400/100 = 4, giving 100x25.
		Bitmap wide = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888);
		Bitmap crop = ScalingUtilities.createScaledBitmap(wide, 100, 100, ScalingLogic.CROP);
		Bitmap fit = ScalingUtilities.createScaledBitmap(wide, 100, 100, ScalingLogic.FIT);
		assertEquals(100, crop.getWidth());
		assertEquals(100, crop.getHeight());
		assertEquals(100, fit.getWidth());
		assertEquals(25, fit.getHeight());
	}

	@Test
	public void shareImage_downloadedIntoTheImageDirectory_andClearedAgain() {
		String image = TestSupport.server().baseUrl() + "img/prog_cine.png";
		// createFile must resolve to the same folder that GetPathOFDirectory gives for
		// ImageDirectory, which is asserted below.
		File file = new com.miviren.next.utility.Utility().createFile("menuimagedir", "image_share.jpg");
		com.miviren.next.utility.Utility.addBitmapToSdCardFromURL(image, file);
		assertNotNull(BitmapFactory.decodeFile(file.getAbsolutePath()));

		com.nextstep.helper.Utility utility = new com.nextstep.helper.Utility();
		File dir = utility.GetPathOFDirectory(com.nextstep.helper.CommanConstant.ImageDirectory);
		assertEquals(dir, file.getParentFile());
		// The folder still holds the downloaded file, so success here shows that
		// deleteNon_EmptyDir removes the contents as well as the folder.
		assertTrue(utility.deleteNon_EmptyDir(dir));
		assertFalse(file.exists());
	}
}
