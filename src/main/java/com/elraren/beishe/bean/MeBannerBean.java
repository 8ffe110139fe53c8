/*
 * Holds the Me tab's upper and lower banner lists. Each item extends SimpleBannerInfo so it can be
 * handed to the banner widget, and the lower list reuses the upper item type unchanged.
 */
package com.elraren.beishe.bean;

import com.songbai.banner.entity.SimpleBannerInfo;

import java.util.List;

/**
 * The two banner rows of the Me tab (getBannerMine); each item shows its image and opens its link.
 */
public class MeBannerBean {
    private List<UpBannerBean> up_banner;
    private List<DownBannerBean> down_banner;

    public List<UpBannerBean> getUp_banner() {
        return up_banner;
    }

    public void setUp_banner(List<UpBannerBean> up_banner) {
        this.up_banner = up_banner;
    }

    public List<DownBannerBean> getDown_banner() {
        return down_banner;
    }

    public void setDown_banner(List<DownBannerBean> down_banner) {
        this.down_banner = down_banner;
    }

    /**
     * Each upper item keeps its image, title and link as strings.
     */
    public static class UpBannerBean extends SimpleBannerInfo {
        private String image;
        private String title;
        private String link;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        /**
         * Gives the banner the image string as the item's picture; title and link play no part
         * here, so a null image leaves the item without a picture value.
         */
        @Override
        public Object getXBannerUrl() {
            return image;
        }
    }

    /** The lower banner's items, the same as the upper one's. */
    public static class DownBannerBean extends UpBannerBean {
    }
}
