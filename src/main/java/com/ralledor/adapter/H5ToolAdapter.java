/*
 * Feeds a RecyclerView with icon tiles, one per H5ToolEntity, loading each icon with rounded
 * corners of radius 4. The host registers an OnItemClickListener through setOnItemClickListener
 * and receives the bound position when an icon is tapped. Taps made before a listener is
 * registered are ignored. The item count follows the size of the list passed to the constructor.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.common.ImageLoader;
import com.ralledor.entity.H5ToolEntity;

import java.util.List;

public class H5ToolAdapter extends RecyclerView.Adapter<H5ToolAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private List<H5ToolEntity> mDatas;
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;

    public H5ToolAdapter(Context context, List<H5ToolEntity> datas){
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public H5ToolAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.item_home_page_h5tool,parent,false);
        ViewHolder holder = new ViewHolder(view);

        // The icon reference is set on the holder here, after construction, so onBindViewHolder
        // can reach it without looking it up again.
        holder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);

        return holder ;
    }

    @Override
    public void onBindViewHolder(final H5ToolAdapter.ViewHolder holder, final int position) {
        // Each bind installs a fresh listener on the icon, replacing the one from the previous
        // position the holder showed.
        holder.iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // Reports the click to the GrowingIO agent before the host listener runs.
                VdsAgent.onClick(this, view);
                if (mOnItemClickListener!=null){
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
        ImageLoader.loadRoundedCornerImage(mContext,mDatas.get(position).getIcon(),4, holder.iv_icon);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView iv_icon;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        public void onItemClick(int position);
    }
}
