package com.quanotro.autopartscity.bean;

import java.util.ArrayList;
import java.util.List;

public class ProjectType {


    /**
     * isSelect : true
     * childTypeList : []
     * type : PARTS
     * classifyName : 有故障分类1
     * partsClassifyId : 4028b29e5dee7d1c015dee8213c70000
     */


    public String type;
    public String classifyName;
    public String partsClassifyId; //配件分类id
    public String serviceClassifyId; //服务分类id
    public boolean isOpen;
    public boolean isSelect;

    /**
     * Initialised empty, so a leaf can be iterated without a null check, unless deserialisation
     * writes null over it.
     */
    public List<ProjectType> childTypeList = new ArrayList<>();
}
