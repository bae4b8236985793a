/*
 * Serializable picture reference holding an id, url, smallimg, number and creation date.
 */
package com.quanotro.autopartscity.ui.second.mvp.domain;

import java.io.Serializable;

public class ImageObject implements Serializable {
    public String pictureId;
    public String url;
    public String smallimg;
    public String number;
    public String createDate;
}
