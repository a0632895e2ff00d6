/*
 * One page of the image browser: loads a single URL into a pinch-zoomable ImageView, with a
 * progress bar while loading. The URL and page index come from arguments built by
 * getBundleImageUrlAtPosition. The opening index comes from the host PictureViewActivity, which
 * this fragment must live in. Loading starts from resetData for the page the browser opened at, or
 * from setUserVisibleHint when the pager shows a page whose views already exist.
 */
package com.vellavia.appbase.ui.views.imagebrowse;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.vellavia.appbase.R;
import com.vellavia.appbase.ui.fragments.BaseFragment;
import com.vellavia.appbase.utils.ImageUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ScaleImageFragment extends BaseFragment {
    private ProgressBar loadingBar;
    private ImageView imageView;
    PhotoViewAttacher mAttacher;
    private String imgUrl;
    private int currentItem;
    private int position;
    private ImageUtils imageUtils;
    protected PictureViewActivity activity;

    public static Bundle getBundleImageUrlAtPosition(String imgUrl, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("IMAGE_URL", imgUrl);
        bundle.putInt("POSITION", position);
        return bundle;
    }

    @Override
    protected void init(Bundle savedInstanceState) throws Exception {
        super.init(savedInstanceState);
        // The cast fails unless the host is PictureViewActivity.
        activity = (PictureViewActivity) getActivity();
        imgUrl = getArguments().getString("IMAGE_URL");
        position = getArguments().getInt("POSITION");
        // Copied once, so later swipes in the activity do not change which page resetData loads.
        currentItem = activity.currentItem;
        imageUtils = new ImageUtils();
    }

    @Override
    public int getContextViewId() {
        return R.layout.layout_image_progress_view;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        imageView = (ImageView) findViewById(R.id.image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image leaves the browser the same way the back key does.
                getActivity().onBackPressed();
            }
        });
        loadingBar = (ProgressBar) findViewById(R.id.loading);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The attacher adds zoom and pan to imageView and must exist before any load completes,
        // since onLoadingComplete calls update on it.
        mAttacher = new PhotoViewAttacher(imageView);
    }

    @Override
    public void resetData() {
        super.resetData();
        // Only the opening page loads here. For example, opening at index 2, neighbour pages 1 and
        // 3 stay empty until swiped to.
        if (position == currentItem) {
            displayPicture();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager can send the hint before initViews has run. The null check skips that case,
        // and resetData covers the opening page.
        if (isVisibleToUser && imageView != null) {
            displayPicture();
        }
    }

    protected void displayPicture() {
        imageUtils.displayImage(imgUrl, imageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                loadingBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Failure and cancel only hide the bar and leave the view's current image in
                // place.
                loadingBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                loadingBar.setVisibility(View.GONE);
                // Makes the attacher recompute its zoom bounds for the newly set bitmap.
                mAttacher.update();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                loadingBar.setVisibility(View.GONE);
            }
        });
    }
}
