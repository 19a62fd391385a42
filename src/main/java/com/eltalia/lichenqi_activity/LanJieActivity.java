/*
 * Shows the address from the "url" extra in a WebView with script, zoom and DOM storage on,
 * keeping every link inside the view and putting the page title in the title bar. Both the title
 * back view and the hardware back key set result code 100, open MainActivity in a new task and
 * finish, so web history is never stepped through.
 */
package com.eltalia.lichenqi_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eltalia.R;
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;

public class LanJieActivity extends JsonActivity {
    @BindView(R.id.wv_data)
    WebView wv_data;
    /**
     * Found with findViewById rather than ButterKnife, so the generated binding class does not
     * touch it.
     */
    LinearLayout ll_basetitle_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_web_view);
        ButterKnife.bind(this);
        ll_basetitle_back = (LinearLayout) findViewById(R.id.ll_basetitle_back);
        String url = getIntent().getStringExtra("url");
        final WebSettings settings = wv_data.getSettings();
        wv_data.setVerticalScrollBarEnabled(false);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDomStorageEnabled(true);
        wv_data.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps followed links inside this WebView; returning true marks the navigation as
                // handled.
                view.loadUrl(url);
                return true;
            }
        });
        wv_data.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The title bar tracks each loaded page's title.
                setTitleText(title);
                super.onReceivedTitle(view, title);
            }
        });
        wv_data.loadUrl(url);
        ll_basetitle_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result code is set before finish so a caller that started this screen for a
                // result receives 100.
                setResult(100);
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same exit as the title back view: result 100, MainActivity, finish.
            setResult(100);
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * No requests are sent through the base class here, so the callback stays empty.
     */
    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }
}
