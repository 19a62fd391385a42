/*
 * Shows a post's page in a WebView and at the same time asks CarFriendLogic.QueryThemeDetail for
 * the post's details. The reply reaches the handler under QUERY_DETAIL as JSON. When its code is
 * "1" it replaces the title and fills in the read and like counts.
 */
package com.eltalia.ui.carfrends;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.logic.bean.carfrends.DetailQueryResq;
import com.eltalia.logic.bean.carfrends.data.DetailQueryData;
import com.eltalia.logic.carfrends.CarFriendLogic;
import com.eltalia.ui.common.TitleView;
import com.eltalia.util.ExitUtil;

/**
 * 芯车社主题详情：网页显示"cyqsno"对应的主题内容，同时查询主题详情（C235）显示标题、阅读数和点赞数。
 */
public class XinCheSheDetailsActivity extends Activity {

	private static final int QUERY_DETAIL = 1101;
	private TitleView titleView;
	private WebView webView;
	private TextView textCount;
	private CarFriendLogic carFriendLogic;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == QUERY_DETAIL) {
				DetailQueryData data = carFriendLogic.gson.fromJson(msg.obj.toString(), DetailQueryData.class);
				// Any other code, or a missing result, leaves the intent title and an empty count
				// line.
				if ("1".equals(data.code) && data.result != null) {
					if (data.result.title != null) {
						titleView.textTitle.setText(data.result.title);
					}
					// A missing count shows as 0, for example readcount 35 with no agreecount
					// gives "阅读 35    赞 0".
					textCount.setText("阅读 " + (data.result.readcount == null ? "0" : data.result.readcount)
							+ "    赞 " + (data.result.agreecount == null ? "0" : data.result.agreecount));
				}
			}
		}
	};

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_xin_che_she_details);
		ExitUtil.getInstance().addActivity(this);
		carFriendLogic = new CarFriendLogic(handler);
		titleView = (TitleView) findViewById(R.id.title_view);
		webView = (WebView) findViewById(R.id.webView);
		textCount = (TextView) findViewById(R.id.text_count);
		String shareTitle = getIntent().getStringExtra("shareTitle");
		// Shown until the query reply supplies the real title.
		titleView.textTitle.setText(shareTitle != null ? shareTitle : "详情");
		String cyqsno = getIntent().getStringExtra("cyqsno");
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps links loading inside this WebView instead of handing them to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(CarFriendLogic.XCS_HTML_URL + "cyqsno=" + cyqsno);
		DetailQueryResq resq = new DetailQueryResq();
		resq.cyqsno = cyqsno;
		// The request carries the post number and the local username from the user_info
		// preferences.
		resq.username = carFriendLogic.getUsernameByLocal(getSharedPreferences("user_info", MODE_PRIVATE));
		carFriendLogic.QueryThemeDetail(resq);
	}
}
