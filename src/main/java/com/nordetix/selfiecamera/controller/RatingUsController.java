/*
 * Keeps app starts, version changes and rating state in a PopupControlStruct. recordAppStart reads
 * it back from PopRatingDialogStore and save writes it there. The expected order is
 * recordAppStart, then shouldShowPopup, then save. After save the in-memory struct is null, so
 * shouldShowPopup returns false until the next recordAppStart. popupTime selects which condition
 * applies, and any value above 2 never shows the popup.
 */
package com.nordetix.selfiecamera.controller;

import android.content.Context;

import com.nordetix.selfiecamera.PopRatingDialogStore;
import com.nordetix.selfiecamera.utils.AppUtils;

/**
 * 弹窗总结：
 * 第一次弹窗：使用5张滤镜以上，并且app启动3次以上。
 * 第二次弹窗：app启动第7次
 * 第三次弹窗：更新新版本后app启动2次
 */
public class RatingUsController {
    public PopupControlStruct popupControl;
    private static RatingUsController instance = new RatingUsController();

    public void recordAppStart(Context context){
        String string = PopRatingDialogStore.getPopRatingDialog();
        if(null == string){
            popupControl = new PopupControlStruct();
        }else{
            // A null result from deserialize also falls back to a fresh struct, which discards the
            // stored counts.
            popupControl = (PopupControlStruct)AppUtils.deserialize(string);
            if(null == popupControl){
                popupControl = new PopupControlStruct();
            }
        }

        popupControl.appStartTime++;
        int nowVerCode = AppUtils.getPackageInfo(context).versionCode;
        // A versionCode of 0 means no version has been recorded yet, so the first start after
        // install is not treated as an upgrade. For example, a stored 10 with a current 11 sets
        // isNewViersion. Nothing here clears that flag, so every later start keeps counting.
        if (popupControl.versionCode != 0
                && popupControl.versionCode != nowVerCode) {
            //表示是新版本
            popupControl.isNewViersion = true;
        }
        popupControl.versionCode = nowVerCode;
        // The upgrade start itself counts as 1. The second start on the new version makes
        // newVersionAppStartTime 2, which meets isNewVersionCondition.
        if (popupControl.isNewViersion) {
            popupControl.newVersionAppStartTime++;
        }
    }

    public void save(){
        if(null != popupControl){
            PopRatingDialogStore.setPopRatingDialog(AppUtils.serialize(popupControl));
            popupControl = null;
        }
    }

    public boolean shouldShowPopup() {
        if (popupControl == null)
            return false;
        if (popupControl.isRated)
            return false;

        boolean result = false;

        if (popupControl.popupTime == 0) {
            result = isFirstPopupConditionMet();
        } else if (popupControl.popupTime == 1) {
            result = isSevenStartCondition();
        } else if (popupControl.popupTime == 2) {
            result = isNewVersionCondition();
        }
        return result;
    }

    /**
     * When nothing is loaded, it returns a fresh struct that the controller does not hold, so
     * changes made to it are never saved.
     */
    public PopupControlStruct getPopupControl() {
        if(null == popupControl){
            return new PopupControlStruct();
        }
        return popupControl;
    }

    private boolean isFirstPopupConditionMet() {
        boolean isFirstConditionMet = popupControl.downloadFilterTime >= 5;
        boolean isSecondConditionMet = popupControl.appStartTime >= 3;
        return isFirstConditionMet && isSecondConditionMet;
    }

    private boolean isSevenStartCondition() {
        // The check is exact equality, so only the seventh start qualifies; starts after the
        // seventh never meet this condition.
        return popupControl.appStartTime == 7;
    }

    private boolean isNewVersionCondition() {
        return popupControl.newVersionAppStartTime == 2;
    }

    public static RatingUsController getInstance(){
        return instance;
    }

    private RatingUsController(){
    }
}
