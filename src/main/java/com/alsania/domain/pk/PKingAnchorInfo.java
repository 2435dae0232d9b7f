/*
 * Pairs one PKAnchorInfoBean in basedata with a list of further anchors; the list reference is
 * stored and returned as given, so a change made through it is seen by every holder of that list.
 */
package com.alsania.domain.pk;

import java.io.Serializable;
import java.util.List;

public class PKingAnchorInfo implements Serializable{
    private PKAnchorInfoBean basedata;
    private List<PKAnchorInfoBean> anchors;

    public PKAnchorInfoBean getBasedata() {
        return basedata;
    }

    public void setBasedata(PKAnchorInfoBean basedata) {
        this.basedata = basedata;
    }

    public List<PKAnchorInfoBean> getAnchors() {
        return anchors;
    }

    public void setAnchors(List<PKAnchorInfoBean> anchors) {
        this.anchors = anchors;
    }
}
