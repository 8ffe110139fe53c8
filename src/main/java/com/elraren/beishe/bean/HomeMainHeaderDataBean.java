/*
 * Groups four lists for the 精选 header: upper banners, lower banners, columns and headlines.
 * DownBannerBean adds nothing to UpBannerBean, so both banners carry the same type, param, title
 * and image. ToutiaoBean has those same four fields but does not extend SimpleBannerInfo. Every
 * list is null until set.
 */
package com.elraren.beishe.bean;

import com.songbai.banner.entity.SimpleBannerInfo;

import java.util.List;

/**
 * Header data of the 精选 page (getChosenDate).
 */
public class HomeMainHeaderDataBean {
    /**
     * Each entry is a SimpleBannerInfo, so the list can feed the banner widget directly.
     */
    private List<UpBannerBean> up_banner;
    private List<DownBannerBean> down_banner;
    private List<CloumnBean> cloumn;
    private List<ToutiaoBean> toutiao;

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

    public List<CloumnBean> getCloumn() {
        return cloumn;
    }

    public void setCloumn(List<CloumnBean> cloumn) {
        this.cloumn = cloumn;
    }

    public List<ToutiaoBean> getToutiao() {
        return toutiao;
    }

    public void setToutiao(List<ToutiaoBean> toutiao) {
        this.toutiao = toutiao;
    }

    /**
     * type: 1 goods detail (param = goods id), 2 banner page, 3 web page (param = url).
     */
    public static class UpBannerBean extends SimpleBannerInfo {
        private int type;
        /**
         * Read according to type: a goods id for type 1 and a URL for type 3.
         */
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
         * The banner widget takes the picture from here, so each slide shows the image field. If
         * image is null, the slide has no picture.
         */
        @Override
        public Object getXBannerUrl() {
            return image;
        }
    }

    /** The lower banner's items, the same as the upper one's. */
    public static class DownBannerBean extends UpBannerBean {
    }

    /**
     * type: 1 platform goods column, 2 agent web page.
     */
    public static class CloumnBean {
        private String name;
        /**
         * An int, so an unset type reads 0, which is neither 1 nor 2.
         */
        private int type;
        private String link;
        private String img_url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }
    }

    /**
     * A headline entry. Its type and param fields match UpBannerBean's, but it is a plain class,
     * not a SimpleBannerInfo, so it cannot go into the banner widget.
     */
    public static class ToutiaoBean {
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
    }
}
