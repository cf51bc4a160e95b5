/*
 * Builds, in code, a full-width options sheet anchored to the bottom of the screen. It has a
 * rounded white card holding an optional grey title and the option rows, and a separate rounded
 * cancel row below the card. builder() must run first, because it creates the views and the Dialog
 * that setTitle, setCancelable and setCanceledOnTouchOutside use. addSheetItem only queues items.
 * show() rebuilds the card's rows from the queue and then shows the dialog. Tapping a row passes
 * its 1-based position to that item's listener and then dismisses the sheet.
 */
package com.melrovel.library.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.library.R;
import com.melrovel.library.utils.ScreenSizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项菜单（仿 iOS ActionSheet）
 */
public class ActionSheetDialog {
    /**
     * Text colour for the cancel row and for any item added without a SheetItemColor.
     */
    private static final String DEFAULT_ITEM_COLOR = "#037BFF";

    private Context mContext;
    private Dialog mDialog;
    private TextView tvTitle;
    private LinearLayout llContent;
    /**
     * Items queued by addSheetItem. Their views are built only in show, so an item added after
     * show appears the next time show is called.
     */
    private List<SheetItem> sheetItemList = new ArrayList<>();

    public ActionSheetDialog(Context context) {
        this.mContext = context;
    }

    public ActionSheetDialog builder() {
        // 8dp converted to pixels, used both as the outer padding and as the gap above the cancel
        // row.
        int padding = ScreenSizeUtils.dp2px(mContext, 8);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        // 标题 + 选项
        llContent = new LinearLayout(mContext);
        llContent.setOrientation(LinearLayout.VERTICAL);
        llContent.setBackground(createCornerBackground());
        // Created with an empty text and hidden. It stays the card's first child. setTitle makes
        // it visible, and that also puts a divider above the first option.
        tvTitle = createItemView("", "#8F8F8F", 13);
        tvTitle.setVisibility(View.GONE);
        llContent.addView(tvTitle);
        root.addView(llContent);

        // 取消
        TextView tvCancel = createItemView("取消", DEFAULT_ITEM_COLOR, 18);
        tvCancel.setBackground(createCornerBackground());
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.topMargin = padding;
        root.addView(tvCancel, cancelParams);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the dialog; no item listener is called.
                mDialog.dismiss();
            }
        });

        mDialog = new Dialog(mContext, R.style.MaterialDialogStyle);
        mDialog.setContentView(root);
        Window dialogWindow = mDialog.getWindow();
        // Bottom-left gravity with zero offsets and MATCH_PARENT width makes the sheet span the
        // bottom edge of the screen.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        // mDialog exists only after builder(), so this and the other dialog setters depend on
        // builder having been called.
        mDialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, OnSheetItemClickListener listener) {
        return addSheetItem(strItem, null, listener);
    }

    /**
     * @param color 选项文字颜色，null 为默认蓝色
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        // A null color is kept here and replaced by the default blue only when the row view is
        // built.
        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    public void show() {
        setSheetItems();
        mDialog.show();
    }

    /**
     * 添加选项视图，选项序号 which 从 1 开始
     */
    private void setSheetItems() {
        // Clears the rows from any earlier show so they are not duplicated, then puts the title
        // back as the first child.
        llContent.removeAllViews();
        llContent.addView(tvTitle);
        for (int i = 0; i < sheetItemList.size(); i++) {
            // Positions passed to listeners start at 1, so the first added item reports which = 1.
            final int index = i + 1;
            final SheetItem sheetItem = sheetItemList.get(i);
            // A 1px divider goes between rows, and above the first row only when the title is
            // visible. For example, a hidden title with two items gives item, divider, item; a
            // visible title gives title, divider, item, divider, item.
            if (i > 0 || tvTitle.getVisibility() == View.VISIBLE) {
                View divider = new View(mContext);
                divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
                llContent.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView textView = createItemView(sheetItem.name,
                    sheetItem.color == null ? DEFAULT_ITEM_COLOR : sheetItem.color.getName(), 18);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An item added with a null listener still dismisses the sheet when tapped.
                    if (sheetItem.itemClickListener != null) {
                        sheetItem.itemClickListener.onClick(index);
                    }
                    mDialog.dismiss();
                }
            });
            llContent.addView(textView);
        }
    }

    /**
     * Text size is in sp, and each row is at least 50dp tall. color must be a string that
     * Color.parseColor accepts, otherwise it throws IllegalArgumentException.
     */
    private TextView createItemView(String text, String color, int textSizeSp) {
        TextView textView = new TextView(mContext);
        textView.setText(text);
        textView.setTextColor(Color.parseColor(color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        textView.setGravity(Gravity.CENTER);
        textView.setMinHeight(ScreenSizeUtils.dp2px(mContext, 50));
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return textView;
    }

    private GradientDrawable createCornerBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(ScreenSizeUtils.dp2px(mContext, 10));
        return drawable;
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private static class SheetItem {
        String name;
        SheetItemColor color;
        OnSheetItemClickListener itemClickListener;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    /**
     * Optional item text colours. name holds the colour string that is passed to Color.parseColor.
     */
    public enum SheetItemColor {
        Red("#FD4A2E");

        private final String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
