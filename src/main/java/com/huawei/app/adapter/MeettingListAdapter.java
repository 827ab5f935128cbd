/*
 * Lists booked conferences from a list the caller owns and changes in place. Each row shows the
 * name and the time formatted by DateUtil, and a started label and join button that both follow
 * DateUtil.isConfStart on the start time. A click on the join button is passed, with the row
 * position, to the listener set through setOnJoinConfClickListener.
 */
package com.huawei.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.util.DateUtil;

import confctrl.object.ConfInfo;

import java.util.List;

/**
 * Rows of the booked conference list: subject, time, whether it has started and a join button
 * that is usable once it has.
 */
public class MeettingListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;

    /**
     * Chooses the pad or phone row layout at inflation.
     */
    private final boolean isPadLayout;

    /**
     * Null until setData; counts as empty.
     */
    private List<ConfInfo> data;

    private OnJoinConfClickListener onJoinConfClickListener;

    public MeettingListAdapter(Context context, boolean isPadLayout) {
        this.inflater = LayoutInflater.from(context);
        this.isPadLayout = isPadLayout;
    }

    /**
     * @param data the list shown; the caller changes it in place and then notifies
     */
    public void setData(List<ConfInfo> data) {
        // Kept as given, without a refresh.
        this.data = data;
    }

    public void setOnJoinConfClickListener(OnJoinConfClickListener listener) {
        this.onJoinConfClickListener = listener;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Null data or an index outside the list gives null instead of an exception.
        if (data == null || position < 0 || position >= data.size()) {
            return null;
        }
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(isPadLayout ? R.layout.meetting_list_item_pad : R.layout.meetting_list_item,
                    parent, false);
        }
        ConfInfo confInfo = data.get(position);
        ((TextView) view.findViewById(R.id.tv_meeting_name)).setText(confInfo.getConfName());
        ((TextView) view.findViewById(R.id.tv_meeting_time)).setText(DateUtil.getConfTime(confInfo));
        // Worked out at each bind, so the started state changes on screen only when the list is
        // redrawn.
        boolean isStart = DateUtil.isConfStart(confInfo.getUdwConfStartTime());
        view.findViewById(R.id.tv_meetting_started).setVisibility(isStart ? View.VISIBLE : View.GONE);
        View joinBtn = view.findViewById(R.id.join_conf_img);
        // Disabled until the conference has started.
        joinBtn.setEnabled(isStart);
        // A new listener each bind, so a recycled row reports its current position.
        joinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set after the rows are drawn.
                if (onJoinConfClickListener != null) {
                    onJoinConfClickListener.joinConf(v, position);
                }
            }
        });
        return view;
    }

    /**
     * Told when the join button of a row is clicked.
     */
    public interface OnJoinConfClickListener {
        /**
         * position indexes the list given to setData.
         */
        void joinConf(View view, int position);
    }
}
