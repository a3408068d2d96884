/*
 * Hosts the web app in an HTML5WebView and carries out the native actions it asks for. The
 * JavaScript interface registered as "android" gets m_Handler, whose switch on msg.what dispatches
 * to page loads, WeChat share, login and pay, Alipay pay, APK download, browser and dialer
 * intents. WeChat actions set m_OtherType before control leaves the app; onResume reads it, calls
 * the matching JavaScript callback with DataTool's result and resets it to -1. Worker threads for
 * downloads and Alipay report back through m_Handler, so UI work stays on the main thread.
 */
package com.ry.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.ry.html.HTML5WebView;
import com.ry.html.JavaScriptinterface;
import com.ry.model.ALiData;
import com.ry.model.ShareData;
import com.ry.model.WXData;
import com.ry.pyx.R;
import com.ry.tools.Constants;
import com.ry.tools.DataTool;
import com.ry.tools.PayResult;
import com.ry.tools.SignUtils;
import com.ry.tools.StringTool;
import com.ry.tools.Util;
import com.ry.view.CDialogProgress;
import com.ry.view.CToast;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Frm_MainMenu extends Frm_Base {

	//支付宝需要的
	private static final int SDK_PAY_FLAG = 1;
	
	private HTML5WebView m_WebView;
	private Handler m_Handler;
	
	//上次按返回键的时间
	private long m_ExitTime = 0;
	
	//当前分享数据
	private ShareData m_ShareData;
	//微信的api
	private IWXAPI m_WXApi;
	//来自微信分享页面，登录，支付等之一
	private int m_OtherType = -1;
	
	/**
	 * Built by genPayReq and sent by sendPayReq(); it is null when the order data could not be
	 * parsed, and then nothing is sent.
	 */
	private PayReq m_PayReq;
	
	//当前的订单号
	private String m_OrderId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The handler must exist before initWebView, because the JavaScript interface is
		// constructed with m_Handler; swapping these calls would hand it null.
		initHandler();
		
		initWebView();
		
		setContentView(m_WebView.getLayout());
		
		initWxApi();
	}

	/**
	 * 初始化微信api
	 */
	private void initWxApi() {
		m_WXApi = WXAPIFactory.createWXAPI(this, null);
		// Registration lets the WeChat client accept the share, login and payment requests sent
		// through m_WXApi.
		m_WXApi.registerApp("YOUR_WECHAT_APP_ID");
	}
	
	private void initWebView() {
		m_WebView = new HTML5WebView(this);
		//打开主页面
		m_WebView.loadUrl("https://app.example/?version=1.0&newlogin=1");
		//添加操作类
		m_WebView.addJavascriptInterface(
				new JavaScriptinterface(this, m_Handler), "android");
	}
		
	/**
	 * 接收Handler消息，做处理
	 */
	@SuppressLint("HandlerLeak")
	private void initHandler() {
		// Created on the main thread in onCreate, so handleMessage runs there even when worker
		// threads send the messages.
		m_Handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
					//跳转页面
				case -100:
					m_WebView.loadUrl((String)msg.obj);
					break;
					
					//分享到微信
				case -99:
					// msg.obj is the thumbnail prepared by downImg, or null when the share data
					// was empty.
					shareToWechat((Bitmap)msg.obj);
					break;
					
					//微信登录
				case -105:
					loginWechat();
					break;
					
					//下载安装包
				case -106:
					downFile((String)msg.obj);
					break;
					
					//打开浏览器
				case -101:
					openBrowser((String)msg.obj);
					break;
					
					//微信支付
				case -102:
					sendPayReq((String)msg.obj);
					break;
					
					//下载分享图片
				case -107:
					downImg((String)msg.obj);
					break;
					
					//拨打电话
				case -104:
					sendCall((String)msg.obj);
					break;
							
				// Posted by sendPay's worker thread with the raw PayTask result string.
				case SDK_PAY_FLAG:  //支付宝返回
					aliPayResult((String)msg.obj);
				    break;
					
				case -103:  //支付宝支付
					pay((String)msg.obj);
				    break;

				default:
					break;
				}
			}
		};
	}
	
	/**
	 * 构建WXMediaMessage的辅助方法
	 * @param type
	 * @return
	 */
	private String buildTransaction(final String type) { 
			// Appends the current time in milliseconds to the type, e.g. "webpage" followed by the
			// millisecond digits, so each request gets a distinct transaction id unless two are
			// built in the same millisecond.
			return (type == null) ? String.valueOf(System.currentTimeMillis()) : 
				type + System.currentTimeMillis(); 
	}
	
	/**
	 * 分享到微信
	 */
	private void shareToWechat(Bitmap shareImg) {
				
		//如果分享的信息为数据为null，则不进行分享
		if(m_ShareData != null) {
			// Shares the page URL, title and description from m_ShareData, which downImg fills
			// just before it posts -99.
			WXWebpageObject webObject = new WXWebpageObject();
			webObject.webpageUrl = m_ShareData.Url;
			WXMediaMessage msg = new WXMediaMessage(webObject);
			msg.title = m_ShareData.Title;
			msg.description =m_ShareData.Des;
			if(shareImg != null) {
				msg.thumbData = Util.bmpToByteArray(shareImg, true);
			}

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneSession;  //默认会话
			m_WXApi.sendReq(req);
			
			// Marks a pending share, so that onResume calls shareWechatReback when WeChat hands
			// control back.
			m_OtherType = 2;
		}else {
			
			CToast.showMsg(getContext(), "数据异常,请重试");
		}
		
		//关闭对话框
		CDialogProgress.dismiss();
	}
	
	
	/**
	 * 下载并保存安装包
	 */
	  void downFile(final String url){
			// The download runs on a new thread because network I/O is not allowed on the main
			// thread; results come back through down or downFailed, which post to m_Handler.
			if(!StringTool.isEmpty(url)) {
				// 加载提示拉
				CDialogProgress.showProgress(getContext(), "正在更新,请稍候");
				new Thread(){
					@Override
					public void run() {
						HttpClient client = new DefaultHttpClient();
						HttpGet get = new HttpGet(url);
						FileOutputStream fileOutputStream = null;
						try {
							HttpResponse response = client.execute(get);
							HttpEntity entity = response.getEntity();
							InputStream is = entity.getContent();

							if (is != null) {

								// The APK is always written under the same name in
								// Constants.FILEPATH, overwriting any earlier download; update
								// reads this same path.
								File file = new File(Constants.FILEPATH, "pyx.apk");
								fileOutputStream =new FileOutputStream(file);
								// Copies in 1 KB chunks; read returns -1 at end of stream, and ch
								// holds the byte count to write for the last, possibly partial,
								// chunk.
								byte[] buf = new byte[1024];
								int ch = -1;
								while ((ch = is.read(buf)) != -1) {
									fileOutputStream.write(buf, 0, ch);
								}
								is.close();
							}
							fileOutputStream.flush();
							
							if (fileOutputStream != null) {
								
								fileOutputStream.close();
								
							}
							
							// Reached only after the copy finished without an I/O exception, so
							// the installer starts only after the file is flushed and closed.
							down();


						} catch (ClientProtocolException e) {
							e.printStackTrace();
							downFailed();
						} catch (IOException e) {
							e.printStackTrace();
							downFailed();
						}


					}
				}.start();

			}
			else {
				CToast.showMsg(getContext(), "数据异常,请重试");
			}
			
		}

		void down() {
			// post moves update onto the main thread, where the activity is started and the dialog
			// is dismissed.
			m_Handler.post(new Runnable() {
				public void run() {
					update(); 
				}
			});
		}

		void downFailed() {
			m_Handler.post(new Runnable() {
				public void run() {
					//关闭对话框
					CDialogProgress.dismiss();
					CToast.showMsg(getContext(), "更新失败,请重试");
				}
			});
		}

		void update() {
			Intent intent = new Intent(Intent.ACTION_VIEW); 
			File apkFile = new File(Constants.FILEPATH, "pyx.apk");  
			// The package-archive MIME type makes the system route the file to its package
			// installer.
			intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");  
			startActivity(intent);
					  
			//关闭对话框
			CDialogProgress.dismiss();
			
			//退出
			exit();
		}  
		
		/**
		 * Runs on a worker thread: it parses the share JSON, downloads the share image, scales it
		 * to 120x120 for the WeChat thumbnail and posts -99 so that shareToWechat runs on the main
		 * thread.
		 */
		void downImg(final String shareData){
			// 加载提示拉
			CDialogProgress.showProgress(getContext(), "");

			new Thread() {
				@Override
				public void run() {
				
					if(!StringTool.isEmpty(shareData)) {

						//构建分享消息
						m_ShareData = initShareData(shareData); 
							
						//获取launcher图标
						BitmapDrawable draw = (BitmapDrawable)getResources().getDrawable(R.drawable.logo);
						// The app logo is copied as a fallback thumbnail and kept whenever the
						// image cannot be fetched or decoded.
						Bitmap thumbBmp = draw.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
						try {
							// If parsing failed and m_ShareData is null, new URL(null) throws
							// MalformedURLException, an IOException, so the logo is kept and
							// shareToWechat later shows the error toast.
							URL imageUrl = new URL(m_ShareData != null ? m_ShareData.Image : null);
							URLConnection con = imageUrl.openConnection();
							con.connect();
							InputStream in = con.getInputStream();
							Bitmap bitmap = BitmapFactory.decodeStream(in);
							in.close();
							int WX_THUMB_SIZE = 120;
							if (bitmap != null) {
								thumbBmp = Bitmap.createScaledBitmap(bitmap,
										WX_THUMB_SIZE, WX_THUMB_SIZE, true);
								bitmap.recycle();
							}
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						
						// 去分享
						m_Handler.sendMessage(m_Handler.obtainMessage(
								-99, thumbBmp));
					} else {
						// Clearing m_ShareData makes shareToWechat show the error toast instead of
						// sharing data left over from an earlier request.
						m_ShareData = null;
						m_Handler.sendMessage(m_Handler.obtainMessage(-99, null));
					}
				

				}
			}.start();
				
		}


	
	
	/**
	 * 初始化分享对象
	 * @param shareData
	 * @return
	 */
	private ShareData initShareData(String shareData) {
		// Any Gson failure, including malformed JSON, is swallowed and yields null, as does an
		// empty string; callers treat null as bad data.
		try {
			if(!StringTool.isEmpty(shareData)) {
				return new Gson().fromJson(shareData, ShareData.class);
			}
		} catch (Exception e) {
		}
		
		return null;
	}
	
	/**
	 * 初始化微信订单数据
	 * @param orderData
	 * @return
	 */
	private WXData initWXData(String orderData) {
		// Same contract as initShareData: null for empty or unparsable order JSON.
		try {
			if(!StringTool.isEmpty(orderData)) {
				
				return new Gson().fromJson(orderData, WXData.class);
			}
		} catch (Exception e) {
		}
		
		return null;
	}
	
	/**
	 * 登录微信
	 */
	private void loginWechat() {
		
		// 加载提示拉
		CDialogProgress.showProgress(getContext(), "");
		
		// Asks WeChat for user-info authorization; the result is not read here but through
		// DataTool.getBackData when onResume sees m_OtherType 1.
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "wec_login";
		m_WXApi.sendReq(req);
		m_OtherType = 1;
		
		// 关闭提示框
		CDialogProgress.dismiss();
		
	}
	

	/**
	 * 支付宝支付的响应
	 */
	private void aliPayResult(String sPayResult) {
		// Maps the Alipay status to the string passed to the page: "success" only for 9000, and
		// "fail" for everything else, including 8000, which only adds a different toast.
		if (!StringTool.isEmpty(sPayResult)) {

			PayResult payResult = new PayResult(sPayResult);
			/**
			 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
			 */
			String resultStatus = payResult.getResultStatus();
			// 判断resultStatus 为9000则代表支付成功
			String result = "fail";
			if (TextUtils.equals(resultStatus, "9000")) {
				// 该笔订单是否真实支付成功，需要依赖服务端的异步通知
				result = "success";
				
			} else {
				// 判断resultStatus 为非“9000”则代表可能支付失败
				// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，
				// 最终交易是否成功以服务端异步通知为准（小概率状态）
				if (TextUtils.equals(resultStatus, "8000")) {
					CToast.showMsg(getContext(), "支付结果确认中");
					
				} else {
					// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
					CToast.showMsg(getContext(), "支付失败");

				}
			}
			
			//发送信息
			aliPayBack(result);


		} else {
			
			CToast.showMsg(getContext(), "数据异常,请重试");
		}

		
	}
	
	/**
	 * Calls the same wechatPayFinish JavaScript function as the WeChat path, so the page handles
	 * both payment kinds with one callback; m_OrderId was set by pay(String).
	 */
	private void aliPayBack(String result) {
		m_OtherType = -1;
		m_WebView.loadUrl("javascript:wechatPayFinish('"+
				result + "' ," + 
				"'" +m_OrderId +"')");
	}
	
	/**
	 * 打开浏览器操作
	 * @param downUrl
	 */
	private void openBrowser(String downUrl) {
		if(!StringTool.isEmpty(downUrl)) {
			
			Uri uri = Uri.parse(downUrl);  
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
			startActivity(intent);  
			
		} else{
			CToast.showMsg(getContext(), "数据异常,请重试");
		}
	}
	
	/**
	 * 拨打电话的处理
	 * @param strNumber
	 */
	private void sendCall(String strNumber) {
		if(!StringTool.isEmpty(strNumber)) {
			
			Uri uri = Uri.parse("tel:" + strNumber);  
			// ACTION_CALL dials straight away rather than opening the dialer, and it needs the
			// CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL, uri);  
			startActivity(intent);  

		} else{
			CToast.showMsg(getContext(), "数据异常,请重试");
		}
	}
	
	/**
	 * 根据不同的来源，返回不同的webview
	 */
	protected  void onResume() {
		super.onResume();
		
		// onResume also runs when control returns from WeChat, which is how share, login and
		// payment results are delivered; with m_OtherType at -1, as after onCreate, nothing
		// happens.
		toHtml();		
	}

	/**
	 * 返回操作
	 */
	private void toHtml() {
		// 1 is set by loginWechat, 2 by shareToWechat and 0 by sendPayReq(); each back method
		// resets it to -1, so a later resume does not repeat the callback.
		switch (m_OtherType) {
		//登录
		case 1:
			wxLoginBack();
			break;

		//分享
		case 2:
			wxShareBack();
			break;
			
		//支付
		case 0:
			wxPayBack();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 分享返回处理
	 */
	private void wxShareBack() {
		//调用分享返回okay
		m_OtherType = -1;
		// DataTool.getBackData is placed inside single quotes, so the page receives it as a
		// JavaScript string literal.
		m_WebView.loadUrl("javascript:shareWechatReback('"+
				DataTool.getBackData() + "')");
		
	}
	
	private void wxPayBack() {
		m_OtherType = -1;
		m_WebView.loadUrl("javascript:wechatPayFinish('"+
				DataTool.getBackData() + "' ," + 
				"'" +m_OrderId +"')");
	}
	
	private void wxLoginBack() {
		m_OtherType = -1;
		m_WebView.loadUrl("javascript:loginWechatReback('"+
				DataTool.getBackData() + "')");
	}
	
	//生成支付数据
	private void genPayReq(WXData wxData) {
		// Copies the server-supplied fields into a PayReq; a null wxData clears m_PayReq so that
		// an earlier request is not sent again.
		if(wxData != null) {
			m_PayReq = new PayReq(); 
			m_PayReq.appId = "YOUR_WECHAT_APP_ID";
			m_PayReq.partnerId = wxData.partnerId;
			m_PayReq.prepayId = wxData.prepayId;
			m_PayReq.packageValue = wxData.packageValue;
			m_PayReq.nonceStr = wxData.nonceStr;
			m_PayReq.timeStamp = wxData.timeStamp;
			m_PayReq.sign = wxData.sign;
		}else {
			m_PayReq = null;
		}
		
	}
	
	//发送数据请求
	private void sendPayReq(String orderData) {
		
		// Cleared first so that an empty or failed order never reports an earlier order id to
		// wechatPayFinish.
		m_OrderId = "";
				
		//数据是否为null
		if(!StringTool.isEmpty(orderData)) {
			//解析数据为bean
			WXData wxData = initWXData(orderData);
			
			m_OrderId = wxData != null ? wxData.orderId : "";
			
			//数据转换为payreq
			genPayReq(wxData);
			
			//去支付
			sendPayReq();
			
			//关闭提示框
			CDialogProgress.dismiss();
		} else{
			CToast.showMsg(getContext(), "数据异常,请重试");
		}
	}
	
	//发送请求
	private void sendPayReq() {
		
		// When parsing failed nothing is sent and m_OtherType stays unchanged, so no pay callback
		// fires on resume.
		if(m_PayReq !=null) {
			m_WXApi.sendReq(m_PayReq);
			m_OtherType = 0;
		}
		
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		m_WebView.saveState(outState);
	}
	
	protected void onStop() {
		super.onStop();
		
		//停止webview的加载
		m_WebView.stopLoading();
	}
	/**
	 * 点击系统返回的处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back exits only on a second press within 2000 ms: the first press shows a toast and
		// stamps m_ExitTime. For example, presses at t=0 and t=1500 exit, while presses at t=0 and
		// t=2500 only toast again. While a full-screen custom view is showing, Back closes it
		// instead.
		boolean b = true;
		
		//如果是系统返回按键并是按下事件,且不在全屏视频中
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
				&& !m_WebView.inCustomView()) {
			
			//如果超过2秒
			if(System.currentTimeMillis() - m_ExitTime > 2000 ) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				m_ExitTime = System.currentTimeMillis();
	            
			}else {
				// exit kills the process rather than finishing the activity, so no further
				// lifecycle callbacks run.
				exit();
			}
			
		}else if(keyCode == KeyEvent.KEYCODE_BACK && m_WebView.inCustomView()) {
			
			m_WebView.hideCustomView();
			
		}else {
			b = super.onKeyDown(keyCode, event);
		}
		
		return b;
	}
	
	// 退出
	private void exit() {
		// 结束当前进程
		android.os.Process.killProcess(android.os.Process.myPid());

	}
	
	private void pay(String orderData) {
		
		// As in sendPayReq(String), the order id is cleared before parsing so that a bad order
		// does not reuse the previous id.
		m_OrderId = "";
				
		//数据是否为null
		if(!StringTool.isEmpty(orderData)) {
			
			//解析数据为bean
			ALiData aliData = initALiData(orderData);
			
			m_OrderId = aliData != null ? aliData.orderId : "";
			
			pay(aliData);
		} else{
			CToast.showMsg(getContext(), "数据异常,请重试");
		}
	}
	  /** 支付宝支付业务 */
	
	private ALiData initALiData(String orderData) {
		try {
			if(!StringTool.isEmpty(orderData)) {
				return new Gson().fromJson(orderData, ALiData.class);
			}
		} catch (Exception e) {
		}
		
		return null;
	}
	
	private void pay(ALiData order) {
		if(order != null) {
			// codeDate is the string that gets signed; the signature and type are appended after
			// it, e.g. orderInfo&sign="abc%2B"&sign_type="RSA".
			String orderInfo = order.codeDate;
		
		    /**
		     * 特别注意，这里的签名逻辑需要放在服务端，切勿将私钥泄露在代码中！
		     */
		    String sign = sign(orderInfo, order);
		
		    /**
		     * 完整的符合支付宝参数规范的订单信息
		     */
		    String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
		
		    sendPay(payInfo);
		    
		} else{
			CToast.showMsg(getContext(), "数据异常,请重试");
		}
	}
	
	/** 异步调用支付宝支付接口 */
	private void sendPay(final String payInfo) {
	    // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and hands the
	    // result to m_Handler as SDK_PAY_FLAG.
	    Runnable payRunnable = new Runnable() {
	
	        @Override
	        public void run() {
	            // 构造PayTask 对象
	            PayTask alipay = new PayTask(Frm_MainMenu.this);
	            // 调用支付接口，获取支付结果
	            String result = alipay.pay(payInfo);
	
	            Message msg = new Message();
	            msg.what = SDK_PAY_FLAG;
	            msg.obj = result;
	            m_Handler.sendMessage(msg);
	        }
	    };
	
	    // 必须异步调用
	    Thread payThread = new Thread(payRunnable);
	    payThread.start();
	}
	
	
	/** 签名字符串 */
	public String sign(String content, ALiData aLiData) {
		// Signs content using aLiData.rsaprivate, then URL-encodes the result so that characters
		// such as + / = survive inside payInfo; if encoding fails, the unencoded signature is
		// returned.
		String sign = SignUtils.sign(content, aLiData.rsaprivate);
        try
        {
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return sign;
	}
	
	
	/** 获取签名方式 */
	public  String getSignType() {
		return "sign_type=\"RSA\"";
	}

}
