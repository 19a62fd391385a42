/*
 * Confirms a points exchange for one goods item, which arrives in the launching intent as a
 * serialized GoodsDetails. The recipient form changes with the goods type: virtual goods get a
 * carrier lookup from the phone number, and service goods get a fixed company address. The
 * quantity lives in order_number, which updateNum changes, updateText shows, and commitConverse
 * and createOrder read. A valid submit sends a MsgCreateOrder as JSON through GoodsLogic, and a
 * Handler reads the reply. A reply of code "1" opens ConversionShareActivity (request 12), whose
 * OK result leads on to MyConversionActivity and closes this screen. A contact pick (request 1)
 * fills the phone field, and a fast right swipe closes the screen.
 */
package com.eltalia.ui.shoppingmall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.logic.bean.shoppingmall.GoodsDetails;
import com.eltalia.logic.bean.shoppingmall.MsgCreateOrder;
import com.eltalia.logic.bean.shoppingmall.NoResultData;
import com.eltalia.logic.shoppingmall.GoodsLogic;
import com.eltalia.ui.common.TitleView;
import com.eltalia.util.Constants;
import com.eltalia.util.ExitUtil;
import com.eltalia.Utils.ImageUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrderConfirmActivity extends Activity implements View.OnClickListener
{
    /**
     * Obtained lazily in dispatchTouchEvent and recycled on ACTION_UP or ACTION_CANCEL, so it is
     * null between gestures.
     */
    private VelocityTracker mVelocityTracker;
    private TitleView title_view;

    // 控件
    private ImageView goods_image;
    private TextView goods_name;
    private TextView goods_description;
    private TextView goods_price;
    private TextView goods_credits;
    private TextView goods_number;
    private TextView goods_credits_total;

    // 收货人信息
    private EditText order_buyer;
    private EditText order_phone;
    private EditText order_address;

    private TextView receive_info;
    private TextView phone;
    private TextView address;

    private ImageView iv_minus;
    private ImageView iv_plus;

    private TextView order_tips;

    private Button conversion;

    private Button contacts;

    // 商品数量
    private int order_number = 1;

    /**
     * Several of its string fields (score_money, purchase_num, storage_cnt, price) are read
     * through Integer.parseInt, so each must hold plain integer text or a NumberFormatException is
     * thrown.
     */
    private GoodsDetails goodsDetails;
    /**
     * Set in createOrder before the request is sent, because the reply handler reads it later to
     * pass the "score" extra.
     */
    private int orderScore;

    // 购买人信息
    private RelativeLayout buyer_info;
    private Dialog dialog;
    /**
     * Overwritten by the virtual-goods text watcher and again by commitConverse and createOrder,
     * which re-read the phone field each time.
     */
    private String acquiredPhoneNumber;

    // 商品类型
    private String goods_type;

    /**
     * A new instance is made on every submit; the reply handler reads its gson field, which exists
     * because the field is assigned before createOrder sends anything.
     */
    private GoodsLogic goodslogic;

    public boolean shouldClose;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_confirm);

        // 添加Activity到堆栈
        ExitUtil.getInstance().addActivity(this);

        // The launching intent must carry a GoodsDetails under "goodsDetails"; the next line and
        // showData dereference it without a check.
        goodsDetails = (GoodsDetails) getIntent()
                .getSerializableExtra("goodsDetails");

        // Chooses the form layout in initViews: virtual goods go through adjustView, and service
        // goods get a read-only company address.
        goods_type = goodsDetails.types;
        System.out.println("goods_type = " + goods_type);
        System.out.println("goods_type.equals(Constants.GOODS_REAL) ?"
                + goods_type.equals(Constants.GOODS_REAL));

        // initViews must run first, because showData writes into the views it binds.
        initViews();
        showData();
    }

    private void initViews()
    {
        title_view = (TitleView) findViewById(R.id.title_view);

        title_view.layoutLeft.setVisibility(View.GONE);
        title_view.textTitle.setText("订单确认");
        title_view.btnBack.setBackgroundResource(R.drawable.back_normal);

        // 商品信息
        goods_image = (ImageView) findViewById(R.id.goods_image);
        goods_name = (TextView) findViewById(R.id.goods_name);
        goods_name.setText("");
        goods_price = (TextView) findViewById(R.id.goods_price);
        goods_price.setText("");
        goods_credits = (TextView) findViewById(R.id.goods_credits);
        goods_credits.setText("");
        goods_number = (TextView) findViewById(R.id.goods_number);
        goods_number.setText("");
        goods_credits_total = (TextView) findViewById(R.id.goods_credits_total);
        goods_credits_total.setText("");
        goods_description = (TextView) findViewById(R.id.goods_description);
        goods_description.setText("");

        // 收货人信息
        order_phone = (EditText) findViewById(R.id.order_phone);
        //实物和虚拟默认显示手机号
        SharedPreferences sp=getSharedPreferences("user_info", Activity.MODE_PRIVATE);
        // Defaults to "" when no mobile was saved; the same "user_info" preferences also supply
        // "username" and "credits" in createOrder.
        String phoneNumber=sp.getString("mobile","");
        System.out.println("----------in confirmActivity, phoneNumber is "+phoneNumber);
        order_phone.setText(phoneNumber);
        
        order_address = (EditText) findViewById(R.id.order_address);
        order_buyer = (EditText) findViewById(R.id.order_buyer);

        // 小提示
        order_tips = (TextView) findViewById(R.id.order_tips);
        // This is the real-goods tip; adjustView replaces it for virtual goods.
        String tip = getResources().getString(R.string.mall_tips_realGoods);
        order_tips.setText(tip);

        // 积分兑换
        conversion = (Button) findViewById(R.id.conversion);
        // The activity is the click listener for all four buttons, and onClick switches on the
        // view id.
        conversion.setOnClickListener(this);

        // 商品数量
        iv_minus = (ImageView) findViewById(R.id.minus);
        iv_plus = (ImageView) findViewById(R.id.plus);

        iv_minus.setOnClickListener(this);
        iv_plus.setOnClickListener(this);

        // 收货人
        receive_info = (TextView) findViewById(R.id.receive_info);

        // 手机
        phone = (TextView) findViewById(R.id.phone);
        // 地址
        address = (TextView) findViewById(R.id.address);

        // 联系人 暂时默认显示
        contacts = (Button) findViewById(R.id.contacts);
        contacts.setVisibility(View.VISIBLE);
        contacts.setOnClickListener(this);

        // 购买人信息
        buyer_info = (RelativeLayout) findViewById(R.id.buyer_info);

        // 如果是虚拟商品 就做以下处理
        if (goods_type.equals(Constants.GOODS_VIRTUAL))
        {
            // adjustView reads the phone number that was prefilled above, so this call must come
            // after order_phone.setText.
            adjustView();
        }
        
        // 如果是服务
  		if (goods_type.equals(Constants.GOODS_SERVICE)) 
  		{
  			// Service goods show the company label, and the address field is made unfocusable and
  			// filled from businfo, so the user cannot type an address.
  			address.setText(getResources().getText(R.string.mall_CompanyInfo));
  			order_address.setFocusable(false);
  			if(goodsDetails!=null)
  			{
  				order_address.setText(goodsDetails.businfo);
  			}
  		}

        showData();
    }

    /**
     * Relabels the form for virtual goods. order_address becomes a read-only display of
     * MobileUtil.execute applied to the cleaned phone number, and buyer_info is hidden.
     */
    private void adjustView()
    {
        // 运营商
        receive_info.setText(getResources().getText(R.string.mall_supplyInfo));
        // 充值号码
        phone.setText(getResources().getText(R.string.mall_supplyPhoneNumber));
        address.setText("运营商：");
        // 小提示
        String tip = getResources().getString(R.string.mall_tips_virtualGoods);
        order_tips.setText(tip);
        // 收货地址
        order_address.setFocusable(false);
        order_address.setHint("");

        // 获取当前填写的手机号
        String rawNumber = order_phone.getText().toString().trim();
        // 去掉手机号中的所有特殊字符
        String resultNumber = StringUtils.removeBlank(rawNumber);
        // 运营商
        String phoneSupplier = MobileUtil.execute(resultNumber);
        // Seeds the carrier text from the prefilled number, before any edit fires the watcher.
        order_address.setText(phoneSupplier);

        // 购买人信息隐藏掉
        buyer_info.setVisibility(View.GONE);

        /**
         * 添加文字改变监听器
         */
        order_phone.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after)
            {
            }

            // Runs after every change, including setText from the contact picker, so the carrier
            // text follows the current number.
            @Override
            public void afterTextChanged(Editable s)
            {
                // 实时获取用户输入的手机号值
                acquiredPhoneNumber = s.toString().trim();
                // 去掉手机号中的所有特殊字符
                String resultNumber = StringUtils
                        .removeBlank(acquiredPhoneNumber);
                // 运营商
                String phoneSupplier = MobileUtil.execute(resultNumber);
                order_address.setText(phoneSupplier);
            }
        });
    }

    /**
     * 显示数据
     */
    private void showData()
    {
        // Needs photo_url to hold at least one entry.
        ImageUtil.loadBitmap(goodsDetails.photo_url[0], goods_image);
        goods_name.setText("" + goodsDetails.name);

        // 设置“元”
        String yuan = getResources().getText(R.string.mall_yuan).toString();

        goods_price.setText(goodsDetails.price + yuan);
        goods_credits.setText("" + goodsDetails.score_money);

        goods_number.setText("" + order_number);
        // Total credits are quantity times unit credits; for example, 2 × "150" shows 300.
        goods_credits_total.setText("" + order_number
                * Integer.parseInt(goodsDetails.score_money));

        goods_description.setText(goodsDetails.businfo);
    }

    @Override
    public void onClick(View v)
    {
        System.out.println("v id = [" + v.getId() + "]");

        switch (v.getId())
        {
            // 积分兑换
            case R.id.conversion:

                // Disabled before validation so repeated taps cannot submit twice. Every early
                // return below turns it back on, and so does a reply whose code is not "1".
                conversion.setEnabled(false);
                commitConverse();

                // The analytics event is logged on every tap, whether or not validation passes.
                MobclickAgent.onEvent(this, "shop_confirmexchange");
                break;


            // 增加数量
            case R.id.plus:
                // updateNum treats 1 as increment and any other value, here 0, as decrement.
                updateNum(1);
                break;

            // 减少数量
            case R.id.minus:
                updateNum(0);
                break;

            // 获取联系人
            case R.id.contacts:
                showAllContacts();
                break;

            default:
                break;
        }
    }

    /**
     * 返回所有联系人
     */
    private void showAllContacts()
    {
        System.out.println("in show all contacts method");
        // Opens the contact picker; onActivityResult handles the result under request code 1.
        Intent intent = new Intent(Intent.ACTION_PICK);

        intent.setData(android.provider.ContactsContract.Contacts.CONTENT_URI);

        startActivityForResult(intent, 1);
    }

    /**
     * 提交兑换
     */
    private void commitConverse()
    {
        // 数量少于1
        if (order_number < 1)
        {
            // Checks run in this order: quantity at least 1, within purchase_num, within
            // storage_cnt, buyer filled, phone format, address filled, and the carrier match for
            // data goods; createOrder then checks credits.
            Toast.makeText(OrderConfirmActivity.this, "商品数量不能小于1",
                    Toast.LENGTH_SHORT).show();
            conversion.setEnabled(true);
            return;
        }

        // 数量超过限购数量
        if (order_number > Integer.parseInt(goodsDetails.purchase_num))
        {
            Toast.makeText(
                    OrderConfirmActivity.this,
                    "对不起，当前商品限购" + goodsDetails.purchase_num + "份",
                    Toast.LENGTH_SHORT).show();

            conversion.setEnabled(true);
            return;
        }

        // 数量超过库存
        if (order_number > Integer.parseInt(goodsDetails.storage_cnt))
        {
            Toast.makeText(
                    OrderConfirmActivity.this,
                    "对不起，您订购的数量太多了，目前库存只有"
                            + goodsDetails.storage_cnt + "份", Toast.LENGTH_SHORT)
                    .show();

            conversion.setEnabled(true);
            return;
        }

        // 如果没有购买人栏,GONE掉
        if (order_buyer.getVisibility() != View.GONE)
        {
            if (order_buyer.getText().toString() == null
                    || order_buyer.getText().toString().equals(""))
            {
                // An empty buyer is rejected only while order_buyer itself is not GONE.
                Toast.makeText(this, "收货人不能为空", Toast.LENGTH_SHORT).show();
                conversion.setEnabled(true);
                return;
            }
        }

        // Accepts 11 digits starting with 1 and then 3–9. For example, "13812345678" matches and
        // "12812345678" fails. The test runs on the number after StringUtils.removeBlank.
        Pattern p = Pattern.compile("^(1[3-9][0-9])\\d{8}$");
        acquiredPhoneNumber = order_phone.getText().toString().trim();
        // 去掉手机号中的所有特殊字符
        String resultNumber = StringUtils.removeBlank(acquiredPhoneNumber);
        Matcher m = p.matcher(resultNumber);
        if (!m.matches())
        {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            conversion.setEnabled(true);
            return;
        }

        // 收货地址
        if (order_address.getText().toString() == null
                || order_address.getText().toString().equals(""))
        {
            // Because this rejects an empty address first, the contains test below cannot pass on
            // an empty carrier string.
            Toast.makeText(this, "收货地址不能为空", Toast.LENGTH_SHORT).show();
            conversion.setEnabled(true);
            return;
        }

        // 虚拟商品
        if (goods_type.equals(Constants.GOODS_VIRTUAL)
                && goods_name.getText().toString().contains("流量"))
        {
            // 手机号与所填运营商不符
            if (!goods_name.getText().toString()
                    .contains(order_address.getText().toString()))
            {
                // For virtual goods whose name contains 流量, the carrier text in order_address must
                // appear inside the goods name, or the exchange is refused.
                Toast.makeText(this, "您的手机号不属于此产品服务范围，无法兑换",
                        Toast.LENGTH_SHORT).show();
                conversion.setEnabled(true);
                return;
            }
        }

        // 创建订单
        createOrder();
    }

    /**
     * 创建订单
     */
    private void createOrder()
    {
        // tel, create_remark and address all start as the mall_default string; only address is
        // replaced, and only for real goods.
        String defaultText = getResources().getText(R.string.mall_default)
                .toString();
        MsgCreateOrder msg = new MsgCreateOrder();
        msg.tel = defaultText;
        msg.create_remark = defaultText;
        msg.address = defaultText;
        System.out.println("msg.address=" + msg.address);
        // 显示了购买人栏
        if (order_buyer.getVisibility() != View.GONE)
        {
            msg.buyer = order_buyer.getText().toString();
        }
        // 购买人布局隐藏,说明非实物，可不填
        else
        {
            // An empty buyer is sent whenever the buyer field is GONE.
            msg.buyer = "";
        }
        System.out.println("msg.buyer=" + msg.buyer);

        // 只有实物，该字段才有值
        if (goods_type.equals(Constants.GOODS_REAL))
        {
            msg.address = order_address.getText().toString();
        }

        // 需要去掉手机号中的所有特殊字符
        acquiredPhoneNumber = order_phone.getText().toString().trim();
        // 去掉手机号中的所有特殊字符
        String resultNumber = StringUtils.removeBlank(acquiredPhoneNumber);
        // The phone number is re-read from the field here, so the value sent matches what passed
        // validation in commitConverse.
        msg.phone = resultNumber;
        System.out.println("msg.phone=" + msg.phone);

        msg.username = getSharedPreferences("user_info", Activity.MODE_PRIVATE)
                .getString("username", "");
        System.out.println("msg.username=" + msg.username);
        // For example, score_money "150" with 3 items gives 450; this value is also compared with
        // the stored credits below.
        msg.sum_score = Integer.parseInt(goodsDetails.score_money)
                * order_number;
        System.out.println("msg.sum_score=" + msg.sum_score);
        msg.orders_type = goodsDetails.types;
        // 商品类型为"02"时订单类型为"0"，否则为"1"
        if(goodsDetails.types.equals("02"))
        {
        	// The types value "02" maps to order type "0", and every other types value maps to
        	// "1".
        	msg.orders_type="0";
        }
        else
		{
        	msg.orders_type="1";
		}
        System.out.println("msg.orders_type=" + msg.orders_type);
        // 商品信息
        MsgCreateOrder.GoodsList order = new MsgCreateOrder.GoodsList();
        order.goods_id = goodsDetails.id;
        System.out.println("goods_id=" + order.goods_id);
        order.goods_name = goodsDetails.name;
        System.out.println("goods_name=" + order.goods_name);
        order.goods_price = "" + goodsDetails.price;
        System.out.println("goods_price=" + order.goods_price);
        order.buy_cnt = "" + order_number;
        System.out.println("buy_cnt=" + order.buy_cnt);
        // For example, price "20" × 3 gives "60"; price must be integer text for parseInt.
        order.amount = "" + Integer.parseInt(goodsDetails.price) * order_number;
        System.out.println("amount=" + order.amount);
        msg.goodsList = new ArrayList<MsgCreateOrder.GoodsList>();
        msg.goodsList.add(order);

        // 计算总金额
        int sum_money = 0;
        for (int i = 0; i < msg.goodsList.size(); i++)
        {
            // The list holds one entry, so sum_money equals that entry's amount.
            sum_money += Integer.parseInt(msg.goodsList.get(i).amount);
        }
        orderScore = msg.sum_score;
        // Compares the order against "credits" in "user_info", which defaults to 0. For example,
        // 450 needed against 300 stored is refused before any request is sent.
        if (orderScore > getSharedPreferences("user_info",
                Activity.MODE_PRIVATE).getInt("credits", 0))
        {
            Toast.makeText(OrderConfirmActivity.this, "很抱歉，您当前的积分不够",
                    Toast.LENGTH_SHORT).show();
            conversion.setEnabled(true);
            return;
        }
        msg.sum_money = "" + sum_money;
        System.out.println("msg.sum_money=" + msg.sum_money);

        // The no-argument Handler binds to the looper of the thread that calls createOrder, which
        // here is the click thread, so handleMessage can touch views.
        Handler handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                System.out.println("in orderconfirmactivity, msg = ["
                        + msg.obj.toString() + "]");
                // The reply text in msg.obj is parsed into NoResultData using the same gson that
                // serialized the request.
                NoResultData data = goodslogic.gson.fromJson(
                        msg.obj.toString(), NoResultData.class);

                // Only code "1" counts as success; any other code shows the reply's message and
                // turns the exchange button back on, so the exchange can be tried again.
                if (data.code.equals("1"))
                {
                    // 提交成功后跳转到ConversionShareActivity
                    Intent i = new Intent(OrderConfirmActivity.this,
                            ConversionShareActivity.class);
                    i.putExtra("name", goodsDetails.name);
                    i.putExtra("price", goodsDetails.price);
                    Log.i("price", goodsDetails.price);
                    i.putExtra("score", orderScore + "");
                    i.putExtra("type", goodsDetails.types);
                    // Request code 12 routes the result back to onActivityResult, which continues
                    // to MyConversionActivity.
                    startActivityForResult(i, 12);
                    System.out.println("提交成功");
                }
                else
                {
                    Toast.makeText(OrderConfirmActivity.this, data.message,
                            Toast.LENGTH_SHORT).show();
                    conversion.setEnabled(true);
                }
            }
        };

        goodslogic = new GoodsLogic(handler);
        String message = goodslogic.gson.toJson(msg);
        System.out.println("message = " + message);
        // The request body is the MsgCreateOrder serialized to JSON.
        goodslogic.createOrder(message);
    }

    /**
     * 修改商品数量
     * 
     * @param i
     *            1为加,其他为减
     */
    private void updateNum(int i)
    {
        if (i == 1)
        {
            // Increment is capped at purchase_num. For example, with purchase_num "2", a tap at 2
            // shows the limit toast and the count stays 2.
            if (order_number >= Integer.parseInt(goodsDetails.purchase_num))
            {
                String tip = "亲，本商品限购" + goodsDetails.purchase_num + "份";

                Toast.makeText(OrderConfirmActivity.this, tip,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            ++order_number;
        }
        else
        {
            // Decrement stops at 0, not 1; commitConverse then refuses a count of 0 with a toast.
            if (order_number > 0)
            {
                --order_number;
            }
        }
        updateText();
    }

    private void updateText()
    {
        // Repeats the quantity and total arithmetic of showData for the current order_number.
        goods_number.setText("" + order_number);
        goods_credits_total.setText("" + order_number
                * Integer.parseInt(goodsDetails.score_money));
    }

    /**
     * Activity返回方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1 is the contact pick started by showAllContacts.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK)
        {
            // 通过Intent获取联系人数据
            Uri contactData = data.getData();

            // 查询该位联系人
            Cursor c = managedQuery(contactData, null, null, null, null);

            // The picked contact's row must be current before getContactPhone reads columns from
            // it.
            c.moveToFirst();

            String phoneNum = getContactPhone(c);

            // For virtual goods, this setText also fires the carrier watcher; an empty result
            // clears the phone field.
            order_phone.setText(phoneNum);
        }

        // 兑换成功返回
        if (requestCode == 12 && resultCode == Activity.RESULT_OK)
        {

            System.out.println("在orderconfirmactivity的onactivityresult方法中，成功兑换");

            // 跳转到我的兑换
            Intent i = new Intent(this, MyConversionActivity.class);
            // The fromConversion extra is set to true, and finish removes this screen from the
            // back stack.
            i.putExtra("fromConversion", true);
            startActivity(i);
            finish();
        }
    }

    /**
     * 解析联系人的手机号
     */
    private String getContactPhone(Cursor cursor)
    {
        // Only contacts whose HAS_PHONE_NUMBER is above 0 get a second query, on the phone table
        // filtered by contact id.
        int phoneColumn = cursor
                .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);

        int phoneNum = cursor.getInt(phoneColumn);

        String phoneResult = "";

        if (phoneNum > 0)
        {
            // 获得联系人的ID号
            int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);

            String contactId = cursor.getString(idColumn);
            // 获得联系人电话的cursor
            Cursor phones = getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "
                            + contactId, null, null);

            if (phones.moveToFirst())
            {
                // Walks every number of the contact and keeps the last one whose type value is 2;
                // if none has that type, "" is returned.
                for (; !phones.isAfterLast(); phones.moveToNext())
                {
                    int index = phones
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

                    int typeindex = phones
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);

                    int phone_type = phones.getInt(typeindex);

                    String phoneNumber = phones.getString(index);

                    switch (phone_type)
                    {
                        case 2:
                            phoneResult = phoneNumber;
                            break;
                    }
                }
            }
            // The phone cursor is closed here after the walk.
            if (!phones.isClosed())
            {
                phones.close();
            }
        }

        return phoneResult;
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // The analytics session resume here is paired with the pause in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    // 手指向右滑动时的最小速度
    private static final int XSPEED_MIN = 200;

    // 手指向右滑动时的最小距离
    private static final int XDISTANCE_MIN = 300;

    
    // 手指向上滑或下滑时的最小距离
    private static final int YDISTANCE_MIN = 150;

    // 记录手指按下时的横坐标。
    private float xDown;

    // 记录手指按下时的纵坐标。
    private float yDown;

    // 记录手指移动时的横坐标。
    private float xMove;

    // 记录手指移动时的纵坐标。
    private float yMove;

    /**
     * Sees every touch before child views. A swipe closes the screen when it moves right more than
     * 300 px, at over 200 px/s, with under 150 px of vertical drift. For example, moving from
     * x=100 to x=450 with 40 px of vertical change at 800 px/s finishes the activity.
     */
    @Override
    public boolean dispatchTouchEvent( MotionEvent motionEvent )
    {

        // 获取X速度
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        // Every event is added so the velocity reflects the whole gesture since ACTION_DOWN.
        mVelocityTracker.addMovement(motionEvent);

        switch (motionEvent.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                xDown = motionEvent.getRawX();
                yDown = motionEvent.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                xMove = motionEvent.getRawX();
                yMove = motionEvent.getRawY();

                // 滑动的距离
                int distanceX = (int) (xMove - xDown);
                int distancey = (int) (yMove - yDown);

                // 获取瞬时速度
                mVelocityTracker.computeCurrentVelocity(1000);
                // The absolute value drops direction; rightward motion is enforced only by the
                // positive distanceX test.
                int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());

                if (distanceX > XDISTANCE_MIN && xSpeed > XSPEED_MIN
                        && Math.abs(distancey) < YDISTANCE_MIN)
                {
                    // finish may be requested on several MOVE events of the same swipe, since
                    // nothing stops the check after the first.
                    finish();
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Recycled and nulled so the next gesture obtains a fresh tracker.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;

            default:
                break;

        }

        // The event is always passed on, so buttons and fields still receive touches during swipe
        // detection.
        return super.dispatchTouchEvent(motionEvent);
    }

}
