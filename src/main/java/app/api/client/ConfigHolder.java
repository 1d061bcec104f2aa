package app.api.client;

import android.app.Activity;
import android.text.TextUtils;

import app.launch.PageLauncher;

/**
 * The agreement settings the splash, notice and protocol screens fall back on: the default age level and status
 * text, the agreement type and the agreement pages of each company.
 */
public class ConfigHolder {
    public static ConfigHolder instance;

    /** Age level 0 (no icon) to 3. */
    public int defaultMode = 0;
    public String suffix = "";
    /** Which buttons and confirmations the protocol dialog offers (2 to 6); -1 when the game sets none. */
    public int agreementType = -1;
    /** The agreement pages' addresses, by company index. */
    public String[] userAgreementUrls = {};
    public String[] privacyPolicyUrls = {};
    public String[] childPolicyUrls = {};

    public static ConfigHolder getInstance() {
        if (instance == null) {
            instance = new ConfigHolder();
        }
        return instance;
    }

    public int getDefaultMode() {
        return defaultMode;
    }

    public String getSuffix() {
        return suffix;
    }

    public int getAgreementType() {
        return agreementType;
    }

    public void openUserAgreement(Activity activity, int companyIndex) {
        openPage(activity, userAgreementUrls, companyIndex);
    }

    public void openPrivacyPolicy(Activity activity, int companyIndex) {
        openPage(activity, privacyPolicyUrls, companyIndex);
    }

    public void openChildPolicy(Activity activity, int companyIndex) {
        openPage(activity, childPolicyUrls, companyIndex);
    }

    private void openPage(Activity activity, String[] urls, int companyIndex) {
        if (companyIndex >= 0 && companyIndex < urls.length && !TextUtils.isEmpty(urls[companyIndex])) {
            PageLauncher.instance().openUrl(activity, urls[companyIndex]);
        }
    }
}
