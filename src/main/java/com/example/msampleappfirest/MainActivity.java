/*
 * Shows the image named by the launching intent's "filePath" extra, lets the user type a caption,
 * then uploads the image and caption to the user's Facebook photos. onCreate scales the image into
 * a preview and enables the button only when that succeeds. A click opens a Facebook session; once
 * it is open with publish permission, the file is re-read, encoded as PNG and posted
 * asynchronously. PhotoUploadListener then hops back to the main thread through mHandler to close
 * the progress dialog, which onClick, onPause and the listener all share through mdialog.
 */
package com.example.msampleappfirest;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.nex.panama.R;
import com.nextstep.helper.ScalingUtilities;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

import net.londatiga.android.twitpic.Utilities;

public class MainActivity extends Activity implements View.OnClickListener {
	private Handler mHandler;
	private Utilities utility;
	private Dialog mdialog;
	private Bitmap mBitmapForShare;
	private Bitmap mBitmapForImagview;
	
	private String userText = "";
	private String filePath;
	private Bundle mBundle;
	private Button loginbutton;
	private EditText messageedttext;
	private ImageView userImageview;
	private static final String TAG = "MainActivity";
	/**
	 * Requested when an open session lacks it; hasPublishPermission checks for the same string.
	 */
	private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.facebookscree);

		// Created on the main thread so that upload callbacks can post UI work back to it.
		mHandler = new Handler();
		utility = new Utilities();
		loginbutton = (Button) findViewById(R.id.loginbutton);
		messageedttext = (EditText) findViewById(R.id.messageedttext);
		userImageview = (ImageView) findViewById(R.id.userImageview);

		Utility.mFacebook = new Facebook("2131165314");
		// Kept in shared static fields so the click callback can post with the same runner.
		Utility.mAsyncRunner = new AsyncFacebookRunner(Utility.mFacebook);

		mBundle = getIntent().getExtras();

		if (mBundle != null) {
			filePath = mBundle.getString("filePath");

			if (filePath != null && filePath.length() > 0) {
                // Index 1 is passed before index 0 to the resize call, which crops the image to
                // that size.
                int []size = utility.getImageHeightAndWidthForShareOnFaceBook(MainActivity.this);
				
                mBitmapForImagview = utility.getResizeBitMapFromSdCard(filePath,size[1] , size[0], ScalingUtilities.ScalingLogic.CROP);
                
				// The button stays enabled only on this path, so a missing bundle, an empty path
				// or a failed decode all stop onClick from ever using filePath.
				if (mBitmapForImagview != null) {
					
					userImageview.setImageBitmap(mBitmapForImagview);
					loginbutton.setEnabled(true);
					
				} else {
					
					Toast.makeText(MainActivity.this,"Bitmap not initialized", Toast.LENGTH_SHORT).show();
					loginbutton.setEnabled(false);
				}

			} else {
				
				Toast.makeText(MainActivity.this, "File path not foundd",Toast.LENGTH_SHORT).show();
				loginbutton.setEnabled(false);
			}

		} else {
			
			Toast.makeText(MainActivity.this, "bundle is null",Toast.LENGTH_SHORT).show();
			loginbutton.setEnabled(false);
		}

		try {
			
			loginbutton.setOnClickListener(this);

		} catch (Exception exception) {
			
			

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands login and permission dialog results to the session so it can update its state and
        // call the status callback again.
        Session.getActiveSession().onActivityResult(MainActivity.this, requestCode, resultCode, data);
    }
	private boolean hasPublishPermission() {
        Session session = Session.getActiveSession();
        // A missing session counts as having no permission.
        return session != null && session.getPermissions().contains("publish_actions");
    }

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.loginbutton) {
            // The caption is read at click time, so edits made during login do not reach the post.
            userText = messageedttext.getText().toString();
			// Passing true allows the login UI to be shown; the callback can run more than once as
			// the session state changes.
			Session.openActiveSession(this, true, new Session.StatusCallback() {

		        @Override
		        public void call(Session session, SessionState state, Exception exception) {
		        	
		            if (session.isOpened()) {
		            	
		            	if (hasPublishPermission()) {
		                	
		                	Utility.mFacebook.setSession(session);
		                	mdialog=utility.showProgressDialog(MainActivity.this);
		        			mdialog.show();
		        			
		                	Bundle params = new Bundle();
		                	
		                	try {
		                	// The full file is decoded again instead of reusing the cropped
		                	// preview; if this throws, the request still goes out with only the
		                	// caption.
		                	mBitmapForShare=utility.showImageWithoutRotetion(filePath);
		                	ByteArrayOutputStream baos = new ByteArrayOutputStream();
		                	// PNG is lossless, so the quality value of 100 has no effect.
		                	mBitmapForShare.compress(Bitmap.CompressFormat.PNG, 100, baos);
		                	byte[] byteArray = baos.toByteArray();
		                	params.putByteArray("photo", byteArray);
		                	
		                	} catch (Exception e) {
		                		e.printStackTrace();
						}
		                	
		                	params.putString("caption",userText);
		        		
		                	Utility.mAsyncRunner.request("me/photos", params, "POST",new PhotoUploadListener(), null);
		                	
		        		} else {
		        			
		        			// When the user grants the permission, the result comes back through
		        			// onActivityResult and this callback can run again, this time taking
		        			// the upload branch.
		        			session.requestNewPublishPermissions(new Session.NewPermissionsRequest(MainActivity.this, PERMISSIONS));
		        			
		        		}
		            }
		        }
					
			});
		}
	}

	

	@Override
	protected void onPause() {
		super.onPause();
		// Setting mdialog to null here also makes the upload listener skip closing a dialog that
		// is already gone.
		if (mdialog != null) {

			mdialog.cancel();
			mdialog.dismiss();
			mdialog = null;

		}
	}
	@Override
    protected void onDestroy() {
    	super.onDestroy();
    	// The view is detached first so that it never draws a bitmap after it has been recycled.
    	userImageview.setImageDrawable(null);
    	
    	if(mBitmapForImagview!=null){
    		
    		mBitmapForImagview.recycle();
    	}
    	if (mBitmapForShare!=null) {
    		
			mBitmapForShare.recycle();
		}
    	
    }
	public class PhotoUploadListener extends BaseRequestListener {
		
        @Override
        public void onComplete(final String response, final Object state) {
            
            // onComplete is not guaranteed to run on the main thread, so the dialog and message
            // work is posted through mHandler.
            mHandler.post(new Runnable() {
            	
            	@Override
            	 public void run() {

            		if(mdialog!=null){
            		mdialog.cancel();
	    			mdialog.dismiss();
	    			mdialog=null; }
            		utility.displayMessageAndExit(MainActivity.this, getResources().getString(R.string.message), getResources().getString(R.string.facebooksharingmassage));

            	}
            	
            });
        }
        
        public void onFacebookError(FacebookError error) {
            Toast.makeText(getApplicationContext(), "Facebook Error: " + error.getMessage(),Toast.LENGTH_LONG).show();
        }
	}
	
}
