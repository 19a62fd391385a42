/*
 * Shows the user's personal centre. On creation it posts the stored user id to the profile
 * endpoint, and Response fills in the avatar, the coin, coupon and points counts, a masked phone
 * number, the nickname and a badge from the returned map. Most title-bar and row taps open another
 * screen directly. The driving-licence row first queries the server, and Response picks the screen
 * from the reply. The SHIFOUBANGDING flag is shared by onClick and Response so that taps start at
 * most one pending licence query. setContentView and ButterKnife.bind run before PostList, so the
 * bound fields are set before any reply can be applied.
 */
package com.eltalia.Ui.Main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eltalia.R;
import com.eltalia.Ui.Main.activity.main.ShareActivity;
import com.eltalia.Ui.Main.OnlineServiceActivity;
import com.eltalia.Ui.community.userdata.EditorPersonalDataActivity;
import com.eltalia.Ui.community.userdata.MyLevelActivityNew;
import com.eltalia.Ui.community.userdata.SelectAddressActivity;
import com.eltalia.Ui.community.userdata.UserDataInXXActivity;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Utils.View.StringUtils;
import com.eltalia.user.MedalActivity;
import com.squareup.picasso.Picasso;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.util.HashMap;

public class MeActivity extends JsonActivity implements View.OnClickListener {

    private String LOG = "MeActivity";
    /**
     * Request code 12 is passed to startActivityForResult for both the scanner screen and the
     * share screen, so a result cannot tell the two apart by code alone.
     */
    public static final int SAOYISAO = 12;

    private CircleImageView cl_yuan;

    //显示头像
    @BindView(R.id.touxiang)
    CircleImageView mTouxiang;
    @BindView(R.id.tv_img)
    ImageView mTvImg;
    @BindView(R.id.rl)
    RelativeLayout mRl;
    @BindView(R.id.touxiang_more)
    ImageView mTouxiangMore;
    //显示昵称
    @BindView(R.id.tv_nickname)
    TextView mTvNickname;
    //显示手机号
    @BindView(R.id.tel)
    TextView mTel;
    //点击跳转个人资料
    @BindView(R.id.layout_info)
    RelativeLayout mLayoutInfo;
    //显示星币数量
    @BindView(R.id.xingbi)
    TextView mXingbi;
    @BindView(R.id.ll_xb)
    LinearLayout mLlXb;
    //显示优惠券数量
    @BindView(R.id.youhuijuan)
    TextView mYouhuijuan;
    @BindView(R.id.ll_yhq)
    LinearLayout mLlYhq;
    //显示积分数量
    @BindView(R.id.jifen)
    TextView mJifen;
    @BindView(R.id.ll_jf)
    LinearLayout mLlJf;
    @BindView(R.id.item_linear_layout)
    LinearLayout mItemLinearLayout;
    @BindView(R.id.iv1)
    ImageView mIv1;
    @BindView(R.id.iv2)
    ImageView mIv2;

    //驾驶证
    @BindView(R.id.jsz_logo)
    ImageView mJszLogo;
    @BindView(R.id.jsz_more)
    ImageView mJszMore;
    @BindView(R.id.jsz_scoretip)
    TextView mJszScoretip;
    @BindView(R.id.layout_jsz)
    RelativeLayout mLayoutJsz;
    @BindView(R.id.car_logo)
    ImageView mCarLogo;
    @BindView(R.id.car_more)
    ImageView mCarMore;
    @BindView(R.id.car_scoretip)
    TextView mCarScoretip;
    //跳转到车库
    @BindView(R.id.layout_my_car)
    RelativeLayout mLayoutMyCar;
    @BindView(R.id.logo)
    ImageView mLogo;
    @BindView(R.id.jiantou)
    ImageView mJiantou;
    @BindView(R.id.coupon_count)
    TextView mCouponCount;
    //跳转到扫一扫功能
    @BindView(R.id.layout_saoyisao)
    RelativeLayout mLayoutSaoyisao;
    @BindView(R.id.conversion_logo)
    ImageView mConversionLogo;
    @BindView(R.id.conversion_more)
    ImageView mConversionMore;
    //跳转到勋章
    @BindView(R.id.layout_medal)
    RelativeLayout mLayoutMedal;
    @BindView(R.id.mi_logo)
    ImageView mMiLogo;
    @BindView(R.id.mi_more)
    ImageView mMiMore;
    @BindView(R.id.mi_new)
    TextView mMiNew;
    //跳转到选择地址
    @BindView(R.id.layout_my_mi)
    RelativeLayout mLayoutMyMi;
    @BindView(R.id.about_logo)
    ImageView mAboutLogo;
    @BindView(R.id.about_more)
    ImageView mAboutMore;
    @BindView(R.id.img_new_about)
    View mImgNewAbout;
    //关于我的车
    @BindView(R.id.layout_about)
    RelativeLayout mLayoutAbout;
    @BindView(R.id.layout_content)
    ScrollView mLayoutContent;
    @BindView(R.id.tv_xinmi)
    TextView mTvXinmi;


    /**
     * Request body for the profile call only; the licence query builds its own local Car.
     */
    private Car mCar;
    /**
     * Reply from the last successful myIndex call, cast from the untyped response object. Values
     * are read by the keys hdpurl, xb, mobile, yhqsl, creditsValue, nickName and rzclsl.
     */
    private HashMap<String, Object> mMap;
    /**
     * Reused on every avatar tap. Each tap overwrites the same four keys, so no stale entries
     * build up, and the whole HashMap travels as a Serializable extra.
     */
    private HashMap<String, String> userDataMap = new HashMap<>();
    /**
     * True while a licence query started from a tap is waiting for its reply; Response clears it
     * on both success and failure.
     */
    private boolean SHIFOUBANGDING = false;

    /**
     * Supplies no first fragment; the screen's content comes from activity_me, set in onCreate.
     */
    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up every bound view in the
        // window and fails if one is absent.
        setContentView(R.layout.activity_me);
        ExitUtil.getInstance().addActivity(this);
        ButterKnife.bind(this);
        setTitleText("个人中心");
        setRightText("设置");
        setRightVisibity(true);
        // Starts the profile request; its result is handled in Response under the same path
        // string.
        PostList();
        getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(MeActivity.this, SettingActivity.class);
                startActivity(intent1);
            }
        });
        initData();
    }

    private void initData() {

        // An avatar tap opens the profile editor. Values are read from ShareUtil storage at tap
        // time, not from mMap, so the editor sees whatever was last saved locally.
        mTouxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userDataMap.put("nickName", ShareUtil.getString(MeActivity.this, "nickName"));
                userDataMap.put("sex", ShareUtil.getString(MeActivity.this, "sex"));
                userDataMap.put("driveAge", ShareUtil.getString(MeActivity.this, "driveAge"));
                userDataMap.put("hdpurl", ShareUtil.getString(MeActivity.this, "hdpurl"));
                Intent intent1 = new Intent(MeActivity.this, EditorPersonalDataActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("userDataMap", userDataMap);
                intent1.putExtras(bundle);
                startActivity(intent1);
            }
        });
    }

    private void initview() {

    }

    /**
     * Builds the request from the user id stored under key userid. The path here must match the
     * case label in Response.
     */
    private void PostList() {
        mCar = new Car();
        mCar.userId = ShareUtil.getString(this, "userid");
        getJsonUtil().PostJson(this, "/userInfo/app/myIndex.shtml", mCar);
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Dispatches on the request path, so each PostJson path needs a matching case; replies for
        // any other path are ignored.
        switch (url) {
            case "/userInfo/app/myIndex.shtml":
                // A code of 1 means success; any other code shows the server message as a toast.
                if (code.equals("1")) {
                    mMap = (HashMap<String, Object>) obj;
                    // The avatar path from the reply is appended to a fixed image host. Picasso
                    // shows jiazaizhong while loading and jiazaishibai if the load fails.
                    Picasso.with(this).load("http://images.example:8888/" + mMap.get("hdpurl"))
                            .placeholder(R.drawable.jiazaizhong)
                            .error(R.drawable.jiazaishibai)
                            .into(mTouxiang);
                    String xb = String.valueOf(mMap.get("xb"));
                    // When StringUtils.isValid rejects the text, the coin count shows 0 instead.
                    mXingbi.setText(StringUtils.isValid(xb) ? xb : "0");


                    String telString = (String) mMap.get("mobile");
                    // Masks the middle four digits of a number with at least 11 characters:
                    // 12345678901 becomes 123****8901, keeping indices 0-2 and 7-10, and any
                    // characters past the 11th are dropped. Shorter strings are shown unchanged.
                    if (telString.length() >= 11) {
                        mTel.setText(telString.substring(0, 3) + "****" + telString.substring(7, 11));
                    } else {
                        mTel.setText(telString);
                    }
                    // Concatenating with an empty string turns any value type, numeric or text,
                    // into display text.
                    mYouhuijuan.setText(mMap.get("yhqsl") + "");
                    mJifen.setText("" + mMap.get("creditsValue"));
//                        昵称
                    mTvNickname.setText(mMap.get("nickName") + "");
                    // A count of 0 under rzclsl hides the badge. Any other value shows a fixed
                    // local drawable loaded through Picasso.
                    if (mMap.get("rzclsl").toString().equals("0")) {
                        mTvImg.setVisibility(View.GONE);
                    } else {
                        mTvImg.setVisibility(View.VISIBLE);

                        Picasso.with(this).load(R.drawable.v_huang_tianjiachelaing)
                                .placeholder(R.drawable.jiazaizhong)
                                .error(R.drawable.jiazaishibai)
                                .into(mTvImg);

                    }
                } else {
                    UiUtils.getSingleToast(this, msg);
                }
                break;
            case "/wzcx/app/queryJszh.shtml":
                // The flag is cleared first, so another tap can query again whichever screen
                // opens. Type 1 opens MyDrivingLicenseActivity; any other type opens
                // BindDrivingLicenseActivity.
                if (code.equals("1")) {
                    SHIFOUBANGDING = false;
                    if ("1".equals(((HashMap) obj).get("type").toString())) {
                        Intent intent = new Intent(getApplicationContext(), MyDrivingLicenseActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), BindDrivingLicenseActivity.class);
                        startActivity(intent);
                    }

                } else {
                    SHIFOUBANGDING = false;
                    UiUtils.getSingleToast(this, msg);
                }
                break;
        }
    }

    @Override
    @OnClick({R.id.layout_info, R.id.layout_my_car, R.id.layout_saoyisao, R.id.layout_about, R.id.layout_medal, R.id.layout_my_mi, R.id.layout_jsz,
            R.id.ll_yhq, R.id.ll_jf, R.id.tv_xinmi, R.id.layout_my_huiyuan, R.id.layout_haoyou})
    public void onClick(View view) {
        switch (view.getId()) {
            //关于我的车
            case R.id.layout_about:
                Intent intent4 = new Intent(this, SetAboutCarActivity.class);
                startActivity(intent4);
                break;
            //个人资料
            case R.id.layout_info:
                Intent intent1 = new Intent(this, UserDataInXXActivity.class);
                // Passes the current user's own id as djuserid, so the details screen shows this
                // user.
                intent1.putExtra("djuserid", ShareUtil.getString(this, "userid"));
                startActivity(intent1);
                break;
            //车库
            case R.id.layout_my_car:
                Intent layout_my_car = new Intent(this, MyCarKu.class);
                startActivity(layout_my_car);
                break;
            //  扫一扫
            case R.id.layout_saoyisao:
                Intent layout_saoyisao = new Intent(this, CaptureActivity.class);
                startActivityForResult(layout_saoyisao, SAOYISAO);
                break;
            //  勋章
            case R.id.layout_medal:
                startActivity(new Intent(this, MedalActivity.class));
                break;
            //  选择地址
            case R.id.layout_my_mi:
                Intent Intentlayout_my_mi = new Intent(this, SelectAddressActivity.class);
                // Adds a marker extra whose key and value are both me.
                Intentlayout_my_mi.putExtra("me", "me");
                startActivity(Intentlayout_my_mi);
                break;
            //点击了优惠券
            case R.id.ll_yhq:
                startActivity(new Intent(this, MyCouponActivity.class));
                break;
            //积分记录
            case R.id.ll_jf:
                startActivity(new Intent(this, IntegralLogActivity.class));
                break;

            case R.id.tv_xinmi:
                startActivity(new Intent(this, OnlineServiceActivity.class));
                break;
            //查询驾驶证绑定情况后跳转
            case R.id.layout_jsz:
                UiUtils.getSingleToast(this, "点击了绑定驾驶证");
                // A tap while a query is pending only shows a loading toast instead of sending a
                // second request.
                if (SHIFOUBANGDING) {
                    UiUtils.getSingleToast(this, "加载中...");
                } else {
                    SHIFOUBANGDING = true;
                    Car mCar = new Car();
                    // This request sets the userid field, whereas PostList sets userId on its Car.
                    mCar.userid = ShareUtil.getString(this, "userid");
                    getJsonUtil().PostJson(this, "/wzcx/app/queryJszh.shtml", mCar);

                }
                break;

            //会员等级
            case R.id.layout_my_huiyuan:
                Intent myLevelIntent = new Intent(this, MyLevelActivityNew.class);
                startActivity(myLevelIntent);
                break;

            //分享
            case R.id.layout_haoyou:
                // The share screen reuses the SAOYISAO request code.
                startActivityForResult(new Intent(this, ShareActivity.class), SAOYISAO);
                break;
        }
    }


}
