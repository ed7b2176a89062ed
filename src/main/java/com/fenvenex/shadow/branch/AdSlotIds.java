/*
 * Holds the slot identifier strings that callers hand to the mediation layer, for example as the
 * slotId of RewardVideoLoader.loadRewardVideo, plus two integer ad-type constants. The literal
 * values, not the field names, are what reach the mediation calls.
 */
package com.fenvenex.shadow.branch;

/**
 * 广告位id
 */
public class AdSlotIds {
    public final static String openAdSlot = "openad";
    public final static String bigHomeSlot = "bighome";
    public final static String rewardVideoCjdtSlot = "rewardvideocjdt";
    public final static String rewardVideoHbySlot = "rewardvideohby";
    public final static String rewardVideoLhjSlot = "rewardvideolhj";
    public final static String rewardVideoRwzxSlot = "rewardvideorwzx";
    public final static String rewardVideoJbjsSlot = "rewardvideojbjs";
    public final static String hdBottomSlot = "hdbottom";

    /**
     * These four fields hold equal strings, so no comparison can tell them apart.
     */
    public final static String emptySlotOne = "";
    public final static String emptySlotTwo = "";
    public final static String emptySlotThree = "";
    public final static String emptySlotFour = "";
    /**
     * This value matches the last argument that SlotRequestFactory passes to every SlotConfig.init
     * call.
     */
    public final static String toutiaoSdkSlot = "toutiaosdk";
    public final static String unionApiSlot = "unionapi";

    public final static String drawRingPlaySlot = "drawringplay";
    public final static String drawVideoPlaySlot = "drawviedoplay";

    public final static String finalChoiceImageSlot = "finalchoiceimagels";
    public final static String finalChoiceVideoSlot = "finalchoicevideols";
    public final static String finalChoiceDrawSlot = "finalchoicedrawls";

    /**
     * RewardVideoLoader sets its ad type with the literal 2 rather than either of these constants.
     */
    public static final int adTypeZero = 0;
    public static final int adTypeOne = 1;
}
