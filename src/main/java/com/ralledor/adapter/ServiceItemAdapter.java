/*
 * Binds each ServiceEntity to a row showing "name-title" with edit, delete and pause controls,
 * whose look and enabled flags follow the entity's state string. State "0" grays the row and shows
 * the off-shelf label, while "1" and "2" restore the row's original colors and set the pause
 * control to pause or resume. Delete and pause clicks post uid, token and sid to the server. When
 * the parsed reply confirms, they report the position, and for pause the new state, through the
 * ServiceItemInterface listener so the owner can update its list. setServiceItemInterface must be
 * called before any reply arrives, because the success handlers call the listener without a null
 * check.
 */
package com.ralledor.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralledor.R;
import com.ralledor.activity.personal.ServiceOutActivity;
import com.ralledor.activity.personal.tarot.ConsultServiceActivity;
import com.ralledor.common.Contants;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.ServiceEntity;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.L;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.UIUtils;
import com.ralledor.view.ToastMaker;

import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;

public class ServiceItemAdapter extends SimpleBaseAdapter<ServiceEntity>{
	
	/**
	 * This single field is reassigned on every getView call; the click listeners below read datas
	 * and position, not holder, so each stays tied to the row it was bound for.
	 */
	ViewHolder holder;
	public ServiceItemAdapter(Context c, List<ServiceEntity> datas) {
		super(c, datas);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			// Inflated with a null parent, so the list does not supply the root view's layout
			// parameters at inflation.
			convertView=layoutInflater.inflate(R.layout.workroom_scrolist_serviceitem, null);
			holder=new ViewHolder();
			holder.ll=(LinearLayout)convertView.findViewById(R.id.ll_workroom);
			holder.servicename=(TextView)convertView.findViewById(R.id.tv_workroom_serviename);
			holder.tvxiajia=(TextView)convertView.findViewById(R.id.tv_xiajia);
			holder.lledit=(LinearLayout)convertView.findViewById(R.id.ll_workroom_edit);
			holder.lldelete=(LinearLayout)convertView.findViewById(R.id.ll_workroom_delete);
			holder.llpause=(LinearLayout)convertView.findViewById(R.id.ll_workroom_pause);
			holder.tvedit=(TextView)convertView.findViewById(R.id.tv_edit);
			holder.tvremove=(TextView)convertView.findViewById(R.id.tv_remove);
			holder.tvpause=(TextView)convertView.findViewById(R.id.tv_pause);
			holder.ivpause=(ImageView)convertView.findViewById(R.id.iv_pause);
			// Captured once per inflated row, these are the layout's own color lists; states "1"
			// and "2" reapply them to undo the dark gray that state "0" sets when a recycled row
			// changes state.
			holder.nameColors=holder.servicename.getTextColors();
			holder.editColors=holder.tvedit.getTextColors();
			holder.removeColors=holder.tvremove.getTextColors();
			holder.pauseColors=holder.tvpause.getTextColors();
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		holder.servicename.setText(datas.get(position).getName()+"-"+datas.get(position).getTitle());
		// A String switch compares with equals, so a null state throws NullPointerException here;
		// any value other than "0", "1" or "2" leaves the row as the recycled view last showed it.
		switch (datas.get(position).getState()) {
		// Only the colors, background, label and enabled flags change here; the pause icon and its
		// text stay as the recycled view last set them.
		case "0":
			//下架服务
			holder.ll.setBackgroundResource(R.drawable.bg_rec_gray);
			holder.tvxiajia.setVisibility(View.VISIBLE);
			holder.llpause.setEnabled(false);
			holder.lledit.setEnabled(false);
			holder.lldelete.setEnabled(false);
			holder.servicename.setTextColor(UIUtils.getColor(R.color.color_darkgray));
			holder.tvedit.setTextColor(UIUtils.getColor(R.color.color_darkgray));
			holder.tvremove.setTextColor(UIUtils.getColor(R.color.color_darkgray));
			holder.tvpause.setTextColor(UIUtils.getColor(R.color.color_darkgray));
			break;
		case "1":
			//开启但未下架的服务
			holder.tvxiajia.setVisibility(View.GONE);
			holder.ll.setBackgroundResource(R.drawable.bg_rec10_white);
			holder.ivpause.setImageResource(R.mipmap.pause);
			holder.servicename.setTextColor(holder.nameColors);
			holder.tvedit.setTextColor(holder.editColors);
			holder.tvremove.setTextColor(holder.removeColors);
			holder.tvpause.setTextColor(holder.pauseColors);
			holder.tvpause.setText("暂停咨询");
			holder.llpause.setEnabled(true);
			holder.lledit.setEnabled(true);
			holder.lldelete.setEnabled(true);
			break;
		case "2":
			//暂停服务
			holder.tvxiajia.setVisibility(View.GONE);
			holder.ll.setBackgroundResource(R.drawable.bg_rec10_white);
			holder.ivpause.setImageResource(R.mipmap.start);
			holder.servicename.setTextColor(holder.nameColors);
			holder.tvedit.setTextColor(holder.editColors);
			holder.tvremove.setTextColor(holder.removeColors);
			holder.tvpause.setTextColor(holder.pauseColors);
			holder.tvpause.setText("开启咨询");
			holder.llpause.setEnabled(true);
			holder.lledit.setEnabled(true);
			holder.lldelete.setEnabled(true);
			break;
	
		default:
			break;
		}
		
		// Listeners are recreated on every bind so they capture this call's position; the
		// off-shelf label is visible only in state "0", so only such rows can reach this click.
		holder.tvxiajia.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//点击下架
					ServiceOutActivity.startActivity(c);
			}
		});
		
		holder.lledit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//编辑服务
					ConsultServiceActivity.activityStart(c, datas.get(position));

				
			}
		});
		
		
		holder.lldelete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//删除服务
				final AlertDialog adialog=new AlertDialog.Builder(c).create();
				adialog.show();
	        //在builder.show()之后调用才有效
	        adialog.getWindow().setContentView(R.layout.pretime_dialog);
	        TextView head =(TextView)adialog.getWindow().findViewById(R.id.tv_head);
	        TextView title=(TextView)adialog.getWindow().findViewById(R.id.tv_title);
	        final TextView cancel=(TextView)adialog.getWindow().findViewById(R.id.tv_cancel);
		    TextView goset=(TextView)adialog.getWindow().findViewById(R.id.tv_goset);
			title.setText(c.getString(R.string.cancel_consultservice_conten));
			cancel.setText("取消");
			goset.setText("确定");
			head.setVisibility(View.VISIBLE);
			head.setText(c.getString(R.string.cancel_consultservice_head));
			cancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					adialog.dismiss();
				}
			});
			goset.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The dialog closes before the request starts, so it is gone whatever the
					// outcome; a network failure is reported only by the toast in onError.
					adialog.dismiss();
					//删除该服务
					RequestParams deleteParams=new RequestParams(Contants.DELETE_SERVICE);
					deleteParams.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
					deleteParams.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
					deleteParams.addBodyParameter("sid", datas.get(position).getSid());
					RequestUtil.requestPost(deleteParams, new CommonCallback<String>() {

						@Override
						public void onCancelled(CancelledException arg0) {
							
						}

						@Override
						public void onError(Throwable arg0, boolean arg1) {
							ToastMaker.showShortToast("删除失败");
							
						}

						@Override
						public void onFinished() {
							
						}

						@Override
						public void onSuccess(String arg0) {
							// The local name datas shadows the adapter's list inside this
							// callback; the parsed reply counts as a delete only when its "state"
							// field is exactly "1", and any other value gives no toast and no
							// callback.
							String datas=ErrCodeParser.parseErrCode(arg0);
							JSONObject json=JSONObject.parseObject(datas);
							String isdelete=json.getString("state");
							if("1".equals(isdelete)){
								ToastMaker.showShortToast("删除成功");
								//回调删除
								lis.deleteReturn(position);
							}
							
						}
					});
					
				}
			});
		    
			}
		});
		
		
		
		holder.llpause.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The state is read from datas at click time, not at bind time, so the branch
				// follows whatever the owner stored after the last clickReturn. For example, "1"
				// opens the confirmation; a reply of switchState "2" calls clickReturn(position,
				// "2"), and if the owner stores that state, the next tap goes straight to the
				// resume branch.
				if("1".equals(datas.get(position).getState())){
					final AlertDialog adialog=new AlertDialog.Builder(c).create();
					adialog.show();
		        //在builder.show()之后调用才有效
		        adialog.getWindow().setContentView(R.layout.pretime_dialog);
		        TextView head =(TextView)adialog.getWindow().findViewById(R.id.tv_head);
		        TextView title=(TextView)adialog.getWindow().findViewById(R.id.tv_title);
		        final TextView cancel=(TextView)adialog.getWindow().findViewById(R.id.tv_cancel);
			    TextView goset=(TextView)adialog.getWindow().findViewById(R.id.tv_goset);
				title.setText(c.getString(R.string.pause_consultservice_content));
				cancel.setText("取消");
				goset.setText("确定");
				head.setVisibility(View.VISIBLE);
				head.setText(c.getString(R.string.pause_consultservice_head));
				cancel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						adialog.dismiss();
					}
				});
				goset.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						adialog.dismiss();
						//开启或暂停该服务
						RequestParams pauseParams=new RequestParams(Contants.PAUSE_SERVICE);
						pauseParams.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
						pauseParams.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
						pauseParams.addBodyParameter("sid", datas.get(position).getSid());
						RequestUtil.requestPost(pauseParams, new CommonCallback<String>() {

							@Override
							public void onCancelled(CancelledException arg0) {
								
							}

							@Override
							public void onError(Throwable arg0, boolean arg1) {
								ToastMaker.showShortToast("操作失败");
								
							}

							@Override
							public void onFinished() {
								
							}

							@Override
							public void onSuccess(String arg0) {
								String datas=ErrCodeParser.parseErrCode(arg0);
								JSONObject json=JSONObject.parseObject(datas);
								String state=json.getString("switchState");
								//暂停服务，已暂停
								if("2".equals(state)){
									ToastMaker.showShortToast("服务暂停");
									//将状态码更改，返回服务list改变状态
									lis.clickReturn(position,"2");
								}
							}
						});
						
					}
				});
			    
				}
				else if("2".equals(datas.get(position).getState())){
					//开启服务
					L.e("state==2");
					RequestParams pauseParams=new RequestParams(Contants.PAUSE_SERVICE);
					pauseParams.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
					pauseParams.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
					pauseParams.addBodyParameter("sid", datas.get(position).getSid());
					RequestUtil.requestPost(pauseParams, new CommonCallback<String>() {

						@Override
						public void onCancelled(CancelledException arg0) {
							
						}

						@Override
						public void onError(Throwable arg0, boolean arg1) {
							ToastMaker.showShortToast("操作失败");
							
						}

						@Override
						public void onFinished() {
							
						}

						@Override
						public void onSuccess(String arg0) {
							L.e("开启：："+arg0);
							String datas=ErrCodeParser.parseErrCode(arg0);
							JSONObject json=JSONObject.parseObject(datas);
							String state=json.getString("switchState");
							//将咨询服务状态为开启的
							if("1".equals(state)){
								ToastMaker.showShortToast("服务开启");
								//将状态码更改，返回服务list改变状态
								lis.clickReturn(position,"1");
							}
						}
					});
					
					
				}
				
			}
		});
		return convertView;
	}

	
	/**
	 * Set by the owning screen; it receives the position and new state after a pause or resume, or
	 * the position after a delete.
	 */
	private ServiceItemInterface lis;

	public void setServiceItemInterface(ServiceItemInterface _lis){
		this.lis=_lis;
	}
	
	/**
	 * position is the index captured at bind time, so if datas is reordered or shrunk between the
	 * tap and the server reply, the callback can name a different row.
	 */
	public interface ServiceItemInterface{
		public void clickReturn(int position,String state);
		public void deleteReturn(int position);
	}
	
	/**
	 * Caches the row's child views plus the four original ColorStateLists; one instance lives in
	 * each inflated row's tag.
	 */
	class ViewHolder{
		LinearLayout ll;
		TextView tvxiajia;
		TextView servicename;
		LinearLayout lledit;
		LinearLayout lldelete;
		LinearLayout llpause;
		
		ImageView ivpause;
		TextView tvedit;
		TextView tvremove;
		TextView tvpause;
		ColorStateList nameColors;
		ColorStateList editColors;
		ColorStateList removeColors;
		ColorStateList pauseColors;
	}

}
