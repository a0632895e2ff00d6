/*
 * Offers six fixed trip types in a list and returns them with their ticked state to the caller.
 * resetData builds one Route per type, with its label and a fixed id, into types and hands that
 * list to the adapter. A tap flips the flag on the entry at that position. OK sends the whole list
 * back under "RouteType".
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

/**
 * 行程类型选择
 */
public class RouteTypeSelectedActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener {

    private ListView listView;

    private RouteTypeAdapter adapter; // 列表数据适配器

    /**
     * The list shown by the adapter and returned by OK, so the selected flags set here are what
     * the caller reads.
     */
    private ArrayList<Route> types = new ArrayList<Route>();

    private TextView okBTN;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

    }

    @Override
    public int getContextViewId() {
        return R.layout.activity_type_select;
    }

    @Override
    public String getTitleText() {
        return "类型选择";
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        listView = (ListView) findViewById(R.id.type_listview);
        okBTN = (TextView) findViewById(R.id.type_ok);

        listView.setOnItemClickListener(this);
        okBTN.setOnClickListener(this);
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

        // Parallel to typeTVposition: the label at index i gets the id at index i, so "亲子游" gets
        // "40431". Both arrays must keep the same length, since the loop runs over typeTV.length.
        String typeTV[] = { "亲子游", "情侣游", "自驾游", "古镇游", "自然风光", "休闲游" };
        String typeTVposition[] = { "40431", "40432", "40433", "40434",
                "40435", "40436" };
        for (int i = 0; i < typeTV.length; i++) {
            Route type = new Route();
            type.setType(typeTV[i]);
            type.setSelected(false);
            type.setPosition(typeTVposition[i]);
            types.add(type);
        }

        adapter.resetData(types);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Route type = (Route) parent.getItemAtPosition(position);

        // Flips the entry at the same position in types, because that list, not the adapter, is
        // what OK returns.
        types.get(position).setSelected(!type.getSelected());

        adapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.type_cancel:
                // Finishing without setResult leaves the caller with the default cancelled result.
                finish();
                break;
            case R.id.type_ok:
                Intent in = new Intent();
                // Sends every type, ticked or not, so the caller has to check each Route's
                // selected flag.
                in.putExtra("RouteType", types);
                setResult(Activity.RESULT_OK, in);
                finish();
                break;

        }
    }
}
