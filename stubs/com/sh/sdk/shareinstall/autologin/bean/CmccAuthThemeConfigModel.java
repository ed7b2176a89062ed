// Stand-in for the ShareInstall auto-login SDK (com.sh.sdk.shareinstall): the look of the China Mobile
// one-click auth page. It only keeps what it is given; no auth page is shown here.
package com.sh.sdk.shareinstall.autologin.bean;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class CmccAuthThemeConfigModel {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void setAuthNavTransparent(boolean a0) { values.put("AuthNavTransparent", a0); }
    public void setNavColor(int a0) { values.put("NavColor", a0); }
    public void setNavText(String a0) { values.put("NavText", a0); }
    public void setNavTextColor(int a0) { values.put("NavTextColor", a0); }
    public void setNavGoBackImgPName(String a0) { values.put("NavGoBackImgPName", a0); }
    public void setLogoHidden(boolean a0) { values.put("LogoHidden", a0); }
    public void setLogoWidth(int a0) { values.put("LogoWidth", a0); }
    public void setLogoHeight(int a0) { values.put("LogoHeight", a0); }
    public void setLogoOffsetY(int a0) { values.put("LogoOffsetY", a0); }
    public void setLogoOffsetY_B(int a0) { values.put("LogoOffsetY_B", a0); }
    public void setLogoImgPName(String a0) { values.put("LogoImgPName", a0); }
    public void setNumberColor(int a0) { values.put("NumberColor", a0); }
    public void setNumberSize(int a0) { values.put("NumberSize", a0); }
    public void setNumFieldOffsetY(int a0) { values.put("NumFieldOffsetY", a0); }
    public void setNumFieldOffsetY_B(int a0) { values.put("NumFieldOffsetY_B", a0); }
    public void setSloganTextColor(int a0) { values.put("SloganTextColor", a0); }
    public void setSloganOffsetY(int a0) { values.put("SloganOffsetY", a0); }
    public void setSloganOffsetY_B(int a0) { values.put("SloganOffsetY_B", a0); }
    public void setLogBtnText(String a0) { values.put("LogBtnText", a0); }
    public void setLogBtnTextColor(int a0) { values.put("LogBtnTextColor", a0); }
    public void setLogBtnOffsetY(int a0) { values.put("LogBtnOffsetY", a0); }
    public void setLogBtnOffsetY_B(int a0) { values.put("LogBtnOffsetY_B", a0); }
    public void setSwitchAccTextColor(int a0) { values.put("SwitchAccTextColor", a0); }
    public void setSwitchOffsetY(int a0) { values.put("SwitchOffsetY", a0); }
    public void setSwitchOffsetY_B(int a0) { values.put("SwitchOffsetY_B", a0); }
    public void setPrivacyState(boolean a0) { values.put("PrivacyState", a0); }
    public void setPrivacyOffsetY(int a0) { values.put("PrivacyOffsetY", a0); }
    public void setPrivacyOffsetY_B(int a0) { values.put("PrivacyOffsetY_B", a0); }
    public void setClauseColor(int a0, int a1) { values.put("ClauseColor", Arrays.asList(a0, a1)); }
    public void setClauseOneParams(String a0, String a1) { values.put("ClauseOneParams", Arrays.asList(a0, a1)); }
    public void setClauseTwoParams(String a0, String a1) { values.put("ClauseTwoParams", Arrays.asList(a0, a1)); }
}
