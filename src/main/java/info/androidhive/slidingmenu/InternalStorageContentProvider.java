/*
 * Serves exactly one file, the temp photo under getFilesDir(), through openFile. Every other
 * provider call is a no-op: query and insert return null, update and delete report 0 rows, so the
 * only way in is a file descriptor opened with the caller's mode.
 */
package info.androidhive.slidingmenu;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Hands the temp photo in the app's files dir to the camera app when external storage is not
 * mounted. The camera writes its picture through CONTENT_URI into that one file, which the
 * crop, resize and upload steps then read by path.
 */
public class InternalStorageContentProvider extends ContentProvider {

	public static final Uri CONTENT_URI = Uri
			.parse("content://com.nex.panama.internalstorage/");

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		// Every URI is reported as JPEG, because the photo is the only file this provider ever
		// opens.
		return "image/jpeg";
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode)
			throws FileNotFoundException {
		// The URI's path is ignored, so any URI under this authority opens the same file, and each
		// new capture overwrites the last one.
		File mFile = new File(getContext().getFilesDir(),
				SignupActivity.TEMP_PHOTO_FILE_NAME);
		// "w" (the camera) creates or truncates the file, "r" needs it to exist.
		return ParcelFileDescriptor.open(mFile, ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}
}
