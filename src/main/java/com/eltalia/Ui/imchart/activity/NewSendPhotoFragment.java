/*
 * Unlike the activity form, this fragment decodes and uploads in onCreate, and a failed upload
 * only shows a toast without closing. On send it builds its own NettyConnectionClient and writes
 * command 121 itself. The write is tracked in a ResponseFuture held in this fragment's
 * responseTable as well as in the connection's shared table. A successful write marks the
 * connection as up in the APP object, and a failed one clears both table entries and completes the
 * future with the failure cause.
 */
package com.eltalia.Ui.imchart.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.eltalia.R;
import com.eltalia.Ui.Main.common.TouchImageView;
import com.eltalia.Ui.imchart.vo.IMSendMessage;
import com.eltalia.Utils.APP;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.netty.NettyConnectionClient;
import com.eltalia.netty.RemotingCmd;
import com.eltalia.netty.RemotingSerializable;
import com.eltalia.netty.ResponseFuture;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Fragment form of the photo send screen. Its arguments carry the image path, recipient, avatar and
 * nickname under the keys of NewSendPhotoActivity's extras. The upload is posted in onCreate, and
 * the image message is sent on click.
 */
public class NewSendPhotoFragment extends BaseFragment implements View.OnClickListener {

    private Bitmap bitmap;
    private String nickname;
    private String hdurl;
    private String Picturepath;
    private String touserid;
    private String imgPath;
    private String content_img;

    private View layoutSend;
    private TouchImageView ivPhoto;

    /**
     * Keyed by the command's opaque id, with an initial capacity of 256. Entries are removed after
     * a failed write or a runtime exception, while a successful write leaves its entry in place.
     */
    protected final ConcurrentHashMap<Integer, ResponseFuture> responseTable = new ConcurrentHashMap<Integer, ResponseFuture>(256);
    /**
     * The timeout given to each ResponseFuture, in milliseconds (3000 ms is 3 s).
     */
    private static final long LockTimeoutMillis = 3000;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field stays null, so no bitmap is decoded and a null base64
        // value is still posted.
        if (getArguments() != null) {
            imgPath = getArguments().getString("path");
            touserid = getArguments().getString("touserid");
            hdurl = getArguments().getString("hdurl");
            nickname = getArguments().getString("nickname");
        }
        if (imgPath != null) {
            bitmap = ImageUtil.getimage(imgPath,100, 400, 400);
            content_img = ImageUtil.bitmapToBase64("", bitmap);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("base64", content_img);
        // The post goes through the holding activity, and its result arrives in Response below.
        getJsonUtil().PostJson(getHoldingActivity(), pictureurl, params);

    }

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        ivPhoto = (TouchImageView) view.findViewById(R.id.show_img);
        layoutSend = view.findViewById(R.id.layout_send);
        layoutSend.setOnClickListener(this);
        ivPhoto.setImageBitmap(bitmap);
    }


    private static final String pictureurl = "/chat/app/uploadFile.shtml";

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        switch (url) {
            //图片
            case pictureurl:
                // Code "1" stores the returned file id for sending. Any other code only shows a
                // toast, and the screen stays open.
                if (code.equals("1")) {
                    Picturepath = obj.toString();

                } else {
                    UiUtils.getSingleToast(getHoldingActivity(), msg);
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sendphoto_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_send:
                //发送图片
                if (Picturepath == null) {
                    break;
                }
                // A new client is built on each tap that gets this far, using fixed constructor
                // arguments instead of the stored preferences.
                NettyConnectionClient ncc = new NettyConnectionClient("AUTH_CODE_PLACEHOLDER", getHoldingActivity(), "203.0.113.10", 3152);
                ncc.onSendMessage("[图片]", touserid, hdurl, nickname, 3, Picturepath, null);
                SENDIMAGE();
                // This finishes the whole holding activity, not just this fragment.
                getHoldingActivity().finish();
                break;
            default:
                break;
        }

    }

    private void SENDIMAGE() {
        RemotingCmd cmd = RemotingCmd.createRequestCommand(121, null);
        IMSendMessage imSendMessage = new IMSendMessage();
        imSendMessage.setUserId(ShareUtil.getString(getHoldingActivity(), "userid"));
        imSendMessage.setToUserId(touserid);
        imSendMessage.setImMsgType(3);
        imSendMessage.setContent("[图片]");
        imSendMessage.setFileId(Picturepath);
        cmd.setBody(RemotingSerializable.encode(imSendMessage));
        try {
            // The future is created before the write so the listener can record the outcome under
            // the same opaque id as the command.
            final ResponseFuture responseFuture = new ResponseFuture(cmd.getOpaque(), LockTimeoutMillis);
            responseTable.put(responseFuture.getOpaque(), responseFuture);
            // The connection's table as well, where the server's answer is matched and the sent
            // photo stored in the chat.
            NettyConnectionClient.responseTable.put(cmd.getOpaque(), cmd);
            NettyConnectionClient.channelFuture.channel().writeAndFlush(cmd).addListener(new ChannelFutureListener() {

                @Override
                public void operationComplete(ChannelFuture channelFuture) throws Exception {
                    // A successful write returns early, leaving both table entries in place so the
                    // reply can be matched later.
                    if (channelFuture.isSuccess()) {
                        responseFuture.setSendRequestOK(true);
                        //设置服务器开启标识
                        APP app = (APP) getHoldingActivity().getApplicationContext();
                        app.setNettyFlag("1");
                        return;

                    } else {
                        responseFuture.setSendRequestOK(false);
                    }
                    // On the failure path both entries are dropped, the cause is recorded, and the
                    // future completes with a null response, which releases anything waiting on
                    // it.
                    responseTable.remove(responseFuture.getOpaque());
                    NettyConnectionClient.responseTable.remove(cmd.getOpaque());
                    responseFuture.setCause(channelFuture.cause());
                    responseFuture.putResponse(null);

                }
            });
        } catch (RuntimeException e) {
            // If building or writing the command throws, the local entry is removed and the
            // exception is rethrown to the click handler.
            responseTable.remove(cmd.getOpaque());
            throw e;
        }

    }
}
