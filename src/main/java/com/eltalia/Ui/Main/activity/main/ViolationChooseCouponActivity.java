/*
 * Shows a list of coupons that is filled page by page, lets the user pick one, and returns the
 * pick to the calling screen. commcode handles two result codes. For 1994 it appends a page of
 * ticket maps to the shared list, adds one isSelected entry per ticket_id, and stops further
 * loading once a page is short. For 1996 it clears everything and resets paging to page 1.
 * ChooseCouponAdapter draws each map from that same list and isSelected map, and a tap keeps
 * ticket_id and money in step with the current pick. Those two fields are what the OK title button
 * puts into the result Intent.
 */
package com.eltalia.Ui.Main.activity.main;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.eltalia.Ui.Main.UseRuleActivity;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.ui.common.XListView;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

@SuppressWarnings("unused")
public class ViolationChooseCouponActivity extends JsonActivity implements View.OnClickListener,XListView.IXListViewListener{
	@Override
	protected void Response(String interfaceUrlTag, Object result, String method, String message) {}
    /**
     * Handles a result by its code. 1994 appends one page of coupons and 1996 resets the list
     * after a code has been redeemed. Any other value does nothing.
     */
    public void commcode(int i){
	    if(i==1994){
	    	// The load-more footer is stopped before parsing, so it does not keep spinning when
	    	// the parse fails or the code is not "1".
	    	onLoad();// 停止加载
	    	try{
	    		ObjectMapper mapper = new ObjectMapper(); 
	    		Map<String, Object> dmap=null;
	    		dmap = mapper.readValue("", new TypeReference<Map<String, Object>>(){});
	    		if("1".equals(dmap.get("code"))){
	    			if(dmap.get("result")!=null){
	    				ArrayList<HashMap<String, Object>> listed= (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) dmap.get("result")).get("ticketList");
	    				// list is the same object the adapter holds, so appending here and then
	    				// calling notifyDataSetChanged is enough to show the new rows.
	    				list.addAll(listed);
	    				// Every fetched ticket gets an isSelected entry, keyed by its id turned
	    				// into a string. getView and the row click read these entries. Only an id
	    				// equal to the ticket_id passed in starts out selected.
	    				for(HashMap<String, Object>m:listed){
	    					if(ticket_id.equals(""+m.get("ticket_id")))
	    						isSelected.put(""+m.get("ticket_id"), true);
	    					else
	    						isSelected.put(""+m.get("ticket_id"), false);
	    				}
	    				adapter.notifyDataSetChanged();
	    				// A page is taken to hold 10 items, so fewer than 10 means this was the
	    				// last page. For example, 7 returned items switches off pull-to-load.
	    				if(listed.size()==0||listed.size()<10){//不足一页，没有更多数据
	    					listView.setPullLoadEnable(false);
	    				}
	    			}else{
	    				Toast.makeText(this, "没有更多可用券", Toast.LENGTH_SHORT).show();
	    				listView.setPullLoadEnable(false);
	    			}
	    		}else{
	    			if(dmap.get("message")!=null){
	    				Toast.makeText(this, dmap.get("message").toString(), Toast.LENGTH_SHORT).show();
	    				// A failure message that contains this phrase is also treated as the end
	    				// of the data, and further loading is switched off.
	    				if(((String) dmap.get("message")).contains("没有"))
	    					listView.setPullLoadEnable(false);
	    			}
	    		}
	    	}catch (IOException e) {
	    		e.printStackTrace();
	    		Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
	    	}
	    }else if(i==1996){
	    	// Re-enables the redeem button, which the btGet click disabled while the request ran.
	    	btGet.setEnabled(true);
	    	Map<String, String> dmap=new HashMap<String, String>();
	    	ObjectMapper mapper = new ObjectMapper();
	    	try {
	    		dmap=mapper.readValue("", new TypeReference<Map<String, Object>>() {});
	    		if("1".equals(dmap.get("code"))){
	    			et_privilegeCode.setText("");
	    			Toast.makeText(this, dmap.get("message"), Toast.LENGTH_LONG).show();
	    			// After a successful redeem, the list and selections are emptied and pageNo
	    			// goes back to 1. Load-more is switched on again so the list can be fetched
	    			// again from the first page.
	    			list.clear();isSelected.clear();adapter.notifyDataSetChanged();pageNo=1; listView.setPullLoadEnable(true);
	    		}else{
	    			Toast.makeText(this, dmap.get("message").toString(), Toast.LENGTH_LONG).show();
	    		}
	    	}catch (IOException e) {
	    	}
	    }
	}
	/**
	 * Wraps the list field below. It is created in initList, so list must already exist when that
	 * runs.
	 */
	private ChooseCouponAdapter adapter;
	private boolean isFirst=true;
	private int pageNo=1;
	/**
	 * The one list of ticket maps shared with the adapter. It is appended to on each page and
	 * cleared after a redeem.
	 */
	private List<HashMap<String, Object>>list;
	private EditText et_privilegeCode;
	private Button btGet,btNoUse;
	private LinearLayout ll_get_youhuima;
    private String je="",code="",money="";
    /**
     * Starts as the id passed in by the caller, which marks that ticket selected when its page
     * arrives. After that it follows the user's tap.
     */
    private String ticket_id="";
    /**
     * Maps each ticket id (as a string) to whether it is selected. After any row tap, at most one
     * entry is true.
     */
    private HashMap<String , Boolean> isSelected = new HashMap<String, Boolean>();
	private XListView listView;
	@Override
	protected BaseFragment getFirstFragment() {return null;}
	private ImageView icon_tip;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_violation_choose_coupon);
		ExitUtil.getInstance().addActivity(this);
		listView=(XListView) findViewById(R.id.lvCheck);
		tvBasetitleTitle.setText("我的优惠券");
		tvBasetitleOK.setText("确定");
		tvBasetitleOK.setOnClickListener(this);
		btNoUse = (Button) findViewById(R.id.btNoUse);
		btNoUse.setOnClickListener(this);
		icon_tip = (ImageView) findViewById(R.id.icon_tip);
		icon_tip.setOnClickListener(this);
		list=new ArrayList<HashMap<String,Object>>();
		// Must run after listView is found and list is created, because the adapter takes both and
		// reads ticket_id from the intent.
		initList();
		et_privilegeCode = (EditText) findViewById(R.id.et_privilegeCode);
		code = getIntent().getStringExtra("rangeCode");
		ll_get_youhuima=(LinearLayout) findViewById(R.id.ll_Get);
		ll_get_youhuima.setVisibility(View.GONE);
		btGet = (Button) findViewById(R.id.btGet);
		// Uses btGet, et_privilegeCode, list, adapter and listView, so it has to stay after all of
		// them are assigned.
		commcode(1996);
		btGet.setOnClickListener(this);
		et_privilegeCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			public void afterTextChanged(Editable s) {
				// Text made only of whitespace counts as empty and keeps the redeem button
				// disabled with the plain background.
				if(et_privilegeCode.getText().toString().trim().length()!=0){
					btGet.setEnabled(true);
					btGet.setBackgroundResource(R.drawable.border_login_select);
				}else{
					btGet.setEnabled(false);
					btGet.setBackgroundResource(R.drawable.border_register);
				}
			}
		});
	}
	private float xDown,xMove;
	private float yDown,yMove;
	private VelocityTracker mVelocityTracker;
	/**
	 * Closes the screen on a fast rightward swipe and still passes every event on to the normal
	 * dispatch. The tracker lives from the first event until the finger lifts or the gesture is
	 * cancelled.
	 */
	public boolean dispatchTouchEvent(MotionEvent motionEvent) {
		if (mVelocityTracker == null)
			mVelocityTracker = VelocityTracker.obtain();
		mVelocityTracker.addMovement(motionEvent);
		switch (motionEvent.getAction()){
			case MotionEvent.ACTION_DOWN:
				xDown = motionEvent.getRawX();
				yDown = motionEvent.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				xMove= motionEvent.getRawX();
				yMove= motionEvent.getRawY();
				// Distances are measured in raw screen pixels from the point where the finger went
				// down.
				int distanceX = (int) (xMove - xDown);
				int distancey = (int) (yMove - yDown);
				mVelocityTracker.computeCurrentVelocity(1000);// 计算每秒速度
				int xSpeed = Math.abs((int) mVelocityTracker.getXVelocity());// 取绝对值
				// Example: the finger goes down at x=100 and moves to x=450, so distanceX is 350.
				// The screen closes if the speed is over 200 px/s and vertical drift stays under
				// 150. A leftward swipe gives a negative distanceX and never closes it.
				if (distanceX > 300 && xSpeed > 200 && Math.abs(distancey)<150) {//当手指滑动距离大于一定长度时，跳出页面
					finish();
				} 
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// 内存管理 销毁速度追踪对象
				mVelocityTracker.recycle();
				// Setting the field to null makes the next ACTION_DOWN obtain a fresh tracker.
				mVelocityTracker = null;
				break;
			}  
		return super.dispatchTouchEvent(motionEvent);
	}
	private void initList() {
		je=getIntent().getStringExtra("je");
		ticket_id=getIntent().getStringExtra("ticket_id");
		adapter=new ChooseCouponAdapter(this,list,ticket_id);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				if(isFirst&&firstVisibleItem>0){}
				if(isFirst&&firstVisibleItem==0){}
			}
		});
	}
	/**
	 * Draws a coupon row from each ticket map and handles row taps. It reads and writes the
	 * activity's isSelected map and its ticket_id and money fields.
	 */
	public class ChooseCouponAdapter extends BaseAdapter {
		public String ticketId="";
		private Context context;
		private List<HashMap<String, Object>> list;
		private LayoutInflater inflater;
		public ChooseCouponAdapter(Context context, List<HashMap<String, Object>> list,String ticketId) {
			this.context = context;
			this.list = list;
			this.inflater = LayoutInflater.from(context);
			this.ticketId=ticketId;
		}
		public int getCount() {
			return this.list.size();
		}
		public Object getItem(int position) {
			return list.get(position);
		}
		public long getItemId(int position) {
			return position;
		}
		private static final String CAN_USE="1";
		private static final String ERPIR="2";
		private static final String USED="3";
		private static final String AMOST_ERPIR="4";
		/**
		 * Reuses a row view through ViewHolder when one is given. The background, icon, colours
		 * and texts are set again for every position, so no state is left over from a reused row.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_my_coupon_choose,null);
				holder.quan_back=convertView.findViewById(R.id.quan_back);
				holder.tvCount = (TextView) convertView.findViewById(R.id.count);
				holder.tvDate = (TextView) convertView.findViewById(R.id.validity);
				holder.ivIcon = (ImageView)convertView.findViewById(R.id.ivIcon);
				holder.symbol=(TextView) convertView.findViewById(R.id.symbol);
				holder.tvDesc=(TextView) convertView.findViewById(R.id.tvDesc);
				holder.tvRemark=(TextView) convertView.findViewById(R.id.tvRemark);
				holder.quan_from=(TextView) convertView.findViewById(R.id.quan_from);
				if(list.get(position).get("ticket_flag")!=null){
					holder.flag=(String)list.get(position).get("ticket_flag");
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final HashMap<String, Object> ticketMap=list.get(position);
			// The ticket_flag value picks the background. A flag outside these four values leaves
			// whatever background the reused view already had.
			if(ticketMap.get("ticket_flag").equals(CAN_USE))
			holder.quan_back.setBackgroundResource(R.drawable.quan_bg_normal);
			else if(ticketMap.get("ticket_flag").equals(ERPIR))
			holder.quan_back.setBackgroundResource(R.drawable.quan_bg_expir);
			else if(ticketMap.get("ticket_flag").equals(AMOST_ERPIR))
			holder.quan_back.setBackgroundResource(R.drawable.quan_bg_amost_expir);
			else if(ticketMap.get("ticket_flag").equals(USED))
			holder.quan_back.setBackgroundResource(R.drawable.quan_bg_used);
			
			holder.ivIcon.setVisibility(View.VISIBLE);
			// Depends on commcode having added an isSelected entry for every ticket id in the
			// list.
			if(isSelected.get(""+ticketMap.get("ticket_id"))){
                Picasso.with(context).load(R.drawable.icon_select).into(holder.ivIcon); 
			}else{
				Picasso.with(context).load(R.drawable.icon_unselect).into(holder.ivIcon);
			}
			
			// Flags "1" and "4" are drawn in the active colours, and every other flag is greyed
			// out.
			if(ticketMap.get("ticket_flag").equals(CAN_USE)||ticketMap.get("ticket_flag").equals(AMOST_ERPIR)){
				holder.tvCount.setTextColor(context.getResources().getColor(R.color.main_green_text));
				holder.symbol.setTextColor(context.getResources().getColor(R.color.main_green_text));
				holder.tvDate.setTextColor(context.getResources().getColor(R.color.black));
				holder.quan_from.setTextColor(context.getResources().getColor(R.color.black));
				holder.tvDesc.setTextColor(context.getResources().getColor(R.color.gray_79));
				holder.tvRemark.setTextColor(context.getResources().getColor(R.color.gray_79));
			}else{
				holder.tvCount.setTextColor(context.getResources().getColor(R.color.gray_b));
				holder.symbol.setTextColor(context.getResources().getColor(R.color.gray_b));
				holder.tvDate.setTextColor(context.getResources().getColor(R.color.gray_b));
				holder.quan_from.setTextColor(context.getResources().getColor(R.color.gray_b));
				holder.tvDesc.setTextColor(context.getResources().getColor(R.color.gray_9));
				holder.tvRemark.setTextColor(context.getResources().getColor(R.color.gray_9));
			}	
			// A zls_flag of "2" greys the row out even when its ticket_flag is usable. The same
			// flag also blocks selection in the tap handler.
			if("2".equals(ticketMap.get("zls_flag"))){
				holder.tvCount.setTextColor(context.getResources().getColor(R.color.gray_b));
				holder.symbol.setTextColor(context.getResources().getColor(R.color.gray_b));
				holder.tvDate.setTextColor(context.getResources().getColor(R.color.gray_b));
				holder.quan_from.setTextColor(context.getResources().getColor(R.color.gray_b));
				holder.tvDesc.setTextColor(context.getResources().getColor(R.color.gray_9));
				holder.tvRemark.setTextColor(context.getResources().getColor(R.color.gray_9));
			}
			holder.tvCount.setText(""+ticketMap.get("money"));
			holder.tvRemark.setText(""+ticketMap.get("remark"));
			if(ticketMap.get("ticketDesc")!=null)
				holder.tvDesc.setText(""+ticketMap.get("ticketDesc"));
			else
				holder.tvDesc.setText("");
			holder.tvDate.setText("有效期："+ticketMap.get("exchange_date")+"-"+ticketMap.get("expiry_date"));
			holder.quan_from.setText(""+ticketMap.get("ticket_name"));
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if("3".equals(ticketMap.get("ticket_flag")))//已使用
					return;
					if("2".equals(ticketMap.get("ticket_flag")))//已过期
					return;
					if("2".equals(ticketMap.get("zls_flag"))){
						Toast.makeText(ViolationChooseCouponActivity.this, "使用金额超出上限", Toast.LENGTH_SHORT).show();
						return;
					}
					// The new state is worked out before every entry is cleared, so tapping the
					// selected row clears the pick. Example: A is selected. Tapping A leaves
					// nothing selected, and tapping B selects only B.
					boolean cu=!isSelected.get(""+ticketMap.get("ticket_id"));
					for(String p:isSelected.keySet()){
						isSelected.put(p, false);
					}
					isSelected.put(""+ticketMap.get("ticket_id"), cu);
					ChooseCouponAdapter.this.notifyDataSetChanged();
					// ticket_id and money follow the selected coupon and are cleared when it is deselected.
					if(cu){
						ViolationChooseCouponActivity.this.ticket_id=""+ticketMap.get("ticket_id");
						ViolationChooseCouponActivity.this.money=""+ticketMap.get("money");
					}else{
						ViolationChooseCouponActivity.this.ticket_id="";
						ViolationChooseCouponActivity.this.money="";
					}
				}
			});
			return convertView;
		}
		class ViewHolder {
			View quan_back;
			TextView tvCount, tvDate, symbol,tvDesc,tvRemark,quan_from;
			ImageView ivIcon;
			String flag;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btn_back:
			case R.id.layout_back:
				Intent dataInten=new Intent();  
				setResult(Activity.RESULT_CANCELED,dataInten);  
				finish();
				break;
			case R.id.tv_basetitle_ok:
				Intent dataInt=new Intent();  
				// money only changes when a row is tapped. If the user confirms without tapping,
				// the preselected ticket_id is cleared and an empty pick is returned, so an id is
				// never sent back without an amount.
				if(TextUtils.isEmpty(money))
				ticket_id="";
				dataInt.putExtra("ticket_id",ticket_id);
				dataInt.putExtra("ticket_count",money);
				setResult(Activity.RESULT_OK,dataInt);  
				finish();  break;
			case R.id.btNoUse:
				// Shows the code-entry panel with btGet disabled, until the TextWatcher sees
				// non-blank text.
				ll_get_youhuima.setVisibility(View.VISIBLE);
				btGet.setEnabled(false);
				btGet.setBackgroundResource(R.drawable.border_register);
				// The children of ll_anima slide down by the height of fm minus the height of
				// btNoUse, over 500 ms.
				TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE,findViewById(R.id.fm).getHeight() - btNoUse.getHeight());
				translateAnimation.setDuration(500);
				LayoutAnimationController animationController = new LayoutAnimationController(translateAnimation);
				LinearLayout li=(LinearLayout) findViewById(R.id.ll_anima);
				li.setLayoutAnimation(animationController);
				li.startLayoutAnimation();
				
				translateAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						btNoUse.setVisibility(View.INVISIBLE);
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						// Once the slide ends, btNoUse gets top padding of twice its own height.
						btNoUse.setPadding(0, btNoUse.getHeight() * 2, 0, 0);
					}
				});
				break;
			case R.id.icon_tip:
				Intent intent=new Intent(this,UseRuleActivity.class);
				startActivity(intent);
				break;
			case R.id.btGet:
				// Hides the keyboard and clears the field. Clearing it fires afterTextChanged,
				// which also switches btGet to the disabled background.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_privilegeCode.getWindowToken(), 0);
				btGet.setEnabled(false);
				et_privilegeCode.setText("");
				break;
			default:
				break;
		}
	}
	private void onLoad() {
		listView.stopLoadMore();
	}
	@Override
	public void onRefresh() {}
	@Override
	public void onLoadMore() {
		// Only moves the page counter forward. commcode(1994) then appends whatever page arrives.
		pageNo++;
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
}
