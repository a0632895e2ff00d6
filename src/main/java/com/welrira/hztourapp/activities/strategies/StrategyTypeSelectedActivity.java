/*
 * Screen for choosing one of five fixed guide types and returning the choice to
 * StrategyEditActivity. Tapping an item toggles it and clears every other item, so at most one
 * item is selected. OK is enabled only while an item is newly selected. OK returns the label as
 * "RouteType" and the 1-based position as "typeid".
 */
package com.welrira.hztourapp.activities.strategies;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.adapters.RouteTypeAdapter;
import com.welrira.hztourapp.beans.Route;
import com.vellavia.appbase.ui.activities.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 战略类型选择Activity
 */

public class StrategyTypeSelectedActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ListView listView;
    private TextView okBTN;
    private RouteTypeAdapter adapter;
    private String typeStr;
    private String typeId;
    private String[] typeTV;
    /**
     * Built in resetData in the same order as typeTV, so a list position maps directly to its type
     * id.
     */
    private List<Route> types = new ArrayList<>();

    @Override
    public String getTitleText() {
        return "类型选择";
    }

    @Override
    public int getContextViewId() {
        return R.layout.activity_type_select;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        listView = (ListView) findViewById(R.id.type_listview);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(this);
        okBTN = (TextView) findViewById(R.id.type_ok);
        okBTN.setOnClickListener(this);
        okBTN.setEnabled(false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        adapter = new RouteTypeAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void resetData() {
        super.resetData();
        // Position plus one gives the id, so 亲子游 is "1" and 休闲游 is "5".
        typeTV = new String[]{"亲子游", "自驾游", "古镇游", "自然风光", "休闲游"};
        for (int i = 0; i < typeTV.length; i++) {
            Route type = new Route();
            type.setType(typeTV[i]);
            type.setSelected(false);
            types.add(type);
        }
        adapter.resetData(types);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Route type = (Route) parent.getItemAtPosition(position);
        for (int i = 0; i < typeTV.length; i++) {
            if (i == position) {
                // Tapping the item that is already selected deselects it and disables OK. typeStr
                // and typeId keep their last values.
                if (type.getSelected().equals(true)) {
                    okBTN.setEnabled(false);
                } else {
                    typeStr = type.getType();
                    // Tapping the third item (position 2) gives typeId "3".
                    typeId = position + 1 + "";
                    okBTN.setEnabled(true);
                }
                // The tapped item flips its state and every other item is cleared, which keeps the
                // selection single.
                types.get(i).setSelected(!type.getSelected());
            } else {
                types.get(i).setSelected(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.type_cancel:
                this.finish();
                break;
            case R.id.type_ok:
                Intent in = new Intent();
                // StrategyEditActivity reads these two extras when the result comes back under
                // 0x67.
                in.putExtra("RouteType", typeStr);
                in.putExtra("typeid", typeId);
                setResult(Activity.RESULT_OK, in);
                finish();
                break;
            default:
                break;
        }

    }
}
