/*
 * Lets the user pick exactly one transport mode from four fixed labels and returns its label and
 * id. resetData builds one Route per label, with its 1-based position as the id. onItemClick keeps
 * at most one entry selected and records the chosen label and id in fields. OK stays disabled
 * until a row is selected and then returns those two strings.
 */
package com.welrira.hztourapp.activities.routes;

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

public class RouteWaySelectedActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener {

    private ListView listView;

    private RouteTypeAdapter adapter; // 列表数据适配器

    /**
     * Set in resetData; onItemClick loops over its length, so it must be filled before the first
     * tap.
     */
    private String[] typeTV ;
    private List<Route> types = new ArrayList<>();

    private TextView okBTN;
    /**
     * Label and id of the last row that was selected; deselecting a row does not clear them.
     */
    private String typeStr;
    private String typeId;

    @Override
    public String getTitleText() {
        return "交通方式";
    }

    @Override
    public int getContextViewId() {
        return R.layout.activity_type_select;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        listView = (ListView) findViewById(R.id.type_listview);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);// 只能选择单选的项目
        listView.setOnItemClickListener(this);
        okBTN = (TextView) findViewById(R.id.type_ok);
        okBTN.setOnClickListener(this);
        // Disabled until a tap selects a row, so OK cannot return while nothing is selected.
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
        typeTV = new String[]{"火车", "飞机","长途汽车", "自驾"};
        for (int i = 0; i < typeTV.length; i++) {
            Route type = new Route();
            type.setType(typeTV[i]);
            type.setSelected(false);
            // The id is the 1-based position as a string: "火车" is "1" and "自驾" is "4".
            type.setPosition((i + 1) + "");
            types.add(type);
        }
        adapter.resetData(types);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Route type = (Route) parent.getItemAtPosition(position);

        // Single selection is enforced by hand: the tapped row flips and every other row is
        // cleared. With row 2 selected, tapping row 0 clears row 2 and sets row 0.
        for (int i = 0; i < typeTV.length; i++) {
            if (i == position) {// 选中
                // Tapping the row that is already selected deselects it and disables OK; the
                // earlier label and id stay in the fields.
                if (type.getSelected().equals(true)) {
                    okBTN.setEnabled(false);
                } else {
                    typeStr = type.getType();
                    typeId = type.getPosition();
                    okBTN.setEnabled(true);
                }
                // Flips the tapped row after the branch above has read its old state.
                types.get(i).setSelected(!type.getSelected());// 当前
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
                finish();
                break;
            case R.id.type_ok:
                Intent in = new Intent();
                // The chosen label is returned under "RouteType", not a Route list as in the type
                // screen, and its id (1 to 4, in list order) under "transportId".
                in.putExtra("RouteType", typeStr);
                in.putExtra("transportId", typeId);
                setResult(Activity.RESULT_OK, in);
                finish();
                break;
        }
    }
}
