package com.eltalia.Ui.Main;

import java.util.HashMap;
import java.util.List;

/**
 * 功能描述：接口请求参数
 */
public class Car {
    /**
     * Shared request object. All fields are public and nothing is preset, so each caller fills
     * only what its endpoint needs. For example, the bind request sets userid, jszh, dabh and xm.
     */
    public String cxid;



    public String xm;    //姓名
    public String sfz;   //证件号码
    public String sjmc;  //商家名称

    public String cyid;  //参赛单位的id
    public String bk;    //品牌信息
    public String ppid;  //品牌信息的品牌id
    public String ppxl;  //品牌信息中品牌的车系信息
    public String isDefault;  //是否默认
    /**
     * Lists start unassigned, so a caller must create the list before adding items.
     */
    public List<String> imgList; //是否有图片。
    public String order;
    public List<HashMap<String, Object>> zjyList;  //证件员信息
    public String zjytzzk;  //证件员体重照片状态
    public String cxlx; //车型类型
    public String clpp; //车辆品牌
    /**
     * userid and userId are separate fields. Setting one leaves the other unset, so use the name
     * the endpoint expects.
     */
    public String userid; //用户id
    public String dluserid; //推荐人的用户id
    public String djuserid; //受推荐人的用户id
    public String xct; // 是否选车通
    public String xzqy; // 行驶假日区域
    public String sqly; // 申请理由
    public String wzdd; // 违章地点
    public String rzbz; // 认证标准
    public String xzpx; // 性别爱好
    public String rjxf; // 入驾学费
    public String zlzd; // 震动强度
    public String ztbt; // 震动提示
    public String qq; //qq号
    public String lxrxm; // 联系人姓名
    public String lxrdh; // 联系电话
    public String jjlxr; // 紧急联系人
    public String jjlxdh; // 紧急电话
    public String zdrs; // 最多人数
    public String bxzzrq; // 报销终止日期
    public String tzbq; // 投诉标签
    public String tzbqm; // 投诉标签码
    public String lycfd; // 来源出发地
    public String lymdd; // 来源目的地
    public String lycfsj; // 来源出发时间
    public String zlpx; // 招录培训
    public String zt; // 状态
    public String pxlx; // 培训类型
    public String pageno; // 页数
    public String tzzk; // 投诉的状况
    public String sqbk;//申请办卡S
    public String lawerId; //中介id
    public String code;//图形验证码
    public String credit; //积分
    public String tab;
    public String userId; //查询优惠券使用
    public String hpzl;//号牌种类
    public String hphm; //号牌号码
    public String types; //用于查看充值
    public String ztnr;  //用于查看充值,支付成功时为"交易成功"，其他都为"交易失败"
    public String num;    //用于加油获取总次数
    public String pageNum;  //用于加油获取当前次数
    public String orderMoney;     //用于加油获取充值
    public String orderId;     //用于加油获取订单号
    public String payType;    //用于加油获取充值方式   "微信：2 支付宝：1"
    public String ticketID;//优惠券id
    public String mobile;
    public String questionContent;   //意见反馈内容
    public String questionId; //意见反馈ID
    public String questionType;  //意见反馈类型  1代表意见反馈  0代表错误报告
    public String username; // 用户名
    /**
     * password and passWord are likewise two different fields.
     */
    public String password; // 设置密码
    public String sqrdh; // 申请人对号
    public String sqrqq; // qq
    public String userids;
    /**
     * Held as a String even though its comment describes a true or false value.
     */
    public String type;// 用于支付宝余额充值  "useBalancePay": false,是否使用余额支付:(ture/false)
    public String passWord;  // 使用余额支付密码
    public String newPassWord;  // 使用余额支付密码
    public String serviceType;   //网点服务类型
    public String keywords; //搜索内容
    public String search; //搜索分类  1驾驶员 2强拖 3 查违章
    public String serviceTime; //服务时间
    public String xzwtlx;//项责委托类型
    public String sfzf;//是否在服
    public String userTel; //用户电话
    public String sessionId;
    public String ywts;//业务状态
    public List<String> dzjcxhList;
    public String zsxm;//执照名字
    public String ssmk;//实时模块
    public String jszh; //驾证
    public String dabh; //档号
    public String yyzz; //营业资质
    public String yyzzhm;  //营业执照号码
    public String yydz;  //营业地址
    public String dzjcxh; //电子检测型号
    public String ztbq; //状态标签
    public String matchId;
    public String money;
    public String orderType;
    public String sftj;
    public String xzbq;
}
