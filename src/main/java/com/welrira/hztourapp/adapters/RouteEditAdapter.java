/*
 * Shows a multi-day route as an expandable list. Each group is a day labeled D1, D2 and so on, and
 * each child is a spot with an image, name, address and delete button. Deleting a spot that is not
 * published removes it from the list straight away. Deleting a published spot sends a request to
 * the server and removes the spot only when the reply reports success. The click listener stores
 * the pending day list, spot and dialog in fields that the request callbacks later read. Those
 * callbacks therefore depend on a delete click having happened first.
 */
package com.welrira.hztourapp.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.beans.Spot;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.views.LoadingDialog;
import com.vellavia.appbase.utils.CollectionUtils;
import com.vellavia.appbase.utils.ImageUtils;
import com.vellavia.appbase.utils.parse.ParseUtil;

import java.util.List;
import java.util.Map;

public class RouteEditAdapter extends BaseExpandableListAdapter implements RequestorListener {
    private Context context;
    private ImageUtils imageUtils;
    /**
     * The outer list is indexed by day and the inner lists by spot order. Both are held by
     * reference, so removals here also change the caller's lists.
     */
    private List<List<Spot>> spotsList;

    /**
     * The third argument is not kept, so statu stays null until resetData is called.
     */
    public RouteEditAdapter(Context context, List<List<Spot>> spotsList, String statu) {
        super();
        this.context = context;
        this.spotsList = spotsList;
        imageUtils = new ImageUtils(R.mipmap.img_default);
    }

    /**
     * Swaps in new data and a new status, then refreshes the list. Deletions also call it with the
     * current list just to redraw.
     */
    public void resetData(List<List<Spot>> spotsList, String statu) {
        this.statu = statu;
        this.spotsList = spotsList;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // A null list gives zero days instead of throwing.
        return spotsList == null ? 0 : spotsList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null or empty outer list, or a null day, gives zero children. groupPosition is
        // expected to be in range.
        return CollectionUtils.isNonempty(spotsList) && spotsList.get(groupPosition) != null ? spotsList.get(groupPosition).size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns null for both groups and children. The row views read spotsList directly instead
        // of going through these accessors.
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // IDs are just positions. hasStableIds returns false because positions shift whenever a
        // spot is removed.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_route_spot_add, parent, false);
        }

        TextView tv = getViewById(convertView, R.id.dateNo);
        // Days are numbered from one, so group 0 is labeled "D1" and group 2 is labeled "D3".
        tv.setText("D" + (groupPosition + 1));
        groupposid = groupPosition;
        return convertView;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_routeselected, parent, false);
        }
        TextView name = getViewById(convertView, R.id.v_name);
        TextView addres = getViewById(convertView, R.id.v_address);
        ImageView iv = getViewById(convertView, R.id.v_img);

        // The spot is looked up by position, so the positions must match the list at bind time.
        imageUtils.displayImage(BaseConfig.getImgHost() + spotsList.get(groupPosition).get(childPosition).getPic(), iv);
        name.setText(spotsList.get(groupPosition).get(childPosition).getHotspotName());
        addres.setText(spotsList.get(groupPosition).get(childPosition).getAddress());
        // A new listener is made on each bind and captures the positions at that moment. Every
        // removal calls notifyDataSetChanged, which rebinds the rows so the captured positions
        // stay current.
        convertView.findViewById(R.id.img_delete).setOnClickListener(new OnDeleteListener(groupPosition, childPosition));

        return convertView;
    }

    // 通过存放在 tag 中的 SparseArray 缓存子视图
    protected <V extends View> V getViewById(View convertView, int resource) {
        SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            convertView.setTag(viewHolder);
        }
        View childAt = viewHolder.get(resource);
        if (childAt == null) {
            childAt = convertView.findViewById(resource);
            viewHolder.put(resource, childAt);
        }
        return (V) childAt;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable, so within a child row only the delete button responds to
        // taps.
        return false;
    }

    /**
     * Remembers which day and spot its row showed, so a click acts on that position.
     */
    class OnDeleteListener implements View.OnClickListener {
        private int groupPosition;
        private int childPosition;

        public OnDeleteListener(int groupPosition, int childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void onClick(View v) {
            // The day list and spot are stored in fields so that onSuccess can remove the same
            // object after the network round trip. A second delete click before the reply arrives
            // overwrites them.
            pendingDaySpots = spotsList.get(groupPosition);
            pendingSpot = spotsList.get(groupPosition).get(childPosition);
            String dayid = spotsList.get(groupPosition).get(childPosition).getId();
            String hostpotid = spotsList.get(groupPosition).get(childPosition).getHotspotId();
            // isPub must be non-null. Values other than "0" and "1" do nothing.
            String isPub = pendingSpot.getIsPub();

            // "0": 仅本地删除；"1": 通过服务器删除
            if (isPub.equals("0")) {
                // This test is always true, because pendingSpot was just read from this same
                // position. remove(Object) then drops the first spot in the day that is equal to
                // it.
                if (spotsList.get(groupPosition).get(childPosition).equals(pendingSpot)) {
                    List<Spot> spotss = spotsList.get(groupPosition);
                    spotss.remove(pendingSpot);
                    resetData(spotsList, statu);
                }
            } else if (isPub.equals("1")) {
                // A new dialog is shown for each request and kept in a field so that either
                // callback can dismiss it.
                loaddialog = new LoadingDialog(context);
                loaddialog.show();
                // Sends the spot's id as dayLineId together with its hotspot id. Action id 1002 is
                // what routes the reply in onSuccess.
                HttpRequestor.getInstance().setUrl(BaseConfig.getURL("travel_line!saveOrDeleteDayDetail")).
                        addParam("dayLineId", dayid).
                        addParam("hotspotId", hostpotid).
                        setListener(RouteEditAdapter.this).get(1002);
            }
        }


    }

    @Override
    public void onSuccess(String response, Map<String, String> params, String url, int actionId) {

        // Only action 1002 is handled. Any other id leaves the dialog showing.
        switch (actionId) {
            case 1002:
                loaddialog.dismiss();
                ParseUtil<String> parseUtil = new ParseUtil<String>(response);
                String getTourResult = parseUtil.getString("result");

                // Only a result of "success" removes the spot. Any other result leaves the list
                // unchanged and shows no message.
                if (getTourResult.equals("success")) {
                    // pendingDaySpots is the same list object held inside spotsList, so removing
                    // from it and then calling resetData redraws the route without that spot.
                    pendingDaySpots.remove(pendingSpot);
                    resetData(spotsList, statu);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onError(String errorMsg, String url, int actionId) {
        // On a network failure a toast is shown and the dialog closed, and the list stays as it
        // was.
        UIHelper.showToastShort(context, "网络异常");
        loaddialog.dismiss();
    }

    @Override
    public void onRequest() {

    }

    @Override
    public void getCacheData(String key, String res) {

    }

    /**
     * Null until the first deletion of a published spot, and both callbacks dismiss it.
     */
    LoadingDialog loaddialog;
    String statu;

    List<Spot> pendingDaySpots;
    Spot pendingSpot;
    int groupposid;
}
