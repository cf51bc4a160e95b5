/*
 * A response envelope whose data carries one order number string in a nested DataDTO.
 */
package com.renvenia.lzcu.entity;

/**
 * 购买项目返回
 */
public class BuyResultJson extends BaseJson {

    /**
     * Unset data stays null, so getData can return null before getOrder_no is reached.
     */
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        private String order_no;

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }
    }
}
