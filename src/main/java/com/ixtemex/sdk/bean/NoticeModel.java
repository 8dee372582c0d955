/*
 * Carries a list of notices, each with a title and a content text. ListBean is Serializable as
 * well, because the whole model travels inside the Intent.
 */
package com.ixtemex.sdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The notices of one request; Serializable because NoticeRequest hands it to NoticeDialog in an
 * Intent.
 */
public class NoticeModel implements Serializable {

    /**
     * The list is held exactly as set, null included, so readers must check it before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {

        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
