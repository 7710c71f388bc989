package com.mirelor.doctor.patients.bean;

import com.mirelor.common.net.ApiBase;

/**
 * 描述：病人相关的请求链接
 */
public class PatientUrls extends ApiBase {

    /**获取病人的最后一次数据*/
    public static final String GET_NEAR_DATA= HOST_URL+"Doc_patient_relation/get_patient_near_data";

    /**设置病人备注*/
    public static final String SET_REMARKS = HOST_URL+"Doc_patient_relation/set_remarks";

    /**设置关注*/
    public static final String SET_CARE = HOST_URL+"Doc_patient_relation/set_care";

    /**查询病人接口*/
    public static final String SEARCH_PATIENT= HOST_URL+"Doc_patient_relation/search_patient";

}
