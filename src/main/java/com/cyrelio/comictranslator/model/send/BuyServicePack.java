/*
 * Carries the three strings of a service-pack purchase request: pack name, platform and
 * promotional code. Each is set separately with no checks and stays null until set.
 */
package com.cyrelio.comictranslator.model.send;

public class BuyServicePack {
    private String PackName;
    private String Platform;
    private String PromotionalCode;

    @Override
    public String toString() {
        // The label printed here is buy_service_pack rather than the class name, so searching logs
        // for the class name will not find it.
        return "buy_service_pack{" +
                "PackName='" + PackName + '\'' +
                ", Platform='" + Platform + '\'' +
                ", PromotionalCode='" + PromotionalCode + '\'' +
                '}';
    }

    public String getPackName() {
        return PackName;
    }

    public String getPlatform() {
        return Platform;
    }

    public String getPromotionalCode() {
        return PromotionalCode;
    }

    public void setPackName(String packName) {
        PackName = packName;
    }

    public void setPlatform(String platform) {
        Platform = platform;
    }

    public void setPromotionalCode(String promotionalCode) {
        PromotionalCode = promotionalCode;
    }
}
