/*
 * Two-page introduction screen. onCreate builds one ImageView per guide drawable, hands the list
 * to a ViewPagerAdapter and registers this activity for page changes. onPageSelected routes to
 * setCurDot, which recolours the background and shows the start button only on the second page.
 * Tapping that button records the first-use flag through Rms and replaces this screen with the
 * main menu.
 */
package com.ry.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ry.adapter.ViewPagerAdapter;
import com.ry.pyx.R;
import com.ry.tools.Rms;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导类
 */
public class Frm_Guides extends Frm_Base implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	
	private ViewPager vp;
	private ViewPagerAdapter vpAdapter;
	private List<View> views;
	private RelativeLayout page;
	private ImageView start;

	private int currentIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before setContentView, because window features cannot be requested once content
		// has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.viewpager);
		// 初始化页面
		page = (RelativeLayout) findViewById(R.id.page);
		start = (ImageView) findViewById(R.id.start);
		
		start.setOnClickListener(this);
		views = new ArrayList<View>();
		// 初始化引导页视图列表
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		Bitmap bitmap = null;
		// The loop count must match the two positions setCurDot accepts; adding a guide page means
		// widening its range check as well.
		for (int i = 0; i < 2; i++) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			iv.setLayoutParams(mParams);
			if (i == 0) {
				bitmap = getBitmap(R.drawable.guide01);
			} else {
				bitmap = getBitmap(R.drawable.guide02);
			}
			iv.setImageBitmap(bitmap);
			views.add(iv);
		}
		vp = (ViewPager) findViewById(R.id.viewpager);
		// 初始化Adapter
		vpAdapter = new ViewPagerAdapter(views);
		vp.setAdapter(vpAdapter);
		// 绑定回调
		vp.setOnPageChangeListener(this);
	}

	private Bitmap getBitmap(int drawableId) {
		return BitmapFactory.decodeResource(getResources(),
				drawableId);
	}

	/**
	 * 当前的引导页
	 * 
	 * @param position
	 */
	private void setCurDot(int position) {
		// currentIndex starts at 0, so selecting page 0 before any other page returns here and
		// leaves the layout's initial colour and button state; positions outside 0..1 are ignored.
		if (position < 0 || position > 1 || currentIndex == position) {
			return;
		}
		if (position == 0) {
			page.setBackgroundColor(getResources().getColor(R.color.qd1));
			start.setVisibility(View.GONE);
		} else if (position == 1) {
			page.setBackgroundColor(getResources().getColor(R.color.qd2));
			start.setVisibility(View.VISIBLE);
		} 
		currentIndex = position;
	}
	
		
	/**
	 * 颜色转化	
	 */
	public static int HextoColor(String aRGB) {  
		return Color.parseColor(aRGB); 
	}


	/**
	 * 当页面滚动状态被改变时调用
	 */
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/*
	 * 当页面正在被滑动时调用,参数position表示正在被滑动的页面。offset表示页面偏移的百分比。
	 */
	@Override
	public void onPageScrolled(int position, float offset, int offsetpix) {

	}

	/**
	 * 当前页面被选择时的回调
	 * 
	 * @param position
	 *            当前页面
	 */
	@Override
	public void onPageSelected(int position) {
		setCurDot(position);
	}

	/**
	 * 进入主页
	 */
	private void goHome() {
		
		// Writing "1" is what makes Frm_Splash skip this screen on later launches.
		Rms.setString(getContext(), Rms.ISUSE, "1");
		
		Intent intent = new Intent(Frm_Guides.this, Frm_MainMenu.class);
		startActivity(intent);
		// Finishing removes the guide from the back stack, so Back from the main menu does not
		// return here.
		finish();
	}

	/**
	 * 添加点击事件
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 立即体验
		case R.id.start:
			goHome();
			break;
		}
	}
}
