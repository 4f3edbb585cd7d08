package com.shopex.comm;

/**
 * Tells the enterprise editions apart by the platform type that the application id sets.
 */
public class EnterpriseTypeUtil {

    /**
     * The base edition is the build whose application id has no type of its own.
     */
    public static boolean isBaseEnterprise() {
        return ShopEXConstant.ENTERPRISE_TYPE_VAR == ShopEXConstant.ENTERPRISE_TYPE.ENTERPRISE_DEFAULT;
    }
}
