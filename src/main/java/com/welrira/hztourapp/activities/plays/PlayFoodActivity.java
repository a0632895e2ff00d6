/*
 * Hosts a food section in which a radio group swaps one of four list fragments into the fg_content
 * container. onCreate removes the title bar, sets the layout, wires views through InitView and
 * shows the first fragment, then listens for radio changes. Each show method replaces the
 * container's content in its own transaction. A back icon finishes the activity and a menu icon
 * opens a popup anchored on it.
 */
package com.welrira.hztourapp.activities.plays;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.fragments.PubDelicious2FamousListFragment;
import com.welrira.hztourapp.fragments.PubDeliciousListFragment;
import com.welrira.hztourapp.fragments.PubDeliciousSTreeListFragment;
import com.welrira.hztourapp.fragments.PubFoodStrageFragment;
import com.welrira.hztourapp.popwindow.GetPopWindow;
import com.vellavia.appbase.network.RequestorListener;

import java.util.Map;

public class PlayFoodActivity extends FragmentActivity implements RequestorListener {
    /**
     * Holds whatever fg_content contains when InitView runs; the show methods don't update it.
     */
    private Fragment fragment;
    private RadioButton gp_food, gp_famousfood, gp_foodstree;
    private RadioGroup grop;
    private String title;
    ImageView back, menu;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since the platform throws if a window feature is
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.localfood);
        InitView();
        // The first fragment is shown before the listener is attached, so the initial screen
        // doesn't depend on a check-change event.
        showFoodDecious();
        grop.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group,
                                         int checkedId) {
                // Each radio id maps to one fragment; radio4 has no field in InitView but still
                // switches to PubFoodStrageFragment.
                switch (checkedId) {
                    case R.id.radio1:
                        showFoodDecious();
                        break;
                    case R.id.radio2:
                        showFoodFamous();
                        break;
                    case R.id.radio3:
                        showFoodStree();
                        break;
                    case R.id.radio4:
                        showFoodStrage();
                        break;
                }
            }
        });


    }

    public void InitView() {
        fragment = getSupportFragmentManager().findFragmentById(
                R.id.fg_content);
        grop = (RadioGroup) findViewById(R.id.group);
        gp_food = (RadioButton) findViewById(R.id.radio1);
        gp_famousfood = (RadioButton) findViewById(R.id.radio2);
        gp_foodstree = (RadioButton) findViewById(R.id.radio3);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        menu = (ImageView) findViewById(R.id.menu);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetPopWindow pop = new GetPopWindow(PlayFoodActivity.this);
                // The popup is anchored on the menu icon itself.
                pop.showPopupWindow(menu);
            }
        });

    }

    public void showFoodDecious() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        // replace removes the fragment currently in fg_content and adds this one; commit is
        // applied on a later main-thread pass, and it throws if called after the activity's state
        // was saved.
        ft.replace(R.id.fg_content, PubDeliciousListFragment.getInstance());
        ft.commit();
    }

    public void showFoodFamous() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(R.id.fg_content, PubDelicious2FamousListFragment.getInstance());
        ft.commit();
    }

    public void showFoodStree() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(R.id.fg_content, PubDeliciousSTreeListFragment.getInstance());
        ft.commit();
    }

    public void showFoodStrage() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(R.id.fg_content, PubFoodStrageFragment.getInstance());
        ft.commit();
    }


    /**
     * No request is made in this class, so these RequestorListener callbacks have nothing to
     * handle.
     */
    @Override
    public void getCacheData(String cacheKey, String cachedResponse) {

    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String response, Map<String, String> map, String url, int actionId) {

    }

    @Override
    public void onError(String errorMsg, String url, int actionId) {

    }

}
