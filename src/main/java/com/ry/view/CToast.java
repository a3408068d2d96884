/*
 * Shows a short custom toast anchored at the bottom center, replacing any toast left from an
 * earlier call. showMsg cancels the old toast, inflates a new layout, builds the toast, sets the
 * text and shows it.
 */
package com.ry.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ry.pyx.R;
import com.ry.tools.Tool;

public class CToast {
	private static Toast m_Toast;
	private static TextView m_TextMsg;
	private static View m_ViewToast;

	// 创建Toast,需要传入Activity,而不能传入Application
	private static void createToast(Context p_Context) {
		initView(p_Context);
		m_Toast = new Toast(p_Context);
		// With Gravity.BOTTOM, the y offset is measured up from the bottom edge, so the toast sits
		// Tool.dip2px(100.0F) above it.
		m_Toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, Tool.dip2px(p_Context, 100.0F));// 设置位置
		m_Toast.setDuration(Toast.LENGTH_SHORT);// 设置显示时间
		m_Toast.setView(m_TextMsg);
	}

	public static void cancel() {
		if (m_Toast != null) {
			m_Toast.cancel();
			// Clearing the reference makes a later cancel and show do nothing until createToast
			// runs again.
			m_Toast = null;
		}
	}

	private static void initView(Context p_Context) {
		m_ViewToast = LayoutInflater.from(p_Context).inflate(R.layout.view_toast, null);
		m_TextMsg = (TextView) m_ViewToast.findViewById(R.id.txt_msg);
	}

	private static void setMsg(String p_Msg) {
		m_TextMsg.setText(p_Msg);
	}

	private static void show() {
		if (m_Toast != null) {
			m_Toast.show();
		}
	}

	// 显示消息
	public static void showMsg(Context p_Context, String p_Msg) {
		// Cancelling first means a new message replaces the visible toast.
		cancel();
		createToast(p_Context);
		setMsg(p_Msg);
		show();
	}
}
