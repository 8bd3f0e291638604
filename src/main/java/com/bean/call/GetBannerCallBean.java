/*
 * The shape of the carousel/notice response. Each list entry carries an image, a name, an H5 link
 * and notice text, and any of them may be null when absent.
 */
package com.bean.call;

import java.util.ArrayList;

/**
 * 轮播图/公告返回：data.list[]{banner, carouseName, bannerH5, notify}
 */
public class GetBannerCallBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private ArrayList<ListBean> list;

        public ArrayList<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            /**
             * Each entry can supply both banner fields and notify. Code that uses the list for
             * images and code that uses it for notices each read only their own fields.
             */
            private String banner;
            private String carouseName;
            private String bannerH5;
            private String notify;

            public String getBanner() {
                return banner;
            }

            public String getCarouseName() {
                return carouseName;
            }

            public String getBannerH5() {
                return bannerH5;
            }

            public String getNotify() {
                return notify;
            }
        }
    }
}
