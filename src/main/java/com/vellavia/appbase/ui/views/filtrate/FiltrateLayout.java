/*
 * Builds a bar of up to four filter titles, each opening its own drop-down popup for one
 * Filtration group. initData fills and reveals one title per group, builds a popup for each, and
 * hides the whole bar when the list is null or empty. A popup shows a left column of sub-groups
 * only when its group has more than one child, and picking a left row swaps the right column's
 * values. Picking a right value reports group and value to the listener, closes the popup and
 * writes the value into the title. Arrows drawn after each title flip up while its popup is open
 * and down when it closes.
 */
package com.vellavia.appbase.ui.views.filtrate;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vellavia.appbase.R;
import com.vellavia.appbase.ui.adapters.BasicAdapter;
import com.vellavia.appbase.utils.CollectionUtils;
import com.vellavia.appbase.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选条.
 */
public class FiltrateLayout extends LinearLayout {
    private TextView[] filtrateTV;  // 顶部筛选标题
    private OnFiltrateListener listener; // 筛选条件回调

    public FiltrateLayout(Context context) {
        super(context);
        initViews();
    }

    public FiltrateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FiltrateLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // In the layout editor preview nothing is inflated, and filtrateTV stays null.
        if (!isInEditMode()) {
            LayoutInflater.from(getContext()).inflate(R.layout.layout_filtrate, this);
            // All four titles start hidden, and initData reveals only as many as there are groups.
            filtrateTV = new TextView[4];
            filtrateTV[0] = (TextView) findViewById(R.id.filtrate_btn1);
            filtrateTV[0].setVisibility(GONE);
            filtrateTV[1] = (TextView) findViewById(R.id.filtrate_btn2);
            filtrateTV[1].setVisibility(GONE);
            filtrateTV[2] = (TextView) findViewById(R.id.filtrate_btn3);
            filtrateTV[2].setVisibility(GONE);
            filtrateTV[3] = (TextView) findViewById(R.id.filtrate_btn4);
            filtrateTV[3].setVisibility(GONE);
        }
    }

    /**
     * 初始化控件的筛选条件内容
     * @param filtrationList
     */
    public void initData(List<Filtration> filtrationList) {
        if (CollectionUtils.isNonempty(filtrationList)) {
            // One row height, used only to size the popups. Each popup is five rows tall, so
            // longer lists scroll inside it.
            int height = DensityUtil.dipToPx(getContext(), 40);
            for (int i = 0; i < filtrationList.size(); i++) {
                // Groups past the fourth are skipped. For example, six groups give four titles and
                // four popups.
                if (i < 4) {
                    filtrateTV[i].setVisibility(VISIBLE);
                    filtrateTV[i].setText(filtrationList.get(i).getGroupName());
                    // Draws the down arrow after the group name before any popup has opened.
                    addImageArrowDown(filtrateTV[i]);
                    View popWinLayout = View.inflate(getContext(), R.layout.layout_filtrate_popwindow, null);
                    // 高度为显示5条时的高度
                    FiltrationPopWindow popWindow = new FiltrationPopWindow(popWinLayout,
                            LayoutParams.MATCH_PARENT, height * 5, filtrateTV[i]);
                    popWindow.setFiltrations(filtrationList.get(i));
                    // Each title has its own listener and popup, so a click toggles only that
                    // title's list.
                    filtrateTV[i].setOnClickListener(new DropDownClicListener(popWindow));
                }
            }
        } else { // 隐藏菜单条
            setVisibility(GONE);
        }
    }

    /**
     * 下拉监听事件
     */
    class DropDownClicListener implements OnClickListener {
        private FiltrationPopWindow popWindow;

        public DropDownClicListener(FiltrationPopWindow popWindow) {
            this.popWindow = popWindow;
        }

        @Override
        public void onClick(View v) {
            // A second click on an open popup's title closes it. Otherwise the popup is made
            // focusable before showing, so its list receives touches and the back key.
            if (popWindow.isShowing()) {
                popWindow.dismiss();
                popWindow.setFocusable(false);
            } else {
                popWindow.setFocusable(true);
                popWindow.showAsDropDown(v);
                TextView tv = (TextView) v;
                addImageArrowUp(tv);
                // The dismiss listener is set again on each opening. It flips the arrow back down
                // however the popup closes: by outside touch, by back, or by an item pick.
                popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        addImageArrowDown(tv);
                    }
                });
            }
        }
    }

    /**
     * 筛选条对应的下拉列表
     */
    class FiltrationPopWindow extends PopupWindow {
        private TextView filtrateTV; // 顶部对应的筛选标题
        private String groupName; // 对应的筛选项组别
        private ListView leftLV;  // 左边栏
        private ListView rightLV; // 右侧栏
        private BasicAdapter<String> adapterLeft; // 左侧栏adapter
        private BasicAdapter<String> adapterRight; // 右侧栏adapter

        public FiltrationPopWindow(View contentView, int width, int height, TextView filtrateTV) {
            super(contentView, width, height);
            this.filtrateTV = filtrateTV;
            // A background drawable lets setOutsideTouchable dismiss the popup when the user
            // touches outside it.
            setBackgroundDrawable(new BitmapDrawable());
            setOutsideTouchable(true);
            leftLV = (ListView) contentView.findViewById(R.id.pupwin_lv_left);
            // The left column stays hidden unless setFiltrations finds more than one child group.
            leftLV.setVisibility(GONE);
            rightLV = (ListView) contentView.findViewById(R.id.pupwin_lv_right);
        }

        /**
         * 根据筛选项设置PopWindow内容
         * @param filtration
         */
        private void setFiltrations(Filtration filtration) {
            groupName = filtration.getGroupName();
            List<String> childList = new ArrayList<>();
            List<Filtration> filtrationList = filtration.getFiltrationChildrenList();
            // Two or more children give two columns: left lists the child names, right starts with
            // the first child's values. With one child or none, the values come from this
            // Filtration itself, and a single child's values are not used.
            if (CollectionUtils.isNonempty(filtrationList) && filtrationList.size() > 1) {
                // 设置筛选条件组名分类
                List<String> groupList = new ArrayList<>();
                for (int i = 0; i < filtrationList.size(); i++) {
                    String group = filtrationList.get(i).getGroupName();
                    groupList.add(group);
                }
                adapterLeft = new BasicAdapter<String>(getContext(), R.layout.filtration_item, groupList);
                leftLV.setVisibility(VISIBLE);
                leftLV.setAdapter(adapterLeft);
                leftLV.setOnItemClickListener(new LeftItemClickListener(filtrationList));
                //默认第一个显示
                childList.addAll(filtrationList.get(0).getFiltrations());
            } else {//  不需要二级栏的筛选处理
                childList.addAll(filtration.getFiltrations());
            }
            adapterRight = new BasicAdapter<>(getContext(), R.layout.filtration_item, childList);
            rightLV.setAdapter(adapterRight);
            rightLV.setOnItemClickListener(new RightItemClickListener());
        }

        /**
         * 左侧栏点击️监听事件
         */
        class LeftItemClickListener implements AdapterView.OnItemClickListener {
            private List<Filtration> filtrationList;

            public LeftItemClickListener(List<Filtration> filtrationList) {
                this.filtrationList = filtrationList;
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Left row positions match filtrationList because groupList was built from it in
                // the same order.
                List<String> childList = filtrationList.get(position).getFiltrations();
                adapterRight.resetData(childList);
                rightLV.scrollTo(0, 0); // 右侧栏自动滚到最顶行
            }
        }

        /**
         * 右侧栏点击️监听事件
         */
        class RightItemClickListener implements AdapterView.OnItemClickListener {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the clicked list's own adapter, so it gets the value currently shown
                // in the right column.
                String filtrationStr = (String) parent.getAdapter().getItem(position);
                if (listener != null) {
                    // groupName is the popup's top-level group, not the left-column sub-group, so
                    // two-column popups report the outer name.
                    listener.onFiltrate(groupName, filtrationStr);
                }
                dismiss();  // 自动收起菜单
                setFocusable(false);
                // dismiss already ran the arrow-down listener on the old title. setText drops that
                // span, so the arrow is drawn again on the new text.
                filtrateTV.setText(filtrationStr); // 顶部菜单显示筛选字样
                addImageArrowDown(filtrateTV);
            }
        }
    }

    /**
     * 筛选条件监听事件
     */
    public interface OnFiltrateListener {
        /**
         * Does nothing unless overridden. The layout calls only the two-argument form, which
         * reaches this form only when it is not itself overridden.
         */
        public default void onFiltrate(String fiteration) {
        }

        /**
         * Receives the chosen item text with the group name of its column, which tells apart items
         * of the same text (such as "全部") in two columns. By default only the item is handed on.
         */
        public default void onFiltrate(String groupName, String fiteration) {
            onFiltrate(fiteration);
        }
    }

    /**
     * The listener is read at pick time, so it may be set before or after initData.
     */
    public void setOnFiltrateListener(OnFiltrateListener listener) {
        this.listener = listener;
    }

    /**
     * Appends three spaces unless the text already ends in a space, then places the arrow image
     * over the last character. The text is rebuilt from a plain string, so spans from earlier
     * calls are dropped. For example, "Price" becomes "Price   " (8 chars), with the arrow on
     * index 7.
     */
    private void addImageArrowUp(TextView groupTV) {
        String text = groupTV.getText().toString();
        if (!text.endsWith(" ")) {
            text = groupTV.getText() + "   ";
        }
        SpannableString spannableString = new SpannableString(text);
        ImageSpan imageSpan = new ImageSpan(getContext(), R.mipmap.arrowup);
        spannableString.setSpan(imageSpan, spannableString.length() - 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        groupTV.setText(spannableString);
    }

    /**
     * Mirrors addImageArrowUp with the down arrow. Repeated calls keep a single arrow because the
     * trailing spaces are already present.
     */
    private void addImageArrowDown(TextView groupTV) {
        String text = groupTV.getText().toString();
        if (!text.endsWith(" ")) {
            text = groupTV.getText() + "   ";
        }
        SpannableString spannableString = new SpannableString(text);
        ImageSpan imageSpan = new ImageSpan(getContext(), R.mipmap.arrowdown);
        spannableString.setSpan(imageSpan, spannableString.length() - 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        groupTV.setText(spannableString);
    }
}
