// Stand-in for citypicker (com.lljjcoder), the province/city/district picker, which no registry
// serves: a working replacement. The places come from the app's assets/city_data.json
// ([{name, city: [{name, area: [district names]}]}]); the picker is a dialog of three lists
// (province, city, district) with the config's row layout, opening on the config's place.
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.blankj.utilcode.util.ConvertUtils;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CityPickerView {
    private Context context;
    private JSONArray provinces;
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener = new OnCityItemClickListener() {
    };
    private final ListView[] columns = new ListView[3];
    private final int[] chosen = new int[3];

    public void init(Context context) {
        this.context = context;
        try (InputStream in = context.getAssets().open("city_data.json")) {
            provinces = new JSONArray(ConvertUtils.inputStream2String(in, "UTF-8"));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("no city data", e);
        }
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            final int column = i;
            columns[i] = new ListView(context);
            columns[i].setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            columns[i].setDivider(new ColorDrawable(Color.parseColor(config.lineColor)));
            columns[i].setDividerHeight(config.lineHeight);
            columns[i].setOnItemClickListener((parent, view, position, id) -> choose(column, position));
            row.addView(columns[i], new LinearLayout.LayoutParams(0, (int) (240 * context.getResources().getDisplayMetrics().density), 1));
        }
        choose(-1, 0);
        AlertDialog dialog = new AlertDialog.Builder(context).setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> listener.onSelected(new ProvinceBean(name(0)), new CityBean(name(1)), new DistrictBean(name(2))))
                .show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor(config.confirmTextColor));
    }

    /** Chooses the row of a column (-1: none, before the provinces) and fills the columns after it, on the config's place. */
    private void choose(int column, int position) {
        if (column >= 0) chosen[column] = position;
        for (int next = column + 1; next < 3; next++) {
            List<String> names = names(next);
            String wanted = next == 0 ? config.province : next == 1 ? config.city : config.district;
            chosen[next] = column < 0 && names.contains(wanted) ? names.indexOf(wanted) : 0;
            columns[next].setAdapter(new ArrayAdapter<>(context, config.customItemLayout, config.customItemTextViewId, names));
            columns[next].setItemChecked(chosen[next], true);
        }
    }

    /** The names of a column's rows under the rows chosen before it. */
    private List<String> names(int column) {
        List<String> names = new ArrayList<>();
        try {
            JSONArray rows = provinces;
            if (column > 0) rows = rows.getJSONObject(chosen[0]).getJSONArray("city");
            if (column > 1) rows = rows.getJSONObject(chosen[1]).getJSONArray("area");
            for (int i = 0; i < rows.length(); i++) names.add(column > 1 ? rows.getString(i) : rows.getJSONObject(i).getString("name"));
        } catch (JSONException e) {
            throw new IllegalStateException("bad city data", e);
        }
        return names;
    }

    private String name(int column) {
        return names(column).get(chosen[column]);
    }
}
