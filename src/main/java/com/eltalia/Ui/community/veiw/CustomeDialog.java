/*
 * A Dialog that shows a caller-supplied View as its content when one is given. With the
 * one-argument constructor no content is set here.
 */
package com.eltalia.Ui.community.veiw;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class CustomeDialog extends Dialog{

    Context mContext ;
    View mLayoutRes;
    public CustomeDialog(Context context) {
        super(context);
        mContext = context;
    }

    public CustomeDialog(Context context,View res) {
        super(context);
        mLayoutRes = res;
        mContext = context;
    }

    public CustomeDialog(Context context,int theme,View res) {
        super(context, theme);
        mLayoutRes = res;
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog runs onCreate when it is first shown, so the view is attached then.
        if(mLayoutRes!=null){
            setContentView(mLayoutRes);
        }
    }
}
