/*
 * Shows items in a grid, opens an item's detail page on click, and counts down each item's
 * remaining time every second. Items arrive under the "itemList" key, either in the fragment
 * arguments or in the saved state after recreation. Each new view resets every countdown to one
 * hour and starts a handler loop, which onDestroyView removes.
 */
package com.valvinex.wasai.views.product;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.valvinex.wasai.Entity.Item;
import com.valvinex.wasai.R;
import com.valvinex.wasai.utils.CommonUtil;
import com.valvinex.wasai.views.adapters.SuperRebateGridAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SuperRebateFragment extends Fragment {
	private GridView mGridView;
	List<Item> mListItems = new ArrayList<Item>();
	
	/**
	 * Epoch milliseconds of the latest grid click, zero before any click, so the first click
	 * always passes the one-second check.
	 */
	private long lastClickTime;
	
	SuperRebateGridAdapter mAdapter;
	
	Handler timeHandler = new Handler();
	
	public static SuperRebateFragment newInstance(ArrayList<Item> items) {
		SuperRebateFragment f = new SuperRebateFragment();
		Bundle args = new Bundle();
        args.putSerializable("itemList", items);
        f.setArguments(args);
        return f;
	}
	Activity activity;
	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state takes priority over the arguments, so the list kept by onSaveInstanceState
		// survives recreation.
		Bundle b = (savedInstanceState ==null)?getArguments():savedInstanceState;
		if(b != null){
			mListItems = (List<Item>) b.getSerializable("itemList");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The cast requires the list to be an ArrayList, as the default list and the list passed
		// to newInstance are.
		outState.putSerializable("itemList", (ArrayList<Item>) mListItems);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.super_rebate_fragment, null);
		initView(mView);
		return mView;
	}
	
	@Override
	public void onDestroyView() {
		// The countdown belongs to this view; a new view posts its own.
		timeHandler.removeCallbacks(runnable);
		super.onDestroyView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	private void initView(View mView){
		mGridView = (GridView) mView.findViewById(R.id.super_rebate_grid);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// ignore clicks that follow the previous one within a second
				long now = new Date().getTime();
				if(now - lastClickTime > 1000){
					Item item = mListItems.get(position);
					CommonUtil.forwardToDetailPage(activity, item);
				}
				// This is updated even when a click is ignored, so clicks at 800 ms intervals open
				// only the first item, since each later gap is 800 ms.
				lastClickTime = now;
			}
		});
		mAdapter = new SuperRebateGridAdapter(activity);
		mGridView.setAdapter(mAdapter);
		
		for (Item item: mListItems){
			// 1000*60*60 is one hour, or 3,600,000 ms, and after five runs of the runnable each
			// item holds 3,595,000.
			item.setRemainTime(1000*60*60);
		}
		mAdapter.setItems(mListItems);
		timeHandler.postDelayed(runnable, 1000);
	}
	// counts every item's remaining time down once per second
	Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			for (Item item: mListItems){
				item.setRemainTime(item.getRemainTime()-1000);
			}
			mAdapter.notifyDataSetChanged();
			// Reposting itself keeps the one-second loop running until onDestroyView removes it.
			timeHandler.postDelayed(this, 1000);
		}
	};

}
