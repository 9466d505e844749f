/*
 * Lists question strings numbered from 1 and shows a button on the single selected row. Callers
 * move the selection with setSelectPosition or hide every button with setIscanShow. Both setters
 * trigger a redraw.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralledor.R;
import com.ralledor.listeners.Nova;

import java.util.List;

public class EditQuestionAdapter extends SimpleBaseAdapter<String> {
    /**
     * Starts at 0, so the first row shows its button until another position is selected.
     */
    private int selectPosition;
    private boolean isCanshow = true;
    private Nova.MyItemClickListener mItemclickListener;

    public EditQuestionAdapter(Context context, List<String> datas) {
        super(context, datas);

    }


    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }


    /**
     * Reads the list at the index passed in, not at the stored selection.
     */
    public String getSelectedQuestion(int selectPosition) {
        return datas.get(selectPosition);
    }

    public void setIscanShow(boolean isCanshow) {
        this.isCanshow = isCanshow;
        notifyDataSetChanged();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(c, R.layout.item_edit_matchquestion,
                    null);
            holder = new ViewHolder();
            holder.tvserver = (TextView) convertView
                    .findViewById(R.id.tv_server);
            holder.btn = (Button) convertView.findViewById(R.id.btn);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The number is the position plus one, so position 0 holding "Why?" shows "1.Why?". The
        // two ints are added before the string is joined because evaluation runs left to right.
        holder.tvserver.setText(position + 1 + "." + datas.get(position));
        // Every branch sets the button's visibility, so a recycled row never keeps a button from
        // its earlier position.
        if (isCanshow) {
            if (position == selectPosition) {
                holder.btn.setVisibility(View.VISIBLE);
            } else {
                holder.btn.setVisibility(View.GONE);
            }
        } else {
            holder.btn.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder {
        TextView tvserver;
        Button btn;

    }
}
