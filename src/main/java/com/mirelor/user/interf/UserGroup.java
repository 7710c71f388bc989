package com.mirelor.user.interf;

/**
 * 功能：定义用户基础身份类型
 */
public enum UserGroup {
    DefaultAgeGroup,        //默认人群
    ChildrenGroup,          //儿童    0至6岁
    JuvenilelyGroup,        //少年    7至12岁
    YouthGroup,             //青年    13至18岁
    GestationGroup,         //孕期
    AdultGroup,             //成人    19至49岁
    MiddleOld,              //中老年  50至79岁
    Elderly,                //老年    80岁以上
    Complications           //有并发症的用户
}
