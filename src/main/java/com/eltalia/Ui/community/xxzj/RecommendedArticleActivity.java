/*
 * Shows an article in a WebView at an address made by appending the "fxlj" intent extra to a fixed
 * base; without that extra the WebView stays empty. It registers itself with ExitUtil and leaves
 * the JsonActivity response and first-fragment hooks empty.
 */
package com.eltalia.Ui.community.xxzj;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.webkit.WebView;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;

public class RecommendedArticleActivity extends JsonActivity {

    private WebView wvArticle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommended_article);
        ExitUtil.getInstance().addActivity(this);
        initView();
    }

    private void initView(){
        String url=null;
        // An extra of "a.html" gives the base address followed by "a.html".
        String fxlj=getIntent().getStringExtra("fxlj");
        if(fxlj!=null){
            url="http://app.example/cztC/"+fxlj;
        }

        wvArticle= (WebView) findViewById(R.id.wv_article);

        // Nothing is loaded when the extra was missing.
        if(url!=null){
            Log.i("RecommendedArticle","                "+url);
            wvArticle.loadUrl(url);
        }
    }




    @Override
    protected void Response(String url, Object response, String opCode, String dataKey) {

    }

    @Override
    protected BaseFragment getFirstFragment() {
        // No first fragment is supplied.
        return null;
    }
}
