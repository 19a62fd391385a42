/*
 * Previews a picked photo and sends it as a chat image. handleIntent fills the recipient, avatar,
 * nickname and image path from the extras. initDate relies on that path to decode the bitmap,
 * encodes it as base64 and posts it to the upload endpoint. Response stores the returned file id
 * in Picturepath when the code is "1", and otherwise shows the message and closes. The send button
 * passes that id to NettyConnectionClient.onSendMessage and also writes a command 121 on the
 * shared connection, then closes. Without an id it shows a toast and closes.
 */
package com.eltalia.Ui.imchart.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.eltalia.R;
import com.eltalia.Ui.Main.common.TouchImageView;
import com.eltalia.Ui.imchart.vo.IMSendMessage;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.netty.NettyConnectionClient;
import com.eltalia.netty.RemotingCmd;
import com.eltalia.netty.RemotingSerializable;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

import java.util.HashMap;
import java.util.Map;

public class NewSendPhotoActivity extends JsonActivity implements View.OnClickListener {

    private TouchImageView ivPhoto;
    private Bitmap bitmap;
    private String nickname;
    private String hdurl;
    NettyConnectionClient ncc;
    private String Picturepath;
    private String touserid;
    private String imgPath;
    private String content_img;

    private View layoutSend;

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendphoto_layout);
        ExitUtil.getInstance().addActivity(this);
        initView();
        initDate();
    }

    private void initView() {
        ivPhoto = (TouchImageView) findViewById(R.id.show_img);
        layoutSend = findViewById(R.id.layout_send);
        setTitleText("图片预览");
        layoutSend.setOnClickListener(this);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        Bundle bundle = getIntent().getExtras();
        // Each field is taken from the extras only while it is still null, so values already set
        // are kept; the extras bundle must be present.
        if (nickname == null) {
            nickname = bundle.getString("nickname");
        }
        if (touserid == null) {
            touserid = bundle.getString("touserid");
        }
        if (hdurl == null) {
            hdurl = bundle.getString("hdurl");
        }
        if (imgPath == null) {
            imgPath = bundle.getString("path");
        }

    }

    private void initDate() {
        // Host, port and auth code come from shared preferences. Integer.valueOf throws
        // NumberFormatException if the stored port is missing or not a number.
        ncc = new NettyConnectionClient(ShareUtil.getString(this, "authcode"), this, ShareUtil.getString(this, "host"), Integer.valueOf(ShareUtil.getString(this, "port")));
        // The image is decoded and encoded only when a path was given; otherwise content_img stays
        // null and the upload is still posted with it.
        if (imgPath != null) {
            bitmap = ImageUtil.getimages(imgPath, 100, 400, 400);
            content_img = ImageUtil.bitmapToBase64("", bitmap);
            ivPhoto.setImageBitmap(bitmap);
        }
        Map<String, Object> params = new HashMap<>();
        Alog.e("base王", content_img);
        params.put("base64", content_img);
        // The upload result comes back through Response, matched by the pictureurl constant.
        getJsonUtil().PostJson(this, pictureurl, params);

    }

    private void SENDIMAGE() {
        if (Picturepath == null) {

        }
        RemotingCmd cmd = RemotingCmd.createRequestCommand(121, null);
        IMSendMessage imSendMessage = new IMSendMessage();
        imSendMessage.setUserId(ShareUtil.getString(this, "userid"));
        imSendMessage.setToUserId(touserid);
        imSendMessage.setImMsgType(3);
        imSendMessage.setContent("[图片]");
        imSendMessage.setFileId(Picturepath);
        cmd.setBody(RemotingSerializable.encode(imSendMessage));
        // The command is stored under its opaque id before writing so that the connection can
        // match the reply. A failed write removes it again, so no failed send stays in the table.
        NettyConnectionClient.responseTable.put(cmd.getOpaque(), cmd);
        NettyConnectionClient.channelFuture.channel().writeAndFlush(cmd).addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture channelFuture) throws Exception {
                if (!channelFuture.isSuccess()) {
                    NettyConnectionClient.responseTable.remove(cmd.getOpaque());
                }
            }
        });

    }

    /**
     * This constant is also a case label in Response, so it must stay a compile-time constant
     * string.
     */
    private static final String pictureurl = "/chat/app/uploadFile.shtml";

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        switch (url) {
            //图片
            case pictureurl:
                // Only code "1" counts as success, and obj.toString() becomes the file id sent
                // with the message. Any other code shows the server message and closes the
                // preview.
                if (code.equals("1")) {
                    Picturepath = obj.toString();

                } else {
                    UiUtils.getSingleToast(this, msg);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_send:
                // A null Picturepath means the upload has not succeeded yet, so nothing is sent.
                if (Picturepath != null) {
                    ncc.onSendMessage("[图片]", touserid, hdurl, nickname, 3, Picturepath, null);
                    SENDIMAGE();
                    finish();
                }else{
                    UiUtils.getSingleToast(this, "图片上传失败,请重新选择图片!");
                    finish();
                }
                break;
            default:
                break;
        }

    }


}
