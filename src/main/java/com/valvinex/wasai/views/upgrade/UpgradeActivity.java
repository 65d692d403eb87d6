/*
 * Title-less upgrade screen that checks for a newer version and loads its upgrade details. It
 * reloads MyApplication.versionNum, then starts two independent background threads, one for
 * CheckVersionTask and one for LoadUpgradeInfoTask, with both main-looper handlers already in
 * place. "Update now" and "update later" have their own listeners. The download dialog offers a
 * cancel button and starts DownloadTask once shown. startMainActivity opens MainActivity and
 * closes this screen, and installApk opens wasai.apk from apkDir in the package installer.
 */
package com.valvinex.wasai.views.upgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvinex.wasai.Entity.Upgrade;
import com.valvinex.wasai.R;
import com.valvinex.wasai.views.MainActivity;
import com.valvinex.wasai.views.extendedcomponent.MyApplication;

import java.io.File;

public class UpgradeActivity extends Activity {
	String tag = "UpgradeActivity";
	
	//下载状态
	int statusNone = 0;
	/**
	 * Download states run from 0 to 3: none, downloading, done and failed.
	 */
	int statusDownloading = 1;
	int statusDone = 2;
	int statusFailed = 3;
	
	/**
	 * Two seconds. Nothing in this class reads it.
	 */
	int checkDelayMillis = 2000;
	
	//更新类型
	boolean isForceUpdate = false;//是否强制更新
	/**
	 * Both flags start false, and nothing in this class changes them.
	 */
	boolean isCheckDone = false;//是否检测完毕
	
	//更新信息
	Upgrade upgradeInfo = null;//最新版本相关参数
	Handler updateHandler = null;//handler 用户主线程通信
	Handler downloadHandler = null;//handler 用户主线程通信
	private Button updateNowButton = null;
	private Button updateLaterButton = null;
	
	String latestVersion = "0";
	TextView updateContentView = null;
	String apkDir;
	
	boolean isRunning = false;
	
	//进度条
    Dialog progressDialog;
	ProgressBar progressBar;
	LinearLayout updateContentArea = null;
	int progress;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView: requesting a window feature after content is set throws
		// AndroidRuntimeException.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_upgrade);
		
		// Logs the value from before loadVersionNum runs below, not the reloaded one.
		Log.v(tag, "versionNum:" + MyApplication.versionNum);
		
		updateContentArea = (LinearLayout) findViewById(R.id.updatecontentarea);
		updateContentView = (TextView) findViewById(R.id.updatecontent);
		
		updateNowButton = (Button) findViewById(R.id.buttonupdatenow);
		updateNowButton.setOnClickListener(new UpdateNowClickListener(this));
		
		updateLaterButton = (Button) findViewById(R.id.buttonupdatelate);
		updateLaterButton.setOnClickListener(new UpdateLaterClickListener(this));
		
		
		// Handlers are created on the main looper before either background thread starts.
		updateHandler = new UpdateHandler(this, getMainLooper());
		downloadHandler = new DownloadHandler(this, getMainLooper());	
		
		MyApplication.loadVersionNum();
		
		// The two threads are started back to back and run concurrently, with no ordering between
		// the version check and the info load.
		checkNewVersion();//检测是否有新版本
		loadUpgradeInfo();//加载升级信息
	}
	
	void startMainActivity(){
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
		
		// Finishing after startActivity drops this screen from the back stack, so Back in
		// MainActivity does not return here.
		finish();
	}
	
	//更新菜单对话框
	final  void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.soft_updating);
		// 给下载对话框增加进度条
		final LayoutInflater inflater = getLayoutInflater();
		View v = inflater.inflate(R.layout.layout_progress, null);
		progressBar = (ProgressBar) v.findViewById(R.id.progress);
		builder.setView(v);
		// 取消更新
		builder.setPositiveButton(R.string.soft_update_cancel,
				new CancelUpdateClickListener(this));
		progressDialog = builder.create(); 
		progressDialog.setCanceledOnTouchOutside(false);
		// 显示更新对话框
		progressDialog.show();
		startDownload();
	}

	//下载更新文件
	private void startDownload() {
		new DownloadTask(this).start();
	}
	
	final void installApk() {
			// Like saveDir elsewhere, apkDir is never assigned in this class; when it is null, the
			// path resolves against the working directory.
			File apk = new File(apkDir, "wasai.apk");
		if (apk.exists()) {
			// 通过Intent安装APK文件
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(
					Uri.parse("file://" + apk.toString()),
					"application/vnd.android.package-archive");
			startActivity(intent);
		}
	}
	//加载最新升级信息
	void loadUpgradeInfo(){
		new Thread(new LoadUpgradeInfoTask(this)).start();
	}
	
	//检测新版本
	void checkNewVersion(){
		new Thread(new CheckVersionTask(this)).start();
	}
}
