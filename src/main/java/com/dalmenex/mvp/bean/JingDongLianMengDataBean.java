/*
 * Maps a JD union goods item, with its nested info objects as static inner classes so Gson can
 * build them without an outer instance. Each nested object or list is null when absent, so a chain
 * such as getImageInfo().getImageList() needs a null check at each step.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A JD union goods item: sku, prices, coupons, commission, pictures and shop.
 */
public class JingDongLianMengDataBean implements Serializable {

    /**
     * skuId and the 30-day order count are long, and read 0 when the reply omits them.
     */
    private long skuId;
    private String skuName;
    private String materialUrl;
    private long inOrderCount30Days;
    private PriceInfoBean priceInfo;
    private CouponInfoBean couponInfo;
    private CommissionInfoBean commissionInfo;
    private ImageInfoBean imageInfo;
    private ShopInfoBean shopInfo;

    public long getSkuId() {
        return skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getMaterialUrl() {
        return materialUrl;
    }

    public long getInOrderCount30Days() {
        return inOrderCount30Days;
    }

    public PriceInfoBean getPriceInfo() {
        return priceInfo;
    }

    /**
     * priceInfo is the only field with a setter, so an item can be given a replacement price
     * object after parsing. The other fields keep what the reply gave.
     */
    public void setPriceInfo(PriceInfoBean priceInfo) {
        this.priceInfo = priceInfo;
    }

    public CouponInfoBean getCouponInfo() {
        return couponInfo;
    }

    public CommissionInfoBean getCommissionInfo() {
        return commissionInfo;
    }

    public ImageInfoBean getImageInfo() {
        return imageInfo;
    }

    public ShopInfoBean getShopInfo() {
        return shopInfo;
    }

    public static class PriceInfoBean implements Serializable {

        /**
         * Prices are doubles that default to 0.0 when missing, so a zero price cannot be told
         * apart from an absent one.
         */
        private double lowestPrice;
        private double lowestCouponPrice;

        public double getLowestPrice() {
            return lowestPrice;
        }

        public double getLowestCouponPrice() {
            return lowestCouponPrice;
        }
    }

    public static class CouponInfoBean implements Serializable {

        /**
         * couponList may hold several coupons, or be null when the reply has no coupon block.
         */
        private List<CouponListBean> couponList;

        public List<CouponListBean> getCouponList() {
            return couponList;
        }

        /**
         * A coupon: its value, its link and when it can be used (milliseconds).
         */
        public static class CouponListBean implements Serializable {

            private double discount;
            private String link;
            private long useStartTime;
            private long useEndTime;

            public double getDiscount() {
                return discount;
            }

            public String getLink() {
                return link;
            }

            public long getUseStartTime() {
                return useStartTime;
            }

            public long getUseEndTime() {
                return useEndTime;
            }
        }
    }

    public static class CommissionInfoBean implements Serializable {

        /**
         * commissionShare keeps the reply's double value, or 0.0 when absent.
         */
        private double commissionShare;

        public double getCommissionShare() {
            return commissionShare;
        }
    }

    public static class ImageInfoBean implements Serializable {

        /**
         * imageList wraps each picture in an object, so reading a url takes
         * imageList.get(i).getUrl(). The list can be null or empty.
         */
        private List<ImageListBean> imageList;

        public List<ImageListBean> getImageList() {
            return imageList;
        }

        public static class ImageListBean implements Serializable {

            private String url;

            public String getUrl() {
                return url;
            }
        }
    }

    public static class ShopInfoBean implements Serializable {

        private String shopName;

        public String getShopName() {
            return shopName;
        }
    }
}
