/*
 * Carries the invitation poster data as plain fields: the code and QR code link as strings, and
 * the poster backgrounds as a list of nested image entries. The getters and setters only store and
 * return these values.
 */
package com.elraren.beishe.bean;

import java.util.List;

/**
 * The invitation poster data (config/getPosterBgd): invite code, QR code link and poster
 * backgrounds.
 */
public class InvitationBean {
    private String code;
    private String QRcodeLink;
    private List<ImagesBean> images;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getQRcodeLink() {
        return QRcodeLink;
    }

    public void setQRcodeLink(String QRcodeLink) {
        this.QRcodeLink = QRcodeLink;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public void setImages(List<ImagesBean> images) {
        this.images = images;
    }

    /**
     * One poster background, held only as its image string.
     */
    public static class ImagesBean {
        private String image;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
