/*
 * Stand-in for the host account SDK's carrier one-key login info: the SIM's number as the carrier
 * reports it. Usable only when the carrier answered with a number.
 */
package app.login.history;

public class BoxOneKeyLoginResult extends LoginResult {
    public int resultCode = -1;
    public String resultMsg;
    public String encryptPhoneNum;
    public String operatorType;
    public String title;
    public int loginMode;
    public String agreementName;
    public String agreementUrl;

    @Override
    public boolean isEnable() {
        return resultCode == 0 && encryptPhoneNum != null && !encryptPhoneNum.isEmpty();
    }

    public String securityPhone() {
        return encryptPhoneNum;
    }

    public int loginMode() {
        return loginMode;
    }

    public String getMaskedPhone() {
        return encryptPhoneNum;
    }

    public String getAgreementName() {
        return agreementName;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }
}
