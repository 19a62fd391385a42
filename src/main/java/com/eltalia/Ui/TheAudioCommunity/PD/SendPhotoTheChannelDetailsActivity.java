/*
 * Previews one image whose file path arrives in the "path" intent extra and lets the user confirm
 * it. onCreate reads the path and binds the views before initDate uses them. Tapping the send area
 * returns RESULT_OK with no data and closes the screen.
 */
package com.eltalia.Ui.TheAudioCommunity.PD;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.eltalia.R;
import com.eltalia.Ui.Main.common.TouchImageView;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ImageUtil;

/**
 * 图片预览
 */
public class SendPhotoTheChannelDetailsActivity extends JsonActivity implements View.OnClickListener{

    private RelativeLayout layout_send;
    private TouchImageView show_img;

    private Bitmap bitmap;

    private String imgPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_photo_the_channel_details_activity);
        setTitleText("图片预览");
        imgPath = getIntent().getStringExtra("path");
        initView();
        initDate();
    }
    private void initView(){
        layout_send = (RelativeLayout) this.findViewById(R.id.layout_send);
        show_img = (TouchImageView) this.findViewById(R.id.show_img);
    }

    private void initDate(){
        layout_send.setOnClickListener(this);
        // With no path the image view stays empty; otherwise ImageUtil.getimage decodes the file
        // into the Bitmap kept in the bitmap field.
        if (imgPath!=null){
            bitmap = ImageUtil.getimage(getIntent().getStringExtra("path"),80,400,400);
            show_img.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.layout_send:
                // The caller only learns that the image was confirmed, so it must keep the path it
                // sent, since no result intent carries it back.
                setResult(RESULT_OK);
                this.finish();
                break;
        }
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }
}
