/*
 * Describes one service type: an id and a name, int price bounds, a float price, a list of
 * UnitBean units, a selected flag and a separate selectedUnitStr string. Every accessor touches
 * only its own field, so nothing keeps selectedUnitStr, the units' selected flags or the price in
 * step with one another.
 */
package com.ralledor.entity;

import java.util.List;

public class ServiceTypeBean {
    private int max_price;
    private int min_price;
    /**
     * price is a float while the bounds are ints; for example, with min_price 10 and max_price
     * 100, a price of 9.5f lies below the range, but no setter here checks that.
     */
    private float price;
    private String selectedUnitStr;
    private String type_id;
    private String type_name;
    /**
     * setSelectedUnitStr does not change any UnitBean flag, and setSelected on a unit does not
     * change selectedUnitStr.
     */
    private List<UnitBean> unit_data;
    private boolean selected;

    public int getMax_price() {
        return max_price;
    }

    public void setMax_price(int max_price) {
        this.max_price = max_price;
    }

    public int getMin_price() {
        return min_price;
    }

    public void setMin_price(int min_price) {
        this.min_price = min_price;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getSelectedUnitStr() {
        return selectedUnitStr;
    }

    public void setSelectedUnitStr(String selectedUnitStr) {
        this.selectedUnitStr = selectedUnitStr;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public List<UnitBean> getUnit_data() {
        return unit_data;
    }

    public void setUnit_data(List<UnitBean> unit_data) {
        this.unit_data = unit_data;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public static class UnitBean {
        private String unit_name;
        private boolean selected;

        public String getUnit_name() {
            return unit_name;
        }

        public void setUnit_name(String unit_name) {
            this.unit_name = unit_name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
