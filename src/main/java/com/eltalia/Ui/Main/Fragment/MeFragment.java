/*
 * Builds the user's profile page. initView registers with EventBus, looks up the views and hands
 * off to initData, which makes this fragment the click listener for every row and posts the user
 * id to the my-index endpoint. Response reads the returned map into the avatar, coin, coupon,
 * points, nickname and masked phone fields. It also handles the driving-licence lookup that a tap
 * on the licence row starts. A specific string event on the bus repeats the index request, and
 * onDestroy unregisters from the bus; most other clicks open another screen.
 */
package com.eltalia.Ui.Main.Fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltalia.R;
import com.eltalia.Ui.Main.BindDrivingLicenseActivity;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.Main.IntegralLogActivity;
import com.eltalia.Ui.Main.MyCouponActivity;
import com.eltalia.Ui.Main.MyDrivingLicenseActivity;
import com.eltalia.Ui.Main.SetAboutCarActivity;
import com.eltalia.Ui.Main.SettingActivity;
import com.eltalia.Ui.Main.activity.main.MyCarKu;
import com.eltalia.Ui.Main.activity.main.ShareActivity;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.Ui.Main.OnlineServiceActivity;
import com.eltalia.Ui.community.userdata.EditorPersonalDataActivity;
import com.eltalia.Ui.community.userdata.MedalStrategyActivity;
import com.eltalia.Ui.community.userdata.MyLevelActivityNew;
import com.eltalia.Ui.community.userdata.SelectAddressActivity;
import com.eltalia.Ui.community.userdata.UserDataInXXActivity;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.CircleImageView;
import com.squareup.picasso.Picasso;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MeFragment extends BaseFragment implements View.OnClickListener {
    private String LOG = "MeActivity";
    private TextView mXingbi;
    private TextView mYouhuijuan;
    private TextView mTel;
    private TextView mJifen;
    private CustomDialog dialog;
    private Car mCar;
    /**
     * Holds the profile values read from ShareUtil when the avatar is tapped; the same map is
     * reused for every tap, so each put overwrites the previous value before the map is passed on
     * as a Serializable extra.
     */
    private HashMap<String, String> userDataMap = new HashMap<>();
    private RelativeLayout layout_jsz;
    private RelativeLayout layout_my_car;
    private CircleImageView touxiang;
    private RelativeLayout layout_my_huiyuan;
    private RelativeLayout layout_medal;
    private RelativeLayout layout_saoyisao;
    private RelativeLayout layout_haoyou;
    private RelativeLayout layout_my_mi;
    private LinearLayout ll_jf;
    private LinearLayout ll_yhq;
    private LinearLayout ll_xb;
    /**
     * True while a licence lookup is in flight. onClick sets it before posting, and both branches
     * of the queryJszh response clear it, so a second tap in between only shows a toast instead of
     * posting again.
     */
    private boolean SHIFOUBANGDING = false;
    private RelativeLayout mLayoutInfo;
    private TextView mTvNickname;
    private ImageView mTvImg;
    /**
     * Last successful my-index response; it is replaced on every refresh.
     */
    private HashMap<String, Object> mMap;
    /**
     * Request code 12, shared by the scanner launch and the share screen launch in onClick.
     */
    public static final int SAOYISAO = 12;
    private RelativeLayout rl_textView8;
    private RelativeLayout rl_tv_xinmi;
    private RelativeLayout rl_basetitle_ok;

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy; EventBus throws if the same subscriber
        // registers twice, so initView must not run again before onDestroy.
        EventBus.getDefault().register(this);

        mLayoutInfo = (RelativeLayout) view.findViewById(R.id.layout_info);
        ll_jf = (LinearLayout) view.findViewById(R.id.ll_jf);
        ll_yhq = (LinearLayout) view.findViewById(R.id.ll_yhq);
        ll_xb = (LinearLayout) view.findViewById(R.id.ll_xb);
        touxiang = (CircleImageView) view.findViewById(R.id.touxiang);
        layout_jsz = (RelativeLayout) view.findViewById(R.id.layout_jsz);
        layout_my_car = (RelativeLayout) view.findViewById(R.id.layout_my_car);
        layout_my_huiyuan = (RelativeLayout) view.findViewById(R.id.layout_my_huiyuan);
        layout_medal = (RelativeLayout) view.findViewById(R.id.layout_medal);
        layout_saoyisao = (RelativeLayout) view.findViewById(R.id.layout_saoyisao);
        layout_haoyou = (RelativeLayout) view.findViewById(R.id.layout_haoyou);
        layout_my_mi = (RelativeLayout) view.findViewById(R.id.layout_my_mi);
        mXingbi = (TextView) view.findViewById(R.id.xingbi);
        mYouhuijuan = (TextView) view.findViewById(R.id.youhuijuan);
        mTel = (TextView) view.findViewById(R.id.tel);
        mJifen = (TextView) view.findViewById(R.id.jifen);
        mTvNickname = (TextView) view.findViewById(R.id.tv_nickname);
        mTvImg = (ImageView) view.findViewById(R.id.tv_img);
        rl_textView8 = (RelativeLayout) view.findViewById(R.id.rl_textView8);
        rl_tv_xinmi = (RelativeLayout) view.findViewById(R.id.rl_tv_xinmi);
        rl_basetitle_ok = (RelativeLayout) view.findViewById(R.id.rl_basetitle_ok);
        // Must run after every lookup above, because initData calls setOnClickListener on these
        // fields and would hit null otherwise.
        initData();
    }

    private void initData() {

        mLayoutInfo.setOnClickListener(this);
        ll_jf.setOnClickListener(this);
        ll_yhq.setOnClickListener(this);
        ll_xb.setOnClickListener(this);
        touxiang.setOnClickListener(this);
        layout_jsz.setOnClickListener(this);
        layout_my_car.setOnClickListener(this);
        layout_my_huiyuan.setOnClickListener(this);
        layout_medal.setOnClickListener(this);
        layout_saoyisao.setOnClickListener(this);
        layout_haoyou.setOnClickListener(this);
        layout_my_mi.setOnClickListener(this);
        rl_textView8.setOnClickListener(this);
        rl_tv_xinmi.setOnClickListener(this);
        rl_basetitle_ok.setOnClickListener(this);

        PostList();
    }

    /**
     * Sends only the stored "userid" inside a fresh Car; the reply arrives later through Response
     * under the same path string, which is how the two are matched.
     */
    private void PostList() {
        mCar = new Car();
        mCar.userId = ShareUtil.getString(getHoldingActivity(), "userid");
        getJsonUtil().PostJson(getHoldingActivity(), "/userInfo/app/myIndex.shtml", mCar);
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Both endpoints report success as code "1"; paths not listed fall through to the empty
        // default and are ignored.
        switch (url) {
            case "/userInfo/app/myIndex.shtml":
                if (code.equals("1")) {
                    mMap = (HashMap<String, Object>) obj;

            /*车主信息*/
                    Glide.with( getHoldingActivity() )
                            .load( "http://img.example:8888/" + mMap.get( "hdpurl" ) ).into( touxiang );
                    Alog.e( "性别",mMap.get( "xb" )+"" );
                    // A missing or empty "xb" shows "0" rather than leaving the field blank.
                    if (mMap.get( "xb" )== null || mMap.get( "xb" ).toString().isEmpty()) {
                        mXingbi.setText( "0" );
                    }else{
                        mXingbi.setText( mMap.get( "xb" ).toString() );
                    }
                    if (mMap.get( "mobile" )==null || mMap.get( "mobile" ).toString().isEmpty()) {
                        mTel.setText( "" );
                    }else {
                        // Keeps the first three and the characters at index 7 to 10, so
                        // "12345678901" becomes "123****8901"; characters past the eleventh are
                        // dropped, and numbers shorter than 11 are shown unmasked.
                        String telString = (String) mMap.get( "mobile" );
                        if (telString.length() >= 11) {
                            telString = telString.substring( 0, 3 ) + "****" + telString.substring( 7, 11 );
                            mTel.setText( telString );
                        } else {
                            mTel.setText( telString );
                        }
                    }
                    // Concatenating with "" turns a missing key into the text "null" instead of
                    // throwing.
                    mYouhuijuan.setText( mMap.get( "yhqsl" ) + "" );
                    mJifen.setText( mMap.get( "creditsValue" ) + "" );
                    mTvNickname.setText( mMap.get( "nickName" ) + "" );
                    // The badge is hidden only when "rzclsl" reads exactly "0"; any other value
                    // shows it and loads a fixed drawable, with placeholder and error images.
                    if (mMap.get( "rzclsl" ).toString().equals( "0" )) {
                        mTvImg.setVisibility( View.GONE );
                    } else {
                        mTvImg.setVisibility( View.VISIBLE );
                        Picasso.with( getHoldingActivity() )
                                .load( R.drawable.v_huang_tianjiachelaing )
                                .placeholder( R.drawable.jiazaizhong )
                                .error( R.drawable.jiazaishibai )
                                .into( mTvImg );
                    }
                } else {
                    UiUtils.getSingleToast( getHoldingActivity(), msg );
                }
                break;
            case "/wzcx/app/queryJszh.shtml":
                // Cancelled before checking the code so the loading dialog created in onClick
                // closes on success and failure alike.
                dialog.cancel();
                if (code.equals( "1" )) {
                    SHIFOUBANGDING = false;
                    // A "type" of "1" opens the existing-licence screen; any other value opens the
                    // bind screen.
                    if ("1".equals( ((HashMap) obj).get( "type" ).toString() )) {
                        Intent intent = new Intent( getHoldingActivity(), MyDrivingLicenseActivity.class );
                        startActivity( intent );
                    } else {
                        Intent intent = new Intent( getHoldingActivity(), BindDrivingLicenseActivity.class );
                        startActivity( intent );
                    }
                } else {
                    SHIFOUBANGDING = false;
                    UiUtils.getSingleToast( getHoldingActivity(), msg );
                }
                break;
            default:
        }
    }

    @Subscribe
    public void onEventMainThread(String event) {
        // Only this exact string triggers a refresh; any other String posted on the bus is ignored
        // here.
        if ("刷新MeFragment".equals( event )) {
            PostList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister( this );
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me;
    }

    @Override
    public void onClick(View view) {
        // Views whose id has no case here do nothing when clicked.
        switch (view.getId()) {
            case R.id.rl_basetitle_ok: {

                Intent intentSett = new Intent( getHoldingActivity(), SettingActivity.class );
                startActivity( intentSett );
                break;
            }
            case R.id.layout_my_car: {
                Intent intentMyCarKu = new Intent( getHoldingActivity(), MyCarKu.class );
                startActivity( intentMyCarKu );
                break;
            }
            /*个人详情*/
            case R.id.layout_info:
                Intent intent = new Intent( getHoldingActivity(), UserDataInXXActivity.class );
                // Passes the user's own id as "djuserid", so the detail screen shows the signed-in
                // user.
                intent.putExtra( "djuserid", ShareUtil.getString( getHoldingActivity(), "userid" ) );
                getHoldingActivity().startActivity( intent );
                break;
            /*编辑个人资料*/
            case R.id.touxiang:
                // These values come from ShareUtil, not from mMap, so the editor sees what was
                // last stored locally rather than the latest index response.
                userDataMap.put( "nickName", ShareUtil.getString( getHoldingActivity(), "nickName" ) );
                userDataMap.put( "sex", ShareUtil.getString( getHoldingActivity(), "sex" ) );
                userDataMap.put( "driveAge", ShareUtil.getString( getHoldingActivity(), "driveAge" ) );
                userDataMap.put( "hdpurl", ShareUtil.getString( getHoldingActivity(), "hdpurl" ) );
                Intent intent1 = new Intent( getHoldingActivity(), EditorPersonalDataActivity.class );
                Bundle bundle = new Bundle();
                bundle.putSerializable( "userDataMap", userDataMap );
                intent1.putExtras( bundle );
                startActivity( intent1 );
                break;
            /*星币*/
            case R.id.ll_xb:
                UiUtils.getSingleToast( getHoldingActivity(), "敬请期待" );
                break;
            /*优惠券*/
            case R.id.ll_yhq:
                startActivity( new Intent( getHoldingActivity(), MyCouponActivity.class ) );
                break;
            /*积分*/
            case R.id.ll_jf:
                startActivity( new Intent( getHoldingActivity(), IntegralLogActivity.class ) );
                break;
            /*摩点钱包*/
            case R.id.rl_textView8:
                UiUtils.getSingleToast( getHoldingActivity(), "敬请期待" );
                break;
            /*联系新心*/
            case R.id.rl_tv_xinmi:
                startActivity( new Intent( getHoldingActivity(), OnlineServiceActivity.class ) );
                break;
            /*绑定驾驶证*/
            case R.id.layout_jsz:
                // Blocks repeat requests until Response clears the flag.
                if (SHIFOUBANGDING) {
                    UiUtils.getSingleToast( getHoldingActivity(), "加载中..." );
                    return;
                }
                dialog = new CustomDialog( getHoldingActivity(), true );
                dialog.setText( getString( R.string.jiazai ) ).show();
                SHIFOUBANGDING = true;
                // This local Car shadows the mCar field and sets its lowercase userid member,
                // unlike PostList, which sets userId.
                Car mCar = new Car();
                mCar.userid = ShareUtil.getString( getHoldingActivity(), "userid" );
                getJsonUtil().PostJson( getHoldingActivity(), "/wzcx/app/queryJszh.shtml", mCar );
                break;
            /*我的消费等级*/
            case R.id.layout_my_huiyuan:
                Intent myLevelIntent = new Intent( getHoldingActivity(), MyLevelActivityNew.class );
                startActivity( myLevelIntent );
                break;
            /*勋章*/
            case R.id.layout_medal:
                startActivity( new Intent( getHoldingActivity(), MedalStrategyActivity.class ) );

                break;
            /*扫一扫*/
            case R.id.layout_saoyisao:
                Intent layout_saoyisao = new Intent( getHoldingActivity(), CaptureActivity.class );
                // Launched from the holding activity, so the result reaches that activity's
                // onActivityResult rather than this fragment's.
                getHoldingActivity().startActivityForResult( layout_saoyisao, SAOYISAO );
                break;
            /*社交*/
            case R.id.layout_haoyou:
                // Launched through the fragment, with the same request code used for the scanner.
                startActivityForResult( new Intent( getHoldingActivity(), ShareActivity.class ), SAOYISAO );
                break;
            /*地址设置*/
            case R.id.layout_my_mi:
                Intent Intentlayout_my_mi = new Intent( getHoldingActivity(), SelectAddressActivity.class );
                // Adds a "me" extra to the address screen.
                Intentlayout_my_mi.putExtra( "me", "me" );
                startActivity( Intentlayout_my_mi );
                break;
            /*关于我们*/
            case R.id.layout_about:
                Intent aboutMeIntent = new Intent( getHoldingActivity(), SetAboutCarActivity.class );
                startActivity( aboutMeIntent );
                break;
        }
    }

    /**
     * Builds a dialog that cannot be cancelled by back or an outside tap. The positive button
     * opens the licence binding screen, and the negative button only dismisses it.
     */
    private void showBindJszTip() {
        AlertDialog.Builder builder = new AlertDialog.Builder( getHoldingActivity() );
        builder.setMessage( "您还没有绑定驾驶证，立即去绑定吧" )
                .setCancelable( false )
                .setPositiveButton( "是", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent( getHoldingActivity(), BindDrivingLicenseActivity.class );
                        startActivity( intent );
                    }
                } )
                .setNegativeButton( "不绑定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                } );
        AlertDialog alert = builder.create();
        alert.show();
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }


}
