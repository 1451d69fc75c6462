/*
 * Lists a user's favourite posts and opens a FavouritePostDetailFragment for the tapped one. The
 * type string given to the constructor ("user", "business", "network" or "group", matched ignoring
 * case) decides which image field of PostDetailModel each row loads and which default image and
 * display options MainActivity's imageLoader uses. Each bind sets the title, description and a
 * favourite time formatted by CommonUtils, then attaches a click listener that builds a Bundle
 * with the post id, the by-id and the type. The detail fragment is added over R.id.container_body
 * and pushed on the back stack.
 */
package com.BririVik.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.fragment.FavouritePostDetailFragment;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.PostDetailModel;
import com.BririVik.utils.CommonUtils;

import java.util.ArrayList;

public class FavouritesAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Fixed for the life of the adapter; all rows of one list share one image branch.
	 */
	private String postType = "";
	private LayoutInflater mInflater;
	private ArrayList<PostDetailModel> postList;
	private MainActivity application;

	public FavouritesAdapter(Context context,
			RefreshListener refresh, ArrayList<PostDetailModel> favouutePost,
			String type) {

		mContext = context;
		postList = favouutePost;
		postType = type;
		mInflater = LayoutInflater.from(mContext);
		// The context must be the MainActivity, both for its shared image loader and for
		// getSupportFragmentManager in the click handler.
		this.application = (MainActivity) mContext;
	}

	@Override
	public int getCount() {
		return postList.size();
	}

	@Override
	public Object getItem(int position) {
		return postList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.row_favourites, null);

			holder = new ViewHolder();

			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_name_row_favourites);

			holder.tvDescription = (TextView) convertView
					.findViewById(R.id.tv_description_row_favourites);

			holder.tvTime = (TextView) convertView
					.findViewById(R.id.tv_time_row_favourites);

			holder.ivMain = (ImageView) convertView
					.findViewById(R.id.iv_main_row_favourites);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Declared final so the click listener made below can capture this row's model.
		final PostDetailModel model = postList.get(position);
		
		holder.tvName.setText(model.getPostTitle());
		holder.tvDescription.setText(model.getDescription());
		// CommonUtils turns the stored favourite time into the display text shown on the row; the
		// context is passed along with it.
		holder.tvTime.setText(CommonUtils.getFavouriteTime(model.getFavouriteTime(), mContext));
		// The post id is kept in the image's tag so it can be read from the view.
		holder.ivMain.setTag(model.getPostId());

		// The four type checks are separate ifs, not else-ifs, but the types differ, so at most
		// one branch runs for a given postType.
		if (postType.equalsIgnoreCase("user")) {

			// Person Image
			if (TextUtils.isEmpty(model.getUserImage()) || model.getUserImage().equals("null")) {

				application.imageLoader.displayImage("http://cdn.network.example/default/default_person_image.png", holder.ivMain,application.optionsPerson);

			} else {
				// Only real images are cropped; the default branch leaves the scale type the view
				// already has.
				holder.ivMain.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// The stored path is passed through CommonUtils.getThumbImg, so the thumbnail URL
				// is loaded, not the path as stored.
				application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext,
								model.getUserImage()), holder.ivMain,application.optionsPerson);
			}
		}

		if (postType.equalsIgnoreCase("business")) {

			// Business Image
			if (TextUtils.isEmpty(model.getEnterpriseImagePath())  || model.getEnterpriseImagePath().equals("null")) {

				application.imageLoader.displayImage("http://cdn.network.example/default/default-bizlogo-darker.png", holder.ivMain,application.optionsBusiness);

			} else {
				holder.ivMain.setScaleType(ImageView.ScaleType.CENTER_CROP);
				application.imageLoader.displayImage(
						CommonUtils.getThumbImg(mContext,model.getEnterpriseImagePath()),
								holder.ivMain,application.optionsBusiness);

			}
		}

		if (postType.equalsIgnoreCase("network")) {

			// Network Image
			if (TextUtils.isEmpty(model.getNetworkImagePath()) || model.getNetworkImagePath().equals("null")) {

				application.imageLoader.displayImage("http://cdn.network.example/default/default-clublogo-darker.png", holder.ivMain,application.optionsNetwork);

			} else {
				holder.ivMain.setScaleType(ImageView.ScaleType.CENTER_CROP);
				application.imageLoader.displayImage(
						CommonUtils.getThumbImg(mContext,model.getNetworkImagePath()),
								holder.ivMain, application.optionsNetwork);

			}
		}

		// Group rows take their image from getUserImage, the same field as user rows, but use the
		// group default image and optionsGroup.
		if (postType.equalsIgnoreCase("group")) {

			// Group Image
			if (TextUtils.isEmpty(model.getUserImage()) || model.getUserImage().equals("null")) {

				application.imageLoader.displayImage("http://cdn.network.example/default/default-group-darker.png",holder.ivMain,application.optionsGroup);

			} else {
				holder.ivMain.setScaleType(ImageView.ScaleType.CENTER_CROP);
				application.imageLoader.displayImage(
						CommonUtils.getThumbImg(mContext,model.getUserImage()),
								holder.ivMain, application.optionsGroup);
			}
		}

		// A new listener is set on each bind, so a recycled row always opens the post it is
		// showing now.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// CommonUtils.isClickEnable gates the tap; when it returns false the tap is
				// ignored and nothing opens.
				if (CommonUtils.isClickEnable()) {

					Fragment fragment = new FavouritePostDetailFragment();

					Bundle bundle = new Bundle();
					bundle.putString(
							mContext.getString(R.string.intent_post_id),
							model.getPostId());
					bundle.putString(
							mContext.getString(R.string.intent_by_id),
							model.getById());
					bundle.putString(mContext.getString(R.string.intent_type),
							postType);
					fragment.setArguments(bundle);

					// this here is the anonymous listener, so the back-stack entry is named after
					// that listener class.
					String backStateName = this.getClass().getName();
					FragmentManager fragmentManager = application
							.getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager
							.beginTransaction();

					// add, not replace, keeps the current fragment in the container under the
					// detail view, and addToBackStack lets Back remove the detail and show the
					// list again.
					fragmentTransaction.add(R.id.container_body, fragment);
					fragmentTransaction.addToBackStack(backStateName);

					fragmentTransaction.commit();
				}
			}
		});

		return convertView;
	}

	private class ViewHolder {
		TextView tvName, tvDescription, tvTime;
		ImageView ivMain;
	}

}
