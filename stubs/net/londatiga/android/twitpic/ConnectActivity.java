// Stand-in for the Twitter photo-sharing screen (a Twitter account and TwitPic upload): shows the image
// at the "filePath" extra with a caption box; posting keeps path and caption in lastPostedPath and
// lastPostedCaption instead of uploading, confirms with a Toast and closes.
package net.londatiga.android.twitpic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import eu.janmuller.android.simplecropimage.CropImage;

public class ConnectActivity extends Activity {

	public static volatile String lastPostedPath;
	public static volatile String lastPostedCaption;

	/** Longest side the preview is decoded at. */
	private static final int MAX_SIDE = 1024;

	private String mFilePath;
	private Bitmap mBitmap;
	private EditText mCaption;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		mFilePath = extras == null ? null : extras.getString("filePath");
		mBitmap = mFilePath == null ? null : CropImage.decode(mFilePath, MAX_SIDE);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		ImageView image = new ImageView(this);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setImageBitmap(mBitmap);
		root.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		mCaption = new EditText(this);
		mCaption.setHint("Escribe un comentario");
		root.addView(mCaption, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Button post = new Button(this);
		post.setText("Publicar en Twitter");
		post.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lastPostedCaption = mCaption.getText().toString();
				lastPostedPath = mFilePath;
				Toast.makeText(ConnectActivity.this, "Publicado en Twitter", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
		root.addView(post, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);

		if (mBitmap == null) {
			Toast.makeText(this, "No se encontró la imagen", Toast.LENGTH_SHORT).show();
			post.setEnabled(false);
		}
	}
}
