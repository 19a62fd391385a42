/*
 * Full-screen WebView screen for the insurance site: it loads the site's start page and, after
 * each page on that host finishes, passes the saved login as a JSON string into the page's
 * setUserInfo function. The page drives sharing through the bridge object named Insure: the
 * title-bar share button calls the page's shareAndroid, the page answers with shareToWechat, and a
 * popup offers WeChat, Moments and QQ targets. Share completion flows back to the page's
 * shareCallBack either from onResume or from an EventBus string event. It also handles tel: links,
 * image upload requests from the page, and back navigation through the page history.
 */
package com.eltalia.Ui.Main.insured;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.eltalia.R;
import com.eltalia.Ui.Lawyer.LawMainActivity;
import com.eltalia.Ui.Main.activity.me.WxShareAndLoginUtils;
import com.eltalia.Ui.Main.common.BetterPopupWindow2;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.Constants;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.FileUtils;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.Md5Utils;
import com.eltalia.Utils.ShareUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * webView页面
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class InsuredWebViewActivity extends JsonActivity {
	/**
	 * Static so it can be set without a reference to this activity; onResume acts on it once and
	 * then flips it back to false.
	 */
	public static boolean shareFlag = false;
	private String urlLoad;
	private WebView mWebView;
	private String username;
	private String pwd;
	private WebSettings settings;
	/**
	 * True from the share-button tap until the page calls shareToWechat or the console reports an
	 * undefined function.
	 */
	private boolean isShareFlag = false;
	/**
	 * Filled once in init and reused on every finished page of the insurance host.
	 */
	private String requestJson = "";
	private CustomDialog dialog;
	private LinearLayout fh;
	private WxShareAndLoginUtils ss;
	private IWXAPI iwxapi;
	private String type;
	private View activityLayout;
	private LinearLayout activity_layout;
	private LinearLayout QQ;
	private LinearLayout fenxiang_QQ;
	/**
	 * Title, content, link and image exactly as the page passed them to shareToWechat; the popup's
	 * click handler reads them at tap time.
	 */
	private String fxbt;
	private String fxfbt;
	private String fxlj;
	private String fxtp;
	private ProgressBar progressBar;
	/**
	 * Only one of the two upload callbacks is used per request, chosen by SDK level; both share
	 * the single request code below.
	 */
	private ValueCallback<Uri> mUploadMessage;
	private ValueCallback<Uri[]> mUploadCallbackAboveL;
	private static final int FILECHOOSER_RESULTCODE = 1;
	private final String loginurl = "/insure/index.shtml";


	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// EventBus registration comes before init so share events are not missed; it is undone in
		// onDestroy.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insured_webview);
		ExitUtil.getInstance().addActivity(this);
		EventBus.getDefault().register(this);
		ss = new WxShareAndLoginUtils();
		init();
		registWechat();
	}

	@Override
	protected void Response(String msg, Object obj, String code, String url) {
		if (code.equals("1")) {
			switch (url) {

			default:
				break;
			}
		}
	}

	@Override
	protected BaseFragment getFirstFragment() {
		return null;
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Consumes the flag so the page's shareCallBack runs once per return to this screen.
		if (shareFlag) {
			Log.e("分享回调", "分享回调");
			mWebView.loadUrl("javascript:shareCallBack()");
			shareFlag = !shareFlag;
		}
	}


	@Subscribe
	public void onEventMainThread(String string) {
		// Only this exact event string triggers the page callback; any other String event is
		// ignored.
		if ("huidiaoShareCallBack".equals(string)) {
			UiUtils.getSingleToast(this, "回调JS");
			Alog.e("分享", "回调JS");
			mWebView.loadUrl("javascript:shareCallBack()");
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}


	/**
	 * 注册微信分享服务器
	 */
	private void registWechat() {
		iwxapi = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID);
		iwxapi.registerApp(Constants.WX_APP_ID);
	}


	/**
	 * 初始化
	 */
	private void init() {
		activity_layout = (LinearLayout) findViewById(R.id.activity_layout);
		// 获得webview的实例
		mWebView = (WebView) findViewById(R.id.webview);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// 设置进度条最大值
		progressBar.setMax(100);
		// 获取设置属性对象
		settings = mWebView.getSettings();
		// 设置加载编码格式
		settings.setDefaultTextEncodingName("utf-8");
		// 支持javascript
		mWebView.getSettings().setJavaScriptEnabled(true);
		// 设置可以支持缩放
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		// Exposes the @JavascriptInterface methods of this activity to page script as
		// window.Insure.
		mWebView.addJavascriptInterface(this, "Insure");
		setRightText("分享");
		// These later calls override the zoom setting made above, so zoom ends up disabled.
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(false);
		//去掉webView的长按事件
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, suppressing the WebView's text-selection
				// menu.
				return true;
			}
		});

		urlLoad = "http://insure.example/cztC/insure/index.shtml";
		// 拿取保存的用户名和密码
		username = ShareUtil.getString(this, "account");
		pwd = ShareUtil.getString(this, "password");
		HashMap<String, String> map = new HashMap<>();
		map.put("username", username);

		// 拼接密码 loginType = 2 时直接传密码，否则传MD5
		if ("2".equals(ShareUtil.getString(this, "LoginType"))) {
			map.put("password", pwd.trim());
		} else {
			map.put("password", Md5Utils.encode(pwd.trim()));
		}
		Gson gson = new Gson();
		// Produces an object such as {"username":"u","password":"p"} with key order left to the
		// HashMap.
		requestJson = gson.toJson(map);
		mWebView.loadUrl(urlLoad);
		getRightView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Alog.e("aaaa", "onclick");
				// Set before calling the page; if shareAndroid is not defined, the console handler
				// below clears it again.
				isShareFlag = true;
				mWebView.loadUrl("javascript:shareAndroid()");
				Alog.e("分享", "被点击了");
			}
		});

		fh = getFHBack();
		fh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Title back steps through page history first and closes only at the first page, while fh
		// closes at once.
		getTitleBack().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mWebView.canGoBack()) {
					mWebView.goBack();// 返回前一个页面
					// Once the user has gone back, the close button is shown so they can leave
					// without stepping through every page.
					fh.setVisibility(View.VISIBLE);
				} else {
					finish();
				}
			}
		});
		WebChromeClient wvcc = new WebChromeClient() {
			// 网页请求选择文件
			@SuppressWarnings("unused")
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
				// While an earlier request is still waiting for its result, further requests are
				// ignored.
				if (mUploadMessage != null) return;
				mUploadMessage = uploadMsg;
				chosePic();
			}

			// Both overloads forward to the two-argument form so every path shares the same
			// pending-request check.
			@SuppressWarnings("unused")
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				openFileChooser(uploadMsg, "");
			}

			@SuppressWarnings("unused")
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				openFileChooser(uploadMsg, acceptType);
			}

			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
				// Returning true tells the WebView this activity will deliver the result through
				// the callback in onActivityResult.
				mUploadCallbackAboveL = filePathCallback;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
				return true;
			}

			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				try {
					// 页面没有分享方法时取消分享状态
					if (consoleMessage.message().contains("Uncaught ReferenceError")) {
						if (isShareFlag) {
							isShareFlag = !isShareFlag;
						}
					}
				} catch (Exception e) {

				}
				return super.onConsoleMessage(consoleMessage);
			}

			// 设置进度条变化
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);//加载完网页进度条消失
				} else {
					// Because the bar is set to GONE after a load, not INVISIBLE, it is shown
					// again when the next page starts loading.
					if (View.INVISIBLE != progressBar.getVisibility()) {
						progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
					}
					progressBar.setProgress(newProgress);//设置进度值
				}
				super.onProgressChanged(view, newProgress);
			}

		};

		mWebView.setWebChromeClient(wvcc);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean flag;
				// Dial links go to the system handler and return true so the WebView does not try
				// to load them itself.
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
					flag = true;
				} else {
					flag = super.shouldOverrideUrlLoading(view, url);
				}
				return flag;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// JSONObject.quote turns the JSON into a JavaScript string literal, so {"a":"b"}
				// arrives as the string "{\"a\":\"b\"}" and the page must parse it.
				if (isInsureHost(url)) {
					view.loadUrl("javascript:setUserInfo(" + JSONObject.quote(requestJson) + ")");
				}
				// 防护判断如果标题是以http开头的话 则默认为空
				if ((view.getTitle()).startsWith("http")) {
					getTitleText().setText("");
				} else {
					getTitleText().setText(view.getTitle());
				}
			}


		});
	}

	@JavascriptInterface
	public void findLawyer() {
		// Bridge calls arrive on a WebView background thread, so starting the activity is posted
		// to the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 跳转到律师名片
				Intent intent = new Intent(InsuredWebViewActivity.this, LawMainActivity.class);
				startActivity(intent);
			}
		});
	}
	/**
	 * 专用于保险分享
	 */
	@JavascriptInterface
	public void shareToWechat(String title, String content, String url, String logo) {
		fxbt = title;
		fxfbt = content;
		fxlj = url;
		fxtp = logo;
		// The page answered the share request, so the pending state ends here.
		isShareFlag = false;
		Alog.e("车险02", "title-------" + title + "content-------" + content + "url-----" + url + "logo-----" + logo);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A new popup is created for every call, anchored to the root layout and offset
				// 40dp down.
				ViolationPopupWindow mViolationPopupWindow = null;
				if (mViolationPopupWindow == null) {
					mViolationPopupWindow = new ViolationPopupWindow(activity_layout);
					mViolationPopupWindow.showLikeQuickAction(0, dip2px(40));
				} else {
					mViolationPopupWindow.showLikeQuickAction(0, dip2px(40));
				}
			}
		});

	}

	/**
	 * 判断页面是否属于保险站点
	 */
	private boolean isInsureHost(String url) {
		// Hosts are compared ignoring case, so a URL whose host differs from the start page's only
		// in letter case still matches; an unparseable or missing host gives false.
		if (url == null || urlLoad == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(urlLoad).getHost());
	}

	/**
	 * 生成唯一标识
	 */
	private String buildTransaction(final String type) {
		return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/**
	 * 分享弹出窗口
	 */
	class ViolationPopupWindow extends BetterPopupWindow2 implements View.OnClickListener {
		public ViolationPopupWindow(View anchor) {
			super(anchor);
		}

		/**
		 * Inflates the share menu and hides both QQ entries, leaving only the WeChat and Moments
		 * targets visible.
		 */
		@Override
		protected void onCreate() {
			ViewGroup root = (ViewGroup) ((LayoutInflater) anchor.getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pupipwindow_v35_violation, null);
			// 拿到背景区域 并且设置点击事件
			root.findViewById(R.id.outlayout).setOnClickListener(this);
			// 拿到微信按钮 并且设置点击事件
			root.findViewById(R.id.fenxiang_weixin).setOnClickListener(this);
			// 拿到朋友圈按钮 并且设置点击事件
			root.findViewById(R.id.fenxiang_pengyouquan).setOnClickListener(this);
			// 加载QQ
			QQ = (LinearLayout) root.findViewById(R.id.QQ);
			// 加载QQ空间
			fenxiang_QQ = (LinearLayout) root.findViewById(R.id.fenxiang_QQ);
			// 点击事件
			QQ.setOnClickListener(this);
			// 默认隐藏QQ分享界面
			QQ.setVisibility(View.GONE);
			// 点击事件
			fenxiang_QQ.setOnClickListener(this);
			// 默认隐藏QQ分享界面
			fenxiang_QQ.setVisibility(View.GONE);
			// 设置菜单的view控件
			setContentView(root);
		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			// 如果被点击背景区域 弹出的界面消失
				case R.id.outlayout:
					this.dismiss();
					break;
				// 朋友圈被点击 分享到朋友圈
				case R.id.fenxiang_pengyouquan:
					ss.WeChatShareInsurance("pengyouquan",fxbt,fxfbt,fxlj,fxtp);
					break;
				// 微信被点击 分享给微信好友
				case R.id.fenxiang_weixin:
					ss.WeChatShareInsurance("weixin",fxbt,fxfbt,fxlj,fxtp);
					break;
				case R.id.fenxiang_QQ: // 点击QQ空间
					// 分享到QQ空间
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						type = "QQ";
						try {
							// 显示加载的提示框
							dialog = new CustomDialog(InsuredWebViewActivity.this, true);
							// 设置展示文字
							dialog.setText(getString(R.string.jiazai)).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
						ss.QzoneInsurance(InsuredWebViewActivity.this,fxbt,fxfbt,fxlj,fxtp);
						// 移除提示的dialog
						dialog.cancel();
					}
					break;
				case R.id.QQ: // 点击QQ
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						type = "QQfriend";
						try {
							// 显示加载的提示框
							dialog = new CustomDialog(InsuredWebViewActivity.this, true);
							// 设置展示文字
							dialog.setText(getString(R.string.jiazai)).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
						ss.onClickStoryQQInsurance(InsuredWebViewActivity.this,fxbt,fxfbt,fxlj,fxtp);
						// 移除提示的dialog
						dialog.cancel();
					}
					break;
				// 取消按钮被点击弹出窗口消失
				case R.id.popwindow_cancal:
					dismiss();
					break;
			}
			// Runs after every case, so any tap closes the popup.
			dismiss();
		}
	}
	/**
	 * dip转为PX
	 */
	public int dip2px(int dipValue) {
		// Example: 40dp on a 2.0-density screen gives 80.0, cast to 80px; fractional results are
		// truncated.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
	}

	/**
	 * Returns the response stream only for HTTP 200 and null for any other status; the caller owns
	 * the stream and must close it.
	 */
	public InputStream getImageStream(String path) throws Exception {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		if (conn.getResponseCode() == 200) {
			return conn.getInputStream();
		}
		return null;
	}


	// 监听物理返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 如果是返回键,且webView能够返回的话,执行goBack();
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();// 返回前一个页面
				fh.setVisibility(View.VISIBLE);
			} else {
				finish();
			}
			// The back key is always consumed here; other keys fall through to the default
			// handling.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	String compressPath = "";

	/**
	 * 从相册中选择图片
	 */
	private void chosePic() {
		// Removes the file left at compressPath by a previous pick before starting a new one.
		FileUtils.delFile(compressPath);
		Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT); // "android.intent.action.GET_CONTENT"
		String IMAGE_UNSPECIFIED = "image/*";
		innerIntent.setType(IMAGE_UNSPECIFIED); // 查看类型
		Intent wrapperIntent = Intent.createChooser(innerIntent, null);
		startActivityForResult(wrapperIntent, FILECHOOSER_RESULTCODE);
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Both upload paths use the same request code, so any other result belongs to someone
		// else.
		if (requestCode != FILECHOOSER_RESULTCODE) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (null == mUploadCallbackAboveL) {
				return;
			}
			// A cancel must still answer the page with null and clear the callback, or the page's
			// file input stays waiting.
			if (resultCode == RESULT_CANCELED && null != mUploadCallbackAboveL) {
				mUploadCallbackAboveL.onReceiveValue(null);
				mUploadCallbackAboveL = null;
				return;
			}
		} else {
			if (null == mUploadMessage) {
				return;
			}
			if (resultCode == RESULT_CANCELED && null != mUploadMessage) {
				mUploadMessage.onReceiveValue(null);
				mUploadMessage = null;
				return;
			}
		}
		if (null == intent) {
			return;
		}
		// With RESULT_OK the picked Uri is passed on; any other non-cancel result passes null.
		Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// On Lollipop and later the page expects an array, so the single picked Uri is wrapped
			// in a one-element array.
			Uri[] dataUris = new Uri[1];
			dataUris[0] = result;
			mUploadCallbackAboveL.onReceiveValue(dataUris);
		} else {
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
	}

}
