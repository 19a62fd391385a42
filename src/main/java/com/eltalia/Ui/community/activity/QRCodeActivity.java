/*
 * Turns the "scanUrl" intent extra into a QR code image and shows it, with a button that closes
 * the screen. It extends JsonActivity but makes no requests: Response is empty, hasTitle returns
 * false and no first fragment is supplied.
 */
package com.eltalia.Ui.community.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.xys.libzxing.zxing.encoding.EncodingUtils;

/**
 * 生成二维码页面
 */

public class QRCodeActivity extends JsonActivity{
    private Button btReturn;
    private ImageView ivQRCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        ExitUtil.getInstance().addActivity(this);
        init();
    }

    private void init() {
        ivQRCode = (ImageView) findViewById(R.id.iv_qrcode);

        btReturn = (Button) findViewById(R.id.bt_return);

        //获取扫描请求url 生成二维码
        String url = getIntent().getStringExtra("scanUrl");
        // Encodes the URL as a 300 by 300 pixel bitmap, and the ImageView then sizes it according
        // to the layout.
        Bitmap bitmap = EncodingUtils.createQRCode(url, 300, 300, null);
        ivQRCode.setImageBitmap(bitmap);

        btReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing returns to whichever activity launched this one.
                finish();
            }
        });
    }
    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    public boolean hasTitle() {
        // Returning false reports that this screen has no title.
        return false;
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }
}
