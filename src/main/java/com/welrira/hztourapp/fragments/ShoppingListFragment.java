package com.welrira.hztourapp.fragments;

/**
 * Shopping list hosted by ShoppingAcitivity in fragment_container, the way EntertainmentActivity
 * hosts EntertainmentListFragment: the same list, filter and search, for shopping hotspots (type 4).
 */
public class ShoppingListFragment extends EntertainmentListFragment {

    public ShoppingListFragment() {
        hotspotType = "4";
        cacheKey = "CacheShoppingList";
    }
}
