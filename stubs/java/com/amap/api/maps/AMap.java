/*
 * Stand-in for AMap's 3D map (com.amap.api.maps.AMap), the renderer behind MapView. The served map
 * (com.amap.api:3dmap) draws through its native engine, which does not run under Robolectric: it
 * holds no markers there and hands on no clicks. This plain stand-in keeps the map's state (camera,
 * markers, info window, location layer) and MapView shows it as plain views. Called members only.
 * The location layer: while the map is live with a location source and my-location enabled, the
 * source is active; its fixes show the my-location dot and, with LOCATION_TYPE_LOCATE, centre the
 * camera on the fix. A marker click goes to the click listener; unless that consumes it, the
 * marker's info window opens (adapter's getInfoWindow, else getInfoContents, else the title).
 */
package com.amap.api.maps;

import android.location.Location;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public static final int LOCATION_TYPE_LOCATE = 1;

    private final MapView view;

    private final UiSettings uiSettings = new UiSettings();

    final List<Marker> markers = new ArrayList<Marker>();

    LatLng target = new LatLng(39.9087, 116.3975);

    float zoom = 10;

    private LocationSource locationSource;

    private boolean myLocationEnabled;

    private boolean locating;

    private int myLocationType = LOCATION_TYPE_LOCATE;

    MyLocationStyle myLocationStyle;

    Location myLocation;

    private InfoWindowAdapter infoWindowAdapter;

    private OnMarkerClickListener onMarkerClickListener;

    private OnMapClickListener onMapClickListener;

    private final LocationSource.OnLocationChangedListener locationListener =
            new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (!locating || location == null) {
                        return;
                    }
                    myLocation = location;
                    if (myLocationType == LOCATION_TYPE_LOCATE) {
                        target = new LatLng(location.getLatitude(), location.getLongitude());
                    }
                    view.showMyLocation();
                }
            };

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setLocationSource(LocationSource source) {
        if (source != locationSource) {
            stopLocating();
            locationSource = source;
        }
        startLocating();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled) {
            startLocating();
        } else {
            stopLocating();
        }
    }

    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
        view.showMyLocation();
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = update.zoom;
        }
        view.requestLayout();
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker[] marker = new Marker[1];
        marker[0] = new Marker(options, new Runnable() {
            @Override
            public void run() {
                view.hideInfoWindow(marker[0]);
            }
        });
        markers.add(marker[0]);
        view.addMarkerView(marker[0], options);
        return marker[0];
    }

    /** Removes every marker and the open info window; the location layer stays. */
    public void clear() {
        markers.clear();
        view.removeMarkerViews();
    }

    void startLocating() {
        if (myLocationEnabled && locationSource != null && !locating) {
            locating = true;
            locationSource.activate(locationListener);
        }
    }

    void stopLocating() {
        if (locating) {
            locating = false;
            locationSource.deactivate();
        }
    }

    void clickMarker(Marker marker) {
        if (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker)) {
            return;
        }
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = infoWindowAdapter.getInfoContents(marker);
            }
        }
        view.showInfoWindow(marker, window);
    }

    void clickMap(LatLng point) {
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(point);
        }
    }

    public interface InfoWindowAdapter {

        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {

        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {

        void onMapClick(LatLng latLng);
    }
}
