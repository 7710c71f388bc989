package com.mirelor.common.settings;

/**
 * 埋点事件名
 */
public class EventKeys {

    /**
     * 消息界面
     */
    public static String MESSAGE = "message";

    /**
     * 管理界面
     */
    public static String PATIENTMANAGE = "patientmanage";
    /**
     * 知识界面
     */
    public static String KNOWLEDGE = "knowledge";
    /**
     * 会议界面
     */
    public static String MEETING = "meeting";
    /**
     * 个人中心界面
     */
    public static String ME = "me";
    /**
     * Event name for the banner, following the same lowercase single-word style as the screen keys
     * above it rather than the numbered "d" codes further down. Every value in this class is
     * distinct, so each string identifies exactly one event; keep a new or edited value distinct
     * from all the others, or two events become indistinguishable. The fields are public static
     * but not final, so an assignment anywhere in the program changes the name every later reader
     * sees.
     */
    public static String BANNER = "banner";
    /**
     * 当前会诊列表
     */
    public static String CONSULTING = "consulting";
    /**
     * 我的聊天
     */
    public static String CHAT = "chat";
    //分区的key
    /**
     * 首页点击加号
     */
    public static String HOMEPLUS = "homeplus";
    /**
     * 首页点击添加好友
     */
    public static String HOMEADDFRIENDS = "homeaddfriends";
    /**
     * 首页点击群发通知
     */
    public static String HOMEMASS = "homemass";
    /**
     * 会诊回复列表
     */
    public static String CONSULTLIST = "consultlist";
    /**
     * 回复会诊
     */
    public static String ANSWERCONSULT = "answerconsult";
    /**
     * 聊天记录列表
     */
    public static String CHATLIST = "chatlist";
    /**
     * 回复聊天
     */
    public static String REPLYCHAT = "replychat";
    /**
     * 好友列表
     */
    public static String PATIENTLIST = "patientlist";
    /**
     * 好友数据
     */
    public static String PATIENTLISTDATA = "patientlistdata";
    /**
     * 好友新增
     */
    public static String PATIENTLISTADD = "patientlistadd";
    /**
     * 患者资料
     */
    public static String PROFILEDATA = "profiledata";
    /**
     * 患者聊天
     */
    public static String CHATDATA = "chatdata";
    /**
     * 数据界面
     */
    public static String LOG = "log";
    /**
     * 表格
     */
    public static String TABLE = "table";
    /**
     * 曲线
     */
    public static String CURVE = "curve";
    /**
     * 统计
     */
    public static String STATISTICS = "statistics";
    /**
     * 医学进展
     */
    public static String MEDICALNEWS = "medicalnews";
    /**
     * 在线学习
     */
    public static String ONLINELEARN = "onlinelearn";
    /**
     * 医学进展专题
     */
    public static String NEWSSUBJECT = "newssubject";
    /**
     * 在线学习专题
     */
    public static String LEARNSUBJECT = "learnsubject";
    /**
     * 知识文章
     */
    public static String NEWSARTICLE = "newsarticle";
    /**
     * 收藏文章
     */
    public static String LIKEARTICLE = "likearticle";
    /**
     * 搜索文章
     */
    public static String SEARCHARTICLE = "searcharticle";
    /**
     * 会议文章
     */
    public static String MEETINGARTICLE = "meetingarticle";
    /**
     * 设置
     */
    public static String SEETING = "setting";
    /**
     * 我的数据
     */
    public static String MYDATA = "mydata";
    /**
     * 今日积分
     */
    public static String TODAYSCORE = "todayscore";
    /**
     * 好友总积分
     */
    public static String TOTALSCORE = "totalscore";
    /**
     * 我的二维码
     */
    public static String MYQRCODE = "myqrcode";
    /**
     * 通知
     */
    public static String MEETINGNOTIFY = "meetingnotify";
    /**
     * 我的服务
     */
    public static String MYSERVICE = "myservice";
    /**
     * 我的会议
     */
    public static String MYMEETING = "mymeeting";

    //我的模块
    /**
     * t1.登陆 btn_登陆
     */
    public static String DocLogin = "d1";
    /**
     * t2.忘记密码 btn_忘记密码
     */
    public static String Doc_Forget_Pass = "d2";
    /**
     * t3.忘记密码确定 btn_确定
     */
    public static String Doc_Forget_Pass_Done = "d3";
    /**
     * t4.注册 btn_注册
     */
    public static String Doc_Register = "d4";
    /**
     * 5.验证码 btn_获取验证码
     */
    public static String Register_SendCode = "d5";
    /**
     * 6.下一步 btn_下一步
     */
    public static String Register_Next = "d6";
    /**
     * 7.点击查看推荐人 btn_填写推荐人
     */
    public static String Register_Click_Invite = "d7";
    /**
     * 8.选择推荐人 btn_用户
     */
    public static String Register_Select_Inviter = "d8";
    /**
     * 9.注册完成 btn_注册完成
     */
    public static String Register_Done = "d9";
    /**
     * 10.认证完成 btn_完成
     */
    public static String Authentication_Done = "d10";
    /**
     * 11.不认证，跳过 btn_跳过
     */
    public static String Authentication_Pass = "d11";
    /**
     * 12.返回 btn_返回
     */
    public static String Authentication_Back = "d12";
    /**
     * t13.扫码 btn_扫码
     */
    public static String Scan = "d13";
    /**
     * t14.新增 btn_新增
     */
    public static String Add_Button = "d14";
    /**
     * t15.新增患者 btn_新增患者
     */
    public static String Add_Patient_Button = "d15";
    /**
     * t16.新增群发 btn_新增群发
     */
    public static String Add_Mass_Button = "d16";
    /**
     * t17.点击群发通知 btn_消息标题
     */
    public static String Mass_Send = "d17";
    //会诊
    /**
     * t18.点击聊天 tab_消息
     */
    public static String Message = "d18";
    /**
     *19.病人会诊 btn_会诊
     */
    public static String Patient_Consultation = "d19";
    /**
     * t20.选中记录”btn_消息内容“
     */
    public static String Message_Select = "d20";
    /**
     * t21.点击回复 btn_回复
     */
    public static String Message_Reply = "d21";
    /**
     * 22.选中信息 btn_消息内容
     */
    public static String Patient_Consulation_Select = "d22";
    /**
     * 23.点击回复 btn_回复
     */
    public static String Patient_Consulation_Reply = "d23";
    //管理
    /**
     * t24.按字母 btn_按字母分组
     */
    public static String Sort_ByLetters = "d24";
    /**
     * t25.按数字 btn_按数字分组
     */
    public static String Sort_ByNumber = "d25";
    /**
     * t26.增加关注 btn()
     */
    public static String Add_Patient = "d26";
    /**
     * t27.查看患者 btn_患者头像
     */
    public static String Check_Patient = "d27";
    /**
     * t28.查看资料 btn_查看资料
     */
    public static String Check_Patient_Detail = "d28";
    /**
     * t29.查看数据 btn_查看数据
     */
    public static String Check_Patient_Data = "d29";
    /**
     * 30t.查看档案 btn_查看档案
     */
    public static String Check_Patient_HealthInfo = "d30";
    /**
     * 31.设为关注 btn_设为关注
     */
    public static String Set_Attention = "d31";
    /**
     * 32.发消息 btn_发信息
     */
    public static String Send_Message = "d32";
    /**
     * 33.更多 btn_更多
     */
    public static String More = "d33";
    /**
     * 34.改备注 btn_备注名
     */
    public static String Set_Remark = "d34";
    /**
     *  35.删除 btn_删除好友
     */
    public static String Remove_From_Patient = "d35";
    /**
     * 36.保存 btn_保存
     */
    public static String Save = "d36";
    /**
     * 37.阅读 btn_doctorread_search
     */
    public static String Search = "d37";
    //阅读
    /**
     * 38.热点 btn_专题1
     */
    public static String Click_Topic1 = "d38";
    /**
     * 39.世界移动梗死 btn_专题2
     */
    public static String Click_Topic2 = "d39";
    /**
     * 40.抗凝 btn_专题3
     */
    public static String Click_Topic3 = "d40";
    /**
     * 41.动脉硬化 btn_专题4
     */
    public static String Click_Topic4 = "d41";
    /**
     * 42.降压 btn_专题5
     */
    public static String Click_Topic5 = "d42";
    /**
     * 43.点击在线学习 btn_专题6
     */
    public static String Click_Topic6 = "d43";
    //设置
    /**
     * 44.清除缓存 btn_清除缓存
     */
    public static String Setting_Clear_Cookie = "d44";
    /**
     * 45.意见反馈 btn_意见反馈
     */
    public static String Suggestion_Feedback = "d45";
    /**
     * 46.关于 btn_关于
     */
    public static String About = "d46";
    //我的
    /**
     * 47.认证 btn_认证
     */
    public static String My_Authentication = "d47";
    /**
     * 48.介绍 btn_介绍(公告栏）
     */
    public static String My_Introduction = "d48";
    /**
     * 49.账单 btn_账单
     */
    public static String My_Bill = "d49";
    /**
     * 50.账户管理 btn_账户管理
     */
    public static String My_Account_manage = "d50";
    /**
     * 51.退出登录 btn_注销
     */
    public static String My_Account_Quit = "d51";
    /**
     * 52.修改名字 btn_头像和用户
     */
    public static String Reset_Name = "d52";
    /**
     * 53.修改密码 btn_修改密码
     */
    public static String Reset_Password = "d53";
    /**
     * 54.修改手机号 btn_手机号
     */
    public static String Change_Phone = "d54";
    /**
     * 55.我的二维码 btn_二维码
     */
    public static String My_Scan_Code = "d55";
    /**
     * 56.积分 btn_积分
     */
    public static String Score = "d56";
    /**
     * 57.积分规则 btn_积分规则
     */
    public static String Score_Rule = "d57";
}
