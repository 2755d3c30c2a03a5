/*
 * Plain data holder bundling two model lists and a list of strings; each field is read and
 * replaced only through its getter and setter, with no checks or copying.
 */
package com.velmevo.xyaq.model;

import java.util.List;

public class ContentModel {
    private List<KbmresModel> kbmres;
    private List<NoticeresModel> noticeres;
    private List<String> imgres;

    public List<KbmresModel> getKbmres() {
        return kbmres;
    }

    public void setKbmres(List<KbmresModel> kbmres) {
        this.kbmres = kbmres;
    }

    public List<NoticeresModel> getNoticeres() {
        return noticeres;
    }

    public void setNoticeres(List<NoticeresModel> noticeres) {
        this.noticeres = noticeres;
    }

    public List<String> getImgres() {
        return imgres;
    }

    public void setImgres(List<String> imgres) {
        this.imgres = imgres;
    }
}
