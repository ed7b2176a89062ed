// Stand-in for the ShareInstall auto-login SDK (com.sh.sdk.shareinstall): the look of the China Unicom
// one-click auth page. It only keeps what it is given; no auth page is shown here.
package com.sh.sdk.shareinstall.autologin.bean;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class UnicomAuthThemeConfigModel {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void setAuthNavTransparent(boolean a0) { values.put("AuthNavTransparent", a0); }
    public void setNavColor(int a0) { values.put("NavColor", a0); }
    public void setNavText(String a0) { values.put("NavText", a0); }
    public void setNavTextColor(int a0) { values.put("NavTextColor", a0); }
    public void setNavTextSize(int a0) { values.put("NavTextSize", a0); }
    public void setNavGoBackImg(String a0, String a1) { values.put("NavGoBackImg", Arrays.asList(a0, a1)); }
    public void setLogoHidden(boolean a0) { values.put("LogoHidden", a0); }
    public void setLogoWidth(int a0) { values.put("LogoWidth", a0); }
    public void setLogoHeight(int a0) { values.put("LogoHeight", a0); }
    public void setLogoOffsetY(int a0) { values.put("LogoOffsetY", a0); }
    public void setLogoImg(String a0, String a1) { values.put("LogoImg", Arrays.asList(a0, a1)); }
    public void setNumberColor(int a0) { values.put("NumberColor", a0); }
    public void setNumberSize(int a0) { values.put("NumberSize", a0); }
    public void setNumFieldOffsetY(int a0) { values.put("NumFieldOffsetY", a0); }
    public void setSloganTextColor(int a0) { values.put("SloganTextColor", a0); }
    public void setSloganTextSize(int a0) { values.put("SloganTextSize", a0); }
    public void setSloganOffsetY(int a0) { values.put("SloganOffsetY", a0); }
    public void setLogBtnText(String a0) { values.put("LogBtnText", a0); }
    public void setLogBtnTextColor(int a0) { values.put("LogBtnTextColor", a0); }
    public void setLogBtnTextSize(int a0) { values.put("LogBtnTextSize", a0); }
    public void setLogBtnOffsetY(int a0) { values.put("LogBtnOffsetY", a0); }
    public void setOtherText(String a0) { values.put("OtherText", a0); }
    public void setOtherTextColor(int a0) { values.put("OtherTextColor", a0); }
    public void setOtherTextSize(int a0) { values.put("OtherTextSize", a0); }
    public void setOtherTextOffsetY(int a0) { values.put("OtherTextOffsetY", a0); }
    public void setPrivacyTextView(String a0, int a1, int a2, int a3) { values.put("PrivacyTextView", Arrays.asList(a0, a1, a2, a3)); }
    public void setBasePrivacy(int a0, int a1) { values.put("BasePrivacy", Arrays.asList(a0, a1)); }
    public void setCustomPrivacy(int a0, int a1, String a2) { values.put("CustomPrivacy", Arrays.asList(a0, a1, a2)); }
    public void setCustomPrivacyTwo(int a0, int a1, String a2) { values.put("CustomPrivacyTwo", Arrays.asList(a0, a1, a2)); }
    public void setPrivacyState(boolean a0) { values.put("PrivacyState", a0); }
    public void setPrivacyOffsetY_B(int a0) { values.put("PrivacyOffsetY_B", a0); }
}
