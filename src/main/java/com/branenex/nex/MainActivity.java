/*
 * Runs the home screen: a sliding category menu, an auto-advancing slider of featured posts with
 * page dots, a vertical list of post or video rows ending in a load-more row, a weather strip, a
 * current and next program panel, a reloading ad banner and per-row share actions. onCreate builds
 * the views and managers in a fixed order and starts loading categories. Category lists reach
 * fillSlidingMenu, which starts the first post fetch. Post batches reach defineAndFillData, which
 * splits them between the slider and the list. mPosition, mSliderPosts and mListPosts are shared
 * by the slider loop, the pager listener, the row listeners and the share methods.
 */
package com.branenex.nex;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.taltero.news.adapter.SlidingMenuAdapter;
import com.taltero.news.cmn.Attachment;
import com.taltero.news.cmn.AttachmentType;
import com.taltero.news.cmn.Category;
import com.taltero.news.cmn.Post;
import com.taltero.news.interfaces.Shareable;
import com.taltero.news.listener.ManageSharingListener;
import com.taltero.news.listener.PostListener;
import com.taltero.news.listener.ShareDialogListener;
import com.taltero.news.network.NetworkManager;
import com.taltero.news.offline.ManagerOffline;
import com.taltero.news.share.FacebookManager;
import com.taltero.news.share.MailManager;
import com.taltero.news.settings.AppConstants;
import com.taltero.news.share.TwitterManager;
import com.taltero.news.util.DateUtil;
import com.taltero.news.wordpress.FetchAllCategories;
import com.taltero.news.wordpress.FetchImageByUrl;
import com.taltero.news.wordpress.FetchRecentPostsByCategory;
import com.miviren.next.modelclass.CurrentProgramData;
import com.example.constant.CommanConstant;
import com.facebook.widget.LoginButton;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.nex.panama.R;
import com.nextstep.helper.Utility;
import com.nextstep.pojo.YotubeIdV3;
import com.nextstep.pojo.YotubeItemV3;
import com.nextstep.pojo.YouTubeDataItemV3;
import com.nextstep.pojo.YoutubDataV3;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingActivity;
import com.squareup.picasso.Picasso;

import info.androidhive.slidingmenu.FullscreenDemoActivity;
import info.androidhive.slidingmenu.ShareWebviewActivity;
import info.androidhive.slidingmenu.ShedulePhotosFragment;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;

import zh.wang.android.apis.yweathergetter4a.WeatherInfo;
import zh.wang.android.apis.yweathergetter4a.WeatherInfo.ForecastInfo;
import zh.wang.android.apis.yweathergetter4a.YahooWeather;
import zh.wang.android.apis.yweathergetter4a.YahooWeather.SEARCH_MODE;
import zh.wang.android.apis.yweathergetter4a.YahooWeatherExceptionListener;
import zh.wang.android.apis.yweathergetter4a.YahooWeatherInfoListener;

public class MainActivity extends SlidingActivity implements Shareable ,OnClickListener,YahooWeatherInfoListener,YahooWeatherExceptionListener{

	/**
	 * Extra keys that openSelectedPost puts on the Intent to ActCategoryPosts: the window of
	 * posts, the index of the chosen post in that window, and mScreenWidth.
	 */
	public static final String KEY_SELECTED_POSTS = "selected_posts";
	public static final String KEY_SELECTED_POSITION = "selected_post_position";
	public static final String KEY_SCREEN_WIDTH = "screen_width";
	/**
	 * Set as view tags on the mail, Twitter and Facebook options of each list row's share menu.
	 */
	public static final  String TAG_SHARE_MAIL = "share_via_mail";
	public static final  String TAG_SHARE_FACE = "share_via_face";
	public static final  String TAG_SHARE_TWITTER = "share_via_twitter";

	private static String TAG =MainActivity.class.getSimpleName();
	private Integer mScreenWidth;
	private Integer mScreenHeight;
	private Double mDensityMultiplier;
	private LinearLayout mSliderLoading;
	private LinearLayout mListNewsLoading;
	private LinearLayout mOpenedContextShareDialog;
	private LinearLayout mActionBarCustom;
	private ImageView mViewOpenSlidingMenu;

	private ListView mLvCategories;
	private LinearLayout mNewsContainer;
	private EditText mSearchText;
	private PostPagerAdapter mPostAdapter;
	/**
	 * Slider page that the auto-advance loop shows next. fillSlider resets it to 0, onPageSelected
	 * overwrites it with the page the user reached, and fillDotsContainer paints the dot at this
	 * index red.
	 */
	private int mPosition;
	private Category mCategory;
	private ViewPager mPostPager;
	/**
	 * Posts shown in the slider pager; PostPagerAdapter's click listeners read from this list by
	 * page index.
	 */
	private ArrayList<Post> mSliderPosts;
	/**
	 * Every post loaded for the current category, across all pages fetched so far;
	 * openSelectedPost cuts its window from this list.
	 */
	private ArrayList<Post> mAllPostsForCategory= new ArrayList<Post>();
	/**
	 * Posts drawn as list rows; shareViaFacebook, shareViaTwitter and shareViaMail index into it
	 * with the row position.
	 */
	private ArrayList<Post> mListPosts= new ArrayList<Post>();
	private Handler mSliderHandler;
	private Runnable mSliderThread;
	private LinearLayout mDotsContainer;
	private ProgressBar mLoadingFace;
	private LoginButton mAuthButton;
	private TextView citynametextview,firstpfromgramtextveew,secondprogramnametextview;
	private ScrollView actmainsv;
	/**
	 * Last page requested for the current category. It starts at 1, matching the first fetch in
	 * fillSlidingMenu, and loadMorePosts raises it before each further request.
	 */
	private int mPageNumber=1;
	private RelativeLayout twitterButtonLayout,facebookButtonLayout,instagramButtonLayout,youtubeButtonLayout;
	private ImageButton addbutton;
	private ImageView firstprogramimageview,secondProgramImageview;
	private TextView datetextview, temptextview;
	private RelativeLayout shareButtonsLayout;
	private ImageView weatherimageview;
	/**
	 * True while shareButtonsLayout is shown; onOptionsItemSelected flips it and picks the icon
	 * and animation from it.
	 */
	private boolean flagShareButton;
	private MenuItem item =null;
	private AdView admobView;
	private Handler myhandler;
	private FrameLayout frameContainer;
	private BackGroundTaskForGetCurrentProgramms backGroundTaskForGetCurrentProgramms;

	/**
	 * Passing true swaps the news scroll view for frameContainer, where displayView places
	 * fragments. Passing false brings the scroll view back and rebuilds the options menu. It is
	 * handed to SlidingMenuAdapter and used by onClick and onBackPressed; hideview does nothing.
	 */
	ShowAndHideView showAndHideView= new ShowAndHideView(){

		@Override
		public void showView(boolean flage) {
			if(flage == true){
				actmainsv.setVisibility(View.GONE);
				frameContainer.setVisibility(View.VISIBLE);


			}
			else{
				actmainsv.setVisibility(View.VISIBLE);
				frameContainer.setVisibility(View.GONE);
				 invalidateOptionsMenu();

			}
			
		}

		@Override
		public void hideview(boolean flage) {
			
		}
		
	};



	private YahooWeather mYahooWeather = YahooWeather.getInstance(5000, 5000, true);  //逾时5秒超时5秒debug true

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order matters: setContentView must come before any findViewById. initActionbar
		// creates mActionBarCustom, which attachListeners reads. calculateDensity fills
		// mScreenWidth and mScreenHeight, which initSlidingMenu and initComponents divide. The
		// offline manager gets its delegate before loadData may fall back to the cache.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		listAllFilesInCache();
		initActionbar();
		calculateDensity();
		setBehindContentView(R.layout.sliding_menu_categories);
		initViews();
		initSlidingMenu();
		initComponents();
		attachListeners();
		initOfflineManager();
		loadData();
		initFacebookManager(savedInstanceState);
		// Both calls run asynchronously: the program task and the weather query fill their views
		// later, through onPostExecute and gotWeatherInfo.
		getCurrentProgramms();
		
		searchByGPS();  //經緯度找
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * addPosts is false for a fresh category and true for a further page. In both cases the slider
	 * is rebuilt from this batch only, while mAllPostsForCategory and mListPosts keep or drop
	 * earlier posts according to the flag.
	 */
	public void defineAndFillData(ArrayList<Post> posts, boolean addPosts, boolean isforYoutube, YoutubDataV3 youtubData) {
		setAllPostsForCategory(posts, addPosts);
		ArrayList<Post> sliderPosts = new ArrayList<Post>();
		ArrayList<Post> listPosts = new ArrayList<Post>();
		
		for (int i = 0 ; i< posts.size() ; i++) {
			// A post goes to the slider only if it is flagged for it and the slider is below
			// WORDPRES_SLIDER_MAX_POSTS. With a cap of 3 and five flagged posts, the first three
			// fill the slider and the other two become list rows.
			if (posts.get(i).isSliderPost() && sliderPosts.size() < AppConstants.WORDPRES_SLIDER_MAX_POSTS) {
				sliderPosts.add(posts.get(i));
			} else {
				listPosts.add(posts.get(i));
			}
		}
		
		fixSliderPostsItems(sliderPosts);
		fillSlider(sliderPosts);
		fillListPosts(listPosts,addPosts,isforYoutube,youtubData);
		
		// INVISIBLE keeps the slider area's space when it has posts; GONE collapses it when this
		// batch has none.
		if(sliderPosts.size() > 0) {
			hideSlidingLoadingView();
		} else {
			removeSlidingLoadingView();
		}
	}

	/**
	 * Records the posts, then redraws every row of mNewsContainer, adds a trailing load-more row
	 * and swaps the loading view for the list. With addPosts the new posts are appended to
	 * mListPosts, so earlier rows are drawn again together with the new ones.
	 */
	public void fillListPosts(ArrayList<Post> posts,boolean addPosts, boolean isforVideo, YoutubDataV3 youtubData) {
		
		if(addPosts){
			
			this.mListPosts.addAll(posts);
			
		}else{
			this.mListPosts = posts;
		}
				
		mNewsContainer.removeAllViews();
		
		// Video rows come only from youtubData's items, which must be non-null here; mListPosts is
		// still updated above, but its posts are not drawn in this branch.
		if (isforVideo==true) {
			
			ArrayList<YotubeItemV3> items=youtubData.getItems();
			for (int i = 0; i < items.size(); i++) {
				
				// Every failure inside a row, such as a missing thumbnail or a publish date that
				// cannot be parsed, is caught here.
				try {
					
					YouTubeDataItemV3 youTubeDataItem=items.get(i).getSnippet();
					
					final YotubeIdV3 youTubeId=items.get(i).getId();
					
					String videoTitle=youTubeDataItem.getTitle();
					String updateDate=youTubeDataItem.getPublishedAt();
					// Case 7 parses only the leading yyyy-MM-dd part of publishedAt, because
					// SimpleDateFormat.parse ignores the text after the match, such as a time.
					String formatedDate=getDate(updateDate,7);
									
					
					String thubnailImage=youTubeDataItem.getThumbnails().get_default().getUrl();
					
					final LinearLayout cellItem = (LinearLayout) getInflater().inflate(R.layout.videolistlayout, null);
					
					// Gives each video row a distinct id; the third row, i = 2, gets 40002.
					cellItem.setId(40000+i);
					
					ImageView youtumThubnailImageview=(ImageView)cellItem.findViewById(R.id.youtubevideoimageview);
					
					new FetchImageByUrl(youtumThubnailImageview, mScreenWidth, true).execute(thubnailImage);
				
					TextView youtubeTitileTextview=(TextView)cellItem.findViewById(R.id.videotiletextview);
					TextView youtubeDateTextview=(TextView)cellItem.findViewById(R.id.viewdatetextview);
					
				//	putting above data into the textview and imageview
					youtubeTitileTextview.setText(videoTitle);
					youtubeDateTextview.setText(formatedDate);
					
					mNewsContainer.addView(cellItem);
										
					cellItem.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {
							
							// The video id is read when the row is tapped and passed under
							// "videoId" to the full-screen player.
							String videoid=youTubeId.getVideoId();

							Intent videoIntent=new Intent(MainActivity.this,FullscreenDemoActivity.class);
							Bundle bundle=new Bundle();					
							bundle.putString("videoId", videoid);
							videoIntent.putExtras(bundle);
							startActivity(videoIntent);

						}
					});

				} catch (Exception e) {
					// A bad item is skipped; the rows after it are still shown.
					Log.e(TAG, "fillListPosts Exception "+e);
				}
			}
			
			 // Both branches clear the scroll view's margins in the same way before the rows are
			 // added.
			 RelativeLayout.LayoutParams layoutparms= (RelativeLayout.LayoutParams) actmainsv.getLayoutParams();
			 layoutparms.bottomMargin=0;
			 layoutparms.setMargins(0, 0, 0, 0);
			 actmainsv.setLayoutParams(layoutparms);
			 
		} else{
			
			RelativeLayout.LayoutParams layoutparms= (RelativeLayout.LayoutParams) actmainsv.getLayoutParams();
			 layoutparms.bottomMargin=0;
			 layoutparms.setMargins(0, 0, 0, 0);
			 actmainsv.setLayoutParams(layoutparms);
			
			for(int i=0;i<mListPosts.size();i++){
				
				final RelativeLayout cellItem = (RelativeLayout) getInflater().inflate(R.layout.list_item_main_screen, null);
				// The row and its overflow icon are both tagged with the post id.
				cellItem.setTag(mListPosts.get(i).getId());
	
				ImageView image = (ImageView) cellItem.findViewById(R.id.list_item_main_screen_image);
				ImageView overflowImage = (ImageView) cellItem.findViewById(R.id.list_item_main_cell_overflow);
				overflowImage.setTag(mListPosts.get(i).getId());
				final LinearLayout contextShareMenu = (LinearLayout) cellItem.findViewById(R.id.ll_main_screen_share);
				
				LinearLayout shareViaMail = (LinearLayout) contextShareMenu.findViewById(R.id.ll_main_screen_share_mail);
					shareViaMail.setTag(TAG_SHARE_MAIL);
				LinearLayout shareViaTwitter = (LinearLayout) contextShareMenu.findViewById(R.id.ll_main_screen_share_twitter);
				    shareViaTwitter.setTag(TAG_SHARE_TWITTER);
				LinearLayout shareViaFace = (LinearLayout) contextShareMenu.findViewById(R.id.ll_main_screen_share_face);
					shareViaFace.setTag(TAG_SHARE_FACE);
				
				TextView title = (TextView) cellItem.findViewById(R.id.list_item_main_screen_title);
				TextView content = (TextView) cellItem.findViewById(R.id.list_item_main_screen_content);
				TextView date = (TextView) cellItem.findViewById(R.id.list_item_main_date);
				
				// A thumbnail is fetched only when the first attachment has a medium size;
				// otherwise the image view keeps its layout default.
				if (mListPosts.get(i).getAttachments().size() > 0) {
					
					AttachmentType currentAttachment = mListPosts.get(i).getAttachments().get(0).getMediumSize();
					if (currentAttachment != null) {
						
						new FetchImageByUrl(image, mScreenWidth, true).execute(currentAttachment.getUrl());
						
					} 
					
				} 
				
				title.setText(mListPosts.get(i).getTitle());
				content.setText(mListPosts.get(i).getContent());
				date.setText(DateUtil.postDateMainListItemFormat.format(mListPosts.get(i).getPublishedDate()));
				
	
				// The index i is the row position in mListPosts, the same index the share methods
				// use to look the post up.
				cellItem.setOnClickListener(new PostListener(MainActivity.this, mListPosts.get(i) , i , new Handler()));
				overflowImage.setOnClickListener(new ShareDialogListener(MainActivity.this, contextShareMenu));
				shareViaMail.setOnClickListener(new ManageSharingListener(MainActivity.this, shareViaMail, i));
				shareViaTwitter.setOnClickListener(new ManageSharingListener(MainActivity.this, shareViaTwitter, i));
				shareViaFace.setOnClickListener(new ManageSharingListener(MainActivity.this, shareViaFace, i));
	
				mNewsContainer.addView(cellItem);
			}

		}
		

		// The load-more row is always the last child, in both branches, and tapping it fetches the
		// next page.
		RelativeLayout cellItem = (RelativeLayout) getInflater().inflate(R.layout.list_item_load_more, null);
		
		cellItem.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadMorePosts();
			}
		});
		
		mNewsContainer.addView(cellItem);
			
		mNewsContainer.requestLayout();
		
		removeNewsListLoading();
	}
	
	/**
	 * Reformats a date string. Cases 0 to 6 expect dd-MM-yyyy input and case 7 expects yyyy-MM-dd.
	 * If parsing fails, the stack trace is printed and the Date stays null, so the format call
	 * after it throws; in fillListPosts that exception skips the row. Any dateid outside 0 to 7
	 * returns the input unchanged.
	 */
	public String getDate(String datestr,int dateid){
		
		   
        switch (dateid) {

        case 0:
        	// dd/MM/yy
        	 SimpleDateFormat sdf0 = new SimpleDateFormat("dd-MM-yyyy");
             Date date0 = null;
             try {
                     date0 = sdf0.parse(datestr);
             } catch (ParseException e) {
                     e.printStackTrace();
             }
             SimpleDateFormat sdf01 = new SimpleDateFormat("dd/MM/yy");
             datestr = sdf01.format(date0);
         	
            break;

        case 1:
        	// MM/dd/yy
        	 SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
             Date date = null;
             try {
                     date = sdf1.parse(datestr);
             } catch (ParseException e) {
                     e.printStackTrace();
             }
             SimpleDateFormat sdf12 = new SimpleDateFormat("MM/dd/yy");
             datestr = sdf12.format(date);
            break;

        case 2:
        	// DD/MM/YYYY
        	 SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");
             Date date2 = null;
             try {
                     date2 = sdf2.parse(datestr);
             } catch (ParseException e) {
                     e.printStackTrace();
             }
             SimpleDateFormat sdf23 = new SimpleDateFormat("DD/MM/YYYY");
             datestr = sdf23.format(date2);
            break;
        case 3:
        	// MM/DD/YYYY
        	 SimpleDateFormat sdf3 = new SimpleDateFormat("dd-MM-yyyy");
             Date date3 = null;
             try {
                     date3 = sdf3.parse(datestr);
             } catch (ParseException e) {
                     e.printStackTrace();
             }
             SimpleDateFormat sdf34 = new SimpleDateFormat("MM/DD/YYYY");
             datestr = sdf34.format(date3);
        
            break;
            
        case 4:
        	// dd MMM, yyyy
        	 SimpleDateFormat sdf4 = new SimpleDateFormat("dd-MM-yyyy");
             Date date4 = null;
             try {
                     date4 = sdf4.parse(datestr);
             } catch (ParseException e) {
                     e.printStackTrace();
             }
             // The output pattern ends with a space, so the result carries a trailing space.
             SimpleDateFormat sdf45 = new SimpleDateFormat("dd MMM, yyyy ");
             datestr = sdf45.format(date4);
        
            break;
            
        case 5:
        	// E, MMMM dd, yyyy
        	 SimpleDateFormat sdf5 = new SimpleDateFormat("dd-MM-yyyy");
             Date date5 = null;
             try {
                     date5 = sdf5.parse(datestr);
             } catch (ParseException e) {
                     e.printStackTrace();
             }
             SimpleDateFormat sdf56 = new SimpleDateFormat("E, MMMM dd, yyyy");
             datestr = sdf56.format(date5);
            break;
            
            
        case 6:
        	// EEEE, MMMM dd, yyyy
        	 SimpleDateFormat sdf7 = new SimpleDateFormat("dd-MM-yyyy");
             Date date7 = null;
             try {
                     date7 = sdf7.parse(datestr);
             } catch (ParseException e) {
                     e.printStackTrace();
             }
             SimpleDateFormat sdf67 = new SimpleDateFormat("EEEE, MMMM dd, yyyy");
             datestr = sdf67.format(date7);
            break;
            
            
        // Only YouTube rows use this case, turning the leading yyyy-MM-dd part into day, month
        // number and year.
        case 7:
        	// yyyy-MM-dd to dd MM, yyyy
        	 SimpleDateFormat sdf8 = new SimpleDateFormat("yyyy-MM-dd");
             Date date8 = null;
             try {
                     date8 = sdf8.parse(datestr);
             } catch (ParseException e) {
                     e.printStackTrace();
             }
             SimpleDateFormat sdf78 = new SimpleDateFormat("dd MM, yyyy");
             datestr = sdf78.format(date8);
        
            break;

        }

		return datestr;
		
		
	}

	
	
	/**
	 * Needs mCategory to be set. When offline, the error activity is opened and mPageNumber stays
	 * as it was.
	 */
	public void loadMorePosts() {
		if (NetworkManager.isNetworkConnected(this)) {
			
			// The list loading view is stretched to the full screen height while the next page
			// loads.
			mListNewsLoading.setMinimumHeight(mScreenHeight);
			
			// Pre-increment: after the first page, mPageNumber goes from 1 to 2 and page 2 is
			// requested; the stored value is already the new page when the fetch starts.
			new FetchRecentPostsByCategory(this, mCategory, ++mPageNumber).execute();

		} else {
			ManagerOffline.getInstance().loadErrorActivity();
		}
	}

	/**
	 * Does nothing for a null or empty list, so the previous slider stays. Otherwise it resets to
	 * page 0, rebinds the pager, draws the dots and restarts the auto-advance loop.
	 */
	public void fillSlider(ArrayList<Post> posts) {
		
		
		if (posts != null && posts.size() > 0) {
			mPosition=0;
			// This call also looks up mPostPager and attaches the touch and page listeners, so it
			// must run before mPostPager is used below.
			setUpPagerAndApter(posts);
			mPostPager.removeAllViews();
			this.mSliderPosts = posts;
			mPostAdapter = new PostPagerAdapter(mSliderPosts, getInflater());
			mPostPager.setAdapter(mPostAdapter);
			
			mPostPager.setOnClickListener(new PostListener(this, mSliderPosts.get(mPosition) , mPosition , new Handler()));
			mPostPager.setVisibility(View.VISIBLE);

			if (posts.size() > 0) {
				// Posting delays the dots until the pager's queued layout work has run.
				mPostPager.post(new Runnable() {

					@Override
					public void run() {
						fillDotsContainer(mSliderPosts);
					}
				});
			}
			mPostPager.requestLayout();
			enableSliding();
		}
	}

	/**
	 * Binds the category list and filter to the menu. If the list is non-empty, it fetches page 1
	 * of mCategory online, or loads cached posts offline. Each call adds another TextWatcher to
	 * mSearchText.
	 */
	public void fillSlidingMenu(ArrayList<Category> result) {
		final SlidingMenuAdapter slidingAdapter = new SlidingMenuAdapter(this , result, mSearchText,R.id.frame_container,showAndHideView);
		mLvCategories.setAdapter(slidingAdapter);
		slidingAdapter.notifyDataSetChanged();
		mLvCategories.setTextFilterEnabled(true);
		
		mSearchText.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A deletion means fewer characters changed than were replaced. The full data is
				// restored before filtering, so a shorter query is matched against every category
				// and not just the earlier, narrower result.
				if (count < before) {
					// We're deleting char so we need to reset the adapter data
					slidingAdapter.resetData();
				}

				slidingAdapter.getFilter().filter(s.toString());

			}
		});

		// An empty category list starts no post load, so the list loading view stays shown.
		if(result.size()>0) {
			if (NetworkManager.isNetworkConnected(this)) {
				new FetchRecentPostsByCategory(this, mCategory, 1).execute();
			} else {
				// data from cache
				ManagerOffline.getInstance().asynchLoadPostsFromCache();
			}
		}

	}

	/**
	 * Fetched from the system service on each call; every inflate in this class goes through it.
	 */
	public LayoutInflater getInflater() {
		return (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The share menu that was opened most recently is the only one tracked, so only that one can
	 * be closed here.
	 */
	public void hideOpenedContextShareDialog() {
		if (mOpenedContextShareDialog != null && mOpenedContextShareDialog.getVisibility() == View.VISIBLE) {
			mOpenedContextShareDialog.setVisibility(View.GONE);
		}
	}

	public void hideSlidingLoadingView() {
		mSliderLoading.setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data,this);
	}

	/**
	 * A back press first closes an open share menu. Otherwise it clears the whole fragment back
	 * stack at once: a null name with POP_BACK_STACK_INCLUSIVE pops every entry. Only when there
	 * is neither does the activity close. The log still shows the old count, because popBackStack
	 * runs asynchronously.
	 */
	@Override
	public void onBackPressed() {
		FragmentManager fm = getFragmentManager();
		if (mOpenedContextShareDialog != null && mOpenedContextShareDialog.getVisibility() == View.VISIBLE) {
			mOpenedContextShareDialog.setVisibility(View.GONE);
			
		} else if(fm.getBackStackEntryCount() >0)
		{
			showAndHideView.showView(false);
			  fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				Log.i("stack", "" + fm.getBackStackEntryCount());
			
			
		}
		else{
			super.onBackPressed();
		}
	}


	/**
	 * Sends two parameters to the program task: the second space-separated token of Utility's GMT
	 * time string, and the full weekday name of the local date in the default locale ("EEEE").
	 */
	private void getCurrentProgramms() {
    	 SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
	      Date d = new Date();
	       String dayOfTheWeek = sdf.format(d);
	       Utility utility =new Utility();
			
			 String[] dataandtimeArray = utility.getCurrentGmtTime().split(" ");
	           String[] getcurrentParameterArray={dataandtimeArray[1],dayOfTheWeek};
	           backGroundTaskForGetCurrentProgramms=	new BackGroundTaskForGetCurrentProgramms();
	           backGroundTaskForGetCurrentProgramms.execute(getcurrentParameterArray);
	           
		
	}
	/**
	 * Only the share-settings item is handled here; it toggles the social buttons bar and returns
	 * true. Other items go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		
		Animation anime;
		switch (item.getItemId()) {
	    case R.id.menu_share_settings:
	    
	    	if(!flagShareButton){
	    		item.setIcon(R.drawable.chat_btn_on);
	    		flagShareButton=true;
	    		   
	    		shareButtonsLayout.setVisibility(View.VISIBLE);
	    		anime = AnimationUtils.loadAnimation(this, R.anim.turorial_layout_up_to_down);
	    		// setFillAfter keeps the view at the animation's end position instead of snapping
	    		// back.
	    		anime.setFillAfter(true);
	    		shareButtonsLayout.startAnimation(anime);
	    	
	    	}else{
	    		
	    	item.setIcon(R.drawable.chat_btn_off);
	    	shareButtonsLayout.setVisibility(View.GONE);
	    	flagShareButton=false; 
	    	anime = AnimationUtils.loadAnimation(this, R.anim.botton_to_up);
    		anime.setFillAfter(true);
    		shareButtonsLayout.startAnimation(anime); 
	    	
	    	}
	    	
	    	

			break;

	    default:
	    	return super.onOptionsItemSelected(item);
	    	
	    }

		return true;
	}
	/**
	 * Opens ActCategoryPosts with a window of up to 11 posts around the chosen one: five before,
	 * the post itself and five after, clamped to the loaded list. If a share menu is open, the tap
	 * only closes it.
	 */
	public void openSelectedPost(Post post, int postPosition) {
		
		ArrayList<Post> selectedPosts = new ArrayList<Post>();
		
		int startPostPosition;
		
		// The given position indexes the rows or the slider, so the post's place among all the
		// loaded posts is taken instead.
		postPosition = mAllPostsForCategory.indexOf(post);
		// Worked example with 30 loaded posts: index 12 gives start 7 and end 18, so the post sits
		// at window index 5. Index 3 gives start 0 and end 11, so it stays at index 3. If the post
		// is not in the list, indexOf returns -1, which also starts the window at 0.
		if(postPosition<=5){
			startPostPosition=0;
		}else{
			startPostPosition=postPosition-5;
		}
		
		int endPostPosition = startPostPosition+11;
		
		
		// Near the end of the list the window is shorter: with 15 posts and start 7, the end is
		// cut from 18 to 15.
		if(endPostPosition>mAllPostsForCategory.size()) {
			endPostPosition = mAllPostsForCategory.size();
		}
		
		for (Post p : mAllPostsForCategory.subList(startPostPosition, endPostPosition)) {
			selectedPosts.add(p);
		}
		
		if (mOpenedContextShareDialog == null || mOpenedContextShareDialog.getVisibility() != View.VISIBLE) {
			Intent currentPost = new Intent(this, ActCategoryPosts.class);
			currentPost.putExtra(KEY_SELECTED_POSTS, selectedPosts);
			for (int i = 0 ; i < selectedPosts.size() ; i++) {
				// The chosen post is matched by title, so the first post in the window with an
				// equal title gets KEY_SELECTED_POSITION; with no match the extra is not set.
				if (selectedPosts.get(i).getTitle().equals(post.getTitle())) {
					currentPost.putExtra(KEY_SELECTED_POSITION, i);
					break;
				}
			}
			currentPost.putExtra(KEY_SCREEN_WIDTH, mScreenWidth);
			startActivity(currentPost);
		} else {
			mOpenedContextShareDialog.setVisibility(View.GONE);
		}
	}

	public void removeNewsListLoading() {
		mListNewsLoading.setVisibility(View.GONE);
		mNewsContainer.setVisibility(View.VISIBLE);
	}

	public void removeSlidingLoadingView() {
		mSliderLoading.setVisibility(View.GONE);
	}

	/**
	 * Paints the dot at position red and every other dot black, and sets 5 px left and right
	 * margins on each. An empty dots container is left as it is.
	 */
	public void setActiveDotForSlider(int position) {
		if (mDotsContainer.getChildCount() > 0) {
			for (int i = 0; i < mDotsContainer.getChildCount(); i++) {
				ImageView dotToBeReplaced = (ImageView) mDotsContainer.getChildAt(i);
				if (i == position) {
					dotToBeReplaced.setImageResource(R.drawable.red_dot);
				} else {
					dotToBeReplaced.setImageResource(R.drawable.black_dot);
				}
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(5, 0, 5, 0);
				dotToBeReplaced.setLayoutParams(lp);
			}
		}

	}

	/**
	 * A fresh category (addMore false) drops the posts of the previous one before this batch is
	 * added.
	 */
	public void setAllPostsForCategory(ArrayList<Post> allPostsForCategory, boolean addMore) {
		if (!addMore) {
			this.mAllPostsForCategory.clear();
		}
		this.mAllPostsForCategory.addAll(allPostsForCategory);
	}



	/**
	 * A null argument is ignored, so the previously tracked share menu stays tracked.
	 */
	public void setOpenedContextShareDialog(LinearLayout openedContextShareDialog) {
		if (openedContextShareDialog != null) {
			this.mOpenedContextShareDialog = openedContextShareDialog;
		}
	}

	/**
	 * Like the other two share methods, it closes an open share menu first, then shares the post
	 * at postIndex in mListPosts. Here the network check is done by FacebookManager rather than
	 * NetworkManager.
	 */
	public void shareViaFacebook(int postIndex) {
		if (mOpenedContextShareDialog != null && mOpenedContextShareDialog.getVisibility() == View.VISIBLE) {
			mOpenedContextShareDialog.setVisibility(View.GONE);
		}

		if (FacebookManager.getInstance().isNetworkConnected()) {
			FacebookManager.getInstance().setPost(mListPosts.get(postIndex));
			FacebookManager.getInstance().publishStory(mListPosts.get(postIndex).getUrl());
		} else {
			Toast.makeText(this, getResources().getString(R.string.no_internet_connectivity), Toast.LENGTH_SHORT).show();
		}
	}

	public void shareViaTwitter(int postIndex) {
		if (mOpenedContextShareDialog != null && mOpenedContextShareDialog.getVisibility() == View.VISIBLE) {
			mOpenedContextShareDialog.setVisibility(View.GONE);
		}
		if (NetworkManager.isNetworkConnected(this)) {
			TwitterManager.getInstance().initManager(this, mListPosts.get(postIndex));
			TwitterManager.getInstance().tweet();
		} else {
			Toast.makeText(this, getResources().getString(R.string.no_internet_connectivity), Toast.LENGTH_SHORT).show();
		}
	}

	public void shareViaMail(int postIndex) {
		if (mOpenedContextShareDialog != null && mOpenedContextShareDialog.getVisibility() == View.VISIBLE) {
			mOpenedContextShareDialog.setVisibility(View.GONE);
		}
		// No network check: the mail intent is opened with the post's title as subject and its
		// content as body.
		MailManager.openMailIntent(this, mListPosts.get(postIndex).getTitle(), mListPosts.get(postIndex).getContent());
	}

	/**
	 * mNewsContainer may still be null if this runs before initViews; the loading view is shown
	 * either way.
	 */
	public void showNewsListLoading() {
		if(mNewsContainer != null) {
			mNewsContainer.setVisibility(View.GONE);
		}
		mListNewsLoading.setVisibility(View.VISIBLE);
	}

	/**
	 * Requires mOpenedContextShareDialog to be set already: it toggles that menu's visibility.
	 */
	public void showShareDialog() {
		
		if (mOpenedContextShareDialog.getVisibility() == View.VISIBLE) {
			mOpenedContextShareDialog.setVisibility(View.GONE);
		} else {
			setOpenedContextShareDialog(mOpenedContextShareDialog);
			mOpenedContextShareDialog.setVisibility(View.VISIBLE);
		}
	}

	public void showSlidingLoadingView() {
		// mPostPager is only looked up once the first slider batch arrives, and mPostAdapter is
		// set at the same time, so the adapter check guards against a null pager.
		if (mPostAdapter != null) {
			mPostPager.setVisibility(View.INVISIBLE);
		}

		if (mDotsContainer != null) {
			mDotsContainer.setVisibility(View.INVISIBLE);
		}
		mSliderLoading.setVisibility(View.VISIBLE);
	}

	

	/**
	 * Builds one slider page per post on demand. The returned page view is itself the key object,
	 * so isViewFromObject compares by identity and destroyItem removes that same view.
	 */
	private class PostPagerAdapter extends PagerAdapter {

		private List<Post> posts;
		private LayoutInflater inflater;

		public PostPagerAdapter(List<Post> posts, LayoutInflater inflater) {
			super();
			this.posts = posts;
			this.inflater = inflater;
		}

		public void destroyItem(ViewGroup collection, int position, Object view) {
			collection.removeView((LinearLayout) view);
		}

		public void finishUpdate(ViewGroup container) {
		}

		public int getCount() {
			return posts.size();
		}

		public Object instantiateItem(ViewGroup collection, int position) {

			LinearLayout singlePostView = (LinearLayout) inflater.inflate(R.layout.slider_new, null);
			final ImageView image = (ImageView) singlePostView.findViewById(R.id.main_new_image);

			if (posts.get(position).getAttachments().size() > 0) {
				Attachment attachment =posts.get(position).getAttachments().get(0);
				if (attachment != null) {

					// Picks the first attachment's size variant that best fits the screen width;
					// fit() scales it to the ImageView's bounds. A post without attachments keeps
					// the layout's default image.
					AttachmentType attachmentType = attachment.giveMeBestAttachmentForSliderWidth(mScreenWidth);

					if (attachmentType != null) {

						Picasso.with(MainActivity.this).load((attachmentType.getUrl())).fit().into(image);

					} 
				}
			} 

			final TextView text = (TextView) singlePostView.findViewById(R.id.cell_slider_item_tv);
			
			final TextView timeTextview = (TextView) singlePostView.findViewById(R.id.timeTextview);
			
			// hh gives hours 01 to 12. The seconds are cut at the last colon, so "03:07:42 PM" is
			// shown as "03:07 PM". The time is taken when the page is built and is not updated
			// after that.
			SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm:ss a");
			Date today = new Date();
			String time = dateFormat.format(today);
			String[] timearray = time.split(" ");
				
			time = time.substring(0, time.lastIndexOf(":"));
			timeTextview.setText(time + " " + timearray[1]);
			text.setText(posts.get(position).getTitle());
			text.setWidth(mScreenWidth);

			// Taps on the title or the image open the post at this page index in mSliderPosts,
			// which is the list this adapter holds when fillSlider creates it.
			text.setOnClickListener(new PostListener(MainActivity.this, mSliderPosts.get(position), position, new Handler()));
			image.setOnClickListener(new PostListener(MainActivity.this, mSliderPosts.get(position), position, new Handler()));

			// Inserted at child index 0; the pager positions pages by adapter position, not by
			// child order.
			collection.addView(singlePostView, 0);
			return singlePostView;
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		/**
		 * Returning null means the pager saves no page state for this adapter.
		 */
		public Parcelable saveState() {
			return null;
		}

		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
		}

		public void startUpdate(ViewGroup container) {
		}
	}

	/**
	 * mActionBarCustom must already exist from initActionbar. The icon opens or closes the sliding
	 * menu with animation.
	 */
	private void attachListeners() {
		mViewOpenSlidingMenu = (ImageView) mActionBarCustom.findViewById(R.id.actionbar_custom_open_sliding);
		mViewOpenSlidingMenu.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				getSlidingMenu().toggle(true);
			}
		});
		
	}

	/**
	 * Density is densityDpi divided by the default 160 dpi; a 480 dpi screen gives 3.0.
	 */
	private void calculateDensity() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		mScreenWidth = metrics.widthPixels;
		mScreenHeight = metrics.heightPixels;
		mDensityMultiplier = (double) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT;
	}

	/**
	 * The loop also runs before any slider data arrives: mPostPager is still null and mSliderPosts
	 * has no size to wrap at, so each tick changes nothing and only reschedules itself.
	 */
	private void enableSliding() {
		stopSliding();

		mSliderHandler = new Handler();

	
		// Auto-advance loop: it runs once at once, then every 2500 ms. mPosition is
		// incremented after the page is set (onPageSelected sets it to that page) and wraps to 0
		// past the last index, so with 3 slider posts the pages shown are 0, 1, 2, 0, and so on.
		// The pending callbacks are cleared first so only one loop runs at a time.
		mSliderThread = new Runnable() {

			public void run() {
				if (mPostPager != null) {
					mPostPager.setCurrentItem(mPosition, true);
					mPosition++;
				}
				if (mSliderPosts != null && mPosition > mSliderPosts.size() - 1) {
					mPosition = 0;
				}

				mSliderHandler.postDelayed(this, 2500);
			}
		};
		mSliderThread.run();
	}

	/**
	 * Dots are drawn only for two or more posts; with a single post the container is emptied but
	 * still made visible. Only the dot at mPosition is set red here; the others keep the image
	 * from the slider_dot layout.
	 */
	private void fillDotsContainer(ArrayList<Post> sliderPosts) {
		if (mDotsContainer != null) {
			mDotsContainer.removeAllViews();
		}
		if (sliderPosts.size() > 1) {
			for (int i = 0; i < sliderPosts.size(); i++) {
				ImageView unselectedDot = (ImageView) getInflater().inflate(R.layout.slider_dot, null);
				if (i == mPosition) {
					unselectedDot.setImageResource(R.drawable.red_dot);
				}
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(5, 0, 5, 0);
				unselectedDot.setLayoutParams(lp);
				mDotsContainer.addView(unselectedDot);
			}
		}

		mDotsContainer.setVisibility(View.VISIBLE);
		mDotsContainer.requestLayout();
	}

	private void fixSliderPostsItems(ArrayList<Post> sliderPosts) {
		for (int i = 0; i < sliderPosts.size(); i++) {
			for (int j = 0; j < sliderPosts.get(i).getAttachments().size(); j++) {
				Attachment currentArrachment = sliderPosts.get(i).getAttachments().get(0);
				sliderPosts.get(i).getAttachments().set(0, sliderPosts.get(i).getAttachments().get(j));
				sliderPosts.get(i).getAttachments().set(j, currentArrachment);
				break;
			}
		}
	}

	/**
	 * Replaces the title and home icon with the custom view that holds the menu-opening icon, on a
	 * repeating tiled background.
	 */
	private void initActionbar() {
		ActionBar actionBar = getActionBar();
		BitmapDrawable bg = (BitmapDrawable) getResources().getDrawable(R.drawable.login_navigationbar);
		bg.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);
		actionBar.setBackgroundDrawable(bg);


		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);


		mActionBarCustom = (LinearLayout) getInflater().inflate(R.layout.actionbar_customview, null);

		actionBar.setCustomView(mActionBarCustom);
		actionBar.setDisplayShowCustomEnabled(true);

	}

	/**
	 * Both loading views take at least half the screen height; loadMorePosts later stretches the
	 * list one to the full height.
	 */
	private void initComponents() {
		mSliderLoading.setMinimumHeight(mScreenHeight / 2);
		mListNewsLoading.setMinimumHeight(mScreenHeight / 2);
	}

	/**
	 * Also called from onResume with a null bundle, so the manager is set up again each time the
	 * screen returns.
	 */
	private void initFacebookManager(Bundle savedInstanceState) {
		FacebookManager.getInstance().initManager(this, null,savedInstanceState, mLoadingFace,mAuthButton);
		FacebookManager.getInstance().onCreateView(savedInstanceState);
	}

	/**
	 * Registers this activity as the offline manager's delegate before any cached categories or
	 * posts are requested.
	 */
	private void initOfflineManager() {
		ManagerOffline.getInstance().setDelegate(this);
		ManagerOffline.getInstance().setComboCache();
	}

	private void initSlidingMenu() {
		// A quarter of the screen width stays visible beside the open menu: 270 px on a 1080 px
		// wide screen.
		getSlidingMenu().setBehindOffset((mScreenWidth / 4));

		mSearchText = (EditText) findViewById(R.id.search_text);
		mLvCategories = (ListView) findViewById(R.id.sliding_menu_categories_lv);

	}

	private void initViews() {

		citynametextview=(TextView)findViewById(R.id.citynametextview);
		datetextview=(TextView)findViewById(R.id.datetextview);
		mNewsContainer = (LinearLayout) findViewById(R.id.main_news_container);

		mSliderLoading = (LinearLayout) findViewById(R.id.slider_loading);
		mListNewsLoading = (LinearLayout) findViewById(R.id.list_news_loading);


		mDotsContainer = (LinearLayout) findViewById(R.id.slider_posts_dots_container);

		mLoadingFace = (ProgressBar) findViewById(R.id.progr_bar_face);
		mAuthButton = (LoginButton) findViewById(R.id.authButton);
		frameContainer=(FrameLayout)findViewById(R.id.frame_container);

		actmainsv=(ScrollView)findViewById(R.id.act_main_sv);

		shareButtonsLayout=(RelativeLayout)findViewById(R.id.share_buttons_layout);
		twitterButtonLayout=(RelativeLayout)findViewById(R.id.twitter_button_layout);
		facebookButtonLayout=(RelativeLayout)findViewById(R.id.facebook_button_layout);
		instagramButtonLayout=(RelativeLayout)findViewById(R.id.instagram_button_layout);
		youtubeButtonLayout=(RelativeLayout)findViewById(R.id.youtube_button_layout);
		admobView = (AdView)findViewById(R.id.home_screen_admob);
		admobView.setVisibility(View.VISIBLE);
		// Load ads into Banner Ads
		
		myhandler = new Handler();
		
		// The banner loads at once and then reloads every minute, because the runnable posts
		// itself again, until onDestroy removes it.
		myhandler.postDelayed(new Runnable(){
			public void run(){
				
				Utility.LoadAd(admobView);
				// Load the next banner after one minute
				int oneMin = 60000; // milliseconds
				myhandler.postDelayed(this, oneMin);
			}
		},0);
		
		// The four social buttons and the add button share this activity's onClick, which tells
		// them apart by view id.
		twitterButtonLayout.setOnClickListener(this);
		facebookButtonLayout.setOnClickListener(this);
		instagramButtonLayout.setOnClickListener(this);
		youtubeButtonLayout.setOnClickListener(this);

		 temptextview = (TextView) findViewById(R.id.temptextview);
		weatherimageview = (ImageView) findViewById(R.id.weatherimageview);
		
		firstpfromgramtextveew=(TextView)findViewById(R.id.firstpfromgramtextveew);
		secondprogramnametextview=(TextView)findViewById(R.id.secondprogramnametextview);
		firstprogramimageview=(ImageView)findViewById(R.id.firstprogramimageview);
		secondProgramImageview=(ImageView)findViewById(R.id.secondProgramImageview);
		
		addbutton=(ImageButton)findViewById(R.id.addbutton);
		addbutton.setOnClickListener(this);

	}

	private void listAllFilesInCache() {
		String path = this.getCacheDir().getAbsolutePath();

		File folder = new File( path );
		File[] listOfFiles = folder.listFiles(); 

		for (int i = 0; i < listOfFiles.length; i++) 
		{
			if (listOfFiles[i].isFile()) 
			{
				listOfFiles[i].getName();
			}
		}
	}

	/**
	 * Online, categories are fetched from the server; offline, they load from the cache. Either
	 * path leads on to the category list and the first posts.
	 */
	private void loadData() {
		
		if (NetworkManager.isNetworkConnected(this)) {
			new FetchAllCategories(this).execute();
		} else {
			// data from cache
			ManagerOffline.getInstance().asynchLoadCategoriesFromCache();
		}
		
		
	}
	
	

	private void setCurrentPostPosition() {
		mPostPager.setCurrentItem(mPosition);
	}

	private void setPosts(ArrayList<Post> posts) {
		mSliderPosts = posts;
	}

	/**
	 * The scroll view two levels up would otherwise take over horizontal swipes. Both the touch
	 * listener and onPageScrolled tell it not to intercept. Returning false lets the pager handle
	 * the touch itself.
	 */
	private void setUpPagerAndApter(ArrayList<Post> posts) {
		setPosts(posts);
		mPostAdapter = new PostPagerAdapter(posts, getInflater());
		mPostPager = (ViewPager) findViewById(R.id.slider_posts_viewpager);
		mPostPager.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				v.getParent().getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		mPostPager.setAdapter(mPostAdapter);
		setCurrentPostPosition();
		mPostPager.setOnPageChangeListener(new OnPageChangeListener() {

			public void onPageScrollStateChanged(int state) {

			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				mPostPager.getParent().getParent().requestDisallowInterceptTouchEvent(true);

			}

			// Syncing mPosition lets the auto-advance loop continue from the page the user swiped
			// to instead of jumping back.
			public void onPageSelected(int selectedPage) {
				setActiveDotForSlider(selectedPage);
				mPosition = selectedPage;
			}

		});
	}

	/**
	 * Removes every pending callback of the current slider handler, which ends the auto-advance
	 * loop.
	 */
	private void stopSliding() {	
		if(mSliderHandler!=null)
		{
			mSliderHandler.removeCallbacksAndMessages(null);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Slider ticks and ad activity are paused while the screen is hidden; onResume restarts
		// both.
		admobView.pause();
		
		stopSliding();
	   
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		admobView.resume();
		
		try{
			enableSliding();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	    initFacebookManager(null);
	}
	
	@Override
	protected void onDestroy() {
		// The ad reload loop reposts itself every minute, so its callbacks must be removed before
		// the ad view is destroyed.
		myhandler.removeCallbacksAndMessages(null);
		admobView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopSliding();

	}


	public void setCategory(Category category) {
		this.mCategory = category;
	}
	
	
	  
	  /**
	   * Read and written by the code that fetches pages alongside loadMorePosts' own increment.
	   */
	  public int getPageNumber() {
		  
		  return mPageNumber;
	  }

	public void setPageNumber(int mPageNumber) {
		this.mPageNumber = mPageNumber;
	}
	@Override
	public void onClick(View v) {
		// Each social button opens the in-app web view with that channel's page passed under
		// "SHARE_WEB_URL"; one Intent is built and filled according to the tapped id.
		Intent shareWebIntent=new Intent(MainActivity.this,ShareWebviewActivity.class);
		if(v.getId()==R.id.twitter_button_layout){
			shareWebIntent.putExtra("SHARE_WEB_URL", "https://twitter.com/ExampleChannel");
			startActivity(shareWebIntent);
		}
		
		if(v.getId()==R.id.facebook_button_layout){
			shareWebIntent.putExtra("SHARE_WEB_URL","https://www.facebook.com/pages/ExampleChannel/000000000000000");
			startActivity(shareWebIntent);
		}
		
		if(v.getId()==R.id.instagram_button_layout){
			shareWebIntent.putExtra("SHARE_WEB_URL","http://www.instagram.com/examplechannel");
			startActivity(shareWebIntent);
		}
		
		if(v.getId()==R.id.youtube_button_layout){
		
			shareWebIntent.putExtra("SHARE_WEB_URL","http://www.youtube.com/channel/EXAMPLE_CHANNEL_ID");
			startActivity(shareWebIntent);
		}
		
		
	  // The add button hides the news scroll view and shows the schedule photos fragment in its
	  // place; back returns to the news.
	  if(v.getId()==R.id.addbutton){

		  showAndHideView.showView(true);
		  displayView(2);
		 
	
	  }
	}

	public SlidingMenu getSlidmenu(){
		return getSlidingMenu();
	}
	
	
	
	 /**
	  * Fetches the current and next program in the background and shows their titles and images on
	  * the main thread.
	  */
	 private class BackGroundTaskForGetCurrentProgramms extends AsyncTask<String,Void,CurrentProgramData>{
         
         
         private CurrentProgramData currentProgramData;
     	 private Utility utility =new Utility();
    private ProgressDialog mdialog;
    private String appointmentResponse;
    private List<NameValuePair> getCurrentschedulllist ;
    
    
@Override
protected void onCancelled() {
  super.onCancelled();

}



@Override
@SuppressLint("NewApi")
protected void onCancelled(CurrentProgramData result) {
  super.onCancelled(result);

}



@Override
protected void onPreExecute() {
  super.onPreExecute();


}



@Override
protected CurrentProgramData doInBackground(String... params) {
	// Any failure, whether in the request or in the parsing, is dropped here and the method
	// returns null.
	try{
		getCurrentschedulllist = utility.getCurrentParamsList(params);
		
		
		appointmentResponse=utility.makeHttpRequest(CommanConstant.getCurrentProgramation, "POST", getCurrentschedulllist);
		
		
		Gson gson = new Gson();
		currentProgramData   = gson.fromJson(appointmentResponse,CurrentProgramData.class);
		
	}catch(Exception e){
		
	}
	
	
	return currentProgramData;
}

/**
 * A null result throws inside the try and is swallowed, so the program views keep their previous
 * content. Only a response with error number 0 updates them.
 */
@Override
protected void onPostExecute(CurrentProgramData result) {
	
	try{
		super.onPostExecute(result);
		
		if(result.getErrNum()==0){
			
			firstpfromgramtextveew.setText(result.getProgramTitle());
		    secondprogramnametextview.setText(result.getNextProgram());
		    // An empty or missing image URL falls back to a fixed channel logo, and the same
		    // applies to the next program's image below.
		    if(result.getImage()!=null && result.getImage().length()>0){
		    	try{
		   Picasso.with(MainActivity.this).load(result.getImage()).fit().into(firstprogramimageview);
		    	}
		    	catch(Exception ex)
		    	{
		    		ex.printStackTrace();
		    	}
		    }
		    
		    else{
		    	
		    	String imageurl="http://images.example/thumbnail/ChannelLogo.png";
		    	Picasso.with(MainActivity.this).load(imageurl).fit().into(firstprogramimageview);
		    }
		    
		    
		    
		    if(result.getNextImage()!=null && result.getNextImage().length()>0){
		   Picasso.with(MainActivity.this).load(result.getNextImage()).fit().into(secondProgramImageview);
		    
		    }
		    else{
		    	String imageurl="http://images.example/thumbnail/ChannelLogo.png";
		    	Picasso.with(MainActivity.this).load(imageurl).fit().into(secondProgramImageview);
		    	
		    }
			 
		}
		
	}catch(Exception ex){
		
	}
	
	
	}
	
	
         
        
         
      }
	
	
	/**
	 * Only position 2 maps to a fragment; any other value changes nothing. The fragment replaces
	 * the content of frame_container and is put on the back stack under its class name, so
	 * onBackPressed can pop it.
	 */
	private void displayView(int position) {
		// update the main content by replacing fragments
		Fragment fragment = null;
			switch (position) {
			case 2:
				
				fragment = new ShedulePhotosFragment();
				break;

		default:
			break;
		}

		if (fragment != null) {
			FragmentManager fragmentManager = getFragmentManager();
		       FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.frame_container, fragment);

			ft.addToBackStack(fragment.getClass().getName());
		
			ft.commit();
			Log.i("stack", "" + fragmentManager.getBackStackEntryCount());
		}
		
	}


	
	/**
	 * Icon download is switched on so gotWeatherInfo can show the forecast's condition icon.
	 * Results come back through this activity's listener methods.
	 */
	private void searchByGPS() {
		mYahooWeather.setNeedDownloadIcons(true);
		mYahooWeather.setSearchMode(SEARCH_MODE.GPS);
		mYahooWeather.queryYahooWeatherByGPS(getApplicationContext(), this);
		
	}


	/**
	 * The failure callbacks are empty, so the weather views keep their layout defaults when a
	 * query fails.
	 */
	@Override
	public void onFailConnection(Exception e) {
		
	}


	@Override
	public void onFailParsing(Exception e) {
		
	}


	@Override
	public void onFailFindLocation(Exception e) {
		
	}


	/**
	 * Takes the city from the title, and the date and icon from the first forecast entry. Any
	 * exception, such as an empty forecast list or a title without "-" or ",", is logged and the
	 * views are left as they were.
	 */
	@Override
	public void gotWeatherInfo(WeatherInfo weatherInfo) {
		try{
			
			Log.d(TAG, "gotWeatherInfo  date "+ weatherInfo.getCurrentConditionDate());
			Log.d(TAG, "gotWeatherInfo  tamp.. "+weatherInfo.getCurrentTempC());
			ForecastInfo forecastInfo = weatherInfo.getForecastInfoList().get(0);
			
			String cityname=weatherInfo.getTitle();
		

			// Takes the text between the first "-" and the first ","; a title like "Conditions for
			// Town - Town, ST" gives " Town", keeping the leading space.
			cityname=cityname.substring(cityname.indexOf("-")+1, cityname.indexOf(","));
			Log.d(TAG, "gotWeatherInfo  cityname.. "+ cityname);
			citynametextview.setText(cityname);

			
			Typeface typeface1 = Typeface.createFromAsset(getAssets(), "fonts/HelvLight Regular.ttf");
			
			datetextview.setText(forecastInfo.getForecastDate());
			datetextview.setTypeface(typeface1);
			temptextview.setTypeface(typeface1);

					weatherimageview.setImageBitmap(forecastInfo.getForecastConditionIcon());
			temptextview.setText(weatherInfo.getCurrentTempC() + " \u2103");
			
		}
		catch (Exception e) {
			Log.e(TAG, "gotWeatherInfo Exception " +e);
		}
		
	}
	
	
}
