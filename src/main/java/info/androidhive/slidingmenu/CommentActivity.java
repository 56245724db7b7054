/*
 * Activity that lists a report's comments and lets logged-in users post new ones. loadComments
 * starts CommentServiceCallThread, which posts GetComments page by page and merges the pages into
 * one CommentsData; its onPostExecute refills commentsList, which the adapter reads.
 * AddCommentThread posts AddComment and, on success, reloads with showEnd set. Both tasks share
 * dialogL and the answered check, which closes the dialog and shows any failure as a toast.
 */
package info.androidhive.slidingmenu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.constant.SessionManager;
import com.google.gson.Gson;
import com.miviren.next.utility.Utility;
import com.nex.panama.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Comments of one report ("ARTICLE_NUMBER") in the server's order, oldest first: every page is
 * fetched until an empty one. A logged-in user gets a box to add a comment; the list then reloads
 * and shows its end, where the new comment is.
 */
public class CommentActivity extends Activity {

	/**
	 * Read once from the intent, null when the extra is missing, and sent as Art_id with every
	 * request.
	 */
	private String articleId;
	/**
	 * Read from the session map and sent as Uid with every request, whether or not the user is
	 * logged in.
	 */
	private int userId;

	private ListView commentListview;
	private EditText commentEdittext;
	private Button sendButton;
	/**
	 * The adapter holds this same list, so changing it and calling notifyDataSetChanged is how the
	 * screen updates.
	 */
	private ArrayList<CommentItem> commentsList = new ArrayList<CommentItem>();
	private CommentAdapter adapter;
	/**
	 * Shared by both tasks; each new task replaces the reference, and onPause and answered dismiss
	 * whichever dialog is current.
	 */
	private ProgressDialog dialogL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		setTitle(R.string.reporter_comments_title);

		articleId = getIntent().getStringExtra("ARTICLE_NUMBER");
		SessionManager sessionManager = new SessionManager(this);
		userId = sessionManager.getUserId().get("userid");

		commentListview = (ListView) findViewById(R.id.comment_listview);
		commentEdittext = (EditText) findViewById(R.id.comment_edittext);
		sendButton = (Button) findViewById(R.id.comment_send_button);
		LinearLayout commentBox = (LinearLayout) findViewById(R.id.comment_box_layout);
		// only a logged-in user can write a comment
		commentBox.setVisibility(sessionManager.isLoggedIn() ? View.VISIBLE : View.GONE);

		adapter = new CommentAdapter(this, commentsList);
		commentListview.setAdapter(adapter);

		sendButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String comment = commentEdittext.getText().toString().trim();
				if (comment.length() == 0) {
					Toast.makeText(CommentActivity.this, "Por favor escriba un comentario",
							Toast.LENGTH_SHORT).show();
				} else if (Utility.isNetworkAvailable(CommentActivity.this)) {
					new AddCommentThread().execute(comment);
				} else {
					Toast.makeText(CommentActivity.this, "Por favor verifique en la red",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// showEnd is false, so the list is not scrolled after the first load.
		loadComments(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (dialogL != null) {
			// Dismissing a dialog that is already closed does nothing, so answered can dismiss it
			// again when the task finishes.
			dialogL.dismiss();
		}
	}

	private void loadComments(boolean showEnd) {
		if (Utility.isNetworkAvailable(this)) {
			new CommentServiceCallThread(showEnd).execute();
		} else {
			Toast.makeText(this, "Por favor verifique en la red", Toast.LENGTH_SHORT).show();
		}
	}

	private static String post(String name, Map<String, String> kvPairs) {
		try {
			// Any I/O failure becomes null, which Gson.fromJson then turns into a null answer.
			return Utility.doPost(Utility.ServerUrl + name, kvPairs);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Closes the progress dialog; true for a server answer without error, else its message shows. */
	private boolean answered(CommentsData result) {
		if (dialogL != null) {
			dialogL.dismiss();
		}
		if (result == null) {
			Toast.makeText(this, "Solicite Tiempo de espera", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (result.errNum != 0) {
			Toast.makeText(this, result.errMsg, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	private class CommentServiceCallThread extends AsyncTask<String, Void, CommentsData> {
		private boolean showEnd;

		CommentServiceCallThread(boolean showEnd) {
			this.showEnd = showEnd;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog covers only a load into an empty list; a reload with rows already shown
			// runs without it.
			if (commentsList.size() == 0) {
				dialogL = new Utility().GetProcessDialog(CommentActivity.this);
				dialogL.show();
			}
		}

		/** All pages in one answer; null when a page gets no answer. */
		@Override
		protected CommentsData doInBackground(String... params) {
			CommentsData all = null;
			// Pages start at 1 and the loop ends only by return: on a failed page, an error
			// answer, or the first page with no comments.
			for (int page = 1;; page++) {
				Map<String, String> kvPairs = new HashMap<String, String>();
				kvPairs.put("Uid", "" + userId);
				kvPairs.put("Art_id", articleId);
				kvPairs.put("page", "" + page);
				CommentsData data;
				try {
					data = new Gson().fromJson(post("GetComments", kvPairs), CommentsData.class);
				} catch (Exception e) {
					data = null;
				}
				// A failure or error on any page discards the pages already merged and returns
				// that page's answer, so answered shows its message.
				if (data == null || data.errNum != 0) {
					return data;
				}
				// The first good page becomes the result and later pages' comments are appended to
				// its list in server order; pages of 10, 10 and 0 comments give 20, and the empty
				// third page ends the loop.
				if (all == null) {
					all = data;
				} else if (data.comments != null) {
					all.comments.addAll(data.comments);
				}
				if (data.comments == null || data.comments.isEmpty()) {
					return all;
				}
			}
		}

		@Override
		protected void onPostExecute(CommentsData result) {
			super.onPostExecute(result);
			if (!answered(result)) {
				return;
			}
			commentsList.clear();
			if (result.comments != null) {
				commentsList.addAll(result.comments);
			}
			adapter.notifyDataSetChanged();
			if (showEnd) {
				// Scrolls so that the last row is in view.
				commentListview.setSelection(commentsList.size() - 1);
			}
		}
	}

	private class AddCommentThread extends AsyncTask<String, Void, CommentsData> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogL = new Utility().GetProcessDialog(CommentActivity.this);
			// Not cancelable, so the user cannot dismiss the dialog while the comment is being
			// sent.
			dialogL.setCancelable(false);
			dialogL.show();
		}

		@Override
		protected CommentsData doInBackground(String... params) {
			Map<String, String> kvPairs = new HashMap<String, String>();
			kvPairs.put("Uid", "" + userId);
			kvPairs.put("Art_id", articleId);
			// params[0] is the trimmed, non-empty text checked by the send button's handler.
			kvPairs.put("comment", params[0]);
			// The send time comes from the device clock through Utility.
			kvPairs.put("dt", Utility.getCurrentDateTimeString());
			String response = post("AddComment", kvPairs);
			try {
				return new Gson().fromJson(response, CommentsData.class);
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(CommentsData result) {
			super.onPostExecute(result);
			if (answered(result)) {
				// The box is cleared only after success, so a failed send keeps the text for
				// another try.
				commentEdittext.setText("");
				// the new comment is the last one
				loadComments(true);
			}
		}
	}

	private class CommentAdapter extends ArrayAdapter<CommentItem> {

		public CommentAdapter(Activity activity, List<CommentItem> objects) {
			super(activity, R.layout.comment_item, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A row is inflated only when the list has no view to reuse; a reused view gets
				// all three texts overwritten.
				convertView = getLayoutInflater().inflate(R.layout.comment_item, parent, false);
			}
			CommentItem item = getItem(position);
			((TextView) convertView.findViewById(R.id.comment_user_textview)).setText(item.user);
			((TextView) convertView.findViewById(R.id.comment_text_textview)).setText(item.text);
			((TextView) convertView.findViewById(R.id.comment_date_textview)).setText(item.dt);
			return convertView;
		}
	}

	/** Answer of GetComments and AddComment (AddComment sends no comments). */
	static class CommentsData {
		/**
		 * Gson fills these by field name; errNum stays 0 when the answer omits it, which answered
		 * treats as success.
		 */
		int errNum;
		String errMsg;
		ArrayList<CommentItem> comments;
	}

	/**
	 * One comment as Gson reads it: its author, its text and its date string, each shown as
	 * received.
	 */
	static class CommentItem {
		String user;
		String text;
		String dt;
	}
}
