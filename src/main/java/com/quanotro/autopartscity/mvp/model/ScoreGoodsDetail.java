/*
 * Serializable data holder for one product's id, main image, name, needCents value, description
 * and list of ImageObject pictures.
 */
package com.quanotro.autopartscity.mvp.model;

import com.quanotro.autopartscity.ui.second.mvp.domain.ImageObject;

import java.io.Serializable;
import java.util.List;

public class ScoreGoodsDetail implements Serializable {

    public String centProductId;
    public String productImage;
    public String productName;
    public String needCents;
    public String productDesc;
    public List<ImageObject> pictureList;
}
