/*
 * Shows a server-supplied feed of reports in a pull-to-refresh list, fetching one page at a time
 * and letting the user like, comment on, share or open each report. onCreate creates ReportsList
 * and starts the first page request; onCreateView then wraps that same list in ReportAdapter, so
 * every page that ReportServiceCallThread appends in onPostExecute appears after
 * notifyDataSetChanged. Scrolling to the end increments pageNo and requests the next page, while
 * pull-to-refresh resets pageNo to 1 and marks the list to be cleared when the answer arrives. The
 * three AsyncTask classes share the single dialogL progress dialog field, which onPause dismisses
 * and nulls. A like stores the tapped row in likeReportObj so the like task can bump that row's
 * count once the server answers.
 */
package info.androidhive.slidingmenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miviren.next.modelclass.ReportData;
import com.miviren.next.modelclass.ReportItemData;
import com.miviren.next.utility.Utility;
import com.example.constant.SessionManager;
import com.example.msampleappfirest.MainActivity;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nex.panama.R;
import com.nextstep.helper.CommanConstant;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.londatiga.android.twitpic.ConnectActivity;

import org.apache.http.client.ClientProtocolException;

/**
 * Implements Picasso's Callback with empty onSuccess and onError bodies; each image load in the
 * adapter passes its own anonymous Callback instead of this fragment.
 */
public class ReporterFragment extends Fragment implements Callback {

	private static String TAG = "HomeFragment";
	private ReportAdapter adapter;

	private ListView reportListview;
	private PullToRefreshListView reportPullToRefreshListview;

	private Button reportesButton, reportarButton, LoginPerfilButton;

	private boolean loadingMore = true;
	/**
	 * Page number sent as "page"; starts at 1, grows by one for each end-of-list fetch and returns
	 * to 1 on pull-to-refresh.
	 */
	private int pageNo = 1;
	/**
	 * Sent as "Uid" with every report and like request; read from the session in onCreate and read
	 * again in each onResume.
	 */
	private int userId;
	/**
	 * Backing list shared with the adapter as its objects list; pages are appended to it and it is
	 * emptied only when a pull-to-refresh answer arrives.
	 */
	private ArrayList<ReportItemData> ReportsList;
	/**
	 * Thumbnail URL of the last row whose share button was tapped; empty until then.
	 */
	private String imageShare = "";
	// for progress dialog
	private ProgressDialog dialogL;

	// for scrolling bool
	private boolean flagForScroll;
	// for footer list while loading
	private boolean isLoading;

	// for check when refresh
	private boolean flagForPullToRefresh;

	// for get like response in report class object
	private ReportItemData likeReportObj;

	int mLastFirstVisibleItem = 0;
	boolean mIsScrollingUp = false;

	private boolean shareFlagForEmail = false;
	private boolean shareFlagForFaceBook = false;
	private boolean shareFlagForTwitter = false;
	private boolean shareFlagForSms = false;

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The list has to exist before onCreateView builds the adapter on it, and onCreate always
		// runs first.
		ReportsList = new ArrayList<ReportItemData>();
		if (Utility.isNetworkAvailable(getActivity())) {
			SessionManager sessionManager = new SessionManager(getActivity());
			// The session returns a map of user details; the value under "userid" is unboxed into
			// the int field.
			userId = sessionManager.getUserId().get("userid");
			flagForScroll = false;
			// Order matters: doInBackground reads params[0] as the user id and params[1] as the
			// page.
			String[] params = { "" + userId, "" + pageNo };
			signoptionarray = new String[] {
					getResources()
							.getString(R.string.sharegaimalbottontext),
					getResources().getString(R.string.sharefacebookbottontext),
					getResources().getString(
							R.string.sharetwitterbottontext) };
			// The first page is requested before any view exists, so the request runs while the
			// layout is being inflated.
			new ReportServiceCallThread().execute(params);
		} else {
			Toast.makeText(getActivity(), "Por favor verifique en la red",
					Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public void onCreateOptionsMenu(android.view.Menu menu,
			android.view.MenuInflater inflater) {
		// Hides the share-settings entry of the menu that the host inflates, since this screen
		// does not use it.
		MenuItem itemsetting=menu.findItem(R.id.menu_share_settings);
		itemsetting.setVisible(false);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// handle item selection
		switch (item.getItemId()) {
		case R.id.addmorbutton:
			// The add button opens the screen for posting a new report.
			Intent intent = new Intent(getActivity(), PostReportAndImage.class);
			startActivity(intent);
			return true;

		case R.id.profile_button:
			// send user profile request to sever if not login then show log in
			// activity
			SessionManager session = new SessionManager(getActivity());
			// get user details if user is login
			if (session.getLoginstate()) {
				Intent intentProfile = new Intent(getActivity(),
						GetProfileFindPeopleActivity.class);
				startActivity(intentProfile);
			} else {

				Intent intentLogin = new Intent(getActivity(),
						LoginPagesActivty.class);
				startActivity(intentLogin);
			}
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.report_screen, container,
				false);

		initComponent(rootView);

		// Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected would
		// never be invoked.
		setHasOptionsMenu(true);

		// The Reportes tab is the screen already shown, so its click does nothing; onResume keeps
		// it red.
		reportesButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});

		reportarButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Red marks the tapped tab; onResume sets it back to white when the user returns
				// here.
				reportarButton.setTextColor(Color.RED);
				Intent intent = new Intent(getActivity(),
						PostReportAndImage.class);
				startActivity(intent);
			}
		});

		LoginPerfilButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Same logged-in check as the profile menu item: profile screen if logged in,
				// login screen otherwise.
				LoginPerfilButton.setTextColor(Color.RED);
				// send user profile request to sever if not login then show log
				// in
				// activity
				SessionManager session = new SessionManager(getActivity());
				// get user details if user is login
				if (session.getLoginstate()) {
					Intent intentProfile = new Intent(getActivity(),
							GetProfileFindPeopleActivity.class);
					startActivity(intentProfile);
				} else {

					Intent intentLogin = new Intent(getActivity(),
							LoginPagesActivty.class);
					startActivity(intentLogin);
				}
			}
		});
		return rootView;

	};

	private void initComponent(View rootView) {
		reportPullToRefreshListview = (PullToRefreshListView) rootView
				.findViewById(R.id.report_listview);
		reportesButton = (Button) rootView.findViewById(R.id.reportes_button);
		reportarButton = (Button) rootView.findViewById(R.id.reportar_button);
		LoginPerfilButton = (Button) rootView
				.findViewById(R.id.Login_Perfil_button);

		// The pull-to-refresh wrapper holds a plain ListView; the adapter and the scroll listener
		// go on that inner view.
		reportListview = reportPullToRefreshListview.getRefreshableView();
		// set adapter in list view
		adapter = new ReportAdapter(getActivity(), ReportsList);
		reportListview.setAdapter(adapter);

		// method for manage scrolling bool
		reportListview
				.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {

						// Needed because an empty list reports 0 visible of 0 total, which would
						// pass the end check below and fetch page 2 during the first load.
						if (adapter == null || adapter.getCount() == 0) {
							return;
						}

						// if scroll then get more data
						int visibleEnd = firstVisibleItem + visibleItemCount;
						// Example: first visible 7, 3 visible, 10 in total gives 10 >= 10, so the
						// next page is requested. isLoading blocks repeat requests from later
						// onScroll calls and is cleared only when a page brings rows, so an empty
						// or failed page stops further page requests.
						if (visibleEnd >= totalItemCount && !isLoading) {
							// Also tells onPreExecute not to create a progress dialog for this
							// load.
							isLoading = true;
							pageNo = pageNo + 1;
							String[] params = { "" + userId, "" + pageNo };
							new ReportServiceCallThread().execute(params);
						}

					}

				});

		// Set a listener to be invoked when the list should be refreshed.
		reportPullToRefreshListview
				.setOnRefreshListener(new OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Builds an abbreviated date-and-time label for the current moment, shown
						// in the pull header as the last update time.
						String label = DateUtils.formatDateTime(getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// check network connection
						if (Utility.isNetworkAvailable(getActivity())) {

							// set page no 1 again for fetching latest data
							flagForPullToRefresh = true;
							// flagForPullToRefresh makes onPostExecute clear the list before
							// appending, so the old rows stay visible until page 1 comes back.
							pageNo = 1;

							// "1" matches the pageNo just reset, so the next end-of-list fetch
							// asks for page 2.
							String[] params = { "" + userId, "1" };
							new ReportServiceCallThread().execute(params);
						} else {
							Toast.makeText(getActivity(),
									"Por favor verifique en la red",
									Toast.LENGTH_SHORT).show();
						}
					}
				});

		// Add an end-of-list listener after pull to refresh listview is refresh
		// move to end of the list
		reportPullToRefreshListview
				.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {

						// Fires each time the last row becomes visible, independently of the
						// paging done in onScroll.
						Toast.makeText(getActivity(), "Fin de la lista!",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();

		// Resets the tab colours, undoing the red set when Reportar or Login / Perfil was tapped.
		reportesButton.setTextColor(Color.RED);
		reportarButton.setTextColor(Color.WHITE);
		LoginPerfilButton.setTextColor(Color.WHITE);
		// a login made from this screen (Login / Perfil) takes effect for likes and reloads
		userId = new SessionManager(getActivity()).getUserId().get("userid");

		// delete the all menu image in menuimage directory

		com.nextstep.helper.Utility utility = new com.nextstep.helper.Utility();
		// Removes the image directory named by CommanConstant.ImageDirectory together with its
		// contents on every resume.
		File mdirectory = utility
				.GetPathOFDirectory(CommanConstant.ImageDirectory);
		utility.deleteNon_EmptyDir(mdirectory);
	}

	@Override
	public void onPause() {
		super.onPause();
		// dismiss progress dialog first for prevent
		// progress dialog window leak
		if (dialogL != null) {
			// Nulling the field lets the tasks' null checks skip a dialog that has already been
			// dismissed.
			dialogL.dismiss();
			dialogL = null;
		}
	}

	// ////////////Thread class for report service of server calling//////////

	private class ReportServiceCallThread extends
			AsyncTask<String, Void, ReportData> {

		@Override
		protected ReportData doInBackground(String... params) {

			String reportResponce = null;

			Map<String, String> kvPairs = new HashMap<String, String>();
			// The server reads the user id as "Uid" and the page number as "page", posted to
			// ServerUrl plus "GetReport".
			kvPairs.put("Uid", params[0]);

			kvPairs.put("page", params[1]);
			try {
				reportResponce = Utility.doPost(Utility.ServerUrl + "GetReport",
						kvPairs);
				Log.i("reportRespone", reportResponce);
			} catch (ClientProtocolException e2) {
				e2.printStackTrace();
			} catch (IOException e2) {
				e2.printStackTrace();
			}

			// Stays null when the request threw, when the body would not parse as ReportData (that
			// exception is swallowed), or when no body came back; onPostExecute then adds no rows.
			ReportData responseRepoter = null;
			if (reportResponce != null) {

				try {
					Gson gson = new Gson();
					responseRepoter = gson.fromJson(reportResponce,
							ReportData.class);
				} catch (Exception e) {
				}
			} else {
				// A Toast needs the UI thread, and doInBackground runs on a worker thread, so the
				// message is posted through the activity.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getActivity(),
								"Solicite Tiempo de espera",
								Toast.LENGTH_SHORT).show();
					}
				});
			}
			return responseRepoter;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			flagForScroll = false;
			// End-of-list loads skip the dialog; first loads and pull-to-refresh create one.
			if (!isLoading) {
				Utility u = new Utility();
				dialogL = u.GetProcessDialog(getActivity());
				dialogL.setCancelable(false);

				// The dialog is shown only while the list is empty; for example, a pull-to-refresh
				// over 20 rows sees size 20 and does not show it.
				int reportListSize = ReportsList.size();
				// showing progress dialog screen only
				// one time at the beginning
				if (dialogL != null && !dialogL.isShowing()
						&& reportListSize == 0) {
					dialogL.show();
				}
			}

		}

		@Override
		protected void onPostExecute(ReportData result) {
			super.onPostExecute(result);

			loadingMore = false;
			// dismiss progress dialog
			if (dialogL != null && dialogL.isShowing()) {
				dialogL.dismiss();
			}

			if (reportPullToRefreshListview != null) {
				// Hides the pull header after every load, whether it came from a refresh, a scroll
				// or the first request.
				reportPullToRefreshListview.onRefreshComplete();
				// clear the list
				if (flagForPullToRefresh) {
					ReportsList.clear();
					flagForPullToRefresh = false;
				}

			}

			// put flag for scrolling
			flagForScroll = true;
			// Rows are appended only for a parsed answer with error number 0 and a non-empty list;
			// any other answer leaves isLoading as it was.
			if (result != null && result.getErrNum() == 0
					&& result.getReportsList() != null
					&& result.getReportsList().size() > 0) {
				// Called before addAll, so the position is the index the first new row will take:
				// with 10 rows shown it is 10, and after a refresh it is 0, the top of the list.
				reportListview.setSelection(ReportsList.size());
				ReportsList.addAll(result.getReportsList());
				adapter.notifyDataSetChanged();

				// after adapter set the loading bool false
				isLoading = false;
			}

		}
	}

	private class ReportAdapter extends ArrayAdapter<ReportItemData> {

		Activity activity;
		List<ReportItemData> objects;
		private com.nextstep.helper.Utility helperUtility;
		private int[] heightWight = null;
		int[] diamention = null;
		private RelativeLayout.LayoutParams layoutParams;

		/**
		 * Keeps the fragment's list as objects, so getCount and getItem read the same rows the
		 * fragment appends.
		 */
		public ReportAdapter(Activity activity, List<ReportItemData> objects) {
			super(activity, R.layout.report_screen, objects);
			this.activity = activity;
			this.objects = objects;

			helperUtility = new com.nextstep.helper.Utility();

			// Sizes are computed once per adapter and reused for every row instead of being
			// measured in getView.
			heightWight = helperUtility
					.getImageHeightAndWidthForBigImageLayout(getActivity());

			// Assigns a field declared further down; Java runs field initializers before the
			// constructor body, so its null initializer does not overwrite this value.
			diamensionProfilePic = helperUtility
					.getImageHeightAndWidthForProfilePic(getActivity());

			// One LayoutParams object is built here and shared by every row's inner image layout:
			// centred, below the user info block, with a 10-pixel top margin.
			layoutParams = helperUtility.getRelativelayoutParams(
					heightWight[1], heightWight[0]);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layoutParams.addRule(RelativeLayout.BELOW, R.id.user_info_layout);
			layoutParams.setMargins(0, 10, 0, 0);

			// Width and height used to resize every big image that Picasso loads.
			diamention= helperUtility.getHeigthandwidthRepotImages(getActivity());
		}

		@Override
		public int getCount() {
			return objects.size();
		}

		@Override
		public ReportItemData getItem(int position) {
			return objects.get(position);
		}

		private int[] diamensionProfilePic = null;

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A row is inflated only when no recycled view is offered; a recycled view already
			// carries its ViewHolder as its tag.
			ViewHolder holder = null;

			// check the converted view is null or not
			if (convertView == null) {
				// inflate the view
				convertView = activity.getLayoutInflater().inflate(
						R.layout.report_item, null);

				// initialize viewholder object
				holder = new ViewHolder();

				// getting the views from layout file
				holder.usernameTextview = (TextView) convertView
						.findViewById(R.id.username_textview);
				holder.timePostTextview = (TextView) convertView
						.findViewById(R.id.time_post_textview);
				holder.titleOfpostTextview = (TextView) convertView
						.findViewById(R.id.title_ofpost_textview);
				holder.userImageview = (ImageView) convertView
						.findViewById(R.id.user_imageview);
				holder.bigImageview = (ImageView) convertView
						.findViewById(R.id.big_imageview);
				holder.commentButton = (RelativeLayout) convertView
						.findViewById(R.id.comment_button);
				holder.likeButton = (RelativeLayout) convertView
						.findViewById(R.id.like_button);
				holder.numberOfComment = (TextView) convertView
						.findViewById(R.id.number_of_comment);
				holder.shareButton = (RelativeLayout) convertView
						.findViewById(R.id.share_button);
				holder.bigImageLayout = (RelativeLayout) convertView
						.findViewById(R.id.big_image_layout);
				holder.likeNumberTextview = (TextView) convertView
						.findViewById(R.id.like_number_textview);
				holder.bigImageviewLayoutInner = (RelativeLayout) convertView
						.findViewById(R.id.big_imageview_layout_inner);

				// The shared params are applied once at inflation; recycled rows keep them.
				holder.bigImageviewLayoutInner
						.setLayoutParams(layoutParams);

				// setting the view holder as a tag of the converted view
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			objects.get(position).getPostedDtTime();

			// Both times are parsed with the same pattern below; if either does not parse, the
			// exception is printed and the time label keeps whatever a recycled row showed.
			String dateStop = Utility.getCurrentDateTimeString();
			String dateStart = objects.get(position).getPostedDtTime();

			// HH converts hour in 24 hours format (0-23), day calculation
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");

			Date d1 = null;
			Date d2 = null;

			try {
				d1 = format.parse(dateStart);
				d2 = format.parse(dateStop);

				// in milliseconds
				long diff = d2.getTime() - d1.getTime();

				// Example: a difference of 98,400,000 ms is 1 day, 3 hours and 20 minutes, giving
				// diffDays 1, diffHours 3, diffMinutes 20; days are checked first, so the text is
				// "Hace 1 día".
				long diffMinutes = diff / DateUtils.MINUTE_IN_MILLIS % 60;
				long diffHours = diff / DateUtils.HOUR_IN_MILLIS % 24;
				long diffDays = diff / DateUtils.DAY_IN_MILLIS;

				if (diffDays == 1) {
					holder.timePostTextview.setText("Hace " + diffDays
							+ " d\u00eda");
				} else if (diffDays > 1) {
					holder.timePostTextview.setText("Hace " + diffDays
							+ " d\u00edas");
				} else if (diffHours == 1) {
					holder.timePostTextview.setText("Hace " + diffHours
							+ " hora");
				} else if (diffHours > 0) {
					holder.timePostTextview.setText("Hace " + diffHours
							+ " horas");
				} else {
					holder.timePostTextview.setText(diffMinutes + " minutos");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Any positive like flag shows the "liked" background; the click handler sets it to 1.
			if (objects.get(position).getLike() > 0) {
				holder.likeButton
						.setBackgroundResource(R.drawable.reporter_btn_likes_on);
			} else {
				holder.likeButton
						.setBackgroundResource(R.drawable.reporter_btn_likes_off);
			}

			// setting image views after parsing
			// ************************Up side image is -
			// UserImage**************************//
			String userImagePic = null;
			try {
				userImagePic = objects.get(position).getUserImag();
			} catch (Exception e) {
			}

			// A non-empty profile URL is loaded and resized to the profile-picture size, with the
			// default user image as placeholder and error image; otherwise the default is set as
			// the background.
			if (userImagePic != null && !userImagePic.equals("")
					&& userImagePic.length() > 0) {

				Picasso.with(getActivity())
						.load(objects.get(position).getUserImag())
						.placeholder(R.drawable.signup_image_user)
						.error(R.drawable.signup_image_user)
						.resize(diamensionProfilePic[0],
								diamensionProfilePic[1])
						.into(holder.userImageview, new Callback() {

							@Override
							public void onSuccess() {

							}

							@Override
							public void onError() {

							}
						});
			} else {
				holder.userImageview
						.setBackgroundResource(R.drawable.signup_image_user);
			}

			String thumbnailImage = objects.get(position).getThumbnail();

			// *****************Middle part big image** set image
			// ********************//
			if (thumbnailImage != null && thumbnailImage.length() > 0) {
				if (thumbnailImage != null && thumbnailImage.length() > 0
						&& !thumbnailImage.equals("")) {
					Picasso.with(getActivity())
							.load(objects.get(position).getThumbnail())
							.placeholder(R.drawable.reporter_image_default)
							.error(R.drawable.reporter_image_default)
							.resize(diamention[0],
									diamention[1])
							.into(holder.bigImageview, new Callback() {
								@Override
								public void onSuccess() {

								}

								@Override
								public void onError() {

								}
							});
				}
			} else {
				Picasso.with(getActivity())
						.load("http://media.example/app/thumbnail/reporter_image_default.png")
						.placeholder(R.drawable.reporter_image_default)
						.error(R.drawable.reporter_image_default)
						.resize(diamention[0],
								diamention[1])
						.into(holder.bigImageview, new Callback() {

							@Override
							public void onSuccess() {

							}

							@Override
							public void onError() {

							}
						});
			}
			holder.numberOfComment.setText(objects.get(position).getTotalComments());
			// TextView.setText(int) would treat the number as a resource id, so the count is
			// concatenated into a String first.
			holder.likeNumberTextview.setText(""
					+ objects.get(position).getTotalLikes());
			holder.usernameTextview.setText(objects.get(position).getFname()
					+ " " + objects.get(position).getLname());
			holder.titleOfpostTextview.setText(objects.get(position)
					.getTitle());

			// Listeners are attached again on every getView so the captured position matches the
			// row currently shown in this possibly recycled view.
			holder.commentButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent commentIntent = new Intent(getActivity(),
							CommentActivity.class);
					// The article id is passed as a String extra under "ARTICLE_NUMBER".
					commentIntent
							.putExtra("ARTICLE_NUMBER", ""
									+ objects.get(position).getArticleId());
					startActivity(commentIntent);
				}
			});

			holder.likeButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Likes only go one way here: a row whose flag is already 1 ignores taps.
					if (getItem(position).getLike() != 1) {
						SessionManager mSessionManager = new SessionManager(
								getActivity());

						if (mSessionManager.isLoggedIn()) {

							// Kept in a field because the like task's onPostExecute increments
							// this object's count; a second like before the first finishes
							// replaces it.
							likeReportObj = objects.get(position);

							// save by default server value- should
							// replace from server data
							// then post is liked //
							final String[] params = {
									"" + userId,
									""
											+ objects.get(position)
													.getArticleId(),
									Utility.getCurrentDateTimeString() };

							new LikeServiceCallingThread().execute(params);
							// The flag is set at once, before the server answers, so the button
							// turns "on" straight away; the count changes only after a successful
							// reply.
							objects.get(position).setLike(1);
							notifyDataSetChanged();
						} else {
							// A user who is not logged in gets a confirmation dialog instead of a
							// request.
							com.nextstep.helper.Utility ut = new com.nextstep.helper.Utility();
							ut.showDialogConfirm(getActivity(), "alerta",
									"Por favor iniciar sesi\u00f3n primero", true)
									.show();
						}
					}
				}
			});
			holder.shareButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						// Any exception while reading the thumbnail is swallowed, leaving
						// imageShare as it was.
						imageShare = getItem(position).getThumbnail();
					} catch (Exception e) {
					}

					if (Utility.isNetworkAvailable(getActivity())) {
						// share Image with title and description

						if (imageShare != null && imageShare.length() > 0) {
							if (imageShare != null && imageShare.length() > 0
									&& !imageShare.equals("")) {
								// Order matches shareIt's parameters: image URL, description,
								// title.
								final String[] params = { imageShare,
										getItem(position).getDescription(),
										objects.get(position).getTitle() };
								new ThreadForImageSharing().execute(params);
							}
						} else {
							Toast.makeText(getActivity(),
									"Este art\u00edculo no tiene ninguna imagen",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getActivity(),
								"Por favor verifique en la red",
								Toast.LENGTH_SHORT).show();
					}

				}
			});
			holder.bigImageLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String imageString = null;
					// With images "a.jpg,b.jpg" and thumbnail "t.jpg" the extra becomes
					// "a.jpg,b.jpg,t.jpg"; with no images it is the thumbnail alone.
					if (objects.get(position).getImages() == null) {
						imageString = objects.get(position).getThumbnail();
					} else {
						imageString = objects.get(position).getImages() + ","
								+ objects.get(position).getThumbnail();
					}

					Intent reportDetailIntent = new Intent(getActivity(),
							VideoPlayerActivity.class);
					reportDetailIntent.putExtra("REPORT_IMAGES_URL",
							imageString);
					reportDetailIntent.putExtra("REPORT_TITLE", objects
							.get(position).getTitle());
					reportDetailIntent.putExtra("REPORT_DESCRIPTION",
							objects.get(position).getDescription());
					reportDetailIntent.putExtra("REPORT_ARTICLEID", ""
							+ objects.get(position).getArticleId());
					reportDetailIntent.putExtra(
							"REPORT_USERNAME",
							objects.get(position).getFname() + " "
									+ objects.get(position).getLname());
					reportDetailIntent.putExtra("REPORT_VIDEO_URL",
							objects.get(position).getVideoString());
					// REPORT_LIKED_OR_NOT carries the total like count, while REPORT_LIKED carries
					// this user's like flag.
					reportDetailIntent.putExtra("REPORT_LIKED_OR_NOT",
							objects.get(position).getTotalLikes());
					reportDetailIntent.putExtra("REPORT_LIKED",
							objects.get(position).getLike());
					reportDetailIntent.putExtra("REPORT_TITLE", objects
							.get(position).getTitle());
					startActivity(reportDetailIntent);
				}
			});
			return convertView;
		}

		/********* we declare all views here **********/
		private class ViewHolder {
			protected TextView usernameTextview;
			protected TextView timePostTextview;
			protected TextView titleOfpostTextview;
			protected ImageView userImageview;
			protected RelativeLayout bigImageLayout;
			protected ImageView bigImageview;
			protected RelativeLayout commentButton;
			protected RelativeLayout likeButton;
			protected TextView numberOfComment;
			protected RelativeLayout shareButton;
			protected TextView likeNumberTextview;
			protected RelativeLayout bigImageviewLayoutInner;

		}
	}

	// ////////////Thread class for like service of server calling//////////

	private class LikeServiceCallingThread extends
			AsyncTask<String, Void, ReportData> {

		@Override
		protected ReportData doInBackground(String... params) {

			String likeReponse = null;

			Map<String, String> kvPairs = new HashMap<String, String>();
			// Posted to ServerUrl plus "SetLike" with the user id, article id and time as Uid,
			// Art_id and dt.
			kvPairs.put("Uid", params[0]);

			kvPairs.put("Art_id", params[1]);
			kvPairs.put("dt", params[2]);
			try {
				likeReponse = Utility.doPost(Utility.ServerUrl + "SetLike",
						kvPairs);
			} catch (ClientProtocolException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			ReportData responseLike = null;
			if (likeReponse != null) {
				Gson gson = new Gson();
				// A body that is not JSON, such as an error page, is taken as no answer.
				try {
					responseLike = gson.fromJson(likeReponse, ReportData.class);
				} catch (Exception e) {
				}
			} else {
				// Only a missing response shows the timeout Toast; a body that fails to parse
				// returns null silently.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getActivity(),
								"Solicite Tiempo de espera",
								Toast.LENGTH_SHORT).show();
					}
				});
			}

			return responseLike;
		}



		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			Utility u = new Utility();
			// Unlike the report task, a like always shows the blocking dialog, whatever the list
			// size.
			dialogL = u.GetProcessDialog(getActivity());
			dialogL.setCancelable(false);

			if (dialogL != null) {
				dialogL.show();
			}

		}

		@Override
		protected void onPostExecute(ReportData result) {
			super.onPostExecute(result);

			// dismiss progress dialog
			if (dialogL != null) {
				dialogL.dismiss();
			}

			if (result != null) {
				// The server's message is shown for any parsed reply, but the count changes only
				// when the error number is 0.
				Toast.makeText(getActivity(), result.getErrMsg(),
						Toast.LENGTH_SHORT).show();

				// after like service then get true back for like to updating
				// main list data
				if (result.getErrNum() == 0) {
					// Example: a total of 4 likes becomes 5 on likeReportObj, and
					// notifyDataSetChanged redraws the row.
					int likeNo = likeReportObj.getTotalLikes();
					likeNo = likeNo + 1;
					likeReportObj.setTotalLikes(likeNo);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Empty bodies satisfy the Callback interface this fragment implements.
	 */
	@Override
	public void onError() {

	}

	@Override
	public void onSuccess() {

	}

	private class ThreadForImageSharing extends
			AsyncTask<String, Void, String> {

		File myFileNameForShare;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Utility u = new Utility();
			// The dialog stays up while the image downloads; shareIt dismisses it before opening
			// the chooser.
			dialogL = u.GetProcessDialog(getActivity());
			dialogL.setCancelable(false);

			if (dialogL != null) {
				dialogL.show();
			}
		}

		@Override
		protected String doInBackground(String... params) {

			// All the sharing work, the download included, happens in shareIt inside
			// doInBackground; the task returns null, so onPostExecute has nothing to handle.
			shareIt(params[0], params[1], params[2]);
			return null;
		}

		

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}

	private void shareIt(String imageToShare, String discription, String title) {
		// sharing implementation

		File myFileNameForShare = new Utility().createFile("menuimagedir",
				"image_share.jpg");
		// Downloads the image at the given URL into that file, so the share carries a local copy
		// and not the URL.
		Utility.addBitmapToSdCardFromURL(imageToShare, myFileNameForShare);

		if (dialogL != null) {
			dialogL.dismiss();
		}

		Intent intent = new Intent(Intent.ACTION_SEND);
		Uri uri = Uri.fromFile(new File(myFileNameForShare.getAbsolutePath()));
		intent.setType("image/jpeg");

		intent.putExtra(Intent.EXTRA_STREAM, uri);
		// Subject and body text are both built from the report title, while EXTRA_TITLE carries
		// the description.
		intent.putExtra(Intent.EXTRA_SUBJECT,
				title + "v\u00eda Nex Reportero en el app de NexPanama");
		intent.putExtra(Intent.EXTRA_TEXT,
				title + " v\u00eda Nex Reportero en el app de NexPanama");
		intent.putExtra(Intent.EXTRA_TITLE, discription);

		// The chooser lets the user pick any app that accepts an image send.
		startActivity(Intent.createChooser(intent, "NextTV"));

	}
	private String[] signoptionarray;
	private void selectOptionMenu(final File myFileNameForShare) {

		// open a dialog for choosing the share option
		AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity());
		builder.setTitle("Select");
		builder.setItems(signoptionarray,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface optiondialog,
							int which) {

						if (signoptionarray[which]
								.equals(signoptionarray[0])) {
							// finish current dialog
							optiondialog.dismiss();

							shareFlagForEmail = true;
							shareFlagForFaceBook = false;
							shareFlagForTwitter = false;
							shareFlagForSms = false;

							Uri uri = Uri.fromFile(new File(myFileNameForShare
									.getAbsolutePath()));

							final Intent email = new Intent(
									Intent.ACTION_SEND);
							email.setType("message/rfc822");
							email.putExtra(Intent.EXTRA_SUBJECT, "$title v\u00eda Nex Reportero en el app de NexPanama");
							email.putExtra(Intent.EXTRA_STREAM, uri);
							startActivity(Intent
									.createChooser(email,
											"Choose an Email client :"));

						} else if (signoptionarray[which]
								.equals(signoptionarray[1])) {
							// finish current dialog
							optiondialog.dismiss();

							shareFlagForEmail = false;
							shareFlagForFaceBook = true;
							shareFlagForTwitter = false;
							shareFlagForSms = false;

							final Intent intent = new Intent(getActivity(),
									MainActivity.class);

							Bundle mBundle = new Bundle();
							mBundle.putString("filePath",
									myFileNameForShare.getAbsolutePath());
							intent.putExtras(mBundle);
							startActivity(intent);
						}

						else if (signoptionarray[which]
								.equals(signoptionarray[2])) {
							// finish current dialog
							optiondialog.dismiss();

							shareFlagForEmail = false;
							shareFlagForFaceBook = false;
							shareFlagForTwitter = true;
							shareFlagForSms = false;

							final Intent intent = new Intent(getActivity(),
									ConnectActivity.class);

							Bundle mBundle = new Bundle();
							mBundle.putString("filePath",
									myFileNameForShare.getAbsolutePath());
							intent.putExtras(mBundle);
							startActivity(intent);
						} else {
							optiondialog.dismiss();
						}
					}

				});

		builder.setNegativeButton(
				getResources().getString(R.string.cacelbuttontext),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		AlertDialog alert = builder.create();
		alert.setCancelable(false);
		alert.show();

	}
}
