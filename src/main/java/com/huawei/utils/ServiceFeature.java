/*
 * Records business-module features by name in CommonVariables and queries them there.
 */
package com.huawei.utils;

import com.huawei.common.CommonVariables;
import com.huawei.module.SDKConfigParam;
import com.huawei.service.eSpaceService;

public class ServiceFeature {

    /**
     * 给业务模块增加特性
     * @param ability 业务模块
     */
    public static void addFeature(SDKConfigParam.Ability ability) {
        if (ability != null) {
            // The key is ability.toString(), and a null ability is ignored.
            CommonVariables.getIns().setFeature(ability.toString(), true);
        }
    }

    /**
     * 判断业务模块是否支持
     * @param ability
     * @return true: 该模块支持特性
     *         false：该模块不支持特性
     */
    public static boolean isSupport(SDKConfigParam.Ability ability) {
        // Without a running eSpaceService every ability reports false, even one added through
        // addFeature.
        if (eSpaceService.getService() != null) {
            return CommonVariables.getIns().isFeatureSupport(ability);
        } else {
            return false;
        }
    }
}
