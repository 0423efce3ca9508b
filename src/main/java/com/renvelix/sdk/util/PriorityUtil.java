/*
 * Picks one AdInfo at random, with each ad's chance proportional to its priority.
 */
package com.renvelix.sdk.util;

import com.renvelix.sdk.entity.AdInfo;

import java.util.List;
import java.util.Random;

/**
 * 按优先级权重随机选取广告
 */
public class PriorityUtil {
    private static final Random random = new Random();

    /**
     * 优先级为0的广告不会被选中，除非全部为0（此时等概率选取）
     *
     * @param adList AdInfo列表
     * @return 选中的广告，列表为空时返回null
     */
    public static AdInfo pickAd(List<AdInfo> adList) {
        if (adList == null || adList.isEmpty()) {
            return null;
        }
        int total = 0;
        for (AdInfo ad : adList) {
            total += ad.getPriority();
        }
        // All priorities are zero, so each ad has the same chance.
        if (total <= 0) {
            return adList.get(random.nextInt(adList.size()));
        }
        // With priorities 0,30,0,70 the total is 100. A roll of 29 goes to -1 at the second ad,
        // while 30 passes the third ad's 0 and reaches -40 at the fourth. A zero never moves roll
        // below 0, so a zero-priority ad is never picked.
        int roll = random.nextInt(total);
        for (AdInfo ad : adList) {
            roll -= ad.getPriority();
            if (roll < 0) {
                return ad;
            }
        }
        return null;
    }
}
