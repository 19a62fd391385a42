/*
 * Screen where a user submits a car brand and series as feedback. On send it checks that both
 * fields are filled and reads the stored username from the "user_info" preferences. It then fills
 * a FeedCarBrand and hands it to UserLogic, which was built with this screen's handler. When the
 * handler gets FEED_BACK_CAR_BRAND, it shows a toast and closes the screen.
 */
package com.eltalia.ui.me.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.logic.bean.user.FeedCarBrand;
import com.eltalia.logic.user.UserLogic;
import com.eltalia.ui.common.TitleView;
import com.eltalia.util.Constants;

import java.lang.ref.WeakReference;

public class CarNotFound extends Activity {
    Button mSendButton;
    EditText mBrand;
    EditText mSeries;
    UserLogic mUserLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_not_found);
        TitleView titleView = (TitleView) findViewById(R.id.title_view);
        titleView.textTitle.setText("添加品牌车型");
        MyHandler handler = new MyHandler(this);
        // UserLogic receives the handler created just above; MyHandler reacts to
        // FEED_BACK_CAR_BRAND messages.
        mUserLogic = new UserLogic(handler);
        mSendButton = (Button) findViewById(R.id.btn_send);
        mBrand = (EditText) findViewById(R.id.tv_tip_brand);
        mSeries = (EditText) findViewById(R.id.tv_series_edit);
        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty field is rejected; text made only of spaces passes this
                // check and is sent as typed.
                if (mBrand.getText().toString().equals("") || mSeries.getText().toString().equals("")) {
                    Toast.makeText(CarNotFound.this, "请正确输出品牌，车系", Toast.LENGTH_SHORT).show();
                } else {
                    SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
                    final FeedCarBrand carBrand = new FeedCarBrand();
                    // The username comes from the user info stored locally in the "user_info"
                    // preferences file.
                    carBrand.setUsername(mUserLogic.getUserInfoByLocal(sp).username);
                    carBrand.setClpp(mBrand.getText().toString());
                    carBrand.setPpxl(mSeries.getText().toString());
                    mUserLogic.feedBackCarBrand(carBrand);
                }
            }
        });
    }

    /**
     * Static and holding only a weak reference, so a pending message does not keep the activity
     * reachable; once the activity has been collected, messages are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<CarNotFound> mCarNotFoundReference;

        public MyHandler(CarNotFound carNotFound) {
            mCarNotFoundReference = new WeakReference<CarNotFound>(carNotFound);
        }

        @Override
        public void handleMessage(Message msg) {
            CarNotFound carNotFound = mCarNotFoundReference.get();
            if (carNotFound != null) {
                // Only message code FEED_BACK_CAR_BRAND shows the confirmation and closes the
                // screen; any other code is ignored.
                if (msg.what == Constants.HandlerMsgId.FEED_BACK_CAR_BRAND) {
                    Toast.makeText(carNotFound, "已收录您的车辆型号", Toast.LENGTH_SHORT).show();
                    carNotFound.finish();
                }
            }
        }
    }
}
