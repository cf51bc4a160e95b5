/*
 * Binds purchase record rows showing name, cover, bought amount, purchase type, payment status and
 * order number. Each line is composed in one shared builder as a plain resource label followed by
 * a value, and only the value part is colored. The status color is chosen from two colors resolved
 * once in the constructor.
 */
package com.renvenia.lzcu.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.io.PurchaseRecordData;
import com.renvenia.lzcu.utils.GlideUtils;
import com.melrovel.library.utils.ColorUtils;

import java.util.List;

public class PurchaseRecordAdapter extends BaseQuickAdapter<PurchaseRecordData.DataDTO.RecordDTO, BaseViewHolder> {

    /**
     * Both colors are resolved once from the constructor's context, so convert only picks between
     * two ints.
     */
    private final int orderFinished;
    private final int orderGoing;
    private final SpannableStringBuilder mBuilder;

    public PurchaseRecordAdapter(Context context, List<PurchaseRecordData.DataDTO.RecordDTO> data) {
        super(R.layout.item_purchase_record, data);
        orderFinished = ColorUtils.getColorById(context, R.color.color_16c261);
        orderGoing = ColorUtils.getColorById(context, R.color.color_ec772c);
        mBuilder = new SpannableStringBuilder();
    }

    @Override
    protected void convert(BaseViewHolder helper, PurchaseRecordData.DataDTO.RecordDTO item) {
        helper.setText(R.id.name_purchase_record, item.getName());

        GlideUtils.loadBannerImage(mContext, helper.getView(R.id.cover_purchase_record), "");

        mBuilder.clear();
        mBuilder.append(mContext.getString(R.string.text_already_bought_amount_with_colon));
        // start records the end of the label, so the span covers only the amount that follows it.
        int start = mBuilder.length();
        mBuilder.append(item.getAmount());
        mBuilder.setSpan(new ForegroundColorSpan(ColorUtils.getColorById(mContext, R.color.color_c90d0d)), start, mBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.already_bought_amount_purchase_record, mBuilder);

        mBuilder.clear();
        mBuilder.append(mContext.getString(R.string.text_transaction_type_with_colon));
        start = mBuilder.length();
        // buy_type 1 selects the group-purchase text; any other value selects self-purchase.
        mBuilder.append(item.getBuy_type() == 1 ? "团购" : "自购");
        mBuilder.setSpan(new ForegroundColorSpan(ColorUtils.getColorById(mContext, R.color.color_333333)), start, mBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.transaction_type_purchase_record, mBuilder);

        String statue;
        int curOrderStatue;
        mBuilder.clear();

        // States 1, 2 and 3 use the finished color, while 4 and any unlisted value use the
        // in-progress color. For example, state 2 shows the failure text in color_16c261, and
        // state 0 falls to the last branch in color_ec772c.
        if (item.getState() == 1) {
            statue = "支付成功";
            curOrderStatue = orderFinished;
        } else if (item.getState() == 2) {
            statue = "支付失败";
            curOrderStatue = orderFinished;
        } else if (item.getState() == 3) {
            statue = "支付超时";
            curOrderStatue = orderFinished;
        } else if (item.getState() == 4) {
            statue = "待付款";
            curOrderStatue = orderGoing;
        } else {
            statue = "未支付";
            curOrderStatue = orderGoing;
        }

        mBuilder.append(statue);
        // The span starts at 0 because the status line has no label, so the whole text is colored.
        mBuilder.setSpan(new ForegroundColorSpan(curOrderStatue), 0, mBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.order_status_purchase_record, mBuilder);

        mBuilder.clear();
        // Six spaces pad the label before the order number, and the number alone is colored.
        mBuilder.append(mContext.getString(R.string.text_order_no_with_colon)).append("      ");
        start = mBuilder.length();
        mBuilder.append(item.getOrder_no());
        mBuilder.setSpan(new ForegroundColorSpan(ColorUtils.getColorById(mContext, R.color.color_333333)), start, mBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.order_no_purchase_record, mBuilder);
    }
}
