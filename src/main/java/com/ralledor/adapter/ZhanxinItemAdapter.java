/*
 * Backs a list of MessageInfo entries, inflating one row layout and reusing it through a
 * ViewHolder kept in the row's tag. getView fills in the avatar, time and content, and sets a row
 * click that opens order detail for the item's order number. It then switches on the item's type
 * string to choose which header, detail and footer parts show and what they say. setDatas supplies
 * the entries and getCount reports their number. A Handler turns messages with what 1 or 2 into a
 * toast plus a gray or green recolor of the TextView in obj; the footer click rewrites one shared
 * ContentValues to a single state entry.
 */
package com.ralledor.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.personal.OrderDetailActivity;
import com.ralledor.common.Contants;
import com.ralledor.entity.MessageInfo;
import com.ralledor.utils.L;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.view.ToastMaker;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class ZhanxinItemAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, to read color resources and as the starting context for the order
     * detail screen.
     */
    private Context ct;
    /**
     * Starts empty, so getCount returns 0 until setDatas is called. After that it is the caller's
     * own list object, not a copy.
     */
    private List<MessageInfo> infos = new ArrayList<>();
    /**
     * Built in the constructor from the CONFIRM_ORDER address constant.
     */
    private RequestParams confirmOrderParams;
    /**
     * One instance shared by every row. Each footer click clears and rewrites it, so it holds only
     * the latest click's state.
     */
    private ContentValues values;

    public ZhanxinItemAdapter(Context ct) {
        this.ct = ct;
        confirmOrderParams = new RequestParams(Contants.CONFIRM_ORDER);
        values = new ContentValues();
    }
    /**
     * A Handler built with the no-argument constructor is tied to the looper of the thread that
     * creates the adapter. For what 1 and 2, obj must be a TextView or the cast throws
     * ClassCastException; other what values are ignored. The gray for 1 and green for 2 match the
     * state colors used for type "11" below.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    ToastMaker.showShortToast("接单成功");
                    TextView tv= (TextView) msg.obj;
                    tv.setTextColor(Color.GRAY);
                    break;
                case 2:
                    ToastMaker.showShortToast("订单超时");
                    TextView tv2= (TextView) msg.obj;
                    tv2.setTextColor(Color.GREEN);
                    break;
            }
        }
    };
    public void setDatas(List<MessageInfo> infos) {
        // Passing the same list again skips the clear; clearing would empty the very list about to
        // be kept and leave the adapter with no rows.
        if (this.infos != infos) {
            // This empties the list object passed in earlier, and the caller may still hold that
            // object.
            this.infos.clear();
        }
        // Only the reference is swapped. Observers are not notified, so the view redraws only once
        // notifyDataSetChanged is called on this adapter.
        this.infos=infos;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated, not on
     * every scroll rebind.
     */
    class  ViewHolder{
        LinearLayout llcontent;//item内容布局
        //item上方titlebar和箭头
        RelativeLayout tool_head;
        TextView tool_headleft;
        TextView tool_time;
        TextView tool_headright;
        ImageView tool_arrowhead;
        //中间内容布局
        TextView tool_content;//内容
        LinearLayout tool_detail;//中间详细内容
        TextView tool_consultservice;//咨询服务类型
        TextView tool_consultprice;//咨询价格
        //item下方
        RelativeLayout tool_foot;
        TextView tool_dashed;//虚线
        TextView tool_footleft;
        TextView tool_footcenter;
        ImageView tool_arrowfoot;
        //头像
        SimpleDraweeView tool_icon;
        //底部中间文字的初始颜色
        ColorStateList footcenterColors;
    }
    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        // A null convertView means there is no recycled row, so a new one is inflated and its
        // holder built; otherwise the holder comes back from the tag.
        if (convertView == null) {
            viewHolder  = new ViewHolder();
            convertView = View.inflate(ct, R.layout.frag_news_zhanxinitem,
                    null);
            viewHolder.llcontent=convertView.findViewById(R.id.ll_content);
            viewHolder.tool_head=convertView.findViewById(R.id.rl_tool_head);
            viewHolder.tool_headleft=convertView.findViewById(R.id.tv_tool_headleft);
            viewHolder.tool_time=convertView.findViewById(R.id.zhanxintool_time);
            viewHolder.tool_headright=convertView.findViewById(R.id.tv_tool_headright);
            viewHolder.tool_arrowhead=convertView.findViewById(R.id.iv_tool_arrowhead);
            viewHolder.tool_content=convertView.findViewById(R.id.tv_tool_content);
            viewHolder.tool_detail=convertView.findViewById(R.id.ll_tool_detail);
            viewHolder.tool_consultservice=convertView.findViewById(R.id.tv_tool_consultservice);
            viewHolder.tool_consultprice=convertView.findViewById(R.id.tv_tool_consultprice);
            viewHolder.tool_footleft=convertView.findViewById(R.id.tv_tool_footleft);
            viewHolder.tool_footcenter=convertView.findViewById(R.id.tv_tool_footcenter);
            // Read right after lookup, before any type branch recolors it, so it captures the
            // color from the layout XML.
            viewHolder.footcenterColors=viewHolder.tool_footcenter.getTextColors();
            viewHolder.tool_arrowfoot=convertView.findViewById(R.id.iv_tool_arrowfoot);
            viewHolder.tool_icon=convertView.findViewById(R.id.tool_icon);
            viewHolder.tool_dashed=convertView.findViewById(R.id.tool_dashed);
            viewHolder.tool_foot=convertView.findViewById(R.id.rl_tool_foot);
            // Stores the holder so the recycle branch below can fetch it with getTag.
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Logs position, order number and time for the row being bound.
        L.e("zhanxinitemadapter--" + position+"  "+infos.get(position).getOrdersn()+"  "+infos.get(position).getTime());
        if (position<infos.size()) {
            // A null icon URL falls back to a fixed system image, so a recycled row never keeps
            // the previous entry's avatar.
            if (infos.get(position).getIconurl() != null) {
                viewHolder.tool_icon.setImageURI(Uri.parse(infos.get(position).getIconurl()));
            }else {
                viewHolder.tool_icon.setImageURI(Uri.parse("http://images.example/Public/App/system.png"));
            }
            viewHolder.tool_time.setText(infos.get(position).getTime());
            viewHolder.tool_content.setText(infos.get(position).getContent());
            //点击每个ITEM跳转到订单详情
            viewHolder.llcontent.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Entries without an order number are not clickable through to detail; the
                    // click does nothing.
                    if (infos.get(position).getOrdersn()!=null) {
                        OrderDetailActivity.actionStart(ct, infos.get(position).getOrdersn());
                    }
                }
            });
        }
        //点击底部时将state置为1
        viewHolder.tool_foot.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Clearing first leaves "state" as the only key, whatever an earlier click stored.
                values.clear();
                values.put("state","1");
            }
        });
        // A null or unlisted type matches no case and changes no visibility, so the row keeps
        // whatever layout it had when last bound.
        if (infos.size()>0&&position<infos.size()&&infos.get(position).getType()!=null) {
        switch (infos.get(position).getType()) {
            // Type "0" hides the header, detail and footer, leaving only avatar, time and content.
            case "0":
                viewHolder.tool_head.setVisibility(View.GONE);
                viewHolder.tool_detail.setVisibility(View.GONE);
                viewHolder.tool_foot.setVisibility(View.GONE);
                break;
            // Type "1" shows the detail block with service and price, a dashed divider and a
            // footer in the layout's own color. The price has no unit appended.
            case "1":
                viewHolder.tool_head.setVisibility(View.VISIBLE);
                viewHolder.tool_foot.setVisibility(View.VISIBLE);
                viewHolder.tool_arrowhead.setVisibility(View.GONE);
                viewHolder.tool_headright.setVisibility(View.GONE);
                viewHolder.tool_detail.setVisibility(View.VISIBLE);
                viewHolder.tool_consultprice.setVisibility(View.VISIBLE);
                viewHolder.tool_consultservice.setVisibility(View.VISIBLE);
                viewHolder.tool_footleft.setVisibility(View.GONE);
                viewHolder.tool_arrowfoot.setVisibility(View.GONE);
                viewHolder.tool_dashed.setVisibility(View.VISIBLE);
                viewHolder.tool_footcenter.setVisibility(View.VISIBLE);
                viewHolder.tool_footcenter.setTextColor(viewHolder.footcenterColors);
                viewHolder.tool_headleft.setText("您有立即咨询邀请啦!");
                viewHolder.tool_footcenter.setText("接受邀请");
                // A null consult type or price shows the label alone, so a recycled row never
                // keeps stale text.
                if (infos.get(position).getConsulttype()!=null){
                    viewHolder.tool_consultservice.setText("咨询服务:"+infos.get(position).getConsulttype());
                }else{
                    viewHolder.tool_consultservice.setText("咨询服务:");
                }
                if (infos.get(position).getConsultprice()!=null){
                    viewHolder.tool_consultprice.setText("咨询价格:"+infos.get(position).getConsultprice());
                }else{
                    viewHolder.tool_consultprice.setText("咨询价格:");
                }
                break;
            // Type "2" shows the header's right text and arrow. It hides the price and service
            // texts but does not change tool_detail itself, which keeps its earlier visibility.
            case "2":
                viewHolder.tool_head.setVisibility(View.VISIBLE);
                viewHolder.tool_foot.setVisibility(View.VISIBLE);
                viewHolder.tool_arrowhead.setVisibility(View.VISIBLE);
                viewHolder.tool_headright.setVisibility(View.VISIBLE);
                viewHolder.tool_consultprice.setVisibility(View.GONE);
                viewHolder.tool_consultservice.setVisibility(View.GONE);
                viewHolder.tool_dashed.setVisibility(View.GONE);
                viewHolder.tool_footleft.setVisibility(View.GONE);
                viewHolder.tool_arrowfoot.setVisibility(View.GONE);
                viewHolder.tool_footcenter.setVisibility(View.VISIBLE);
                viewHolder.tool_footcenter.setTextColor(viewHolder.footcenterColors);
                viewHolder.tool_headleft.setText("邀请成功，请完成付款!");
                viewHolder.tool_footcenter.setText("前去付款");
                break;
            // Type "3" hides the header and shows only a red footer; the header text is not set.
            case "3":
                viewHolder.tool_head.setVisibility(View.GONE);
                viewHolder.tool_foot.setVisibility(View.VISIBLE);
                viewHolder.tool_arrowhead.setVisibility(View.GONE);
                viewHolder.tool_headright.setVisibility(View.GONE);
                viewHolder.tool_consultprice.setVisibility(View.GONE);
                viewHolder.tool_consultservice.setVisibility(View.GONE);
                viewHolder.tool_dashed.setVisibility(View.GONE);
                viewHolder.tool_footleft.setVisibility(View.GONE);
                viewHolder.tool_arrowfoot.setVisibility(View.GONE);
                viewHolder.tool_footcenter.setVisibility(View.VISIBLE);
                viewHolder.tool_footcenter.setTextColor(ct.getResources().getColor(R.color.text_red));
                viewHolder.tool_footcenter.setText("查看详情");
                break;
            // Type "4" uses a fixed header text and a red footer.
            case "4":
                viewHolder.tool_head.setVisibility(View.VISIBLE);
                viewHolder.tool_foot.setVisibility(View.VISIBLE);
                viewHolder.tool_headright.setVisibility(View.GONE);
                viewHolder.tool_arrowhead.setVisibility(View.GONE);
                viewHolder.tool_consultprice.setVisibility(View.GONE);
                viewHolder.tool_consultservice.setVisibility(View.GONE);
                viewHolder.tool_dashed.setVisibility(View.GONE);
                viewHolder.tool_footleft.setVisibility(View.GONE);
                viewHolder.tool_arrowfoot.setVisibility(View.GONE);
                viewHolder.tool_footcenter.setVisibility(View.VISIBLE);
                viewHolder.tool_headleft.setText("QQ行家语音通话订单");
                viewHolder.tool_footcenter.setTextColor(ct.getResources().getColor(R.color.text_red));
                viewHolder.tool_footcenter.setText("查看详情");
                break;
            // Type "10" takes the header text from the entry's title, with a red footer.
            case "10":
                viewHolder.tool_head.setVisibility(View.VISIBLE);
                viewHolder.tool_foot.setVisibility(View.VISIBLE);
                viewHolder.tool_headright.setVisibility(View.GONE);
                viewHolder.tool_arrowhead.setVisibility(View.GONE);
                viewHolder.tool_consultprice.setVisibility(View.GONE);
                viewHolder.tool_consultservice.setVisibility(View.GONE);
                viewHolder.tool_dashed.setVisibility(View.GONE);
                viewHolder.tool_footleft.setVisibility(View.GONE);
                viewHolder.tool_arrowfoot.setVisibility(View.GONE);
                viewHolder.tool_footcenter.setVisibility(View.VISIBLE);
                viewHolder.tool_headleft.setText(infos.get(position).getTitle());
                viewHolder.tool_footcenter.setTextColor(ct.getResources().getColor(R.color.text_red));
                viewHolder.tool_footcenter.setText("查看详情");
                break;
            case "11":
                // Only user type "2" gets this layout. For other user types head, detail and foot
                // are hidden.
                if (SharedPrefrencesUtil.instance().getUserType().equals("2")){
                viewHolder.tool_head.setVisibility(View.VISIBLE);
                viewHolder.tool_foot.setVisibility(View.VISIBLE);
                viewHolder.tool_arrowhead.setVisibility(View.GONE);
                viewHolder.tool_headright.setVisibility(View.GONE);
                viewHolder.tool_detail.setVisibility(View.VISIBLE);
                viewHolder.tool_consultprice.setVisibility(View.VISIBLE);
                viewHolder.tool_consultservice.setVisibility(View.VISIBLE);
                viewHolder.tool_dashed.setVisibility(View.VISIBLE);
                viewHolder.tool_footleft.setVisibility(View.GONE);
                viewHolder.tool_arrowfoot.setVisibility(View.GONE);
                viewHolder.tool_footcenter.setVisibility(View.VISIBLE);
                if (infos.get(position).getConsulttype()!=null){
                    viewHolder.tool_consultservice.setText("咨询服务:"+infos.get(position).getConsulttype());
                }else{
                    viewHolder.tool_consultservice.setText("咨询服务:");
                }
                if (infos.get(position).getConsultprice()!=null){
                    // Unlike type "1", the price here has the currency unit appended; for example
                    // a price of 50 shows as 咨询价格:50元.
                    viewHolder.tool_consultprice.setText("咨询价格:"+infos.get(position).getConsultprice()+"元");
                }else{
                    viewHolder.tool_consultprice.setText("咨询价格:");
                }
                // The footer color follows the entry's state: "0" red, "1" gray, "2" green. Any
                // other state, or null, leaves the color from the previous bind. equals is called
                // on the literal, so a null state does not throw.
                if ("0".equals(infos.get(position).getState())){
                    viewHolder.tool_footcenter.setTextColor(ct.getResources().getColor(R.color.text_red));
                }else if ("1".equals(infos.get(position).getState())){
                    viewHolder.tool_footcenter.setTextColor(Color.GRAY);
                }else if ("2".equals(infos.get(position).getState())){
                    viewHolder.tool_footcenter.setTextColor(Color.GREEN);
                }
                viewHolder.tool_footcenter.setText("确认接单");
                viewHolder.tool_headleft.setText(infos.get(position).getTitle());
                } else {
                    viewHolder.tool_head.setVisibility(View.GONE);
                    viewHolder.tool_detail.setVisibility(View.GONE);
                    viewHolder.tool_foot.setVisibility(View.GONE);
                }
                break;
        }

    }
        // The same row view, new or recycled, is returned for every position after binding.
        return convertView;
    }
}
