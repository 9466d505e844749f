/*
 * Shows system notification rows from SystemInfo and routes a tap on the row footer to a screen
 * chosen by noticetype and then by type. Each bind first hides the optional parts and resets the
 * footer label. It then fills time, title and text, picks an icon by noticetype, and sets a new
 * footer listener that captures this row's SystemInfo and noticetype. Noticetypes 1, 2, 3, 10 and
 * 11 can navigate, and any other value does nothing on tap.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.article.ArticleDetailActivity;
import com.ralledor.activity.personal.AttentionFansActivity;
import com.ralledor.activity.personal.BecomeTarotActivity;
import com.ralledor.activity.personal.CheckSuccessActivity;
import com.ralledor.activity.personal.MyCouponsActivity;
import com.ralledor.activity.personal.ServiceOutActivity;
import com.ralledor.activity.personal.WebViewActivity;
import com.ralledor.entity.EXT;
import com.ralledor.entity.PersonalInfo;
import com.ralledor.entity.SystemInfo;
import com.ralledor.utils.ACache;
import com.ralledor.utils.SharedPrefrencesUtil;

import java.util.List;

public class SystemAdapter extends SimpleBaseAdapter<SystemInfo> {

	/**
	 * The list given to the constructor. getView reads it by position, and the click handler
	 * checks its size.
	 */
	private List<SystemInfo> infos;

	public SystemAdapter(Context c, List<SystemInfo> datas) {
        super(c, datas);
        this.infos = datas;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are looked up only when a row is first inflated, then kept in the tag for recycled
		// rows.
		if (convertView == null) {
		
			viewHolder=new ViewHolder();
			convertView=View.inflate(c, R.layout.frag_news_zhanxinitem, null);
			// 以下为动态页面赋值内容
			viewHolder.tool_head = (RelativeLayout)convertView.findViewById(R.id.rl_tool_head);
			viewHolder.tool_headleft = (TextView)convertView.findViewById(R.id.tv_tool_headleft);
			viewHolder.tool_time = (TextView)convertView.findViewById(R.id.zhanxintool_time);
			viewHolder.tool_headright = (TextView)convertView.findViewById(R.id.tv_tool_headright);
			viewHolder.tool_arrowhead =  (ImageView) convertView.findViewById(R.id.iv_tool_arrowhead);
			viewHolder.tool_content = (TextView)convertView.findViewById(R.id.tv_tool_content);
			viewHolder.tool_detail = (LinearLayout)convertView.findViewById(R.id.ll_tool_detail);
			viewHolder.tool_footleft = (TextView)convertView.findViewById(R.id.tv_tool_footleft);
			viewHolder.tool_footcenter= (TextView)convertView.findViewById(R.id.tv_tool_footcenter);
			viewHolder.tool_arrowfoot = (ImageView) convertView.findViewById(R.id.iv_tool_arrowfoot);
			viewHolder.tool_icon = (SimpleDraweeView) convertView.findViewById(R.id.tool_icon);
			viewHolder.tool_dashed = (TextView)convertView.findViewById(R.id.tool_dashed);
			viewHolder.tool_foot = (RelativeLayout) convertView.findViewById(R.id.rl_tool_foot);
			convertView.setTag(viewHolder);
			
		} else viewHolder=(ViewHolder)convertView.getTag();
		
		//默认
		viewHolder.tool_arrowhead.setVisibility(View.GONE);
		// The reset runs on every bind because views are recycled, so each row starts from the
		// same hidden state before its data is applied.
		viewHolder.tool_headright.setVisibility(View.GONE);
		viewHolder.tool_detail.setVisibility(View.GONE);
		viewHolder.tool_dashed.setVisibility(View.GONE);
		viewHolder.tool_arrowfoot.setVisibility(View.GONE);
		viewHolder.tool_footcenter.setText("查看详情");

		//赋值
		final SystemInfo info = infos.get(position);
		// Read once into a final local so the anonymous listener below can capture it for this
		// row.
		final String noticeType = info.getNoticetype();
		viewHolder.tool_time.setText(info.getTime());
		viewHolder.tool_headleft.setText(info.getTitle());
		viewHolder.tool_content.setText(info.getText());
		
		// Only noticetypes 1, 2, 3 and 10 set an icon. Any other value, or null, leaves tool_icon
		// empty.
		viewHolder.tool_icon.setImageDrawable(null);
		if (infos.size()>0 && noticeType!=null){
			switch (noticeType){
				case "1":
					viewHolder.tool_icon.setImageResource(R.mipmap.icon_ticket);
					break;
				case "2":
					viewHolder.tool_icon.setImageResource(R.mipmap.icon_check);
					break;
				case "3":
					viewHolder.tool_icon.setImageResource(R.mipmap.icon_attention);
					break;
				case "10":
					viewHolder.tool_icon.setImageResource(R.mipmap.icon_attention);
					break;
			}
		}
		
		// Replaced on every bind, so a recycled footer routes by the current row's notice and not
		// a previous one.
		viewHolder.tool_foot.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (infos.size() > 0) {
					// Noticetype "1" always opens the coupons screen, whatever its type.
					if ("1".equals(noticeType)) {
						MyCouponsActivity.actionStart(c);
					} else if ("2".equals(noticeType)) {
						// For noticetype "2", type "1" opens the check-success screen, "2" opens
						// the become-reader flow, and "3" opens the service-out list. Other types
						// do nothing.
						switch (info.getType()) {
							case "1":
								CheckSuccessActivity.actionStart(c);
								break;
							case "2":
								// Only user type "1" is routed here. The "personalinfo" object
								// is in ACache from the login on (MyCommonUtils.doLoginCallback).
								if ("1".equals(SharedPrefrencesUtil.instance().getUserType())) {
									PersonalInfo personalInfo = (PersonalInfo) ACache.get(c).getAsObject("personalinfo");
									// The cached profile's nickname, head image, sex, birth date
									// and location are passed on to the next screen.
									BecomeTarotActivity.actionStart(c, personalInfo.getUser_nickname(), personalInfo.getUser_headimg(),
											personalInfo.getUser_sex(), personalInfo.getUser_birthdate(), personalInfo.getUser_location());
								}

								break;
							case "3":
								ServiceOutActivity.startActivity(c);
								break;
						}
					} else if ("3".equals(noticeType)) {
						// For noticetype "3", only type "1" navigates; it opens the attention/fans
						// screen with argument "1".
						switch (info.getType()) {
							case "1":
								AttentionFansActivity.actionStart(c, "1");
								break;
							default:
								break;
						}
					} else if ("10".equals(noticeType)) {
						// For noticetype "10", type "1" parses h5url as JSON into EXT and opens
						// its url in WebViewActivity. An empty h5url does nothing.
						switch (info.getType()) {
						case "1":
							if (!TextUtils.isEmpty(info.getH5url())) {
								EXT ext = JSON.parseObject(info.getH5url(), EXT.class);
								WebViewActivity.actionStart(c, ext.getUrl());
							}
							break;
						default:
							break;
						}
					}else if ("11".equals(noticeType)) {
						// For noticetype "11", type "1" reads arc_id from the h5url JSON.
						// fastjson's getIntValue returns 0 for a missing key, and 0 is skipped.
						// For example, {"arc_id":42} opens article 42, while {} opens nothing.
						switch (info.getType()) {
							case "1":
								String ext = info.getH5url();
								if (!TextUtils.isEmpty(ext)) {
									JSONObject jsonObject = JSON.parseObject(ext);
									int id = jsonObject.getIntValue("arc_id");
									if (id!=0){
										ArticleDetailActivity.actionStart(c, id);
									}
								}
							default:
								break;
						}
					}

				}
			}
		});
		return convertView;
	}
	/**
	 * Holds every view looked up at inflation so later binds can skip findViewById.
	 */
	class ViewHolder{
		RelativeLayout tool_foot,tool_head;
		TextView tool_headleft,tool_time,tool_headright,tool_content,tool_footleft,tool_footcenter, tool_dashed;
		ImageView tool_arrowhead,tool_arrowfoot;
		LinearLayout tool_detail;
		SimpleDraweeView tool_icon;
	}
}
