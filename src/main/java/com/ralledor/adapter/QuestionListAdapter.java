/*
 * Fills each question row in a list from a QuestionListBean, using the datas list and
 * layoutInflater that SimpleBaseAdapter supplies. getView reuses rows through a holder in the view
 * tag, then sets every field on every call. It hides or shows the optional parts each time, so a
 * recycled row never keeps another question's badge, extra price or original price. The price area
 * has three outcomes: free, full price, or a struck-through original price with the coupon-reduced
 * price.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralledor.R;
import com.ralledor.common.ImageLoader;
import com.ralledor.entity.QuestionListBean;

import java.math.BigDecimal;
import java.util.List;

public class QuestionListAdapter extends SimpleBaseAdapter<QuestionListBean> {

    private Context mContext;

    public QuestionListAdapter(Context context, List list) {
        super(context, list);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The bean is read before the row is chosen, so position must be within datas.
        QuestionListBean bean = datas.get(position);
        if (convertView == null) {
            convertView = layoutInflater.inflate(
                    R.layout.item_questionlist, null);
            holder = new ViewHolder();
            holder.tvType = (TextView) convertView
                    .findViewById(R.id.tv_item_qtype);
            holder.tvPrice = (TextView) convertView
                    .findViewById(R.id.tv_item_qprice);
            holder.tvQuestion = (TextView) convertView
                    .findViewById(R.id.tv_item_question);
            holder.tvTime = (TextView) convertView
                    .findViewById(R.id.tv_item_qtime);
            holder.tvAnswerCount = (TextView) convertView
                    .findViewById(R.id.tv_item_qanwser_count);
            holder.tvDes = (TextView) convertView
                    .findViewById(R.id.tv_item_qdes);
            holder.tvAgainPrice = (TextView) convertView
                    .findViewById(R.id.tv_again_price);
            holder.tvStartPrice = (TextView) convertView
                    .findViewById(R.id.tv_start_price);
            holder.imgAdopt = (ImageView) convertView
                    .findViewById(R.id.img_question_adopt);
            holder.imgIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvType.setText(bean.getType_name());

        ImageLoader.loadFitXY(mContext, bean.getType_icon(), holder.imgIcon);

        // The price is compared as text, so "0" shows the free label but "0.00" shows a currency
        // amount. getPrice must not be null here.
        if (bean.getPrice().equals("0")) {
            holder.tvPrice.setText("免费");
        } else {
            holder.tvPrice.setText("¥" + bean.getPrice());
        }

        // A coupon applies only when is_coupon is "1" and coupon_price parses above zero. Because
        // of short-circuiting, coupon_price is parsed only when is_coupon is "1", and then it must
        // be a valid float or parseFloat throws.
        if (bean.getIs_coupon().equals("1") && Float.parseFloat(bean.getCoupon_price()) > 0) {
            holder.tvStartPrice.setVisibility(View.VISIBLE);
            holder.tvStartPrice.setText("原价" + bean.getPrice());
            // setFlags replaces the paint's flags with just the strike-through flag.
            holder.tvStartPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            // This float difference only feeds the free test below. The displayed amount is
            // recomputed exactly from the trimmed strings with BigDecimal.
            float price = Float.parseFloat(bean.getPrice()) - Float.parseFloat(bean.getCoupon_price());

            if (price <= 0) {
                holder.tvPrice.setText("免费");
            } else {
                // The difference is shown in full: price 9.9 with coupon 2 shows "¥7.9". A coupon
                // at or above the price shows the free label.
                holder.tvPrice.setText("¥" + new BigDecimal(bean.getPrice().trim())
                        .subtract(new BigDecimal(bean.getCoupon_price().trim()))
                        .stripTrailingZeros().toPlainString());
            }

        } else {
            // Without a coupon the original-price view is hidden and the price set above stays.
            holder.tvStartPrice.setVisibility(View.GONE);
        }

        // State name and question are joined by a one-character separator, and getSpannableString
        // colors them by fixed character offsets.
        holder.tvQuestion.setText(getSpannableString(bean.getState_name() + "·"
                + bean.getQuestion()));
        holder.tvTime.setText(bean.getTime() + "发布");
        // The extra-answer part is added only when that count is non-empty and not "0". Counts 3
        // and 2 show both numbers, while counts 3 and 0 show only the first.
        if (!TextUtils.isEmpty(bean.getAnswer_again_count()) && !bean.getAnswer_again_count().equals("0")) {
            holder.tvAnswerCount.setText("已有" + bean.getAnswer_count()
                    + "人回答" + " + " + "追加回答" + bean.getAnswer_again_count() + "人");
        } else {
            holder.tvAnswerCount.setText("已有" + bean.getAnswer_count()
                    + "人回答");
        }
        holder.tvDes.setText("该问题将在" + bean.getEnd_time() + "结束，最多可获得"
                + bean.getMax_answer_count() + "人回答");
        // An empty or "0" again_price hides the extra-reward line. Any other value is shown inside
        // a fixed template.
        if (TextUtils.isEmpty(bean.getAgain_price()) || bean.getAgain_price().equals("0")) {
            holder.tvAgainPrice.setVisibility(View.GONE);
        } else {
            holder.tvAgainPrice.setVisibility(View.VISIBLE);
            holder.tvAgainPrice.setText("追加" + bean.getAgain_price() + "元");
        }
        // Only adopted "1" shows the adopted badge. Null, empty or any other value hides it.
        if (!TextUtils.isEmpty(bean.getAdopted()) && bean.getAdopted().equals("1")) {
            holder.imgAdopt.setVisibility(View.VISIBLE);
        } else {
            holder.imgAdopt.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Colors characters 0 to 3 purple and index 5 to the end deep gray, leaving index 4 uncolored,
     * which matches a four-character state name followed by the separator. Text shorter than 5
     * characters makes setSpan throw, since a span would then start or end past the text.
     */
    private SpannableString getSpannableString(String content) {
        SpannableString spanString = new SpannableString(content);
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.purple));
        spanString.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.GrayDeep01));
        spanString.setSpan(span, 5, spanString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * Kept in each row's tag so reused rows skip the findViewById calls.
     */
    public static class ViewHolder {
        ImageView imgAdopt;
        ImageView imgIcon;
        TextView tvType;
        TextView tvPrice;
        TextView tvQuestion;
        TextView tvTime;
        TextView tvAnswerCount;
        TextView tvDes;
        TextView tvAgainPrice;
        TextView tvStartPrice;
    }

}
