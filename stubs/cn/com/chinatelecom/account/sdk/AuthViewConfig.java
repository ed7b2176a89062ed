// Stand-in for the China Telecom account SDK (cn.com.chinatelecom.account.sdk): the look of its
// one-click auth page. The builder only keeps what it is given; no auth page is shown here.
package cn.com.chinatelecom.account.sdk;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class AuthViewConfig {
    private final Map<String, Object> values;

    private AuthViewConfig(Map<String, Object> values) {
        this.values = values;
    }

    public static class Builder {
        private final Map<String, Object> values = new LinkedHashMap<>();

        private Builder put(String name, Object... args) {
            values.put(name, Arrays.asList(args));
            return this;
        }

        public Builder setNavParentView(int id, int color) { return put("navParentView", id, color); }
        public Builder setNavGoBackView(int id, int drawable) { return put("navGoBackView", id, drawable); }
        public Builder setNavTitleView(int id, String text, int color, int size) { return put("navTitleView", id, text, color, size); }
        public Builder setLogoView(int id, int drawable, int width, int height, boolean hidden, int offsetY) { return put("logoView", id, drawable, width, height, hidden, offsetY); }
        public Builder setDesinNumberView(int id, int color, int size, int offsetY) { return put("desinNumberView", id, color, size, offsetY); }
        public Builder setBrandView(int id, int offsetY) { return put("brandView", id, offsetY); }
        public Builder setLoginParentView(int id, int width, int drawable, int height, int marginX, int offsetY) { return put("loginParentView", id, width, drawable, height, marginX, offsetY); }
        public Builder setLoginBtnView(int id, String text, int color, int size) { return put("loginBtnView", id, text, color, size); }
        public Builder setLoginLoadingView(int id, int drawable) { return put("loginLoadingView", id, drawable); }
        public Builder setOtherLoginView(int id, int offsetY, String text, int color, int size, boolean hidden) { return put("otherLoginView", id, offsetY, text, color, size, hidden); }
        public Builder setPrivacyParentView(int id, int offsetY) { return put("privacyParentView", id, offsetY); }
        public Builder setPrivacyCheckBox(int id, int drawable, int state) { return put("privacyCheckBox", id, drawable, state); }
        public Builder setDialogView(int id, int drawable, int color, int size) { return put("dialogView", id, drawable, color, size); }
        public Builder setPrivacyTextViewConfig(int id, int dialogId, PrivacyAgreementConfig config) { return put("privacyTextViewConfig", id, dialogId, config); }
        public Builder setPrivacyWebviewActivity(int navId, int titleId) { return put("privacyWebviewActivity", navId, titleId); }

        public AuthViewConfig build() {
            return new AuthViewConfig(new LinkedHashMap<>(values));
        }
    }
}
