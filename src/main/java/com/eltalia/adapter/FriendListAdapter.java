/*
 * Binds followed users to rows with avatar, shortened nickname, a badge chosen by user type, and a
 * letter heading. firstLetter gets the heading letter from the nickname's pinyin. The heading
 * shows only on the first row and where the letter differs from the previous row's letter, so
 * grouping is right only when the list is sorted by that letter. Row clicks report
 * getAdapterPosition to the current OnClickListener.
 */
package com.eltalia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.bean.DataNameBean;
import com.eltalia.lichenqi_activity.util.HeadPhotoUtil;
import com.github.promeg.pinyinhelper.Pinyin;

import java.util.List;

/**
 * 关注的人列表（按拼音排好序）：头像、昵称（超过12个字截断）、身份标识，首字母变化处显示字母标题。点击一行回调 OnClickListener。
 */
public class FriendListAdapter extends RecyclerView.Adapter<FriendListAdapter.FriendHolder> {
    private Context context;
    private List<DataNameBean.NameBeanList> list;
    private OnClickListener onClickListener;

    public interface OnClickListener {
        void OnItemClickListener(int position, View view);
    }

    public FriendListAdapter(Context context, List<DataNameBean.NameBeanList> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public FriendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FriendHolder(LayoutInflater.from(context).inflate(R.layout.item_friend_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final FriendHolder holder, int position) {
        DataNameBean.NameBeanList item = list.get(position);
        HeadPhotoUtil.loadPhoto(item.getHdpUrl(), context, holder.circleimageview);
        String nickName = item.getNickName() == null ? "" : item.getNickName();
        // Cut to 12 characters plus "..."; the heading below uses the full name, not the shortened
        // one.
        if (nickName.length() > 12) {
            holder.tv_name.setText(nickName.substring(0, 12) + "...");
        } else {
            holder.tv_name.setText(nickName);
        }
        // A null type becomes "", so the switch falls to default. Only "1", "3" and "5" show a
        // badge; every other value hides it, so a recycled row never keeps an old badge.
        String userType = item.getUserType() == null ? "" : item.getUserType();
        switch (userType) {
            case "1":
                holder.level.setImageResource(R.drawable.sj_tab);
                holder.level.setVisibility(View.VISIBLE);
                break;
            case "3":
                holder.level.setImageResource(R.drawable.bz_tab);
                holder.level.setVisibility(View.VISIBLE);
                break;
            case "5":
                holder.level.setImageResource(R.drawable.gf_tab);
                holder.level.setVisibility(View.VISIBLE);
                break;
            default:
                holder.level.setVisibility(View.GONE);
                break;
        }
        // 首字母标题：第一行和首字母变化处显示
        String letter = firstLetter(nickName);
        holder.tv_word.setText(letter);
        // The previous row's letter is computed again from its raw nickname. Example: nicknames
        // starting with 张 and then 赵 both give "Z", so only the first of those rows shows the
        // heading.
        if (position == 0 || !letter.equals(firstLetter(list.get(position - 1).getNickName()))) {
            holder.tv_word.setVisibility(View.VISIBLE);
        } else {
            holder.tv_word.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    // Passes the position read at click time and the clicked row view.
                    onClickListener.OnItemClickListener(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    /**
     * Returns "#" for a null or empty name, and otherwise the first character of the uppercased
     * pinyin.
     */
    private static String firstLetter(String name) {
        if (name == null || name.isEmpty()) {
            return "#";
        }
        // The empty separator joins the syllables; only the first character is kept. Example: "张三"
        // gives "ZHANGSAN" and the letter "Z".
        String pinyin = Pinyin.toPinyin(name, "").toUpperCase();
        return pinyin.isEmpty() ? "#" : pinyin.substring(0, 1);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    public class FriendHolder extends RecyclerView.ViewHolder {
        CircleImageView circleimageview;
        TextView tv_name;
        ImageView level;
        TextView tv_word;

        /**
         * Child views are looked up once per holder and reused for every bind.
         */
        public FriendHolder(View itemView) {
            super(itemView);
            circleimageview = (CircleImageView) itemView.findViewById(R.id.circleimageview);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            level = (ImageView) itemView.findViewById(R.id.level);
            tv_word = (TextView) itemView.findViewById(R.id.tv_word);
        }
    }
}
