/*
 * Shows one report: its title, description and author, like and comment buttons, and either a
 * video or a swipeable image gallery with dot indicators. onCreate reads the launching intent's
 * extras. When a video URL is present, it gives the player its data source, and surfaceCreated
 * starts async preparation. onPrepared then attaches a VideoControllerView, which drives playback
 * through this activity's control methods, and these forward to the player. Otherwise the
 * comma-separated image URLs feed GalaryAdapter, and the share menu downloads the first image to a
 * fixed file and builds an ACTION_SEND intent. A like is posted by LikeServiceCallingThread, whose
 * JSON reply is parsed into ReportData.
 */
package info.androidhive.slidingmenu;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ShareActionProvider;
import android.widget.TextView;
import android.widget.Toast;

import com.miviren.next.modelclass.ReportData;
import com.example.constant.SessionManager;
import com.example.msampleappfirest.MainActivity;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.nex.panama.R;
import com.nextstep.helper.Utility;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.londatiga.android.twitpic.ConnectActivity;

import org.apache.http.client.ClientProtocolException;

/**
 * The activity is its own surface callback, prepared listener, controller control and click
 * listener, so all those callbacks land on this instance and share its player and view fields.
 */
public class VideoPlayerActivity extends Activity implements SurfaceHolder.Callback,
		MediaPlayer.OnPreparedListener, VideoControllerView.MediaPlayerControl, View.OnClickListener{
	
	/**
	 * player is created only when a video URL arrives; the surface callbacks are registered only
	 * in that case, and the controller is handed this activity only after preparation, so those
	 * paths never see it null.
	 */
	MediaPlayer mp,player;
	MediaController mediacontroller;
	SurfaceView videoSurface;
	SurfaceHolder surface;
	VideoControllerView controller;
	
	private ProgressDialog dialogL;
	private String strDescription;
	private static String TAG="ReportDetailActivity";
	private LinearLayout dotsLayout;
	private String[] signoptionarray = null;
	private TextView titleTextview,descriptionTextview,usernameTextview;
	/**
	 * Taken from the extras. A value above 0 shows the likes-on background, and it becomes 1 after
	 * the server accepts a like.
	 */
	private int liked;
	private String articleId;
	private String titleString;
	private SurfaceView videoview;
   private  Gallery reportGallery = null;
   private  RelativeLayout likeButton, commentButton;
   private  ProgressBar imageProgressBardetails, videoProgressBardetails; 
   private ActionBar actionBar;
   private LinearLayout mActionBarCustom;
   String[] imageArr = null;
	String videoUrlString = null;
   /**
    * Indexed by gallery position: dot i stands for image i.
    */
   TextView[] mDotsText;
   String strImagesComma = null;

   

	private ShareActionProvider mShareActionProvider;
	/**
	 * Stays 0 in video mode, or when no images load, which gives an empty dot row.
	 */
	private int mDotsCount;


   
	/**
	 * flag is deciding which share option is selected 
	 * boolean
	 */
	private boolean shareFlagForEmail=false;
	private boolean shareFlagForFaceBook=false;
	private boolean shareFlagForTwitter=false;
	private boolean shareFlagForSms=false;
	/** Set once the video's data source is set; surfaceCreated clears it when it starts preparing. */
	private boolean videoToPrepare=false;
	

   @Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_video_player);
	
	// Views must be looked up before the extras are read, because the like button and text views
	// are used right below.
	initComponent();
	initActionbar();
	
	signoptionarray = new String[]{getResources().getString(R.string.sharegaimalbottontext), getResources().getString(R.string.sharefacebookbottontext),
     		getResources().getString(R.string.sharetwitterbottontext)};
     //getting data from the reort fragement to show here
 	Bundle bucket = getIntent().getExtras();
 	
 	// Sets the bar's background a second time, after initActionbar has already set its tiled
 	// background.
 	actionBar = getActionBar();
 	actionBar.setDisplayHomeAsUpEnabled(true);
 	actionBar.setHomeButtonEnabled(true);
 	actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_navigationbar));
	actionBar.setDisplayHomeAsUpEnabled(true);
	actionBar.setHomeButtonEnabled(true);
 	
 	if(bucket != null)
 		
	{
 		// Every extra is read by key; a missing string key gives null, so later code checks
 		// videoUrlString and imageArr for null.
 		articleId = bucket.getString("REPORT_ARTICLEID");
 		strImagesComma = bucket.getString("REPORT_IMAGES_URL");
 		String strTitle = bucket.getString("REPORT_TITLE");
 		strDescription = bucket.getString("REPORT_DESCRIPTION");
 		String usernameString = bucket.getString("REPORT_USERNAME");
 		bucket.getInt("REPORT_LIKED_OR_NOT");
 	     liked = bucket.getInt("REPORT_LIKED");
 	    titleString = bucket.getString("REPORT_TITLE");
 	    if(liked>0)
 	   {
 		  likeButton.setBackgroundResource(R.drawable.reporter_btn_likes_on );
 	   }
 	   else
 	   {
 		   likeButton.setBackgroundResource(R.drawable.reporter_btn_likes_off );
 	   }
 	   
 	  videoUrlString = bucket.getString("REPORT_VIDEO_URL");
 		try
 		{
 			titleTextview.setText(strTitle);
 			descriptionTextview.setText(strDescription);
 			usernameTextview.setText("Colocado por  "+usernameString);
 			// Any failure here, such as a gallery with no adapter yet, is swallowed and leaves
 			// mDotsCount at 0; the image branch below sets it again from the adapter.
 			mDotsCount=reportGallery.getAdapter().getCount();	
 		}
 		catch(Exception e)
 		{
 			
 		}
 	
	}
 	// A non-null video URL picks video mode, and the gallery is ignored even if image URLs were
 	// also passed.
 	if(videoUrlString!=null)
 	{
 		player = new MediaPlayer();
 		SurfaceHolder videoHolder = videoSurface.getHolder();
 		// The surface does not exist yet; surfaceCreated is called later, once the view is laid
 		// out, and only then can preparation start.
 		videoHolder.addCallback(this);
 		try
 		{
 		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
 		// If this throws, videoToPrepare stays false, so the toast below is shown and
 		// surfaceCreated never prepares the player.
 		player.setDataSource(this, Uri.parse(videoUrlString));
 		player.setOnPreparedListener(this);
 		videoToPrepare = true;
 		
 		}
 		catch(IllegalArgumentException e)
 		{
 			e.printStackTrace();
 		}
 		catch(SecurityException e)
 		{
 			e.printStackTrace();
 		}
 		catch(IllegalStateException e)
 		{
 			e.printStackTrace();
 		}
 		catch(IOException e)
 		{
 			e.printStackTrace();
 		}
 		if(!videoToPrepare)
 		{
 			Toast.makeText(this, "No se puede reproducir el video", Toast.LENGTH_SHORT).show();
 		}
 		
 		// Video mode hides the gallery even when the source failed, leaving an empty surface with
 		// the error toast.
 		reportGallery.setVisibility(View.GONE);
 		videoSurface.setVisibility(View.VISIBLE);
 		
 	}
 	else
 	{
 		reportGallery.setVisibility(View.VISIBLE);
 		videoSurface.setVisibility(View.GONE);
 		try {
 			// For example, "a.jpg,b.jpg" gives two entries and two dots; "a.jpg,,b.jpg" gives
 			// three, and the empty middle one is skipped by the adapter. A null string throws
 			// here, the catch leaves imageArr null, and the progress bar is hidden below.
 			imageArr =strImagesComma.split(",");
 			
		} catch (Exception e1) {}
 		
 		try
 		{
 			if(imageArr!=null && imageArr.length>0)
 	 		{
 		
 				GalaryAdapter adapter = new GalaryAdapter(this,imageArr);
 				reportGallery.setAdapter(adapter);
 				mDotsCount = adapter.getCount();
 	 	}
 		else
 		{
 			imageProgressBardetails.setVisibility(View.GONE);
 		}
 			
 		}catch(Exception e){}
 		
 	}
 	// One dot per gallery item; a count of 0 gives an empty array and no dots.
 	mDotsText = new TextView[mDotsCount];
 	for (int i = 0; i < mDotsCount; i++) {
 		mDotsText[i] = new TextView(this);
 		mDotsText[i].setText(".");
 		mDotsText[i].setTextSize(45);
 		mDotsText[i].setTypeface(null,
 				Typeface.BOLD);
 		mDotsText[i].setTextColor(Color.GRAY);

 		dotsLayout.addView(mDotsText[i]);

 	}
 	
 	// for gallery scroll
 	reportGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
 		   public void onItemSelected(AdapterView<?> parent, View v, int position, long id) 
 		   {
 			   for (int i = 0; i < mDotsCount; i++) {
 				   try {
										mDotsText[i]
												.setTextColor(android.graphics.Color.GRAY);
									} catch (Exception e) {
										
									}

 			   		}
 			   try {
						mDotsText[position].setTextColor(android.graphics.Color.BLACK);

 			   		} catch (Exception e) {
				}
 		   }

 		   public void onNothingSelected(AdapterView<?> parent) {
 		   }
 		});
 	// Both buttons go to onClick, which tells them apart by view id.
 	likeButton.setOnClickListener(this);
	commentButton.setOnClickListener(this);
	
	
   }
   /**
	 * This method is used for the initializing the custmized actionbar
	 *      
	 */
	private void initActionbar() {
		// Replaces the standard title and home icon with a custom layout that fills the bar, on a
		// repeating tiled background.
		ActionBar actionBar = getActionBar();	
		BitmapDrawable bg = (BitmapDrawable)getResources().getDrawable(R.drawable.login_navigationbar);//set background here
		bg.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		actionBar.setBackgroundDrawable(bg);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		android.app.ActionBar.LayoutParams layout = new android.app.ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);	
		mActionBarCustom = (LinearLayout)getLayoutInflater().inflate(R.layout.customised_actionbar, null);
		actionBar.setCustomView(mActionBarCustom , layout );
		actionBar.setDisplayShowCustomEnabled(true);
	}
	/**
	 * this method is for the initializing the components
	 * @return -  void
	 */
	private void initComponent() {
        reportGallery =(Gallery)findViewById(R.id.report_gallery);
        dotsLayout =(LinearLayout)findViewById(R.id.image_count);
    	likeButton = (RelativeLayout)findViewById(R.id.like_button);
    	commentButton = (RelativeLayout)findViewById(R.id.comment_button);
		titleTextview =(TextView)findViewById(R.id.title_textview);
		descriptionTextview =(TextView)findViewById(R.id.description_textview);
		usernameTextview =(TextView)findViewById(R.id.username_textview);
		imageProgressBardetails = (ProgressBar)findViewById(R.id.image_progressBardetails);
		videoSurface = (SurfaceView)findViewById(R.id.videoSurface);
		RelativeLayout buttons_layout = (RelativeLayout)findViewById(R.id.buttons_layout);
		videoProgressBardetails = (ProgressBar)findViewById(R.id.video_progressBardetails);
		Utility utility = new Utility();
		RelativeLayout.LayoutParams layoutParams = utility.getRelativelayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The utility's first value sets the top margin and the second the right margin of the
		// like and comment buttons, which are pinned to the right edge.
		layoutParams.setMargins(0, utility.getImageHeightAndWidthForlikeandcomentbutton(this)[0], utility.getImageHeightAndWidthForlikeandcomentbutton(this)[1],0);
		buttons_layout.setLayoutParams(layoutParams);
		// The controller exists from the start so touches can call show(), but it has no player
		// until onPrepared.
		controller = new VideoControllerView(this);
		AdView admobView = (AdView)findViewById(R.id.home_screen_admob);
		admobView.setVisibility(View.VISIBLE);
	}
	/*
	 * onCreateOptionMenu 
     * For showing share option menu for the sharing the report images
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override    
	public boolean onCreateOptionsMenu(Menu menu) 
    {
    	// The share menu exists only in image mode with images, because the share intent is built
    	// from the first gallery image, imageArr[0].
    	if (videoUrlString==null && imageArr!=null)
    	{
    	 getMenuInflater().inflate(R.menu.getreport, menu);
		 MenuItem item = menu.findItem(R.id.share_button);
		 mShareActionProvider = (ShareActionProvider) item.getActionProvider();
		 // The share intent is built once, when the menu is created, so the download starts as
		 // soon as the menu appears.
		 setShareIntent(createShareIntent());
    	}
    	
		return true;
	}
    private void setShareIntent(Intent shareIntent) {
	    // The provider is null when the menu was never inflated, for example in video mode, and
	    // then the intent is dropped.
	    if (mShareActionProvider != null) {
	        mShareActionProvider.setShareIntent(shareIntent);
	    }
	}
    private Intent createShareIntent() {
		  // String.split always returns at least one element, so index 0 exists whenever imageArr
		  // is set.
		  return shareIt(imageArr[0], strDescription);
	}
	
   /**
    * Downloads the image, on a thread of its own, to a fixed file name, so each share overwrites
    * the previous file. ThreadForImageSharing writes to the same path.
    */
   private Intent shareIt(final String imageToShare,String discription) {
	//sharing implementation here
	   com.miviren.next.utility.Utility utility =new com.miviren.next.utility.Utility();
	   final File myFileNameForShare = utility.createFile("menuimagedir", "image_share.jpg");
	   
	   new Thread(new Runnable() {
		   @Override
		   public void run() {
		 // The download runs in the background while the intent is returned at once, so the shared
		 // file may still be incomplete if the user shares immediately.
		 com.miviren.next.utility.Utility.addBitmapToSdCardFromURL(imageToShare, myFileNameForShare);
		   }
	   }).start();
		 // Closes a progress dialog that an earlier like request or image task may have left open.
		 if(dialogL!=null)
			{
		 dialogL.dismiss();
			}
		 Intent intent=new Intent(Intent.ACTION_SEND);
		 // The stream is a plain file URI to the fixed share path, so every share reads the most
		 // recent download.
		 Uri uri1 = Uri.fromFile(new File(myFileNameForShare.getAbsolutePath()));
		 intent.setType("image/jpeg");
		 intent.putExtra(Intent.EXTRA_STREAM, uri1);
		 intent.putExtra(Intent.EXTRA_SUBJECT, titleString+" vía Nex Reportero en el app de NexPanama");
		 intent.putExtra(Intent.EXTRA_TEXT, titleString+" vía Nex Reportero en el app de NexPanama");
		 intent.putExtra(Intent.EXTRA_TITLE, discription);
		 return intent;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch not used by a child view brings up the playback controls; returning false
		// leaves the event unconsumed.
		controller.show();
		return false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The display is attached on every surface creation, including a surface made again after
		// the activity returns.
		player.setDisplay(holder);
		// A surface made again on return only gets the display: the player is prepared once, and
		// only when its data source was set.
		if(!videoToPrepare)
		{
			return;
		}
		videoToPrepare = false;
		player.prepareAsync();
		videoProgressBardetails.setVisibility(View.VISIBLE);
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the screen releases the player; the controller lets go of it first, so its
		// progress updates stop reading it.
		if(player!=null)
		{
			controller.setMediaPlayer(null);
			player.release();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// The controller gets this activity as its control only now, because position and duration
		// calls on an unprepared player are not valid.
		controller.setMediaPlayer(this);
		controller.setAnchorView((RelativeLayout)findViewById(R.id.videoSurfaceContainer));
		videoProgressBardetails.setVisibility(View.GONE);
		// Playback starts automatically once enough of the stream is prepared; the progress bar is
		// hidden just before.
		player.start();
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	@Override
	public int getBufferPercentage() {
		// A constant 0 means the controller never shows buffered progress.
		return 0;
	}

	@Override
	public int getCurrentPosition() {
		return player.getCurrentPosition();
	}

	@Override
	public int getDuration() {
		return player.getDuration();
	}

	@Override
	public boolean isPlaying() {
		return player.isPlaying();
	}

	@Override
	public void pause() {
		player.pause();
	}

	@Override
	public void seekTo(int i) {
		player.seekTo(i);
	}

	@Override
	public void start() {
		player.start();
	}
	@Override
	public boolean isFullScreen() {
		// Full screen is never reported, and toggling it does nothing.
		return false;
	}
	@Override
	public void toggleFullScreen() {
		
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.like_button )
		{
			// A like request is sent only when liked is not 1. The button background, by
			// contrast, is chosen by liked > 0.
			if(liked!=1)
			{
				SessionManager mSessionManager = new SessionManager(this);
				// Reads the stored id from the session map under "userid"; the value is unboxed to
				// int.
				final int userid = mSessionManager.getUserId().get("userid");
				if(mSessionManager.isLoggedIn())
				{
					if(com.miviren.next.utility.Utility.isNetworkAvailable(this))
					{	
					// The order must match doInBackground, which posts index 0 as Uid, 1 as Art_id
					// and 2 as dt.
					String[] params = new String[3];
					//param [0]  = uid
					//param [1]  = article id
					//param [2]  = current Date in DateTime format, to insert into database...
					params[0] = ""+userid;
					params[1] = ""+articleId;
					params[2] = com.miviren.next.utility.Utility.getCurrentDateTimeString();
					new LikeServiceCallingThread().execute(params);
				} else {
					
					
						Toast.makeText(this, "Por favor verifique en la red\t", Toast.LENGTH_SHORT).show();
					
					}
				
				}else
				{
					new Utility().showDialogConfirm(this,"alerta","Por favor iniciar sesión primero",true).show();
				}
					
			}
		}
		
		// Opening comments needs no login or network check; only the article id is passed, as a
		// string.
		if(v.getId()==R.id.comment_button)
		{
			Intent commentIntent = new Intent(this,CommentActivity.class);
			commentIntent.putExtra("ARTICLE_NUMBER", ""+articleId);
			startActivity(commentIntent);
		}
			
		
	}
	/**
	 * This method is used for the showing option menu for the sharing the option
	 * @param myFileNameForShare
	 */
	private void selectOptionMenu(final File myFileNameForShare) {
    	// Offers the three labels from signoptionarray. A choice is matched by comparing its text
    	// with each label in order, so if two labels were equal, the first matching branch would
    	// handle both.
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select");     		
		builder.setItems(signoptionarray, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface optiondialog, int which) {
		    	if(signoptionarray[which].equals(signoptionarray[0]))
		    	{
		    		optiondialog.dismiss();
		    		shareFlagForEmail=true;
		    		shareFlagForFaceBook=false;
		    		shareFlagForTwitter=false;
		    		shareFlagForSms=false;
		    		
		    		// A message/rfc822 type limits the chooser to email clients; the downloaded
		    		// image is attached as the stream.
		    		Uri uri = Uri.fromFile(new File(myFileNameForShare.getAbsolutePath()));
		    		Intent email = new Intent(Intent.ACTION_SEND);
		    		email.setType("message/rfc822");
		    		email.putExtra(Intent.EXTRA_SUBJECT,
		    				titleString+" vía Nex Reportero en el app de NexPanama");
		    		email.putExtra(Intent.EXTRA_STREAM,uri);
		    		startActivity(Intent.createChooser(email, "Choose an Email client :"));
		    	}
		    	else if(signoptionarray[which].equals(signoptionarray[1]))
		    	{
		    		//facebook share code
		    		optiondialog.dismiss();
		    		shareFlagForEmail=false;
		    		shareFlagForFaceBook=true;
		    		shareFlagForTwitter=false;
		    		shareFlagForSms=false;
		    		
		    		// The Facebook and Twitter branches only pass the file path under "filePath";
		    		// the started activity does the posting.
		    		Intent intent = new Intent(VideoPlayerActivity.this,MainActivity.class);
		    		//use bundle to send the File path to the 2nd activity we have to compelient the interface of serialisable and parcelable 
		    		Bundle mBundle = new Bundle();
		    		mBundle.putString("filePath",myFileNameForShare.getAbsolutePath());
		    		intent.putExtras(mBundle);
		    		startActivity(intent);

		    	}
		    	else if(signoptionarray[which].equals(signoptionarray[2]))
		    	{
		    		optiondialog.dismiss();
		    		shareFlagForEmail=false;
		    		shareFlagForFaceBook=false;
		    		shareFlagForTwitter=true;
		    		shareFlagForSms=false;
		    		//twitter share code
		    		Intent intent = new Intent(VideoPlayerActivity.this,ConnectActivity.class);
		    		//use bundle to send the File path to the 2nd activity we have to compelient the interface of serialisable and parcelable 
		    		Bundle mBundle = new Bundle();
		    		mBundle.putString("filePath",myFileNameForShare.getAbsolutePath());
		    		intent.putExtras(mBundle);
		    		startActivity(intent);
		    	}
		    	
		    	
		    	else
		    	{
		    		optiondialog.dismiss();	
		    	}
		    	
		    	
		    }
		});
		builder.setNegativeButton(getResources().getString(R.string.cacelbuttontext),new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		// Not cancelable, so the dialog closes only through an item or the cancel button.
		alert.setCancelable(false);
		alert.show();
		
    }
   
   
   /**
    * Backs the gallery with one item per URL. Each view is inflated only when none is recycled,
    * and every call loads its URL into that view with Picasso.
    */
   private class GalaryAdapter extends ArrayAdapter<String> {

		String[] objects;
		Activity activity;

		public GalaryAdapter(Activity activity, String[] objects) {
			super(activity, R.layout.report_detail_screen, objects);
			this.activity = activity;
			this.objects = objects;
		}

		@Override
		public int getCount() {
			return objects.length;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup container) {

			LayoutInflater inflater = activity.getLayoutInflater();
			ViewHolder viewHolder;
			
			if(convertView==null)
			{
				convertView =inflater.inflate(R.layout.galary_image_item,null);
			}
			// A fresh holder is made on each call rather than stored on the view, so the image
			// view is looked up every time.
			viewHolder = new ViewHolder();

			viewHolder.reportGalaryImages = (ImageView)convertView.findViewById(R.id.report_galary_images1);
			
			// Empty URLs skip loading, and the recycled view then keeps whatever image it showed
			// before.
			if (objects[position].length() > 0 && !objects[position].equals("") && objects[position]!=null) {
				// Get image
				Utility u=new Utility();
				// Index 0 is passed to resize as the width and index 1 as the height; Picasso
				// shows the default image while loading and the launcher icon if loading fails.
				int[] diamention= u.getHeigthandwidthRepotImages(VideoPlayerActivity.this);
				Picasso.with(VideoPlayerActivity.this).load(objects[position])
						.placeholder(R.drawable.reporter_image_default)
						.error(R.drawable.ic_launcher)
						.resize(diamention[0], diamention[1])
						.into(viewHolder.reportGalaryImages);
			}
			
		
				return convertView;
		}
		private class ViewHolder {
			protected ImageView reportGalaryImages;

		}
	}
/**
 * Posts the like to the server's SetLike endpoint off the UI thread and updates the button from
 * the parsed reply.
 */
private class LikeServiceCallingThread extends AsyncTask<String, Void, ReportData>
{
	@Override
	protected ReportData doInBackground(String... params) {
		
		String likeReponse= null;
		Map<String,String> kvPairs = new HashMap<String,String>();
		kvPairs.put("Uid", params[0]);
		kvPairs.put("Art_id", params[1]);
		kvPairs.put("dt", params[2]);
		
		try {
			// A protocol or I/O failure leaves likeReponse null, which takes the timeout-toast
			// branch below.
			likeReponse = com.miviren.next.utility.Utility.doPost(com.miviren.next.utility.Utility.ServerUrl+"SetLike", kvPairs);
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		ReportData responseLike= null;
		if(likeReponse!=null)
		{
			Gson gson=new Gson();   

			// A null response skips parsing and returns null, and onPostExecute then shows nothing
			// beyond dismissing the dialog.
			// A body that is not JSON, such as an error page, is taken as no answer.
			try {
			responseLike=gson.fromJson(likeReponse, ReportData.class);
			} catch (Exception e) {
			}
				
		}
		else
		{
			
			// Toasts must be shown on the UI thread, and doInBackground runs on a worker.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(VideoPlayerActivity.this, "Solicite Tiempo de espera", Toast.LENGTH_SHORT).show();
					
				}
			});
			
		}
		return responseLike;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	com.miviren.next.utility.Utility utility= new com.miviren.next.utility.Utility();
		// A non-cancelable progress dialog blocks further taps until onPostExecute dismisses it.
		dialogL =utility.GetProcessDialog(VideoPlayerActivity.this);
		dialogL.setCancelable(false);
		if(dialogL != null){
			dialogL.show();
		}
		
	}
	
	@Override
	protected void onPostExecute(ReportData result) {
		super.onPostExecute(result);
		if(dialogL != null){
			dialogL.dismiss();
		}
		
		if(result!=null) {
			// The server's message is shown whatever the outcome. Error number 0 counts as
			// success: liked becomes 1, so later taps on the button send nothing.
			Toast.makeText(VideoPlayerActivity.this, result.getErrMsg(), Toast.LENGTH_SHORT).show();
			if(result.getErrNum()==0)
			{
			liked = 1;
			likeButton.setBackgroundResource(R.drawable.reporter_btn_likes_on);
			}
		}
		
		
	}
}

// ===========thread for image sharing
private class ThreadForImageSharing extends AsyncTask<String,Void,String>
{
	/**
	 * Set on the worker thread in doInBackground and read on the UI thread in onPostExecute.
	 */
	File myFileNameForShare;
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
	com.miviren.next.utility.Utility utility =new com.miviren.next.utility.Utility();
		
		dialogL =utility.GetProcessDialog(VideoPlayerActivity.this);
		dialogL.setCancelable(false);
		if(dialogL != null){
			dialogL.show();
		}
	}
	@Override
	protected String doInBackground(String... params) {
		com.miviren.next.utility.Utility utility =new com.miviren.next.utility.Utility();
		// Downloads the URL in params[0] to the same fixed share file that shareIt uses, blocking
		// this worker until the download ends.
		myFileNameForShare= utility.createFile("menuimagedir", "image_share.jpg");
		com.miviren.next.utility.Utility.addBitmapToSdCardFromURL(params[0], myFileNameForShare);
		return null;
	}
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The options dialog opens only after the download finishes, so each option gets a
		// complete file.
		selectOptionMenu(myFileNameForShare);	
	}
	
}
   
}
