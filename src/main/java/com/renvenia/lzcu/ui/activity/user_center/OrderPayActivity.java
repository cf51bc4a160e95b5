/*
 * Shows an order payment screen where the user picks one of two payment rows. Tapping a row moves
 * the selected circle icon to it and records the choice in curPayWay. Tapping the row that is
 * already chosen changes nothing. The navigation bar's back button closes the screen.
 */
package com.renvenia.lzcu.ui.activity.user_center;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.renvenia.lzcu.R;
import com.renvenia.lzcu.ui.view.DpTextView;
import com.melrovel.library.listener.OnNavgationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;

public class OrderPayActivity extends BaseTranBarActivity implements OnNavgationBarClickListener {
    private NavigationBarLayout navigationBarLayout;
    private DpTextView goodsName, price, tvPay;
    private LinearLayoutCompat aliPay, wxPay;
    private AppCompatImageView wxSelect, aliSelect;
    /**
     * Chosen payment row: 1 for ali_pay_linear and 2 for wx_pay_linear. The starting value of 1
     * means the first row counts as selected before any tap.
     */
    private int curPayWay = 1; //1ali 2wx

    @Override
    protected void initView() {
        navigationBarLayout = findViewById(R.id.nav_bar_order_pay);
        goodsName = findViewById(R.id.order_goods_name);
        price = findViewById(R.id.order_price);
        aliPay = findViewById(R.id.ali_pay_linear);
        wxPay = findViewById(R.id.wx_pay_linear);
        wxSelect = findViewById(R.id.img_wx_pay);
        aliSelect = findViewById(R.id.img_ali_pay);
        tvPay = findViewById(R.id.tv_2_pay);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {
        navigationBarLayout.setOnNavgationBarClickListener(this);
        wxPay.setOnClickListener(this);
        aliPay.setOnClickListener(this);
        tvPay.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ali_pay_linear:
                // An already selected row is skipped. Otherwise both icons are set, so exactly one
                // circle shows as selected and curPayWay matches it.
                if (curPayWay == 1) {
                    break;
                } else {
                    aliSelect.setImageResource(R.mipmap.icon_cir_selected);
                    wxSelect.setImageResource(R.mipmap.icon_cir_unselect);
                    curPayWay = 1;
                }
                break;
            case R.id.wx_pay_linear:
                // Mirror of the branch above. Tapping the second row twice in a row leaves the
                // icons and curPayWay as they are.
                if (curPayWay == 2) {
                    break;
                } else {
                    wxSelect.setImageResource(R.mipmap.icon_cir_selected);
                    aliSelect.setImageResource(R.mipmap.icon_cir_unselect);
                    curPayWay = 2;
                }
                break;
        }
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onEditClick(View v) {

    }

    @Override
    public int getTranBarResID() {
        return R.layout.activity_order_pay;
    }
}
