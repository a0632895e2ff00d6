/*
 * Builds a list screen with a search box in a custom action bar and a two-column filter, area and
 * category, above a list fragment. resetData asks for the child areas under action 1001, and the
 * success callback for that reply then asks for the tag list under 1002, so the filter is filled
 * only after both replies have arrived. Each reply also fills a map from label to id, and the
 * filter listener reads these maps to turn a picked label back into an id. Search and filter both
 * end in doFragmentRefresh with a bundle holding actionId, actiontypeId and hotspotName.
 */
package com.welrira.hztourapp.activities.tools;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.beans.EntertainmentArea;
import com.welrira.hztourapp.beans.EntertainmentTag;
import com.welrira.hztourapp.fragments.EntertainmentListFragment;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.activities.BaseTabActivity;
import com.vellavia.appbase.ui.views.filtrate.FiltrateLayout;
import com.vellavia.appbase.ui.views.filtrate.Filtration;
import com.vellavia.appbase.utils.parse.ParseUtil;
import com.vellavia.appbase.utils.parse.Parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 玩
 */

public class EntertainmentActivity extends BaseTabActivity implements RequestorListener{
    private List<HashMap<String,Integer>> lists=new ArrayList<HashMap<String,Integer>>();
    /**
     * Maps each area label to its area id, filled from the 1001 reply. "全部" maps to 81, the same
     * id sent as "id" in the area request; a repeated area name keeps the id of its last entry.
     */
    private HashMap<String,Integer> mapid=new HashMap<String,Integer>(); //区域id Map
    /**
     * Maps each tag label to its tag id. "全部" maps to 0, which the list sends as no tag.
     */
    private HashMap<String,Integer> mapid2=new HashMap<String,Integer>();//分类id Map
    View actionbarView;
    EditText search_tv;
    /**
     * Labels for the 区域 column: "全部" first, then the area names in reply order.
     */
    private List<String> entertainmentAreas; //区域列表
    /**
     * Labels for the 类别 column, in the same order as the area list: "全部" first, then the tag
     * names.
     */
    private List<String> entertainmenTags; // 标签列表
    private EntertainmentArea area;
    private EntertainmentTag tag;
    /**
     * Last area id picked in the filter. It starts at 0 and persists, so picking a category still
     * sends the area chosen earlier.
     */
    private int id;//区域id
    /**
     * Last category id picked. It persists in the same way, so a later area pick still sends this
     * category.
     */
    private int typeid;//分类id
    private FiltrateLayout filtrateLayout;
    @Override
    public String getTitleText() {
        return "";
    }

    @Override
    public int getContextViewId() {
        return R.layout.activity_listview_tool_entertainment;
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        // initViews reads the back button and the search box from actionbarView, so this inflation
        // must already have happened when initViews runs.
        actionbarView = LayoutInflater.from(this).inflate(R.layout.layout_custom_ab_entertainment, null);
        resetActionBarView(actionbarView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        ImageView back_iv = (ImageView) actionbarView.findViewById(R.id.user_iv);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //实现文本搜索功能
        search_tv = (EditText) actionbarView.findViewById(R.id.search_tv);
        // Only IME_ACTION_SEARCH is handled and returns true; any other action returns false and
        // is left to the editor's default handling.
        search_tv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏手机键盘
                    ((InputMethodManager) search_tv.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(EntertainmentActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // The text is sent as typed, even when empty. Both ids are sent empty, so the
                    // search is not narrowed by area or category, although the stored id and
                    // typeid fields stay as they were.
                    String name = search_tv.getText().toString();
                    Bundle bundle = new Bundle();
                    bundle.putString("hotspotName",name);
                    bundle.putString("actionId","");
                    bundle.putString("actiontypeId","");
                    doFragmentRefresh(bundle,null);
                    flag = true;
                }
                return flag;
            }
        });

        filtrateLayout = (FiltrateLayout) findViewById(R.id.filtrate_layout);

        // group is the column title and filtration is the picked label. Example: picking "全部"
        // under 区域 sets id to 81 and sends actionId "81" with the stored typeid unchanged.
        filtrateLayout.setOnFiltrateListener(new FiltrateLayout.OnFiltrateListener() {
            @Override
            public void onFiltrate(String group, String filtration) {
                Bundle bundle = new Bundle();
                Iterator iterator = mapid.keySet().iterator();
                Iterator ite = mapid2.keySet().iterator();
                // An item is looked up only in the map of its own column, so "全部", listed in
                // both, sets only that column's id.
                while (group.equals("区域") && iterator.hasNext()){
                        String areaName =(String)iterator.next();
                        // A label that is not in the map leaves the stored id unchanged.
                        if (filtration.equals(areaName)){
                        id = mapid.get(areaName);
                           break;
                        }
                }
                while (group.equals("类别") && ite.hasNext()){
                    String tagName =(String)ite.next();
                    if (filtration.equals(tagName)){
                        typeid = mapid2.get(tagName);
                        break;
                    }
                }
                // Ids are sent as decimal strings. hotspotName is cleared so that earlier search
                // text does not narrow the filtered list.
                bundle.putString("actionId",""+id);
                bundle.putString("actiontypeId",""+typeid);
                bundle.putString("hotspotName","");
                doFragmentRefresh(bundle,null);
            }
        });

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle bundle = new Bundle();
        // The first list fragment gets an empty bundle, so it loads with no area, tag or name.
        replaceToShow(new EntertainmentListFragment(), bundle, R.id.fragment_container);
    }


    @Override
    public void resetData() {
        super.resetData();
        // Action 1001 starts the chain: its reply is handled in onSuccess, and that handler sends
        // the tag request.
        HttpRequestor.getInstance().setUrl(BaseConfig.getURL("area!childArea"))
                .addParam("id", "81")
                .addParam("appId", "YOUR_APP_ID")
                .addParam("appCode", "YOUR_APP_CODE")
                .setListener(this)
                .get(1001);

    }
    @Override
    public void getCacheData(String cacheKey, String cachedResponse) {

    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String response, Map<String, String> headers, String url, int actionId) {
        switch (actionId) {
            case 1001:
                // The list is null when the reply's result is not "success"; the column then holds
                // only "全部".
                List<EntertainmentArea> areas = getEntertainmentAreaList(response);
                entertainmentAreas = new ArrayList<String>();
                entertainmentAreas.add("全部");
                mapid.put("全部",81);
                if (areas != null)
                for (Iterator<EntertainmentArea> iterator = areas.iterator(); iterator.hasNext(); ) {
                    area = iterator.next();
                    entertainmentAreas.add(area.getName());
                    mapid.put(area.getName(),area.getId());
                }
                //获取活动分类列表
                HttpRequestor.getInstance().setUrl(BaseConfig.getURL("tag!tagList"))
                        .addParam("areaId", "81")
                        .addParam("appId", "YOUR_APP_ID")
                        .addParam("appCode", "YOUR_APP_CODE")
                        .addParam("channelCode", "YULE")
                        .setListener(this)
                        .get(1002);
                break;
            case 1002:
                // As with areas, a null tag list leaves only "全部" in the category column.
                List<EntertainmentTag> tags = getEntertainmentTagList(response);
                entertainmenTags = new ArrayList<String>();
                entertainmenTags.add(0,"全部");
                mapid2.put("全部",0);
                if (tags != null)
                for (Iterator<EntertainmentTag> iterator = tags.iterator(); iterator.hasNext(); ) {
                    tag = iterator.next();
                    entertainmenTags.add(tag.getName());
                    mapid2.put(tag.getName(),tag.getId());
                    // Logs each tag name at error level under the tag "test".
                    Log.e("test", tag.getName());
                }
                // The column titles must match the group strings that onFiltrate compares against,
                // "区域" and "类别".
                List<Filtration> filtrations = new ArrayList<Filtration>();
                Filtration filtration1 = new Filtration("区域");
                Filtration filtration2 = new Filtration("类别");
                filtration1.setFiltrations(entertainmentAreas);
                filtration2.setFiltrations(entertainmenTags);
                filtrations.add(filtration1);
                filtrations.add(filtration2);
                // onError is empty, so if either request fails this line is never reached and the
                // filter stays unfilled.
                filtrateLayout.initData(filtrations);
                break;
        }


    }

    @Override
    public void onError(String errorMsg, String url, int actionId) {

    }

    /**
     * Returns null unless the top-level "result" is "success". Otherwise it reads the "data"
     * object, takes its "areaList" array and parses that array into area beans.
     */
    private List<EntertainmentArea> getEntertainmentAreaList(String jsonStr) {
        ParseUtil parseUtil = new ParseUtil(jsonStr);
        List<EntertainmentArea> entertainmentArea = null;
        if (parseUtil.getString("result").equals("success")) {
            String data = parseUtil.getString("data");
            Parser<EntertainmentArea> parser = new Parser<EntertainmentArea>();
            entertainmentArea = parser.parseListFromJson(parseUtil.getString("areaList", data), EntertainmentArea.class);
        }
        return entertainmentArea;
    }

    /**
     * Works like getEntertainmentAreaList, but reads the "tagList" array inside "data" and parses
     * tag beans.
     */
    private List<EntertainmentTag> getEntertainmentTagList(String jsonStr) {
        ParseUtil parseUtil = new ParseUtil(jsonStr);
        List<EntertainmentTag> entertainmentTag = null;
        if (parseUtil.getString("result").equals("success")) {
            String data = parseUtil.getString("data");
            Parser<EntertainmentTag> parser = new Parser<EntertainmentTag>();
            entertainmentTag = parser.parseListFromJson(parseUtil.getString("tagList", data), EntertainmentTag.class);
        }
        return entertainmentTag;
    }
}
