/*
 * Lists bound bank cards from string maps, showing the bank name and last digits, plus a checkbox
 * per row in delete mode. Check state lives in the static isSelected map keyed by position, and
 * the bindIds of checked rows collect in deletecountlist, which getdeletelist returns. ShowDelete
 * sets the mode, clears both collections, reseeds every position to false and refreshes the list.
 * Because isSelected is static, all instances share it and each constructor replaces it.
 */
package com.eltalia.Ui.Main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PayAdapter extends  BaseAdapter {
    List<HashMap<String, String>> list;
    Context context;
    /**
     * Holds the bindIds of checked rows in the order they were checked; unchecking removes the
     * first equal entry.
     */
    private List<String> deletecountlist = new ArrayList<String>();
    private LayoutInflater layoutInflater;
	/**
	 * 用来控制CheckBox的选中状况
	 */
	private static HashMap<Integer, Boolean> isSelected;
	private boolean show;
	 
	public PayAdapter(List<HashMap<String, String>> list, Context context) {
		super();
		this.list = list;//绑卡集合
		this.context=context;
		this.layoutInflater = LayoutInflater.from(context);
		isSelected = new HashMap<Integer, Boolean>(); 
		initDate();//初始化点击串
	}
	// 初始化isSelected的数据    
	private void initDate(){    
	    // Seeds one false entry per current row, because getView unboxes isSelected.get(position)
	    // and so needs an entry for every shown position.
	    for(int i=0;i<list.size();i++) {    
	        getIsSelected().put(i,false);    
    }    
	}

	//刷新集合
	public void removelist(){
		getIsSelected().clear();
		deletecountlist.clear();
	}
	public void ShowDelete(boolean show) {
		this.show =show;
		// Clearing before reseeding means that toggling the mode always starts with no rows
		// selected.
		removelist();
		initDate();
		notifyDataSetChanged();
	}
	  public boolean isdeleteshow(){
		  return show;
	  }
	  //获取点击注销
	  public List getdeletelist(){
		  return deletecountlist;
	  }
	  
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		String bindId = "";
		final ViewHolder we;
		if (convertView==null){
			we = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.pay_item,null);
			we.item_iv =(ImageView) convertView.findViewById(R.id.item_iv);
			we.item_tv =(TextView) convertView.findViewById(R.id.item_tv);
			we.item_cb =(CheckBox) convertView.findViewById(R.id.item_cb);
			convertView.setTag(we);
		}else{
			we = (ViewHolder) convertView.getTag();
		}
		//绑卡编号
		if (list .get(position).get("bindId")!=null) {
			bindId= list .get(position).get("bindId");
		}
		//银行名字
		if(list.get(position).get("bankName")!=null){
			// For example, bankName "X" with lastNumber "1234" shows "X\t（尾号1234)"; a missing
			// bankName uses the 其他银行 label instead.
			we.item_tv.setText(list.get(position).get("bankName")+"\t（尾号"+list.get(position).get("lastNumber")
					+")");
		}else{
			we.item_tv.setText("其他银行\t(尾号"+list.get(position).get("lastNumber")
					+")");
		}

		if (show){
			we.item_cb.setVisibility(View.VISIBLE);
		}else{

			we.item_cb.setVisibility(View.GONE);
		}
		final String finalBindId = bindId;
		we.item_cb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Flips this position's stored state and mirrors the change in deletecountlist;
				// setIsSelected reassigns the same map.
				if (isSelected.get(position)) {
					isSelected.put(position, false);
					setIsSelected(isSelected);
					deletecountlist.remove(finalBindId);
				} else {
					isSelected.put(position, true);
					deletecountlist.add(finalBindId);//添加点击银行数据
					setIsSelected(isSelected);
				}
			}
		});
		// Applied on every bind, so a recycled checkbox shows this position's state instead of the
		// previous row's.
		we.item_cb.setChecked(getIsSelected().get(position)); 
		return convertView;
 }
	class ViewHolder{
		ImageView item_iv;
		TextView item_tv;
		CheckBox item_cb;
		
	} 
	
	  public static HashMap<Integer, Boolean> getIsSelected() {    
	        return isSelected;    
	    }    
	      
	    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {    
	        PayAdapter.isSelected = isSelected;    
	    }    
}
