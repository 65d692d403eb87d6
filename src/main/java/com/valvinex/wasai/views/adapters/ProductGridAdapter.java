/*
 * Grid adapter for product items. It reads the caller's list, not a copy, and each bind shows the
 * current state of that list and its items. The code that changes them then calls
 * notifyDataSetChanged.
 */
package com.valvinex.wasai.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvinex.wasai.Entity.Item;
import com.valvinex.wasai.R;

import java.util.List;

/**
 * Grid cells of items: picture, title, price and a mark on the account's wishes. Shows the given list itself.
 */
public class ProductGridAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<Item> items;

	public ProductGridAdapter(Context context, List<Item> items) {
		inflater = LayoutInflater.from(context);
		// The field is final, but the list's contents change. Items added by the owner appear on
		// the next notifyDataSetChanged.
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Item getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return items.get(position).getItemId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(R.layout.item_product, parent, false);
		Item item = items.get(position);
		((TextView) view.findViewById(R.id.product_title)).setText(item.getTitle());
		((TextView) view.findViewById(R.id.product_price)).setText(item.getPrice());
		// Any positive wish id shows the mark, and zero or a negative id hides it. Setting GONE
		// also clears a mark left on a recycled cell by an earlier item.
		view.findViewById(R.id.product_wish).setVisibility(item.getWishId() > 0 ? View.VISIBLE : View.GONE);
		// Loads the picture into the cell's image view through the shared image loader.
		ImageLoader.getInstance().displayImage(item.getPic(), (ImageView) view.findViewById(R.id.product_pic));
		return view;
	}
}
