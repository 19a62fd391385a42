/*
 * Binds search-result rows, each a map keyed by strings, into a RecyclerView with two row layouts.
 * Rows whose "type" is "bbm" get the layout with an answer area, and all other rows get the layout
 * with a subtitle and a section label. getItemViewType returns 1 or 2, onCreateViewHolder inflates
 * the matching holder, and onBindViewHolder fills it according to the holder's class. Title and
 * content text carry <em>…</em> markers: the tags are removed, the marked words are painted red,
 * and the text then goes through SmileyParser. Tapping a bbm row starts XXDetailActivity, and
 * tapping any other row calls the OnItemClick set through setonclicklistener.
 */
package com.eltalia.Ui.community.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.DateFormatUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.SmileyParser;
import com.eltalia.Utils.View.CircleImageView;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SeekParticularsRecyclerViewAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final List<HashMap<String, Object>> list;
    /**
     * Stays null until setonclicklistener is called. Only type-2 rows use it.
     */
    private OnItemClick onItemClick;

    /**
     * Call this before rows are bound. The row listener is attached only inside onBindViewHolder
     * when this field is non-null, so rows bound earlier get no row click until they are bound
     * again.
     */
    public void setonclicklistener(OnItemClick onItemClick){
        this.onItemClick=onItemClick;
    };

    public SeekParticularsRecyclerViewAdapter(Context context, List<HashMap<String, Object>> list) {
        this.context = context;
        // The caller's list is kept as passed, not copied, so later changes to it are what
        // getItemCount, getItemViewType and onBindViewHolder read.
        this.list = list;

    }

    /**
     * viewType comes from getItemViewType, and the switch handles only its two values: 1 builds
     * the bbm holder and returns it at once, and 2 builds the other holder through the holder
     * variable.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                // Passing parent with false lets the parent supply layout params while
                // RecyclerView attaches the view itself.
                return new BBMSeekParticulars(LayoutInflater.from(context).inflate(R.layout.bbm_seek_particulars, parent, false));
            case 2:
                QTSeekParticulars viewholder02 = new QTSeekParticulars(LayoutInflater.from(context).inflate(R.layout.qita_seek_particulars, parent, false));
                holder = viewholder02;
                break;
        }

        return holder;

    }


    /**
     * toString is called on "userNickName", "title" and "type", on "content" in the non-bbm branch
     * and in the bbm answer check, and on "userId" when the avatar is tapped, so these keys need
     * non-null values. "cjsj" and "bbmZjdarMc" are the only keys this method checks for null.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Declared final so the click listeners below can capture this row's map.
        final HashMap<String, Object> hashMap = list.get(position);

        if (holder instanceof BBMSeekParticulars) {

            final BBMSeekParticulars bbmHolder = (BBMSeekParticulars) holder;

            // The image URL is the fixed image host followed by the "userTx" value. Picasso shows
            // jiazaizhong while the image loads and jiazaishibai if the load fails.
            Picasso.with(context).load("http://img.example:8888/" + hashMap.get("userTx"))
                    .placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai)
                    .into(bbmHolder.CircleImageView);

            bbmHolder.CircleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user id is read when the avatar is tapped, not when the row is bound.
                    new UiUtils().SetTheJumpPage(context, hashMap.get("userId").toString());
                }
            });

            //昵称
            bbmHolder.username.setText(hashMap.get("userNickName").toString());

            //标题

            if (!hashMap.get("title").toString().isEmpty()) {
                // Visibility is set in both branches because holders are recycled, and a row with
                // an empty title that reuses a titled row's holder must hide the title again.
                bbmHolder.title.setVisibility(View.VISIBLE);
                String title = hashMap.get("title").toString();

                // Worked example: "ab<em>cd</em>ef" splits into "ab" and "cd</em>ef". The first
                // piece has no closing tag and is appended unchanged.
                String[] arr = title.split("<em>");
                SpannableStringBuilder multiWord = new SpannableStringBuilder();
                for (int i = 0; i < arr.length; i++) {

                    // s is -1 when this piece holds no closing tag. That is true of the text
                    // before the first <em> and of any piece without a marked word.
                    int s = arr[i].indexOf("</em>");
                    if (s != -1) {

                        StringBuffer mStringBuffers = new StringBuffer();
                        // Splitting on </em> and joining the parts drops the tag, so "cd</em>ef"
                        // becomes "cdef".
                        String mStriing02[] = arr[i].split("</em>");
                        for (int j = 0; j < mStriing02.length; j++) {
                            mStringBuffers.append(mStriing02[j]);
                        }

                        SpannableString ss = new SpannableString(mStringBuffers);
                        // The pattern is the text before </em>, here "cd". Pattern.quote makes it
                        // match literally, so characters such as "." or "+" in user text are not
                        // read as regex syntax.
                        Pattern pattern = Pattern.compile(Pattern.quote(arr[i].substring(0, arr[i].indexOf("</em>"))));//编译正则表达式
                        Matcher matcher = pattern.matcher(ss);
                        // Every occurrence in the joined piece is painted, so "cd</em>xcd" turns
                        // into "cdxcd" with both "cd" runs painted red.
                        while (matcher.find()) {
                            /*matcher.start()开始搜索的位置,start是该对象前一次与模式匹配的字符的位移量，
                            matcher.end()结束搜索的位置,end是该对象后一次与模式匹配的字符的位移编号加1。 。
                            该对象与pattern对象所定义的搜索样本相匹配的起始字符的编号等于start，其结尾字符的编号等于end - 1。*/
                            int start = matcher.start();
                            int end = matcher.end();

                            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text added next to the span from
                            // taking the red color.
                            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)),
                                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置颜色

                        }
                        multiWord.append(ss);
                    } else {
                        multiWord.append(arr[i]);
                    }

                }

                // Smiley parsing runs on the builder after highlighting, so it receives the text
                // with the red spans already set.
                SmileyParser smileyParser = new SmileyParser(context);
                CharSequence text01 = smileyParser.replace(multiWord);
                bbmHolder.title.setText(text01);
            } else {
                // GONE also removes the space the title would take in the row.
                bbmHolder.title.setVisibility(View.GONE);
            }

            //bbm
            final String type = hashMap.get("type").toString();
            // A row reaches this holder only when getItemViewType matched "bbm", so the label is
            // set from the same "type" value here.
            if ("bbm".equals(type)) {
                bbmHolder.tv_bk.setVisibility(View.VISIBLE);
                bbmHolder.tv_bk.setText("有问必答");
            } else {
                bbmHolder.tv_bk.setVisibility(View.GONE);
            }

            //时间
            if (hashMap.get("cjsj") != null) {
                // "cjsj" may be absent. When it is, the time text is cleared.
                bbmHolder.tv_shijian.setText(DateFormatUtil.format(hashMap.get("cjsj").toString()));
            } else {
                bbmHolder.tv_shijian.setText("");
            }

            //回

            if (!hashMap.get("content").toString().isEmpty() && hashMap.get("bbmZjdarMc") != null && !hashMap.get("bbmZjdarMc").toString().isEmpty()) {
                // The answer block shows only when the content is non-empty and the answerer name
                // "bbmZjdarMc" is present and non-empty. Otherwise it is hidden so a recycled
                // holder does not keep an earlier row's answer.
                bbmHolder.ll_daan.setVisibility(View.VISIBLE);

                // A full-width colon is appended so the name reads as a prefix to the answer.
                String bbmZjdarMc = hashMap.get("bbmZjdarMc").toString()+"：";
                String content = hashMap.get("content").toString();

                // Same <em> marker handling as the title, applied to the answer text.
                String[] arr = content.split("<em>");
                SpannableStringBuilder multiWord = new SpannableStringBuilder();
                for (int i = 0; i < arr.length; i++) {

                    int s = arr[i].indexOf("</em>");
                    if (s != -1) {

                        StringBuffer mStringBuffers = new StringBuffer();
                        String mStriing02[] = arr[i].split("</em>");
                        for (int j = 0; j < mStriing02.length; j++) {
                            mStringBuffers.append(mStriing02[j]);
                        }

                        SpannableString ss = new SpannableString(mStringBuffers);
                        Pattern pattern = Pattern.compile(Pattern.quote(arr[i].substring(0, arr[i].indexOf("</em>"))));//编译正则表达式
                        Matcher matcher = pattern.matcher(ss);
                        while (matcher.find()) {
                            /*matcher.start()开始搜索的位置,start是该对象前一次与模式匹配的字符的位移量，
                            matcher.end()结束搜索的位置,end是该对象后一次与模式匹配的字符的位移编号加1。 。
                            该对象与pattern对象所定义的搜索样本相匹配的起始字符的编号等于start，其结尾字符的编号等于end - 1。*/
                            int start = matcher.start();
                            int end = matcher.end();

                            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)),
                                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置颜色

                        }
                        multiWord.append(ss);
                    } else {
                        multiWord.append(arr[i]);
                    }

                }

                // Worked example: a name "abc" becomes "abc：", and the orange span covers 0 to 4.
                // Because the span is exclusive, the answer appended next keeps its own red and
                // plain runs.
                SpannableStringBuilder builder = new SpannableStringBuilder(bbmZjdarMc);
                //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().
                        getColor(R.color.mall_textColor_orange));
                builder.setSpan(span, 0, bbmZjdarMc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(multiWord);

                SmileyParser smileyParser = new SmileyParser(context);
                CharSequence text01 = smileyParser.replace(builder);
                bbmHolder.hui1.setText(text01);

            } else {
                bbmHolder.ll_daan.setVisibility(View.GONE);
            }

            //点击全部
            bbmHolder.ll_quanbu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The analytics event is logged before the detail screen is started.
                    MobclickAgent.onEvent(context, "bbm_click");

                    // Concatenating with an empty string turns a missing map value into the text
                    // "null", so each extra is always set, even when its key is absent. The row's
                    // "id" is passed as "ztid".
                    Intent intent = new Intent(context, XXDetailActivity.class);
                    Alog.i("板块类型",type);
                    intent.putExtra("bk",type);
                    intent.putExtra("ztid", ""+hashMap.get("id"));
                    intent.putExtra("fwlj", ""+hashMap.get("fwlj"));
                    intent.putExtra("fxtp", ""+hashMap.get("fxtp"));
                    intent.putExtra("fxlj", ""+hashMap.get("fxlj"));
                    intent.putExtra("fxbt", ""+hashMap.get("fxbt"));
                    intent.putExtra("fxfbt", ""+hashMap.get("fxfbt"));
                    context.startActivity(intent);
                }
            });


        }
        // This is a separate if rather than an else, but a holder is only ever one of the two
        // classes, so only one branch runs.
        if (holder instanceof QTSeekParticulars) {

            final QTSeekParticulars mQTSeekParticulars = (QTSeekParticulars) holder;
            //头像
            Picasso.with(context).load("http://img.example:8888/" + hashMap.get("userTx"))
                    .placeholder(R.drawable.jiazaizhong).error(R.drawable.jiazaishibai)
                    .into(mQTSeekParticulars.CircleImageView);
            // Avatar tap behaves as in the bbm branch and reads "userId" when tapped.
            mQTSeekParticulars.CircleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new UiUtils().SetTheJumpPage(context, hashMap.get("userId").toString());
                }
            });
            //昵称
            mQTSeekParticulars.username.setText(hashMap.get("userNickName").toString());
            //标题

            if (!hashMap.get("title").toString().isEmpty()) {
                mQTSeekParticulars.title.setVisibility(View.VISIBLE);
                String title = hashMap.get("title").toString();
                // Same <em> highlighting as the bbm title.
                String[] arr = title.split("<em>");
                SpannableStringBuilder multiWord = new SpannableStringBuilder();
                for (int i = 0; i < arr.length; i++) {

                    int s = arr[i].indexOf("</em>");
                    if (s != -1) {

                        StringBuffer mStringBuffers = new StringBuffer();
                        String mStriing02[] = arr[i].split("</em>");
                        for (int j = 0; j < mStriing02.length; j++) {
                            mStringBuffers.append(mStriing02[j]);
                        }

                        SpannableString ss = new SpannableString(mStringBuffers);
                        Pattern pattern = Pattern.compile(Pattern.quote(arr[i].substring(0, arr[i].indexOf("</em>"))));//编译正则表达式
                        Matcher matcher = pattern.matcher(ss);
                        while (matcher.find()) {
                            /*matcher.start()开始搜索的位置,start是该对象前一次与模式匹配的字符的位移量，
                        matcher.end()结束搜索的位置,end是该对象后一次与模式匹配的字符的位移编号加1。 。
                        该对象与pattern对象所定义的搜索样本相匹配的起始字符的编号等于start，其结尾字符的编号等于end - 1。*/
                            int start = matcher.start();
                            int end = matcher.end();

                            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)),
                                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置颜色

                        }
                        multiWord.append(ss);
                    } else {
                        multiWord.append(arr[i]);
                    }

                }

                SmileyParser smileyParser = new SmileyParser(context);
                CharSequence text01 = smileyParser.replace(multiWord);
                mQTSeekParticulars.title.setText(text01);
            } else {
                mQTSeekParticulars.title.setVisibility(View.GONE);
            }

            //副标题
            if (!hashMap.get("content").toString().isEmpty()) {
                // For non-bbm rows, "content" is shown as a subtitle with the same highlighting,
                // and the subtitle is hidden when the content is empty.
                mQTSeekParticulars.tv_fu_title.setVisibility(View.VISIBLE);
                String string = hashMap.get("content").toString();
                String[] arr = string.split("<em>");
                SpannableStringBuilder multiWord = new SpannableStringBuilder();
                for (int i = 0; i < arr.length; i++) {

                    int s = arr[i].indexOf("</em>");
                    if (s != -1) {

                        StringBuffer mStringBuffers = new StringBuffer();
                        String mStriing02[] = arr[i].split("</em>");
                        for (int j = 0; j < mStriing02.length; j++) {
                            mStringBuffers.append(mStriing02[j]);
                        }

                        SpannableString ss = new SpannableString(mStringBuffers);
                        Pattern pattern = Pattern.compile(Pattern.quote(arr[i].substring(0, arr[i].indexOf("</em>"))));//编译正则表达式
                        Matcher matcher = pattern.matcher(ss);
                        while (matcher.find()) {
                            /*matcher.start()开始搜索的位置,start是该对象前一次与模式匹配的字符的位移量，
                        matcher.end()结束搜索的位置,end是该对象后一次与模式匹配的字符的位移编号加1。 。
                        该对象与pattern对象所定义的搜索样本相匹配的起始字符的编号等于start，其结尾字符的编号等于end - 1。*/
                            int start = matcher.start();
                            int end = matcher.end();

                            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)),
                                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置颜色

                        }
                        multiWord.append(ss);
                    } else {
                        multiWord.append(arr[i]);
                    }

                }

                SmileyParser smileyParser = new SmileyParser(context);
                CharSequence text01 = smileyParser.replace(multiWord);
                mQTSeekParticulars.tv_fu_title.setText(text01);
            } else {
                mQTSeekParticulars.tv_fu_title.setVisibility(View.GONE);
            }

            //互助
            final String type = hashMap.get("type").toString();
            // Only these three types set a label; any other type clears tv_bk.
            if ("xxzj".equals(type)) {
                // The label text is chosen from the row's "type".
                mQTSeekParticulars.tv_bk.setText("芯芯之家");
            } else if ("swz".equals(type)) {
                mQTSeekParticulars.tv_bk.setText("晒违章");
            } else if ("xyq".equals(type)) {
                mQTSeekParticulars.tv_bk.setText("圈子");
            } else {
                mQTSeekParticulars.tv_bk.setText("");
            }
            //时间
            if (hashMap.get("cjsj") != null) {
                // The time is formatted by DateFormatUtil when "cjsj" is present and cleared
                // otherwise.
                mQTSeekParticulars.tv_shijian.setText(DateFormatUtil.format(hashMap.get("cjsj").toString()));
            } else {
                mQTSeekParticulars.tv_shijian.setText("");
            }
            //点击全部

            if (onItemClick!=null){
                // When onItemClick is null at bind time, no listener is set here, and the holder
                // keeps any listener from an earlier bind.
                mQTSeekParticulars.ll_quanbu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is read at tap time, so it gives the row's current
                        // position even if items moved after binding. RecyclerView reports
                        // NO_POSITION (-1) for a holder that is being removed.
                        onItemClick.OnItemClick(mQTSeekParticulars.ll_quanbu,mQTSeekParticulars.getAdapterPosition());
                    }
                });
            }

        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The stored object is compared with the String "bbm". Only an equal String gives type 1,
        // and a null or any other value gives 2.
        return "bbm".equals(list.get(position).get("type")) ? 1 : 2;
    }

    /**
     * Holds the views of one bbm row, looked up once when the holder is created so that binding
     * does not search the layout again.
     */
    public class BBMSeekParticulars extends RecyclerView.ViewHolder {
        CircleImageView CircleImageView;
        TextView username;
        TextView title;
        TextView tv_bk;
        TextView tv_shijian;
        LinearLayout ll_daan;
        TextView hui1;
        LinearLayout ll_quanbu;


        public BBMSeekParticulars(View itemView) {
            super(itemView);
            // These ids come from the bbm_seek_particulars layout inflated for type 1.
            CircleImageView = (CircleImageView) itemView.findViewById(R.id.CircleImageView);
            username = (TextView) itemView.findViewById(R.id.username);
            title = (TextView) itemView.findViewById(R.id.title);
            tv_bk = (TextView) itemView.findViewById(R.id.tv_bk);
            tv_shijian = (TextView) itemView.findViewById(R.id.tv_shijian);
            ll_daan = (LinearLayout) itemView.findViewById(R.id.ll_daan);

            hui1 = (TextView) itemView.findViewById(R.id.hui1);

            ll_quanbu = (LinearLayout) itemView.findViewById(R.id.ll_quanbu);

        }


    }

    /**
     * Holds the views of one non-bbm row, looked up once from the qita_seek_particulars layout.
     */
    public class QTSeekParticulars extends RecyclerView.ViewHolder {
        CircleImageView CircleImageView;
        TextView username;
        TextView title;
        TextView tv_fu_title;
        TextView tv_bk;
        TextView tv_shijian;
        LinearLayout ll_quanbu;


        public QTSeekParticulars(View itemView) {
            super(itemView);
            CircleImageView = (CircleImageView) itemView.findViewById(R.id.CircleImageView);
            username = (TextView) itemView.findViewById(R.id.username);
            title = (TextView) itemView.findViewById(R.id.title);
            tv_fu_title = (TextView) itemView.findViewById(R.id.tv_fu_title);
            tv_bk = (TextView) itemView.findViewById(R.id.tv_bk);
            tv_shijian = (TextView) itemView.findViewById(R.id.tv_shijian);
            ll_quanbu = (LinearLayout) itemView.findViewById(R.id.ll_quanbu);
        }

    }
    //点击监听接口
    public interface OnItemClick{
        /**
         * view is the row's ll_quanbu, and position is the adapter position at the moment of the
         * tap.
         */
        void OnItemClick(View view,int position);
    }

}
