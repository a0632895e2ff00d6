/*
 * Shopping list screen with a search box and a two-column filter (area and category) that both
 * refresh the list fragment shown in the container. resetData requests the child areas of area 81
 * (action 1001), and that response then requests the tag list (action 1002). So the filter bar is
 * built only after both answers arrive, in that order. Each answer fills a list of names for the
 * filter and a name-to-id map. Filter picks are turned back into ids through those maps, and both
 * search and filter pass a bundle to doFragmentRefresh.
 */
package com.welrira.hztourapp.activities.tools;

import android.os.Bundle;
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
import com.welrira.hztourapp.fragments.ShoppingListFragment;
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
 * Description: 购物
 */
public class ShoppingAcitivity extends BaseTabActivity implements RequestorListener {
    View actionbarView;
    EditText search_tv;
    private FiltrateLayout filtrateLayout;

    private List<HashMap<String, Integer>>lists=new ArrayList<>();
    private EntertainmentArea area;
    private List<String> entertainmentAreas;
    private List<String> entertainmenTags;
    private EntertainmentTag tag;
    /**
     * Maps area name to area id. It is filled from the 1001 response and read when an area is
     * picked in the filter.
     */
    private HashMap<String,Integer> mapid=new HashMap<>();
    /**
     * Maps category name to tag id. It is filled from the 1002 response and read when a category
     * is picked.
     */
    private HashMap<String,Integer> mapid2=new HashMap<>();
    /**
     * The last picked area id and category id. They persist across filter events, so picking an
     * area and then a category sends both. Until a pick is made, each stays 0.
     */
    private int id;
    private int typeId;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // actionbarView is inflated in initActionBar, so that method must have run before this
        // lookup.
        ImageView back = (ImageView) actionbarView.findViewById(R.id.user_iv);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 获取控件
        search_tv = (EditText) actionbarView.findViewById(R.id.search_tv);
        search_tv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) search_tv.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    String name = search_tv.getText().toString();
                    Bundle bundle = new Bundle();
                    bundle.putString("hotspotName",name);
                    // A text search sends empty area and category ids and keeps the stored filter
                    // ids unchanged, so the fields do not get mixed.
                    bundle.putString("actiontypeId","");
                    bundle.putString("actionId","");
                    doFragmentRefresh(bundle, null);
                    return true;
                }
                return false;
            }
        });
        filtrateLayout = (FiltrateLayout) findViewById(R.id.filtrate_layout);
        filtrateLayout.setOnFiltrateListener(new FiltrateLayout.OnFiltrateListener() {
            @Override
            public void onFiltrate(String group, String filtration) {
                Bundle bundle=new Bundle();
                // The area "全部" maps to 81, the same parent area requested in resetData, and the
                // category "全部" to 0 (no tag). An item is looked up only in the map of its own
                // column, since "全部" is in both.
                if (group.equals("区域"))
                for (String s : mapid.keySet()) {
                    if (filtration.equals(s)){
                        id=mapid.get(s);
                        break;
                    }
                }
                if (group.equals("类别"))
                for (String s : mapid2.keySet()) {
                    if (filtration.equals(s)){
                        typeId=mapid2.get(s);
                        break;
                    }
                }
                // A filter refresh always clears the search name and sends both stored ids as
                // strings. For example, area 12 picked earlier and then category 5 gives actionId
                // "12" and actiontypeId "5".
                bundle.putString("hotspotName","");
                bundle.putString("actiontypeId",""+typeId);
                bundle.putString("actionId",""+id);
                doFragmentRefresh(bundle, null);
            }
        });
    }
    @Override
    public void initActionBar() {
        super.initActionBar();
        // The custom bar holds both the back image and the search field used in initViews.
        actionbarView = LayoutInflater.from(this).inflate(R.layout.layout_custom_ab_entertainment, null);
        resetActionBarView(actionbarView);
    }
    @Override
    public int getContextViewId() {
        return R.layout.activity_listview_tool_entertainment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The list fragment is placed once here; later searches and filters only refresh it.
        replaceToShow(new ShoppingListFragment(), R.id.fragment_container);
    }

    @Override
    public void resetData() {
        super.resetData();
    // First request of the chain. 1+"29" is string concatenation and yields "129", the same appId
    // sent in the tag request.
    HttpRequestor.getInstance().setUrl(BaseConfig.getURL("area!childArea"))
        .addParam("id","81")
        .addParam("appId",1+"29")
        .addParam("appCode", "VLG5CFXZ")
                .setListener(this).get(1001);
}

   @Override
   public void getCacheData(String cacheKey, String cachedResponse) {
   }

   @Override
   public void onRequest() {
   }

   @Override
   public void onSuccess(String response, Map<String, String> headers, String url, int actionId) {
       switch (actionId){
           case 1001:{
               List<EntertainmentArea> areas = getEntertainmentAreaList(response);
               // A fresh list is built on each response with "全部" first. Its id 81 matches the
               // parent area requested.
               entertainmentAreas = new ArrayList<>();
               entertainmentAreas.add("全部");
               mapid.put("全部",81);
               if (areas != null)
               for (Iterator<EntertainmentArea> iterator = areas.iterator(); iterator.hasNext();) {
                   area = iterator.next();
                   entertainmentAreas.add(area.getName());
                   // The display list keeps every name, but a repeated name keeps the id of its
                   // last occurrence in the map.
                   mapid.put(area.getName(),area.getId());
               }
               // Second request of the chain, issued only from here, so the tag list always
               // follows a processed area response.
               HttpRequestor.getInstance().setUrl(BaseConfig.getURL("tag!tagList"))
                       .addParam("areaId","81")
                       .addParam("appId",1+"29")
                       .addParam("appCode", "VLG5CFXZ")
                       .addParam("channelCode", "GOUWU")
                       .setListener(this).get(1002);
               break;
           }
           case 1002:{
               List<EntertainmentTag> tags = getEntertainmentTagList(response);
               entertainmenTags=new ArrayList<>();
               // As with areas, "全部" leads the category list, and its id 0 stands for no category.
               entertainmenTags.add(0,"全部");
               mapid2.put("全部",0);
               if (tags != null)
               for (Iterator<EntertainmentTag> iterator = tags.iterator(); iterator.hasNext();) {
                   tag = iterator.next();
                   entertainmenTags.add(tag.getName());
                   mapid2.put(tag.getName(),tag.getId());
               }
               // The column titles "区域" and "类别" must match the group strings tested in
               // onFiltrate.
               List<Filtration>filtrations=new ArrayList<>();
               Filtration filtration1=new Filtration("区域");
               Filtration filtration2=new Filtration("类别");
               filtration1.setFiltrations(entertainmentAreas);
               filtration2.setFiltrations(entertainmenTags);
               filtrations.add(filtration1);
               filtrations.add(filtration2);
               filtrateLayout.initData(filtrations);
               break;
           }
       }
   }

    private List<EntertainmentArea> getEntertainmentAreaList(String jsonStr) {
        ParseUtil parseUtil = new ParseUtil(jsonStr);
        List<EntertainmentArea> entertainmentArea = null;
        // Returns null unless the "result" field equals "success". In that case the areaList array
        // inside "data" is parsed; callers guard the loop with a null check.
        if (parseUtil.getString("result").equals("success")) {
            String data = parseUtil.getString("data");
            Parser<EntertainmentArea> parser = new Parser<EntertainmentArea>();
            entertainmentArea = parser.parseListFromJson(parseUtil.getString("areaList", data), EntertainmentArea.class);
        }
        return entertainmentArea;
    }
    private List<EntertainmentTag> getEntertainmentTagList(String jsonStr) {
        ParseUtil parseUtil = new ParseUtil(jsonStr);
        List<EntertainmentTag> entertainmentTag = null;
        // Same shape as the area parser, but it reads the tagList array.
        if (parseUtil.getString("result").equals("success")) {
            String data = parseUtil.getString("data");
            Parser<EntertainmentTag> parser = new Parser<EntertainmentTag>();
            entertainmentTag = parser.parseListFromJson(parseUtil.getString("tagList", data), EntertainmentTag.class);
        }
        return entertainmentTag;
    }

   @Override
   public void onError(String errorMsg, String url, int actionId) {
   }
}
