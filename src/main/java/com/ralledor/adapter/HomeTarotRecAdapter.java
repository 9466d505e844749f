/*
 * Binds each RecTarotEntity to a recommendation row showing an avatar, nickname, consultation type
 * with an icon, title, paid count, price per unit, tag labels and a rating. getView follows the
 * holder pattern: it inflates a row and caches its child views once, then takes the holder back
 * from the view's tag when a row is recycled. Entity fields arrive as strings, so the type code
 * selects a label and icon, the label field is parsed as a JSON array, and the score string is
 * rounded to one decimal for display.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralledor.R;
import com.ralledor.entity.RecTarotEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import me.next.tagview.TagCloudView;

public class HomeTarotRecAdapter extends SimpleBaseAdapter<RecTarotEntity> {

    private ImageView[] imgStar;
    /**
     * Holds the list parsed from the most recent non-empty label and is reassigned for each such
     * row, so it belongs to no single row.
     */
    private List<String> tags = new ArrayList<>();

    public static class ViewHolder {
        SimpleDraweeView sdvHead;
        TextView tvNick;
        TextView tvType;
        TextView tvTitle;
        TextView tvPayed;
        TextView tvScore;
        TextView tvPrice;
        TextView tvUnit;
        TagCloudView tcvLabel;
        RatingBar mRatingBar;
    }

    public HomeTarotRecAdapter(Context c, List datas) {
        super(c, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RecTarotEntity recTarotEntity = datas.get(position);
        HomeTarotRecAdapter.ViewHolder holder;
        if (convertView == null) {
            // Passing parent with attachToRoot false keeps the item root's layout attributes and
            // leaves attaching the row to the list.
            convertView = layoutInflater.inflate(R.layout.item_home_rectarot01, parent, false);
            holder = new HomeTarotRecAdapter.ViewHolder();
            holder.sdvHead = (SimpleDraweeView) convertView.findViewById(R.id.sdv_item_rectarot_head);
            holder.tvNick = (TextView) convertView.findViewById(R.id.tv_item_rectarot_nick);
            holder.tvType = (TextView) convertView.findViewById(R.id.tv_item_rectarot_type);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_item_rectarot_title);
            holder.tvPayed = (TextView) convertView.findViewById(R.id.tv_item_rectarot_payed);
            holder.tvScore = (TextView) convertView.findViewById(R.id.tv_item_rectarot_score);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_item_rectarot_price);
            holder.tvUnit = (TextView) convertView.findViewById(R.id.tv_item_rectarot_unit);
            holder.tcvLabel = (TagCloudView) convertView.findViewById(R.id.tcv_item_rectarot_label);
            holder.mRatingBar = (RatingBar) convertView.findViewById(R.id.rbar_home);
            convertView.setTag(holder);
        } else {
            holder = (HomeTarotRecAdapter.ViewHolder) convertView.getTag();
        }

        Drawable drawable = null;
        holder.sdvHead.setImageURI(Uri.parse(recTarotEntity.getAvatar()));
        // This is set only when non-empty. Otherwise the view's text is cleared.
        if (!TextUtils.isEmpty(recTarotEntity.getNickname())) {
            holder.tvNick.setText(recTarotEntity.getNickname());
        } else {
            holder.tvNick.setText("");
        }
        // Only codes "1", "2" and "3" set the text and icon. Any other code, or an empty one,
        // leaves whatever the recycled view showed before.
        if (!TextUtils.isEmpty(recTarotEntity.getService_type())) {
            switch (recTarotEntity.getService_type()) {
                case "1":
                    holder.tvType.setText("塔罗咨询");
                    drawable = ContextCompat.getDrawable(c,R.mipmap.ic_tarot_c);
                    // setCompoundDrawables draws using the drawable's own bounds, so they are set
                    // to its minimum size first; with no bounds set, the icon would have zero
                    // size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.tvType.setCompoundDrawables(drawable, null, null, null);
                    break;
                case "2":
                    holder.tvType.setText("星盘咨询");
                    drawable = ContextCompat.getDrawable(c,R.mipmap.ic_star_c);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.tvType.setCompoundDrawables(drawable, null, null, null);
                    break;
                case "3":
                    holder.tvType.setText("其他咨询");
                    drawable = ContextCompat.getDrawable(c,R.mipmap.ic_other_c);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.tvType.setCompoundDrawables(drawable, null, null, null);
                    break;
            }

        }
        holder.tvPayed.setText(recTarotEntity.getPayed() + "人咨询过");
        // Unlike the nickname, an empty title is not cleared, so a recycled row keeps its earlier
        // title.
        if (!TextUtils.isEmpty(recTarotEntity.getService_title())) {
            holder.tvTitle.setText(recTarotEntity.getService_title());
        }

        holder.tvPrice.setText(recTarotEntity.getPrice());
        holder.tvUnit.setText("/" + recTarotEntity.getUnit());

        if (!TextUtils.isEmpty(recTarotEntity.getLabel())) {
            // fastjson turns a string such as ["a","b"] into a list of strings for the tag cloud.
            // An empty label gives an empty tag list instead.
            tags = JSON.parseArray(recTarotEntity.getLabel(), String.class);
            holder.tcvLabel.setTags(tags);
        } else {
            holder.tcvLabel.setTags(new ArrayList<String>());
        }

        // The score is shown only when it parses to a positive number. An empty or non-positive
        // score displays "0.0" with zero stars.
        if (!TextUtils.isEmpty(recTarotEntity.getScore()) && Float.parseFloat(recTarotEntity.getScore()) > 0) {
            String score = getOnePoint(Float.parseFloat(recTarotEntity.getScore()));
            holder.tvScore.setText("" + score);
            // The star count is the first character of the formatted score: a score of "4.36"
            // formats to "4.4", which gives 4 stars.
            holder.mRatingBar.setRating(Integer.parseInt(score.substring(0, 1)));
        } else {
            holder.mRatingBar.setRating(0);
            holder.tvScore.setText("0.0");
        }

        return convertView;
    }

    /**
     * Pattern "0.0" gives at least one integer digit and exactly one decimal: 3f gives "3.0", and
     * 4.36f gives "4.4" under DecimalFormat's default half-even rounding.
     */
    private String getOnePoint(float f) {
        DecimalFormat df = new DecimalFormat("0.0");
        return df.format(f);
    }
}
