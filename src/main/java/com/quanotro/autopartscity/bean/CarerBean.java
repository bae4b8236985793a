package com.quanotro.autopartscity.bean;

import com.quanotro.autopartscity.ui.second.mvp.domain.CarInfoBean;
import com.quanotro.autopartscity.ui.second.mvp.domain.ImageObject;

import java.util.List;

public class CarerBean {


    /**
     * sex : MALE //性别：DEFAULT默认 MALE男性  FEMALE女性
     * avatar : 头像地址
     * carList : [{"carId":"主键id","brand":"品牌","carBrand":"品牌CODE","model":"型号","carModel":"型号CODE","plateNoPrefix":"牌照前位","plateNoAll":"牌照全号","vin":"VIN码","carName":"车名","keyNo":"钥匙号"}]
     * clientFrom : 客户来源
     * clientType : 客户类型：订单客户、预约客户、普通客户
     * pictureList : [{"picture":"车主相册图片"}]
     * remark : 备注信息
     * isFollowWx : 是否关注微信：YES是 NO否
     * name : 车主姓名
     * ownerType : 客户进店类型
     * isBindingWx : 是否绑定微信：YES是 NO否
     * recentlyInShop : 最近进店时间
     * valueBalance : 储值余额
     * carOwnerId : 车主Id
     * birthday : 生日 "2019-08-27"
     * totalConsume : 总消费
     * addressDetail : 地址
     * mobile : 手机号
     * createDate : 创建时间
     */

    public String sex = "";
    public String avatar;
    public String clientFrom;
    public String clientType;
    public String remark;
    public String isFollowWx;
    public String name;
    public String ownerType;
    public String isBindingWx;
    public String recentlyInShop;
    public String valueBalance;
    public String carOwnerId;
    /**
     * The sample gives a plain "yyyy-MM-dd" string, and it is stored unparsed.
     */
    public String birthday;
    public String totalConsume;
    public String addressDetail;
    public String mobile;
    public String createDate;
    /**
     * carList and pictureList have no initializer, so they stay null until set, unlike sex.
     */
    public List<CarInfoBean> carList;
    public List<ImageObject> pictureList;
}
