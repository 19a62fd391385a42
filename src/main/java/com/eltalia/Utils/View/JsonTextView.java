/*
 * Turns a TextView into a button that posts a JSON request. Post stores the URL, the body object
 * and the result callback, and makes the view its own click listener. Each click then sends the
 * request through JsonUtil.
 */
package com.eltalia.Utils.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.eltalia.Utils.JsonUtils.JsonInterface;
import com.eltalia.Utils.JsonUtils.JsonUtil;

/**
 *
 * 利用json交互并返回数据至主界面的textview <br>
 * 请写明使用地点
 *
 */
public class JsonTextView extends TextView implements View.OnClickListener{
    private  Context context;
    private String url;
    private Object object;
    JsonInterface jsonInterface;
    JsonUtil jsonUtil;
    public JsonTextView(Context context) {
        super(context);
        this.context = context;
    }

    public JsonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public JsonTextView(Context context, AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    //需要传参的请求
    public void Post(String url,Object object,JsonInterface jsonInterface){
        jsonUtil=new JsonUtil();
        this.jsonInterface=jsonInterface;
        this.url=url;
        this.object=object;
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Disabled first so repeat clicks don't send the request twice; the view is passed to
        // PostJson along with the callback.
        setEnabled(false);
        jsonUtil.setJsonInterfaceListener(jsonInterface);
        jsonUtil.PostJson(context,url,object,this);

    }


}
