/*
 * Collects and checks the policy form, then hands an InsuredInfo to InsuredConfirmActivity.
 * onCreate loads the username and stored user data from the "user_info" preferences through
 * InsuredLogic, builds a list of allowed name prefixes from a string resource, and fills the form.
 * The "who" extra chooses between the self layout ("me") and the layout with extra friend fields
 * (any other value). The copies count comes back from SimpleListActivity through onActivityResult,
 * and the changed flag decides whether the masked card text or the stored full number is sent.
 */
package com.eltalia.ui.insured;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.logic.bean.insured.InsuredInfo;
import com.eltalia.logic.insured.InsuredLogic;
import com.eltalia.ui.common.SimpleListActivity;
import com.eltalia.ui.common.SimpleListObject;
import com.eltalia.ui.common.TitleView;
import com.eltalia.util.Constants;
import com.eltalia.util.ExitUtil;
import com.tendcloud.tenddata.TCAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 填写投保信息
 */
public class InsuredActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener {
    private VelocityTracker mVelocityTracker;
    private TitleView titleView;
    // 下一步按钮
    private Button btnNext;
    // 证件号码
    private EditText editCard;
    // 手机号
    private EditText editMobile;
    // 姓名
    private EditText editXm;
    // 联系人
    private EditText editFriendsXm;
    // 证件号码
    private EditText editFriendsCard;
    // 提示
    private TextView tvTip;
    // 朋友信息
    private View friendInfo;
    /**
     * True when the stored card number is empty or the user has focused a masked card field, which
     * clears it; while false, checkInsured sends the full number from map instead of the masked
     * text on screen.
     */
    private boolean changed = false;
    // 投保份数
    private Button btnSelectNumber;
    private TextView tvNumber;
    private Intent intent;
    private String who;

    // 用户信息
    private Map<String, String> map = new HashMap<String, String>();

    private String xing;
    private List<String> xingList;
    private InsuredLogic insuredLogic;
    private String username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_insured);
        insuredLogic = new InsuredLogic();
        username = insuredLogic.getUsernameByLocal(getSharedPreferences("user_info", Context.MODE_PRIVATE));
        xing = getString(R.string.xing);
        initViews();
        // Each space-separated token of the xing resource becomes one entry; checkInsured accepts
        // a name only if its first one or two characters match an entry.
        xingList = new ArrayList<String>();
        for (int i = 0, nameArray = xing.split(" ").length; i < nameArray; i++) {
            xingList.add(xing.split(" ")[i]);
        }
        ExitUtil.getInstance().addActivity(this);
    }

    private void initViews() {
        titleView = (TitleView) findViewById(R.id.title_view);
        btnNext = (Button) findViewById(R.id.btn_next);
        editCard = (EditText) findViewById(R.id.edit_id_card);
        editMobile = (EditText) findViewById(R.id.edit_mobile);
        editXm = (EditText) findViewById(R.id.edit_xm);
        btnSelectNumber = (Button) findViewById(R.id.btn_select_num);
        tvNumber = (TextView) findViewById(R.id.tv_number);
        editFriendsXm = (EditText) findViewById(R.id.edit_friend_xm);
        editFriendsCard = (EditText) findViewById(R.id.edit_frineds_id_card);
        tvTip = (TextView) findViewById(R.id.info_tip);
        friendInfo = this.findViewById(R.id.friend_info);
        intent = getIntent();
        who = intent.getStringExtra("who");
        // Seeding the four keys with empty strings gives getDataMapByLocal a full key set; the
        // code below calls equals and length on map.get("jszh") from the returned map, so that
        // value must not be null.
        map.put("xm", "");
        map.put("idCard", "");
        map.put("mobile", "");
        map.put("jszh", "");
        map = insuredLogic.getDataMapByLocal(this.getSharedPreferences("user_info", Context.MODE_PRIVATE), map);
        if (map.get("jszh").equals("")) changed = true;
        else changed = false;
        if ("me".equals(who)) {
            titleView.textTitle.setText(R.string.insure_self);
            editMobile.setText(map.get("mobile"));
            editXm.setText(map.get("xm"));
            // The card field is filled only for an 18-character stored number, shown as characters
            // 0 to 5, six asterisks, then characters 12 to 17. The masked text is still 18
            // characters long, so it passes the length check in checkInsured.
            if (!"".equals(map.get("jszh")) && map.get("jszh").length() == 18)
                editCard.setText(map.get("jszh").substring(0, 6) + "******" + map.get("jszh").substring(12, 18));
            friendInfo.setVisibility(View.GONE);
            tvTip.setVisibility(View.GONE);
            editCard.setOnFocusChangeListener(this);
        } else {
            titleView.textTitle.setText(R.string.insure_friend);
            editFriendsXm.setText(map.get("xm"));
            if (!"".equals(map.get("jszh")) && map.get("jszh").length() == 18)
                editFriendsCard.setText(map.get("jszh").substring(0, 6) + "******" + map.get("jszh").substring(12, 18));
            friendInfo.setVisibility(View.VISIBLE);
            tvTip.setVisibility(View.VISIBLE);
            editFriendsCard.setOnFocusChangeListener(this);
        }
        btnNext.setOnClickListener(this);
        btnSelectNumber.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_select_num:
                Intent numberIntent = new Intent(this, SimpleListActivity.class);
                numberIntent.putExtra("pullDownParams", initNumberParams());
                // NUMBER is matched in onActivityResult.
                startActivityForResult(numberIntent, Constants.requestCode.NUMBER);
                break;
            case R.id.btn_next:
                // A null result means a check failed and its toast has already been shown, so
                // nothing is started.
                InsuredInfo insuredInfo = checkInsured();
                if (insuredInfo != null) {
                    Intent intent = new Intent(this, InsuredConfirmActivity.class);
                    intent.putExtra("insuredInfo", insuredInfo);
                    this.startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    // 检查录入投保信息
    private InsuredInfo checkInsured() {
        // Runs the checks in order and stops at the first failure, clearing the bad field,
        // resetting its hint, showing a toast and returning null; only when every check passes is
        // an InsuredInfo built. The self fields are always checked, the friend name and card only
        // when who is "friends".
        InsuredInfo info = null;
        if (editXm.getText().length() < 2) {
            editXm.setHint(R.string.input_name);
            editXm.setText("");
            Toast.makeText(this, R.string.wrong_name, Toast.LENGTH_SHORT).show();
        } else if (!xingList.contains(editXm.getText().subSequence(0, 1).toString())
                && !xingList.contains(editXm.getText().subSequence(0, 2).toString())) {
            editXm.setHint(R.string.input_name);
            editXm.setText("");
            Toast.makeText(this, R.string.input_right_name, Toast.LENGTH_SHORT).show();
        } else if (editCard.getText().length() != 18) {
            editCard.setText("");
            editCard.setHint(R.string.input_idcard);
            Toast.makeText(this, R.string.wrong_idcard, Toast.LENGTH_SHORT).show();
        } else if (editMobile.getText().length() != 11) {
            editMobile.setText("");
            editMobile.setHint(R.string.input_phone);
            Toast.makeText(this, R.string.wrong_phone, Toast.LENGTH_SHORT).show();
        } else {
            if ("friends".equals(who)) {
                // For the friend fields an empty entry gets its own prompt and the field is left
                // as is, while a too-short or wrong entry is cleared and its hint reset.
                if (editFriendsXm.getText().length() < 2) {
                    if (editFriendsXm.getText().length() == 0) {
                        Toast.makeText(this, R.string.input_insure_name, Toast.LENGTH_SHORT).show();
                    } else {
                        editFriendsXm.setHint(R.string.input_name);
                        editFriendsXm.setText("");
                        Toast.makeText(this, R.string.wrong_insure_name, Toast.LENGTH_SHORT).show();
                    }
                    return info;
                }
                if (!xingList.contains(editFriendsXm.getText().subSequence(0, 1).toString())
                        && !xingList.contains(editFriendsXm.getText().subSequence(0, 2).toString())) {
                    editFriendsXm.setHint(R.string.input_name);
                    editFriendsXm.setText("");
                    Toast.makeText(this, R.string.input_right_name, Toast.LENGTH_SHORT).show();
                    return info;
                }
                if (editFriendsCard.getText().length() != 18) {
                    if (editFriendsCard.getText().length() == 0) {
                        Toast.makeText(this, R.string.input_insure_idcard, Toast.LENGTH_SHORT).show();
                    } else {
                        editFriendsCard.setText("");
                        editFriendsCard.setHint(R.string.input_idcard);
                        Toast.makeText(this, R.string.wrong_idcard, Toast.LENGTH_SHORT).show();
                    }
                    return info;
                }
            }
            // bxfs comes from Integer.parseInt on tvNumber, so its text must be a whole number;
            // onActivityResult sets it from the choice made in SimpleListActivity.
            info = new InsuredInfo();
            info.username = username;
            // Self policies use type code "00" with the same person in the bbr and tbr fields. Any
            // other who uses "15", taking the bbr fields and mobile from the self section and the
            // tbr name and card from the friend section. When changed is false the stored jszh is
            // used for tbrsfzmhm, and in the self case for bbrsfzmhm too.
            if ("me".equals(who)) {
                info.bxlx = "00";
                info.bbrxm = editXm.getText().toString();
                info.bxfs = Integer.parseInt(tvNumber.getText().toString());
                info.tbrxm = editXm.getText().toString();
                info.tbrmobile = editMobile.getText().toString();
                if (changed) {
                    info.bbrsfzmhm = editCard.getText().toString();
                    info.tbrsfzmhm = editCard.getText().toString();
                } else {
                    info.bbrsfzmhm = map.get("jszh");
                    info.tbrsfzmhm = map.get("jszh");
                }
            } else {
                info.bxlx = "15";
                info.bbrsfzmhm = editCard.getText().toString();
                info.bbrxm = editXm.getText().toString();
                info.bxfs = Integer.parseInt(tvNumber.getText().toString());
                info.tbrxm = editFriendsXm.getText().toString();
                info.tbrmobile = editMobile.getText().toString();
                if (changed) info.tbrsfzmhm = editFriendsCard.getText().toString();
                else info.tbrsfzmhm = map.get("jszh");
            }
        }
        return info;
    }

    /**
     * Only the NUMBER request is handled; on RESULT_OK the text of the chosen SimpleListObject
     * becomes the copies count that checkInsured later parses.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case Constants.requestCode.NUMBER:
                if (resultCode == Activity.RESULT_OK) {
                    SimpleListObject number = (SimpleListObject) data
                            .getSerializableExtra("selectedResult");
                    tvNumber.setText(number.text);
                }

                break;

            default:
                break;
        }
    }

    /**
     * Offers two choices, 1 and 2 copies, which onClick passes to SimpleListActivity as a
     * Serializable extra under "pullDownParams".
     */
    private Serializable initNumberParams() {
        List<SimpleListObject> numberList = new ArrayList<SimpleListObject>();
        numberList.add(new SimpleListObject("1", "1"));
        numberList.add(new SimpleListObject("2", "2"));
        return (Serializable) numberList;
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    /**
     * Focusing a card field that still shows the masked number clears it and sets changed, so the
     * next submit sends what the user types instead of the stored number. A field with no asterisk
     * is left alone.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.edit_id_card:
                if (hasFocus && editCard.getText().toString().contains("*")) {
                    changed = true;
                    editCard.setText("");
                }
                break;
            case R.id.edit_frineds_id_card:
                if (hasFocus && editFriendsCard.getText().toString().contains("*")) {
                    changed = true;
                    editFriendsCard.setText("");
                }
                break;
            default:
                break;
        }
    }

    // ////////////////左滑退出代码实现/////////////////
    private float xDown, yDown, xMove, yMove;

    /**
     * Same swipe-to-exit rule as the other insured screens: more than 300 pixels right, over 200
     * pixels per second horizontally and under 150 pixels vertical drift finishes the activity,
     * and the event still goes to super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The tracker covers one gesture: obtained on the first event and recycled on ACTION_UP or
        // ACTION_CANCEL.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDown = event.getRawX();
                yDown = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                xMove = event.getRawX();
                yMove = event.getRawY();
                int distanceX = (int) (xMove - xDown);
                int distancey = (int) (yMove - yDown);
                mVelocityTracker.computeCurrentVelocity(1000);
                int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());
                if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey) < 150) {
                    this.finish();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
