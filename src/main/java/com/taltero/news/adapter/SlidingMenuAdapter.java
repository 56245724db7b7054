/*
 * Backs the sliding menu list with Category rows, narrows them by title prefix through its Filter,
 * and highlights the selected category. A row click does work only while the network is connected.
 * It then closes the menu and records the selection. Ids 1000 to 5000 open a fixed fragment
 * through displayView. Any other id removes the shown menu fragment and starts fetching the first
 * page of that category's posts, then the search box is cleared. getView reads mCategories, which
 * the filter swaps out and resetData restores. The shared fragment field ties the fragment
 * displayView shows to the one a later category click removes.
 */
package com.taltero.news.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltero.news.cmn.Category;
import com.taltero.news.network.NetworkManager;
import com.taltero.news.offline.ManagerOffline;
import com.taltero.news.wordpress.FetchRecentPostsByCategory;
import com.branenex.nex.MainActivity;
import com.branenex.nex.ShowAndHideView;
import com.nex.panama.R;

import info.androidhive.slidingmenu.ContactFragment;
import info.androidhive.slidingmenu.RadioFragment;
import info.androidhive.slidingmenu.ReporterFragment;
import info.androidhive.slidingmenu.ShedulePhotosFragment;
import info.androidhive.slidingmenu.YoutubFragment;
import info.androidhive.slidingmenu.YoutubeVideoWebviewFragment;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenuAdapter extends BaseAdapter implements Filterable {
	private Activity mContext;
	private List<Category> mCategories;
	/**
	 * Keeps the constructor's list so resetData can restore it after filtering has replaced
	 * mCategories.
	 */
	private List<Category> mCategoriesOriginal;
	private EditText mSearchText;
	/**
	 * The menu fragment last created by displayView; a plain category click removes it before
	 * loading posts.
	 */
	Fragment fragment = null;

	/**
	 * Compared with each row's category id in getView to choose the highlight background.
	 */
	private int mSelectedCategoryId;

	public int getSelectedCategoryId() {
		return mSelectedCategoryId;
	}
	public void setSelectedCategoryId(int selectedCategoryId) {
		this.mSelectedCategoryId = selectedCategoryId;
	}

	/**
	 * When displayView is asked for a position equal to this value, it toggles the sliding menu
	 * instead of replacing the fragment.
	 */
	private int currentMenuStatus=-1;
	/**
	 * Icon resources read by row position in getView, so the first icon goes with the first row
	 * shown.
	 */
	private TypedArray navMenuIcons;
	private ShowAndHideView showAndHideView;
	private int resourceIdFrame;

	public SlidingMenuAdapter(Activity context, ArrayList<Category> categories,
			EditText search,int resourceid, ShowAndHideView showAndHideView) {
		mContext = context;
		mCategories = categories;
		// Both fields refer to the same list until publishResults assigns a new one to
		// mCategories.
		mCategoriesOriginal = categories;
		mSearchText = search;
		this.resourceIdFrame = resourceid;
		this.showAndHideView = showAndHideView;
		navMenuIcons = context
				.getResources().obtainTypedArray(R.array.nav_drawer_icons);

	}

	@Override
	public int getCount() {
		return mCategories.size();
	}

	public Filter getFilter() {
		Filter customFilter = new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				// Case-insensitive prefix match: the constraint "sp" keeps "Sports" and "SPAIN"
				// but not "News sports". A null or empty constraint returns mCategories unchanged.
				if (constraint != null && constraint.length() != 0) {
					List<Category> filteredCategories = new ArrayList<Category>();
					for (Category c : mCategories) {
						if (c.getTitle().toUpperCase()
								.startsWith(constraint.toString().toUpperCase()))
							filteredCategories.add(c);
					}
					results.values = filteredCategories;
					results.count = filteredCategories.size();
				} else {
					results.values = mCategories;
					results.count = mCategories.size();
				}
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// Runs on the UI thread; after the swap and notify, getCount and getView work on
				// the filtered rows.
				mCategories = (List<Category>) results.values;
				notifyDataSetChanged();
			}
		};
		return customFilter;
	}

	public LayoutInflater getInflater() {
		return (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public Object getItem(int position) {
		return mCategories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		View cell = view;
		// Reuses a recycled row when one is given and inflates a new one only when none is.
		if (view == null) {
			cell = getInflater().inflate(
					R.layout.sliding_menu_cell, null);
		}
		TextView tv = (TextView) cell.findViewById(R.id.category_text);
		ImageView catIcon = (ImageView) cell.findViewById(R.id.category_icon_imageview);
		catIcon.setImageResource(navMenuIcons.getResourceId(position, -1));
		tv.setText(mCategories.get(position).getTitle());
		// The tag carries the category id, which the click handler reads back to build the
		// selected Category.
		tv.setTag(mCategories.get(position).getId());
		tv.setSelected(true);
		// The click listener reads the category at this row's position in whatever list is
		// current when the click happens.
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks act only when the row root is a RelativeLayout; any other view is
				// ignored.
				if (v instanceof RelativeLayout) {
					if (NetworkManager.isNetworkConnected(mContext) == true) {
						((MainActivity) mContext).getSlidingMenu()
								.showContent();
						TextView tv = (TextView) v
								.findViewById(R.id.category_text);
						// Built from the row's tag and text, so this Category has an id and a
						// title but no slug.
						Category selectedCategory = new Category((Integer) tv
								.getTag(), tv.getText().toString());

						SlidingMenuAdapter.this
								.setSelectedCategoryId(mCategories.get(position)
										.getId());
						// Redraws the rows so the highlight moves to the new selection.
						notifyDataSetChanged();
						int categoryId = mCategories.get(position).getId();
						// Ids 1000 to 5000 map to displayView positions 0 to 4, so 3000 opens
						// position 2, ShedulePhotosFragment; each call first shows the view with
						// true.
						if (categoryId == 1000) {
							showAndHideView.showView(true);
							displayView(0);
						}else if (categoryId == 2000) {
							showAndHideView.showView(true);
							displayView(1);
						}else if (categoryId == 3000) {
							showAndHideView.showView(true);
							displayView(2);
						}else if (categoryId == 4000) {
							showAndHideView.showView(true);
							displayView(3);
						}else if (categoryId == 5000) {
							showAndHideView.showView(true);
							displayView(4);
						}
						else {
							// remove any shown menu fragment before loading the category posts
							try {
								// With no menu fragment shown yet, a new empty Fragment is created
								// so remove gets a non-null argument; any exception from the
								// transaction is swallowed.
								if (fragment == null) {
									fragment = new Fragment();
								}
								FragmentManager fragmentManager = mContext.getFragmentManager();
								FragmentTransaction ft = fragmentManager.beginTransaction();
								// Remove the fragment.
								ft.remove(fragment).commit();
							} catch (Exception ex) {
							}
							showAndHideView.showView(false);
							// The fetch starts at page 1, and MainActivity gets the matching page
							// number and category for the loads that follow.
							new FetchRecentPostsByCategory(
									(MainActivity) mContext,
									selectedCategory, 1)
									.execute();
							((MainActivity) mContext).setPageNumber(1);
							((MainActivity) mContext)
									.setCategory(selectedCategory);
						}
						mSearchText.setText("");

					} else {
						// While offline, the selection is left unchanged and the offline manager
						// loads its error screen.
						ManagerOffline.getInstance().loadErrorActivity();
					}

				}
			}
		});
		// Only the row whose id equals the selected id gets the hover color; every other row gets
		// the default cell background.
		if (getSelectedCategoryId() == mCategories.get(position).getId()) {
			cell.setBackgroundColor(mContext.getResources().getColor(
					R.color.menu_hover));
		} else {
			cell.setBackgroundResource(R.drawable.bg_menu_cell);
		}

		return cell;
	}

	@SuppressLint("NewApi")
	private void displayView(int position) {
		// update the main content by replacing fragments
		if(currentMenuStatus==position){
			((MainActivity) mContext).getSlidmenu().toggle(true);
		}else{
			// Positions 0 to 5 each create a new fragment; any other value keeps the previous
			// fragment, which is then shown again.
			switch (position) {
			case 0:
				fragment = new RadioFragment();
				break;
			case 1:
				fragment = new YoutubeVideoWebviewFragment();
				break;
			case 2:
				fragment = new ShedulePhotosFragment();
				break;
			case 3:
				fragment = new ReporterFragment();
				break;
			case 4:
				fragment = new ContactFragment();
				break;
			case 5:
				fragment = new YoutubFragment();
				break;
			default:
				break;
			}
			if (fragment != null) {
				FragmentManager fragmentManager = mContext.getFragmentManager();
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.replace(R.id.frame_container, fragment);
				// The back-stack entry is named after the fragment class, so Back undoes the
				// replacement.
				ft.addToBackStack(fragment.getClass().getName());
				ft.commit();

				// commit is asynchronous, so the logged count may not yet include this
				// transaction.
				Log.i("stack",fragmentManager.getBackStackEntryCount()+"");
			} 
		}
	}
	public void resetData() {
		// Does not call notifyDataSetChanged, so the list redraws with the restored rows only when
		// something else notifies the adapter.
		mCategories = mCategoriesOriginal;
	}
}
