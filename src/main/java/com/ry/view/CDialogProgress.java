/*
 * Shows one modal loading dialog at a time, held in static fields. showProgress closes any open
 * dialog, inflates a fresh view, starts the loading animation on its image, builds a dialog around
 * the view, sets the message and shows it. dismiss closes and forgets the held dialog. Because the
 * view fields are static and shared, createDialog must run before setMsg, or the text goes to a
 * stale or null view.
 */
package com.ry.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ry.pyx.R;

public class CDialogProgress {
	private static Dialog m_Dialog = null;// 加载进度对话框
	private static View m_ViewDialog;
	private static TextView m_TextView;// 提示信息
	private static ImageView m_ImageView;

	// 显示加载进度
	public static void showProgress(Context p_Context, String p_Msg) {
		// Closing the previous dialog first keeps an earlier one from staying on screen after
		// m_Dialog is overwritten.
		dismiss();
		createDialog(p_Context);
		setMsg(p_Msg);
		show();
	}

	// 创建对话框,需要传入Activity,而不能传入Application
	private static void createDialog(Context p_Context) {
		// initView must come first because initAnimation starts on the m_ImageView it assigns.
		initView(p_Context);
		initAnimation(p_Context);
		m_Dialog = new Dialog(p_Context, R.style.dialog_progress);
		// The back key cannot close it, so callers must call dismiss.
		m_Dialog.setCancelable(false);
		m_Dialog.setContentView(m_ViewDialog);
	}

	private static void setMsg(String msg) {
		m_TextView.setText(msg);
	}

	private static void show() {
		if (m_Dialog != null)
			m_Dialog.show();
	}

	public static void dismiss() {
		if (m_Dialog != null) {
			m_Dialog.dismiss();
			// Clearing the reference makes repeated dismiss calls and a later show do nothing
			// until a new dialog is created.
			m_Dialog = null;
		}
	}

	private static void initView(Context p_Context) {
		m_ViewDialog = LayoutInflater.from(p_Context).inflate(R.layout.view_dialog, null);
		m_ImageView = (ImageView) m_ViewDialog.findViewById(R.id.img_progress);
		m_TextView = (TextView) m_ViewDialog.findViewById(R.id.txt_msg);
	}

	private static void initAnimation(Context p_Context) {
		Animation animation = AnimationUtils.loadAnimation(p_Context, R.anim.loading_animation);
		m_ImageView.startAnimation(animation);
	}
}
