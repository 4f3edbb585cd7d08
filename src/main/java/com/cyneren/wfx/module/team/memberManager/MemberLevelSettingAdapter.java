/*
 * ListView adapter with one row per cooperating supplier, each holding a radio group built from
 * that supplier's levels. The button matching the supplier's level_id starts checked. A tap writes
 * the new level into the supplier object and into chosenLevels. getSupplierLevelSettings turns
 * chosenLevels into the JSON to send, and clear empties both the rows and the choices.
 */
package com.cyneren.wfx.module.team.memberManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.TeamCoopSuppliersBean.CoopSupplier;
import com.cyneren.wfx.bean.my.TeamCoopSuppliersBean.Level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A row per supplier with its levels to choose from; the level shown first is the team's current
 * one. Remembers the levels the user chose.
 */
public class MemberLevelSettingAdapter extends BaseAdapter {
    private final Context context;
    private final List<CoopSupplier> suppliers = new ArrayList<>();
    /** supplier_id -> level_id chosen by the user */
    private final Map<String, String> chosenLevels = new LinkedHashMap<>();

    public MemberLevelSettingAdapter(Context context) {
        this.context = context;
    }

    public void clear() {
        suppliers.clear();
        // Choices are dropped with the rows, so a reload starts with nothing changed.
        chosenLevels.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<CoopSupplier> list) {
        // Appends to the list; call clear first to replace it.
        suppliers.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The JSON list of {supplier_id, level_id} the user chose, or null while nothing was changed.
     */
    public String getSupplierLevelSettings() {
        // Returning null rather than an empty list tells the caller there is nothing to save.
        if (chosenLevels.isEmpty()) {
            return null;
        }
        List<JSONObject> settings = new ArrayList<>();
        // The LinkedHashMap keeps the order in which suppliers were first changed, and a second
        // choice for the same supplier only replaces its level. Picking level "2" and then "4" for
        // supplier "7" gives [{"supplier_id":"7","level_id":"4"}].
        for (Map.Entry<String, String> chosen : chosenLevels.entrySet()) {
            JSONObject setting = new JSONObject();
            setting.put("supplier_id", chosen.getKey());
            setting.put("level_id", chosen.getValue());
            settings.add(setting);
        }
        return JSON.toJSONString(settings);
    }

    @Override
    public int getCount() {
        return suppliers.size();
    }

    @Override
    public CoopSupplier getItem(int position) {
        return suppliers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_member_level, parent, false);
        }
        final CoopSupplier supplier = suppliers.get(position);
        ((TextView) convertView.findViewById(R.id.tv_supplier_name)).setText(supplier.supplier_name);
        RadioGroup levels = (RadioGroup) convertView.findViewById(R.id.rg_levels);
        // A reused row still holds the buttons of the supplier it showed before, so the group is
        // rebuilt at each bind.
        levels.removeAllViews();
        for (final Level level : supplier.levels) {
            RadioButton choice = new RadioButton(context);
            choice.setText(level.level_name);
            choice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The choice is also written into the supplier, so it is checked again when
                    // the row is rebuilt after scrolling.
                    supplier.level_id = level.level_id;
                    chosenLevels.put(supplier.supplier_id, level.level_id);
                }
            });
            // added first, so that the group gives it an id and unchecks the others when it is checked
            levels.addView(choice);
            // Only a level equal to the supplier's current level_id is checked; if none matches,
            // the row shows no choice.
            choice.setChecked(level.level_id.equals(supplier.level_id));
        }
        return convertView;
    }
}
