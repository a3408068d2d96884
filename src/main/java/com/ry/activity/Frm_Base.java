/*
 * Base activity that stores itself as its context during onCreate, so subclasses can fetch it
 * through getContext and close themselves through finishAndBack.
 */
package com.ry.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 *	Activity基类
 */
public class Frm_Base extends Activity {
	
	private Context m_Context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initContext();
	}

	private void initContext() {
		m_Context = this;
	}
	
	/**
	 * 获取Activity的上下文
	 * @return 上下文
	 */
	public Context getContext() {
		// Returns null if called before onCreate has run.
		return m_Context;
	}
	
	/**
	 * 关闭当前Activity
	 */
	protected void finishAndBack() {
		finish();
	}
	
}
