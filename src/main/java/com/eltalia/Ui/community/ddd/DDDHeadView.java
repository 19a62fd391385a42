/*
 * Header view for the board. It inflates ddd_header and wires the "more" and "title" areas to open
 * DDDetailListActivity and DDDetailActivity. SetHeadJson fills it from a list of post maps plus a
 * title map. The title map supplies two online counts and a user list whose avatars fill up to
 * four circle images. The post list supplies tags, each mapped to one of three logo images, and
 * titles; each set is applied only when exactly four entries qualify. The four post cells then
 * open XXDetailActivity for the matching post, so onClick relies on SetHeadJson having stored at
 * least four posts.
 */
package com.eltalia.Ui.community.ddd;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.community.activity.XXDetailActivity;
import com.eltalia.Utils.MyBigDecimal;
import com.eltalia.Utils.View.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DDDHeadView extends RelativeLayout implements View.OnClickListener {

    private CircleImageView iv1;
    private CircleImageView iv2;
    private CircleImageView iv3;
    private CircleImageView iv4;
    private RelativeLayout rl_more;
    private RelativeLayout rl_title;
    /**
     * SetHeadJson appends the four avatar views on every call, but reads use only indexes 0 to 3,
     * so those always stay iv1 to iv4.
     */
    private ArrayList<CircleImageView> imageViewArrayList = new ArrayList<>();
    private Context context;
    private ImageView iv_more;
    private TextView zaixian;
    private TextView benban;
    private ImageView logo1;
    private ImageView logo2;
    private ImageView logo3;
    private ImageView logo4;
    private TextView title1;
    private TextView title2;
    private TextView title3;
    private TextView title4;
    /**
     * The posts last passed to SetHeadJson; onClick reads entries 0 to 3 from it, one per cell.
     */
    List<HashMap<String, Object>> tjDdaList = new ArrayList<>();
    private LinearLayout ll1;
    private LinearLayout ll2;
    private LinearLayout ll3;
    private LinearLayout ll4;

    /**
     * All three constructors end in init, so the header is built the same way whether it is
     * created in code or inflated from XML.
     */
    public DDDHeadView(Context context) {
        super(context);
        init(context);
    }

    public DDDHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DDDHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        this.context = context;
        // Inflated with this view as root, so the header layout becomes this view's children and
        // the lookups below search it.
        View v = LayoutInflater.from(context).inflate(R.layout.ddd_header, this);
        rl_more = (RelativeLayout) v.findViewById(R.id.rl_more);
        rl_title = (RelativeLayout) v.findViewById(R.id.rl_title);
        iv1 = (CircleImageView) v.findViewById(R.id.iv1);
        iv2 = (CircleImageView) v.findViewById(R.id.iv2);
        iv3 = (CircleImageView) v.findViewById(R.id.iv3);
        iv4 = (CircleImageView) v.findViewById(R.id.iv4);
        iv_more = (ImageView) v.findViewById(R.id.iv_more);
        zaixian = (TextView) v.findViewById(R.id.zaixian);
        benban = (TextView) v.findViewById(R.id.benban);

        logo1 = (ImageView) v.findViewById(R.id.ddd_header_logo1);
        logo2 = (ImageView) v.findViewById(R.id.ddd_header_logo2);
        logo3 = (ImageView) v.findViewById(R.id.ddd_header_logo3);
        logo4 = (ImageView) v.findViewById(R.id.ddd_header_logo4);

        title1 = (TextView) v.findViewById(R.id.ddd_header_title1);
        title2 = (TextView) v.findViewById(R.id.ddd_header_title2);
        title3 = (TextView) v.findViewById(R.id.ddd_header_title3);
        title4 = (TextView) v.findViewById(R.id.ddd_header_title4);

        ll1 = (LinearLayout) v.findViewById(R.id.ddd_header_ll1);
        ll2 = (LinearLayout) v.findViewById(R.id.ddd_header_ll2);
        ll3 = (LinearLayout) v.findViewById(R.id.ddd_header_ll3);
        ll4 = (LinearLayout) v.findViewById(R.id.ddd_header_ll4);


        // These listeners capture the context passed to init, while onClick uses getContext();
        // both are the context handed to the constructor.
        rl_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, DDDetailListActivity.class));
            }
        });
        rl_title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DDDetailActivity.class);
                intent.putExtra("bk", "ddd");
                context.startActivity(intent);
            }
        });
    }

    /**
     * Must run before any post cell is tapped, because the cell click listeners are attached only
     * at its end.
     */
    public void SetHeadJson(List<HashMap<String, Object>> list, HashMap<String, Object> title) {
        tjDdaList = list;
        imageViewArrayList.add(iv1);
        imageViewArrayList.add(iv2);
        imageViewArrayList.add(iv3);
        imageViewArrayList.add(iv4);

        // "bzxxList" is assumed present; a null list throws at the size check below.
        ArrayList<HashMap<String, Object>> list1 = (ArrayList<HashMap<String, Object>>) title.get("bzxxList");
        //设置在线人数
        if (Integer.parseInt(title.get("zxrs") + "") >= 10000) {
            double f1 = MyBigDecimal.div(Integer.parseInt(title.get("zxrs") + ""), 10000, 1);
            zaixian.setText(f1 + "万");
        } else {
            zaixian.setText(title.get("zxrs") + "");
        }
        //设置本版在线人数

        if (Integer.parseInt(title.get("bbzxrs") + "") >= 10000) {
            double f1 = MyBigDecimal.div(Integer.parseInt(title.get("bbzxrs") + ""), 10000, 1);
            benban.setText(f1 + "万");
        } else {
            benban.setText(title.get("bbzxrs") + "");
        }
        // More than four users shows the more icon and fills all four avatars from the first four
        // entries. Four or fewer fill only that many slots and leave the rest as they were; for
        // example, two users set only iv1 and iv2.
        if (list1.size() > 4) {
            iv_more.setVisibility(View.VISIBLE);
            for (int i = 0; i < 4; i++) {
                Picasso.with(context).load("http://media.example:8888/" + list1.get(i).get("hdpurl")).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(imageViewArrayList.get(i));
            }
        } else {
            iv_more.setVisibility(View.GONE);
            for (int i = 0; i < list1.size(); i++) {
                Picasso.with(context).load("http://media.example:8888/" + list1.get(i).get("hdpurl")).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(imageViewArrayList.get(i));
            }
        }
        List<String> logoList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Every post must carry a "postCount" map or this line throws; only its tag string is
            // read here.
            HashMap<String, Object> postCount = (HashMap<String, Object>) list.get(i).get("postCount");
            String tzbqm = (String) postCount.get("tzbqm");
            if (tzbqm != null) {
                // Each labelled post yields one character: "旅游攻略" maps to "攻", and any other label
                // maps to its second character; a shorter label yields "", which sets no logo.
                // Posts without a label are skipped.
                if (tzbqm.equals("旅游攻略")) {
                    logoList.add("攻");
                } else {
                    String s = tzbqm.length() > 1 ? tzbqm.substring(1, 2) : "";
                    logoList.add(s);
                }
            }
        }
        // Logos are set only when exactly four posts had tags; with three or five, no logo image
        // changes. Each character selects one of three drawables, and any other character leaves
        // that logo as it was.
        if (logoList.size() == 4) {
            String s = logoList.get(0);
            if (s.equals("手")) {
                logo1.setImageResource(R.drawable.dddheaderview_sui);
            } else if (s.equals("攻")) {
                logo1.setImageResource(R.drawable.dddheaderview_gong);
            } else if (s.equals("眼")) {
                logo1.setImageResource(R.drawable.dddheaderview_nao);
            }

            String s1 = logoList.get(1);
            if (s1.equals("手")) {
                logo2.setImageResource(R.drawable.dddheaderview_sui);
            } else if (s1.equals("攻")) {
                logo2.setImageResource(R.drawable.dddheaderview_gong);
            } else if (s1.equals("眼")) {
                logo2.setImageResource(R.drawable.dddheaderview_nao);
            }

            String s2 = logoList.get(2);
            if (s2.equals("手")) {
                logo3.setImageResource(R.drawable.dddheaderview_sui);
            } else if (s2.equals("攻")) {
                logo3.setImageResource(R.drawable.dddheaderview_gong);
            } else if (s2.equals("眼")) {
                logo3.setImageResource(R.drawable.dddheaderview_nao);
            }

            String s3 = logoList.get(3);
            if (s3.equals("手")) {
                logo4.setImageResource(R.drawable.dddheaderview_sui);
            } else if (s3.equals("攻")) {
                logo4.setImageResource(R.drawable.dddheaderview_gong);
            } else if (s3.equals("眼")) {
                logo4.setImageResource(R.drawable.dddheaderview_nao);
            }
        }

        //设置标题
        List<String> titleList = new ArrayList<>();
        // Posts with no "ztbt" are skipped, which moves later titles up. As with the logos, titles
        // are set only when exactly four remain.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).get("ztbt") != null) {
                String ztbt = (String) list.get(i).get("ztbt");
                titleList.add(ztbt);
            }
        }
        if (titleList.size() == 4) {
            title1.setText(titleList.get(0));
            title2.setText(titleList.get(1));
            title3.setText(titleList.get(2));
            title4.setText(titleList.get(3));
        }

        // Attached on every call; setting the same listener again just replaces it.
        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);
        ll4.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each cell maps to a fixed index in tjDdaList, ll1 to 0 through ll4 to 3. It sends the
        // board tag "ddd", the post's "ztid", and its "postCount" "fwlj" as the url, each turned
        // into a string so a missing value becomes "null". A list shorter than the tapped index
        // throws IndexOutOfBoundsException.
        switch (v.getId()) {
            case R.id.ddd_header_ll1:
                Intent intent1 = new Intent(getContext(), XXDetailActivity.class);
                intent1.putExtra("bk", "ddd");
                intent1.putExtra("ztid", "" + tjDdaList.get(0).get("ztid"));
                HashMap<String, Object> postCount1 = (HashMap<String, Object>) tjDdaList.get(0).get("postCount");
                intent1.putExtra("url", "" + postCount1.get("fwlj"));
                getContext().startActivity(intent1);
                break;
            case R.id.ddd_header_ll2:
                Intent intent2 = new Intent(getContext(), XXDetailActivity.class);
                intent2.putExtra("bk", "ddd");
                intent2.putExtra("ztid", "" + tjDdaList.get(1).get("ztid"));
                HashMap<String, Object> postCount2 = (HashMap<String, Object>) tjDdaList.get(1).get("postCount");
                intent2.putExtra("url", "" + postCount2.get("fwlj"));
                getContext().startActivity(intent2);
                break;
            case R.id.ddd_header_ll3:
                Intent intent3 = new Intent(getContext(), XXDetailActivity.class);
                intent3.putExtra("bk", "ddd");
                intent3.putExtra("ztid", "" + tjDdaList.get(2).get("ztid"));
                HashMap<String, Object> postCount3 = (HashMap<String, Object>) tjDdaList.get(2).get("postCount");
                intent3.putExtra("url", "" + postCount3.get("fwlj"));
                getContext().startActivity(intent3);
                break;
            case R.id.ddd_header_ll4:
                Intent intent4 = new Intent(getContext(), XXDetailActivity.class);
                intent4.putExtra("bk", "ddd");
                intent4.putExtra("ztid", "" + tjDdaList.get(3).get("ztid"));
                HashMap<String, Object> postCount4 = (HashMap<String, Object>) tjDdaList.get(3).get("postCount");
                intent4.putExtra("url", "" + postCount4.get("fwlj"));
                getContext().startActivity(intent4);
                break;

        }
    }
}
