package com.renvelix.sdk.entity;

import lombok.Data;

/**
 * 广告位数据
 * adType: 1 横幅, 3 插屏, 5 激励视频
 * sdkType: 1 VG, 2 MTG, 3 GL, 4 UT, 5 FB, 6 IS, 10 自有广告
 */
@Data
public class AdInfo {
    private String adId;
    private int adType;
    private int sdkType;
    private int index;
    private int priority;
    private int maxTimes;
    private int cid;
}
