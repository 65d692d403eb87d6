/*
 * Static helpers: a connectivity check through the application's ConnectivityManager, and a jump
 * to the product web page for an item.
 */
package com.valvinex.wasai.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valvinex.wasai.Entity.Item;
import com.valvinex.wasai.views.extendedcomponent.MyApplication;
import com.valvinex.wasai.views.product.ProductDetailWebViewActivity;

public class CommonUtil {

	public static boolean checkNetWork() {
		ConnectivityManager manager = (ConnectivityManager) MyApplication.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// This is false when there is no active network, because getActiveNetworkInfo returns null
		// then.
		return info != null && info.isConnected();
	}

	public static void forwardToDetailPage(Context context, Item item) {
		Intent intent = new Intent(context, ProductDetailWebViewActivity.class);
		// The mobile URL is passed, not native_url, with the platform sent as a second extra.
		intent.putExtra("shopUrl", item.getShopUrl().mobile_url);
		intent.putExtra("platform", item.getPlatform());
		context.startActivity(intent);
	}
}
