package com.velretor.hb_mlib.beans;

/**
 * One entry of a resource-sharing list, read by fastjson; the same fields as ElecBookBean.
 */
public class NewsInformationBean extends ElecBookBean {
}
