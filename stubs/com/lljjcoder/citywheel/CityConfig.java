// Stand-in for citypicker (com.lljjcoder), the province/city/district picker, which no registry
// serves: the place the picker opens on, the layout of its rows, the colour of its confirm button
// and of the lines between rows.
package com.lljjcoder.citywheel;

public class CityConfig {
    public final String province, city, district;
    public final int customItemLayout, customItemTextViewId;
    public final String confirmTextColor, lineColor;
    public final int lineHeight;

    private CityConfig(Builder builder) {
        province = builder.province;
        city = builder.city;
        district = builder.district;
        customItemLayout = builder.customItemLayout;
        customItemTextViewId = builder.customItemTextViewId;
        confirmTextColor = builder.confirmTextColor;
        lineColor = builder.lineColor;
        lineHeight = builder.lineHeight;
    }

    public static class Builder {
        private String province, city, district, confirmTextColor = "#0000FF", lineColor = "#C7C7C7";
        private int customItemLayout = android.R.layout.simple_list_item_1, customItemTextViewId = android.R.id.text1, lineHeight = 1;

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public Builder setCustomItemLayout(int layout) {
            customItemLayout = layout;
            return this;
        }

        public Builder setCustomItemTextViewId(int id) {
            customItemTextViewId = id;
            return this;
        }

        public Builder confirTextColor(String color) {
            confirmTextColor = color;
            return this;
        }

        public Builder setLineHeigh(int height) {
            lineHeight = height;
            return this;
        }

        public Builder setLineColor(String color) {
            lineColor = color;
            return this;
        }

        public CityConfig build() {
            return new CityConfig(this);
        }
    }
}
