// Stand-in for the China Telecom account SDK (cn.com.chinatelecom.account.sdk): texts and colours
// of the privacy line on its auth page and dialog.
package cn.com.chinatelecom.account.sdk;

public class PrivacyAgreementConfig {
    public String privacyText;
    public int privacyTextColor;
    public int privacyTextSize;
    public int operatorAgreementTitleColor;
    public String customAgreementTitle;
    public String customAgreementLink;
    public int customAgreementTitleColor;
    public String dialogPrivacyText;
    public int dialogPrivacyTextColor;
    public int dialogPrivacyTextSize;
    public int dialogOperatorAgreementTitleColor;
    public int dialogCustomAgreementTitleColor;
}
