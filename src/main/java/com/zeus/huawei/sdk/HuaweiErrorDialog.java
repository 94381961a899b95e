/*
 * Modal retry dialog for Huawei init failures. Its layout and view ids are looked up by name at
 * runtime, setMsg fills in the message, and the single button dismisses the dialog and then calls
 * the retry listener. The width is set to 70% of the screen height in landscape or of the screen
 * width in portrait.
 */
package com.zeus.huawei.sdk;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zeus.core.impl.ui.dialog.BaseDialog;

public class HuaweiErrorDialog extends BaseDialog {

  private OnRetryClickListener mListener;
  private TextView mTipsView;

  public HuaweiErrorDialog(Context context) {
    super(context, false);
    Window window = getWindow();
    if (window != null) {
      WindowManager.LayoutParams lp = window.getAttributes();
      if (lp != null) {
        // The first size wraps the content and is centered; onContentChanged later replaces the
        // width.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout and ids are resolved by name in the host package, so these resource names must
    // exist there.
    LinearLayout mainView =
        (LinearLayout) LayoutInflater.from(mContext).inflate(mContext.getResources()
            .getIdentifier("zeus_huawei_error_tips_dialog", "layout", mContext.getPackageName()), null,
            false);
    setContentView(mainView);
    mTipsView = mainView.findViewById(
        mContext.getResources().getIdentifier("zeus_huawei_error_dialog_tips_text", "id",
            mContext.getPackageName()));
    TextView retry = mainView.findViewById(
        mContext.getResources().getIdentifier("zeus_huawei_error_dialog_exit", "id",
            mContext.getPackageName()));
    // Dismisses before calling the listener. A retry that fails again then finds the dialog not
    // showing and can show it again.
    retry.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
        cancel();
        if (mListener != null) {
          mListener.onClick();
        }
      }
    });
  }

  /**
   * Ignored for an empty message. Creates the dialog first, so a message set before the first
   * show() reaches the text view.
   */
  public void setMsg(String msg) {
    create();
    if (!TextUtils.isEmpty(msg) && mTipsView != null) {
      mTipsView.setText(msg);
    }
  }

  public void setOnRetryClickListener(OnRetryClickListener listener) {
    mListener = listener;
  }

  @Override
  public void onContentChanged() {
    super.onContentChanged();
    Window window = getWindow();
    if (window != null) {
      WindowManager.LayoutParams lp = window.getAttributes();
      // Example: on a 1080x2340 screen in portrait the width is 1080 × 0.7 = 756. In landscape the
      // height, also 1080, is used, so the dialog keeps the same width.
      if (mLandscape) {
        lp.width = (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.7);
      } else {
        lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.7);
      }
      window.setAttributes(lp);
    }
  }

  public interface OnRetryClickListener {
    void onClick();
  }
}
