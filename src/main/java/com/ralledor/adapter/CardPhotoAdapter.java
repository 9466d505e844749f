/*
 * Shows the photos being edited in an album as image rows, each with a delete button, and keeps
 * the hosting EditAlbumActivity informed when one is removed. Rows are recycled through a
 * ViewHolder kept in the view tag. Each delete click removes the item from the shared list, calls
 * the activity's updateImgs and then redraws the list.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.personal.tarot.EditAlbumActivity;
import com.ralledor.entity.EditPhotoBean;

import java.util.List;

/**
 * 描述 ${上传图片界面的adapter}
 */

public class CardPhotoAdapter extends SimpleBaseAdapter<EditPhotoBean> {
	/**
	 * Set by casting the constructor's context, so the adapter must be built with an
	 * EditAlbumActivity; any other context fails with ClassCastException.
	 */
	private EditAlbumActivity activity;

	public CardPhotoAdapter(Context context, List datas) {
		super(context, datas);
		activity = (EditAlbumActivity) context;
 	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
 		final EditPhotoBean photoBean = datas.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_card_photos,
					parent, false);
			holder.sdv_editalbum_photo = (
					SimpleDraweeView) convertView
					.findViewById(R.id.sdv_editalbum_photo);
			holder.img_editalbum_delete = (ImageView) convertView
					.findViewById(R.id.img_editalbum_delete);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.sdv_editalbum_photo.setImageURI(
				Uri.parse(photoBean.getUri()));
		// The listener is replaced on every bind, so a recycled row deletes the item it now shows
		// rather than the one it showed earlier.
		holder.img_editalbum_delete.setOnClickListener(new View
				.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Removal comes first, so by the time notifyDataSetChanged redraws, the list and
				// getCount are one item shorter.
				datas.remove(position);
				activity.updateImgs();
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	class ViewHolder {
		SimpleDraweeView sdv_editalbum_photo;
		ImageView img_editalbum_delete;

	}
}
