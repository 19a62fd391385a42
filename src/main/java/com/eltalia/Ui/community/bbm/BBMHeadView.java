/*
 * Builds a community board header that shows two formatted online counts, up to four avatar
 * images, a grid of label and count cells, and a title ticker that cycles through post titles
 * every two seconds. SetHeadJson fills every part from maps the caller passes in and restarts the
 * ticker. A Timer thread picks the next index, and a Handler applies it on the thread that created
 * the view. The ticker stops on detach and resumes on attach when titles exist. Tapping the
 * ticker, the title area or the right area opens detail or list activities.
 */
package com.eltalia.Ui.community.bbm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltalia.R;
import com.eltalia.Ui.community.activity.XXDetailActivity;
import com.eltalia.Ui.community.ddd.DDDetailActivity;
import com.eltalia.Utils.MyBigDecimal;
import com.eltalia.Utils.View.AutoVerticalScrollTextView;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Utils.View.OLGridView.OnlineGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BBMHeadView extends RelativeLayout {
    private Context context;
    private CircleImageView iv1,iv2,iv3,iv4;
    private OnlineGridView gv1;
    private RelativeLayout rl1;
    private RelativeLayout rl_title,rl_right;
    private AutoVerticalScrollTextView textView;
    /**
     * Holds the title from each post map's ztbt entry; its indexes line up with Klist, so sno
     * indexes both.
     */
    private String[] arry;
    /**
     * Index of the title now showing; it is written on the timer thread and read on the handler
     * thread and in the click listener.
     */
    private int sno = 0;
    /**
     * Tick counter that only grows; sno comes from it modulo the list size, so after a reload the
     * ticker resumes mid-cycle rather than at zero.
     */
    private int curIndex = 0;
    private List<HashMap<String, Object>> Klist;
    Timer timer;
    TimerTask task;
    private TextView zaixian,benban;
    private ImageView iv_more;
    HashMap<String, Object> minmaps2;
    HashMap<String, Object> moutmaps;
    public BBMHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this, so the child views exist before SetHeadJson runs; it inflates
     * bbm_head straight into this layout and wires the two fixed click targets.
     */
    private void init(Context context) {
        this.context=context;
        View v= LayoutInflater.from(context).inflate(R.layout.bbm_head,this);
        gv1= (OnlineGridView) v.findViewById(R.id.gv1);
        rl_title= (RelativeLayout) v.findViewById(R.id.rl_title);
        rl1= (RelativeLayout) v.findViewById(R.id.rl1);
        rl_right= (RelativeLayout) v.findViewById(R.id.rl_right);
        textView = (AutoVerticalScrollTextView) v.findViewById(R.id.home_tv3);
        iv1= (CircleImageView) v.findViewById(R.id.iv1);
        iv2= (CircleImageView) v.findViewById(R.id.iv2);
        iv3= (CircleImageView) v.findViewById(R.id.iv3);
        iv4= (CircleImageView) v.findViewById(R.id.iv4);
        iv_more= (ImageView) v.findViewById(R.id.iv_more);
        zaixian= (TextView) v.findViewById(R.id.zaixian);
        benban= (TextView) v.findViewById(R.id.benban);
        rl_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent  = new Intent(context,BBMListActivity.class);
                context.startActivity(intent);
            }
        });
        rl_title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(context, DDDetailActivity.class);
                // The bk extra marks which board the detail screen belongs to; the ticker click
                // sends the same value.
                intent.putExtra("bk","bbm");
                context.startActivity(intent);

            }
        });
    }

    public BBMHeadView(Context context) {
        super(context);
        init(context);
    }

    public BBMHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Precondition: title must hold bzxxList as an ArrayList, and zxrs and bbzxrs whose text
     * parses as an int; otherwise the cast or parseInt throws. A null or empty retielist leaves
     * the ticker stopped and its text unchanged.
     */
    public void SetHeadJson(final List<HashMap<String, Object>> list,
                            final List<HashMap<String, Object>> retielist, HashMap<String, Object> title) {
        // Stops any earlier ticker first, so a timer built over a previous list cannot keep
        // posting indexes into the new arry.
        stopRotation();
        this.Klist=retielist;
        if (retielist!=null&&retielist.size()>0){
            arry = new String[retielist.size()];
            for (int i = 0; i < retielist.size(); i++) {
                arry[i]= (String) retielist.get(i).get("ztbt");
            }
        }
        if (retielist!=null&&retielist.size()>0){
            // Shows the first title at once; the timer's first tick fires with no delay and
            // advances from there.
            textView.setText(arry[0]);
            startRotation();
        }
        imageViewArrayList.add(iv1);
        imageViewArrayList.add(iv2);
        imageViewArrayList.add(iv3);
        imageViewArrayList.add(iv4);

        ArrayList<HashMap<String, Object>> list1= (ArrayList<HashMap<String, Object>>) title.get("bzxxList");
        // A count of 10000 or more is divided by 10000 through MyBigDecimal.div with scale
        // argument 1 and then gets the 万 unit; 9999 is shown unchanged.
        if (Integer.parseInt(""+title.get("zxrs"))>=10000){
            double f1 = MyBigDecimal.div(Integer.parseInt(""+title.get("zxrs")), 10000, 1);
            zaixian.setText(f1+"万");
        }else{
            zaixian.setText(""+title.get("zxrs"));
        }

        if (Integer.parseInt(""+title.get("bbzxrs"))>=10000){
            double f1 = MyBigDecimal.div(Integer.parseInt(""+title.get("bbzxrs")), 10000, 1);
            benban.setText(f1+"万");
        }else {
            benban.setText(""+title.get("bbzxrs"));
        }
        // There are only four avatar slots. With more than four entries the more icon shows and
        // the first four load. Otherwise each entry loads into the slot with the same index, and
        // later slots are left as they were.
        if (list1.size()>4){
            iv_more.setVisibility(VISIBLE);
            for (int j = 0; j <4; j++) {
                Glide.with(context).load("http://media.example:8888/"+list1.get(j).get("hdpurl")).into(imageViewArrayList.get(j));

            }


        }else {
            iv_more.setVisibility(GONE);
            for (int j = 0; j < list1.size(); j++) {
                Glide.with(context).load("http://media.example:8888/"+list1.get(j).get("hdpurl")).into(imageViewArrayList.get(j));
            }
        }
        // A new adapter is set on every call, so the grid reflects the list just passed.
        GridViewAdapter adapter = new GridViewAdapter(context, list);
        gv1.setAdapter(adapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only when no timer is running and titles exist, matching the guard in
        // SetHeadJson.
        if (timer == null && Klist != null && Klist.size() > 0) {
            startRotation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping on detach keeps the Timer thread from posting ticks for a view that is off
        // screen.
        stopRotation();
    }

    /** Ticks through the titles of Klist, which must not be empty. */
    private void startRotation() {
        // Captures the list as it is now, so each tick divides by that list's size.
        final List<HashMap<String, Object>> retielist = Klist;
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 123;
                int count = retielist.size();// 显示的textview的个数
                // Modulo keeps sno inside the title array: with 3 titles, curIndex 0,1,2,3,4 gives
                // sno 0,1,2,0,1.
                sno = curIndex % count;
                message.obj = sno;
                // The task runs on the Timer's background thread, so it hands the change to the
                // handler instead of touching the view.
                handler.sendMessage(message);
                curIndex++;
            }
        };
        timer.schedule(task, 0, 2000);
    }

    /** Cancels the timer and any tick it has already queued. */
    private void stopRotation() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Also removes ticks that are already queued, so none arrives after the stop and reads a
        // replaced arry.
        handler.removeMessages(123);
    }

    private ArrayList<CircleImageView> imageViewArrayList = new ArrayList<>();
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 123:
                    textView.next();
                    textView.setText(arry[sno]);
                    // The listener is replaced on each tick and reads sno when tapped, so it opens
                    // the post whose title is then showing; ztid gives the post id and the
                    // postCount map gives the url extra.
                    textView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            moutmaps=  Klist.get(sno);
                            minmaps2= (HashMap<String, Object>) moutmaps.get("postCount");
                            Intent intent = new Intent(context, XXDetailActivity.class);
                            intent.putExtra("bk", "bbm");
                            intent.putExtra("ztid",moutmaps.get("ztid")+"");
                            intent.putExtra("url",minmaps2.get("fwlj")+"");
                            context.startActivity(intent);
                        }
                    });
                    break;
            }
        }
    };
    /**
     * Adapts a list of maps to grid cells that show each map's label and sl values, reusing cell
     * views through the VH holder tag.
     */
    class GridViewAdapter extends BaseAdapter {
        private Context context;
        private List<HashMap<String, Object>> mlist;

        public GridViewAdapter(Context context, List<HashMap<String, Object>> list) {
            this.context = context;
            mlist = list;
        }

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public Object getItem(int position) {
            return mlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final VH vh;
            if (convertView == null) {
                vh = new VH();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_dddetail_dapter1, null);
                vh.tv1 = (TextView) convertView.findViewById(R.id.tv1);
                vh.tv2 = (TextView) convertView.findViewById(R.id.tv2);
                vh.view1 = convertView.findViewById(R.id.view1);
                vh.view2 = convertView.findViewById(R.id.view2);
                convertView.setTag(vh);
            } else {
                vh = (VH) convertView.getTag();
            }
            // Recycled views keep the previous item's visibility, so both branches set it
            // explicitly.
            if (position%2==1){
                vh.view1.setVisibility(GONE);
            }else {
                vh.view1.setVisibility(VISIBLE);
            }
            // view2 is hidden on the final item when the count is odd and on the final two when it
            // is even: with 5 items only position 4 hides it, and with 4 items positions 2 and 3
            // do.
            if (mlist.size()%2==1){
                if (mlist.size()-position==1){
                    vh.view2.setVisibility(GONE);
                }else {
                    vh.view2.setVisibility(VISIBLE);
                }
            }else {
                if (mlist.size()-position==1||mlist.size()-position==2){
                    vh.view2.setVisibility(GONE);
                }else {
                    vh.view2.setVisibility(VISIBLE);
                }

            }


            // String concatenation shows a missing value as the text null rather than throwing.
            vh.tv1.setText(""+mlist.get(position).get("label"));
            vh.tv2.setText(""+mlist.get(position).get("sl"));

            return convertView;
        }


        class VH {
            TextView tv1, tv2;
            View view1,view2;

        }
    }
}
