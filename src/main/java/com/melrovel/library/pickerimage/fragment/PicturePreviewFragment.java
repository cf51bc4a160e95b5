/*
 * Shows one remote image full-screen for preview. The fragment is created with an image path in
 * its arguments, loads the bitmap with Glide into a zoomable PhotoView, and hides a progress bar
 * once loading ends. Load results are posted to a main-looper Handler, which hides the bar and
 * shows a toast on failure. Tapping on or outside the photo finishes the host activity with a
 * fade. The Handler is cleared and nulled in onDestroy, so the Glide callbacks check it before
 * posting.
 */
package com.melrovel.library.pickerimage.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.melrovel.library.R;
import com.melrovel.library.pickerimage.PickImageApplication;
import com.melrovel.library.pickerimage.widget.photoview.OnOutsidePhotoTapListener;
import com.melrovel.library.pickerimage.widget.photoview.OnPhotoTapListener;
import com.melrovel.library.pickerimage.widget.photoview.PhotoView;
import com.melrovel.library.scaleImageView.SubsamplingScaleImageView;
import com.melrovel.library.ui.fragment.BaseFragment;

public class PicturePreviewFragment extends BaseFragment implements OnPhotoTapListener, OnOutsidePhotoTapListener {

  private PhotoView pv_pic;
  private ProgressBar pbar_preview;
  private SubsamplingScaleImageView subsamplingScaleImageView;

  /**
   * Final fields with constant initializers are compile-time constants, which is what lets
   * handleMessage use them as case labels.
   */
  private final int LOAD_FAIL = 0x01;
  private final int LOAD_SUCESS = 0x02;

  private float maxRation = 8.0F;
  private int maxHeight = 1600;

  /**
   * The path is stored under "keyUrl" and read back by loadPicture, which prefixes it with a fixed
   * base address.
   */
  public static PicturePreviewFragment newInstance(String imageUrl) {
    PicturePreviewFragment mFragment = new PicturePreviewFragment();
    Bundle bundle = new Bundle();
    bundle.putString("keyUrl", imageUrl);
    mFragment.setArguments(bundle);
    return mFragment;
  }

  @Override
  protected int getResID() {
    return R.layout.fragment_picture_preview;
  }

  @Override
  protected void initView(View mView) {
    pv_pic = (PhotoView) mView.findViewById(R.id.pv_pic);
    subsamplingScaleImageView = (SubsamplingScaleImageView) mView.findViewById(R.id.sub_scale_imageView);
    subsamplingScaleImageView.setQuickScaleEnabled(false);
    pbar_preview = (ProgressBar) mView.findViewById(R.id.pbar_preview);
  }

  @Override
  protected void initData() {
    // Glide.with(mContext) in loadPicture needs this context, so it is set before the load starts.
    mContext = getActivity();
    loadPicture();
  }

  @Override
  protected void listener() {
    pv_pic.setOnPhotoTapListener(this);
    pv_pic.setOnOutsidePhotoTapListener(this);
  }

  @Override
  protected void widgetClick(View v) {
  }

  /**
   * With no arguments nothing is loaded and nothing hides the progress bar.
   */
  private void loadPicture() {
    if (getArguments() != null) {
      String imgUrl = getArguments().getString("keyUrl");

      Glide.with(mContext)
          .asBitmap()
          .load("https://www.imagehost.example" + imgUrl)
          .into(new BitmapImageViewTarget(pv_pic) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
              super.onResourceReady(resource, transition);
              // The Handler is null once onDestroy has run, so the bar is hidden directly instead.
              if (mMainThreadHandler != null) {
                mMainThreadHandler.sendEmptyMessage(LOAD_SUCESS);
              } else {
                pbar_preview.setVisibility(View.GONE);
              }
              pv_pic.setImageBitmap(resource);
            }

            // LOAD_FAIL
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
              // Once the fragment is destroyed no message is sent, so no toast appears.
              if (mMainThreadHandler != null) {
                mMainThreadHandler.sendEmptyMessage(LOAD_FAIL);
              }
              super.onLoadFailed(errorDrawable);
            }
          });
    }
  }

  /**
   * Bound to the main looper so the view updates run on the UI thread whichever thread posts. As a
   * field initializer it is created with the fragment, before loadPicture can run.
   */
  @SuppressLint("HandlerLeak")
  private Handler mMainThreadHandler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case LOAD_SUCESS:
          pbar_preview.setVisibility(View.GONE);
          break;
        case LOAD_FAIL:
          pbar_preview.setVisibility(View.GONE);
          Toast.makeText(PickImageApplication.getInstance().getContext(), getString(R.string.tips_img_load_error), Toast.LENGTH_SHORT).show();
          break;
        default:
          break;
      }
    }
  };

  @Override
  public void onPhotoTap(ImageView view, float x, float y) {
    if (getActivity() != null) {
      getActivity().finish();
      getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
  }

  @Override
  public void onOutsidePhotoTap(ImageView imageView) {
    if (getActivity() != null) {
      getActivity().finish();
      getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
  }

  @Override
  public void onDestroy() {
    if (mMainThreadHandler != null) {
      // Passing null drops every pending message, so handleMessage cannot touch the views or call
      // getString after destruction.
      mMainThreadHandler.removeCallbacksAndMessages(null);
    }
    mMainThreadHandler = null;
    super.onDestroy();
  }

}
