// Stand-in for the ShareInstall auto-login SDK (com.sh.sdk.shareinstall): the look of the China Mobile
// one-click auth page. It only keeps what it is given; no auth page is shown here.
package com.sh.sdk.shareinstall.autologin.bean;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class CmccAuthThemeConfigModel {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void setAuthNavTransparent(boolean value) { values.put("AuthNavTransparent", value); }
    public void setNavColor(int value) { values.put("NavColor", value); }
    public void setNavText(String value) { values.put("NavText", value); }
    public void setNavTextColor(int value) { values.put("NavTextColor", value); }
    public void setNavGoBackImgPName(String value) { values.put("NavGoBackImgPName", value); }
    public void setLogoHidden(boolean value) { values.put("LogoHidden", value); }
    public void setLogoWidth(int value) { values.put("LogoWidth", value); }
    public void setLogoHeight(int value) { values.put("LogoHeight", value); }
    public void setLogoOffsetY(int value) { values.put("LogoOffsetY", value); }
    public void setLogoOffsetY_B(int value) { values.put("LogoOffsetY_B", value); }
    public void setLogoImgPName(String value) { values.put("LogoImgPName", value); }
    public void setNumberColor(int value) { values.put("NumberColor", value); }
    public void setNumberSize(int value) { values.put("NumberSize", value); }
    public void setNumFieldOffsetY(int value) { values.put("NumFieldOffsetY", value); }
    public void setNumFieldOffsetY_B(int value) { values.put("NumFieldOffsetY_B", value); }
    public void setSloganTextColor(int value) { values.put("SloganTextColor", value); }
    public void setSloganOffsetY(int value) { values.put("SloganOffsetY", value); }
    public void setSloganOffsetY_B(int value) { values.put("SloganOffsetY_B", value); }
    public void setLogBtnText(String value) { values.put("LogBtnText", value); }
    public void setLogBtnTextColor(int value) { values.put("LogBtnTextColor", value); }
    public void setLogBtnOffsetY(int value) { values.put("LogBtnOffsetY", value); }
    public void setLogBtnOffsetY_B(int value) { values.put("LogBtnOffsetY_B", value); }
    public void setSwitchAccTextColor(int value) { values.put("SwitchAccTextColor", value); }
    public void setSwitchOffsetY(int value) { values.put("SwitchOffsetY", value); }
    public void setSwitchOffsetY_B(int value) { values.put("SwitchOffsetY_B", value); }
    public void setPrivacyState(boolean value) { values.put("PrivacyState", value); }
    public void setPrivacyOffsetY(int value) { values.put("PrivacyOffsetY", value); }
    public void setPrivacyOffsetY_B(int value) { values.put("PrivacyOffsetY_B", value); }
    public void setClauseColor(int textColor, int clauseColor) { values.put("ClauseColor", Arrays.asList(textColor, clauseColor)); }
    public void setClauseOneParams(String name, String url) { values.put("ClauseOneParams", Arrays.asList(name, url)); }
    public void setClauseTwoParams(String name, String url) { values.put("ClauseTwoParams", Arrays.asList(name, url)); }
}
