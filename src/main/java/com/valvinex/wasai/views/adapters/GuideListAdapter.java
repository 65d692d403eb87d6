/*
 * List adapter for guides, used by the time line and tag screens. It holds the list it is given,
 * not a copy. It inflates the row layout only when there is no recycled view, and it sets every
 * field on each bind. This way a recycled row shows nothing of its previous guide.
 */
package com.valvinex.wasai.views.adapters;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvinex.wasai.Entity.Guide;
import com.valvinex.wasai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of guides: cover, title, description, date, favourite and comment counts, favourite state.
 */
public class GuideListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	/**
	 * The adapter starts with an empty list, so getCount is 0 and no rows show until setGuides is
	 * called.
	 */
	private List<Guide> guides = new ArrayList<Guide>();

	public GuideListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Shows the given list; the adapter keeps the list itself, so later changes show on the next
	 * notifyDataSetChanged.
	 */
	public void setGuides(List<Guide> guides) {
		this.guides = guides;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return guides.size();
	}

	@Override
	public Guide getItem(int position) {
		return guides.get(position);
	}

	@Override
	public long getItemId(int position) {
		// A row's id is its guide's id.
		return guides.get(position).getGuideId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when one exists. Inflating with the parent but without
		// attaching gives the list's layout params, and the row is not added twice.
		View view = convertView != null ? convertView : inflater.inflate(R.layout.item_guide, parent, false);
		// The position indexes the held list directly, so it has to be below getCount.
		Guide guide = guides.get(position);
		((TextView) view.findViewById(R.id.guide_title)).setText(guide.getTitle());
		((TextView) view.findViewById(R.id.guide_desc)).setText(guide.getDescription());
		((TextView) view.findViewById(R.id.guide_date)).setText(DateFormat.format("yyyy-MM-dd", guide.getCreateTime()));
		((TextView) view.findViewById(R.id.guide_favorite_count)).setText(String.valueOf(guide.getFavoriteCount()));
		((TextView) view.findViewById(R.id.guide_comment_count)).setText(String.valueOf(guide.getCommentCount()));
		((ImageView) view.findViewById(R.id.guide_favorite_icon)).setImageResource(guide.getFavoriteId() > 0
				? R.drawable.ic_action_compact_favourite_selected : R.drawable.ic_action_compact_favourite_normal);
		// The shared image loader loads the cover into this view off the main thread.
		// MyApplication.onCreate sets that loader up.
		ImageLoader.getInstance().displayImage(guide.getPic(3), (ImageView) view.findViewById(R.id.guide_cover));
		return view;
	}
}
