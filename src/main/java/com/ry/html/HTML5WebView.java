/*
 * A WebView that builds its own frame layout from custom_screen and adds itself to that layout's
 * main_content frame, so callers show getLayout() rather than this view. JavaScript is on, and
 * links load inside this view. When a page asks for fullscreen video, the chrome client moves the
 * video's view into the second frame and hides the page frame. Leaving fullscreen undoes both and
 * notifies the page through the callback saved on entry.
 */
package com.ry.html;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.ry.pyx.R;

/**
 * 支持HTML5全屏视频的WebView,页面内的链接在本视图中打开
 */
public class HTML5WebView extends WebView {

	private FrameLayout m_Layout;// 根布局
	private FrameLayout m_ContentView;// 网页所在的布局
	private FrameLayout m_CustomViewContainer;// 全屏视图所在的布局
	private View m_CustomView;
	private WebChromeClient.CustomViewCallback m_CustomViewCallback;
	private WebChromeClient m_ChromeClient;

	public HTML5WebView(Context context) {
		super(context);

		m_Layout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.custom_screen, null);
		m_ContentView = (FrameLayout) m_Layout.findViewById(R.id.main_content);
		m_CustomViewContainer = (FrameLayout) m_Layout.findViewById(R.id.fullscreen_custom_content);
		m_ContentView.addView(this, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new WebViewClient());
		m_ChromeClient = new WebChromeClient() {
			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				// Only one fullscreen view is allowed at a time: a second request is refused by
				// telling its own callback that it is already hidden.
				if (m_CustomView != null) {
					callback.onCustomViewHidden();
					return;
				}
				m_CustomViewContainer.addView(view);
				m_CustomView = view;
				m_CustomViewCallback = callback;
				m_ContentView.setVisibility(View.GONE);
				m_CustomViewContainer.setVisibility(View.VISIBLE);
			}

			@Override
			public void onHideCustomView() {
				if (m_CustomView == null) {
					return;
				}
				m_CustomViewContainer.removeView(m_CustomView);
				m_CustomViewContainer.setVisibility(View.GONE);
				m_CustomView = null;
				m_CustomViewCallback.onCustomViewHidden();
				m_ContentView.setVisibility(View.VISIBLE);
			}
		};
		setWebChromeClient(m_ChromeClient);
	}

	public FrameLayout getLayout() {
		return m_Layout;
	}

	public boolean inCustomView() {
		return m_CustomView != null;
	}

	/**
	 * Uses the same client method the page triggers, so it does nothing when no fullscreen view is
	 * showing.
	 */
	public void hideCustomView() {
		m_ChromeClient.onHideCustomView();
	}
}
