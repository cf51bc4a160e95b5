/*
 * Reports a payment outcome together with the page that started the payment. The status is meant
 * to be one of the three int constants, and PayStatusDef marks the places where those values
 * belong. Both fields are set only in the constructor and are exposed read-only.
 */
package com.renvenia.lzcu.entity.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 支付状态回监听事件
 */
public class PayWXEventBus {

    public static final int PAY_STATUS_SUCCESS = 1;

    public static final int PAY_STATUS_FAIL = 2;

    public static final int PAY_STATUS_CANCEL = 3;


    /**
     * With SOURCE retention the annotation is dropped at compile time and does not restrict the
     * int, so any int still compiles and is stored as given.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
    public @interface PayStatusDef {
    }


    private @PayStatusDef
    int payStatus;

    private String payPage;

    public PayWXEventBus(String payPage, @PayStatusDef int payStatus) {
        this.payPage = payPage;
        this.payStatus = payStatus;
    }

    public String getPayPage() {
        return payPage;
    }

    /**
     * 获取支付结果
     */
    public @PayStatusDef
    int getPayStatus() {
        return payStatus;
    }
}
