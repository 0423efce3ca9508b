/*
 * Data holder for one status record. Lombok generates its accessors, and chained setters return
 * this, so calls can be strung together, as in new ErrInfo().setStatus(4).
 */
package com.renvelix.sdk.entity;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 广告状态记录: 0 没有次数, 1 关闭, 2 点击, 3 展示, 4 失败
 */
@Data
@Accessors(chain = true)
public class ErrInfo {
    private int status;
    private String gameVer;
    private int adver;
    private int cid;
    private String appid;
    private String projectid;
    private String sdkVer;
    private String info;
}
