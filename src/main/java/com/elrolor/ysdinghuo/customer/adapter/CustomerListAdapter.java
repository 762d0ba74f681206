/*
 * RecyclerView adapter for customers. The owner supplies a list through setDatas, each row shows
 * the customer's name and phone, and a tap reports the row's current position to an optional
 * listener. getDatas returns the very list being shown, so changes made through it appear only
 * after a notify call.
 */
package com.elrolor.ysdinghuo.customer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrolor.ysdhlibrary.provider.customer.bean.CustomerRankingBean;
import com.elrolor.ysdinghuo.R;
import com.elrolor.yunshllibrary.recyclerview.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Customer rows: the name, then the phone.
 */
public class CustomerListAdapter extends RecyclerView.Adapter<CustomerListAdapter.Holder> {
    private final Context context;
    /**
     * Starts empty, so getItemCount returns 0 before the first setDatas.
     */
    private List<CustomerRankingBean> datas = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public CustomerListAdapter(Context context) {
        this.context = context;
    }

    /** Keeps the given list itself and shows it. */
    public void setDatas(List<CustomerRankingBean> datas) {
        // Must not be null, because getItemCount calls size() on it.
        this.datas = datas;
        notifyDataSetChanged();
    }

    public List<CustomerRankingBean> getDatas() {
        return datas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_customer_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        CustomerRankingBean bean = datas.get(position);
        holder.tvName.setText(bean.getName_());
        holder.tvInfo.setText(bean.getPhone_());
        // A new listener is set on every bind. It reads getAdapterPosition at tap time, so the
        // position stays correct after rows move; it can be NO_POSITION (-1) while a row is being
        // removed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvInfo;

        Holder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvInfo = itemView.findViewById(R.id.tv_info);
        }
    }
}
