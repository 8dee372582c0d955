/*
 * Holds a status, a total kept as a String, and a list of DataBean records, each giving a creation
 * time, an amount and a pay_way, all as Strings. The list reference passes through setData and
 * getData unchanged and stays null until set.
 */
package com.ixtemex.sdk.http.bean;

import java.util.List;

public class PayRecordBean {

    private int status;
    private String total;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getTotal() {
        return total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String create_time;
        /**
         * pay_amount is a String, like total, so summing or comparing amounts needs parsing by the
         * caller.
         */
        private String pay_amount;
        private String pay_way;

        public String getCreate_time() {
            return create_time;
        }

        public String getPay_amount() {
            return pay_amount;
        }

        public String getPay_way() {
            return pay_way;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setPay_amount(String pay_amount) {
            this.pay_amount = pay_amount;
        }

        public void setPay_way(String pay_way) {
            this.pay_way = pay_way;
        }
    }
}
