/*
 * ListView adapter over Record objects. getView reuses rows through a ViewHolder tag, shows each
 * record's whole seconds, and sets the play icon's selected state from the record's playing flag.
 * Tapping a row marks the record playing and played and hands its path to the shared MediaManager
 * player, whose completion callback clears the flag and the icon.
 */
package com.eltalia.Ui.TheAudioCommunity.Phonographic;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalia.R;

import java.util.List;

/**
 * 本地录音列表：每行显示录音时长（秒），点击该行播放这条录音。
 */
public class ExampleAdapter extends BaseAdapter {
    private Context mContext;
    private List<Record> mRecords;
    private LayoutInflater mInflater;

    public ExampleAdapter(Context context, List<Record> records) {
        this.mContext = context;
        this.mRecords = records;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mRecords == null ? 0 : mRecords.size();
    }

    @Override
    public Object getItem(int position) {
        return mRecords.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids mean nothing beyond the current list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // New rows are inflated once and tagged with their holder; recycled rows reuse the tag and
        // skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_example_record, parent, false);
            holder = new ViewHolder();
            holder.tvSecond = (TextView) convertView.findViewById(R.id.tv_record_second);
            holder.ivPlay = (ImageView) convertView.findViewById(R.id.iv_record_play);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Record record = mRecords.get(position);
        int second = (int) record.getSecond();
        // Seconds are truncated, and anything below one shows as 1. Example: 0.4 → 1'' and 3.9 →
        // 3''.
        holder.tvSecond.setText((second <= 0 ? 1 : second) + "''");
        // The selected state is set on every bind so a recycled row does not keep another record's
        // icon state.
        holder.ivPlay.setSelected(record.isPlaying());
        // The listener is replaced on every bind so it captures the record this row currently
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 播放这条录音，播完恢复为未播放状态
                record.setPlaying(true);
                record.setPlayed(true);
                holder.ivPlay.setSelected(true);
                // On a playback error MediaManager also calls this completion callback, so the
                // flag is cleared either way.
                MediaManager.playSound(record.getPath(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        record.setPlaying(false);
                        holder.ivPlay.setSelected(false);
                    }
                });
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tvSecond;
        ImageView ivPlay;
    }
}
