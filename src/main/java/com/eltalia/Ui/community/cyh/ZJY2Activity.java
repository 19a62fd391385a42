/*
 * Collects a self-drive trip's departure date, number of days and an optional per-day itinerary,
 * then posts them with values taken from the launching Intent. Tapping ll1 opens the calendar for
 * a result, and tapping ll2 opens a popup where the day count and the edit/no-edit choice are
 * confirmed. Confirming the edit choice calls ShowListView, which resizes the shared list backing
 * the RecyclerView. Each row's city taps return through onActivityResult, and typed text is
 * written into the list by a TextWatcher. Submitting validates the input, builds a Car and posts
 * it, and TIJIAO blocks further taps until Response arrives.
 */
package com.eltalia.Ui.community.cyh;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltalia.R;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.community.activity.CalendarActivity;
import com.eltalia.Ui.community.activity.FirstEvent;
import com.eltalia.Utils.APP;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.AmountView;
import com.zaaach.citypicker.CityPickerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ZJY2Activity extends JsonActivity implements OnClickListener
{
	private String LOG="ZJY2Activity";
	private LinearLayout ll3;
	private View popupWindowView;
	private PopupWindow popupWindow;

	private RecyclerView recyclerView;
	private LinearLayoutManager manager;
	private ZJY2Adapter adapter;
	private TextView tianshu, chufariqi,tijiao;
	/**
	 * Request code for the calendar; 0 differs from SETCITY_FROM (1) and SETCITY_TO (2), so
	 * onActivityResult can tell the three replies apart.
	 */
	private static final int Calendar = 0;
	private String stringDate;
	/**
	 * Set true only when the rb1 option is confirmed in the popup; while true, submit requires
	 * every day's from, to and text to be filled.
	 */
	private boolean WhetherYouChoose=false;//用户是否选择了编辑行程
	/**
	 * Non-null from the moment PostJson is issued until Response handles the posted URL.
	 */
	private String TIJIAO=null;//防止重复发帖

	@Override
	public boolean hasTitle() {
		return false;
	}
	private TextView tv1,tv2;
	private RelativeLayout ll2,ll1;
	private Intent intent;

	private HashMap<String, Object> map_city;
	private HashMap<String,Object> map_edit=new HashMap<>();
	private List<HashMap<String,Object>> list=new ArrayList<>();
	List<HashMap<String,Object>> xcLIstanbul=new ArrayList<>();
	HashMap<String,Object> xcmap=new HashMap<>();
	AmountView mAmountView ;//弹出框中游玩天数的选择
	/**
	 * Sent as ywts; reset to 0 when rb1 is not checked, then re-read if rb2 is checked.
	 */
	int amount;//游玩天数
	boolean edit;//是否点击编辑
	RadioButton rb1,rb2;
	Button btn;
	/**
	 * Submit refuses to post while this is 0 or less; it is set by ShowListView or directly by the
	 * rb2 path.
	 */
	private int count;//行程天数

	/** 显示数据，第一个是用户是否选择编辑状态下的，第二个是天数*/
	private void ShowListView(boolean show,int count){
		this.count=count;
		if(!show){
			Alog.e(LOG,"全部隐藏");
			ll3.setVisibility(View.GONE);
			tianshu.setVisibility(View.GONE);
		}else {
			Alog.e(LOG,"全部全部显示");
			ll3.setVisibility(View.VISIBLE);
			tianshu.setVisibility(View.VISIBLE);
		}
		// Size is read before any change, so the loop bounds and the new day numbers use the old
		// length.
		int size=list.size();
		tianshu.setText(count+"");
		if (size==0){
			for (int i=0;i<count;i++){
				map_city=new HashMap<>();
				map_city.put("day",""+(i+1));
				map_city.put("from","");
				map_city.put("to","");
				map_city.put("text","");
				list.add(map_city);
			}
		}else {
			if (size>count){
				for (int i=0;i<(size-count);i++){
					// Removing at index count each time drops the tail, because every removal
					// shifts later entries down one place.
					list.remove(count);
				}
			}else if (size<count){
				for (int i=0;i<(count-size);i++){
					map_city=new HashMap<>();
					map_city.put("day",""+(size+i+1));
					map_city.put("from","");
					map_city.put("to","");
					map_city.put("text","");
					list.add(map_city);
				}
			}else {
				// Same length: visibility and tianshu are already updated and the rows are
				// unchanged, so the adapter is not touched.
				return ;
			}
		}
		// Created on the first resize; it holds this same list object, so later resizes only need
		// a notify.
		if (adapter==null){
			adapter=new ZJY2Adapter(list);
			recyclerView.setAdapter(adapter);
		}else {
			adapter.notifyDataSetChanged();
		}
	}


	@Override
	protected void Response(String msg, Object obj, String code, String url) {
		switch (url) {
		case "/topicCYH/app/posted.shtml":
			// TIJIAO is cleared on every reply to this request. Until then, further taps on
			// tijiao do nothing.
			TIJIAO=null;
			if (code.equals("1")) {
				EventBus.getDefault().post(new FirstEvent
						("CheYouHuiActivity发送消息"));
				ExitUtil.getInstance().exit();
				UiUtils.getSingleToast(ZJY2Activity.this,"发帖成功！");
				WhetherYouChoose=false;
				finish();
			}
			break;
		}

	}

	@Override
	protected BaseFragment getFirstFragment() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zjy2);
		ExitUtil.getInstance().addActivity(this);
		ll1= (RelativeLayout) findViewById(R.id.ll1);
		ll2= (RelativeLayout) findViewById(R.id.ll2);
		ll3= (LinearLayout) findViewById(R.id.ll3);
		recyclerView= (RecyclerView) findViewById(R.id.recyclerView);
		manager=new LinearLayoutManager(this);
		recyclerView.setLayoutManager(manager);
		tv1= (TextView) findViewById(R.id.tv1);
		tv2= (TextView) findViewById(R.id.tv2);
		tianshu= (TextView) findViewById(R.id.tianshu);
		chufariqi= (TextView) findViewById(R.id.chufariqi);
		tijiao= (TextView) findViewById(R.id.tijiao);

		//监听返回事件，跳转到之前界面
		findViewById(R.id.iv_zjy_next_back).setOnClickListener(this);
		tijiao.setOnClickListener(this);
		//接收传递的值
		intent=getIntent();

		ll1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//选择出发时间
				startActivityForResult(new Intent(ZJY2Activity.this,CalendarActivity.class),Calendar);

			}
		});
		ll2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//弹出天数编辑框
				from=Location.BOTTOM.ordinal();
				initPopupWindow();
			}
		});

	}
	/**
	 * Row watchers record each position's latest text here.
	 */
	HashMap<Integer,String> hashMap=new HashMap<>();
	private static final int SETCITY_FROM = 1;
	private static final int SETCITY_TO = 2;
	/**
	 * Popup placement as a Location ordinal; the initial 0 is LEFT.
	 */
	private int from = 0;

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// All three request codes reply here; city replies write into the row named by the
		// "position" extra, defaulting to row 0.
		switch(requestCode){
			case Calendar:
				// The calendar screen signals success with RESULT_DATE, not RESULT_OK.
				if (resultCode==CalendarActivity.RESULT_DATE){
					chufariqi.setVisibility(View.VISIBLE);
					// A non-empty stringDate is what the submit check looks for.
					stringDate= data.getStringExtra("date");
					chufariqi.setText(stringDate);
				}
				break;

			case SETCITY_FROM:
				if (resultCode == RESULT_OK) {
					list.get(data.getIntExtra("position",0)).put("from",data.getStringExtra("picked_city"));
					// Rows exist only after ShowListView has created the adapter, so it is set by
					// the time a city reply arrives.
					adapter.notifyDataSetChanged();
				}
				break;

			case SETCITY_TO:
				if (resultCode == RESULT_OK) {
					list.get(data.getIntExtra("position",0)).put("to",data.getStringExtra("picked_city"));
					adapter.notifyDataSetChanged();
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.iv_zjy_next_back:
				finish();
				break;

			case R.id.tijiao:
				// The first check is on TIJIAO, so while a post is pending taps are ignored
				// without any toast.
				if (TIJIAO==null){
					if (TextUtils.isEmpty(stringDate)){//TextUtils.isEmpty判断是否为空
						UiUtils.getSingleToast(APP.getContext(),"请选择出发日期");
					}else {
						Alog.e(LOG,"游玩时间为:--------"+amount+"----------------count"+count);
						// count is set when either option is confirmed in the popup.
						if (count<=0){
							UiUtils.getSingleToast(APP.getContext(),"请设置游玩天数");
						}else {
							// Rows start with "" in every field, so any day whose cities or text
							// were never filled stops the post at the first such row.
							if (WhetherYouChoose){
                                //判断用户是否选择编辑行程
								for (int i = 0;i<list.size();i++){
									HashMap<String, Object> hashMap = list.get(i);
									Alog.e(LOG,"出发地:"+hashMap.get("from")+"目的地:"+hashMap.get("to")+"文本信息:"+hashMap.get("text"));
									if ("".equals(hashMap.get("from"))||"".equals(hashMap.get("to"))||"".equals(hashMap.get("text"))){
										UiUtils.getSingleToast(APP.getContext(),"请填写行程介绍");
										return;
									}
								}
							}
							//加装到Car
							Car car=new Car();
							car.ztbt=intent.getStringExtra("ztbt");
							car.ztnr=intent.getStringExtra("ztnr");
							car.lycfd=intent.getStringExtra("lycfd");
							car.lymdd=intent.getStringExtra("lymdd");
							car.zdrs=intent.getStringExtra("zdrs");
							car.rjxf=intent.getStringExtra("rjxf");
							car.xct=intent.getStringExtra("xct");
							car.tzbq="zjy";
							car.tzbqm="自驾游";
							car.lycfsj=stringDate;
							car.ywts=amount+"";
							car.userid=ShareUtil.getString(this,"userid");
							car.username=ShareUtil.getString(this,"username");
							car.zjyList=new ArrayList<>();
							car.zjyList.addAll(list);

							getJsonUtil().PostJson(this,"/topicCYH/app/posted.shtml",car);
							// Set only after the request is issued; validation failures above
							// leave TIJIAO null so the user can retry.
							TIJIAO = "abcd";
							Alog.i("TTTA","json:" + new Gson().toJson(car));}
					}
				}
				break;


		}

	}
	/**
	 * Undoes the 0.5 dimming applied when the popup is shown.
	 */
	class popupDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}
	/**
	 * The popup view is inflated once and reused, but each call builds a new PopupWindow and binds
	 * a new confirm listener. AmountView is capped at 30 days.
	 */
	protected void initPopupWindow() {

		Context context = ZJY2Activity.this;
		// popupWindow view
		if (popupWindowView == null) {
			popupWindowView = LayoutInflater.from(context).inflate(R.layout.zjy_pop2, null);
		}

		mAmountView = (AmountView) popupWindowView.findViewById(R.id.AmountView);
		rb1= (RadioButton) popupWindowView.findViewById(R.id.rb1);
		rb2= (RadioButton) popupWindowView.findViewById(R.id.rb2);
		btn= (Button) popupWindowView.findViewById(R.id.btn);

		mAmountView.setGoods_storage(30);//设置最大数量
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// rb1 builds or resizes the itinerary rows with the chosen count. rb2 only records
				// the count, leaving list and ll3 as they were. If neither is checked, amount
				// becomes 0 and count keeps its old value.
				edit=rb1.isChecked();
				if(rb1.isChecked()){
                    //获取天数设置
					amount = mAmountView.getAmount();
					ShowListView(edit,amount);
					tianshu.setText(amount+"");
					WhetherYouChoose=true;//用户WhetherYouChoose编辑选中状态
					Alog.e(LOG,"编辑选中");
				}else {
					amount=0;
					Alog.e(LOG,"编辑没有选中");
				}
				if(rb2.isChecked()){
					amount = mAmountView.getAmount();
					// Assigned directly so the submit check passes without building any rows.
					count = amount;
					Alog.e(LOG,"不编辑选中,"+"将游玩的天数设置为"+  amount);
					tianshu.setVisibility(View.VISIBLE);
					tianshu.setText(amount+"");
					WhetherYouChoose=false;//用户WhetherYouChoose不编辑选中状态
				}else {
					Alog.e(LOG,"不编辑没有选中");
				}

				popupWindow.dismiss();
			}
		});
		// horizontal popupwindow and vertical popupwindow
		if (Location.BOTTOM.ordinal() == from) {
			popupWindow = new PopupWindow(popupWindowView,
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
		} else {
			int mScreenWidth = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
					.getWidth();
			// Side popups take three quarters of the screen width, e.g. 1080 px gives 810 px.
			popupWindow = new PopupWindow(popupWindowView, mScreenWidth * 3 / 4,
					LayoutParams.FILL_PARENT, true);
		}

		// Only RIGHT gets an animation style; LEFT and BOTTOM use the default.
		if (Location.LEFT.ordinal() == from) {
		} else if (Location.RIGHT.ordinal() == from) {
			popupWindow.setAnimationStyle(R.style.AnimationLeftFade);
		} else if (Location.BOTTOM.ordinal() == from) {
		}

		// necessary or popupWindow can not dismiss
		ColorDrawable dw = new ColorDrawable(Color.WHITE);
		popupWindow.setBackgroundDrawable(dw);


		// TOP has no branch here, so a TOP value would build the popup without showing it.
		if (Location.LEFT.ordinal() == from) {
			// left
			popupWindow.showAtLocation(LayoutInflater.from(this).inflate(
					R.layout.activity_zjy2, null),
					Gravity.LEFT, 0, 500);

		} else if (Location.RIGHT.ordinal() == from) {
			// right
			popupWindow.showAtLocation(LayoutInflater.from(this).inflate(
					R.layout.activity_zjy2, null),
					Gravity.RIGHT, 0, 500);

		} else if (Location.BOTTOM.ordinal() == from) {
			// bottom
			popupWindow.showAtLocation(LayoutInflater.from(this).inflate(
					R.layout.activity_zjy2, null),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
		// Dims the whole activity window to half opacity while the popup is open.
		backgroundAlpha(0.5f);

		popupWindow.setOnDismissListener(new popupDismissListener());
	}
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	/**
	 * Compared by ordinal with from; the shown code only ever assigns BOTTOM.
	 */
	public enum Location {
		LEFT, RIGHT, TOP, BOTTOM
	}
	/**
	 * Binds one itinerary day per row; mlist and the activity's list are the same object, so edits
	 * made through either are seen by both.
	 */
	class ZJY2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

		private List<HashMap<String,Object>> mlist;
		private HashMap<Integer,String> map;

		public ZJY2Adapter(List<HashMap<String,Object>> list){
			mlist=list;
			map=new HashMap<Integer, String>();
			if (map!=null){
				map.clear();
			}
			map=new HashMap<Integer, String>();
		}

		public HashMap<Integer,String> getmap(){
			return map;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ZJY2viewholder(LayoutInflater.from(ZJY2Activity.this).inflate(R.layout.zjy2_item,parent,false));
		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
			// The previous watcher is detached first, so setText below, which fills the recycled
			// view, does not write this row's text into the row it showed before.
			final ZJY2viewholder viewholder= (ZJY2viewholder) holder;
			if (viewholder.watcher!=null){
				viewholder.editText.removeTextChangedListener(viewholder.watcher);
			}
			viewholder.tv_day.setText("Day"+(position+1));
			if (mlist.get(position)!=null){
				viewholder.editText.setText(mlist.get(position).get("text")+"");
			}
			viewholder.editText.setTag(position);
			// Unfilled rows hold "", so the placeholder labels are shown until a city is picked.
			if (TextUtils.isEmpty(mlist.get(position).get("from") + "")) {
				viewholder.tv_from.setText("出发城市");
			}else {
				viewholder.tv_from.setText(mlist.get(position).get("from") + "");
			}
			viewholder.tv_from.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ZJY2Activity.this, CityPickerActivity.class);
					// The row index travels with the request so the reply can be written into the
					// right row.
					intent.putExtra("position",position);
					startActivityForResult(intent, SETCITY_FROM);
				}
			});
			
			if (TextUtils.isEmpty(mlist.get(position).get("to")+"")){
				viewholder.tv_to.setText("到达城市");
			}else {
				viewholder.tv_to.setText(mlist.get(position).get("to")+"");
			}
			viewholder.tv_to.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ZJY2Activity.this, CityPickerActivity.class);
					intent.putExtra("position",position);
					startActivityForResult(intent, SETCITY_TO);
				}
			});

			// The watcher captures the position at bind time. The tag and focus check limits the
			// mlist write to the row being typed in, and the following write to the shared list
			// runs without that check.
			viewholder.watcher=new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					hashMap.put(position, s.toString());
					if (position<list.size()){
						if ((int)viewholder.editText.getTag()==position&&viewholder.editText.hasFocus())
						{
							mlist.get(position).put("text",s.toString());
						}
						if (list.get(position)!=null){
							list.get(position).put("text",s.toString());
						}
						// Shows the typed length against 100, e.g. "42/100".
						viewholder.tv_time.setText(viewholder.editText.getText().toString().length()+"/100");
					}
				}
			};
			viewholder.editText.addTextChangedListener(viewholder.watcher);
		}

		@Override
		public int getItemCount() {
			return list.size();
		}
	}
	/**
	 * watcher remembers the listener currently attached so the next bind can remove it.
	 */
	class ZJY2viewholder extends RecyclerView.ViewHolder{

		TextView tv_day;
		EditText editText;
		TextView tv_time;
		TextView tv_from;
		TextView tv_to;
		TextWatcher watcher;
		public ZJY2viewholder(View itemView) {
			super(itemView);
			tv_day= (TextView) itemView.findViewById(R.id.tv_day);
			tv_from= (TextView) itemView.findViewById(R.id.tv_from);
			tv_to= (TextView) itemView.findViewById(R.id.tv_to);
			tv_time= (TextView) itemView.findViewById(R.id.tv_time);
			editText= (EditText) itemView.findViewById(R.id.et);


		}
	}
	
}
