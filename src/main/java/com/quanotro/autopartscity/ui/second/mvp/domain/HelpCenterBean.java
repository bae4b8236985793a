/*
 * Groups help articles into two lists, pc and mobile.
 */
package com.quanotro.autopartscity.ui.second.mvp.domain;

import java.util.List;

public class HelpCenterBean {
    public List<HelpArticle> pc;
    public List<HelpArticle> mobile;
}
