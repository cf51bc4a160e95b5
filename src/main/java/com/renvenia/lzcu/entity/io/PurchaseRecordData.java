/*
 * Holds purchase records under a BaseJson subclass: data is a DataDTO whose record list holds
 * RecordDTO entries. Each entry has a name, an amount, an order_no and two int codes, buy_type and
 * state. Values pass through the setters and getters unchanged, with no checks.
 */
package com.renvenia.lzcu.entity.io;

import com.renvenia.lzcu.entity.BaseJson;

import java.util.List;

/**
 * 购买记录
 */
public class PurchaseRecordData extends BaseJson {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        private List<RecordDTO> record;

        public List<RecordDTO> getRecord() {
            return record;
        }

        public void setRecord(List<RecordDTO> record) {
            this.record = record;
        }

        public static class RecordDTO {
            private String name;
            /**
             * amount is a String, so it holds whatever text was set, and any sum or comparison
             * needs an explicit parse. For example, new BigDecimal("12.50") parses it, and
             * non-numeric text throws NumberFormatException.
             */
            private String amount;
            /**
             * buy_type and state are primitive ints that read as 0 when never set. No values are
             * named or checked here.
             */
            private int buy_type;
            private int state;
            private String order_no;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public int getBuy_type() {
                return buy_type;
            }

            public void setBuy_type(int buy_type) {
                this.buy_type = buy_type;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public String getOrder_no() {
                return order_no;
            }

            public void setOrder_no(String order_no) {
                this.order_no = order_no;
            }
        }
    }
}
