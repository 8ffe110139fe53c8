/*
 * Holds a category tab's header: banners and sub-categories. Both lists are null until set.
 */
package com.elraren.beishe.bean;

import com.songbai.banner.entity.SimpleBannerInfo;

import java.util.List;

/**
 * Header data of a category tab (getOtherData).
 */
public class HomeOtherHeaderDataBean {
    private List<BannerBean> banner;
    private List<ChildCategoryBean> child_category;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }

    public List<ChildCategoryBean> getChild_category() {
        return child_category;
    }

    public void setChild_category(List<ChildCategoryBean> child_category) {
        this.child_category = child_category;
    }

    /**
     * A separate class from UpBannerBean, with the same four fields. It is a SimpleBannerInfo, so
     * these banners also feed the banner widget.
     */
    public static class BannerBean extends SimpleBannerInfo {
        private int type;
        private String param;
        private String title;
        private String image;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getParam() {
            return param;
        }

        public void setParam(String param) {
            this.param = param;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        /**
         * Returns image, so each slide loads its picture from that field. If image is null, the
         * slide has no picture.
         */
        @Override
        public Object getXBannerUrl() {
            return image;
        }
    }

    /**
     * A sub-category with an int id, a name and an image. The id reads 0 when unset.
     */
    public static class ChildCategoryBean {
        private int id;
        private String name;
        private String image;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
