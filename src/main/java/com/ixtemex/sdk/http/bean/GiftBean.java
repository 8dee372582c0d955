/*
 * Holds a status code and a list of gift entries, each a nested ListBean with names, icon, id, a
 * description, start and end time strings, and the int fields now_time and received. The outer
 * class only stores the list reference: getList returns the same list object that setList
 * received, so changes made through either are shared, and it is null until set.
 */
package com.ixtemex.sdk.http.bean;

import java.util.List;

public class GiftBean {

    private int status;
    private List<ListBean> list;

    public int getStatus() {
        return status;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested class, so entries can be created without an enclosing GiftBean instance; every
     * accessor is a direct field read or write.
     */
    public static class ListBean {

        private String desribe;
        private String end_time;
        private String game_name;
        private String giftbag_name;
        private String icon;
        private String id;
        /**
         * now_time and received are ints, whereas start_time and end_time are Strings, so code
         * that mixes the time fields has to convert one form to the other.
         */
        private int now_time;
        private int received;
        private String start_time;

        public String getDesribe() {
            return desribe;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getGame_name() {
            return game_name;
        }

        public String getGiftbag_name() {
            return giftbag_name;
        }

        public String getIcon() {
            return icon;
        }

        public String getId() {
            return id;
        }

        public int getNow_time() {
            return now_time;
        }

        public int getReceived() {
            return received;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setDesribe(String desribe) {
            this.desribe = desribe;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setGame_name(String game_name) {
            this.game_name = game_name;
        }

        public void setGiftbag_name(String giftbag_name) {
            this.giftbag_name = giftbag_name;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setNow_time(int now_time) {
            this.now_time = now_time;
        }

        public void setReceived(int received) {
            this.received = received;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }
    }
}
