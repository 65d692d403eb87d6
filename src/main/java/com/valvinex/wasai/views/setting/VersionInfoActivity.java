/*
 * Shows the installed version name and lets the user fetch upgrade information and download an
 * update. Both handlers are bound to the main looper and created before a background thread starts
 * loading the upgrade info. showDownloadDialog builds a progress dialog, then starts DownloadTask.
 * installApk hands a saved wasai.apk to the system via ACTION_VIEW. The state fields are
 * package-private, so code in this package that holds this activity, like the handlers and tasks
 * built here, can read and set them.
 */
package com.valvinex.wasai.views.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvinex.wasai.Entity.Upgrade;
import com.valvinex.wasai.R;
import com.valvinex.wasai.utils.AppVersionUtil;
import com.valvinex.wasai.views.base.BaseActivity;
import com.valvinex.wasai.views.huodong.BackClickListener;

import java.io.File;

public class VersionInfoActivity extends BaseActivity {
	String tag = "VersionInfoActivity";
	//下载状态
	int statusNone = 0;
	/**
	 * Together with statusNone above and statusDone below, these are the download states 0 to 2.
	 * They are plain instance fields, not constants.
	 */
	int statusDownloading = 1;
	int statusDone = 2;

	//更新信息
	Upgrade upgradeInfo = null;//最新版本相关参数
	Handler updateHandler = null;//handler 用户主线程通信
	Handler downloadHandler = null;//handler 用户主线程通信
	Button updateNowButton = null;

	
	/**
	 * Starts as "0" and is never changed by code in this class.
	 */
	String latestVersion = "0";
	TextView updateContentView;
	
	TextView newVerInfoView;
	TextView infoView = null;
	//安装包保存目录
	String saveDir;
	int downloadProgress;
	boolean isRunning = false;
	//进度条
    Dialog progressDialog;
	ProgressBar progressBar;
	
	private View backButton;
	private TextView versionText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_version);
	   String versionNumber=AppVersionUtil.getVersionName(this);
	   versionText=(TextView) findViewById(R.id.app_version);
	   versionText.setText("当前版本"+"    "+versionNumber);
	   
	   
	    newVerInfoView = (TextView)findViewById(R.id.newVerInfo);
	    updateContentView = (TextView)findViewById(R.id.updatecontent);
	    updateContentView.setText("");
	    
	    backButton = this.findViewById(R.id.action_back);
	    backButton.setOnClickListener(new BackClickListener(this));
	    
	    updateNowButton = (Button)findViewById(R.id.buttonupdatenow);
		updateNowButton.setOnClickListener(new UpdateNowClickListener(this));
	    
	    // Bound to the main looper, so messages sent from background threads are handled on the UI
	    // thread, where views may be touched.
	    updateHandler = new UpdateHandler(this, getMainLooper());
		downloadHandler = new DownloadHandler(this, getMainLooper());	

		// Called last, so both handlers and all views already exist when the background thread
		// starts.
		loadUpgradeInfo();
	}
	

	/**
	 * Empty override: this screen has nothing extra to release for the BaseActivity hook.
	 */
	@Override
	public void finishActivity() {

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
		
		progressDialog = builder.create(); 
		// The dialog has no cancel button and ignores outside taps. Because a Dialog is cancelable
		// by default, the back key can still close it.
		progressDialog.setCanceledOnTouchOutside(false);
		// 显示更新对话框
		progressDialog.show();
		// The download starts only after progressBar has been assigned from the inflated layout.
		startDownload();
	}

	//下载更新文件
	private void startDownload() {
		new DownloadTask(this).start();
	}
	
	final void installApk() {
			// If saveDir is still null, File(String, String) treats "wasai.apk" as a lone path
			// relative to the working directory.
			File apk = new File(saveDir, "wasai.apk");
		// A missing file makes this a silent no-op.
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
		// Runs on a new raw Thread, off the main thread and not tied to the activity lifecycle.
		new Thread(new LoadUpgradeInfoTask(this)).start();
	}
}
