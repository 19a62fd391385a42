/*
 * Shows one accident passed in through the launching Intent, gives each of the five or six photo
 * slots a review status, and lets the user open a photo, continue uploading or commit the
 * accident. onCreate unpacks the Accident and binds a QuickHandleLogic to the handler, then
 * initView fills in the texts and uses isUploadComplect and initImageStateText to decide which
 * slots and buttons are live. A slot click records its mark label and accident id and asks the
 * logic for that photo's details. The handler reply then opens SmartCenter to shoot the photo
 * again, or LookImageActivity to view it. A fast rightward swipe seen in dispatchTouchEvent closes
 * the screen.
 */
package com.eltalia.ui.quickhandle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.logic.bean.quickhandle.Accident;
import com.eltalia.logic.bean.quickhandle.ImageBean;
import com.eltalia.logic.bean.quickhandle.data.AccidentData;
import com.eltalia.logic.bean.quickhandle.data.ImageBeanData;
import com.eltalia.logic.quickhandle.QuickHandleLogic;
import com.eltalia.ui.common.TitleView;
import com.eltalia.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName:AccidentDetailActivity
 * <p/>
 * @Description 事故详情
 * <p/>
 */
public class AccidentDetailActivity extends Activity implements View.OnClickListener {
    /**
     * Obtained on the first touch event of a gesture and recycled and set to null on up or cancel,
     * so each gesture measures speed from fresh samples.
     */
    private VelocityTracker mVelocityTracker;

    /**
     * 事故信息
     */
    public static final String ACCIDENT_DATA = "accident_data";

    /**
     * 图片信息
      */
    public static final String IMAGE_BEAN_DATA = "image_bean_data";

    /**
     * title
     */
    private TitleView mTitleView;

    /**
     * 上传确认
     */
    private Button mUploadButton;

    /**
     * 第三车信息
     */
    private View mLayoutC;

    /**
     * 提交
     */
    private Button mCommitButton;

    /**
     * 事故状态
     */
    private TextView mStateText;

    /**
     * 事故编号
     */
    private TextView mAccidentIdText;

    /**
     * 事故时间
     */
    private TextView mAccidentTimeText;

    /**
     * 事故地点
     */
    private TextView mAccidentLocationText;

    /**
     * 手机号码A
     */
    private TextView mPhoneNumbeA;

    /**
     * 手机号码B
     */
    private TextView mPhoneNumbeB;

    /**
     * 手机号码C
     */
    private TextView mPhoneNumbeC;

    /**
     * 姓名a
     */
    private TextView mNameA;

    /**
     * 姓名b
     */
    private TextView mNameB;

    /**
     * 姓名c
     */
    private TextView mNameC;

    /**
     * 保险公司A
     */
    private TextView mSecNumberA;

    /**
     * 保险公司B
     */
    private TextView mSecNumberB;

    /**
     * 保险公司C
     */
    private TextView mSecNumberC;

    /**
     * 责任状态A
     */
    private TextView mResponsibilityA;

    /**
     * 责任状态B
     */
    private TextView mResponsibilityB;

    /**
     * 图片
     */
    private TextView mImageState1, mImageState2, mImageState3, mImageState4, mImageState5, mImageState6;

    /**
     * Also supplies the gson instance the handler uses to turn reply text into ImageBeanData.
     */
    private QuickHandleLogic quickHandleLogic;

    /**
     * Index i holds the status text of slot i+1, the same order as mLayoutList, and
     * initImageStateText pairs them by that index.
     */
    private List<TextView> mImageTextViewList;

    private RelativeLayout mLayout1, mLayout2, mLayout3, mLayout4, mLayout5, mLayout6;

    /**
     * Index i holds the clickable layout of slot i+1, and its child at position 2 is shown or
     * hidden with the upload state.
     */
    private List<View> mLayoutList;

    /**
     * 手指向右滑动时的最小速度
     */
    private static final int XSPEED_MIN = 200;

    /**
     * 手指向右滑动时的最小距离
     */
    private static final int XDISTANCE_MIN = 300;

    /**
     * 手指向下滑动时的最小距离
     */
    private static final int YDISTANCE_MIN = 150;

    /**
     * The latest raw x position during a move, measured from xDown to get the horizontal swipe
     * distance.
     */
    private float xMove;

    /**
     * Raw screen x position recorded on ACTION_DOWN, the origin of each swipe measurement.
     */
    private float xDown;

    private float yDown;

    private float yMove;

    /**
     * Set once in onCreate and never null-checked afterwards, so every field read in initView and
     * onClick relies on the launcher passing a result.
     */
    private Accident mAccident;

    /**
     * Overwritten on each slot click, so they always hold the most recently tapped slot.
     */
    private String mCurrentMarkLabel, mCurrentAccidentId;

    /**
     * 获取的图片集合
     */
    private List<ImageBean> imageBeanList;

    /**
     * Created with the looper of the thread that constructs the activity, so the replies posted by
     * QuickHandleLogic run on that thread and may touch views and start activities.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == Constants.HandlerMsgId.VIOLATION_IMAGE_DETAIL){
                // msg.obj carries the reply as JSON text, which is parsed into ImageBeanData whose
                // result is the photo's review record.
                ImageBeanData imageBeanData = quickHandleLogic.gson.fromJson(msg.obj.toString(), ImageBeanData.class);
                System.out.println(msg.obj.toString());
                ImageBean imageBean = imageBeanData.result;
                // Verify_OK "2" is the same failed-review code shown in red by initImageStateText;
                // a missing record or a failed review both lead to shooting the photo again.
                if(imageBean==null||"2".equals(imageBean.Verify_OK)){// 无法查询到审核信息，或者审核不通过
                    if(imageBean == null){
                        imageBean = new ImageBean();
                    }
                    // The reply may lack these fields (or carry no record at all), so the label
                    // and id of the tapped slot are filled in before handing the bean on.
                    imageBean.Mark_Label = mCurrentMarkLabel;
                    imageBean.AC_ID = mCurrentAccidentId;
                    imageBeanData.result = imageBean;
                    Intent mIntent = new Intent(AccidentDetailActivity.this, SmartCenter.class);
                    mIntent.putExtra(IMAGE_BEAN_DATA, imageBeanData);
                    // Only this path sets is_add to true; the upload button in onClick starts
                    // SmartCenter without it.
                    mIntent.putExtra("is_add",true);
                    startActivity(mIntent);
                    // This screen closes only on the reshoot path; on the viewing path it stays
                    // below LookImageActivity.
                    finish();
                }else{// 已有审核信息
                    Intent mIntent = new Intent(AccidentDetailActivity.this, LookImageActivity.class);
                    mIntent.putExtra(IMAGE_BEAN_DATA, imageBeanData);
                    startActivity(mIntent);
                }
            }
            // 提交信息
            if (msg.what == Constants.HandlerMsgId.COMMIT_ACCIDENT) {
                // Any COMMIT_ACCIDENT reply goes back to QuickHandleActivity; msg.obj is only
                // printed and not checked.
                startActivity(new Intent(AccidentDetailActivity.this, QuickHandleActivity.class));
                System.out.println(msg.obj.toString());
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accident_detail);
        // Requires an AccidentData under ACCIDENT_DATA; without that extra, the cast result is
        // null and .result throws NullPointerException.
        mAccident = ((AccidentData)getIntent().getSerializableExtra(ACCIDENT_DATA)).result;
        // The logic object posts its replies to this handler: VIOLATION_IMAGE_DETAIL answers an
        // image lookup, COMMIT_ACCIDENT answers a commit.
        quickHandleLogic = new QuickHandleLogic(handler);
        imageBeanList = mAccident.AcInfoImageList;
        if(imageBeanList!=null){
            for (ImageBean imageBean : imageBeanList) {
                System.out.println(imageBean.Mark_Label + "Mark_lable");
            }
        }
        // Runs last, because initView reads both mAccident and imageBeanList.
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mTitleView = (TitleView) findViewById(R.id.title_view);
        mLayoutC = findViewById(R.id.layout_c);
        mUploadButton = (Button) findViewById(R.id.upload_confirm);
        mCommitButton = (Button) findViewById(R.id.commit_btn);
        mStateText = (TextView) findViewById(R.id.accident_state_text);
        mAccidentIdText = (TextView) findViewById(R.id.accident_id);
        mAccidentTimeText = (TextView) findViewById(R.id.accident_time);
        mAccidentLocationText = (TextView) findViewById(R.id.accident_location);
        mPhoneNumbeA = (TextView) findViewById(R.id.phone_number_a);
        mPhoneNumbeB = (TextView) findViewById(R.id.phone_number_b);
        mPhoneNumbeC = (TextView) findViewById(R.id.phone_number_c);
        mNameA = (TextView) findViewById(R.id.name_a);
        mNameB = (TextView) findViewById(R.id.name_b);
        mNameC = (TextView) findViewById(R.id.name_c);
        mSecNumberA = (TextView) findViewById(R.id.sec_number_a);
        mSecNumberB = (TextView) findViewById(R.id.sec_number_b);
        mSecNumberC = (TextView) findViewById(R.id.sec_number_c);
        mResponsibilityA = (TextView) findViewById(R.id.respons_a);
        mResponsibilityB = (TextView) findViewById(R.id.respons_b);
        mImageState1 = (TextView) findViewById(R.id.image_state_1);
        mImageState2 = (TextView) findViewById(R.id.image_state_2);
        mImageState3 = (TextView) findViewById(R.id.image_state_3);
        mImageState4 = (TextView) findViewById(R.id.image_state_4);
        mImageState5 = (TextView) findViewById(R.id.image_state_5);
        mImageState6 = (TextView) findViewById(R.id.image_state_6);
        // The six status views are added in slot order 1 to 6 so that list index i matches
        // Mark_Label i+1.
        mImageTextViewList = new ArrayList<TextView>();
        mImageTextViewList.add(mImageState1);
        mImageTextViewList.add(mImageState2);
        mImageTextViewList.add(mImageState3);
        mImageTextViewList.add(mImageState4);
        mImageTextViewList.add(mImageState5);
        mImageTextViewList.add(mImageState6);
        mLayout1 = (RelativeLayout) findViewById(R.id.image_layout_1);
        mLayout2 = (RelativeLayout) findViewById(R.id.image_layout_2);
        mLayout3 = (RelativeLayout) findViewById(R.id.image_layout_3);
        mLayout4 = (RelativeLayout) findViewById(R.id.image_layout_4);
        mLayout5 = (RelativeLayout) findViewById(R.id.image_layout_5);
        mLayout6 = (RelativeLayout) findViewById(R.id.image_layout_6);
        mLayoutList = new ArrayList<View>();
        mLayoutList.add(mLayout1);
        mLayoutList.add(mLayout2);
        mLayoutList.add(mLayout3);
        mLayoutList.add(mLayout4);
        mLayoutList.add(mLayout5);
        mLayoutList.add(mLayout6);
        mUploadButton.setOnClickListener(this);
        mCommitButton.setOnClickListener(this);
        mLayout1.setOnClickListener(this);
        mLayout2.setOnClickListener(this);
        mLayout3.setOnClickListener(this);
        mLayout4.setOnClickListener(this);
        mLayout5.setOnClickListener(this);
        mLayout6.setOnClickListener(this);
        // An unknown or null AC_Status has no entry, so the screen shows the not-yet-submitted
        // label.
        String tempString = Constants.accidentState.get(mAccident.AC_Status);
        if(tempString == null){
            tempString = "待提交";
        }
        mStateText.setText(String.format("事故状态：%1$s", tempString));
        mAccidentIdText.setText(String.format("事故编号：%1$s", mAccident.AC_ID));
        mAccidentTimeText.setText(String.format("事故时间：%1$s", mAccident.regTime));
        // A district missing from the map comes back null, and String.format then prints the text
        // "null".
        mAccidentLocationText.setText(String.format("事故区域：%1$s", Constants.locations.get(mAccident.AC_Ditrict)));
        mPhoneNumbeA.setText(String.format("手机号码：%1$s", mAccident.PersonMobile1));
        mPhoneNumbeB.setText(String.format("手机号码：%1$s", mAccident.PersonMobile2));
        mPhoneNumbeC.setText(String.format("手机号码：%1$s", mAccident.PersonMobile3));
        mNameA.setText(String.format("姓名：%1$s", mAccident.PersonName1));
        mNameB.setText(String.format("姓名：%1$s", mAccident.PersonName2));
        mNameC.setText(String.format("姓名：%1$s", mAccident.PersonName3));
        mSecNumberA.setText(String.format("保险公司：%1$s", Constants.securityCom.get(mAccident.PersionInsurer)));
        mSecNumberB.setText(String.format("保险公司：%1$s", Constants.securityCom.get(mAccident.PersionInsurer2)));
        mSecNumberC.setText(String.format("保险公司：%1$s", Constants.securityCom.get(mAccident.PersionInsurer3)));
        String responsA = Constants.responsibilityState.get(mAccident.AC_Responsibility1);
        String responsB = Constants.responsibilityState.get(mAccident.AC_Responsibility2);
        // Unmapped responsibility codes become empty so the label ends in nothing rather than
        // "null".
        if(responsA == null){
            responsA = "";
        }
        if(responsB == null){
            responsB = "";
        }
        mResponsibilityA.setText(String.format("责任状态：%1$s", responsA));
        mResponsibilityB.setText(String.format("责任状态：%1$s", responsB));
        // Every status view first shows the car number; initImageStateText then overwrites the
        // first five, or all six for three cars.
        mImageState1.setText(mAccident.AC_CarNum);
        mImageState2.setText(mAccident.AC_CarNum);
        mImageState3.setText(mAccident.AC_CarNum);
        mImageState4.setText(mAccident.AC_CarNum);
        mImageState5.setText(mAccident.AC_CarNum);
        mImageState6.setText(mAccident.AC_CarNum);
        mTitleView.textTitle.setText("事故详情");
        initImageStateText();
        // AC_CarNum must be non-null here; only the value "3" reveals the third party block and
        // the sixth photo slot.
        if(mAccident.AC_CarNum.equals("3")){// 三车 六张图
            mLayoutC.setVisibility(View.VISIBLE);
            mLayout6.setVisibility(View.VISIBLE);
        }
        // For example, two cars with five photos and a null AC_Status hides the upload button and
        // shows commit; once AC_Status has any value, neither button is shown.
        if(isUploadComplect()){// 上传完毕则隐藏上传按钮，未上传完毕则显示上传按钮
            mUploadButton.setVisibility(View.GONE);
            System.out.println("00".equals(mAccident.AC_Status+"akjsdhfakjsfhadf"));
            if(mAccident.AC_Status==null){
                mCommitButton.setVisibility(View.VISIBLE);
            }else{
                mCommitButton.setVisibility(View.GONE);
            }
        }else{
            mUploadButton.setVisibility(View.VISIBLE);
            mCommitButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Slot 0 stays unused; the commit and upload cases set isUploadButtonPress so the photo
        // lookup below is skipped.
        int imageIndex = 0;
        ImageBean imageBean = new ImageBean();
        boolean isUploadButtonPress = false;
        switch (v.getId()) {
            case R.id.commit_btn:
                // 提交
                quickHandleLogic.commitAccidentInformation(Constants.HandlerMsgId.COMMIT_ACCIDENT, mAccident);
                isUploadButtonPress = true;
                break;
            case R.id.upload_confirm:
                // 上传
                if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                    Toast.makeText(AccidentDetailActivity.this, "未找到储存设备，请插入SD卡。", Toast.LENGTH_SHORT).show();
                    return;
                }else{
                    Intent inputIntent = new Intent(AccidentDetailActivity.this, SmartCenter.class);
                    // parseInt throws NumberFormatException if AC_CarNum is not a plain number.
                    inputIntent.putExtra("Car_number", Integer.parseInt(mAccident.AC_CarNum));
                    inputIntent.putExtra("accident_id", mAccident.AC_ID);
                    // 已上传图片数量作为当前步骤
                    inputIntent.putExtra("state_step", imageBeanList!=null? imageBeanList.size() : 0);
                    startActivity(inputIntent);
                    isUploadButtonPress = true;
                    finish();
                }
                break;
            case R.id.image_layout_1:
                imageIndex = 1;
                break;
            case R.id.image_layout_2:
                imageIndex = 2;
                break;
            case R.id.image_layout_3:
                imageIndex = 3;
                break;
            case R.id.image_layout_4:
                imageIndex = 4;
                break;
            case R.id.image_layout_5:
                imageIndex = 5;
                break;
            case R.id.image_layout_6:
                imageIndex = 6;
                break;
        }
        // Only the six slot layouts reach here, since this listener is registered on just these
        // eight views; disabled "not uploaded" slots send no clicks.
        if(!isUploadButtonPress){
            imageBean.AC_ID = mAccident.AC_ID;
            imageBean.Mark_Label = String.valueOf(imageIndex);
            // Kept so the VIOLATION_IMAGE_DETAIL handler can fill in a reply that lacks them.
            mCurrentMarkLabel = imageBean.Mark_Label;
            mCurrentAccidentId = imageBean.AC_ID;
            if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                Toast.makeText(AccidentDetailActivity.this, "未找到储存设备，请插入SD卡。", Toast.LENGTH_SHORT).show();
            }else{
                // The answer arrives later in the handler as VIOLATION_IMAGE_DETAIL.
                quickHandleLogic.violationImage(Constants.HandlerMsgId.VIOLATION_IMAGE_DETAIL, imageBean);
            }
        }
    }

    /**
     * 图片是否上传完毕
     * @return
     *          true 上传完毕  false 没有上传完毕
     */
    private boolean isUploadComplect(){
        // Completion means exactly 6 photos for "3" cars and exactly 5 otherwise; for example, 4
        // photos for two cars, or 7 for three, both count as incomplete.
        boolean isComplect = true;
        if(imageBeanList==null){// 未上传一张
            isComplect = false;
        }else if(mAccident.AC_CarNum.equals("3")){// 判断是否等于图片数目
            if(imageBeanList.size()!=6){
                isComplect = false;
            }
        }else{
            if(imageBeanList.size()!=5){
                isComplect = false;
            }
        }
        return isComplect;
    }

    /**
     * For each active slot, this searches imageBeanList for the photo whose Mark_Label equals the
     * slot number and shows its review state, or "未上传" with clicks disabled when there is none.
     */
    private void initImageStateText() {
        int length = 6;
        if (Integer.parseInt(mAccident.AC_CarNum) == 2)
            length = 5;
        for (int i = 0; i < length; i++) {
            // Any slot layout with fewer than three children yields a null child here, which each
            // branch checks before changing visibility.
            ViewGroup viewGroup = (ViewGroup) mLayoutList.get(i);
            View mView = viewGroup.getChildAt(2);
            if(imageBeanList!=null){
                for (ImageBean imageBean : imageBeanList) {
                    // Every non-matching photo met before the match resets the slot to "not
                    // uploaded", and the match then overwrites that and stops the scan; for
                    // example, with labels [3, 1], slot 1 is reset by label 3 and then set by
                    // label 1.
                    if(Integer.parseInt(imageBean.Mark_Label) == i+1){
                        // A Verify_OK other than 0, 1 or 2 changes nothing, leaving the car number
                        // or the earlier "not uploaded" text.
                        switch (Integer.parseInt(imageBean.Verify_OK)) {
                            case 0:// 未审核
                                mImageTextViewList.get(i).setText("未审核");
                                mLayoutList.get(i).setClickable(true);
                                mLayoutList.get(i).setEnabled(true);
                                if(mView!=null)
                                    mView.setVisibility(View.VISIBLE);
                                mImageTextViewList.get(i).setTextColor(Color.parseColor("#E5B710"));
                                break;
                            case 1:// 审核通过
                                mImageTextViewList.get(i).setText("审核通过");
                                mLayoutList.get(i).setClickable(true);
                                mLayoutList.get(i).setEnabled(true);
                                mImageTextViewList.get(i).setTextColor(Color.GREEN);
                                if(mView!=null)
                                    mView.setVisibility(View.VISIBLE);
                                break;
                            case 2:// 审核不通过
                                mImageTextViewList.get(i).setText("审核不通过");
                                mLayoutList.get(i).setClickable(true);
                                mLayoutList.get(i).setEnabled(true);
                                mImageTextViewList.get(i).setTextColor(Color.RED);
                                if(mView!=null)
                                    mView.setVisibility(View.VISIBLE);
                                break;
                        }
                        break;
                    }else{
                        mImageTextViewList.get(i).setText("未上传");
                        mLayoutList.get(i).setClickable(false);
                        mLayoutList.get(i).setEnabled(false);
                        mImageTextViewList.get(i).setTextColor(Color.GRAY);
                        if(mView!=null)
                            mView.setVisibility(View.GONE);
                    }
                }
            }else{
                mImageTextViewList.get(i).setText("未上传");
                mLayoutList.get(i).setClickable(false);
                mLayoutList.get(i).setEnabled(false);
                mImageTextViewList.get(i).setTextColor(Color.GRAY);
                if(mView!=null)
                    mView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Obtained on the first event after a recycle, normally the ACTION_DOWN.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDown = ev.getRawX();
                yDown = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                xMove = ev.getRawX();
                yMove = ev.getRawY();
                // 滑动的距离
                int distanceX = (int) (xMove - xDown);
                int distancey = (int) (yMove - yDown);

                // 获取瞬时速度
                mVelocityTracker.computeCurrentVelocity(1000);
                int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());

                // 当滑动的距离大于指定距离，并且手指移动速度达到指定速度
                if (distanceX > XDISTANCE_MIN && xSpeed > XSPEED_MIN
                        && Math.abs(distancey) < YDISTANCE_MIN) {
                    // 关闭Activity
                    finish();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 回收VelocityTracker对象
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }

        // The event is always passed on, so buttons and slots still get touches while swipes are
        // watched.
        return super.dispatchTouchEvent(ev);
    }
}
