/*
 * Holds one filter group as a serializable tree: a group name, its plain string values, and
 * optional child groups. FiltrateLayout shows a node with more than one child as a two-column menu
 * of child names, and otherwise shows the node's own values. Every field may be null, and toString
 * tolerates null lists.
 */
package com.vellavia.appbase.ui.views.filtrate;

import java.io.Serializable;
import java.util.List;

/**
 * 筛选条件类.
 */
public class Filtration implements Serializable {
    private String groupName; // 筛选项组别
    private List<String> filtrations; // 组别下面筛选条件
    /**
     * FiltrateLayout reads only one level of this: each child's name and values, never
     * grandchildren.
     */
    private List<Filtration> filtrationChildrenList; // 子筛选项

    public Filtration() {
    }

    public Filtration(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<String> getFiltrations() {
        return filtrations;
    }

    public void setFiltrations(List<String> filtrations) {
        this.filtrations = filtrations;
    }

    public List<Filtration> getFiltrationChildrenList() {
        return filtrationChildrenList;
    }

    public void setFiltrationChildrenList(List<Filtration> filtrationChildrenList) {
        this.filtrationChildrenList = filtrationChildrenList;
    }

    @Override
    public String toString() {
        // A null child list is reported as size 0, not null.
        int filtrationChildrenListSize = filtrationChildrenList == null ? 0 : filtrationChildrenList.size();
        return groupName + ", filtrations: " + (filtrations == null ? null : filtrations.toString())
                + ", filtrationChildrenListSize: " + filtrationChildrenListSize;
    }
}
