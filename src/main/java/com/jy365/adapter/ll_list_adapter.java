/*
 * Shows one row per data-plan record with the plan name, the amount that can be claimed and the
 * claim status. getView reads three fields per record and then rewrites two of them. Plans whose
 * amount is "500M" or "1G" get a fixed display name, and any status other than "成功" or "未领取" is
 * shown as "处理中".
 */
package com.jy365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jy365.bean.MobileNo;
import com.jy365.hunan.R;

import java.util.List;

public class ll_list_adapter extends BaseAdapter {
    private Context context;
    /**
     * Held as given to the constructor, not copied.
     */
    private List<MobileNo.ListBean> data;

    public ll_list_adapter(Context context, List<MobileNo.ListBean> list) {
        this.context = context;
        this.data = list;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ll_list_adapter_layout, null);
            holder = new ViewHolder();
            holder.packgeName = (TextView) convertView.findViewById(R.id.llPackge);
            holder.howMuchLL = (TextView) convertView.findViewById(R.id.howmuch_ll);
            holder.status = (TextView) convertView.findViewById(R.id.ll_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.packgeName.setText("流量套餐名: " + data.get(position).getType());
        holder.status.setText("状态: " + data.get(position).getCallbackstatus());
        holder.howMuchLL.setText("可领取流量： " + data.get(position).getNumber());
        // Overrides the name set just above; for example a record whose number is "1G" shows the
        // 1G nationwide plan label whatever its type says. Other amounts keep the type.
        if (data.get(position).getNumber().equals("500M")) {
            holder.packgeName.setText("流量套餐名: 500M全国流量套餐");
        } else if (data.get(position).getNumber().equals("1G")) {
            holder.packgeName.setText("流量套餐名: 1G全国流量套餐");
        }
        // Only the two known statuses are shown as received; every other value, including an empty
        // string, displays as processing.
        if ((!data.get(position).getCallbackstatus().equals("成功"))&&(!data.get(position).getCallbackstatus().equals("未领取")))
        {
            holder.status.setText("状态: 处理中");
        }


        return convertView;
    }

    class ViewHolder {
        public TextView packgeName, howMuchLL, status;
    }
}
