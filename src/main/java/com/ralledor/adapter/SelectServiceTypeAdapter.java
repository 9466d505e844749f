/*
 * Lists service types, each with a checkbox, a price field and a unit spinner, and writes every
 * edit straight back into the ServiceTypeBean at that row. onBindViewHolder fills the row from its
 * bean. setUpPriceInput and setUpUnitSpinner then attach listeners that store price and chosen
 * unit on the bean, while the checkbox and the name label both set the bean's selected flag.
 * Because the state lives in the beans rather than in the views, getSelectedItemStr and
 * getSelectedItemArray only need to scan mDataList for selected beans in order.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.entity.ServiceTypeBean;
import com.ralledor.utils.L;

import java.util.ArrayList;
import java.util.List;

public class SelectServiceTypeAdapter extends RecyclerView.Adapter<SelectServiceTypeAdapter.ServiceTypeVH> {
    private List<ServiceTypeBean> mDataList;
    private Context mContext;

    public SelectServiceTypeAdapter(Context context, List<ServiceTypeBean> data) {
        super();
        this.mDataList = data;
        this.mContext = context;
    }


    /**
     * Each selected bean becomes an object holding type_id, price and the unit name last stored on
     * it. No selection yields an empty JSON array.
     */
    public String getSelectedItemStr() {
        JSONArray jsArray = new JSONArray();
        for (int i = 0; i < mDataList.size(); i++) {
            ServiceTypeBean entity = mDataList.get(i);
            if (entity.isSelected()) {
                JSONObject jsObject = new JSONObject();
                jsObject.put("type_id", entity.getType_id());
                jsObject.put("price", entity.getPrice());
                jsObject.put("unit", entity.getSelectedUnitStr());
                jsArray.add(jsObject);
            }
        }
        return jsArray.toJSONString();
    }

    public List<ServiceTypeBean> getSelectedItemArray() {
        List<ServiceTypeBean> list = new ArrayList<>();
        for (int i = 0; i < mDataList.size(); i++) {
            ServiceTypeBean entity = mDataList.get(i);
            if (entity.isSelected()) {
                list.add(entity);
            }
        }
        return list;
    }

    @Override
    public ServiceTypeVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_select_service_type, parent, false);
        return new ServiceTypeVH(view);
    }

    @Override
    public void onBindViewHolder(final ServiceTypeVH holder, int position) {
        final ServiceTypeBean entity = mDataList.get(position);
        holder.tvTypeName.setText(entity.getType_name());
        // The hint is min and max price joined by a hyphen, showing the allowed range while the
        // field is empty.
        String priceRangeStr = entity.getMin_price() + "-" + entity.getMax_price();
        holder.etPrice.setHint(priceRangeStr);
        // The previous watcher is swapped out before setText runs. That way the text set here
        // writes only into this row's bean, echoing its own price back, and not into the bean this
        // recycled view showed before.
        setUpPriceInput(entity, holder.etPrice);
        // A price of 0 counts as no price, so a nonzero price is written into the field and 0 clears it.
        if (entity.getPrice() != 0f) {
            holder.etPrice.setText("" + entity.getPrice());
        } else {
            holder.etPrice.setText("");
        }

        // The old listener is detached first, so the programmatic setChecked cannot fire a
        // listener that still points at a previously bound bean.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(entity.isSelected());

        setUpUnitSpinner(entity, holder.spUnit);

        holder.tvTypeName.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // toggle also fires the checkbox listener below, so the selected flag is written
                // twice with the same value.
                holder.checkBox.toggle();
                entity.setSelected(holder.checkBox.isChecked());
            }
        });
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                entity.setSelected(holder.checkBox.isChecked());
            }
        });
    }

    private void setUpPriceInput(final ServiceTypeBean entity, final EditText etPrice) {
        // The watcher is kept in the view's tag under R.id.et_price so that a recycled EditText
        // can remove it. Without that removal, one field would keep updating every bean it had
        // ever been bound to.
        TextWatcher oldWatcher = (TextWatcher) etPrice.getTag(R.id.et_price);
        if (oldWatcher != null) {
            etPrice.removeTextChangedListener(oldWatcher);
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text stores 0, the same value that bind shows as an empty field, so the
                // two stay consistent.
                if (s == null || s.length() == 0) {
                    entity.setPrice(0f);
                } else {
                    float price;
                    try {
                        price = Float.parseFloat(s.toString());
                    } catch (NumberFormatException e) {
                        // incomplete input such as "."
                        price = 0f;
                    }
                    entity.setPrice(price);
                }
            }
        };
        etPrice.addTextChangedListener(watcher);
        etPrice.setTag(R.id.et_price, watcher);
    }

    private void setUpUnitSpinner(final ServiceTypeBean serviceTypeBean, Spinner spinner) {
        List<ServiceTypeBean.UnitBean> mData = serviceTypeBean.getUnit_data();
        // With no units the method returns before touching the spinner, so no unit is stored on
        // the bean here.
        if (mData == null || mData.size() == 0) {
            L.e("Unit_data is null");
            return;
        }
        final String[] mItems = new String[mData.size()];
        // The last unit flagged as selected wins, and index 0 is used when none is flagged. For
        // example, flags false, true, true give index 2.
        int selectIndex = 0;
        for (int i = 0; i < mData.size(); i++) {
            mItems[i] = mData.get(i).getUnit_name();
            if (mData.get(i).isSelected()) {
                selectIndex = i;
            }
        }
        //将可选内容与ArrayAdapter连接起来
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, mItems);

        //设置下拉列表的风格
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //将adapter 添加到spinner中
        spinner.setAdapter(adapter);

        //添加事件Spinner事件监听
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            @Instrumented
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemSelected(this, parent, view, position, id);
                serviceTypeBean.setSelectedUnitStr(mItems[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The listener is attached before this initial selection, so the spinner's selection
        // notice can copy mItems[selectIndex] into the bean even if the user never opens the
        // spinner.
        spinner.setSelection(selectIndex);
    }


    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Holds the four row views looked up once per inflated item.
     */
    class ServiceTypeVH extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        EditText etPrice;
        Spinner spUnit;
        TextView tvTypeName;

        public ServiceTypeVH(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.check_box);
            etPrice = itemView.findViewById(R.id.et_price);
            spUnit = itemView.findViewById(R.id.sp_unit);
            tvTypeName = itemView.findViewById(R.id.tv_type_name);
        }
    }
}
