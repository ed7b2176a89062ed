// Stand-in for the ShareInstall auto-login SDK (com.sh.sdk.shareinstall): the look of the China Unicom
// one-click auth page. It only keeps what it is given; no auth page is shown here.
package com.sh.sdk.shareinstall.autologin.bean;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class UnicomAuthThemeConfigModel {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void setAuthNavTransparent(boolean value) { values.put("AuthNavTransparent", value); }
    public void setNavColor(int value) { values.put("NavColor", value); }
    public void setNavText(String value) { values.put("NavText", value); }
    public void setNavTextColor(int value) { values.put("NavTextColor", value); }
    public void setNavTextSize(int value) { values.put("NavTextSize", value); }
    public void setNavGoBackImg(String name, String type) { values.put("NavGoBackImg", Arrays.asList(name, type)); }
    public void setLogoHidden(boolean value) { values.put("LogoHidden", value); }
    public void setLogoWidth(int value) { values.put("LogoWidth", value); }
    public void setLogoHeight(int value) { values.put("LogoHeight", value); }
    public void setLogoOffsetY(int value) { values.put("LogoOffsetY", value); }
    public void setLogoImg(String name, String type) { values.put("LogoImg", Arrays.asList(name, type)); }
    public void setNumberColor(int value) { values.put("NumberColor", value); }
    public void setNumberSize(int value) { values.put("NumberSize", value); }
    public void setNumFieldOffsetY(int value) { values.put("NumFieldOffsetY", value); }
    public void setSloganTextColor(int value) { values.put("SloganTextColor", value); }
    public void setSloganTextSize(int value) { values.put("SloganTextSize", value); }
    public void setSloganOffsetY(int value) { values.put("SloganOffsetY", value); }
    public void setLogBtnText(String value) { values.put("LogBtnText", value); }
    public void setLogBtnTextColor(int value) { values.put("LogBtnTextColor", value); }
    public void setLogBtnTextSize(int value) { values.put("LogBtnTextSize", value); }
    public void setLogBtnOffsetY(int value) { values.put("LogBtnOffsetY", value); }
    public void setOtherText(String value) { values.put("OtherText", value); }
    public void setOtherTextColor(int value) { values.put("OtherTextColor", value); }
    public void setOtherTextSize(int value) { values.put("OtherTextSize", value); }
    public void setOtherTextOffsetY(int value) { values.put("OtherTextOffsetY", value); }
    public void setPrivacyTextView(String text, int textSize, int textColor, int linkColor) { values.put("PrivacyTextView", Arrays.asList(text, textSize, textColor, linkColor)); }
    public void setBasePrivacy(int start, int end) { values.put("BasePrivacy", Arrays.asList(start, end)); }
    public void setCustomPrivacy(int start, int end, String url) { values.put("CustomPrivacy", Arrays.asList(start, end, url)); }
    public void setCustomPrivacyTwo(int start, int end, String url) { values.put("CustomPrivacyTwo", Arrays.asList(start, end, url)); }
    public void setPrivacyState(boolean value) { values.put("PrivacyState", value); }
    public void setPrivacyOffsetY_B(int value) { values.put("PrivacyOffsetY_B", value); }
}
