/*
 * Lists consultation centres with name, address and phone, and always hides the distance field.
 * Tapping "go here" checks whether the AMap app is installed. If it is, the adapter launches that
 * app's route screen to the centre's coordinates and address; if not, it shows a short toast.
 */
package com.welrira.hztourapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.beans.ConsultCenter;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.adapters.BasicAdapter;

import java.io.File;

public class ConsultCenterAdapter extends BasicAdapter<ConsultCenter> {
    /**
     * Kept so the click listener and the install check can reach the package manager and start
     * activities.
     */
    private Context context;

    public ConsultCenterAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = getConvertView(convertView, parent, R.layout.item_consult_center);
        TextView titleTV = getViewById(convertView, R.id.title_tv);
        TextView subtitleTV = getViewById(convertView, R.id.subtitle_tv);
        final TextView distanceTV = getViewById(convertView, R.id.distance_tv);
        TextView phoneTV = getViewById(convertView, R.id.phone_tv);
        TextView gohere = getViewById(convertView, R.id.to_where_tv);
        final ConsultCenter item = getItem(position);
        // The destination uses the item's offset longitude and latitude fields, captured as finals
        // for the click listener.
        final String tolongitude = item.getLonOff();
        final String tolatitude = item.getLatOff();

        titleTV.setText(item.getName());

        final String address = item.getAddress();
        subtitleTV.setText(address);

        gohere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The AMap app package name is used both to test installation and to target the
                // intent.
                if (isInstallByread("com.autonavi.minimap")) {
                    Intent intent = null;
                    // Destination latitude, longitude and name are placed into the androidamap
                    // route URI as dlat, dlon and dname.
                    intent = new Intent("android.intent.action.VIEW", Uri.parse("androidamap://route?sourceApplication=softname" + "&dlat=" + tolatitude + "&dlon=" + tolongitude + "&dname=" + address + "&dev=0&m=0&t=4"));
                    // Pinning the package makes the VIEW intent go only to the AMap app rather
                    // than offering a chooser.
                    intent.setPackage("com.autonavi.minimap");
                    context.startActivity(intent);
                } else {
                    UIHelper.showToastShort(context, "没有安装高德地图客户端");
                }
            }

        });

        // The distance view is hidden on every row regardless of data.
        distanceTV.setVisibility(View.GONE);

        phoneTV.setText("" + item.getPhone());
        return convertView;
    }

    /**
     * An app counts as installed when the package manager knows it.
     */
    private boolean isInstallByread(String packageName) {
        // getPackageInfo throws NameNotFoundException for unknown packages, so reaching the next
        // line means the package is present.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private boolean isBaiduInstallByread(String packageName) {
        return new File("/data/data/" + packageName).exists();
    }
}
