/*
 * Shows a list of traffic violation records, each a Map of String fields keyed by short codes,
 * with one row per record showing points, fine, behavior, address, time, a processing label and a
 * checkbox. Selection is kept in three places that must stay in step: a static position-to-boolean
 * map, in-memory lists of selected record numbers and VDetail objects, and a "check_info"
 * SharedPreferences file keyed by dzjcxh holding "1" or "0". Because of that file, checks survive
 * rebuilding the adapter. The constructor marks every position unchecked, then setcheck re-applies
 * saved checks and sums their points and fines. Row and checkbox clicks update all three stores
 * and the running totals, then report them through the listener; getvDetail rebuilds the selected
 * records from the preferences.
 */
package com.eltalia.Ui.Main.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Ui.Main.BindDrivingLicenseActivity;
import com.eltalia.Ui.Main.activity.main.ViolationV35DetailActivity;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.MyBigDecimal;
import com.eltalia.Utils.StringFormatUtil;
import com.eltalia.Utils.View.StringUtils;
import com.eltalia.logic.VDetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 当前违法
 */
public class ViolationV35ListCurrentAdapter extends BaseAdapter {
    /**
     * Each map holds String values under keys such as dzjcxh, fkje, wfjfs and clbj. fkje and wfjfs
     * are parsed with Double.parseDouble and Integer.parseInt wherever they are read, so a missing
     * or non-numeric value throws at that point.
     */
    private List<Map> list;
    private LayoutInflater inflater;
    private Context context;
    //所有被勾选的列表
    private static HashMap<Integer, Boolean> isSelected;
    /**
     * An empty or null value means no license is bound. It sets bind and decides whether the
     * processing label is hidden on every row.
     */
    private String jszh;
    //是否绑证
    private boolean bind;
    private String photoflag;
    /**
     * Running total of points over the checked rows. It starts at 0, setcheck adds to it, and each
     * check or uncheck adds or subtracts the row's wfjfs.
     */
    private int koufen = 0;
    /**
     * Running total of fines over the checked rows, always changed through MyBigDecimal.add and
     * MyBigDecimal.sub with the row's fkje.
     */
    private double fakuan = 0f;
    //发布人次数
    private String fbrcls;
    //本人本车标志(违法查询权限)
    private String brbcflag;
    //被勾选的列表
    private List<String> deletecountlist = new ArrayList<String>();
    //被勾选切违法金额大于0的列表
    private List<String> gouxuancountlist = new ArrayList<String>();
    //被勾选的请求违法信息对象
    private List<VDetail> VDetailcountlist = new ArrayList<VDetail>();
    //被勾选的请求违法信息对象长期保存
    private List<VDetail> VVDetailcountlist = new ArrayList<VDetail>();
    /**
     * Only forwarded to the detail screen as the "hpzl" extra.
     */
    private String hpzl;
    // 富文本连接字符串
    private String wholeStr;
    //创建工具类
    private StringFormatUtil spanStr;
    /**
     * Must be set through setcheckListener before the list first calls getView, because getView
     * calls listener.Checked on every row it renders.
     */
    private CheckListener listener;
    //共享参数
    private SharedPreferences sharedPreferences;
    /**
     * One editor is reused for every write. Each toggle commits synchronously, so the saved check
     * state is on disk before the handler returns.
     */
    private SharedPreferences.Editor editor;

    /**
     * 初始化需要传递的参数
     */
    public ViolationV35ListCurrentAdapter(Context context, List<Map> list,
                                          String jszh, String fbrcls, String brbcflag, String hpzl) {
        this.list = list;
        this.context = context;
        this.jszh = jszh;
        this.fbrcls = fbrcls;
        this.brbcflag = brbcflag;
        this.hpzl = hpzl;
        inflater = LayoutInflater.from(context);
        // isSelected is static and shared by every instance. Clearing the old map also empties it
        // for anyone still holding that reference, before a new map replaces it.
        if (isSelected != null) {
            isSelected.clear();
        }
        isSelected = new HashMap<Integer, Boolean>();
        //根据JSZH是否为空来判断是否进行了绑证
        if (TextUtils.isEmpty(jszh)) {
            bind = false;
        } else {
            bind = true;
        }
        //就是选择过的
        sharedPreferences = context.getSharedPreferences("check_info", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // initDate sets every position to false, then setcheck rewrites each position from the
        // saved flags and builds the totals and lists.
        initDate();
        setcheck();

    }

    /**
     * 是否勾选
     */
    private void setcheck() {
        // With an empty list nothing is restored: the totals stay at 0 and the lists stay empty.
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                VDetail vDetail = null;
                // The key is "" + dzjcxh, so a null dzjcxh is looked up as the key "null". The
                // default "0" treats any record never toggled as unchecked.
                if (sharedPreferences.getString("" + list.get(i).get("dzjcxh"), "0").equals("1")) {
                    vDetail = new VDetail();
                    vDetail.dzjcxh = (String) list.get(i).get("dzjcxh");
                    vDetail.wfrq = (String) list.get(i).get("wfrq");
                    vDetail.wfsj = (String) list.get(i).get("wfsj");
                    vDetail.wfdz = (String) list.get(i).get("wfdz");
                    vDetail.wfxw = (String) list.get(i).get("wfxw");
                    vDetail.fkje = Double.parseDouble((String) list.get(i).get("fkje"));
                    vDetail.fkje2 = Double.parseDouble((String) list.get(i).get("fkje"));
                    Alog.e("分享", "违章金额" + (String) list.get(i).get("fkje"));
                    vDetail.wfjfs = Integer.parseInt((String) list.get(i).get("wfjfs"));
                    vDetail.photoflag = StringUtils.getStrToInt(String.valueOf(list.get(i).get("photoflag")));
                    vDetail.cjjgmc = (String) list.get(i).get("cjjgmc");
                    vDetail.clbj = (String) list.get(i).get("clbj");
                    vDetail.clsm = (String) list.get(i).get("clsm");
                    vDetail.xtwfrs = (String) list.get(i).get("xtwfrs");
                    vDetail.cyqsno = (String) list.get(i).get("cyqsno");
                    getIsSelected().put(i, true);
                    deletecountlist.add((String) list.get(i).get("dzjcxh"));
                    // Example: two saved rows with fkje "200" and "50" and wfjfs "3" and "0" give
                    // fakuan 250, koufen 3, two entries in deletecountlist and one in
                    // gouxuancountlist.
                    fakuan = MyBigDecimal.add(fakuan, Double.parseDouble((String) list.get(i).get("fkje")));
                    koufen += Integer.parseInt((String) list.get(i).get("wfjfs"));
                    VDetailcountlist.add(vDetail);
                    // Zero-fine rows count as selected but stay out of gouxuancountlist, so they
                    // never count toward the 99-item limit checked on click.
                    if (Double.parseDouble((String) list.get(i).get("fkje")) > 0)   //违法金额等于0的不考虑发布人是否超限
                    {
                        gouxuancountlist.add((String) list.get(i).get("dzjcxh"));  //统计
                    }
                } else {
                    getIsSelected().put(i, false);
                }
            }
        }
    }

    /**
     * Registers the receiver of the totals and share events. Without it, getView and every toggle
     * throw NullPointerException.
     */
    public void setcheckListener(CheckListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化isSelected的数据
     */
    private void initDate() {
        for (int i = 0; i < list.size(); i++) {
            getIsSelected().put(i, false);
        }
    }

    /**
     * Returns the shared static map itself, so a caller that changes it changes the state this
     * adapter renders from.
     */
    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Fills one row for position i and attaches the share, row-toggle, checkbox and open-detail
     * listeners. Each listener closes over i, so it always acts on this position's record.
     */
    public View getView(final int i, View view, ViewGroup parent) {
        Resources resource = context.getResources();
        ColorStateList gray = resource.getColorStateList(R.color.gray_c);
        ColorStateList colblack = resource.getColorStateList(R.color.black);
        ColorStateList colgreen = resource.getColorStateList(R.color.green);
        // Reports the current totals every time a row is drawn, so the listener sees the restored
        // totals before any click.
        listener.Checked(koufen, fakuan, deletecountlist.size());    //点击  数据返回


        // Built once per getView from the record's fields; both toggle handlers add or remove this
        // same object in VDetailcountlist.
        final VDetail vDetail = new VDetail();
        vDetail.dzjcxh = (String) list.get(i).get("dzjcxh");
        vDetail.wfrq = (String) list.get(i).get("wfrq");
        vDetail.wfsj = (String) list.get(i).get("wfsj");
        vDetail.wfdz = (String) list.get(i).get("wfdz");
        vDetail.wfxw = (String) list.get(i).get("wfxw");
        vDetail.fkje2 = Double.parseDouble((String) list.get(i).get("fkje"));
        vDetail.fkje = Double.parseDouble((String) list.get(i).get("fkje"));
        vDetail.wfjfs = Integer.parseInt((String) list.get(i).get("wfjfs"));
        vDetail.photoflag = StringUtils.getStrToInt(String.valueOf(list.get(i).get("photoflag")));
        vDetail.cjjgmc = (String) list.get(i).get("cjjgmc");
        vDetail.clbj = (String) list.get(i).get("clbj");
        vDetail.clsm = (String) list.get(i).get("clsm");
        vDetail.xtwfrs = (String) list.get(i).get("xtwfrs");
        vDetail.cyqsno = (String) list.get(i).get("cyqsno");


        final ViewCache holder;
        // View-holder reuse: a row view is inflated and its children are looked up once, then kept
        // in the tag. Recycled views keep every property set for an earlier position, so each
        // branch below must set the properties it relies on.
        if (view == null) {
            view = inflater.inflate(R.layout.vio_v35_list_current_item, null);
            holder = new ViewCache();
            holder.koufen = (TextView) view.findViewById(R.id.vio_tv1);
            holder.fakuan = (TextView) view.findViewById(R.id.vio_tv2);
            holder.xingwei = (TextView) view.findViewById(R.id.vio_tv3);
            holder.dizhi = (TextView) view.findViewById(R.id.vio_tv4);
            holder.rl = (RelativeLayout) view.findViewById(R.id.rl);
            holder.shijian = (TextView) view.findViewById(R.id.vio_tv5);
            holder.chuli = (TextView) view.findViewById(R.id.current_chuli);
            holder.gouxuan = (CheckBox) view.findViewById(R.id.vio_35_current_cb);
            holder.current_ll = (LinearLayout) view.findViewById(R.id.current_ll);
            holder.fenxiang = (ImageView) view.findViewById(R.id.current_iv);
            view.setTag(holder);
        } else {
            holder = (ViewCache) view.getTag();
        }
        // jszh is fixed for the adapter, so every row gets the same visibility for this label.
        if ("".equals(jszh) || jszh == null) {
            holder.chuli.setVisibility(View.GONE);
        }
        // Only clbj "1" marks a processable row; any other value grays the row. A missing clbj
        // throws NullPointerException here.
        if (!list.get(i).get("clbj").equals("1")) { //不可处理
            holder.chuli.setText("不可处理");
            holder.chuli.setTextColor(gray);
            holder.koufen.setTextColor(gray);
            holder.koufen.setText("扣 " + (String) list.get(i).get("wfjfs") + " 分");
            holder.fakuan.setTextColor(gray);
            holder.fakuan.setText("罚款 " + (String) list.get(i).get("fkje") + " 元");
            holder.xingwei.setTextColor(gray);
            holder.xingwei.setText((String) list.get(i).get("wfxw"));
            holder.dizhi.setText((String) list.get(i).get("wfdz"));
            holder.shijian.setTextColor(gray);
            holder.shijian.setText("违法时间 " + (String) list.get(i).get("wfrq") + " " + (String) list.get(i).get("wfsj"));
            holder.current_ll.setBackgroundResource(R.drawable.vio_v35_list_bg_2);
            // With a license bound, non-processable rows cannot be checked. Without one they stay
            // enabled, so a tap leads to the binding screen instead.
            if (!"".equals(jszh) && jszh != null) {
                holder.gouxuan.setEnabled(false);
                holder.rl.setEnabled(false);
            } else {
                holder.gouxuan.setEnabled(true);
                holder.rl.setEnabled(true);
            }
        } else {
            //扣分样式
            wholeStr = "扣 " + (String) list.get(i).get("wfjfs") + " 分";
            // StringFormatUtil receives the whole text, the points substring and the orange8
            // color; the styled text comes from getResult. The fine below is built the same way.
            spanStr = new StringFormatUtil(context, wholeStr, (String) list.get(i).get("wfjfs"), R.color.orange8).fillColor();
            holder.koufen.setTextColor(colblack);
            holder.koufen.setText(spanStr.getResult());

            //罚款
            wholeStr = "罚款 " + (String) list.get(i).get("fkje") + " 元";
            spanStr = new StringFormatUtil(context, wholeStr, (String) list.get(i).get("fkje"), R.color.orange8).fillColor();
            holder.fakuan.setTextColor(colblack);
            holder.fakuan.setText(spanStr.getResult());
            holder.xingwei.setText((String) list.get(i).get("wfxw"));
            holder.xingwei.setTextColor(colblack);
            holder.dizhi.setText((String) list.get(i).get("wfdz"));
            holder.current_ll.setBackgroundResource(R.drawable.vio_v35_list_bg);
            holder.shijian.setText("违法时间 " + (String) list.get(i).get("wfrq") + " " + (String) list.get(i).get("wfsj"));
            holder.shijian.setTextColor(colblack);
            holder.chuli.setText("可处理");
            holder.chuli.setTextColor(colgreen);
            holder.gouxuan.setEnabled(true);
            holder.rl.setEnabled(true);
        }

        // The share icon builds a fresh VDetail at click time and hands it to listener.popwin. It
        // does not touch the selection state.
        holder.fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final VDetail vDetail = new VDetail();
                vDetail.dzjcxh = (String) list.get(i).get("dzjcxh");
                vDetail.wfrq = (String) list.get(i).get("wfrq");
                vDetail.wfsj = (String) list.get(i).get("wfsj");
                vDetail.wfdz = (String) list.get(i).get("wfdz");
                vDetail.wfxw = (String) list.get(i).get("wfxw");
                vDetail.fkje = Double.parseDouble((String) list.get(i).get("fkje"));
                vDetail.fkje2 = Double.parseDouble((String) list.get(i).get("fkje"));
                vDetail.wfjfs = Integer.parseInt((String) list.get(i).get("wfjfs"));
                vDetail.photoflag = StringUtils.getStrToInt(String.valueOf(list.get(i).get("photoflag")));
                vDetail.cjjgmc = (String) list.get(i).get("cjjgmc");
                vDetail.clbj = (String) list.get(i).get("clbj");
                vDetail.clsm = (String) list.get(i).get("clsm");
                vDetail.xtwfrs = (String) list.get(i).get("xtwfrs");
                vDetail.cyqsno = (String) list.get(i).get("cyqsno");
                listener.popwin(vDetail);
            }
        });

        // Tapping the row area toggles selection. The row handler flips the checkbox itself,
        // because the box does not toggle when the row is tapped.
        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a bound license, the tap opens the binding screen and forces the box
                // off, so no selection state is changed.
                if (!bind) {//未绑证跳转到绑证页面
                    Intent it = new Intent(context, BindDrivingLicenseActivity.class);
                    context.startActivity(it);
                    holder.gouxuan.setChecked(false);
                } else {
                    //切换勾选状态
                    if (holder.gouxuan.isChecked()) {
                        holder.gouxuan.setChecked(false);
                    } else {
                        holder.gouxuan.setChecked(true);
                    }
                    // Unboxes the stored flag. Each position in the list at construction time has
                    // an entry, so a record added to the list later would make this throw
                    // NullPointerException.
                    if (isSelected.get(i)) {
                        isSelected.put(i, false);
                        setIsSelected(isSelected);
                        // remove(Object) drops the first entry equal to this dzjcxh. It is a no-op
                        // in gouxuancountlist for zero-fine rows, which were never added there.
                        deletecountlist.remove(list.get(i).get("dzjcxh"));
                        gouxuancountlist.remove(list.get(i).get("dzjcxh"));
                        koufen = koufen - (Integer.parseInt(((String) list.get(i).get("wfjfs"))));
                        fakuan = MyBigDecimal.sub(fakuan, Double.parseDouble(((String) list.get(i).get("fkje"))));
                        listener.Checked(koufen, fakuan, deletecountlist.size());
                        VDetailcountlist.remove(vDetail);
                        // Writing "0" makes setcheck and getvDetail stop treating the record as
                        // selected.
                        editor.putString(list.get(i).get("dzjcxh")+"", "0");
                        editor.commit();

                    } else {
                        // The candidate is added before the limit test, so gouxuancountlist.size()
                        // below already includes it.
                        isSelected.put(i, true);
                        deletecountlist.add((String) list.get(i).get("dzjcxh"));
                        if (Double.parseDouble((String) list.get(i).get("fkje")) > 0) {
                            gouxuancountlist.add((String) list.get(i).get("dzjcxh"));
                        }
                        setIsSelected(isSelected);
                        // Limit for vehicles that are not the user's own (brbcflag "0"): fbrcls
                        // plus selected positive-fine rows may not exceed 99. Example: fbrcls "97"
                        // with two rows already selected plus this one gives 100 > 99, so the
                        // check is rejected. With fbrcls "96" the sum is 99 and the check is
                        // accepted.
                        if (Integer.parseInt(fbrcls) + gouxuancountlist.size() > 99 &&
                                brbcflag.equals("0") && Double.parseDouble((String) list.get(i).get("fkje")) > 0) {
                            Toast.makeText(context, "亲，非常抱歉，非本人车辆违章最多处理99条，感谢使用", Toast.LENGTH_SHORT).show();
                            // Rollback undoes only what was changed above: the box, the map entry
                            // and both lists. The totals and preferences were not touched yet.
                            holder.gouxuan.setChecked(false);
                            isSelected.put(i, false);
                            gouxuancountlist.remove((String) list.get(i).get("dzjcxh"));
                            deletecountlist.remove((String) list.get(i).get("dzjcxh"));
                            setIsSelected(isSelected);
                        } else {
                            // Accepted: totals, the listener, VDetailcountlist and the saved "1"
                            // flag are updated together, so all stores agree.
                            fakuan = MyBigDecimal.add(fakuan, Double.parseDouble(((String) list.get(i).get("fkje"))));
                            koufen += (Integer.parseInt((String) list.get(i).get("wfjfs")));
                            listener.Checked(koufen, fakuan, deletecountlist.size());    //点击  数据返回
                            VDetailcountlist.add(vDetail);
                            editor.putString(list.get(i).get("dzjcxh")+"", "1");
                            editor.commit();
                        }
                    }
                }
            }
        });
        // By the time this runs, the CheckBox has already toggled its own checked state, so this
        // handler only syncs the stores. The not-bound path and the limit path turn it back off.
        holder.gouxuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!bind) {//未绑证跳转到绑证页面
                    Intent it = new Intent(context, BindDrivingLicenseActivity.class);
                    context.startActivity(it);
                    ((CheckBox) v).setChecked(false);
                } else {
                    //取消勾选
                    if (isSelected.get(i)) {
                        isSelected.put(i, false);
                        setIsSelected(isSelected);
                        deletecountlist.remove(list.get(i).get("dzjcxh"));
                        gouxuancountlist.remove(list.get(i).get("dzjcxh"));
                        koufen = koufen - (Integer.parseInt(((String) list.get(i).get("wfjfs"))));
                        fakuan = MyBigDecimal.sub(fakuan, Double.parseDouble(((String) list.get(i).get("fkje"))));
                        listener.Checked(koufen, fakuan, deletecountlist.size());
                        //跟新部分数据
                        editor.putString(list.get(i).get("dzjcxh")+"", "0");
                        editor.commit();
                        VDetailcountlist.remove(vDetail);
                    } else {
                        // Same check logic as the row handler: add first, test the 99-item limit,
                        // then roll back or commit.
                        isSelected.put(i, true);
                        deletecountlist.add((String) list.get(i).get("dzjcxh"));
                        if (Double.parseDouble((String) list.get(i).get("fkje")) > 0) {
                            gouxuancountlist.add((String) list.get(i).get("dzjcxh"));
                        }
                        setIsSelected(isSelected);
                        if (Integer.parseInt(fbrcls) + gouxuancountlist.size() > 99 &&
                                brbcflag.equals("0") && Double.parseDouble((String) list.get(i).get("fkje")) > 0) {
                            Toast.makeText(context, "亲，非常抱歉，非本人车辆违章最多处理99条，感谢使用", Toast.LENGTH_SHORT).show();
                            ((CheckBox) v).setChecked(false);
                            isSelected.put(i, false);
                            gouxuancountlist.remove((String) list.get(i).get("dzjcxh"));
                            deletecountlist.remove((String) list.get(i).get("dzjcxh"));
                            setIsSelected(isSelected);
                        } else {
                            // Here the flag is saved before the totals change. Everything runs on
                            // the click thread, so the order does not affect the result.
                            editor.putString(list.get(i).get("dzjcxh")+"", "1");
                            editor.commit();
                            fakuan = MyBigDecimal.add(fakuan, Double.parseDouble(((String) list.get(i).get("fkje"))));
                            koufen += (Integer.parseInt((String) list.get(i).get("wfjfs")));
                            listener.Checked(koufen, fakuan, deletecountlist.size());    //点击  数据返回
                            VDetailcountlist.add(vDetail);

                        }
                    }
                }
            }
        });
        // Applied after the listeners are attached. setChecked does not fire an OnClickListener,
        // so drawing a row never toggles its selection.
        holder.gouxuan.setChecked(getIsSelected().get(i));


        // Tapping elsewhere on the row opens the detail screen. Taps on the row area and the
        // checkbox reach their own listeners instead.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(context, ViolationV35DetailActivity.class);
                it.putExtra("carNumber", (String) list.get(i).get("hphm"));
                final VDetail vDetail = new VDetail();
                vDetail.dzjcxh = (String) list.get(i).get("dzjcxh");
                vDetail.wfrq = (String) list.get(i).get("wfrq");
                vDetail.wfsj = (String) list.get(i).get("wfsj");
                vDetail.wfdz = (String) list.get(i).get("wfdz");
                vDetail.wfxw = (String) list.get(i).get("wfxw");
                vDetail.fkje = Double.parseDouble((String) list.get(i).get("fkje"));
                vDetail.fkje2 = Double.parseDouble((String) list.get(i).get("fkje"));
                vDetail.wfjfs = Integer.parseInt((String) list.get(i).get("wfjfs"));
                vDetail.photoflag = StringUtils.getStrToInt(String.valueOf(list.get(i).get("photoflag")));
                vDetail.cjjgmc = (String) list.get(i).get("cjjgmc");
                vDetail.clbj = (String) list.get(i).get("clbj");
                vDetail.clsm = (String) list.get(i).get("clsm");
                vDetail.xtwfrs = (String) list.get(i).get("xtwfrs");
                vDetail.cyqsno = (String) list.get(i).get("cyqsno");
                // cyqreplyList must be Serializable or this cast throws ClassCastException; a null
                // value passes as a null extra.
                it.putExtra("cyqreplyList", (Serializable) list.get(i).get("cyqreplyList"));
                it.putExtra("vDetail", vDetail);
                //分享
                it.putExtra("fxtp", list.get(i).get("fxtp").toString());
                it.putExtra("fxlj", list.get(i).get("fxlj").toString());
                it.putExtra("fxbt", list.get(i).get("fxbt").toString());
                it.putExtra("fxfbt", list.get(i).get("fxfbt").toString());
                it.putExtra("ztid", list.get(i).get("cyqsno").toString());
                it.putExtra("hpzl", hpzl);
                it.putExtra("dzjcxh", list.get(i).get("dzjcxh").toString());

                context.startActivity(it);
            }
        });

        return view;
    }

    /**
     * Replaces the shared static map. Callers in this file pass back the map they just changed, so
     * the reference stays the same.
     */
    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        ViolationV35ListCurrentAdapter.isSelected = isSelected;
    }

    /**
     * Holds one row's child views, so a recycled row needs no fresh findViewById calls.
     */
    class ViewCache {

        public RelativeLayout rl;
        public TextView koufen, fakuan, xingwei, shijian, dizhi, chuli;
        public CheckBox gouxuan;
        public LinearLayout current_ll;
        //分享图片
        public ImageView fenxiang;
    }


    /**
     * Returns the live list of dzjcxh for checked rows, zero-fine rows included. Changes made by
     * the caller change the adapter's state.
     */
    public List getdeletelist() {
        return deletecountlist;

    }

    /**
     * Rebuilds the selected records from the saved flags, not from VDetailcountlist. It clears and
     * refills the same list object, so a list returned earlier changes too.
     */
    public List<VDetail> getvDetail() {
        VVDetailcountlist.clear();
        for (int i = 0; i < list.size(); i++) {
            VDetail vDetail = null;
            // Only records in the current list are checked, so saved flags for records not shown
            // are ignored.
            if (sharedPreferences.getString("" + list.get(i).get("dzjcxh"), "0").equals("1")) {
                vDetail = new VDetail();
                vDetail.dzjcxh = (String) list.get(i).get("dzjcxh");
                vDetail.wfrq = (String) list.get(i).get("wfrq");
                vDetail.wfsj = (String) list.get(i).get("wfsj");
                vDetail.wfdz = (String) list.get(i).get("wfdz");
                vDetail.wfxw = (String) list.get(i).get("wfxw");
                vDetail.fkje = Double.parseDouble((String) list.get(i).get("fkje"));
                vDetail.fkje2 = Double.parseDouble((String) list.get(i).get("fkje"));
                vDetail.wfjfs = Integer.parseInt((String) list.get(i).get("wfjfs"));
                vDetail.photoflag = StringUtils.getStrToInt(String.valueOf(list.get(i).get("photoflag")));
                vDetail.cjjgmc = (String) list.get(i).get("cjjgmc");
                vDetail.clbj = (String) list.get(i).get("clbj");
                vDetail.clsm = (String) list.get(i).get("clsm");
                vDetail.xtwfrs = (String) list.get(i).get("xtwfrs");
                vDetail.cyqsno = (String) list.get(i).get("cyqsno");
                VVDetailcountlist.add(vDetail);

            }
        }
        // The result follows list order, not the order in which the rows were checked.
        return VVDetailcountlist;
    }
}
