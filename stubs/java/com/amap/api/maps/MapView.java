/*
 * Stand-in for AMap's map view (com.amap.api.maps.MapView); see AMap for why the served map is not
 * used. Not a renderer: a plain area (one solid colour) on which each marker is shown as its icon
 * with its title, placed from the camera (target, zoom) by a flat projection; the my-location dot
 * and an open info window are placed the same way. Tapping a marker is a marker click; any other tap
 * on the area is a map click at that point (a click without a point: at the camera target).
 * Lifecycle: onPause stops the location layer, onResume starts it again; the camera is kept in the
 * saved instance state.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

public class MapView extends FrameLayout {

    private static final double METRES_PER_DEGREE = 111320;

    private final AMap map = new AMap(this);

    private ImageView myLocationView;

    private View infoWindow;

    private Marker infoWindowMarker;

    private float downX, downY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
        setClickable(true);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        Bundle camera = savedInstanceState == null ? null : savedInstanceState.getBundle("MapView.camera");
        if (camera != null) {
            map.target = new LatLng(camera.getDouble("lat"), camera.getDouble("lng"));
            map.zoom = camera.getFloat("zoom");
            requestLayout();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        Bundle camera = new Bundle();
        camera.putDouble("lat", map.target.latitude);
        camera.putDouble("lng", map.target.longitude);
        camera.putFloat("zoom", map.zoom);
        outState.putBundle("MapView.camera", camera);
    }

    public void onResume() {
        map.startLocating();
    }

    public void onPause() {
        map.stopLocating();
    }

    public void onDestroy() {
        map.stopLocating();
        map.clear();
    }

    void addMarkerView(final Marker marker, MarkerOptions options) {
        TextView v = new TextView(getContext());
        v.setText(marker.getTitle());
        v.setTextSize(10);
        v.setGravity(android.view.Gravity.CENTER);
        if (options.getIcon() != null) {
            v.setCompoundDrawablesWithIntrinsicBounds(0, options.getIcon().getResourceId(), 0, 0);
        }
        v.setTag(marker);
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                map.clickMarker(marker);
            }
        });
        addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    void removeMarkerViews() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i).getTag() instanceof Marker) {
                removeViewAt(i);
            }
        }
        hideInfoWindow(infoWindowMarker);
    }

    void showMyLocation() {
        if (map.myLocation == null) {
            return;
        }
        if (myLocationView == null) {
            myLocationView = new ImageView(getContext());
            myLocationView.setContentDescription("我的位置");
            addView(myLocationView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        if (map.myLocationStyle != null && map.myLocationStyle.getMyLocationIcon() != null) {
            myLocationView.setImageResource(map.myLocationStyle.getMyLocationIcon().getResourceId());
        } else {
            // With no style icon the dot is a plain blue square of at least 24 pixels, where the
            // real map draws its own default location icon.
            myLocationView.setImageDrawable(new android.graphics.drawable.ColorDrawable(Color.BLUE));
            myLocationView.setMinimumWidth(24);
            myLocationView.setMinimumHeight(24);
        }
        requestLayout();
    }

    void showInfoWindow(Marker marker, View window) {
        hideInfoWindow(infoWindowMarker);
        if (window == null) {
            TextView title = new TextView(getContext());
            title.setText(marker.getTitle());
            title.setBackgroundColor(Color.WHITE);
            title.setPadding(16, 8, 16, 8);
            window = title;
        }
        infoWindow = window;
        infoWindowMarker = marker;
        addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    void hideInfoWindow(Marker marker) {
        if (infoWindow != null && marker == infoWindowMarker) {
            removeView(infoWindow);
            infoWindow = null;
            infoWindowMarker = null;
        }
    }

    /**
     * A drag never moves the camera here, unlike the real map, where a drag pans it; only a down
     * and up less than 10 pixels apart on both axes becomes a map click, and a longer move is
     * dropped.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                && Math.abs(event.getX() - downX) < 10 && Math.abs(event.getY() - downY) < 10) {
            map.clickMap(toLatLng(event.getX(), event.getY()));
        }
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        map.clickMap(map.target);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LatLng at = null;
            if (child.getTag() instanceof Marker) {
                at = ((Marker) child.getTag()).getPosition();
            } else if (child == myLocationView && map.myLocation != null) {
                Location l = map.myLocation;
                at = new LatLng(l.getLatitude(), l.getLongitude());
            } else if (child == infoWindow) {
                at = infoWindowMarker.getPosition();
            }
            if (at == null) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The flat projection maps latitude linearly to y, unlike the Mercator projection of
            // the real map, so away from the target's latitude the north-south placement differs
            // from it.
            int x = (int) toX(at);
            int y = (int) toY(at) - (child == infoWindow ? h / 2 + 40 : 0);
            child.layout(x - w / 2, y - h / 2, x - w / 2 + w, y - h / 2 + h);
        }
    }

    /** Metres per pixel at the camera's zoom (256-pixel tiles, 2^zoom of them round the equator). */
    private double metresPerPixel() {
        return METRES_PER_DEGREE * 360 * Math.cos(Math.toRadians(map.target.latitude))
                / (256 * Math.pow(2, map.zoom) * getResources().getDisplayMetrics().density);
    }

    private double toX(LatLng p) {
        double metres = (p.longitude - map.target.longitude) * METRES_PER_DEGREE
                * Math.cos(Math.toRadians(map.target.latitude));
        return getWidth() / 2.0 + metres / metresPerPixel();
    }

    private double toY(LatLng p) {
        return getHeight() / 2.0 - (p.latitude - map.target.latitude) * METRES_PER_DEGREE / metresPerPixel();
    }

    private LatLng toLatLng(float x, float y) {
        double lat = map.target.latitude + (getHeight() / 2.0 - y) * metresPerPixel() / METRES_PER_DEGREE;
        double lng = map.target.longitude + (x - getWidth() / 2.0) * metresPerPixel()
                / (METRES_PER_DEGREE * Math.cos(Math.toRadians(map.target.latitude)));
        return new LatLng(lat, lng);
    }
}
