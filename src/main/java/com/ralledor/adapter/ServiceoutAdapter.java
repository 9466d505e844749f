/*
 * Shows one row per suspended service, holding a fixed notice built from the entry's name and
 * title, and the reason it was taken down. Tapping the edit label opens ConsultServiceActivity for
 * that row's entry. Each new row caches its inner views in a ViewHolder stored as the view tag, so
 * recycled rows skip the lookups.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.personal.tarot.ConsultServiceActivity;
import com.ralledor.entity.ServiceEntity;
import com.ralledor.utils.L;

import java.util.List;

public class ServiceoutAdapter extends SimpleBaseAdapter<ServiceEntity>{

	/**
	 * The same list reference given to the constructor; getView and each click handler read it by
	 * position.
	 */
	private List<ServiceEntity> infos;
	public ServiceoutAdapter(Context c, List<ServiceEntity> datas) {
		super(c, datas);
		this.infos = datas;
	}
	@Override
	public View getView( final int position, View convertView, ViewGroup parent) {
		L.e("下架:"+ infos.get(0).getName()+"  "+ infos.get(0).getTitle());
		ViewHolder viewHolder;
		// New rows are inflated and their views are looked up once; recycled rows get their cached
		// holder back from the tag.
		if (convertView == null) {
		
			viewHolder=new ViewHolder();
			convertView=View.inflate(c, R.layout.frag_news_serviceoutitem, null);
			viewHolder.tvtime= (TextView)convertView.findViewById(R.id.tv_serviceout_time);
			viewHolder.tvtitle= (TextView)convertView.findViewById(R.id.tv_serviceout_title);
			viewHolder.tvreason= (TextView)convertView.findViewById(R.id.tv_serviceout_reason);
			viewHolder.tvedit= (TextView)convertView.findViewById(R.id.tv_serviceout_edit);
			convertView.setTag(viewHolder);
			
		} else viewHolder=(ViewHolder)convertView.getTag();
		
		viewHolder.tvtitle.setText("您的服务\"" + infos.get(position).getName()+"-"+ infos.get(position).getTitle()+"\"已被暂停服务处理，请查看下架理由并更改再重新开启服务");
		viewHolder.tvreason.setText(infos.get(position).getReason());
		// A fresh listener is set on every bind, so a recycled row always opens the entry for its
		// current position rather than the one it showed before.
		viewHolder.tvedit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				// Reports the click to the GrowingIO analytics agent before the app's own action
				// runs.
				VdsAgent.onClick(this, v);
				ConsultServiceActivity.activityStart(c,infos.get(position));
			}
		});
		
		return convertView;
	}
	class ViewHolder{
		TextView tvtime,tvtitle,tvreason,tvedit;
		
	}

}
