/*
 * Launch screen that waits two seconds, then reads the first-use flag from Rms and opens the main
 * menu if it is "1" or the guides otherwise, finishing itself either way.
 */
package com.ry.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import com.ry.pyx.R;
import com.ry.tools.Rms;

public class Frm_Splash extends Frm_Base {

	LinearLayout linearLayout;

	boolean isFirstIn = false;

	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.frm_splash);
		
		init();
	}

	private void init() {

		// 延迟2秒
		new Handler().postDelayed(new Runnable() {
			public void run() {
				toHome();
			}
		}, 2000);

	}

	@Override
	protected void onStop() {

		super.onStop();

	}



	/**
	 * 根据是否首次启动进入引导界面或主界面
	 */
	private void toHome() {
		// 判断是否首次启动
		String isuse = Rms.getString(getContext(), Rms.ISUSE, "0");
		// The default "0" applies when nothing is stored, so a fresh install goes to the guides
		// until Frm_Guides writes "1".
		if (isuse.equals("1")) {
			// 进入主界面
			Intent intent = new Intent(Frm_Splash.this, Frm_MainMenu.class);
			startActivity(intent);
			finish();
		} else {
			// 进入引导界面
			Intent intent = new Intent(this, Frm_Guides.class);
			startActivity(intent);
			finish();
		}
	}
}
